/*
 * Maps four discussion-card actions to small case numbers so a switch over card actions can branch
 * on them. The array is indexed by each constant's ordinal and holds 1 to 4 for the listed
 * actions; every other action keeps 0.
 */
package app.forum.home;

import com.syledor.tapatalkpro.directory.feed.CardActionName;

public abstract class TabSwitchMap {

    /**
     * Sized to the full constant count so any ordinal is a valid index.
     */
    public static final int[] $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName = new int[CardActionName.values().length];

    static {
        // Each mapping is set in its own try, so if one constant is absent at run time only that
        // entry stays 0 and the remaining mappings are still filled.
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.DiscussionCard_ItemClickAction.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.DiscussionCard_MoreAction.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.DiscussionCard_UserHeaderIconClickAction.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.DiscussionCard_MarkRead.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
