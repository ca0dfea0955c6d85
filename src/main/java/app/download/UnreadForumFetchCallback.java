package app.download;

import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.GetMelvodexForumsAction;
import com.melvodex.base.util.ForumConfigHelper;

import java.util.ArrayList;

/**
 * Only the first forum found is used: its status is loaded with a login attempt, and the thread
 * then opens at its first unread post. With no forum the progress dialog is closed.
 */
public final class UnreadForumFetchCallback implements GetMelvodexForumsAction.GetForumsCallback {
    public final TopicActionHandler owner;

    public UnreadForumFetchCallback(TopicActionHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void callback(ArrayList forums) {
        if (forums != null && forums.size() > 0) {
            MelvodexForum forum = (MelvodexForum) forums.get(0);
            new ForumConfigHelper(owner.activity, forum).getForumStatusAndTryLogin(true, new UnreadForumLoginCallback(owner));
        } else {
            owner.progressDialog.dismiss();
        }
    }
}
