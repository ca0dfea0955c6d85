package app.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.util.HashUtil;
import com.syledor.tapatalkpro.bean.PrivateMessage;
import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import pm.PmRequestCallBack;

/**
 * Private-message calls of one forum that the message screens share: deleting a message, opening
 * the compose screen for a reply, reply all or forward, and reading the answers of the box calls.
 */
public class PmActionHelper {
    public final Reference<Activity> activityRef;
    public final Context context;
    public final ForumStatus forumStatus;

    public PmActionHelper(Activity activity, ForumStatus forumStatus) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.context = activity.getApplicationContext();
        this.forumStatus = forumStatus;
    }

    /** The body of a get_message or get_quote_pm answer ("text_body") goes into the message. */
    public static void parseMessageBody(HashMap map, PrivateMessage message) {
        if (map == null || message == null) {
            return;
        }
        HashUtil util = new HashUtil(map);
        if (util.has("text_body")) {
            message.setTextBody(util.optString("text_body"), null);
        }
    }

    /** The answer of a PM call is handed on as it came: the subscribers read result and result_text. */
    public EngineResponse parseResponse(EngineResponse response) {
        return response;
    }

    /**
     * Opens the compose screen for the message: 4 a reply to the sender, 5 a reply to all, any other
     * mode a forward (extra_channel 5).
     */
    public void openCreateMessage(int mode, PrivateMessage message) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Integer forumId = forumStatus.getId();
        if (mode == 5) {
            CreateMessageActivity.startWithMessage(activity, forumId, message);
            return;
        }
        Intent intent = new Intent(activity, CreateMessageActivity.class);
        intent.putExtra("melvodex_forum_id", forumId);
        intent.putExtra("extra_pm", message);
        intent.putExtra("extra_channel", mode == 4 ? 4 : 5);
        CreateMessageActivity.launch(activity, forumId, intent, CreateMessageActivity.REQUEST_CODE);
    }

    /** delete_message; the local copy is removed and the lists are told once the forum answers. */
    public void deleteMessage(String msgId, String boxId, PmRequestCallBack callBack) {
        ArrayList params = new ArrayList();
        params.add(msgId);
        params.add(boxId);
        new MelvodexEngine(new MessageDeleteCallback(this, callBack, activityRef.get(), msgId), forumStatus, context)
                .call("delete_message", params);
    }
}
