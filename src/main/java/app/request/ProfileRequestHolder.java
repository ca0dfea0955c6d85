package app.request;

/**
 * Handle a poll vote request is issued under; its callback keeps it only to tell the vote kind apart.
 */
public final class ProfileRequestHolder {
}
