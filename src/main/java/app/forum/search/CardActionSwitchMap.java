/*
 * Maps each card action constant's ordinal to a small case number for a switch: reply-area click
 * 1, item click 2, open profile 3, and every other ordinal stays 0. Each entry has its own try, so
 * a constant missing at run time raises NoSuchFieldError and only leaves its own slot at 0.
 */
package app.forum.search;

import com.syledor.tapatalkpro.directory.feed.CardActionName;

public abstract class CardActionSwitchMap
{
    public static final int[] $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName = new int[CardActionName.values().length];

    static {
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.DiscussionCard_ReplyArea_ClickAction.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            ;
        }

        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.DiscussionCard_ItemClickAction.ordinal()] = 2;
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
