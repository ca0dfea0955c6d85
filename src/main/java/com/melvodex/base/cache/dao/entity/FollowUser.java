/*
 * Holds a pair of nullable Long values, an auid and a followTime, as a Serializable bean. Its
 * constructors and setters store exactly what they are given, and its getters return those values
 * unchanged.
 */
package com.melvodex.base.cache.dao.entity;


/**
 * Entity mapped to table "FOLLOW_USER".
 */
public class FollowUser implements java.io.Serializable {

    private Long auid;
    private Long followTime;

    public FollowUser() {
    }

    public FollowUser(Long auid, Long followTime) {
        this.auid = auid;
        this.followTime = followTime;
    }

    public Long getAuid() {
        return auid;
    }

    public void setAuid(Long auid) {
        this.auid = auid;
    }

    public Long getFollowTime() {
        return followTime;
    }

    public void setFollowTime(Long followTime) {
        this.followTime = followTime;
    }


}
