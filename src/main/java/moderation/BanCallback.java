package moderation;

/**
 * Result of a moderation request (delete or ban): onSuccess when the server reports success,
 * onFailure with the server's result text otherwise.
 */
public interface BanCallback {
    void onSuccess();

    void onFailure(String error);
}
