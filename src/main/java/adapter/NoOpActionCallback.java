/*
 * Callback that accepts any reply and does nothing with it.
 */
package adapter;

import com.melvodex.base.network.action.MelvodexAjaxAction;

public final class NoOpActionCallback extends MelvodexAjaxAction.ActionCallBack {

    public NoOpActionCallback() { }

    @Override
    public void actionCallBack(Object result) { }
}
