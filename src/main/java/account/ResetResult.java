package account;

/**
 * The reply to a forum password-reset request: whether it succeeded, the forum's message, and
 * whether the account was verified.
 */
public final class ResetResult {
    public boolean success;
    public String message;
    public Boolean verified;
}
