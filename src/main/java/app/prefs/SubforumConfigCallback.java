/*
 * Receives the result of a forum config request for AllSubforumListActivity. On success, the
 * status is cached in ForumStatusFactory and stored on the activity. The activity then loads
 * recommended people, and a forum session is opened with both flags false. Errors are ignored.
 */
package app.prefs;

import com.syledor.tapatalkpro.settings.AllSubforumListActivity;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.ForumConfigHelper;
import com.melvodex.base.util.ForumStatusFactory;

import app.callbacks2.ActionDispatcher;

public final class SubforumConfigCallback implements ForumConfigHelper.ActionCallBack {

    public final AllSubforumListActivity activity;

    public SubforumConfigCallback(AllSubforumListActivity allSubforumListActivity) {
        activity = allSubforumListActivity;
    }

    @Override
    public final void getConfigSuccessBack(ForumStatus forumStatus) {
        // Caching happens before the null check, so the factory is called even with a null status.
        ForumStatusFactory.getInstance().addOrUpdateForumStatus(forumStatus);
        if (forumStatus == null) return;
        AllSubforumListActivity allSubforumListActivity = this.activity;
        allSubforumListActivity.forumStatus = forumStatus;
        allSubforumListActivity.loadRecommendPeople();
        ActionDispatcher sessionHelper = allSubforumListActivity.subforumRequest;
        AllSubforumListActivity sessionActivity = allSubforumListActivity.activity;

        ForumStatus activityStatus = allSubforumListActivity.forumStatus;
        // Calling getClass() only makes a null subforumRequest throw before the static
        // openForumSession call.
        sessionHelper.getClass();
        ActionDispatcher.openForumSession(sessionActivity, activityStatus, false, false);
    }

    @Override
    public final void getConfigErrorBack(int errorCode, String errorMsg) {}
}
