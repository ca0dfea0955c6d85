/*
 * Holds one forum account entry for a public profile: user identity strings, the forum's id, name
 * and URL, created and updated values, and several int settings and counters. Each field has a
 * plain getter and setter that store and return the value unchanged. The class is Serializable
 * because PublicProfilesBean keeps a list of these and is serialized as a whole.
 */
package com.syledor.tapatalkpro.bean;

import java.io.Serializable;

public class PublicProfilesForumAccount implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible
     * changes; altering it breaks reading them back.
     */
    private static final long serialVersionUID = -8483626313747975491L;

    private String username;

    private String avatar;

    private String auid;

    /**
     * created and updated are plain Strings; no date parsing happens here, so they keep whatever
     * format the setter was given.
     */
    private String created;

    private String displayName;

    private String email;

    /**
     * Int fields such as feed, hide, listOrder, post, siteType, status and userAuEmail read 0
     * until set, and the class gives no meaning to particular values.
     */
    private int feed;

    private String fid;

    private String forumName;

    private int hide;

    private int listOrder;

    private int post;

    private int siteType;

    private int status;

    private String uid;

    private String updated;

    private String url;

    private int userAuEmail;
    /**
     * userIdentity starts as "normal" while the other String fields start as null, so
     * getUserIdentity returns non-null unless a setter stores null.
     */
    private String userIdentity = "normal";

    public String getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getFeed() {
        return feed;
    }

    public void setFeed(int feed) {
        this.feed = feed;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getForumName() {
        return forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public int getHide() {
        return hide;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public int getListOrder() {
        return listOrder;
    }

    public void setListOrder(int listOrder) {
        this.listOrder = listOrder;
    }

    public int getPost() {
        return post;
    }

    public void setPost(int post) {
        this.post = post;
    }

    public int getSiteType() {
        return siteType;
    }

    public void setSiteType(int siteType) {
        this.siteType = siteType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUserAuEmail() {
        return userAuEmail;
    }

    public void setUserAuEmail(int userAuEmail) {
        this.userAuEmail = userAuEmail;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
