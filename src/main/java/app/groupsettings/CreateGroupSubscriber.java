/*
 * Turns the single response of the create-group request started by CreateGroupClickAction into app
 * state. On a successful status it builds a forum from the response's forum object, saves and pins
 * it as an admin account, opens it with a join flag, clears the activity stack and broadcasts
 * list-update and end-of-creation events. A failed status shows the server description as a toast.
 * A null response or an error goes to NewGroupSettingsActivity.finishCreateForum.
 */
package app.groupsettings;

import android.os.Bundle;
import android.widget.Toast;

import app.onboarding.ActivityStack;
import app.download.ForumEventPoster;
import app.thread.ForumOpenIntentBuilder;

import com.syledor.tapatalkpro.forum.createforum.NewGroupSettingsActivity;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.SsoStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.parse.MelvodexForumParser;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.ProgressDialogUtil;

import rx.Subscriber;

public final class CreateGroupSubscriber extends Subscriber {
    public final CreateGroupClickAction parent;

    public CreateGroupSubscriber(CreateGroupClickAction parent) {
        this.parent = parent;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable e) {
        NewGroupSettingsActivity.finishCreateForum(this.parent.activity);
    }

    @Override
    public final void onNext(Object result) {
        MelvodexResponse response = (MelvodexResponse)result;
        NewGroupSettingsActivity activity = this.parent.activity;
        ProgressDialogUtil progressDialog = activity.progressDialog;
        // Closed before any branch, so it ends for success, failed status and null responses
        // alike.
        progressDialog.closeProgressDialog();
        MelvodexTracker.getInstance().trackEvent("Create Group Finish", MelvodexTracker.TrackerType.ALL);
        if (response != null) {
            if (response.isStatus()) {
                MelvodexForum forum = MelvodexForumParser.getForum((new JSONUtil(response.getData())).optJSONObject("forum"));
                forum.setSsoStatus(SsoStatus.ErrorStatus.SSO_SUCCESS_ADMIN);
                forum.setLiteForumId(2);
                TkAccountManager.getInstance().saveAccount(forum);
                Bundle extras = new Bundle();
                // The key is spelled craeted; whatever reads these extras must use the same
                // string.
                extras.putBoolean("join_to_craeted_forum", true);
                ForumOpenIntentBuilder builder = new ForumOpenIntentBuilder(activity.activity, forum);
                builder.extras = extras;
                // Started before ActivityStack.finishAll clears the screens of the creation flow.
                builder.start();
                TkForumDaoHelper.pinForum(forum.getId());
                ActivityStack.getInstance().finishAll();
                ForumEventPoster.postForumListUpdate();
                EventBusItem item = new EventBusItem("com.syledor.tapatalkpro.activity|end_create_forum");
                BaseEventBusUtil.post(item);
            } else {
                // The server's description is shown as given; the screen stays open so the user
                // can retry.
                Toast.makeText(activity.activity, response.getDescription(), Toast.LENGTH_SHORT).show();
            }
        } else {
            NewGroupSettingsActivity.finishCreateForum(activity);
        }

    }
}
