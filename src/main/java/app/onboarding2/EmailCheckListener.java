/*
 * Receives email check results; hasError is null when the reply cannot be parsed.
 */
package app.onboarding2;

public interface EmailCheckListener {
    void onResult(Boolean hasError, boolean usernameExists, String errorMessage, String newUsername);
}
