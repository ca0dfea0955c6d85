/*
 * Ajax action callback that discards the result it is given.
 */
package app.account.entry;

import com.melvodex.base.network.action.MelvodexAjaxAction;

public final class EmptyActionCallBack extends MelvodexAjaxAction.ActionCallBack {
    @Override
    public final void actionCallBack(Object o) {
    }
}
