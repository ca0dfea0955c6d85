/*
 * Extends the callback interface with a single-retry flag, a SAX-call flag and a hook for a failed
 * retry.
 */
package com.melvodex.base.network.engine;

public interface TryTwiceCallBackInterface<K> extends CallBackInterface<K> {

    void setTryTwice(boolean tryTwice);

    boolean getTryTwice();

    boolean getSaxCall();

    void  setSaxCall(boolean sax);

    void tryFailed(String methodName);
}
