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
    public volatile Integer cachedEnd;
    public final int kind;
    public final FieldDefs field;
    /**
     * dynamicKnown records that dynamic already holds the result of isDynamic(). This lets
     * isDynamic() run once per instance.
     */
    public volatile boolean dynamicKnown;
    public volatile boolean dynamic;

    public CachedFieldEnd(FieldDefs defs, int i) {
        this.kind = i;
        this.field = defs;
        this.dynamicKnown = false;
        this.dynamic = false;
    }

    @Override
    public final boolean isDynamic() {

        switch (kind) {

            case 0: return field.isDynamic();

            default:

                // Any kind other than 0 reads the preceding field, so the field must not be the
                // first one. Ordinal 0 would index -1 and throw.
                final FieldDefs fieldDefs = FieldDefs.values()[field.ordinal() - 1];
                return fieldDefs.isDynamic();

        }
    }

    public final Function andThen(Function function) {
        return LengthSupplier.super.andThen(function);
    }

    @Override
    public final Object apply(Object o) {

        if (o == null) {

            // The flags are volatile but not locked, so two threads may both evaluate isDynamic()
            // before dynamicKnown is set.
            if (!dynamicKnown) {
                dynamic = isDynamic();
                dynamicKnown = true;
            }

            if (dynamic) {
                return computeEnd();
            } else {
                // For example, offset 10 and length 6 give an end of 16, which is stored in
                // cachedEnd and returned on later calls.
                if (cachedEnd == null) {
                    cachedEnd = computeEnd();
                }
                return cachedEnd;
            }

        } else {
            throw new ClassCastException();
        }
    }

    public final Integer computeEnd() {

        switch (kind) {

            case 0:

                return field.getLength(null) + field.getOffset(null);

            default:
            final FieldDefs fieldDefs = FieldDefs.values()[field.ordinal() - 1];

            return fieldDefs.getLength(null) + fieldDefs.getOffset(null);

        }

    }

    public final Function compose(Function function) {
        return LengthSupplier.super.compose(function);
    }
}
