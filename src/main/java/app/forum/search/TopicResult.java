/*
 * Pairs a topic with a list of items.
 */
package app.forum.search;

import com.melvodex.postlib.model.Topic;

import java.util.ArrayList;

public final class TopicResult {
    public ArrayList items;
    public Topic topic;

    public TopicResult() {
    }
}
