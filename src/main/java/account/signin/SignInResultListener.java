package account.signin;

import com.melvodex.base.network.engine.MelvodexResponse;

/**
 * The response is delivered on success and on failure alike.
 */
public interface SignInResultListener {

    /**
     * Called when the result of the sign-in attempt is known.
     *
     * @param isSuccess true if the sign-in was successful, false otherwise.
     * @param result MelvodexResponse.
     */
    void onSignInResult(boolean isSuccess, MelvodexResponse result);
}
