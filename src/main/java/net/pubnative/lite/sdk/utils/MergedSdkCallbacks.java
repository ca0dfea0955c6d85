/*
 * Implements several unrelated callback interfaces in one class, with an integer kind fixed at
 * construction. Only invoke and n read kind; handleMethod, call and a ignore it. As a proxy method
 * handler it forwards every call to AtomManager.b. As an Rx Action1 it completes the Emitter it is
 * given. n chooses among three static TransportRegistrar methods by kind. Both invoke and a only
 * cast their first argument to b_2, so a wrong type throws ClassCastException, and invoke's
 * getClass call also throws NullPointerException for null.
 */
package net.pubnative.lite.sdk.utils;

import a9.k_2;

import androidx.media3.common.o_2;

import app.di.e;

import com.google.firebase.datatransport.TransportRegistrar;

import java.lang.reflect.Method;

import app.network.tasks.g_2;
import app.network.tasks.h_2;

import rx.Emitter;
import rx.functions.Action1;

import s1.b_2;

public final class MergedSdkCallbacks implements ProxyUtils.ProxyMethodHandler, e, Action1, g_2, h_2 {
    /**
     * Chosen by the caller and never changed, so one instance always behaves the same way.
     */
    public final int kind;

    public MergedSdkCallbacks(int i) {
        this.kind = i;
    }

    @Override
    public void a(Object obj, o_2 flags) {
        // Only the cast runs here; the flags argument is not read.
        b_2 listener = (b_2) obj;
    }

    @Override
    public void call(Object obj) {
        ((Emitter) obj).onCompleted();
    }

    @Override
    public Object handleMethod(Object obj, Method method, Object[] objArr) {
        // The target, method and arguments are passed on unchanged, and its return value is
        // returned as is.
        return AtomManager.b(obj, method, objArr);
    }

    @Override
    public void invoke(Object obj) {
        int kind = this.kind;
        b_2 listener = (b_2) obj;
        // Every case, the default included, makes the same getClass call, so each kind gives the
        // same result: null throws, and any other listener returns.
        switch (kind) {
            case 5:
                listener.getClass();
                return;
            case 6:
                listener.getClass();
                return;
            case 7:
                listener.getClass();
                return;
            case 8:
                listener.getClass();
                return;
            case 9:
                listener.getClass();
                return;
            case 10:
                listener.getClass();
                return;
            case 11:
                listener.getClass();
                return;
            case 12:
                listener.getClass();
                return;
            case 13:
                listener.getClass();
                return;
            case 14:
                listener.getClass();
                return;
            case 15:
                listener.getClass();
                return;
            case 16:
                listener.getClass();
                return;
            case 17:
                listener.getClass();
                return;
            case 18:
                listener.getClass();
                return;
            case 19:
                listener.getClass();
                return;
            case 20:
                listener.getClass();
                return;
            case 22:
                listener.getClass();
                return;
            case 23:
                listener.getClass();
                return;
            case 24:
                listener.getClass();
                return;
            case 25:
                listener.getClass();
                return;
            case 26:
                listener.getClass();
                return;
            case 27:
                listener.getClass();
                return;
            case 28:
                listener.getClass();
                return;
            default:
                listener.getClass();
                return;
        }
    }

    @Override
    public Object n(k_2 container) {
        // Kind 1 maps to TransportRegistrar.c and kind 2 to b; any other kind, for example 0 or 5,
        // maps to a.
        switch (this.kind) {
            case 1:
                return TransportRegistrar.c(container);
            case 2:
                return TransportRegistrar.b(container);
            default:
                return TransportRegistrar.a(container);
        }
    }
}
