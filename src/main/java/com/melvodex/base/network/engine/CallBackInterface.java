/*
 * Receiver for engine results that also carries a cancel flag and a dialog-update hook keyed by an
 * int code.
 */
package com.melvodex.base.network.engine;

public interface CallBackInterface<K> {

    public boolean isOpCancel();

    public void setOpCancel(boolean isOpCancel);

    public void updateSubclassDialog(int what);

    public void callBack(EngineResponse<K> response);
}
