package com.melvodex.base.util;

/**
 * Base64 of the account data the vendor's services exchange.
 */
public class Base64 {

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
