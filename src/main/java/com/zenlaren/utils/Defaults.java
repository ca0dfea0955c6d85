package com.zenlaren.utils;

import kotlin.e;

public final class Defaults implements DefaultsProvider {
    public static final Defaults instance;
    
    public static final kotlin.c_2 lazyHelper;
    
    static {
        // Static initialization runs once per class loader, so every reader sees this single
        // object.
        instance = new Defaults();
        // Lazily computed value; the initializer variant is selected by the argument
        lazyHelper = e.b(new com.zenlaren.InitializerLambda(1));
    }
}
