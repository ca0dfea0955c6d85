/*
 * Holds one forum user's id, name and avatar url as plain serializable fields, set one at a time
 * or all together through initUserInfo, with no checks on the values.
 */
package com.melvodex.base.model;

import java.io.Serializable;

/**
 * A forum user as lists of notifications, messages and online users show it: id, name, avatar.
 */
public class UserInfo implements Serializable {

    private String userid;
    private String username;
    private String userAvatarUrl;

    /**
     * Takes the name before the id, the reverse of the field order, so callers must pass username
     * first.
     */
    public void initUserInfo(String username, String userid, String userAvatarUrl) {
        this.username = username;
        this.userid = userid;
        this.userAvatarUrl = userAvatarUrl;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        this.userAvatarUrl = userAvatarUrl;
    }
}
