// Stand-in for the okhttputils library (com.zhy.http.okhttp.utils.Exceptions), which no registry serves under this name.
package com.zhy.http.okhttp.utils;

public class Exceptions {
    public static void illegalArgument(String msg, Object... params) {
        throw new IllegalArgumentException(String.format(msg, params));
    }
}
