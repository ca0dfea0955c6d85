/*
 * Serializable record of one push: a Long id, several string identifiers and routing fields, title
 * and message text, and a Long timestamp. Constructors and setters copy values in and getters
 * return them. Nothing here parses, validates or defaults any field.
 */
package com.melvodex.base.cache.dao.entity;


/**
 * Entity mapped to table "PUSH_NOTIFICATION".
 */
public class PushNotification implements java.io.Serializable {

    private Long id;
    private String pushId;
    private String feedId;
    /**
     * type and room_type are free-form strings with no set of allowed values enforced here, so any
     * comparison against them has to match the exact text that was stored.
     */
    private String type;
    private String forum_chat_id;
    private String did;
    private String room_type;
    private String subfid;
    private String title;
    private String message;
    /**
     * A boxed Long, unlike Message's java.util.Date timeStamp, and no unit is fixed by this class;
     * it stays null when the id-only or no-argument constructor is used.
     */
    private Long timestamp;

    public PushNotification() {
    }

    /**
     * Sets only id; every string field and timestamp stay null.
     */
    public PushNotification(Long id) {
        this.id = id;
    }

    /**
     * The nine String parameters, from pushId to message, sit in a row in field order, so two of
     * them can be swapped without a compile error.
     */
    public PushNotification(Long id, String pushId, String feedId, String type, String forum_chat_id, String did, String room_type, String subfid, String title, String message, Long timestamp) {
        this.id = id;
        this.pushId = pushId;
        this.feedId = feedId;
        this.type = type;
        this.forum_chat_id = forum_chat_id;
        this.did = did;
        this.room_type = room_type;
        this.subfid = subfid;
        this.title = title;
        this.message = message;
        this.timestamp = timestamp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getForum_chat_id() {
        return forum_chat_id;
    }

    public void setForum_chat_id(String forum_chat_id) {
        this.forum_chat_id = forum_chat_id;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getRoom_type() {
        return room_type;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public String getSubfid() {
        return subfid;
    }

    public void setSubfid(String subfid) {
        this.subfid = subfid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }


}
