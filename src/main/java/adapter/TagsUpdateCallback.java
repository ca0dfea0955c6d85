/*
 * Callback for the tag update POST; its handler ignores the result and only dereferences the
 * owning TagManager.
 */
package adapter;

import com.melvodex.base.network.action.MelvodexAjaxAction;

public final class TagsUpdateCallback extends MelvodexAjaxAction.ActionCallBack {
    public final TagManager owner;

    public TagsUpdateCallback(TagManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void actionCallBack(Object result) {
        owner.getClass();
    }
}
