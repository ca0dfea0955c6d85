/*
 * Serializable record of an unread_count keyed by an id and the strings tid, fid and fuid; its
 * setters and getters store and return values unchanged.
 */
package com.melvodex.base.cache.dao.entity;


/**
 * Entity mapped to table "MESSAGE_STATUS".
 */
public class MessageStatus implements java.io.Serializable {

    private Long id;
    private String tid;
    private String fid;
    private String fuid;
    private Integer unread_count;

    public MessageStatus() {
    }

    /**
     * Sets only id; tid, fid, fuid and unread_count all stay null.
     */
    public MessageStatus(Long id) {
        this.id = id;
    }

    public MessageStatus(Long id, String tid, String fid, String fuid, Integer unread_count) {
        this.id = id;
        this.tid = tid;
        this.fid = fid;
        this.fuid = fuid;
        this.unread_count = unread_count;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFuid() {
        return fuid;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }

    /**
     * Returned boxed and without a default, so an unset count reads null rather than 0, and
     * unboxing it throws NullPointerException.
     */
    public Integer getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(Integer unread_count) {
        this.unread_count = unread_count;
    }


}
