/*
 * Serializable bean for one account record: a primitive forumId plus nullable identity,
 * credential, display, counter and push-preference fields. The full constructor and the setters
 * copy arguments in as given, and the getters hand them back with no defaults, checks or
 * conversion. A value stored as null therefore reads back as null, and the class holds state only,
 * with no behavior of its own.
 */
package com.melvodex.base.cache.dao.entity;


/**
 * Entity mapped to table "FORUM_ACCOUNT".
 */
public class ForumAccount implements java.io.Serializable {

    /**
     * Primitive long, so it reads 0 when never set and cannot hold null, unlike every other field
     * in this class, all of which are boxed or String.
     */
    private long forumId;
    private Integer userId;
    private String userName;
    private String displayName;
    /**
     * rawPassword and password are both stored exactly as passed; nothing in this class derives
     * one from the other or keeps the two in step.
     */
    private String rawPassword;
    private String password;
    private String useEmail;
    private String userIconUrl;
    private Long listOrder;
    /**
     * ssoStatus and postCount are boxed and stay null until set; no range is enforced, so any int,
     * including a negative one, is accepted.
     */
    private Integer ssoStatus;
    private Integer postCount;
    /**
     * hide and the push flags below are boxed Booleans with three states. A getter that returns
     * null and is then unboxed, as in if (account.getPushPM()), throws NullPointerException, so
     * callers should test for null or compare with Boolean.TRUE.
     */
    private Boolean hide;
    private Long donationTime;
    private Boolean pushConv;
    private Boolean pushLike;
    private Boolean pushPM;
    private Boolean pushQuote;
    private Boolean pushSub;
    private Boolean pushTag;
    private Boolean pushNewTopic;

    /**
     * Leaves every reference field null and forumId 0; values then arrive only through the
     * setters.
     */
    public ForumAccount() {
    }

    /**
     * Arguments follow field-declaration order. Six Strings sit in a row, from userName to
     * userIconUrl, and seven push Booleans sit in a row at the end, so swapping two neighbours
     * compiles silently; check the order against the declarations when adding a field.
     */
    public ForumAccount(long forumId, Integer userId, String userName, String displayName, String rawPassword, String password, String useEmail, String userIconUrl, Long listOrder, Integer ssoStatus, Integer postCount, Boolean hide, Long donationTime, Boolean pushConv, Boolean pushLike, Boolean pushPM, Boolean pushQuote, Boolean pushSub, Boolean pushTag, Boolean pushNewTopic) {
        this.forumId = forumId;
        this.userId = userId;
        this.userName = userName;
        this.displayName = displayName;
        this.rawPassword = rawPassword;
        this.password = password;
        this.useEmail = useEmail;
        this.userIconUrl = userIconUrl;
        this.listOrder = listOrder;
        this.ssoStatus = ssoStatus;
        this.postCount = postCount;
        this.hide = hide;
        this.donationTime = donationTime;
        this.pushConv = pushConv;
        this.pushLike = pushLike;
        this.pushPM = pushPM;
        this.pushQuote = pushQuote;
        this.pushSub = pushSub;
        this.pushTag = pushTag;
        this.pushNewTopic = pushNewTopic;
    }

    public long getForumId() {
        return forumId;
    }

    public void setForumId(long forumId) {
        this.forumId = forumId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getRawPassword() {
        return rawPassword;
    }

    public void setRawPassword(String rawPassword) {
        this.rawPassword = rawPassword;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUseEmail() {
        return useEmail;
    }

    public void setUseEmail(String useEmail) {
        this.useEmail = useEmail;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public void setUserIconUrl(String userIconUrl) {
        this.userIconUrl = userIconUrl;
    }

    public Long getListOrder() {
        return listOrder;
    }

    public void setListOrder(Long listOrder) {
        this.listOrder = listOrder;
    }

    public Integer getSsoStatus() {
        return ssoStatus;
    }

    public void setSsoStatus(Integer ssoStatus) {
        this.ssoStatus = ssoStatus;
    }

    public Integer getPostCount() {
        return postCount;
    }

    public void setPostCount(Integer postCount) {
        this.postCount = postCount;
    }

    public Boolean getHide() {
        return hide;
    }

    public void setHide(Boolean hide) {
        this.hide = hide;
    }

    public Long getDonationTime() {
        return donationTime;
    }

    public void setDonationTime(Long donationTime) {
        this.donationTime = donationTime;
    }

    public Boolean getPushConv() {
        return pushConv;
    }

    public void setPushConv(Boolean pushConv) {
        this.pushConv = pushConv;
    }

    public Boolean getPushLike() {
        return pushLike;
    }

    public void setPushLike(Boolean pushLike) {
        this.pushLike = pushLike;
    }

    public Boolean getPushPM() {
        return pushPM;
    }

    public void setPushPM(Boolean pushPM) {
        this.pushPM = pushPM;
    }

    public Boolean getPushQuote() {
        return pushQuote;
    }

    public void setPushQuote(Boolean pushQuote) {
        this.pushQuote = pushQuote;
    }

    public Boolean getPushSub() {
        return pushSub;
    }

    public void setPushSub(Boolean pushSub) {
        this.pushSub = pushSub;
    }

    public Boolean getPushTag() {
        return pushTag;
    }

    public void setPushTag(Boolean pushTag) {
        this.pushTag = pushTag;
    }

    public Boolean getPushNewTopic() {
        return pushNewTopic;
    }

    public void setPushNewTopic(Boolean pushNewTopic) {
        this.pushNewTopic = pushNewTopic;
    }


}
