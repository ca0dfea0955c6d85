package app.vip2;

/**
 * ValidationCallback calls this from both its result and error paths; the message alone does not
 * tell success from failure.
 */
public interface ValidationListener {
    /**
     * Called when purchase validation is complete
     * @param message User-facing message about the result
     * @param success true if validation was successful, false otherwise
     */
    void onValidationResult(String message, boolean success);
}
