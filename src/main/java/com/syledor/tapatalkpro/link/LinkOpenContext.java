/*
 * Pairs an Android Context with a ForumStatus.
 */
package com.syledor.tapatalkpro.link;

import android.content.Context;

import com.melvodex.base.forum.ForumStatus;

public final class LinkOpenContext {
    public Context context;
    public ForumStatus forumStatus;
}
