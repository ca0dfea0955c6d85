package com.renlarix.sdk;

import com.renlarix.sdk.exception.BaseError;
import com.renlarix.sdk.internal.repository.ParsedAdMarkupResponse;

import functions.Function1;

/**
 * Forwards a result to an AdController helper. Types 0 and 2 take a BaseError; type 1 and any
 * other value take a ParsedAdMarkupResponse.
 */
public final class AdControllerResultCallback implements Function1 {

    public final int type;
    public final AdController adController;

    @Override
    public final Object invoke(Object o) {
        switch (type) {
            case 0:
                return AdController.f(this.adController, (BaseError) o);
            case 1:
                return AdController.e(this.adController, (ParsedAdMarkupResponse) o);
            case 2:
                return AdController.a(this.adController, (BaseError) o);
            default:
                return AdController.c(this.adController, (ParsedAdMarkupResponse) o);
        }
    }

    public AdControllerResultCallback(AdController adController, int type) {
        this.type = type;
        this.adController = adController;
    }
}
