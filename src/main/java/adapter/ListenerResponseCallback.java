/*
 * Hands every raw reply to the given ResponseDispatcher, whose listener then gets the parsed
 * response, or null when parsing fails.
 */
package adapter;

import com.melvodex.base.network.action.MelvodexAjaxAction;

public final class ListenerResponseCallback extends MelvodexAjaxAction.ActionCallBack {

    public final ResponseDispatcher listener;

    public ListenerResponseCallback(ResponseDispatcher listener) {
        this.listener = listener;
    }

    @Override
    public void actionCallBack(Object response) {
        ResponseDispatcher.dispatchResponse(listener, response);
    }
}
