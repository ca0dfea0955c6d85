/*
 * Receives the result of a forum config fetch for CreateTopicActivity and closes its progress
 * indicator on both paths. An error is shown as a short toast, and its code is not used. On
 * success, a non-null status replaces the activity's status and is registered with the shared
 * factory. Then either login starts or the screen loads.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import android.widget.Toast;

import app.login.ForumLoginFlow;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.ForumConfigHelper;
import com.melvodex.base.util.ForumStatusFactory;

public final class ForumConfigCallback implements ForumConfigHelper.ActionCallBack {

    public final CreateTopicActivity activity;

    @Override
    public final void getConfigErrorBack(int code, String msg) {
        this.activity.closeProgress();
        Toast.makeText(this.activity.self, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void getConfigSuccessBack(ForumStatus forumStatus) {
        CreateTopicActivity activity = this.activity;
        activity.closeProgress();
        // A null status leaves the activity as it was, apart from the closed progress indicator.
        if (forumStatus == null) {
            return;
        }
        activity.forumStatus = forumStatus;
        ForumStatusFactory instance = ForumStatusFactory.getInstance();
        ForumStatus currentStatus = activity.forumStatus;
        // The status is registered with the shared factory so that other lookups for this forum
        // get the updated status.
        instance.addOrUpdateForumStatus(currentStatus);
        // Guests of forums that are not isTtg are sent to login, and the method returns before
        // initData. Loading and the permission check therefore do not run on this path.
        if (!activity.forumStatus.isLogin() && !activity.forumStatus.melvodexForum.isTtg()) {
            new ForumLoginFlow(activity.self).login(activity.forumStatus, null);
            return;
        }
        activity.updateViews();
        activity.initData();
        activity.checkPostPermission(activity.subforum);
    }

    public ForumConfigCallback(CreateTopicActivity createTopicActivity) {
        this.activity = createTopicActivity;
    }
}
