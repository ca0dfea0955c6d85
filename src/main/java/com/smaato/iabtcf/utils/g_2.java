package com.smaato.iabtcf.utils;

import java.util.function.Function;

public final class g_2 implements OffsetSupplier {

    /**
     * The constant returned by apply, set once in the constructor.
     */
    public final int b;

    public g_2(int b) {
        this.b = b;
    }

    @Override
    public final boolean isDynamic() {
        return false;
    }

    public final Function andThen(Function function) {
        return OffsetSupplier.super.andThen(function);
    }

    /**
     * Returns a constant integer.
     */
    @Override
    public final Object apply(Object o) {
        // Only null input is accepted. The result never changes, which is why isDynamic() returns
        // false.
        if (o != null) {
            throw new ClassCastException();
        }
        return b;
    }

    public final Function compose(Function function) {
        return OffsetSupplier.super.compose(function);
    }

}
