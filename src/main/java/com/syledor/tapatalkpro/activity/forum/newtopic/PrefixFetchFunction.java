/*
 * Maps a readiness Boolean to an Observable of a title prefix. When not ready it emits an empty
 * string. When ready it emits the activity's stored prefix if that is non-empty, and otherwise
 * loads the prefix through PrefixLoader with buffered backpressure.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import com.melvodex.base.util.StringUtil;

import rx.Emitter;
import rx.Observable;
import rx.functions.Func1;

public final class PrefixFetchFunction implements Func1 {

    public final EditTitlePrefixActivity activity;
    public final String prefix;

    @Override
    public final Object call(Object obj) {
        // The value has to be a non-null Boolean, or the unboxing throws.
        boolean isReady = ((Boolean) obj).booleanValue();
        if (isReady) {
            EditTitlePrefixActivity activity = this.activity;
            if (!StringUtil.isEmpty(activity.prefix)) {
                return Observable.just(activity.prefix);
            }
            return Observable.create(new PrefixLoader(this), Emitter.BackpressureMode.BUFFER);
        }
        return Observable.just("");
    }

    public PrefixFetchFunction(EditTitlePrefixActivity editTitlePrefixActivity, String str) {
        super();
        this.activity = editTitlePrefixActivity;
        this.prefix = str;
    }
}
