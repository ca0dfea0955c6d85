/*
 * Pairs an application context, taken from the given activity, with a ForumStatus for the blog
 * request callbacks to read.
 */
package app.forum.request;

import android.app.Activity;
import android.content.Context;

import com.melvodex.base.forum.ForumStatus;

public final class BlogContext {
    public final Context context;
    public final ForumStatus forumStatus;

    public BlogContext(Activity activity, ForumStatus forumStatus) {
        this.context = activity.getApplicationContext();
        this.forumStatus = forumStatus;
    }
}
