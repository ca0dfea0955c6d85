/*
 * Rx create body that, on subscription, requests a dynamic token for the stored forum id and lets
 * DynamicTokenCallback drive the emitter.
 */
package adapter;

import com.melvodex.base.network.action.GetDynamicTokenAction;

import rx.Emitter;
import rx.functions.Action1;

public final class DynamicTokenAction implements Action1 {

    public final int id;
    public final DynamicTokenObservable owner;

    public DynamicTokenAction(DynamicTokenObservable owner, int id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public void call(Object emitterObj) {
        Emitter rxEmitter = (Emitter) emitterObj;
        GetDynamicTokenAction action = new GetDynamicTokenAction(owner.context);
        DynamicTokenCallback callback = new DynamicTokenCallback(rxEmitter);
        // Emission happens only through the callback, so the stream stays open until the token
        // request answers.
        action.getDynamicToken(id, true, callback);
    }
}
