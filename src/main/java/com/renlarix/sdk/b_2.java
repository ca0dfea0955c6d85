package com.renlarix.sdk;

import com.renlarix.sdk.exception.BaseError;
import com.renlarix.sdk.internal.repository.ParsedAdMarkupResponse;

import functions.Function1;

/**
 * Forwards a result to an AdController helper. Types 0 and 2 take a BaseError; type 1 and any
 * other value take a ParsedAdMarkupResponse.
 */
public final class b_2 implements Function1 {

    public final int a;
    public final AdController b;

    @Override
    public final Object invoke(Object o) {
        switch (a) {
            case 0:
                return AdController.f(this.b, (BaseError) o);
            case 1:
                return AdController.e(this.b, (ParsedAdMarkupResponse) o);
            case 2:
                return AdController.a(this.b, (BaseError) o);
            default:
                return AdController.c(this.b, (ParsedAdMarkupResponse) o);
        }
    }

    public b_2(AdController adController, int type) {
        this.a = type;
        this.b = adController;
    }
}
