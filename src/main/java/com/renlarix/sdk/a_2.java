/*
 * A one-argument function whose result depends on a: when it is 2 it returns whether the argument
 * is null, and for any other value it returns Unit.
 */
package com.renlarix.sdk;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class a_2 implements Function1 {

    public final int a;

    @Override
    public final Object invoke(Object o) {
        switch (a) {
            case 2:
                // The boolean is boxed, so callers get a Boolean object.
                return o == null;
            default:
                return Unit.INSTANCE;
        }
    }

    public a_2(int type) {
        this.a = type;
    }
}
