/*
 * Length supplier whose apply branch is picked by kind. It reports itself as dynamic whatever the
 * kind.
 */
package com.smaato.iabtcf.utils;

import java.util.function.Function;

/**
 * Field function whose behaviour is selected by {@code kind}.
 */
public final class DynamicLengthSuppliers implements LengthSupplier {

    public final int kind;

    public DynamicLengthSuppliers(int i) {
        kind = i;
    }

    @Override
    public final boolean isDynamic() {

        // All four cases return true, so kind changes only what apply does.
        switch (kind) {

            case 0:
                return true;

            case 1:
                return true;

            case 2:
                return true;

            default:
                return true;

        }
    }

    public final Function andThen(Function function) {
        int type = kind;
        return LengthSupplier.super.andThen(function);
    }

    @Override
    public final Object apply(Object o) {

        // Every branch rejects a non-null argument with ClassCastException. For a null argument,
        // kinds 0, 2 and any other value read the offset of one fixed FieldDefs field.
        switch (kind) {

            case 0:

                if (o == null) {
                    FieldDefs.PPTC_NUM_CUSTOM_PURPOSES.getOffset(null);
                    throw null;
                }
                throw new ClassCastException();

            case 1:

                if (o != null) {
                    throw new ClassCastException();
                }
                // Kind 1 is the one branch that returns a value: the length of
                // PPTC_CUSTOM_PURPOSES_CONSENT, read on each call and stored nowhere here.
                return FieldDefs.PPTC_CUSTOM_PURPOSES_CONSENT.getLength(null);

            case 2:

                if (o == null) {
                    FieldDefs.V1_PPC_NUMBER_CUSTOM_PURPOSES.getOffset(null);
                    throw null;
                }
                throw new ClassCastException();

            default:

                if (o == null) {
                    FieldDefs.V1_VENDOR_IS_RANGE_ENCODING.getOffset(null);
                    throw null;
                }
                throw new ClassCastException();

        }

    }

    public final Function compose(Function function) {
        int type = kind;
        return LengthSupplier.super.compose(function);
    }

}
