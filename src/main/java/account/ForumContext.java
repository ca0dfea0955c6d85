/*
 * Pairs a forum status with the host's application context, so holding this object does not keep
 * the host itself referenced.
 */
package account;

import android.content.Context;

import com.melvodex.base.forum.ForumStatus;

public final class ForumContext {

    public final ForumStatus forumStatus;
    public final Context appContext;

    public ForumContext(Context hostContext, ForumStatus mForumStatus) {
        forumStatus = mForumStatus;

        appContext = hostContext.getApplicationContext();
    }

}
