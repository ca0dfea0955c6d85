/*
 * Ajax callback that ignores the response and only dereferences its TagManager owner, so a null
 * owner throws a NullPointerException.
 */
package adapter;

import com.melvodex.base.network.action.MelvodexAjaxAction;

public final class NoopCallback extends MelvodexAjaxAction.ActionCallBack {
    public final TagManager owner;

    public NoopCallback(TagManager owner) {
        this.owner = owner;
    }

    @Override
    public void actionCallBack(Object result) {
        owner.getClass();
    }
}
