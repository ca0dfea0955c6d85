/*
 * Receives one page of parsed user topics or replies together with its success flag.
 */
package adapter;

import ads2.ThreadPageInfo;

public interface TopicListListener {
    void onTopicList(ThreadPageInfo info);
}
