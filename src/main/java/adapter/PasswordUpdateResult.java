/*
 * Outcome of a password update: the success flag, the text to show and the server error code.
 */
package adapter;

public final class PasswordUpdateResult {
    public boolean success;
    public String message;
    public int errCode;
}
