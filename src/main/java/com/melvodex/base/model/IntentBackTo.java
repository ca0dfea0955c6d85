/*
 * Int codes for where navigation returns, plus a BackTo marker annotation.
 */
package com.melvodex.base.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class IntentBackTo {
    public static final int NORMAL = 0;
    public static final int APP_HOME = 1;
    public static final int APP_HOME_FEED = 2;
    public static final int APP_HOME_SUBSCRIPTION = 3;
    public static final int APP_HOME_YOU = 4;
    public static final int APP_HOME_INBOX = 5;
    public static final int APP_HOME_FOLLOWING = 6;
    public static final int APP_TTID_GET_START = 7;
    public static final int FORUM_HOME = 16;          //back to forum home

    /**
     * SOURCE retention drops the annotation from class files, so nothing checks values at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BackTo{}
}
