/*
 * Int codes for how a screen was reached, plus a source-only From marker annotation.
 */
package com.melvodex.base.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class IntentFrom {
    public static final int NORMAL = 0;
    public static final int SCHEME_LINK = 1;
    public static final int PUSH = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface From{}
}
