/*
 * Forwards each raw reply to ResponseDispatcher, which parses it and passes the result, or null,
 * to its listener.
 */
package adapter;

import com.melvodex.base.network.action.MelvodexAjaxAction;

public final class ListenerDelegateCallback extends MelvodexAjaxAction.ActionCallBack {

    public final ResponseDispatcher listener;

    public ListenerDelegateCallback(ResponseDispatcher listener) {
        this.listener = listener;
    }

    @Override
    public void actionCallBack(Object response) {
        ResponseDispatcher.dispatchResponse(listener, response);
    }
}
