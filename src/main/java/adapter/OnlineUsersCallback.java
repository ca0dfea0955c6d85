/*
 * Parses a get_online_users engine reply into UserBean objects and feeds the page to the online
 * users fragment held by the request. The engine calls callBack, and for that method
 * parseOnlineUsers builds the list. When request is set and both its activity and fragment
 * references still resolve, it stops the refresh spinner and either hands the users to the
 * fragment or handles an empty page. The remaining interface methods are stubs, except tryTwice,
 * which is stored and returned.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.TryTwiceCallBackInterface;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.StringUtil;

import app.userlist.OnlineUsersFragment;
import onlinelist.OnlineUsersRequest;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashMap;

public final class OnlineUsersCallback implements TryTwiceCallBackInterface{
    /**
     * Must be set before the reply arrives; while it is null the parsed list is only returned and
     * no view is updated.
     */
    public OnlineUsersRequest request;
    public boolean tryTwice = false;
    public final Context context;
    public final ForumStatus forum;
    
    public OnlineUsersCallback(Context context, ForumStatus forum) {
        super();
        this.context = context.getApplicationContext() != null?
                context.getApplicationContext():context;
        this.forum = forum;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public final void callBack(EngineResponse engineResponse) {
        // Replies for any other method are ignored.
        if (engineResponse.getMethod().equals("get_online_users")) {
            parseOnlineUsers(engineResponse);
        }
    }

    @Override
    public final boolean getSaxCall() {
        return false;
    }

    @Override
    public final void setSaxCall(boolean saxCall) {
    }

    @Override
    public final void tryFailed(String msgId) {
    }

    public final ArrayList<Object> parseOnlineUsers(EngineResponse engineResponse) {
        String error = engineResponse.getErrorMessage();
        boolean success = engineResponse.isSuccess();
        ArrayList<Object> onlines = new ArrayList<Object>();
        // The reply is expected to be a map; a null map gives an empty list and a count of 0,
        // which then takes the empty-page path.
        HashMap<String, Object> map = (HashMap<String, Object>) engineResponse.getResponse();
        int count = 0;
        if (map != null) {
            HashUtil hashUtil = new HashUtil(map);
            // member_count is read only when present, and it is used as the total only on a first
            // page.
            if (map.containsKey("member_count"))
                count = hashUtil.optInteger("member_count");
            if (map.containsKey("list")) {
                Object[] users = (Object[]) map.get("list");
                if (users != null) {
                    for (int i = 0; i < users.length; i++) {
                        HashMap<String, Object> object = (HashMap<String, Object>) users[i];
                        HashUtil objHashUtil = new HashUtil(object);
                        UserBean users_bean = new UserBean();
                        // Without a forum the bean keeps its default forum id.
                        if (forum != null) {
                            users_bean.setFid(forum.getId());
                        }
                        users_bean.setFuid(objHashUtil.optInteger("user_id"));
                        users_bean.setForumAvatarUrl(objHashUtil.optString("icon_url"));
                        String forumUserName = objHashUtil.optString("user_name");
                        // When optString yields an empty name, the raw value is treated as a byte
                        // array and decoded with decodeUtf8Field.
                        if (StringUtil.isEmpty(forumUserName)) {
                            users_bean.setForumUsername(decodeUtf8Field("user_name", object));
                        } else {
                            users_bean.setForumUsername(forumUserName);
                        }

                        // Activity text comes from the first key present among display_text,
                        // current_activity and current_action, each with the same byte fallback;
                        // when none is present lastActivity stays unset.
                        if (object.containsKey("display_text")) {
                            String lastActivity = objHashUtil.optString("display_text");
                            if (StringUtil.isEmpty(lastActivity)) {
                                users_bean.setLastActivity(decodeUtf8Field("display_text", object));
                            } else {
                                users_bean.setLastActivity(lastActivity);
                            }
                        } else if (object.containsKey("current_activity")) {
                            String lastActivity = objHashUtil.optString("current_activity");
                            if (StringUtil.isEmpty(lastActivity)) {
                                users_bean.setLastActivity(decodeUtf8Field("current_activity", object));
                            } else {
                                users_bean.setLastActivity(lastActivity);
                            }
                        } else if (object.containsKey("current_action")) {
                            String lastActivity = objHashUtil.optString("current_action");
                            if (StringUtil.isEmpty(lastActivity)) {
                                users_bean.setLastActivity(decodeUtf8Field("current_action", object));
                            } else {
                                users_bean.setLastActivity(lastActivity);
                            }
                        }
                        // User type defaults to normal when absent.
                        users_bean.setUserIdentity(objHashUtil.optString("user_type", "normal"));

                        onlines.add(users_bean);
                    }
                }
            }
        }
        OnlineUsersRequest request = this.request;
        if (request != null) {
            Reference activityRef = request.activityRef;
            Reference fragmentRef = request.fragmentRef;
            // With a missing or cleared reference the list is returned without touching any view.
            if (activityRef == null || fragmentRef == null) {
                return onlines;
            }
            OnlineUsersFragment view = (OnlineUsersFragment) fragmentRef.get();
            Activity activity = (Activity) activityRef.get();
            if (view == null || activity == null) {
                return onlines;
            }
            SwipeRefreshLayout swipeRefresh = view.swipeRefresh;
            if (swipeRefresh != null) {
                // The spinner stops before the branches, so it stops whether or not users came
                // back.
                swipeRefresh.setRefreshing(false);
            }
            boolean loadMore = request.loadMore;
            if (onlines.size() > 0) {
                // Only a first page sets the total and can mark allLoaded; with pageSize 20, a
                // page of 12 users sets allLoaded and a page of 20 does not.
                if (!loadMore) {
                    view.onlineCount = count;
                    if (onlines.size() < view.pageSize) {
                        view.allLoaded = true;
                    }
                }
                // The parsed list replaces onlineUsers before checkFollowPage runs.
                view.onlineUsers = (ArrayList) onlines;
                view.checkFollowPage();
            } else {
                // Error text is shown as a toast only for an empty page.
                if (!StringUtil.isEmpty(error)) {
                    Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                }
                view.loading = false;
                // An empty load-more page removes the loading footer, marks everything loaded and
                // decrements pageIndex, for example from 3 to 2.
                if (loadMore) {
                    OnlineUsersFragment.removeLoadingFooter(view);
                    view.adapter.notifyDataSetChanged();
                    view.allLoaded = true;
                    view.pageIndex--;
                } else {
                    // An empty first page shows an empty list.
                    view.allLoaded = true;
                    OnlineUsersFragment.applyOnlineUsers(view, new ArrayList<>());
                }
            }
        }
        return onlines;
    }

    /**
     * Reads key as a byte array, converts it with StringUtil.parseByteArray and decodes it as
     * UTF-8; null, empty or failing input gives an empty string. A value that is not a byte array
     * throws ClassCastException outside the try.
     */
    public static String decodeUtf8Field(String key, HashMap<String, Object> map) {
        byte[] bytes = (byte[]) map.get(key);
        String result = "";
        if (bytes != null && bytes.length > 0) {
            try {
                result = new String(StringUtil.parseByteArray(bytes), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                result = "";
            }
        }
        return result;
    }

    @Override
    public final void setTryTwice(boolean tryTwice) {
        this.tryTwice = tryTwice;
    }

    @Override
    public final boolean getTryTwice() {
        return tryTwice;
    }

    @Override
    public final void updateSubclassDialog(int what) {
    }

    @Override
    public final boolean isOpCancel() {
        return false;
    }

    @Override
    public final void setOpCancel(boolean opCancel) {

    }
}
