/*
 * Maps each card action constant's ordinal to a small case number for a switch: item click 1,
 * reply-area click 2, open profile 3, and every other ordinal stays 0. Each entry has its own try,
 * so a constant missing at run time only leaves its own slot at 0.
 */
package app.forum.search;

import com.syledor.tapatalkpro.directory.feed.CardActionName;

public abstract class CardActionSwitchMapAlt {
   public static final int[] $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName = new int[CardActionName.values().length];

   static {
      try {
         $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.DiscussionCard_ItemClickAction.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.DiscussionCard_ReplyArea_ClickAction.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.DiscussionCard_ReplyArea_OpenProfileAction.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
         ;
      }
   }
}
