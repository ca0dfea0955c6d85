/*
 * Maps each CardActionName ordinal to a small case number for switch statements: item click 1,
 * more action 2, header icon click 3, with every other constant left at 0. Each assignment catches
 * NoSuchFieldError, so a constant missing from the enum at run time keeps its slot at 0 while the
 * other slots are still filled.
 */
package app.forum.action;

import com.syledor.tapatalkpro.directory.feed.CardActionName;

public abstract class CardActionOrdinals {
    public static final int[] $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName = new int[CardActionName.values().length];

    static {
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.DiscussionCard_ItemClickAction.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.DiscussionCard_MoreAction.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.DiscussionCard_UserHeaderIconClickAction.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
