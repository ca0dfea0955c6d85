/*
 * An rx error action that ignores the Throwable and opens the compose editor through
 * ComposeTopicLauncher.launchComposeWithPermission. The constructor stores host, forum status and
 * subforum as plain Objects, and call casts them back according to kind. Kind 17 expects a
 * GroupSearchSubforumToComposeTopicActivity host and kind 18 a TKSelectForumToComposeTopicActivity
 * host.
 */
package com.applovin.impl;

import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.forum.ForumStatus;
import com.syledor.tapatalkpro.directory.topic.GroupSearchSubforumToComposeTopicActivity;
import com.syledor.tapatalkpro.directory.topic.TKSelectForumToComposeTopicActivity;

import app.compose.ComposeTopicLauncher;
import rx.functions.Action1;

/**
 * 17 and 18: the subforum's posting rules could not be fetched, so the editor opens without them,
 * from the subforum search (17, with its channel and share flag) or the forum picker (18).
 */
public final class ComposeWithoutRulesAction implements Action1<Throwable> {
    public final int kind;
    public final Object host;
    public final Object forumStatus;
    /**
     * These must already be the classes the matching case casts to, or call throws
     * ClassCastException when the error arrives.
     */
    public final Object subforum;

    public ComposeWithoutRulesAction(Object host, int kind, Object forumStatus, Object subforum) {
        this.kind = kind;
        this.host = host;
        this.forumStatus = forumStatus;
        this.subforum = subforum;
    }

    @Override
    public void call(Throwable error) {
        // Any kind other than 17 or 18 falls to default, and nothing is launched.
        switch (kind) {
            case 17: {
                GroupSearchSubforumToComposeTopicActivity activity = (GroupSearchSubforumToComposeTopicActivity) host;
                // Kind 17 takes the channel and share flag from the search screen, while kind 18
                // passes 0 and false.
                ComposeTopicLauncher.launchComposeWithPermission(activity.getComposeChannel(), activity, (Subforum) subforum,
                        (ForumStatus) forumStatus, null, activity.isShare());
                return;
            }
            case 18:
                ComposeTopicLauncher.launchComposeWithPermission(0, (TKSelectForumToComposeTopicActivity) host, (Subforum) subforum,
                        (ForumStatus) forumStatus, null, false);
                return;
            default:
        }
    }
}
