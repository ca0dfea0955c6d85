package adapter;

import handler.SilentJoinResponseCallback;

/**
 * Carries the silent-join result handler to the request's forwarding callback.
 */
public final class SilentJoinHolder {
    public SilentJoinResponseCallback listener;
}
