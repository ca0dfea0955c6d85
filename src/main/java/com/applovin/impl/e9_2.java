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
public final class e9_2 implements Action1<Throwable> {
    public final int kind;
    public final Object b;
    public final Object c;
    public final Object d;

    public e9_2(Object b, int kind, Object c, Object d) {
        this.kind = kind;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    public void call(Throwable error) {
        switch (kind) {
            case 17: {
                GroupSearchSubforumToComposeTopicActivity activity = (GroupSearchSubforumToComposeTopicActivity) b;
                ComposeTopicLauncher.launchComposeWithPermission(activity.getComposeChannel(), activity, (Subforum) d,
                        (ForumStatus) c, null, activity.isShare());
                return;
            }
            case 18:
                ComposeTopicLauncher.launchComposeWithPermission(0, (TKSelectForumToComposeTopicActivity) b, (Subforum) d,
                        (ForumStatus) c, null, false);
                return;
            default:
        }
    }
}
