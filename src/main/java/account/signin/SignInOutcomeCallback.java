package account.signin;

/**
 * Told by SignUtil whether a Google or Facebook sign-in ended in success.
 */
public interface SignInOutcomeCallback {
    void onOutcome(boolean success);
}
