/*
 * Receives the result of a forum lookup. When the list is non-empty, only its first entry is used,
 * cast to MelvodexForum. That forum's status is then loaded with a login attempt, and the pending
 * card action string is passed on to UnsubscribeCallback. A null or empty list does nothing.
 */
package app.feed;

import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.GetMelvodexForumsAction;
import com.melvodex.base.util.ForumConfigHelper;

import java.util.ArrayList;

public final class ForumLookupCallback implements GetMelvodexForumsAction.GetForumsCallback {
    public final FeedCardController holder;
    public final String action;
    @Override
    public final void callback(ArrayList result) {
        if (result != null && result.size() > 0) {
            MelvodexForum forum = (MelvodexForum) result.get(0);
            String c = action;
            FeedCardController fc = holder;
            ForumConfigHelper helper = new ForumConfigHelper(fc.activity, forum);
            UnsubscribeCallback act = new UnsubscribeCallback(fc, c);
            helper.getForumStatusAndTryLogin(true, act);
        }
    }
    public ForumLookupCallback(FeedCardController holder, String action) {
        this.holder = holder;
        this.action = action;
    }
}
