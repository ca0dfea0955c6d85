/*
 * Serializable record that pairs an fid with an inboxId, a sendBoxId and a lastSavedTime Date; its
 * accessors store and return values without any checks.
 */
package com.melvodex.base.cache.dao.entity;


/**
 * Entity mapped to table "PM_BOX_ID".
 */
public class PmBoxId implements java.io.Serializable {

    private String fid;
    private java.util.Date lastSavedTime;
    private String inboxId;
    private String sendBoxId;

    /**
     * Leaves all four fields null until the setters fill them.
     */
    public PmBoxId() {
    }

    public PmBoxId(String fid, java.util.Date lastSavedTime, String inboxId, String sendBoxId) {
        this.fid = fid;
        this.lastSavedTime = lastSavedTime;
        this.inboxId = inboxId;
        this.sendBoxId = sendBoxId;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    /**
     * Returns the stored Date itself. Because Date is mutable, changing the returned Date alters
     * this record, and setLastSavedTime keeps the caller's instance.
     */
    public java.util.Date getLastSavedTime() {
        return lastSavedTime;
    }

    public void setLastSavedTime(java.util.Date lastSavedTime) {
        this.lastSavedTime = lastSavedTime;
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


}
