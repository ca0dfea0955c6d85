/*
 * Bridges a JSON fetch into an Rx emitter: it parses the raw reply and emits the analytics-parsed
 * data, or null, then completes.
 */
package adapter;

import android.content.Context;

import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.MelvodexResponse;

import analytics.AnalyticsUtils;

import rx.Emitter;

public final class DataCallback extends MelvodexAjaxAction.ActionCallBack {

    public final Emitter rxEmitter;
    public final JsonFetchAction holder;

    public DataCallback(JsonFetchAction holder, Emitter rxEmitter) {
        this.holder = holder;
        this.rxEmitter = rxEmitter;
    }

    @Override
    public void actionCallBack(Object response) {
        MelvodexResponse tkResponse = MelvodexResponse.responseParser(response);
        // A failed parse or empty data still emits null and completes, so subscribers must accept
        // a null item rather than an error.
        if (tkResponse == null || tkResponse.getData() == null) {
            rxEmitter.onNext(null);
            rxEmitter.onCompleted();
            return;
        }
        Context ctx = holder.holder.appContext;
        rxEmitter.onNext(AnalyticsUtils.parseData(tkResponse.getData()));
        rxEmitter.onCompleted();
    }
}
