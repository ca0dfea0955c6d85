/*
 * Holds the two listeners reported to by the forum-initiation and notification callbacks, and
 * converts the initiation JSON into a ForumInitiateData.
 */
package app.forum.request;

import com.syledor.tapatalkpro.bean.ForumInitiateData;
import com.melvodex.base.util.JSONUtil;

import app.forum.tabs.RefreshListener;
import app.sidemenu.LogoutResultHandler;

import org.json.JSONObject;

public final class ForumInitiateLoader {

    public RefreshListener viewHolder;
    public LogoutResultHandler callback;

    public static ForumInitiateData parseForumInitiateData(ForumInitiateLoader loader, JSONObject data) {
        ForumInitiateData fid = new ForumInitiateData();
        JSONUtil json = new JSONUtil(data);
        // The unread count comes from the top level of the JSON, while every field set below is
        // read from the forum_info object.
        int unreadCount = json.optInteger("unread_notification_count");
        JSONObject roomInfo = json.optJSONObject("room_info");
        new JSONUtil(roomInfo).optString("user_status");
        JSONObject forumInfo = json.optJSONObject("forum_info");
        JSONUtil jsonUtil = new JSONUtil(forumInfo);
        fid.setTtInvite(jsonUtil.optBoolean("tt_invite"));
        fid.setUnreadNotificationCount(unreadCount);
        // r_link and welcome_message_enable default to true when absent, and is_owner and adult
        // default to false. tt_invite uses the helper's own default.
        fid.setRLinkEnabled(jsonUtil.optBoolean("r_link", true));
        fid.setWelcomeMessage(jsonUtil.optString("welcome_message"));
        fid.setEnableWelcomeMessage(jsonUtil.optBoolean("welcome_message_enable", true));
        fid.setOwner(jsonUtil.optBoolean("is_owner", false));
        fid.setAdultForum(jsonUtil.optBoolean("adult", false));
        return fid;
    }
}
