/*
 * Pairs the application context of any given Context with a ForumStatus for the conversation
 * loaders to use.
 */
package app.forum.request;

import android.content.Context;

import com.melvodex.base.forum.ForumStatus;

public final class ConversationContext {
    public final Context context;
    public final ForumStatus forumStatus;

    public ConversationContext(Context context, ForumStatus forumStatus) {
        this.context = context.getApplicationContext();
        this.forumStatus = forumStatus;
    }
}
