package com.smaato.iabtcf.utils;

import java.util.function.Function;

public interface OffsetSupplier extends Function {

    /**
     * Shared instance whose apply always throws.
     */
    UnsupportedOffset UNSUPPORTED = new UnsupportedOffset();

    /**
     * @return True if the result is dynamic and must not be cached.
     */
    boolean isDynamic();

}
