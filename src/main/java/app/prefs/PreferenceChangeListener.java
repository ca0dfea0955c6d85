/*
 * Dispatches preference changes for several settings fragments by kind, casting the stored
 * fragment to the type that kind expects. Kind 0 enables or disables the silent-hours start and
 * end pickers. Kind 1 shows a new signature as a title. Kind 2 updates push flags and the saved
 * checkbox state. Kind 3 switches the colour mode and asks for a restart, and any other kind
 * enables a forum category. A kind paired with the wrong fragment type fails at the cast.
 * prefChanged is never set to false, so the new value is always accepted.
 */
package app.prefs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import androidx.appcompat.app.AlertDialog;


import com.melvodex.base.config.PushSetting;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.ParserUtil;
import com.melvodex.localization.R;

public final class PreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    public final int kind;
    public final PreferenceFragment fragment;

    public PreferenceChangeListener(PreferenceFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
        boolean prefChanged = true;
        switch (this.kind) {
            case 0:
                Boolean val = (Boolean) newValue;
                ChannelHolderFragment holder = (ChannelHolderFragment) this.fragment;
                // The start and end time pickers can only be used while this boolean preference is
                // on.
                if (val) {
                    holder.startTimePref.setEnabled(true);
                    holder.endTimePref.setEnabled(true);
                } else {
                    holder.startTimePref.setEnabled(false);
                    holder.endTimePref.setEnabled(false);
                }
                break;
            case 1:
                ((ForumSignatureSettingsFragment) this.fragment).signaturePref.setTitle((String) newValue);
                prefChanged = true;
                break;
            case 2:
                final String key = preference.getKey();
                boolean isChecked = (boolean) newValue;
                final int value = ParserUtil.optInteger(isChecked);
                PushSettingsFragment holderFragment = (PushSettingsFragment) this.fragment;
                // For site type 3, any key sets only the forum flag. For other types, the first
                // substring in the chain below that the key contains picks the flag, and a key
                // that matches none changes nothing. Nothing is set while pushSetting is null.
                if (holderFragment.forum.getSiteType() == 3) {
                    PushSetting pushSetting = holderFragment.pushSetting;
                    if (pushSetting != null) {
                        pushSetting.setPushsetting_forum(value);
                    }
                } else if (holderFragment.pushSetting != null) {
                    // Keys for private messages and for conversations both set the same pm flag.
                    if (key.contains("pushsetting_pm") || key.contains("pushsetting_conv"))
                    {
                        holderFragment.pushSetting.setPushsetting_pm(value);
                    } else if (key.contains("pushsetting_like")) {
                        holderFragment.pushSetting.setPushsetting_like(value);
                    } else if (key.contains("pushsetting_quote")) {
                        holderFragment.pushSetting.setPushsetting_quote(value);
                    } else if (key.contains("pushsetting_metion")) {
                        holderFragment.pushSetting.setPushsetting_mention(value);
                    } else if (key.contains("pushsetting_subscribed")) {
                        holderFragment.pushSetting.setPushsetting_sub(value);
                    } else if (key.contains("pushsetting_newtopic")) {
                        holderFragment.pushSetting.setPushsetting_newtopic(value);
                    } else if (key.contains("pushsetting_blog")) {
                        holderFragment.pushSetting.setPushsetting_blog(value);
                    }
                }
                if (holderFragment.pushSetting != null) {
                    // A sub_blog key is also handled here, after the chain above, and it works in
                    // the opposite direction. When value is 1, blog_sub and the blog flag (site
                    // type 2) or the forum flag (other types) are set to 0, and blogCheckBox is
                    // unticked. Otherwise the same flags are set to 1 and the box is ticked. For
                    // example, on a type 2 site with value 1, blog_sub and blog both become 0.
                    if (key.contains("pushsetting_sub_blog")) {
                        if (value == 1) {
                            holderFragment.pushSetting.setPushsetting_blog_sub(0);
                            if (holderFragment.forum.getSiteType() == 2) {
                                holderFragment.pushSetting.setPushsetting_blog(0);
                            } else {
                                holderFragment.pushSetting.setPushsetting_forum(0);
                            }
                            holderFragment.blogCheckBox.setChecked(false);
                        } else {
                            holderFragment.pushSetting.setPushsetting_blog_sub(1);
                            if (holderFragment.forum.getSiteType() == 2) {
                                holderFragment.pushSetting.setPushsetting_blog(1);
                            } else {
                                holderFragment.pushSetting.setPushsetting_forum(1);
                            }
                            holderFragment.blogCheckBox.setChecked(true);
                        }
                    }
                }
                // The raw boolean is saved under the preference's own key with a synchronous
                // commit, even when pushSetting is null.
                SharedPreferences.Editor editor = holderFragment.prefs.edit();
                editor.putBoolean(key, isChecked);
                editor.commit();
                prefChanged = true;
                break;
            case 3:
                // The global flag changes at once, before the user answers the dialog.
                AppUtils.appColorMode = (boolean) newValue;
                SettingsFragment settingsFragment = (SettingsFragment) this.fragment;
                AlertDialog.Builder builder = new AlertDialog.Builder(settingsFragment.activity);
                // The dialog cannot be cancelled and has only the restart button, so restarting is
                // the only way to close it.
                builder.setMessage(settingsFragment.activity.getResources().getString(R.string.style_change_msg)
                        + " " + settingsFragment.activity.getTitle()).setCancelable(false).setPositiveButton(
                        R.string.dlg_restart_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The new colour mode applies to screens built afterwards, so the
                                // app starts over from its launcher screen.
                                Activity activity = settingsFragment.activity;
                                Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                                // makeRestartActivityTask clears the current task and starts the
                                // launcher activity as its new root, and finish then closes this
                                // screen.
                                activity.startActivity(Intent.makeRestartActivityTask(launch.getComponent()));
                                activity.finish();
                            }
                        }).show();
                prefChanged = true;
                break;
            default:
                // The forum category is enabled exactly when the checkbox is checked.
                boolean checked = (boolean) newValue;
                ((SignatureSettingsFragment) this.fragment).forumsCategory.setEnabled(checked);
        }
        return prefChanged;
    }

}
