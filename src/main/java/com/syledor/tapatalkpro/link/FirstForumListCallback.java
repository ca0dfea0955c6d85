/*
 * Hands the first forum of a fetched forum list to the ForumResultHandler, and null for a null or
 * empty list. The element is cast, so a list holding another type fails with ClassCastException.
 */
package com.syledor.tapatalkpro.link;

import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.GetMelvodexForumListAction;

import java.util.ArrayList;

public final class FirstForumListCallback implements GetMelvodexForumListAction.MelvodexForumListCallBack {
   public final ForumResultHandler listener;

    public FirstForumListCallback(ForumResultHandler listener) {
        this.listener = listener;
    }

    @Override
    public final void melvodexForumListCallBack(ArrayList arrayList) {
        if (arrayList != null && arrayList.size() > 0) {
            listener.onForumResolved((MelvodexForum) arrayList.get(0));
        } else {
            listener.onForumResolved(null);
        }
    }
}
