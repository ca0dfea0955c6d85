/*
 * Outcome emitted by modes 0, 1 and 2 of EngineResponseCallBack. errorMessage may also be set on
 * success.
 */
package app.forum.request;

public final class SimpleResult {
    public boolean success;
    public String errorMessage;
}
