/*
 * Drives social sign-in for one host activity held through a weak reference. Google sign-in starts
 * behind a disclosure dialog. The host's results for request 4098 (logged as Facebook) and 4097
 * (Google) arrive in onActivityResult, which pulls out token, email, username and avatar and hands
 * them to checkEmail. EmailChecker then reports to a CheckEmailCallback that either logs in or
 * opens registration. A progress spinner covers this work, either ObJoinActivity's own or one
 * owned here, and the optional outcomeCallback is told whether a returned result was usable.
 */
package account.signin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.dialog.ProminentDisclosureDialog;
import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;
import com.melvodex.base.config.TIDSignActionType;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.MelvodexInternalLog;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import app.download.ActivityTransitions;
import app.onboarding2.EmailChecker;
import onboarding2.TaskCallback;

import java.lang.ref.WeakReference;

public final class SignUtil {

    /**
     * Weak so this helper does not keep the activity alive; the activity is fetched again and
     * null-checked where it is needed.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * Used only when the host is not ObJoinActivity; created on the first showProgress and reused
     * afterwards.
     */
    public ProgressDialog          progressDialog;
    public SignInResultListener    resultListener;
    /**
     * Optional; when set it receives true for a usable sign-in result and false otherwise, and
     * null simply skips the report.
     */
    public SignInOutcomeCallback   outcomeCallback;

    public SignUtil(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Show the Google sign-in option after user acceptance of the disclosure.
     * If the user rejects, nothing happens.
     */
    public void showGoogleOption() {
        // Nothing is shown once the activity has been collected or is finishing.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }
        Activity activity = activityRef.get();
        // On accept, GoogleSignInLauncher checks Play Services and starts the Google sign-in
        // screen with request 4097, whose result returns through onActivityResult below.
        new ProminentDisclosureDialog(activity)
            .showDisclosure(new GoogleSignInLauncher(this, activity));
    }

    public void showSignInOptions() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        // Same disclosure dialog, but acceptance goes to a TaskCallback with code 8 rather than
        // the Google launcher.
        new ProminentDisclosureDialog(activity)
                .showDisclosure(new TaskCallback(activity, 8));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity act = activityRef.get();
        if(requestCode == 4098){
            switch (resultCode) {
                // The data intent is read without a null check on this path.
                case Activity.RESULT_OK:
                    MelvodexInternalLog.d("track_account", "SignUtil - OnFacebookBack - OK");
                    showProgress();
                    String email = data.getStringExtra("email");
                    // Without an email no account lookup can run, so the spinner is closed, an
                    // alert explains that an email is required and the outcome is false.
                    if (StringUtil.isEmpty(email)) {
                        dismissProgress();
                        Activity hostActivity = activityRef.get();
                        if (hostActivity != null) {
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(hostActivity);
                            builder.setTitle(R.string.email_required);
                            builder.setMessage(R.string.email_required_tip);
                            builder.setNegativeButton(R.string.ok, null);
                            builder.show();
                        }
                        if (outcomeCallback != null) {
                            outcomeCallback.onOutcome(false);
                        }
                        return;
                    }
                    // On this path the outcome is reported true before the email check starts,
                    // whereas the Google path reports after calling checkEmail.
                    if (outcomeCallback != null) {
                        outcomeCallback.onOutcome(true);
                    }

                    String token = data.getStringExtra("token");
                    // The username is the text before the first '@' of the email.
                    String username = email.substring(0, email.indexOf("@"));
                    String publicName = data.getStringExtra("data");
                    String id = data.getStringExtra("id");
                    String avatar = data.getStringExtra("avatar");

                    checkEmail(token, email, username, avatar, TIDSignActionType.FACEBOOK_CONNECT);
                    break;
                // Cancellation and every other code share the failure path.
                case Activity.RESULT_CANCELED:
                default:
                    if (outcomeCallback != null) {
                        outcomeCallback.onOutcome(false);
                    }
                    MelvodexInternalLog.w("track_account", "SignUtil - OnFacebookBack - Err " + resultCode);
                    ActivityTransitions.logEvent("OnFacebookBack with error code : " + resultCode);
                    dismissProgress();
                    // The application context is used here, so the toast does not depend on the
                    // activity still existing.
                    Context context = MelvodexApp.instance;
                    Toast.makeText(context, context.getResources().getString(R.string.unknown_error), Toast.LENGTH_LONG).show();
                    break;
            }
        } else if (requestCode == 4097){
            // A gone or finishing activity ends handling here without notifying outcomeCallback.
            if (act == null || act.isFinishing()) {
                return;
            }
            Context context = activityRef.get();
            try {
                // getResult throws ApiException when Google sign-in failed or was cancelled; the
                // catch below turns that, and any other exception, into a false outcome and a
                // network-error toast.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data)
                        .getResult(ApiException.class);
                if (account != null) {
                    String email = account.getEmail();
                    String username = email.substring(0, email.indexOf("@"));
                    // With no profile photo, String.valueOf turns the null Uri into the text
                    // "null".
                    String avatar = String.valueOf(account.getPhotoUrl());
                    checkEmail(account.getIdToken(), email, username, avatar, TIDSignActionType.GOOGLE_CONNECT);

                    if(outcomeCallback != null){
                        outcomeCallback.onOutcome(true);
                    }
                } else {
                    if (outcomeCallback != null) {
                        outcomeCallback.onOutcome(false);
                    }
                }
            } catch (Exception e) {
                if(outcomeCallback !=null){
                    outcomeCallback.onOutcome(false);
                }
                ToastUtil.showToastForLong(context, context.getString(R.string.network_error));
            }
        }
    }

    /**
     * Dismisses whichever dialog showProgress would have used. Exceptions from dismiss are
     * swallowed, so calling this more than once, or with nothing showing, is harmless.
     */
    public void dismissProgress() {
        Activity activity = activityRef.get();
        // The dialog closed must be the one showProgress opened: ObJoinActivity keeps its own, and
        // any other host uses the field here.
        if (activity != null && activity instanceof ObJoinActivity) {
            ObJoinActivity joinActivity = (ObJoinActivity) activity;
            if (joinActivity.progressDialog != null && joinActivity.progressDialog.isShowing()) {
                try {
                    joinActivity.progressDialog.dismiss();
                } catch (Exception ignored) {
                }
            }
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void showProgress() {
        try {
            Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing())
                return;

            // ObJoinActivity shows its own progress; otherwise a new show is skipped while this
            // object's dialog is already visible.
            if (activity instanceof ObJoinActivity) {
                ((ObJoinActivity) activity).showProgress();
            } else if (progressDialog == null || !progressDialog.isShowing()) {
                // Built once with spinner style and the sign-in message; later calls only show it
                // again.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage(activity.getResources().getString(R.string.tapatalkid_progressbar));
                }

                if (!activity.isFinishing()) {
                    progressDialog.setIndeterminate(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void checkEmail(String token, String email, String username, String avatar, TIDSignActionType actionType) {
        MelvodexInternalLog.d("track_account", "SignUtil - CheckEmail - Start");
        // An empty email or a collected activity ends the check silently, leaving any progress
        // dialog as it is.
        if (StringUtil.isEmpty(email)) {
            return;
        }

        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        EmailChecker emailChecker = new EmailChecker(activity);
        // The callback keeps token, action type and avatar so that, when EmailChecker answers, it
        // can either start OAuth sign-in or pass them on to avatar upload.
        CheckEmailCallback checkEmailCallback =
                new CheckEmailCallback(this, token, email, actionType, username, avatar);
        emailChecker.check(email, username, checkEmailCallback);
    }
}
