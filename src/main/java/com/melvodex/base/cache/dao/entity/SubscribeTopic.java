/*
 * Serializable record of one topic subscription: topic, forum and subforum ids, a subforum name,
 * and nullable Boolean mute, unfollow, unsubscribed and bell flags. Accessors store and return
 * values as given. Only isUnsubscribed has a field default.
 */
package com.melvodex.base.cache.dao.entity;


/**
 * Entity mapped to table "SUBSCRIBE_TOPIC".
 */
public class SubscribeTopic implements java.io.Serializable {

    private Long id;
    private String topicId;
    private String melvodexForumId;
    private String subforumId;
    private String subforumName;
    /**
     * muteStatus, onceUnfollow and hideBell are boxed and start null; their getters return null
     * rather than false, and unboxing such a value throws NullPointerException.
     */
    private Boolean muteStatus;
    private Boolean onceUnfollow;
    /** A topic is subscribed until marked otherwise; the DAO finds subscribed topics by false. */
    private Boolean isUnsubscribed = false;
    private Boolean hideBell;

    public SubscribeTopic() {
    }

    /**
     * Sets id and keeps the false default of isUnsubscribed; every other field is null.
     */
    public SubscribeTopic(Long id) {
        this.id = id;
    }

    /**
     * The field initializer for isUnsubscribed runs first, but this body then assigns the
     * argument, so passing null stores null, not false. Only the no-argument and id-only
     * constructors keep the false default.
     */
    public SubscribeTopic(Long id, String topicId, String melvodexForumId, String subforumId, String subforumName, Boolean muteStatus, Boolean onceUnfollow, Boolean isUnsubscribed, Boolean hideBell) {
        this.id = id;
        this.topicId = topicId;
        this.melvodexForumId = melvodexForumId;
        this.subforumId = subforumId;
        this.subforumName = subforumName;
        this.muteStatus = muteStatus;
        this.onceUnfollow = onceUnfollow;
        this.isUnsubscribed = isUnsubscribed;
        this.hideBell = hideBell;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getMelvodexForumId() {
        return melvodexForumId;
    }

    public void setMelvodexForumId(String melvodexForumId) {
        this.melvodexForumId = melvodexForumId;
    }

    public String getSubforumId() {
        return subforumId;
    }

    public void setSubforumId(String subforumId) {
        this.subforumId = subforumId;
    }

    public String getSubforumName() {
        return subforumName;
    }

    public void setSubforumName(String subforumName) {
        this.subforumName = subforumName;
    }

    public Boolean getMuteStatus() {
        return muteStatus;
    }

    public void setMuteStatus(Boolean muteStatus) {
        this.muteStatus = muteStatus;
    }

    public Boolean getOnceUnfollow() {
        return onceUnfollow;
    }

    public void setOnceUnfollow(Boolean onceUnfollow) {
        this.onceUnfollow = onceUnfollow;
    }

    public Boolean getIsUnsubscribed() {
        return isUnsubscribed;
    }

    /**
     * Accepts null, after which getIsUnsubscribed returns null, and
     * Boolean.FALSE.equals(getIsUnsubscribed()) is false as well, so a match on false no longer
     * finds this topic.
     */
    public void setIsUnsubscribed(Boolean isUnsubscribed) {
        this.isUnsubscribed = isUnsubscribed;
    }

    public Boolean getHideBell() {
        return hideBell;
    }

    public void setHideBell(Boolean hideBell) {
        this.hideBell = hideBell;
    }


}
