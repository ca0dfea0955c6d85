/*
 * Action callback that ignores the result of a finished request.
 */
package app.feed;

import com.melvodex.base.network.action.MelvodexAjaxAction;

public final class NoOpActionCallBack extends MelvodexAjaxAction.ActionCallBack {

    @Override
    public final void actionCallBack(final Object o) {
    }
}
