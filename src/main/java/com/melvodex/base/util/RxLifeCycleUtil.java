/*
 * Returns a transformer that binds an Observable to a TKBaseActivity's lifecycle. Any other
 * context gets a pass-through transformer.
 */
package com.melvodex.base.util;

import android.content.Context;

import com.melvodex.base.view.TKBaseActivity;

import rx.Observable;

public class RxLifeCycleUtil {

    /**
     * Returns the upstream Observable unchanged.
     */
    public static final Observable.Transformer emptyTransformer = o -> o;

    @SuppressWarnings("unchecked")
    public static <T> Observable.Transformer<T, T> bindToLifeCycle(Context context) {
        if (context instanceof TKBaseActivity) {
            return ((TKBaseActivity) context).bindToLifecycle();
        } else {
            return emptyTransformer;
        }
    }

}
