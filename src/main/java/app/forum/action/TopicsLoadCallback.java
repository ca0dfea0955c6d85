/*
 * Receives topic load results for a SubforumFragment and feeds them back into its topic lists and
 * its message loop. Announcement results are flagged and appended, and code 3 is then posted.
 * Sticky results are appended, and code 1 is then posted, which starts the announcement step.
 */
package app.forum.action;

import com.melvodex.base.util.CollectionUtil;
import com.melvodex.postlib.model.Topic;

import app.feed2.FeedUserNames;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Result callbacks for topic loads:
 * kind 0 -> announcement load
 * other kinds -> sticky topic load
 */
public final class TopicsLoadCallback {

    public final int kind;
    public final SubforumFragment owner;

    public TopicsLoadCallback(SubforumFragment fragment, int kind) {
        this.kind = kind;
        this.owner = fragment;
    }

    /**
     * Announcement result: mark and append to announcements list, send message 3.
     * Sticky result: append to stickyAnnouncements, send message 1.
     */
    public final void onResult(FeedUserNames callback) {
        switch (this.kind) {
            case 0: {
                SubforumFragment state = owner;
                // Topics are drawn from the result with extractPrefixes; each is flagged as an
                // announcement before it is added.
                ArrayList items = SubforumFragment.extractPrefixes(state, callback, 12);
                if (!CollectionUtil.isEmpty(items)) {
                    Iterator iter = items.iterator();
                    while (iter.hasNext()) {
                        ((Topic) iter.next()).setAnn(true);
                    }
                    state.announcements.addAll(items);
                }
                // Code 3 is posted even when no topics came back, so the page still renders.
                state.refHolder.sendEmptyMessage(3);
            }
            break;
            default: {
                SubforumFragment state = owner;
                // A null result adds nothing but still posts code 1, so the load continues to the
                // announcement step.
                if (callback == null) {
                    state.refHolder.sendEmptyMessage(1);
                } else {
                    ArrayList items = SubforumFragment.extractPrefixes(state, callback, 13);
                    if (!CollectionUtil.isEmpty(items)) {
                        state.stickyAnnouncements.addAll(items);
                    }
                    state.refHolder.sendEmptyMessage(1);
                }
            }
            break;
        }
    }
}
