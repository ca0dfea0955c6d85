/*
 * Lets a signed-in user set a password, change it, or see their account email on one screen whose
 * visible fields depend on an integer view type passed through launch. onCreate reads that type
 * and shows the matching layouts. It also records the OAuth provider, token and account email from
 * a current Facebook or Google sign-in into fields. submitPasswordChange, a static entry that
 * takes the activity, validates the password fields, hashes them with MD5 and passes a
 * PasswordUpdateAction to runRequest, which runs it off the main thread and reports to a
 * ChangePasswordObserver.
 */
package com.syledor.tapatalkpro.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CommonUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.melvodex.base.config.TIDSignActionType;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.util.CryptoUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import app.download.ActivityTransitions;
import app.download.ThemeUtils;

import app.resources2.ViewIds;
import app.resources2.LayoutResources;

import app.prefs.AccessTokenChangeTracker;
import app.prefs.ChangePasswordObserver;

import app.ui.click.ActionClickListener;

import app.base.BaseActivity;

import adapter.PasswordUpdateAction;
import adapter.ActionContextHolder;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.HashMap;

public class UpdateTTIDPwdEmailActivity extends BaseActivity {
    public EditText oldPasswordEdit;
    public EditText newPasswordEdit;
    public EditText confirmPasswordEdit;
    public EditText emailEdit;
    public View saveView;
    public ProgressDialog progressDialog;
    /**
     * Self-reference used as the Context for toasts, the progress dialog and lifecycle binding,
     * including from the static submitPasswordChange.
     */
    public UpdateTTIDPwdEmailActivity activity;
    public View oldPasswordLayout;
    public View newPasswordLayout;
    public View confirmPasswordLayout;
    public View emailLayout;
    public int viewType;//1:update tapatalkid password, 2:change tapatalkid password, 3:update tapatalkid email
    /**
     * These stay empty strings unless onCreate finds a Facebook or Google sign-in;
     * submitPasswordChange sends them as they are in its OAuth branch.
     */
    public String oauthProvider = "";
    public String accessToken = "";
    public String melvodexIdEmail = "";

    /**
     * Created only for a Facebook sign-in, which is why onActivityResult null-checks it before
     * forwarding results.
     */
    public CallbackManager callbackManager;
    public AccessTokenChangeTracker accessTokenTracker;

    /**
     * Types 1 and 2 start for a result with request code 10001, so the caller receives
     * onActivityResult; any other type starts without one, and the open transition is applied
     * either way.
     */
    public static void launch(Activity activity, int viewType) {
        Intent intent = new Intent(activity, UpdateTTIDPwdEmailActivity.class);
        intent.putExtra("view_type", viewType);
        if (viewType == 1 || viewType == 2) {
            activity.startActivityForResult(intent, 10001);
        } else {
            activity.startActivity(intent);
        }
        ActivityTransitions.applyOpenTransition(activity);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ThemeUtils.applyAppTheme(this);
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(LayoutResources.activity_change_pw_email);

        Intent data = getIntent();
        if (data != null) {
            // Defaults to 2, the change-password layout, when the extra is absent; with no intent
            // at all viewType stays 0, no layout branch below matches and the title shows
            // password.
            viewType = data.getIntExtra("view_type", 2);
        }
        setToolbar((Toolbar)findViewById(ViewIds.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle((viewType == 3) ? R.string.email : R.string.password);
        }

        oldPasswordLayout = findViewById(ViewIds.layout_old_password);
        newPasswordLayout = findViewById(ViewIds.layout_new_password);
        confirmPasswordLayout = findViewById(ViewIds.layout_confirm_password);
        emailLayout = findViewById(ViewIds.layout_email);
        oldPasswordEdit = (EditText) findViewById(ViewIds.et_old_password);
        newPasswordEdit = (EditText) findViewById(ViewIds.et_new_password);
        confirmPasswordEdit = (EditText) findViewById(ViewIds.et_confirm_password);
        emailEdit = (EditText) findViewById(ViewIds.et_email);
        saveView = findViewById(ViewIds.tv_save);
        // Type 1 hides the old-password field, type 2 shows all three password fields, and type 3
        // shows only the email field, pre-filled with the stored account email.
        if (viewType == 1) {
            oldPasswordLayout.setVisibility(View.GONE);
            newPasswordLayout.setVisibility(View.VISIBLE);
            confirmPasswordLayout.setVisibility(View.VISIBLE);
            emailLayout.setVisibility(View.GONE);
        } else if (viewType == 2) {
            oldPasswordLayout.setVisibility(View.VISIBLE);
            newPasswordLayout.setVisibility(View.VISIBLE);
            confirmPasswordLayout.setVisibility(View.VISIBLE);
            emailLayout.setVisibility(View.GONE);
        } else if (viewType == 3) {
            oldPasswordLayout.setVisibility(View.GONE);
            newPasswordLayout.setVisibility(View.GONE);
            confirmPasswordLayout.setVisibility(View.GONE);
            emailLayout.setVisibility(View.VISIBLE);
            emailEdit.setText(MelvodexId.getInstance().getMelvodexIdEmail());
        }

        saveView.setOnClickListener(new ActionClickListener(this, 16));
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.tapatalkid_progressbar));

        TIDSignActionType tidLoginType = MelvodexId.getInstance().getLogInType();
        melvodexIdEmail = MelvodexId.getInstance().getMelvodexIdEmail();
        // Only Facebook and Google sign-ins set the provider and token; any other login type
        // leaves both empty.
        if (tidLoginType == TIDSignActionType.FACEBOOK_CONNECT) {
            oauthProvider = "facebook";
            callbackManager = CallbackManager.Factory.create();

            accessTokenTracker = new AccessTokenChangeTracker();
            // With no current token, accessToken stays the empty string rather than null.
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken != null) {
                this.accessToken = accessToken.getToken();
            }
        } else if (tidLoginType == TIDSignActionType.GOOGLE_CONNECT) {
            oauthProvider = "google";
            GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(activity);
            if (googleSignInAccount != null) {
                // For Google the ID token is what later goes out as oauth_token.
                accessToken = googleSignInAccount.getIdToken();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The tracker exists only in the Facebook case.
        if (accessTokenTracker != null) {
            accessTokenTracker.stopTracking();
        }
    }

    /**
     * Checks run in order and stop at the first failure with a long toast: empty fields, mismatch,
     * then length. The old password is required only when loginByFacebook is false. Example: new
     * and confirm both "abc12" pass the first two checks but fail on length, since 5 is not above
     * 5; "abc123" passes.
     */
    public static void submitPasswordChange(UpdateTTIDPwdEmailActivity activity, boolean loginByFacebook) {

        // Trimming comes first, so surrounding spaces neither count toward the length nor cause a
        // mismatch.
        String oldPassword = CommonUtil.trimmedText(activity.oldPasswordEdit);
        String newPassword = CommonUtil.trimmedText(activity.newPasswordEdit);
        String confirmPassword = CommonUtil.trimmedText(activity.confirmPasswordEdit);

        if (StringUtil.isEmpty(newPassword) || StringUtil.isEmpty(confirmPassword) || (!loginByFacebook && StringUtil.isEmpty(oldPassword))) {
            ToastUtil.showToastForLong(activity.activity, R.string.tapatalkid_confirmpassword_empty);
            return;
        }

        if (!confirmPassword.equals(newPassword)) {
            ToastUtil.showToastForLong(activity.activity, R.string.confirm_password_error);
            return;
        }

        if (newPassword.length() <= 5 || confirmPassword.length() <= 5) {
            ToastUtil.showToastForLong(activity.activity, R.string.tapatalkid_password_length);
            return;
        }

        if (!newPassword.equals(confirmPassword)) {
            ToastUtil.showToastForLong(activity.activity, R.string.tapatalkid_passwordandconfirm);
            return;
        }

        ActionContextHolder contextHolder = new ActionContextHolder(activity.activity);
        // No old password is sent here; the request carries the provider, token and email captured
        // in onCreate, whichever of Facebook or Google was detected.
        if (loginByFacebook) {
            String provider = activity.oauthProvider;
            String token = activity.accessToken;
            String email = activity.melvodexIdEmail;
            HashMap params = new HashMap<>();
            // Passwords leave the device only as MD5 hashes.
            params.put("new_password", CryptoUtil.getMD5(newPassword));
            params.put("oauth_by", provider);
            params.put("oauth_token", token);
            params.put("email", email);
            activity.runRequest(Observable.create(new PasswordUpdateAction(contextHolder, params), Emitter.BackpressureMode.BUFFER));
        } else {
            HashMap params = new HashMap<>();
            params.put("old_password", CryptoUtil.getMD5(oldPassword));
            params.put("new_password", CryptoUtil.getMD5(newPassword));
            activity.runRequest(Observable.create(new PasswordUpdateAction(contextHolder, params), Emitter.BackpressureMode.BUFFER));
        }
    }

    /**
     * The dialog is shown before subscribing; the work runs on the IO scheduler, results arrive on
     * the main thread, and bindToLifecycle ties the subscription to this activity.
     */
    public final void runRequest(Observable observable) {
        progressDialog.show();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(new ChangePasswordObserver(this));
    }

}
