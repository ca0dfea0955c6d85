/*
 * An ajax callback that ignores whatever result it receives.
 */
package app.emailinvite;

import com.melvodex.base.network.action.MelvodexAjaxAction;

public final class NoOpCallBack extends MelvodexAjaxAction.ActionCallBack {

    @Override
    public final void actionCallBack(Object returnInfo) {
    }
}
