/*
 * Callback that ignores every reply, for requests whose result is not used.
 */
package adapter;

import com.melvodex.base.network.action.MelvodexAjaxAction;

public final class EmptyActionCallback extends MelvodexAjaxAction.ActionCallBack {

    public EmptyActionCallback() { }

    @Override
    public void actionCallBack(Object obj) { }
}
