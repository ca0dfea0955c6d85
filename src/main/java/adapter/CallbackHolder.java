/*
 * Mutable slot for the sign-up callback that ResponseForwardCallback calls with the parsed reply.
 */
package adapter;

import account.signin.SignUpResponseCallback;

public final class CallbackHolder {
    public SignUpResponseCallback result;

    public CallbackHolder() {
    }
}
