/*
 * Mutable record describing how to open an incoming link. The constructor stores only the source
 * URL. Callers then set the open mode, target ids, tracking values, paging and flags through plain
 * setters, and read them back later. No setter validates a value or ties fields together, so the
 * caller must keep the open mode and the ids consistent.
 */
package com.melvodex.base.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LinkOpenModeBean {

    /**
     * Fixed key strings that the bean never reads itself; setUtmPiwikid and setUtmCampaign store
     * whatever value the caller passes.
     */
    public final static String UTM_PIWIKID = "utm_piwikid";
    public final static String UTM_CAMPAIGN = "utm_campaign";
    public final static String SMARTBANNER = "smartbanner";

    /**
     * Each mode range has its own block of numbers. Forum modes run 256 to 263, app screens 1 to
     * 9, Melvodex entities 16 to 19, and the browser is 65536. A single int holds the chosen mode,
     * so every value must stay distinct.
     */
    public static final int OPEN_MODE_FORUM_HOME = 256;
    public static final int OPEN_MODE_FORUM_SUBFORUM = 257;
    public static final int OPEN_MODE_FORUM_TOPIC = 258;
    public static final int OPEN_MODE_FORUM_POST = 259;
    public static final int OPEN_MODE_FORUM_PM = 260;
    public static final int OPEN_MODE_FORUM_CONVERSATION = 261;
    public static final int OPEN_MODE_BLOG= 262;
    public static final int OPEN_MODE_FORUM_PROFILE= 263;
    /**
     * App screen codes are declared out of numeric order (FOLLOWING is 8, HOME is 7), so check the
     * whole list before picking a new number.
     */
    public final static int OPEN_MODE_APP_FEED = 1;
    public final static int OPEN_MODE_APP_INBOX = 2;
    public final static int OPEN_MODE_APP_FOLLOWING = 8;
    public final static int OPEN_MODE_APP_SUBSCRIBE = 3;
    public final static int OPEN_MODE_APP_YOU = 4;
    public final static int OPEN_MODE_APP_HOME =7;
    public final static int OPEN_MODE_APP_EXPLORE = 5;
    public final static int OPEN_MODE_APP_PROFILE = 6;
    public final static int OPEN_MODE_APP_RE_SUBSCRIBE = 9;
    public final static int OPEN_MODE_APP_BROWSER = 65536;
    /**
     * Zero lies outside every block and equals the starting value of mOpenMode.
     */
    public final static int OPEN_MODE_DEFAULT = 0;
    /**
     * Melvodex codes are also out of order: USER is 16 and FORUM_TOPIC is 17.
     */
    public final static int OPEN_MODE_MELVODEX_FORUM_TOPIC = 17;
    public final static int OPEN_MODE_MELVODEX_USER = 16;
    public final static int OPEN_MODE_MELVODEX_FORUM = 18;
    public final static int OPEN_MODE_MELVODEX_BLOG = 19;

    /**
     * SOURCE retention drops this marker from class files, so no run-time check ties an int to the
     * OPEN_MODE values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OpenMode{}

    //fields
    private int backTo;
    /**
     * Stays OPEN_MODE_DEFAULT until setOpenMode is called.
     */
    private int mOpenMode = 0;

    private String utmPiwikid;
    private String utmCampaign;
    private String channel;

    private String melvodexForumId;

    private String comingUrl;
    private String openLinkUrl;
    private String siteUrl;
    private String subforumId;
    private String topicId;
    private String postId;
    private String pmId;
    private String cid;
    private String blogid;
    private String forumUserId;
    private String forumUserName;
    private String taptalkUserId;
    private String shareType;
    private String location;
    /**
     * page and perPage start at 0 and the four flags below start false, because the constructor
     * leaves them unset.
     */
    private int page;
    private int perPage;
    private boolean isInApp;
    private boolean isJumpToUnread;
    private boolean isMelvodexScheme;
    private boolean isNeedRedirect;



    /**
     * Every field except comingUrl keeps its default until a setter runs, and setComingUrl can
     * replace comingUrl later.
     */
    public LinkOpenModeBean(String comingUrl) {
        this.comingUrl = comingUrl;
    }

    /**
     * Getters return fields as stored, so an id that was never set comes back null.
     */
    public int getBackTo() {
        return backTo;
    }

    public String getBlogid() {
        return blogid;
    }

    public String getChannel() {
        return channel;
    }

    public String getCid() {
        return cid;
    }

    public String getComingUrl() {
        return comingUrl;
    }

    public String getForumUserId() {
        return forumUserId;
    }

    public String getForumUserName() {
        return forumUserName;
    }

    public String getLocation() {
        return location;
    }

    public String getOpenLinkUrl() {
        return openLinkUrl;
    }

    public int getOpenMode() {
        return mOpenMode;
    }

    public int getPage() {
        return page;
    }

    public int getPerPage() {
        return perPage;
    }

    public String getPmId() {
        return pmId;
    }

    public String getPostId() {
        return postId;
    }

    public String getShareType() {
        return shareType;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public String getSubforumId() {
        return subforumId;
    }

    public String getMelvodexForumId() {
        return melvodexForumId;
    }

    public String getTaptalkUserId() {
        return taptalkUserId;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getUtmCampaign() {
        return utmCampaign;
    }

    public String getUtmPiwikid() {
        return utmPiwikid;
    }

    /**
     * Boolean getters keep the is prefix while setters drop it, e.g. setInApp writes isInApp.
     */
    public boolean isInApp() {
        return isInApp;
    }

    public boolean isJumpToUnread() {
        return isJumpToUnread;
    }

    public boolean isNeedRedirect() {
        return isNeedRedirect;
    }

    public boolean isMelvodexScheme() {
        return isMelvodexScheme;
    }

    public void setBackTo(int backTo) {
        this.backTo = backTo;
    }

    public void setBlogid(String blogid) {
        this.blogid = blogid;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setComingUrl(String comingUrl) {
        this.comingUrl = comingUrl;
    }

    public void setForumUserId(String forumUserId) {
        this.forumUserId = forumUserId;
    }

    public void setForumUserName(String forumUserName) {
        this.forumUserName = forumUserName;
    }

    public void setInApp(boolean inApp) {
        isInApp = inApp;
    }

    public void setJumpToUnread(boolean jumpToUnread) {
        isJumpToUnread = jumpToUnread;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNeedRedirect(boolean needRedirect) {
        isNeedRedirect = needRedirect;
    }

    public void setOpenLinkUrl(String openLinkUrl) {
        this.openLinkUrl = openLinkUrl;
    }

    /**
     * Stores any int, including values outside the OPEN_MODE constants, and getOpenMode returns it
     * unchanged.
     */
    public void setOpenMode(int openMode) {
        this.mOpenMode = openMode;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }

    public void setPmId(String pmId) {
        this.pmId = pmId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setSubforumId(String subforumId) {
        this.subforumId = subforumId;
    }

    public void setMelvodexForumId(String melvodexForumId) {
        this.melvodexForumId = melvodexForumId;
    }

    public void setMelvodexScheme(boolean melvodexScheme) {
        isMelvodexScheme = melvodexScheme;
    }

    public void setTaptalkUserId(String taptalkUserId) {
        this.taptalkUserId = taptalkUserId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setUtmCampaign(String utmCampaign) {
        this.utmCampaign = utmCampaign;
    }

    public void setUtmPiwikid(String utmPiwikid) {
        this.utmPiwikid = utmPiwikid;
    }


    /**
     * Leaves out utmPiwikid, utmCampaign, forumUserName, isInApp, isJumpToUnread and
     * isNeedRedirect. It prints page, perPage and backTo inside quotes, as it does the strings.
     */
    @Override
    public String toString() {
        return "LinkOpenModeBean{" +
                "channel='" + channel + '\'' +
                ", mOpenMode=" + mOpenMode +
                ", melvodexForumId='" + melvodexForumId + '\'' +
                ", comingUrl='" + comingUrl + '\'' +
                ", openLinkUrl='" + openLinkUrl + '\'' +
                ", siteUrl='" + siteUrl + '\'' +
                ", subforumId='" + subforumId + '\'' +
                ", topicId='" + topicId + '\'' +
                ", postId='" + postId + '\'' +
                ", pmId='" + pmId + '\'' +
                ", cid='" + cid + '\'' +
                ", blogid='" + blogid + '\'' +
                ", forumUserId='" + forumUserId + '\'' +
                ", taptalkUserId='" + taptalkUserId + '\'' +
                ", shareType='" + shareType + '\'' +
                ", location='" + location + '\'' +
                ", page='" + page + '\'' +
                ", perPage='" + perPage + '\'' +
                ", backTo='" + backTo + '\'' +
                ", isMelvodexScheme=" + isMelvodexScheme +
                '}';
    }
}
