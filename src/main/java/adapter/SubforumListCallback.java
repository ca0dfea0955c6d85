/*
 * Handles the recommended subforum reply for one forum. The data's "forums" array becomes Subforum
 * objects, taken from the local subforum DAO when cached under the request's forum id and
 * otherwise built from the JSON fields. When the status is true and the list is not empty, the
 * list is set on the AllSubforumListActivity behind the request's dispatcher and refreshed there.
 */
package adapter;

import com.syledor.tapatalkpro.settings.AllSubforumListActivity;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.parse.UserBeanParser;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.JSONUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callbacks2.ActionDispatcher;

public final class SubforumListCallback extends MelvodexAjaxAction.ActionCallBack {

    public final RecommendedSubforumRequest request;

    public SubforumListCallback(RecommendedSubforumRequest request) {
        this.request = request;
    }

    @Override
    public void actionCallBack(Object action) {
        MelvodexResponse response = MelvodexResponse.responseParser(action);
        RecommendedSubforumRequest r = request;
        // A reply that does not parse ends here; getClass throws a NullPointerException if the
        // request has no listener.
        if (response == null) {
            r.listener.getClass();
            return;
        }

        try {
            boolean bool = response.isStatus();
            response.getDescription();
            response.getErrCode();
            JSONUtil json = new JSONUtil(response.getData());
            if (response.isStatus() && response.getData() != null) {
                JSONArray users = json.optJSONArray("users");
                if (users != null) {
                    ArrayList userBeans = new ArrayList<>();
                    for (int i = 0; i < users.length(); ++i) {
                        userBeans.add(UserBeanParser.optUserBeanFromJSON(users.optJSONObject(i)));
                    }
                }
                // Stays null when the reply has no "forums" array.
                ArrayList<Subforum> subscriptions = null;
                JSONArray forums = json.optJSONArray("forums");
                if (forums != null) {
                    subscriptions = new ArrayList<>();
                    for (int i = 0; i < forums.length(); i++) {
                        // A non-object entry throws here; the catch below logs it, and no
                        // subforums reach the activity.
                        JSONObject forumJson = forums.getJSONObject(i);
                        JSONUtil forumUtil = new JSONUtil(forumJson);
                        // A cached row for the same forum id and subforum id is used as is, so its
                        // stored fields take precedence over the reply's.
                        Subforum subforum = TkForumDaoCore.getSubforumDao().fetchSubforum(r.melvodexForumId, forumUtil.optString("id"));
                        if (subforum != null) {
                            subscriptions.add(subforum);
                            continue;
                        }
                        // Only keys present in the JSON are set. For example, {"id":"7"} becomes a
                        // Subforum with id 7, no name, and the request's forum id.
                        subforum = new Subforum();
                        if (forumJson.has("id")) {
                            subforum.setSubforumId(forumUtil.optString("id"));
                        }
                        if (forumJson.has("forum_name")) {
                            subforum.setName(forumUtil.optString("forum_name"));
                        }
                        if (forumJson.has("parent_forum_name")) {
                            subforum.setParentForumName(forumUtil.optString("parent_forum_name"));
                        }
                        subforum.setMelvodexForumId(r.melvodexForumId);
                        subscriptions.add(subforum);
                    }
                }
                ActionDispatcher d = r.listener;
                d.getClass();
                if (bool && !CollectionUtil.isEmpty(subscriptions)) {
                    // The dispatcher's target must be an AllSubforumListActivity; the new list
                    // replaces its recommendedSubforums before refreshList runs.
                    AllSubforumListActivity ac = (AllSubforumListActivity) d.target;
                    ac.recommendedSubforums = subscriptions;
                    ac.refreshList();
                }
            } else {
                r.listener.getClass();
            }
        } catch (Exception e) {
            // Errors are logged, and the listener hears nothing.
            e.printStackTrace();
            return;
        }
    }    
}
