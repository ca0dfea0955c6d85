/*
 * Static lookup table that turns each listed CardActionName constant into a case number from 1 to
 * 35. The static initializer fills it once, when the class is first used, and every constant not
 * listed keeps the default 0. Lookups index it with a constant's ordinal(), so the numbers
 * assigned here and the code that reads them must agree.
 */
package app.directory.feed;

import com.syledor.tapatalkpro.directory.feed.CardActionName;

public abstract class FeedCardActionOrdinals {
    /**
     * Sized by values().length so every ordinal is a valid index; an enum of 120 constants, for
     * instance, gives indices 0 to 119.
     */
    public static final int[] $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName = new int[CardActionName.values().length];

    static {
        // Each assignment has its own try: if the CardActionName present at run time lacks that
        // constant, the reference throws NoSuchFieldError, that slot stays 0 and the remaining
        // entries still load instead of class initialisation failing.
        try {
            // Worked case: if TrendingCard_Group_Card_ViewAll had ordinal 5, slot 5 would hold 1
            // and a lookup for that action yields case 1.
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.TrendingCard_Group_Card_ViewAll.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.TrendingCard_Group_Card_NUM_30_More.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Numbers follow the order of the entries, not the ordinals, so inserting an entry
            // means renumbering those after it and anything that reads them.
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.FindFriendCard_GetStartAction.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.FeedFollowForumCard_FollowAction.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.FeedFollowForumCard_ItemClickAction.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.FeedLikePhotoCard_ItemClickAction.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.DiscussionCard_ItemClickAction.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            // With DiscussionCard_MoreAction at 9, these are the only MoreAction constants here;
            // the dismiss actions handled by CardDismissListener all read 0 from this table.
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.FeedFollowForumCard_MoreAction.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.DiscussionCard_MoreAction.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.FeedPersonalizeMelvodexCard_PersonalizeAction.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.DiscussionCard_ReplyArea_ClickAction.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.DiscussionCard_UserHeaderIconClickAction.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.DiscussionCard_ForumHeaderIconClickAction.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.TrendingCard_Group_Card_Open_MelvodexForum.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.TrendingCard_Group_Card_Add_More.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.TrendingCard_Group_Card_Get_Started.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.GalleryCard_Group_Logo_Clicked.ordinal()] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.FeedQuickAction_CreateGroup.ordinal()] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.FeedQuickAction_CreateMsg.ordinal()] = 19;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.FeedQuickAction_CreateTopic.ordinal()] = 20;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.FeedQuickAction_CreatePhoto.ordinal()] = 21;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Kept distinct from FeedPersonalizeMelvodexCard_PersonalizeAction at 10, so a lookup
            // tells the forum-feed personalize action from the main-feed one.
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.ForumFeedPersonalizeMelvodexCard_PersonalizeAction.ordinal()] = 22;
        } catch (NoSuchFieldError e) {
        }
        try {
            // The cover-card entries are not contiguous: 23 to 27 here, but editGroup sits at 34
            // after the next-step entries 28 to 33, so a range test on 23 to 27 would miss it.
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.ForumFeedCoverCard_FollowAction.ordinal()] = 23;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.ForumFeedCoverCard_RegisterAction.ordinal()] = 24;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.ForumFeedCoverCard_LoginAction.ordinal()] = 25;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.ForumFeedCoverCard_JoinAction.ordinal()] = 26;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.ForumFeedCoverCard_OpenProfileAction.ordinal()] = 27;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.ForumFeedNextStep_AddLogo.ordinal()] = 28;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.ForumFeedNextStep_AddCover.ordinal()] = 29;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.ForumFeedNextStep_AddDescp.ordinal()] = 30;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.ForumFeedNextStep_AddWelcome.ordinal()] = 31;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.ForumFeedNextStep_NewTopic.ordinal()] = 32;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.ForumFeedNextStep_ShareContacts.ordinal()] = 33;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.ForumFeedCoverCard_editGroup.ordinal()] = 34;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Last entry, so 35 is the highest number; Forum_Feed_Donation_MoreAction is not
            // listed and reads 0.
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.Forum_Feed_Donation_Action.ordinal()] = 35;
        } catch (NoSuchFieldError e) {
        }
    }
}
