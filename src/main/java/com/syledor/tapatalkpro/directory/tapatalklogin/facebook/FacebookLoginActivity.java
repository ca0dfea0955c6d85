/*
 * Runs a Facebook login for read access to email and the public profile. onCreate makes a
 * CallbackManager and a LoginButton in code, and registers a ForumRefreshListener with code 13 as
 * the login callback. If a current access token with at least one permission exists, it is
 * refreshed in the background while a spinner shows. Otherwise a click on the button starts a new
 * login. onActivityResult passes results to the CallbackManager, which hands them to the
 * registered callback. Two static helpers show alert dialogs whose buttons use
 * DialogButtonClickListener codes.
 */
package com.syledor.tapatalkpro.directory.tapatalklogin.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;

import app.resources2.LayoutResources;
import app.resources2.ResourceIds;
import app.callbacks.ForumRefreshListener;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;
import com.melvodex.localization.R;
import facebooklogin.AccessTokenRefreshCallback;
import facebooklogin.DialogButtonClickListener;

public class FacebookLoginActivity extends Activity {

    public static final int defaultCode = 0;
    public boolean isBusy = false;
    public LoginButton loginButton;
    public CallbackManager callbackManager;

    public static void showEmailRequiredDialog(FacebookLoginActivity loginActivity) {
        // The ContextThemeWrapper applies TkLightStyle to the dialog. "Try again" and "cancel"
        // pass codes 1 and 0 to their listeners.
        new AlertDialog.Builder(new ContextThemeWrapper(loginActivity, ResourceIds.TkLightStyle))
                .setTitle(R.string.opps)
                .setMessage(loginActivity.getString(R.string.facebook_require_email))
                .setPositiveButton(loginActivity.getString(R.string.try_again), new DialogButtonClickListener(loginActivity, 1))
                .setNegativeButton(loginActivity.getString(R.string.cancel), new DialogButtonClickListener(loginActivity, 0))
                .create().show();

    }

    public static void showUseEmailLoginDialog(FacebookLoginActivity loginActivity) {
        // This dialog has one button, with listener code 2.
        new AlertDialog.Builder(new ContextThemeWrapper(loginActivity, ResourceIds.TkLightStyle))
                .setTitle(R.string.aargh)
                .setMessage(loginActivity.getString(R.string.use_email_login))
                .setPositiveButton(loginActivity.getString(R.string.post_countdown_ok), new DialogButtonClickListener(loginActivity, 2))
                .create().show();

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.facebook_oauth_lay);

        callbackManager = CallbackManager.Factory.create();
        loginButton = new LoginButton(this);
        loginButton.registerCallback(callbackManager, new ForumRefreshListener(this,13));

        // The permissions must be set before performClick below, because the login request uses
        // the ones set on the button.
        loginButton.setReadPermissions("email", "public_profile");


        AccessToken aT = AccessToken.getCurrentAccessToken();
        // A token with an empty permission set is treated like having no token, so a fresh login
        // is started.
        if (aT != null && !aT.getPermissions().isEmpty()) {
            refreshAccessToken();
        } else {
            loginButton.performClick();
        }

    }

    public ProgressDialog progressDialog;

    public final void refreshAccessToken() {
        // The dialog is made on the first refresh and reused after that. The isShowing check keeps
        // it from being shown twice.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, ResourceIds.facebook_progress_dialog_style);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing())
            progressDialog.show();

        AccessToken.refreshCurrentAccessTokenAsync(new AccessTokenRefreshCallback(this));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the login result from the Facebook screen would never reach the
        // registered callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity. The method returns false for every key, so no key
        // event is reported as handled.
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                finish();
        }
        return false;
    }


}
