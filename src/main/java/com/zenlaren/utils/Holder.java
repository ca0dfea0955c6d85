/*
 * Keeps a single Holder instance, created once at class initialization.
 */
package com.zenlaren.utils;

public final class Holder {
    public static final Holder instance;
    
    static {
        instance = new Holder();
    }
}
