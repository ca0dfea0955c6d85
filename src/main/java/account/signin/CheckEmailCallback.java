package account.signin;

import android.app.Activity;
import android.content.Intent;

import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.directory.onboarding.ObUploadAvatarActivity;
import com.melvodex.base.config.TIDSignActionType;
import com.melvodex.base.network.engine.IntentUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.MelvodexInternalLog;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import app.onboarding2.EmailCheckListener;
import app.callbacks.ForumRefreshListener;

/**
 * A callback implementation of {@link EmailCheckListener} used to handle the result
 * of an email existence check. This callback processes whether the provided email has a linked account
 * and initiates the appropriate login or registration flow accordingly.
 */
public final class CheckEmailCallback implements EmailCheckListener {
    public final SignUtil signUtil; // Utility class for handling sign-in processes.
    public final String token; // Authentication token.
    public final String email; // User's email address.
    public final TIDSignActionType actionType; // Type of sign-in action taken by the user.

    public final String username; // User's username.
    public final String avatarUrl; // URL of the user's avatar.

    /**
     * Constructs a new CheckEmailCallback instance.
     *
     * @param signUtil      Utility class for managing sign-in processes.
     * @param token         Authentication token.
     * @param email         User's email address.
     * @param actionType    Type of sign-in action taken by the user.
     * @param username      User's username.
     * @param avatarUrl     URL of the user's avatar.
     */
    public CheckEmailCallback(SignUtil signUtil, String token, String email,
                       TIDSignActionType actionType, String username, String avatarUrl) {
        this.signUtil = signUtil;
        this.token = token;
        this.email = email;
        this.actionType = actionType;
        this.username = username;
        this.avatarUrl = avatarUrl;
    }

    /**
     * Callback method called when the email check is complete.
     * Handles the result and determines whether to log in the user or proceed with registration.
     *
     * @param hasEmail     Whether the email has a linked account, or null on a network error.
     * @param hasName      Whether {@code newName} may be used as the username.
     * @param regName      Not used here.
     * @param newName      Suggested new username.
     */
    @Override
    public void onResult(Boolean hasEmail, boolean hasName, String regName, String newName) {
        // Log the result of the email check.
        MelvodexInternalLog.d("track_account", "SignUtil - CheckEmail - Callback");

        // Retrieve the activity from the signUtil's weak reference.
        Activity activity = signUtil.activityRef.get();
        // The check is asynchronous, so the activity may be gone by now; returning here leaves the
        // progress dialog as it is.
        if (null == activity || activity.isFinishing())
            return; // Exit if the activity is null or finishing.

        // Handle the case where the email check result is null.
        if (null == hasEmail) {
            // A null result means the request itself failed. Progress is dismissed, and neither
            // login nor registration is attempted.
            ToastUtil.showToastForLong(activity, activity.getString(R.string.network_error_param, "CheckEmailExist"));
            signUtil.dismissProgress(); // Dismiss the progress dialog.
            return; // Exit the method.
        }

        // Determine if there is an association with an existing account.
        boolean hasAssociation = hasEmail;

        // Handle the case where there is an associated account.
        if (hasAssociation) {
            // On the login path the progress dialog stays up; it is not dismissed here.
            // SignInHelper gets the application instance rather than the activity.
            MelvodexInternalLog.d("track_account", "SignUtil - CheckEmail - Has result, try login");
            // Create a new SignInHelper instance.
            SignInHelper signInHelper = new SignInHelper(MelvodexApp.instance);
            // Start the OAuth sign-in process with the appropriate parameters.
            signInHelper.startOAuthSignIn(token, email, actionType, null, null, false,
                    new ForumRefreshListener(signUtil, 14));
        } else {
            MelvodexInternalLog.d("track_account", "SignUtil - CheckEmail - No result, try register");

            // If the server provides a usable name, use it for the username.
            String finalName = username;
            // For example, if username is "jane" and the server returns hasName true with newName
            // "jane2", registration uses "jane2". If newName is empty, "jane" is kept even when
            // hasName is true.
            if (hasName && !StringUtil.isEmpty(newName)) {
                finalName = newName;
            }

            // Continue the registration on the avatar upload screen.
            Activity currentActivity = signUtil.activityRef.get();
            // The activity is read again just before use; if it is gone, the method returns
            // without dismissing progress.
            if (null == currentActivity) {
                return; // Exit if the current activity is null.
            }

            // The flag comes from the intent that opened the current screen, so how the avatar
            // screen behaves follows how sign-in was entered.
            IntentUtil intentUtil = new IntentUtil(currentActivity.getIntent());
            signUtil.dismissProgress(); // Dismiss the progress dialog.

            // Create an intent to start the ObUploadAvatarActivity.
            Intent intent = new Intent(currentActivity, ObUploadAvatarActivity.class);
            // Check if the user needs to save a profile or go through onboarding.
            if (intentUtil.optBoolean("tag_bool_is_save_profile")) {
                intent.putExtra("is_onboarding_theme", false);
                intent.putExtra("intent_bool_is_save_profile", true);
            } else {
                // Save-profile mode and onboarding theme are mutually exclusive; only one is set
                // to true.
                intent.putExtra("is_onboarding_theme", true);
            }

            // Put necessary extras in the intent.
            intent.putExtra("action_type", actionType);
            // These keys are read by the receiving screen, so renaming one here means changing it
            // there too.
            intent.putExtra("token", token);
            intent.putExtra("email", email);
            // This carries finalName, which may differ from the username passed to the
            // constructor.
            intent.putExtra("username", finalName);
            intent.putExtra("avatar_url", avatarUrl);
            // Start the ObUploadAvatarActivity.
            currentActivity.startActivity(intent);
        }
    }
}
