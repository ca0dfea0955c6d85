/*
 * Length supplier built on two FieldDefs fields. It is always dynamic and accepts only a null
 * argument to apply.
 */
package com.smaato.iabtcf.utils;

import java.util.function.Function;

public final class FieldPairLengthSupplier implements LengthSupplier {

    /**
     * The two fields whose offsets apply reads, firstField before secondField.
     */
    public final FieldDefs firstField;
    public final FieldDefs secondField;

    public FieldPairLengthSupplier(final FieldDefs first, final FieldDefs second) {
        this.firstField = first;
        this.secondField = second;
    }

    @Override
    public final boolean isDynamic() {
        return true;
    }

    public final Function andThen(Function function) {
        return LengthSupplier.super.andThen(function);
    }

    @Override
    public final Object apply(Object o) {

        // The first field's offset is read before the second's. A non-null argument gets
        // ClassCastException instead.
        if (o == null) {
            firstField.getOffset(null);
            secondField.getOffset(null);
            throw null;
        }
        throw new ClassCastException();
    }

    public final Function compose(Function function) {
        return LengthSupplier.super.compose(function);
    }

}
