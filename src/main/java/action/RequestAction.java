package action;

/**
 * Names the request a loader was started for; kind 28 is the merge-topic forum list.
 */
public final class RequestAction {
    public final int kind;

    public RequestAction(int kind) {
        this.kind = kind;
    }
}
