/*
 * Receives the result of a forum config request for a ForumSubscribeHelper. An error message is
 * shown as a short toast on the helper's activity. A non-null status replaces the helper's
 * forumStatus and, when that status is logged in, starts the subforum subscribe prompt for the
 * stored forum id.
 */
package app.thread;

import android.widget.Toast;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.ForumConfigHelper;

public final class ForumConfigCallback implements ForumConfigHelper.ActionCallBack {
    public final ForumSubscribeHelper owner;
    public final String forumId;

    public ForumConfigCallback(ForumSubscribeHelper forumSubscribeHelper, String str) {
        this.owner = forumSubscribeHelper;
        this.forumId = str;
    }

    @Override
    public final void getConfigErrorBack(int i, String str) {
        Toast.makeText(this.owner.activity, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void getConfigSuccessBack(ForumStatus forumStatus) {
        if (forumStatus != null) {
            ForumSubscribeHelper forumSubscribeHelper = this.owner;
            // This is stored before the prompt because promptSubforumSubscribe reads forumStatus
            // for the lite-mode check, the subforum lookup and the pref key.
            forumSubscribeHelper.forumStatus = forumStatus;
            if (forumSubscribeHelper.forumStatus.isLogin()) {
                this.owner.promptSubforumSubscribe(this.forumId);
            }
        }
    }
}
