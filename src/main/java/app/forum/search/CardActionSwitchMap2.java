/*
 * Maps each CardActionName ordinal to a case number from 1 to 5 for the five discussion-card
 * actions, and every other ordinal stays 0. The array is sized from the enum when the class loads.
 * Each assignment is guarded, so a constant missing from the loaded enum leaves its slot at 0
 * instead of failing initialization.
 */
package app.forum.search;

import com.syledor.tapatalkpro.directory.feed.CardActionName;

public abstract class CardActionSwitchMap2{

    public static final int[] $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName = new int[CardActionName.values().length];

    static {
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.DiscussionCard_ReplyArea_ClickAction.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.DiscussionCard_ItemClickAction.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.DiscussionCard_MoreAction.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.DiscussionCard_ReplyArea_OpenProfileAction.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.DiscussionCard_UserHeaderIconClickAction.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }

    public CardActionSwitchMap2(){
    }
}
