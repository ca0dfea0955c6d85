package app.forum;

import android.content.Context;

import com.melvodex.base.forum.ForumStatus;

/**
 * What a private-message box load needs: the screen's context, the forum and which box (refresh is
 * true for the inbox, false for the sent box). target carries the helper that parses the answer
 * when the request is used for a PM action.
 */
public final class PmRequest {
    public final Context context;
    public final ForumStatus forum;
    public final boolean refresh;
    public Object target;

    public PmRequest(Context context, ForumStatus forum, boolean inbox) {
        this.context = context;
        this.forum = forum;
        this.refresh = inbox;
    }
}
