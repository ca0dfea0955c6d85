/*
 * Pairs a forum with the application context of the given context; the context must be non-null.
 */
package adapter;

import android.content.Context;

import com.melvodex.base.forum.ForumStatus;

public final class ForumContextHolder {

    public final ForumStatus forum;
    public final Context appContext;

    public ForumContextHolder(Context ctx, ForumStatus forum) {
        this.forum = forum;
        this.appContext = ctx.getApplicationContext();
    }
}
