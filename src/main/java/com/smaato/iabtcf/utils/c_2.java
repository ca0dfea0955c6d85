package com.smaato.iabtcf.utils;

import java.util.function.Function;

public final class c_2 implements LengthSupplier {

    /**
     * The two fields whose offsets apply reads, first b and then c.
     */
    public final FieldDefs b;
    public final FieldDefs c;

    public c_2(final FieldDefs first, final FieldDefs second) {
        this.b = first;
        this.c = second;
    }

    @Override
    public final boolean isDynamic() {
        // Always reports a dynamic result.
        return true;
    }

    public final Function andThen(Function function) {
        return LengthSupplier.super.andThen(function);
    }

    @Override
    public final Object apply(Object o) {

        // A null argument reads both offsets in order and then throws. Any other argument throws
        // ClassCastException.
        if (o == null) {
            b.getOffset(null);
            c.getOffset(null);
            throw null;
        }
        throw new ClassCastException();
    }

    public final Function compose(Function function) {
        return LengthSupplier.super.compose(function);
    }

}
