package com.smaato.iabtcf.utils;

import java.util.function.Function;

/**
 * Returns the fixed value b for a null argument and reports the result as not dynamic.
 */
public final class d_2 implements LengthSupplier {

    public final int b;

    public d_2(int b) {
        this.b = b;
    }

    @Override
    public final boolean isDynamic() {
        return false;
    }

    public final Function andThen(Function function) {
        return LengthSupplier.super.andThen(function);
    }

    @Override
    public final Object apply(Object o) {
        // Any non-null input is rejected with ClassCastException.
        if (o != null) {
            throw new ClassCastException();
        }
        return b;
    }

    public final Function compose(Function function) {
        return LengthSupplier.super.compose(function);
    }

}
