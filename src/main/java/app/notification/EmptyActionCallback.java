/*
 * Callback that ignores the server response of the request it is attached to.
 */
package app.notification;

import com.melvodex.base.network.action.MelvodexAjaxAction;

public final class EmptyActionCallback extends MelvodexAjaxAction.ActionCallBack {
    @Override
    public final void actionCallBack(Object response) {
        // Empty body
    }
}
