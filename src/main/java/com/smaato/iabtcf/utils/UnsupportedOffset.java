/*
 * Offset supplier that never yields a value and is shared as OffsetSupplier.UNSUPPORTED. A null
 * argument raises UnsupportedOperationException and anything else ClassCastException.
 */
package com.smaato.iabtcf.utils;

import java.util.function.Function;

/**
 * Functions of this type will always throw an exception on application.
 */
public final class UnsupportedOffset implements OffsetSupplier {

    @Override
    public final boolean isDynamic() {
        // Not dynamic, because no result exists that could change.
        return false;
    }

    public final Function andThen(Function function) {
        return OffsetSupplier.super.andThen(function);
    }

    @Override
    public final Object apply(Object o) {
        if (o == null) {
            throw new UnsupportedOperationException();
        }
        throw new ClassCastException();
    }

    public final Function compose(Function function) {
        return OffsetSupplier.super.compose(function);
    }

}
