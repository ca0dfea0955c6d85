/*
 * Handles the server reply that comes before a new topic is created and decides what
 * CreateTopicActivity does next. With no reply it shows a network error. On success it copies the
 * posting flags and user list into the activity, refreshes its views and menu, and then either
 * continues, shows a permission error or starts login. Result reason 259 goes to the shared status
 * dialogs. Any other failure continues unless a named subforum forbids posting. Errors from the
 * stream are only printed, so the screen gets no feedback for them.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

import app.feed.ForumStatusDialogs;
import app.feed.ItemKey;
import app.feed2.FeedUserNames;
import app.login.ForumLoginFlow;

import rx.Subscriber;

public final class CreateTopicSubscriber extends Subscriber {

    public final CreateTopicActivity activity;

    @Override
    public final void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public final void onNext(Object o) {
        FeedUserNames userNames;
        EngineResponse er = (EngineResponse) o;
        CreateTopicActivity createTopicActivity = this.activity;
        if (er == null) {
            createTopicActivity.showError(createTopicActivity.self.getString(R.string.network_error));
            return;
        }
        // The reply is cast before the success check, so a reply of another class throws here,
        // outside the try.
        userNames = (FeedUserNames) er.getResponse(true);
        if (er.isSuccess()) {
            // If the reply holds no FeedUserNames, the exception is swallowed and the permission
            // check below uses the flags the activity already had.
            try {
                createTopicActivity.pinned = userNames.pinned;
                createTopicActivity.canPost = userNames.hidden;
                createTopicActivity.locked = userNames.locked;
                // The user list is filled only once, so a list set earlier is kept.
                if (createTopicActivity.users == null) {
                    createTopicActivity.users = userNames.getUsers();
                }
                createTopicActivity.sticky = userNames.sticky;
                createTopicActivity.updateViews();
                createTopicActivity.refreshPostOptions();
                createTopicActivity.invalidateOptionsMenu();
            } catch (Exception ignored) {
            }
            // Posting blocked under a named subforum means a logged-in user sees the permission
            // error with the subforum name, while a guest is sent to login. A blocked subforum
            // with an empty name still continues.
            if (!createTopicActivity.canPost && createTopicActivity.subforum != null) {
                if (!StringUtil.isEmpty(createTopicActivity.subforum.getName())) {
                    if (createTopicActivity.forumStatus.isLogin()) {
                        createTopicActivity.showError(createTopicActivity.getString(
                                        R.string.compose_cannotpost_noenough_permission)
                                + " " + createTopicActivity.subforum.getName());
                        return;
                    } else {
                        new ForumLoginFlow(createTopicActivity.self).login(createTopicActivity.forumStatus, null);
                        return;
                    }
                } else {
                    createTopicActivity.continueCreateTopic();
                    return;
                }
            } else {
                createTopicActivity.continueCreateTopic();
                return;
            }
        } else if (er.getResultReason() == 259) {
            ForumStatusDialogs.handleStatusError(
                    new ItemKey("create_topic", 259, er.getErrorMessage()),
                    createTopicActivity.self,
                    createTopicActivity.forumStatus);
            return;
        } else {
            // canPost here still holds its value from before this reply, because the flags are
            // updated only on success. The server message is shown only when that value forbids
            // posting in a named subforum.
            if (createTopicActivity.canPost || createTopicActivity.subforum == null
                    || StringUtil.isEmpty(createTopicActivity.subforum.getName())) {
                createTopicActivity.continueCreateTopic();
                return;
            } else {
                createTopicActivity.showError(er.getErrorMessage());
                return;
            }
        }
    }

    @Override
    public final void onCompleted() {
    }

    public CreateTopicSubscriber(CreateTopicActivity createTopicActivity) {
        this.activity = createTopicActivity;
    }
}
