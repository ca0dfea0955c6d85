/*
 * Routes a tapped profile-tab row to its action by switching on the row's item type. Most cases
 * start another screen from the fragment's host activity. Sign-out opens a confirm dialog whose
 * buttons are SignOutDialogListener instances. Forum creation shows a spinner stored on the
 * fragment and then sends a JSON request. The handler keeps no state of its own; it reads and
 * writes only the fragment's public activity and progressDialog fields.
 */
package com.syledor.tapatalkpro.directory.profile.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;

import app.callbacks2.ActionDispatcher;
import app.network.AjaxCallbackAdapter;
import app.dialog.FeedbackHelper;
import app.vip.VipPurchaseLauncher;
import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;
import com.syledor.tapatalkpro.settings.AdvanceSettingActivity;
import com.syledor.tapatalkpro.settings.SettingsActivity;
import com.syledor.tapatalkpro.settings.MelvodexAccountSettingsActivity;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.model.Profile;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.localization.R;

import app.download.ActivityTransitions;


import app.ui.click.ProfileItem;

public final class EntryProfileClickHandler {
    /**
     * Set once by the constructor. Every case goes through fragment.activity, so that field must
     * be set before a click can arrive; onActivityCreated sets it before the adapter is attached.
     */
    public final EntryProfileFragment fragment;

    public EntryProfileClickHandler(EntryProfileFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * UnConfirmEmail and any row type with no case here take no action.
     */
    public final void handleItemClick(ProfileItem item) {
        switch (item.itemType) {
            case Groups:
                fragment.activity.openGroups();
                break;
            case EditProfile:
                Profile.editProfile(fragment.activity);
                break;
            case UnConfirmEmail:
                break;
            case MyAccount:
                // Started from the activity, not the fragment, so request code 101 comes back to
                // the activity's onActivityResult. The open transition is applied right after the
                // start call.
                fragment.activity.startActivityForResult(new Intent(fragment.activity, MelvodexAccountSettingsActivity.class), 101);
                ActivityTransitions.applyOpenTransition(fragment.activity);
                break;
            case Setting:
                Intent intent = new Intent(fragment.activity, SettingsActivity.class);
                // CLEAR_TOP brings an existing SettingsActivity in the task forward and closes the
                // activities above it, rather than stacking a second copy. The channel extra is
                // what sets this launch apart from the feed-settings launch below.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("channel", "settings");
                // Started from the fragment, so request code 10 returns to the fragment's
                // onActivityResult, as it does for FeedSetting.
                fragment.startActivityForResult(intent, 10);
                break;
            case PushSetting:
                Intent pushIntent = new Intent(fragment.activity, AdvanceSettingActivity.class);
                pushIntent.putExtra("channel", "melvodex_push_settings");
                // Plain startActivity, so no result comes back for push settings.
                fragment.startActivity(pushIntent);
                break;
            case FeedSetting:
                Intent feedIntent = new Intent(fragment.activity, SettingsActivity.class);
                feedIntent.putExtra("channel", "feed_settings");
                feedIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                fragment.startActivityForResult(feedIntent, 10);
                break;
            case SilentTid:
                ObJoinActivity.launch(fragment.activity, "data_from_entry_profile", null);
                break;
            case Vip:
                // Both VIP rows follow one path and differ only in the source label. The label
                // goes first to the tracker and then to the purchase launcher.
                MelvodexTracker.getInstance().trackVipSubscriptionStart("ProfileTab");
                VipPurchaseLauncher.INSTANCE.openVipPurchase(fragment.activity, "ProfileTab");
                break;
            case Vip_Top:
                MelvodexTracker.getInstance().trackVipSubscriptionStart("ProfileCard");
                VipPurchaseLauncher.INSTANCE.openVipPurchase(fragment.activity, "ProfileCard");
                break;
            case SignOut:
                // Silent users get three buttons. Positive opens the sign page, negative signs out
                // straight away, and neutral has no listener, so it only closes the dialog.
                if (MelvodexId.getInstance().isSilentUser()) {
                    new AlertDialog.Builder(fragment.activity)
                            .setTitle(R.string.logout_melvodexId)
                            .setMessage(R.string.slient_user_sign_out_dialog_message)
                            .setPositiveButton(R.string.save_profile, new SignOutDialogListener(fragment, SignOutDialogListener.OPEN_SIGN_PAGE))
                            .setNegativeButton(R.string.ics_slidingmenu_signout, new SignOutDialogListener(fragment, SignOutDialogListener.SIGN_OUT_DIRECT))
                            .setNeutralButton(R.string.cancel, null).create().show();
                } else {
                    // Other users get a yes/no dialog, and only yes acts.
                    new AlertDialog.Builder(fragment.activity)
                            .setTitle(R.string.logout_melvodexId)
                            .setMessage(R.string.melvodex_id_sign_out)
                            .setNegativeButton(R.string.button_no, null)
                            .setPositiveButton(R.string.yes, new SignOutDialogListener(fragment, SignOutDialogListener.SIGN_OUT_NORMAL))
                            .create().show();
                }
                break;
            case ConnectUs:
                FeedbackHelper.sendFeedbackEmail(fragment.activity);
                break;
            case TellFriends:
                fragment.activity.tellFriends();
                break;
            case CreateProboardForum:
                try {
                    // The spinner is built once and kept on the fragment, so later taps reuse the
                    // same dialog.
                    if (fragment.progressDialog == null) {
                        fragment.progressDialog = new ProgressDialog(fragment.activity);
                        fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        fragment.progressDialog.setMessage(fragment.activity.getResources().getString(R.string.tapatalkid_progressbar));
                    }
                    // Showing is skipped when the spinner is already up or the activity is
                    // finishing, because showing a dialog on a finishing activity can throw a
                    // window error. The surrounding try block keeps such a failure from stopping
                    // the request below.
                    if (!fragment.progressDialog.isShowing() && !fragment.activity.isFinishing()) {
                        fragment.progressDialog.setIndeterminate(false);
                        fragment.progressDialog.setCanceledOnTouchOutside(false);
                        fragment.progressDialog.show();
                    }
                } catch (Exception e) {
                }
                // The request is sent whether or not the spinner appeared. The outcome goes to
                // ActionDispatcher kind 12, which holds the fragment.
                String url = DirectoryUrlUtil.getCreateForumUrl(fragment.activity);
                AjaxCallbackAdapter cb = new AjaxCallbackAdapter(new ActionDispatcher(fragment, 12));
                MelvodexAjaxAction action = new MelvodexAjaxAction(fragment.activity);
                action.getJsonObjectAction(url, cb);
                break;
            default:
                break;
        }
    }
}
