/*
 * Sends forum moderation requests through the inherited MelvodexEngine and routes each response by
 * the type field. Topic actions each create a fresh type-1 instance whose callbackTarget is null
 * or a ResponseCallback, and all but deleteTopic post a topic event. The ban constructor makes a
 * type-2 instance whose target is a BanCallback, while type 0 expects a BanUserHolder. In
 * callBack, a response whose is_login_mod is false shows the moderator login dialog with this
 * instance as its Refreshable.
 */
package app.forum.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.facebook.CommonUtil;
import com.syledor.tapatalkpro.activity.forum.profile.BanUserActivity;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

import app.dialog.DialogFactory;
import app.download.ForumEventPoster;
import moderation.BanCallback;
import profile.BanUserHolder;

import java.util.ArrayList;
import java.util.HashMap;

public final class ModerationActions extends CookieRefreshCallBack {
    /**
     * Selects how callBack handles the response: 0 treats callbackTarget as a BanUserHolder, 1 as
     * an optional ResponseCallback, and any other value as a BanCallback.
     */
    public final int type;
    /**
     * Its runtime type must match type, or the cast in callBack fails with ClassCastException.
     */
    public Object callbackTarget;

    /**
     * Unlike the topic methods, this uses this instance's own engine, so the response is handled
     * according to this instance's type.
     */
    public void deletePost(String postId, String reason, boolean soft) {
        ArrayList<Object> params = CommonUtil.listOf(postId);
        // A soft delete sends 2 as the second parameter and a hard delete sends 1.
        if (soft) {
            params.add(2);
        } else {
            params.add(1);
        }
        // The reason is sent as bytes in the platform default charset. A reason that StringUtil
        // treats as empty sends an empty byte array instead.
        if (!StringUtil.isEmpty(reason)) {
            params.add(reason.getBytes());
        } else {
            params.add(new byte[]{});
        }
        engine.call("m_delete_post", params);
    }

    public ModerationActions(Activity activity, ForumStatus forumStatus, int type) {
        super(activity, forumStatus);
        this.type = type;
    }

    public void approveTopic(String topicId, boolean approve) {
        // Each topic action uses a new type-1 instance, so its response goes through the
        // ResponseCallback branch regardless of this instance's own type.
        ModerationActions act = new ModerationActions(activity, forumStatus, 1);
        act.callbackTarget = null;
        ArrayList<Object> params = CommonUtil.listOf(topicId);
        // approve sends 1 and unapprove sends 2.
        params.add(approve ? 1 : 2);
        act.engine.call("m_approve_topic", params);
        // The event is posted here rather than from callBack, so it is posted whatever the server
        // answers.
        ForumEventPoster.postTopicEvent(approve ? "com.syledor.tapatalkpro.activity|moderate_approve" : "com.syledor.tapatalkpro.activity|moderate_unapprove", topicId);
    }

    public void closeTopic(String topicId, boolean close) {
        ModerationActions act = new ModerationActions(activity, forumStatus, 1);
        act.callbackTarget = null;
        ArrayList params = CommonUtil.listOf(topicId);
        // close sends 2 and reopen sends 1, the reverse of approveTopic's mapping.
        params.add(close ? 2 : 1);
        act.engine.call("m_close_topic", params);
        ForumEventPoster.postTopicEvent(close ? "com.syledor.tapatalkpro.activity|moderate_lock" : "com.syledor.tapatalkpro.activity|moderate_unlock", topicId);
    }

    /**
     * The only topic action with a response target; it posts no topic event.
     */
    public void deleteTopic(String topicId, String content, int deleteType, ResponseCallback callback) {
        ModerationActions act = new ModerationActions(activity, forumStatus, 1);
        act.callbackTarget = callback;
        ArrayList<Object> params = CommonUtil.listOf(topicId);
        params.add(deleteType);
        // The content is sent as UTF-8 bytes after topicId and deleteType.
        params.add(StringUtil.getBytesUTF8(content));
        act.engine.call("m_delete_topic", params);
    }

    public void stickTopic(String topicId) {
        ModerationActions act = new ModerationActions(activity, forumStatus, 1);
        act.callbackTarget = null;
        ArrayList<Object> params = CommonUtil.listOf(topicId);
        // Sends 1 here, while unstickTopic sends 2 to the same method.
        params.add(1);
        act.engine.call("m_stick_topic", params);
        ForumEventPoster.postTopicEvent("com.syledor.tapatalkpro.activity|moderate_stick", topicId);
    }

    public void undeleteTopic(String topicId) {
        ModerationActions act = new ModerationActions(activity, forumStatus, 1);
        act.callbackTarget = null;
        ArrayList<Object> params = CommonUtil.listOf(topicId);
        // An empty byte array fills the second parameter.
        params.add(("".getBytes()));
        act.engine.call("m_undelete_topic", params);
        ForumEventPoster.postTopicEvent("com.syledor.tapatalkpro.activity|moderate_undelete", topicId);
    }

    public void unstickTopic(String topicId) {
        ModerationActions act = new ModerationActions(activity, forumStatus, 1);
        act.callbackTarget = null;
        ArrayList<Object> params = CommonUtil.listOf(topicId);
        params.add(2);
        act.engine.call("m_stick_topic", params);
        ForumEventPoster.postTopicEvent("com.syledor.tapatalkpro.activity|moderate_unstick", topicId);
    }

    /**
     * Constructor for ban requests; type 2 routes the response to banCallback.
     */
    public ModerationActions(ForumStatus forumStatus, Activity activity, BanCallback banCallback) {
        super(activity, forumStatus);
        type = 2;
        callbackTarget = banCallback;
    }

    @Override
    public final void callBack(EngineResponse engineResponse) {
        HashMap<String, Object> result;
        HashUtil hashUtil;
        switch (type) {
            case 0: {
                result = (HashMap<String, Object>) engineResponse.getResponse();
                hashUtil = new HashUtil(result);
                // is_login_mod defaults to true when absent, so only an explicit false shows the
                // moderator login dialog.
                if (hashUtil.optBoolean("is_login_mod", true)) {
                    if (hashUtil.optBoolean("result")) {
                        BanUserHolder holder = (BanUserHolder) callbackTarget;
                        // On a successful ban, the member list is asked to update and a toast
                        // confirms. The ban screen then finishes with RESULT_OK and isBan set to
                        // true.
                        BaseEventBusUtil.post("com.syledor.tapatalkpro.activity|update_member_list");
                        BanUserActivity banUserActivity = holder.activity;
                        Context context = banUserActivity.activity;
                        Toast.makeText(context, context.getString(R.string.ban_successful_msg), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        intent.putExtra("isBan", true);
                        banUserActivity.activity.setResult(Activity.RESULT_OK, intent);
                        banUserActivity.activity.finish();
                    } else {
                        BanUserHolder holder = (BanUserHolder) callbackTarget;
                        String errorMsg = hashUtil.optString("result_text");
                        // A failed ban shows result_text only when it is not empty.
                        if (!StringUtil.isEmpty(errorMsg)) {
                            Toast.makeText(holder.activity.activity, errorMsg, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    DialogFactory.createLoginModDialog(activity, forumStatus, this).show();
                }
                return;
            }
            case 1: {
                result = (HashMap<String, Object>) engineResponse.getResponse();
                hashUtil = new HashUtil(result);
                if (hashUtil.optBoolean("is_login_mod", true)) {
                    // A null target, as set by most topic methods, means the response is dropped.
                    if (callbackTarget != null) {
                        ResponseCallback targetCallback = (ResponseCallback) callbackTarget;
                        targetCallback.onResponse(engineResponse);
                    }
                } else {
                    DialogFactory.createLoginModDialog(activity, forumStatus, this).show();
                }
                return;
            }
            default: {
                BanCallback banCallback;
                result = (HashMap<String, Object>) engineResponse.getResponse();
                hashUtil = new HashUtil(result);
                if (hashUtil.optBoolean("is_login_mod", true)) {
                    // When result is true, onSuccess is called. Otherwise onFailure receives
                    // result_text, which may be empty.
                    if (hashUtil.optBoolean("result")) {
                        banCallback = (BanCallback) callbackTarget;
                        banCallback.onSuccess();
                    } else {
                        banCallback = (BanCallback) callbackTarget;
                        banCallback.onFailure(hashUtil.optString("result_text"));
                    }
                } else {
                    DialogFactory.createLoginModDialog(activity, forumStatus, this).show();
                }
                return;
            }
        }
    }
}
