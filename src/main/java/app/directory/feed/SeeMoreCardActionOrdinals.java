/*
 * Maps the ordinals of the "see more" card actions to case numbers 1 to 15 in a table filled once
 * by the static initializer. Any other CardActionName, including the HeadMore and MoreAction
 * constants used by the dismiss dialogs, reads 0.
 */
package app.directory.feed;

import com.syledor.tapatalkpro.directory.feed.CardActionName;

public abstract class SeeMoreCardActionOrdinals {
    /**
     * One slot per constant, indexed by ordinal(); no entry uses 0, so a slot left at 0 marks an
     * action that is not listed here.
     */
    public static final int[] $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName = new int[CardActionName.values().length];

    static {
        // Each entry has its own NoSuchFieldError catch, so a constant absent from the runtime
        // enum leaves its slot 0 without stopping the rest.
        try {
            // Global and per-forum trending see-more get different numbers (1 here, 2 next, 15 for
            // TrendingCard_Global_TrendingSeeMore), so a lookup tells them apart.
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.TrendingCard_Trending_Discussion_SeeMore.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.TrendingCard_Feed_ForumTrendingSeeMore.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            // New-articles see-more appears twice: 3 for the forum-feed constant and 4 for the
            // feed one.
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.TrendingCard_ForumFeed_NewArticles_SeeMore.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.TrendingCard_Feed_NewArticlesSeeMore.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.Forum_Feed_Most_RecentCard_SeeMoreAction.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.Forum_Feed_Subscribe_DiscussionCard_SeeMoreAction.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.Forum_Feed_Unread_DiscussionCard_SeeMoreAction.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.ForumNotificationCard_SeeMoreAction.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.ForumCurrentlyOnlineCard_SeeMoreAction.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.TrendingCard_ForumFeed_SubForum_SeeMoreAction.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.TrendingCard_ForumFeed_Subscribed_SubForum_SeeMoreAction.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.TrendingCard_ForumFeed_Notification_SeeMoreAction.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.TrendingCard_ForumFeed_Inbox_SeeMoreAction.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.TrendingCard_Feed_ForumFeed_Gallery_SeeMoreAction.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.TrendingCard_Global_TrendingSeeMore.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
    }
}
