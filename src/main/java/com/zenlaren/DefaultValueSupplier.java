/*
 * Producer whose fixed kind chooses what invoke returns: kind 0 gives the "Android-1.6.2" string,
 * kind 1 a new SecureRandom on each call, and any other kind the result of CharDirectionality.a().
 */
package com.zenlaren;

import java.security.SecureRandom;

import functions.Producer;

import kotlin.text.CharDirectionality;

public final class DefaultValueSupplier implements Producer {
    public DefaultValueSupplier(int kind) {
        this.kind = kind;
    }

    public final int kind;

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return "Android-1.6.2";
            case 1:
                return new SecureRandom();
            default:
                return CharDirectionality.a();
        }
    }
}
