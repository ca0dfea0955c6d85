/*
 * Shows per-forum signature settings: a switch for showing the signature and an editable signature
 * text, both stored in the private sig_prefs file under keys derived from the forum id.
 * onActivityCreated resolves the forum and its status, then calls setupPreferences at once when
 * the status is cached, or first fetches it with retry off the main thread while a progress dialog
 * shows. setupPreferences enables or disables the two preferences according to the forum's
 * signature type.
 */
package app.prefs;

import android.content.Context;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

import androidx.appcompat.app.ActionBar;

import com.melvodex.base.cache.pref.SignaturePrefs;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.ProgressDialogUtil;
import com.melvodex.localization.R;
import com.melvodex.postlib.util.SignatureUtil;

import app.base.BaseActivity;
import app.base.ResultSubscriber;
import app.download.ThemeUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Per-forum signature settings; expects a "melvodex_forum_id" int argument.
 */
public class ForumSignatureSettingsFragment extends PreferenceFragment {

    public BaseActivity activity;
    public PreferenceScreen screen;
    public ProgressDialogUtil progressDialog;
    /**
     * Read from the melvodex_forum_id argument; Bundle.getInt yields 0 when the key is absent.
     */
    public int forumId = 0;
    public SwitchPreference showSignaturePref;
    public EditTextPreference signaturePref;
    public MelvodexForum forum;
    public ForumStatus forumStatus;

    public ForumSignatureSettingsFragment() {
    }

    public ForumSignatureSettingsFragment(int i) {
    }

    @Override
    public void onActivityCreated(Bundle saveInstanceState) {
        ThemeUtils.applyAppTheme(this.getActivity());
        super.onActivityCreated(saveInstanceState);

        PreferenceManager manager = getPreferenceManager();
        // Pointed at sig_prefs before any preference is created, so both preferences read and
        // persist there instead of the default file.
        manager.setSharedPreferencesName("sig_prefs");
        manager.setSharedPreferencesMode(Context.MODE_PRIVATE);
        activity = (BaseActivity) getActivity();

        forumId = getArguments().getInt("melvodex_forum_id");

        TkAccountManager accountManager = TkAccountManager.getInstance();
        try {
            // A failed lookup is swallowed and leaves forum null; the action bar title is then
            // left unchanged.
            forum = accountManager.getAccountById(forumId);
        } catch (Exception ignored) {
        }

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            activity.prepareToolbar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setSubtitle((CharSequence) null);
            if (forum != null) {
                actionBar.setTitle(forum.getName());
            }
        }
        forumStatus = ForumStatusFactory.getInstance().getForumStatus(forumId);
        if (forumStatus != null) {
            setupPreferences();
        } else {
            if (progressDialog == null) {
                progressDialog = new ProgressDialogUtil(activity);
            }
            progressDialog.showProgressDialog();
            // Fetched on the io scheduler and delivered on the main thread, bound to the activity
            // lifecycle; the result goes to a ResultSubscriber holding this fragment.
            ForumStatusFactory.getInstance()
                    .getForumStatusWithRetry(activity, forum)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(activity.bindToLifecycle())
                    .subscribe(new ResultSubscriber(this, 16));
        }
    }

    public final void setupPreferences() {
        screen = getPreferenceManager().createPreferenceScreen(activity);
        setPreferenceScreen(screen);

        // 0: signature disabled, 1: customizable, 2: not customizable
        int sigType = forumStatus == null ? 1 : forumStatus.getSigType(activity);
        showSignaturePref = new SwitchPreference(activity);
        showSignaturePref.setTitle(R.string.settings_showsignature);
        showSignaturePref.setKey(SignaturePrefs.getPostSigSwitchKey(forumId));
        showSignaturePref.setDefaultValue(true);
        showSignaturePref.setOnPreferenceChangeListener(new DependentPreferenceListener(this, sigType));

        signaturePref = new EditTextPreference(activity);
        String key = SignaturePrefs.getPostSigContentKey(forumId);
        String signature = SignatureUtil.getSignature(activity, forumStatus, forumId, "settings_signature");
        // Writing the current signature under the content key before setKey means the
        // EditTextPreference loads this value, not just its default, when it is attached.
        SignaturePrefs.get(activity).edit().putString(key, signature).apply();
        signaturePref.setKey(key);
        signaturePref.setDefaultValue(signature);
        signaturePref.setTitle(signature);
        signaturePref.setDialogTitle(R.string.customization_tabs);
        signaturePref.setOnPreferenceChangeListener(new PreferenceChangeListener(this, 1));

        screen.addPreference(showSignaturePref);
        screen.addPreference(signaturePref);

        // Enabled states by type: 0 disables both and adds a notice; 1 enables the switch and
        // enables the text only while the stored switch value is true; 2 enables the switch, locks
        // the text and adds a notice. Any other type leaves both at their enabled defaults with no
        // notice.
        if (sigType == 0) {
            showSignaturePref.setEnabled(false);
            signaturePref.setEnabled(false);
            Preference disablePref = new Preference(activity);
            disablePref.setSummary(R.string.settings_signature_disable);

            screen.addPreference(disablePref);
        } else if (sigType == 1) {
            showSignaturePref.setEnabled(true);
            signaturePref.setEnabled(SignaturePrefs.getPostSigSwitchValue(activity, forumId));
        } else if (sigType == 2) {
            showSignaturePref.setEnabled(true);
            signaturePref.setEnabled(false);
            Preference notModifiablePref = new Preference(activity);
            notModifiablePref.setSummary(R.string.settings_signature_not_customizable);
            screen.addPreference(notModifiablePref);
        }
    }
}
