/*
 * Callback reporting async success with a result and its URL, or failure with a message.
 */
package com.melvodex.base.image;

public interface TkImageListener<R> {
    void onAsyncSuccess(R result, String url);

    void onAsyncFailed(String message);
}
