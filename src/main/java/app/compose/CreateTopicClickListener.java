/*
 * Closes the dialog, then opens the topic composer using state captured when the listener was
 * built. It builds a prefix list from the FeedUserNames users and picks one of two
 * CreateTopicActivity entry points by mode. The clicked item index is passed through to either
 * entry point.
 */
package app.compose;

import android.app.Activity;
import android.content.DialogInterface;

import app.feed2.FeedUserNames;
import app.forum.action.SubforumFragment;

import com.syledor.tapatalkpro.activity.forum.newtopic.CreateTopicActivity;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.forum.ForumStatus;

import java.util.ArrayList;

public final class CreateTopicClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final FeedUserNames feedUserNames;
    /**
     * Only the value 1 selects startCreateTopic, the sole path that receives lock; any other value
     * is forwarded as the mode argument of startCreateTopicForMode.
     */
    public final int mode;
    public final ForumStatus forumStatus;
    public final boolean lock;
    public final Subforum subforum;

    public CreateTopicClickListener(int i, Activity activity, Subforum subforum, ForumStatus forumStatus, FeedUserNames feedUserNames, boolean lock) {
        this.activity = activity;
        this.feedUserNames = feedUserNames;
        this.mode = i;
        this.forumStatus = forumStatus;
        this.lock = lock;
        this.subforum = subforum;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // The list is rebuilt on every click, so it reflects the users held at click time rather
        // than at construction.
        ArrayList buildPrefixList = SubforumFragment.buildPrefixList(this.activity, this.feedUserNames.getUsers(), true);
        FeedUserNames feedUserNames = this.feedUserNames;
        int mode = this.mode;
        ForumStatus forumStatus = this.forumStatus;
        boolean lock = this.lock;
        Subforum subforum = this.subforum;
        if (1 == mode) {
            // Both branches pass the same locked flag from feedUserNames, the prefix list and the
            // clicked index i.
            CreateTopicActivity.startCreateTopic(this.activity, forumStatus, lock, subforum, feedUserNames.locked, buildPrefixList, i);
        } else {
            CreateTopicActivity.startCreateTopicForMode(this.activity, forumStatus, subforum, feedUserNames.locked, buildPrefixList, i, mode);
        }
    }
}
