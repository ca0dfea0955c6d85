/*
 * Length supplier tied to one FieldDefs field. It is always dynamic, and for a null argument apply
 * reads that field's offset.
 */
package com.smaato.iabtcf.utils;

import java.util.function.Function;

/**
 * Function built on the offset of a single {@link FieldDefs} field.
 */
public final class FieldLengthSupplier implements LengthSupplier {

    public final FieldDefs field;

    public FieldLengthSupplier(final FieldDefs field) {
        this.field = field;
    }

    @Override
    public final boolean isDynamic() {
        // This is fixed at true for every field, so the choice of field never makes the result
        // cacheable.
        return true;
    }

    public final Function andThen(Function function) {
        return LengthSupplier.super.andThen(function);
    }

    @Override
    public final Object apply(Object o) {
        if (o == null) {
            field.getOffset(null);
            throw null;
        } else {
            // Any non-null argument is rejected, as in the other suppliers.
            throw new ClassCastException();
        }
    }

    public final Function compose(Function function) {
        return LengthSupplier.super.compose(function);
    }
}
