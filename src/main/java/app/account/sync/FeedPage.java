package app.account.sync;

import java.util.ArrayList;

/**
 * Parsed result of one feed page: unread count and list of items
 * (Topic / FeedRecommendDataModel / FollowForumViewModel / String type).
 */
public final class FeedPage {
    public int unreadCount;
    /**
     * Element types are mixed, so callers check each element's type before use.
     */
    public ArrayList<Object> items = new ArrayList<>();
    public boolean lastPage;
    /** Feed score (or timestamp) of the last parsed item. */
    public String feedScore;
}
