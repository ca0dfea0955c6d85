/*
 * Holds one row of the TK_FORUM_AD table in twelve boxed fields with getters and setters. forumId
 * has the same Long type as the id of a TkForum row. Besides the empty, id-only and full
 * constructors, a copy constructor rebuilds an ad from another one. Nothing validates or defaults
 * any value.
 */
package com.melvodex.base.cache.dao.entity;


/**
 * Entity mapped to table "TK_FORUM_AD".
 */
public class TkForumAd implements java.io.Serializable {

    private Long id;
    private Long forumId;
    private Integer campaignId;
    private String place;
    private String location;
    private String body;
    private String type;
    private String size;
    private Integer startPos;
    private Integer frequency;
    private Integer position;
    private Integer loop;

    public TkForumAd() {
    }

    public TkForumAd(Long id) {
        this.id = id;
    }

    /**
     * Arguments are positional in field order. startPos, frequency, position and loop are four
     * Integers in a row, so swapping two of them compiles and stores the wrong values.
     */
    public TkForumAd(Long id, Long forumId, Integer campaignId, String place, String location, String body, String type, String size, Integer startPos, Integer frequency, Integer position, Integer loop) {
        this.id = id;
        this.forumId = forumId;
        this.campaignId = campaignId;
        this.place = place;
        this.location = location;
        this.body = body;
        this.type = type;
        this.size = size;
        this.startPos = startPos;
        this.frequency = frequency;
        this.position = position;
        this.loop = loop;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getForumId() {
        return forumId;
    }

    public void setForumId(Long forumId) {
        this.forumId = forumId;
    }

    public Integer getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(Integer campaignId) {
        this.campaignId = campaignId;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public Integer getStartPos() {
        return startPos;
    }

    public void setStartPos(Integer startPos) {
        this.startPos = startPos;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Integer getLoop() {
        return loop;
    }

    public void setLoop(Integer loop) {
        this.loop = loop;
    }

    /** A copy of another ad, without its row id, to be placed again. */
    public TkForumAd(TkForumAd other) {
        // other must not be null, or this first read throws NullPointerException. The values are
        // shared by reference, which is harmless because String, Integer and Long are immutable.
        // For example, copying an ad with forumId 3 and loop 2 gives a new object with the same
        // forumId and loop and a null getId().
        this.forumId = other.forumId;
        this.campaignId = other.campaignId;
        this.place = other.place;
        this.location = other.location;
        this.body = other.body;
        this.type = other.type;
        this.size = other.size;
        this.startPos = other.startPos;
        this.frequency = other.frequency;
        this.position = other.position;
        this.loop = other.loop;
    }

}
