package app.analytics;

import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.forum.ForumStatus;

import java.util.HashMap;

/**
 * Screen views and paging events of the app's screens ("forum_topic_list", "feed", "login", ...),
 * sent to the app's tracker. With forumInfo the forum's id and name go along as parameters.
 */
public final class ForumAnalytics {

    private ForumAnalytics() {
    }

    public static void track(String name, boolean forumInfo) {
        track(name, null, forumInfo);
    }

    public static void track(String name, ForumStatus forumStatus, boolean forumInfo) {
        HashMap params = new HashMap();
        if (forumInfo && forumStatus != null) {
            params.put("forum_id", forumStatus.getForumId());
            params.put("forum_name", forumStatus.melvodexForum.getName());
        }
        MelvodexTracker.getInstance().trackEvent(name, params);
    }
}
