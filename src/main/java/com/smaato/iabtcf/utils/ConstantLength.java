package com.smaato.iabtcf.utils;

import java.util.function.Function;

/**
 * Returns the fixed value for a null argument and reports the result as not dynamic.
 */
public final class ConstantLength implements LengthSupplier {

    public final int value;

    public ConstantLength(int value) {
        this.value = value;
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
        return value;
    }

    public final Function compose(Function function) {
        return LengthSupplier.super.compose(function);
    }

}
