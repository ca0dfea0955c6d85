/*
 * Receives a forum list from GetMelvodexForumListAction and passes only its first forum to the
 * ForumResultHandler, or null when the list is null or empty, so the handler is called exactly
 * once per callback.
 */
package com.syledor.tapatalkpro.link;

import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.GetMelvodexForumListAction;

import java.util.ArrayList;

public final class FirstForumCallback implements GetMelvodexForumListAction.MelvodexForumListCallBack {
   public final ForumResultHandler listener;

   public FirstForumCallback(ForumResultHandler listener) {
      this.listener = listener;
   }

   @Override
   public final void melvodexForumListCallBack(ArrayList list) {
      boolean hasForum = false;
      ForumResultHandler handler = this.listener;
      if(list != null && list.size() > 0) {
         hasForum = true;
      }

      if(hasForum) {
         handler.onForumResolved((MelvodexForum)list.get(0));
      } else {
         handler.onForumResolved((MelvodexForum)null);
      }
   }
}
