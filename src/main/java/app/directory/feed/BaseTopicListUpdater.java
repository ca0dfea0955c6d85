package app.directory.feed;

import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.postlib.model.Topic;
import com.syledor.tapatalkpro.directory.feed.CardActionName;

/**
 * Applies a topic change to a topic list (redrawList redraws, removeTopic removes or redraws a
 * topic, moveStuckTopic moves a stuck or unstuck one where a list keeps them apart), and tracks a
 * card tap in the feed (trackFeedCardTap) or on the forum home (trackForumHomeCardTap). The card
 * type is the card part of the action's name, e.g. "DiscussionCard".
 */
public abstract class BaseTopicListUpdater {

    public abstract void redrawList();

    public abstract void removeTopic(Topic topic, int type);

    // The lists here keep stuck topics in place; redrawList() redraws them.
    public boolean moveStuckTopic(Topic topic, boolean stick) {
        return false;
    }

    // A list that drops or keeps a topic on its own terms overrides this; true when handled.
    public boolean dropTopic(Topic topic) {
        return false;
    }

    private static String cardType(CardActionName action) {
        String name = action.name();
        int end = name.indexOf('_');
        return end > 0 ? name.substring(0, end) : name;
    }

    public static void trackFeedCardTap(CardActionName action, String position) {
        if (action != null) {
            MelvodexTracker.getInstance().recordFeedCardTypeAndPosition(cardType(action), position);
        }
    }

    public static void trackForumHomeCardTap(CardActionName action, String position) {
        if (action != null) {
            MelvodexTracker.getInstance().trackForumHomeTrendingClick(cardType(action), position);
        }
    }
}
