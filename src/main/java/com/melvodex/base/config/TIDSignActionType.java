package com.melvodex.base.config;

/**
 * How the user signed in to the vendor id; stored by name in the prefs.
 */
public enum TIDSignActionType {
    SIGN_IN,
    SIGN_UP,
    SILENT_SIGNUP,
    FACEBOOK_CONNECT,
    GOOGLE_CONNECT
}
