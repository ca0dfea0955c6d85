package account.signin;

import com.melvodex.base.config.TIDSignActionType;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.MelvodexInternalLog;

import adapter.ParsedResponseListener;

/**
 * A callback implementation of {@link ParsedResponseListener} for handling sign-up responses.
 * This class processes responses from the sign-up process, including OAuth sign-in results,
 * and delegates the outcome to a registered listener.
 */
public final class SignUpResponseCallback implements ParsedResponseListener {
    public final SignInHelper helper; // Instance of SignInHelper for handling sign-in logic.
    /**
     * Must be non-null, because both callbacks switch on it and switching on a null enum throws
     * NullPointerException.
     */
    public final TIDSignActionType actionType; // Type of sign-in action taken by the user.
    /**
     * Must be non-null. Both callbacks notify it unconditionally, after handleSignResult returns,
     * passing that call's success and the unchanged response.
     */
    public final SignInResultListener listener; // Listener for the sign-in result.

    /**
     * Constructs a new SignUpResponseCallback instance.
     *
     * @param helper     The helper class for managing sign-in processes.
     * @param actionType The type of action (sign-in or sign-up) to be performed.
     * @param listener   The listener to notify about the result of the sign-in attempt.
     */
    public SignUpResponseCallback(SignInHelper helper, TIDSignActionType actionType, SignInResultListener listener) {
        this.helper = helper;
        this.actionType = actionType;
        this.listener = listener;
    }

    /**
     * Callback method for handling the response from a sign-up attempt.
     * This method processes the response and determines whether the sign-in was successful.
     *
     * @param result The response from the sign-up attempt.
     */
    public void onSignUpResponse(MelvodexResponse result) {
        // Log the callback event for tracking purposes.
        MelvodexInternalLog.d("track_account", "Helper - StartSignUp - Callback");

        // Handle the sign-in result to determine success or failure.
        boolean success = SignInHelper.handleSignResult(helper, result, actionType);

        switch (actionType) {
            case SIGN_IN:
                break;

            case SIGN_UP:
                break;
        }

        // Notify the listener of the sign-in result.
        listener.onSignInResult(success, result);
    }

    /**
     * Callback method for handling the response from an OAuth sign-in attempt.
     * This method processes the OAuth response and determines whether the sign-in was successful.
     *
     * @param result The response from the OAuth sign-in attempt.
     */
    @Override
    public void onResponse(MelvodexResponse result) {
        // Log the callback event for tracking purposes.
        MelvodexInternalLog.d("track_account", "Helper - OAuthSignin - Callback");

        // Handle the sign-in result to determine success or failure.
        boolean success = SignInHelper.handleSignResult(helper, result, actionType);

        switch (actionType) {
            case SIGN_IN:
                break;

            case SIGN_UP:
                break;
        }

        // Notify the listener of the sign-in result.
        listener.onSignInResult(success, result);
    }
}
