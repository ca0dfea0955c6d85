package adapter;

/**
 * The reply to a post emotion: whether it succeeded with its message, whether the emotion is now
 * highlighted with its total, and the refreshed total and emotion type when the forum sends them.
 */
public final class ActionResult {
    public boolean success = true;
    public String message;
    public boolean highlight;
    public int total;
    public int refreshTotal;
    public String emotionType;
}
