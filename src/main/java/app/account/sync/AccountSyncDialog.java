/*
 * Sends a user-info request for the current ID, with four flags passed through to choose which
 * parts are asked for. It builds a callback over this object and passes both the background parse
 * and the delivered result to it. show() first puts up a progress dialog when the context is an
 * Activity that is not finishing. The dialog closes when the result arrives or when onSyncFailed
 * is called. putSetting is a static helper used on its own.
 */
package app.account.sync;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.localization.R;

/**
 * Syncs the signed-in Melvodex ID with the server (user/info: accounts, profile and settings,
 * tags, social); AccountSyncCallback stores the reply and reports to the listener given here.
 * show() does the same behind a progress dialog.
 */
public final class AccountSyncDialog {
    public final Context context;
    public com.bumptech.glide.AccountSyncListener loadingDialog;
    public boolean syncLocalAccount;
    public boolean hasAccounts;
    /**
     * Set only by show() on a live Activity. Otherwise it stays null and dismissProgress does
     * nothing.
     */
    private ProgressDialog progressDialog;

    public AccountSyncDialog(Context context) {
        this.context = context;
    }

    public void fetchInfo(com.bumptech.glide.AccountSyncListener listener, boolean accounts, boolean profile, boolean tags, boolean social) {
        // Stored before the request starts, because the callback is given this object rather than
        // the listener.
        this.loadingDialog = listener;
        String url = DirectoryUrlUtil.getAuGetInfoUrl(context, MelvodexId.getInstance().getAuid(), accounts, profile, tags, social, true);
        final AccountSyncCallback syncCallback = new AccountSyncCallback(this);
        new MelvodexAjaxAction(context).getJsonObjectAction(url, new MelvodexAjaxAction.ActionCallBack() {
            @Override
            public Object asyncParse(Object result) {
                return syncCallback.asyncParse(result);
            }

            @Override
            public void actionCallBack(Object result) {
                // The dialog is closed before the callback runs, so it no longer covers the screen
                // when the listener reacts.
                dismissProgress();
                syncCallback.actionCallBack(result);
            }
        });
    }

    public void show(com.bumptech.glide.AccountSyncListener listener, boolean accounts, boolean profile, boolean tags, boolean social) {
        // A non-Activity or finishing context gets no dialog, since a window cannot be shown
        // there, but the fetch still runs.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.tapatalkid_progressbar));
            // Only outside touches are blocked; the Back key can still cancel the dialog.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
        fetchInfo(listener, accounts, profile, tags, social);
    }

    /**
     * The response is not read; a failure only closes the progress dialog.
     */
    public void onSyncFailed(MelvodexResponse response) {
        dismissProgress();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Dismissing can throw once the dialog's window is detached, so any error is
            // swallowed.
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Copies one boolean of the server's settings into the app preference prefKey, when present.
     */
    public static void putSetting(SharedPreferences.Editor editor, JSONUtil settings, String key, String prefKey) {
        // An absent key leaves the stored preference untouched instead of resetting it.
        if (settings.has(key)) {
            editor.putBoolean(prefKey, settings.optBoolean(key, true));
        }
    }
}
