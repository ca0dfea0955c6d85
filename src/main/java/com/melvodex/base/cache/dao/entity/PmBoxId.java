package com.melvodex.base.cache.dao.entity;


/**
 * Entity mapped to table "PM_BOX_ID".
 */
public class PmBoxId implements java.io.Serializable {

    private Long id;
    private String fid;
    private String inboxId;
    private String sendBoxId;
    private java.util.Date lastSavedTime;

    public PmBoxId() {
    }

    public PmBoxId(Long id) {
        this.id = id;
    }

    public PmBoxId(Long id, String fid, String inboxId, String sendBoxId, java.util.Date lastSavedTime) {
        this.id = id;
        this.fid = fid;
        this.inboxId = inboxId;
        this.sendBoxId = sendBoxId;
        this.lastSavedTime = lastSavedTime;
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

    public String getInboxId() {
        return inboxId;
    }

    public void setInboxId(String inboxId) {
        this.inboxId = inboxId;
    }

    public String getSendBoxId() {
        return sendBoxId;
    }

    public void setSendBoxId(String sendBoxId) {
        this.sendBoxId = sendBoxId;
    }

    public java.util.Date getLastSavedTime() {
        return lastSavedTime;
    }

    public void setLastSavedTime(java.util.Date lastSavedTime) {
        this.lastSavedTime = lastSavedTime;
    }


}
