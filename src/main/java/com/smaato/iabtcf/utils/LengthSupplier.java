package com.smaato.iabtcf.utils;

import java.util.function.Function;

/**
 * A {@link Function} that can tell whether its result is dynamic.
 */
public interface LengthSupplier extends Function {

    /**
     * Each implementation here answers from its own fields, without calling apply.
     */
    boolean isDynamic();

}
