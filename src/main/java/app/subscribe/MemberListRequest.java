/*
 * Builds member-list requests for one forum and turns engine responses into UserBean lists.
 * loadMembers wraps a MemberListLoader in an Observable. parseMembers reads the list entries of a
 * response map into beans tagged with the forum id.
 */
package app.subscribe;

import android.content.Context;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.util.HashUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class MemberListRequest {
    public final ForumStatus forumStatus;
    public final Context appContext;

    public MemberListRequest(Context context, ForumStatus forum) {
        // Prefers the application context and falls back to the given one when that is null.
        Context app = context.getApplicationContext();
        this.appContext = app != null ? app : context;
        this.forumStatus = forum;
    }

    public final ArrayList<UserBean> parseMembers(EngineResponse engineResponse) {
        ArrayList result = new ArrayList();
        // A null response map returns an empty list; a response that is not a HashMap throws
        // ClassCastException.
        HashMap map = (HashMap) engineResponse.getResponse();
        if (map != null) {
            HashUtil parser = new HashUtil(map);
            if (map.containsKey("member_count")) {
                parser.optInteger("member_count");
            }

            if (map.containsKey("list")) {
                Object[] list;
                // The list can arrive as a map, whose values are taken in its iteration order, or
                // as an array. Every element must be a HashMap, or the cast below throws.
                if (map.get("list") instanceof HashMap) {
                    list = ((HashMap)map.get("list")).values().toArray();
                } else {
                    list = (Object[])map.get("list");
                }

                if (list != null) {
                    for(int i = 0; i < list.length; ++i) {
                        HashMap item = (HashMap)list[i];
                        HashUtil inner = new HashUtil(item);
                        UserBean bean = new UserBean();
                        if (forumStatus != null) {
                            bean.setFid(forumStatus.getId());
                        }

                        bean.setFuid(inner.optInteger("user_id"));
                        bean.setForumAvatarUrl(inner.optString("icon_url"));
                        bean.setForumUsername(inner.optString("user_name"));
                        // current_activity takes precedence over current_action. Only when neither
                        // exists and last_activity_time is present is the "timestamp" key read as
                        // the activity timestamp.
                        if (item.containsKey("current_activity")) {
                            bean.setLastActivity(inner.optString("current_activity"));
                        } else if (item.containsKey("current_action")) {
                            bean.setLastActivity(inner.optString("current_action"));
                        } else if (item.containsKey("last_activity_time")) {
                            bean.setLastActivityTimestamp(inner.optInteger("timestamp"));
                        }

                        bean.setOnline(inner.optBoolean("is_online"));
                        bean.setEmail(inner.optString("email"));
                        // This runs for every member, whatever branch was taken above, and a
                        // missing key sets null.
                        bean.setLastActivityTime((Date)item.get("last_activity_time"));
                        bean.setUserIdentity(inner.optString("user_type", "normal"));
                        result.add(bean);
                    }
                }
            }
        }

        return result;
    }

    /**
     * The parameters are start, type and a fixed 1, in that order. Mode 2 sends them as
     * m_approve_user. BUFFER queues emissions that a slow subscriber has not yet taken.
     */
    public final rx.Observable<EngineResponse> loadMembers(int start, String type) {
        ArrayList params = new ArrayList();
        params.add(start);
        params.add(type);
        params.add(1);
        return rx.Observable.create(new MemberListLoader(this, params, 2),
                rx.Emitter.BackpressureMode.BUFFER);
    }
}
