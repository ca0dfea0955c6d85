/*
 * Callback whose handler does nothing, so the reply to its request is dropped.
 */
package adapter;

import com.melvodex.base.network.action.MelvodexAjaxAction;

public final class IgnoreActionCallback extends MelvodexAjaxAction.ActionCallBack {

    public IgnoreActionCallback() { }

    @Override
    public void actionCallBack(Object result) { }
}
