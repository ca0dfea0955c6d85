/*
 * Holds a feed entry's summary fields and a user list that is created on first use.
 * pickDisplayName chooses which name a feed topic shows. It checks like and thank feeds first,
 * then subscription feeds, then user feeds, and finally falls back through the author name and
 * then the last-poster names.
 */
package app.feed2;

import com.melvodex.base.util.StringUtil;
import com.melvodex.postlib.model.Topic;

import java.util.ArrayList;

public final class FeedUserNames {
    public ArrayList entries;
    public int count;
    public String title;
    public long timestamp;
    public String subtitle;
    public ArrayList users;
    public boolean hidden;
    public boolean pinned;
    public boolean sticky;
    public boolean locked;
    public String suffix;

    public FeedUserNames() {
        this.users = null;
        this.suffix = "";
    }

    public static String pickDisplayName(Topic topic) {
        if ("like_post".equals(topic.getFeedType())
                || "thank_post".equals(topic.getFeedType())) {
            // For like and thank feeds, the tt user name is used unless it is empty or the topic
            // is a forum feed topic. Otherwise the follow user name is returned, even if that name
            // is empty.
            if (!StringUtil.isEmpty(topic.getTtUserName())
                    && !topic.isForumFeedTopic()) {
                return topic.getTtUserName();
            }

            return topic.getFollowUserName();
        } else if ("subscribe_forum".equals(topic.getFeedType())
                || "subscribe_topic".equals(topic.getFeedType())) {

            if (!StringUtil.isEmpty(topic.getLastPosterDisplayName())) {

                return topic.getLastReplyAuthorName();
            }
            return topic.getAuthorName();
        } else if (topic.isUserFeedTopic()
                && topic.getTtAuid() > 0
                && !StringUtil.isEmpty(topic.getTtUserName())) {
            // User feed topics use the tt user name only when the tt user id is positive and the
            // name is non-empty. Other topics fall through to the author display-or-user name,
            // then the last-poster display name, then the last-poster name.
            return topic.getTtUserName();
        } else if (StringUtil.notEmpty(topic.getAuthorDisplayNameOrUserName())) {
            return topic.getAuthorDisplayNameOrUserName();
        } else if (!StringUtil.isEmpty(topic.getLastPosterDisplayName())) {
            return topic.getLastPosterDisplayName();
        } else {
            return topic.getLastPosterName();
        }
    }

    /**
     * The list is created on the first call, so callers never get null, even though the
     * constructor leaves users null.
     */
    public final ArrayList getUsers() {
        if (this.users == null) {
            this.users = new ArrayList();
        }

        return this.users;
    }
}
