package com.smaato.iabtcf.utils;

import java.util.function.Function;

public final class ConstantOffset implements OffsetSupplier {

    /**
     * The constant returned by apply, set once in the constructor.
     */
    public final int value;

    public ConstantOffset(int value) {
        this.value = value;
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
        return value;
    }

    public final Function compose(Function function) {
        return OffsetSupplier.super.compose(function);
    }

}
