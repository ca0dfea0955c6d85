package com.smaato.iabtcf.utils;

import java.util.function.Function;

/**
 * Computes the end of a field, its offset plus its length. Kind 0 uses the field itself, any other
 * kind the field declared before it. The end is cached unless the field is dynamic.
 */
public final class CachedFieldEnd implements LengthSupplier, OffsetSupplier, Function {

    /**
     * Cached end, filled on the first apply when the result is not dynamic.
     */
    public volatile Integer d;
    public final int e;
    public final FieldDefs f;
    /**
     * b records that c already holds the result of isDynamic(). This lets isDynamic() run once per instance.
     */
    public volatile boolean b;
    public volatile boolean c;

    public CachedFieldEnd(FieldDefs defs, int i) {
        this.e = i;
        this.f = defs;
        this.b = false;
        this.c = false;
    }

    @Override
    public final boolean isDynamic() {

        switch (e) {

            case 0: return f.isDynamic();

            default:

                // Any kind other than 0 reads the preceding field, so f must not be the first
                // field. Ordinal 0 would index -1 and throw.
                final FieldDefs fieldDefs = FieldDefs.values()[f.ordinal() - 1];
                return fieldDefs.isDynamic();

        }
    }

    public final Function andThen(Function function) {
        return LengthSupplier.super.andThen(function);
    }

    @Override
    public final Object apply(Object o) {

        if (o == null) {

            // The flags are volatile but not locked, so two threads may both evaluate isDynamic() before b
            // is set.
            if (!b) {
                c = isDynamic();
                b = true;
            }

            if (c) {
                return b();
            } else {
                // For example, offset 10 and length 6 give an end of 16, which is stored in d and
                // returned on later calls.
                if (d == null) {
                    d = b();
                }
                return d;
            }

        } else {
            throw new ClassCastException();
        }
    }

    public final Integer b() {

        switch (e) {

            case 0:

                return f.getLength(null) + f.getOffset(null);

            default:
            final FieldDefs fieldDefs = FieldDefs.values()[f.ordinal() - 1];

            return fieldDefs.getLength(null) + fieldDefs.getOffset(null);

        }

    }

    public final Function compose(Function function) {
        return LengthSupplier.super.compose(function);
    }
}
