package account.signin;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.syledor.tapatalkpro.dialog.DialogCallback;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import app.resources2.StringResources;

/**
 * Implementation of {@link DialogCallback} for handling Google Sign-In.
 * This class is responsible for initiating the Google Sign-In process,
 * including checking for the availability of Google Play Services.
 */
public final class GoogleSignInLauncher implements DialogCallback {
    public final Activity activity; // Reference to the current Activity.
    public final SignUtil signUtil; // Utility class for managing sign-in processes.

    /**
     * Constructs a new GoogleSignInLauncher instance.
     *
     * @param signUtil Utility class that helps manage sign-in actions.
     * @param activity Reference to the Activity from which Google Sign-In is launched.
     */
    public GoogleSignInLauncher(SignUtil signUtil, Activity activity) {
        this.signUtil = signUtil;
        this.activity = activity;
    }

    /**
     * Called when the dialog is accepted by the user.
     * This method checks for Google Play Services availability and initiates the Google Sign-In process.
     */
    @Override
    public void onAccept() {
        // Check availability of Google Play Services.
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        // Only SUCCESS starts sign-in; three resolvable errors get the Play Services dialog, and
        // every other status gets a toast.
        int status = googleApiAvailability.isGooglePlayServicesAvailable(activity);

        // Handle the availability status of Google Play Services.
        switch (status) {
            // Listed first, but any status not named below lands here, so no progress dialog is
            // ever left open on this path.
            default:
                // Show a toast message for unknown statuses.
                ToastUtil.showToastForLong(activity, R.string.google_services_not_available);
                break;
            // Request code 4097 must match the Google branch in SignUtil.onActivityResult, or the
            // result is silently ignored.
            case ConnectionResult.SUCCESS:
                // If services are available, show loading progress.
                signUtil.showProgress();

                // Build GoogleSignInOptions for sign-in request.
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestIdToken(activity.getString(StringResources.default_web_client_id))
                        .build();

                // Create a GoogleSignInClient using the built options.
                GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);

                // Start the sign-in intent.
                activity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), 4097);
                break;
            case ConnectionResult.SERVICE_MISSING:
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
            case ConnectionResult.SERVICE_DISABLED:
                // Show error dialog for missing, outdated or disabled services.
                Dialog errorDialog = googleApiAvailability.getErrorDialog(activity, status, 0, null);
                // getErrorDialog can return null when it has no dialog for the status; then
                // nothing is shown, and no progress was started to dismiss.
                if (errorDialog != null) {
                    errorDialog.show();
                }
                break;
        }
    }

    /**
     * Closing the disclosure starts nothing, so there is nothing to undo.
     */
    @Override
    public void onClose() {
        // no-op
    }
}
