/*
 * Plain serializable record for one row of the announcement table, linking a forum id to a topic
 * id, with no logic beyond getting and setting fields.
 */
package com.melvodex.base.cache.dao.entity;


/**
 * Entity mapped to table "ANNOUNCEMENT".
 */
public class Announcement implements java.io.Serializable {

    /**
     * Boxed, so an object made with the no-arg constructor leaves it null.
     */
    private Long id;
    private String fid;
    private String topicId;

    public Announcement() {
    }

    public Announcement(Long id) {
        this.id = id;
    }

    public Announcement(Long id, String fid, String topicId) {
        this.id = id;
        this.fid = fid;
        this.topicId = topicId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }


}
