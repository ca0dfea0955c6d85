/*
 * Fetches three kinds of user list with async ajax requests: the users someone follows, their
 * followers, and the users who liked a blog post. Each entry in the "list" array is parsed into a
 * UserBean, and the result goes to a FollowListBack. Following and follower responses also write
 * the "count" value into the Profile. All requests share the single mCallback field, and each new
 * request replaces it. On an instance with overlapping requests, a late response is therefore
 * delivered to the newest callback.
 */
package com.melvodex.base.network.action;

import android.content.Context;

import com.melvodex.base.model.Profile;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.parse.UserBeanParser;
import com.melvodex.base.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

@Deprecated
public class GetFollowListAction {

    /**
     * These type constants decide which Profile count parseResult updates. The default type
     * updates neither count.
     */
    public final static int TYPE_GET_DEFAULT = 1;
    public final static int TYPE_GET_FOLLOWING = 2;
    public final static int TYPE_GET_FOLLOWER = 3;

    private Context mContext;
    private FollowListBack mCallback;
    private Profile mProfile;

    private List<String> mExistAuids;

    public GetFollowListAction(Context context) {
        mContext = context.getApplicationContext();
        // Profile.getInstance supplies the Profile whose following and follower counts parseResult
        // overwrites.
        mProfile = Profile.getInstance(context);
    }

    public interface FollowListBack {
        void callback(ArrayList<UserBean> userBeanArrayList);
    }

    public void getFollowerListByAuid(int auid, int page, int pageSize, FollowListBack back) {
        // A non-positive auid returns without sending a request or calling back.
        if (auid <= 0)
            return;

        // The status and type arguments passed on are both fixed at 0.
        getFollowerList(auid, 0, 0, page, pageSize, back);
    }

    public void getFollowingList(int auid, int page, int pageSize, FollowListBack back) {
        // This overload looks the user up by auid with status 0.
        getFollowingList(auid, true, 0, page, pageSize, back);
    }

    /**
     * following list for a zhuid.
     */
    @Deprecated
    public void getFollowingList(int zhuid, boolean byAuid, int status, int page,
                                      int pageSize, FollowListBack back) {
        // A null context or a null callback means no request is sent and no callback is made.
        if (mContext == null || back == null)
            return;

        mCallback = back;
        // Missing values are normalized here. For example, page 0 and pageSize -5 become page 1
        // and pageSize 30.
        if (page <= 0)
            page = 1;
        if (pageSize <= 0)
            pageSize = 30;
        String url = DirectoryUrlUtil.getFollowingListUrl(mContext, zhuid, byAuid, status, page, pageSize, false);

        new MelvodexAjaxAction(mContext).getJsonObjectAction(url, new MelvodexAjaxAction.ActionCallBack() {
            @Override
            public void actionCallBack(Object result) {
                parseResult(result, TYPE_GET_FOLLOWING);
            }
        });
    }

    /**
     *  get follower list.
     */
    private void getFollowerList(int zhuid, int status, int type, int page, int pageSize, FollowListBack back) {
        // This uses the same guards and page defaults as getFollowingList.
        if (mContext == null || back == null)
            return;

        mCallback = back;
        if (page <= 0)
            page = 1;
        if (pageSize <= 0)
            pageSize = 30;

        String url = DirectoryUrlUtil.getFollowerListUrl(mContext, zhuid, status, type, page, pageSize);

        new MelvodexAjaxAction(mContext).getJsonObjectAction(url, new MelvodexAjaxAction.ActionCallBack() {
            @Override
            public void actionCallBack(Object result) {
                parseResult(result, TYPE_GET_FOLLOWER);
            }
        });
    }

    /**
     *  get liker list for a blogId.
     */
    public void getBlogLikerList(String blogId, String  author_user_id, FollowListBack back) {
        if (mContext == null || back == null)
            return;
        // Empty ids return silently, without calling back.
        if (StringUtil.isEmpty(blogId) || StringUtil.isEmpty(author_user_id))
            return;

        mCallback = back;

        String url = DirectoryUrlUtil.getBlogLikerListUrl(mContext, blogId, author_user_id);

        new MelvodexAjaxAction(mContext).getJsonObjectAction(url, new MelvodexAjaxAction.ActionCallBack() {
            @Override
            public void actionCallBack(Object result) {
                parseResult(result);
            }
        });
    }

    public void setmExistAuids(List<String> mExistAuids) {
        this.mExistAuids = mExistAuids;
    }

    private void parseResult(Object result) {
        parseResult(result, TYPE_GET_DEFAULT);
    }

    /**
     * A failed or unparseable response gives callback(null), while a missing or empty "list" gives
     * an empty list. This lets the caller tell a failure apart from an empty result.
     */
    private void parseResult(Object result, int type) {
        if (mCallback == null)
            return;

        MelvodexResponse response = MelvodexResponse.responseParser(result);
        if (response == null || !response.isStatus() || response.getData() == null) {
            mCallback.callback(null);
            return;
        }

        // optInt returns 0 when "count" is missing, so in that case the Profile count is set to 0.
        int count = response.getData().optInt("count");

        // The shared Profile count is updated before the list is parsed, even when the list is
        // empty. TYPE_GET_DEFAULT updates neither count.
        if (type == TYPE_GET_FOLLOWING)
            mProfile.setFollowingCount(count);

        if (type == TYPE_GET_FOLLOWER)
            mProfile.setFollowerCount(count);


        ArrayList<UserBean> userBeanArrayList = new ArrayList<UserBean>();
        JSONArray listArray = response.getData().optJSONArray("list");

        if (listArray == null || listArray.length() == 0) {
            mCallback.callback(userBeanArrayList);
            return;
        }
        for (int i = 0; i < listArray.length(); i++) {
            try {
                UserBean bean = UserBeanParser.optUserBeanFromJSON(listArray.optJSONObject(i));
                if (bean != null) {
                    // An entry with fuid 0 and no display name or user name is labelled "Guest".
                    if (bean.getFuid() == 0
                            && StringUtil.isEmpty(bean.getForumUserDisplayNameOrUserName())) {
                        bean.setForumUsername("Guest");
                    }
                } else {
                    // Null beans are skipped. Exceptions are swallowed for each entry separately,
                    // so one bad entry does not drop the entries that come after it.
                    continue;
                }
                userBeanArrayList.add(bean);

            } catch (Exception e) {
            }
        }

        mCallback.callback(userBeanArrayList);
    }
}
