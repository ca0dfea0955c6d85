/*
 * Callback that discards every reply; LikeRequest passes it so the like's result is ignored.
 */
package adapter;

import com.melvodex.base.network.action.MelvodexAjaxAction;

public final class VoidActionCallback extends MelvodexAjaxAction.ActionCallBack {

    public VoidActionCallback() { }

    @Override
    public void actionCallBack(Object result) { }
}
