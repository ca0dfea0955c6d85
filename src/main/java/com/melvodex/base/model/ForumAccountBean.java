/*
 * Builds a ForumAccountBean from one JSON record of an account list, reading each field through
 * JSONUtil with defaults for counts, flags, time and status, and turning the optional subforums
 * array into Subforum objects marked as subscribed.
 */
package com.melvodex.base.model;

import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.network.engine.SubforumParser;
import com.melvodex.base.util.JSONUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One forum account of the user as the vendor's account list returns it.
 */
public class ForumAccountBean {

    public Integer fid;
    public String uid;
    public String username;
    public String displayName;
    public int postCount;
    public String use_au_email;
    public SsoStatus.ErrorStatus status;
    public boolean hide;
    public long donationTime;
    public ArrayList<Subforum> mSubscribeSubfora;

    public static ForumAccountBean getDataByJson(JSONObject json) {
        JSONUtil util = new JSONUtil(json);
        ForumAccountBean bean = new ForumAccountBean();
        bean.fid = util.optInteger("fid");
        bean.uid = util.optString("uid");
        bean.username = util.optString("username");
        bean.displayName = util.optString("display_name");
        bean.postCount = util.optInteger("post_count", 0);
        bean.use_au_email = util.optString("use_au_email");
        // A missing status reads as 0 before it is mapped to an ErrorStatus.
        bean.status = SsoStatus.ErrorStatus.valueOf(util.optInteger("status", 0));
        bean.hide = util.optBoolean("hide", false);
        bean.donationTime = util.optLong("donation_time", 0L);
        JSONArray subforums = util.optJSONArray("subforums");
        // Without a subforums array the list stays null, while an empty array gives an empty list;
        // entries the parser cannot turn into a Subforum are skipped.
        if (subforums != null) {
            bean.mSubscribeSubfora = new ArrayList<Subforum>();
            for (int i = 0; i < subforums.length(); i++) {
                Subforum subforum = SubforumParser.getSubForum(subforums.optJSONObject(i));
                if (subforum != null) {
                    // Each kept subforum is flagged as subscribed before it is added.
                    subforum.setSubscribe(true);
                    bean.mSubscribeSubfora.add(subforum);
                }
            }
        }
        return bean;
    }
}
