/*
 * One adapter object fills two callback roles, and what the shared source field holds decides
 * which one is valid: Play Services success forwarding and Rx emitter handling.
 */
package com.melvodex.base.network.action;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;

import rx.Emitter;
import rx.functions.Action1;

public final /* synthetic */ class BaseMediaSource implements OnSuccessListener, Action1 {
    /**
     * Each callback casts this field differently: onSuccess needs a Context and call needs a
     * FunctionConfigAction. The other cast throws ClassCastException.
     */
    public final Object source;

    public /* synthetic */ BaseMediaSource(Object obj) {
        this.source = obj;
    }

    @Override
    public final void onSuccess(Object obj) {
        new InitGcmTool.CallbackAdapter((Context) this.source).onSuccess((String) obj);
    }

    @Override
    public final void call(Object obj) {
        FunctionConfigAction.emitAppConfig((FunctionConfigAction) this.source, (Emitter) obj);
    }
}
