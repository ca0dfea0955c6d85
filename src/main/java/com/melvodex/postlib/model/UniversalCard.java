/*
 * Holds a link card: the original URL, a type, author details, the target URL, a title, content, a
 * domain, and an optional topic preview. Callers fill it through setters after the constructor has
 * set the URL and type. getType turns a missing type into TK_SELF_ANALYSE, and it also stores that
 * value on the first read.
 */
package com.melvodex.postlib.model;

public class UniversalCard {

    /**
     * String values for the type field. Within this class only TK_SELF_ANALYSE is used, as the
     * default that getType applies.
     */
    public static final String EBAY = "ebay";
    public static final String FACEBOOK = "facebook";
    public static final String INSTAGRAM = "instagram";
    public static final String YOUTUBE = "youtube";
    public static final String TWITTER = "twitter";

    public static final String TK_SELF_ANALYSE = "tk-self-analyse";
    public static final String TK_TOPIC = "topic";

    private String originalUrl;
    private String authorUid;
    private String authorName;
    private String authorAvatar;
    private String targetUrl;
    private String title;
    private String content;
    private String type;

    private String domain;
    
    /**
     * Set only through its setter and null until then.
     */
    private TopicPreviewInfoBean topicPreviewInfoBean;
    
    /**
     * The type may be null here; getType replaces it lazily.
     */
    public UniversalCard(String orignalUrl, String type) {
        this.originalUrl = orignalUrl;
        this.type = type;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorUid() {
        return authorUid;
    }

    public String getContent() {
        return content;
    }

    public String getDomain() {
        return domain;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public TopicPreviewInfoBean getTopicPreviewInfoBean() {
        return topicPreviewInfoBean;
    }

    /**
     * Writes the default back into the field, so after setType(null) the next read turns it into
     * TK_SELF_ANALYSE again.
     */
    public String getType() {
        if(type == null){
            type = TK_SELF_ANALYSE;
        }
        return type;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAuthorUid(String authorUid) {
        this.authorUid = authorUid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicPreviewInfoBean(TopicPreviewInfoBean topicPreviewInfoBean) {
        this.topicPreviewInfoBean = topicPreviewInfoBean;
    }

    public void setType(String type) {
        this.type = type;
    }


}
