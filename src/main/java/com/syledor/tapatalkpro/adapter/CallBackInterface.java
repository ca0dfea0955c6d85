package com.syledor.tapatalkpro.adapter;

import java.util.ArrayList;

/**
 * Callback of the older engines (MelvodexEngine, MelvodexJsonEngine in com.syledor.tapatalkpro.util).
 * The result list holds the method name or url, the reply (or an error text) and a Boolean
 * success flag.
 */
public interface CallBackInterface {
    void callBack(ArrayList result);

    void updateSubclassDialog(int type);

    boolean isOpCancel();

    void setOpCancel(boolean isOpCancel);
}
