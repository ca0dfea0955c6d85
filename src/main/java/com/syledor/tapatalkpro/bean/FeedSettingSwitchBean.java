/*
 * Holds the feed subscription switches for one forum or subforum, built from a JSON object in
 * which each absent key falls back to a fixed default. Beans are identified by forum id and
 * subforum id alone. Hand-written serialization writes the ids and five switches as objects and
 * the feed flag as a primitive.
 */
package com.syledor.tapatalkpro.bean;

import com.melvodex.base.util.JSONUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONObject;

/**
 * 各订阅开关状态bean
 *
 */
public class FeedSettingSwitchBean  implements Serializable{

    /**
     * These initial values apply only to beans built with the constructor. getFeedSwitchs sets
     * every one of them, and deserialization does not run these initializers.
     */
    private String forumId = "";
    private String subForumid = "";
    private boolean newDiscussionSwitch = false;
    private boolean blogSwitch = true;
    private boolean trendingSwitch = true;
    private boolean subforumNewDiscussionSwitch = true;
    private boolean replySwitch = false;
    private boolean feed = true;

    /*
     * 以下字段为json解析时用到
     * */
    private static final String NEW_POST_V2 = "new_post";//默认false
    private static final String BLOG_V2 = "blog";//默认true
    private static final String TRENDING_V2 = "trending";//默认true
    private static final String lATEST_V2 = "new_discussion";//默认true
    private static final String REPLY_V2 = "reply";//默认true
    private static final long serialVersionUID = -8464504143348794432L;

    /**
     * 从json构建对象
     */
    public static FeedSettingSwitchBean getFeedSwitchs(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }
        JSONUtil tool = new JSONUtil(jsonObject);
        FeedSettingSwitchBean bean = new FeedSettingSwitchBean();
        bean.setForumId(tool.optString("fid"));
        bean.setSubForumid(tool.optString("sfid"));

        // Missing keys default to false for new_post and true for all the others. The
        // new_discussion key feeds subforumNewDiscussionSwitch. A constructor-built bean starts
        // with replySwitch false, whereas an absent reply key gives true.
        bean.setNewDiscussionSwitch(tool.optBoolean(NEW_POST_V2, false));
        bean.setBlogSwitch(tool.optBoolean(BLOG_V2, true));
        bean.setTrendingSwitch(tool.optBoolean(TRENDING_V2, true));
        bean.setSubforumNewDiscussionSwitch(tool.optBoolean(lATEST_V2, true));
        bean.setReplySwitch(tool.optBoolean(REPLY_V2, true));
        bean.setFeed(tool.optBoolean("feed", true));
        return bean;
    }

    /*安全序列化处理封装*/

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Each boolean was written as a boxed object and is unboxed here, in the same order
        // writeObject uses. Because deserialization skips field initializers, a failed read leaves
        // later fields at false or null rather than their declared values.
        try{
            this.forumId = (String) in.readObject();
            this.subForumid = (String) in.readObject();
            this.newDiscussionSwitch = (boolean) in.readObject();
            this.blogSwitch = (boolean) in.readObject();
            this.trendingSwitch = (boolean) in.readObject();
            this.subforumNewDiscussionSwitch = (boolean) in.readObject();
            this.replySwitch = (boolean) in.readObject();

        }catch (Exception e){

        }
        try{
            // A stream that ends before this flag leaves feed false, even though constructor-built
            // beans start true.
            this.feed = in.readBoolean();
        } catch (Exception e) {
        }
    }

    /**
     * The feed flag is written as primitive data with writeBoolean and must be read back with
     * readBoolean rather than readObject; everything before it goes out as objects.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try{
            out.writeObject(this.forumId);
            out.writeObject(this.subForumid);
            out.writeObject(this.newDiscussionSwitch);
            out.writeObject(this.blogSwitch);
            out.writeObject(this.trendingSwitch);
            out.writeObject(this.subforumNewDiscussionSwitch);
            out.writeObject(this.replySwitch);

        }catch (Exception e){

        }
        try{
            out.writeBoolean(this.feed);
        }catch (Exception e){
        }
    }

    @Override
    public boolean equals(Object o) {
        // Compares through the getters, which turn null ids into "", so a bean with a null forum
        // id equals one whose forum id is "" and whose subforum id matches. The switch values play
        // no part.
        if (o == null || !(o instanceof FeedSettingSwitchBean))
            return false;
        return getForumId().equals(((FeedSettingSwitchBean) o).getForumId())
                && getSubForumid().equals(((FeedSettingSwitchBean) o).getSubForumid());
    }

    @Override
    public int hashCode() {
        // Uses the same null-to-empty getters as equals, so beans that are equal hash alike.
        return 31 * getForumId().hashCode() + getSubForumid().hashCode();
    }

    public String getForumId() {
        return forumId == null ? "" : forumId;
    }

    public String getSubForumid() {
        return subForumid == null ? "" : subForumid;
    }

    public boolean isBlogSwitch() {
        return blogSwitch;
    }

    public boolean isFeed() {
        return feed;
    }

    public boolean isNewDiscussionSwitch() {
        return newDiscussionSwitch;
    }

    public boolean isReplySwitch() {
        return replySwitch;
    }

    public boolean isSubforumNewDiscussionSwitch() {
        return subforumNewDiscussionSwitch;
    }

    public boolean isTrendingSwitch() {
        return trendingSwitch;
    }

    public void setBlogSwitch(boolean blogSwitch) {
        this.blogSwitch = blogSwitch;
    }

    public void setFeed(boolean feed) {
        this.feed = feed;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public void setNewDiscussionSwitch(boolean newDiscussionSwitch) {
        this.newDiscussionSwitch = newDiscussionSwitch;
    }

    public void setReplySwitch(boolean replySwitch) {
        this.replySwitch = replySwitch;
    }

    public void setSubForumid(String subForumid) {
        this.subForumid = subForumid;
    }

    public void setSubforumNewDiscussionSwitch(boolean subforumNewDiscussionSwitch) {
        this.subforumNewDiscussionSwitch = subforumNewDiscussionSwitch;
    }

    public void setTrendingSwitch(boolean trendingSwitch) {
        this.trendingSwitch = trendingSwitch;
    }

}
