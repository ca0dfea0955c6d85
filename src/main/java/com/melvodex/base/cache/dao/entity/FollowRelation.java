/*
 * Plain serializable record for one row of the follow-relation table: within one forum, one user
 * id follows another, stored with a user name and avatar URL. It only stores and returns fields.
 */
package com.melvodex.base.cache.dao.entity;


/**
 * Entity mapped to table "FOLLOW_RELATION".
 */
public class FollowRelation implements java.io.Serializable {

    /**
     * Boxed, so it can be null, unlike the int ids below.
     */
    private Long id;
    /**
     * These ints default to 0 under the no-arg or id-only constructor, so a 0 cannot be told apart
     * from an unset value.
     */
    private int forumId;
    private int followerUid;
    private int followingUid;
    private String userName;
    private String avatarUrl;

    public FollowRelation() {
    }

    public FollowRelation(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow field order, and swapping followerUid and followingUid reverses the
     * relation without any compile error, since both are int.
     */
    public FollowRelation(Long id, int forumId, int followerUid, int followingUid, String userName, String avatarUrl) {
        this.id = id;
        this.forumId = forumId;
        this.followerUid = followerUid;
        this.followingUid = followingUid;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getForumId() {
        return forumId;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }

    public int getFollowerUid() {
        return followerUid;
    }

    public void setFollowerUid(int followerUid) {
        this.followerUid = followerUid;
    }

    public int getFollowingUid() {
        return followingUid;
    }

    public void setFollowingUid(int followingUid) {
        this.followingUid = followingUid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }


}
