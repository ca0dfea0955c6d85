/*
 * Carries the forum status and Android context that the message subscribers pass to the engine.
 */
package app.forum.request;

import android.content.Context;

import com.melvodex.base.forum.ForumStatus;

public final class ForumRequestParams {
    public ForumStatus forumStatus;
    public Context context;
}
