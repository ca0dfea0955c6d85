/*
 * Receives the result of a forum-config request for a SubforumLoader: an error clears the loader's
 * enabled flag so its run loads nothing, and success replaces the loader's forumStatus.
 */
package app.forum.browse;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.ForumConfigHelper;

public final class ForumConfigCallback implements ForumConfigHelper.ActionCallBack {
    public final SubforumLoader loader;

    public ForumConfigCallback(SubforumLoader subforumLoader) {
        this.loader = subforumLoader;
    }

    @Override
    public final void getConfigErrorBack(int i, String str) {
        this.loader.enabled = false;
    }

    @Override
    public final void getConfigSuccessBack(ForumStatus forumStatus) {
        this.loader.forumStatus = forumStatus;
    }
}
