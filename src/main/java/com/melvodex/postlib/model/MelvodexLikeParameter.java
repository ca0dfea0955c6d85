/*
 * A mutable holder for the fields of a like, dislike or cancel-like request, with every string
 * field starting as "" and the like type starting as cancel. Setters store values as given. Only
 * the title and content getters change what they return: null becomes "" and long text is cut.
 * Three string constants with static getters give the topic, tag and blog labels.
 */
package com.melvodex.postlib.model;

public class MelvodexLikeParameter {

    /**
     * Codes for likeType. setLikeType accepts any int without checking it against these three.
     */
    public static final int CANCELLIKE = 0;
    public static final int LIKE = 1;
    public static final int DISLIKE = 2;

    private String title = "";
    private String content = "";
    private String forumId = "";
    private String uid = "";
    private String id = "";
    private String postId = "";
    private int likeType = MelvodexLikeParameter.CANCELLIKE;
    private String feedId= "";
    private String diaplayName= "";
    private String cardType = "";
    private String myUid = "";



    public final static String TOPIC = "topic";

    public static String getTopic() {
        return TOPIC;
    }

    public final static String TAG = "tag";

    public static String getTag() {
        return TAG;
    }

    public final static String BLOG = "blog";

    public static String getBlog() {
        return BLOG;
    }

    public String getTitle() {
        // The cut happens on each read, so the field keeps the full text. A 300-character title is
        // stored whole but comes back as its first 256 characters.
        return title == null ? "" : getLimitTitle(title);
    }


    private String getLimitTitle(String value) {
        if (value.length() > 256) {
            return value.substring(0, 256);
        }
        return value;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        // Works like getTitle with a 512-character limit. For example, a 600-character body
        // returns characters 0 to 511.
        return content == null ? "" : getLimitContent(content);
    }

    private String getLimitContent(String value) {
        if (value.length() > 512) {
            return value.substring(0, 512);
        }
        return value;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Unlike title and content, these plain getters return null as is if a setter was given null.
     */
    public String getForumId() {
        return forumId;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * These accessors spell it Postid but read and write the postId field.
     */
    public String getPostid() {
        return postId;
    }


    public void setPostid(String postid) {
        this.postId = postid;
    }

    public int getLikeType() {
        return likeType;
    }

    public void setLikeType(int likeType) {
        this.likeType = likeType;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getDiaplayName() {
        return diaplayName;
    }

    public void setDiaplayName(String diaplayName) {
        this.diaplayName = diaplayName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getMyUid() {
        return myUid;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }
}
