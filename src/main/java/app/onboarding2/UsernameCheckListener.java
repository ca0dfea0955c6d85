/*
 * Receives username check results as an error flag and a message.
 */
package app.onboarding2;

public interface UsernameCheckListener {
    void onResult(Boolean hasError, String errorMessage);
}
