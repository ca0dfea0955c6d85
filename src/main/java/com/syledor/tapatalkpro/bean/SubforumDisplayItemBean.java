/*
 * Holds one topic's display details for a forum item: topic id, title and URL, author id, name and
 * avatar, and an int timestamp, each with a plain getter and setter.
 */
package com.syledor.tapatalkpro.bean;

import java.io.Serializable;

/**
 * the bean used to display forum item info
 */
public class SubforumDisplayItemBean implements Serializable {

    /**
     * Every field starts as 0 or an empty string, so getters return "" rather than null unless a
     * setter was given null. With no serialVersionUID declared, the JVM derives one from the class
     * shape, and changing fields can make earlier serialized copies unreadable.
     */
    private int timeStamp = 0;
    private String topicId = "";
    private String topicTitle = "";
    private String topicUrl = "";
    private String authorId = "";
    private String authorName = "";
    private String authorAvatar = "";

    public String getAuthorAvatar() {
        return authorAvatar;
    }
    public void setAuthorAvatar(String avatar) {
        this.authorAvatar = avatar;
    }
    public String getAuthorId() {
        return authorId;
    }
    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }
    public String getAuthorName() {
        return authorName;
    }
    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }
    public int getTimeStamp() {
        return timeStamp;
    }
    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }
    public String getTopicId() {
        return topicId;
    }
    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
    public String getTopicTitle() {
        return topicTitle;
    }
    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }
    public String getTopicUrl() {
        return topicUrl;
    }
    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }

}
