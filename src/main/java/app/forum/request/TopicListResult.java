/*
 * Topic-list outcome. processTopicResult reads its inherited result flag and raw topic list to
 * decide on the photo step.
 */
package app.forum.request;

import com.melvodex.base.network.action.ForumBaseAction;

import java.util.ArrayList;

public final class TopicListResult extends ForumBaseAction.ForumResult {
    public String message;
    public int page;
    public ArrayList topics;
}
