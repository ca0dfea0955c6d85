/*
 * Adapts createMfxBidRequest to an untyped five-argument function by casting each argument in
 * order. The arguments are a String, two Integers, a Boolean and a Float; an argument of another
 * type throws ClassCastException.
 */
package com.renlarix.sdk;

import com.renlarix.sdk.mfx.MfxRequestAdKt;

import functions.Function5;

public final class MfxBidRequestFactory implements Function5 {
    @Override
    public final Object invoke(Object stringValue, Object firstInt, Object secondInt, Object boolValue, Object floatValue) {
        return MfxRequestAdKt.createMfxBidRequest(
                (String) stringValue, (Integer) firstInt, (Integer) secondInt, (Boolean) boolValue, (Float) floatValue);
    }
}
