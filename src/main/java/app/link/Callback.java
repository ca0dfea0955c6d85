package app.link;

/**
 * Gets the address a web call answered with (e.g. the page that creates a forum).
 */
public interface Callback {
    void onUrlResult(String url);
}
