/*
 * Holds one row of the TK_FORUM table as a plain serializable object. Every column is a private
 * field with a matching getter and setter, and three constructors fill no fields, only the id, or
 * all of them. Nothing here checks, converts or defaults a value, so each field keeps exactly what
 * a caller or setter put in. Fields use boxed types, so any column may be null. Getter and setter
 * pairs are independent of each other and need no call order.
 */
package com.melvodex.base.cache.dao.entity;


/**
 * Entity mapped to table "TK_FORUM".
 */
public class TkForum implements java.io.Serializable {

    /**
     * Row key; the id-only constructor fills just this field and leaves every other field null.
     */
    private Long id;
    private String name;
    private String description;
    private String url;
    private String iconUrl;
    private String localIconUri;
    private String ext;
    private String folder;
    private String cmsUrl;
    private String type;
    private String version;
    /**
     * Integer and Long fields such as this one are boxed, so null means the value was never set
     * rather than zero. Code that compares them or does arithmetic must check for null first, or
     * the unboxing throws NullPointerException.
     */
    private Integer apiLevel;
    private Integer siteType;
    /**
     * Boolean fields like this one can hold TRUE, FALSE or null. A test written as if
     * (forum.getSupportConve()) throws NullPointerException when the field is null.
     * Boolean.TRUE.equals(forum.getSupportConve()) instead treats null as false.
     */
    private Boolean supportConve;
    private Boolean push;
    private Boolean pmEnable;
    private Boolean isFavoriteForum;
    private Integer visitCounts;
    /**
     * Kept as a Long with no unit or conversion applied in this class; the getter returns the same
     * value the setter or constructor received.
     */
    private Long lastVisitTimestamp;
    private Integer melvodexUserCount;
    private Integer totalThreads;
    private String color;
    private String headerImgUrl;
    private String piwikId;
    private Integer chatOption;
    private String ignoreStr;
    private Boolean feed;
    private Boolean hasImage;
    private Integer signatureType;
    private Boolean supportTkUpload;
    private Boolean mediaSharing;
    private String productUrl;
    private String ga;
    private Boolean supportCometChat;
    private String forumTag;
    private Integer forumFollowStatus;
    private Boolean isUnpublished;
    private Boolean globalPush;
    private String userAgent;
    private Boolean hasGroupChat;
    private Boolean memberOnlyChat;
    private Boolean homeChat;
    private Boolean isDeleted;
    private String byoStoreUrl;
    private String appAndroidId;
    private String cipher;
    private String forumImageUrls;
    private Boolean enableRLink;
    private Integer forumSsoType;
    private Integer liteForumId;
    private String welcomeMessage;
    private Boolean enableWelcomeMessage;
    private Boolean isOwner;
    private Boolean adultForum;
    private Boolean donationEnable;
    private String donationMessage;
    private Integer newTtgType;
    private Boolean canRemoveAd;
    private String channel;
    private String fromByoAccountChannel;

    /**
     * Used by code that builds the object one field at a time through setters; until then every
     * field is null.
     */
    public TkForum() {
    }

    /**
     * Gives an object with only the key filled: new TkForum(5L) returns 5L from getId and null
     * from every other getter.
     */
    public TkForum(Long id) {
        this.id = id;
    }

    /**
     * Arguments are positional and follow the field order declared above, from id through
     * fromByoAccountChannel. Many neighbouring parameters share a type, such as the opening run of
     * ten Strings or the later Boolean runs. Swapping two of them still compiles and silently puts
     * values in the wrong fields. A new column needs its parameter and its assignment at the same
     * position as its field.
     */
    public TkForum(Long id, String name, String description, String url, String iconUrl, String localIconUri, String ext, String folder, String cmsUrl, String type, String version, Integer apiLevel, Integer siteType, Boolean supportConve, Boolean push, Boolean pmEnable, Boolean isFavoriteForum, Integer visitCounts, Long lastVisitTimestamp, Integer melvodexUserCount, Integer totalThreads, String color, String headerImgUrl, String piwikId, Integer chatOption, String ignoreStr, Boolean feed, Boolean hasImage, Integer signatureType, Boolean supportTkUpload, Boolean mediaSharing, String productUrl, String ga, Boolean supportCometChat, String forumTag, Integer forumFollowStatus, Boolean isUnpublished, Boolean globalPush, String userAgent, Boolean hasGroupChat, Boolean memberOnlyChat, Boolean homeChat, Boolean isDeleted, String byoStoreUrl, String appAndroidId, String cipher, String forumImageUrls, Boolean enableRLink, Integer forumSsoType, Integer liteForumId, String welcomeMessage, Boolean enableWelcomeMessage, Boolean isOwner, Boolean adultForum, Boolean donationEnable, String donationMessage, Integer newTtgType, Boolean canRemoveAd, String channel, String fromByoAccountChannel) {
        // Each assignment stores the reference as passed, with no null or range check on any
        // argument.
        this.id = id;
        this.name = name;
        this.description = description;
        this.url = url;
        this.iconUrl = iconUrl;
        this.localIconUri = localIconUri;
        this.ext = ext;
        this.folder = folder;
        this.cmsUrl = cmsUrl;
        this.type = type;
        this.version = version;
        this.apiLevel = apiLevel;
        this.siteType = siteType;
        this.supportConve = supportConve;
        this.push = push;
        this.pmEnable = pmEnable;
        this.isFavoriteForum = isFavoriteForum;
        this.visitCounts = visitCounts;
        this.lastVisitTimestamp = lastVisitTimestamp;
        this.melvodexUserCount = melvodexUserCount;
        this.totalThreads = totalThreads;
        this.color = color;
        this.headerImgUrl = headerImgUrl;
        this.piwikId = piwikId;
        this.chatOption = chatOption;
        this.ignoreStr = ignoreStr;
        this.feed = feed;
        this.hasImage = hasImage;
        this.signatureType = signatureType;
        this.supportTkUpload = supportTkUpload;
        this.mediaSharing = mediaSharing;
        this.productUrl = productUrl;
        this.ga = ga;
        this.supportCometChat = supportCometChat;
        this.forumTag = forumTag;
        this.forumFollowStatus = forumFollowStatus;
        this.isUnpublished = isUnpublished;
        this.globalPush = globalPush;
        this.userAgent = userAgent;
        this.hasGroupChat = hasGroupChat;
        this.memberOnlyChat = memberOnlyChat;
        this.homeChat = homeChat;
        this.isDeleted = isDeleted;
        this.byoStoreUrl = byoStoreUrl;
        this.appAndroidId = appAndroidId;
        this.cipher = cipher;
        this.forumImageUrls = forumImageUrls;
        this.enableRLink = enableRLink;
        this.forumSsoType = forumSsoType;
        this.liteForumId = liteForumId;
        this.welcomeMessage = welcomeMessage;
        this.enableWelcomeMessage = enableWelcomeMessage;
        this.isOwner = isOwner;
        this.adultForum = adultForum;
        this.donationEnable = donationEnable;
        this.donationMessage = donationMessage;
        this.newTtgType = newTtgType;
        this.canRemoveAd = canRemoveAd;
        this.channel = channel;
        this.fromByoAccountChannel = fromByoAccountChannel;
    }

    /**
     * Returns the stored value unchanged; the same holds for every getter below, none of which
     * computes or substitutes anything.
     */
    public Long getId() {
        return id;
    }

    /**
     * Setters store their argument without validation. Changing the id of an object that was
     * already written makes it carry a different row key.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLocalIconUri() {
        return localIconUri;
    }

    public void setLocalIconUri(String localIconUri) {
        this.localIconUri = localIconUri;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getCmsUrl() {
        return cmsUrl;
    }

    public void setCmsUrl(String cmsUrl) {
        this.cmsUrl = cmsUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Null here and 0 are different values: a caller that needs a number must choose its own
     * default when this returns null.
     */
    public Integer getApiLevel() {
        return apiLevel;
    }

    public void setApiLevel(Integer apiLevel) {
        this.apiLevel = apiLevel;
    }

    public Integer getSiteType() {
        return siteType;
    }

    public void setSiteType(Integer siteType) {
        this.siteType = siteType;
    }

    public Boolean getSupportConve() {
        return supportConve;
    }

    public void setSupportConve(Boolean supportConve) {
        this.supportConve = supportConve;
    }

    public Boolean getPush() {
        return push;
    }

    public void setPush(Boolean push) {
        this.push = push;
    }

    public Boolean getPmEnable() {
        return pmEnable;
    }

    public void setPmEnable(Boolean pmEnable) {
        this.pmEnable = pmEnable;
    }

    /**
     * Boolean getters keep the get prefix even when the field name already starts with "is". Bean
     * introspection therefore sees a property named isFavoriteForum, not favoriteForum.
     */
    public Boolean getIsFavoriteForum() {
        return isFavoriteForum;
    }

    public void setIsFavoriteForum(Boolean isFavoriteForum) {
        this.isFavoriteForum = isFavoriteForum;
    }

    /**
     * The class never updates this count itself. A caller must read it, check for null, add, and
     * call the setter, so with null stored, getVisitCounts() + 1 throws. Nothing here is
     * synchronized, so two threads doing that read and write at once can lose one increment.
     */
    public Integer getVisitCounts() {
        return visitCounts;
    }

    public void setVisitCounts(Integer visitCounts) {
        this.visitCounts = visitCounts;
    }

    public Long getLastVisitTimestamp() {
        return lastVisitTimestamp;
    }

    public void setLastVisitTimestamp(Long lastVisitTimestamp) {
        this.lastVisitTimestamp = lastVisitTimestamp;
    }

    public Integer getMelvodexUserCount() {
        return melvodexUserCount;
    }

    public void setMelvodexUserCount(Integer melvodexUserCount) {
        this.melvodexUserCount = melvodexUserCount;
    }

    /**
     * Like the other counts, this is only stored; it is not derived from any other field of the
     * object.
     */
    public Integer getTotalThreads() {
        return totalThreads;
    }

    public void setTotalThreads(Integer totalThreads) {
        this.totalThreads = totalThreads;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getHeaderImgUrl() {
        return headerImgUrl;
    }

    public void setHeaderImgUrl(String headerImgUrl) {
        this.headerImgUrl = headerImgUrl;
    }

    public String getPiwikId() {
        return piwikId;
    }

    public void setPiwikId(String piwikId) {
        this.piwikId = piwikId;
    }

    public Integer getChatOption() {
        return chatOption;
    }

    public void setChatOption(Integer chatOption) {
        this.chatOption = chatOption;
    }

    public String getIgnoreStr() {
        return ignoreStr;
    }

    public void setIgnoreStr(String ignoreStr) {
        this.ignoreStr = ignoreStr;
    }

    public Boolean getFeed() {
        return feed;
    }

    public void setFeed(Boolean feed) {
        this.feed = feed;
    }

    public Boolean getHasImage() {
        return hasImage;
    }

    public void setHasImage(Boolean hasImage) {
        this.hasImage = hasImage;
    }

    /**
     * An Integer code passed through unchanged; this class gives its values no meaning and does
     * not limit their range.
     */
    public Integer getSignatureType() {
        return signatureType;
    }

    public void setSignatureType(Integer signatureType) {
        this.signatureType = signatureType;
    }

    public Boolean getSupportTkUpload() {
        return supportTkUpload;
    }

    public void setSupportTkUpload(Boolean supportTkUpload) {
        this.supportTkUpload = supportTkUpload;
    }

    public Boolean getMediaSharing() {
        return mediaSharing;
    }

    public void setMediaSharing(Boolean mediaSharing) {
        this.mediaSharing = mediaSharing;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getGa() {
        return ga;
    }

    public void setGa(String ga) {
        this.ga = ga;
    }

    public Boolean getSupportCometChat() {
        return supportCometChat;
    }

    public void setSupportCometChat(Boolean supportCometChat) {
        this.supportCometChat = supportCometChat;
    }

    public String getForumTag() {
        return forumTag;
    }

    public void setForumTag(String forumTag) {
        this.forumTag = forumTag;
    }

    public Integer getForumFollowStatus() {
        return forumFollowStatus;
    }

    public void setForumFollowStatus(Integer forumFollowStatus) {
        this.forumFollowStatus = forumFollowStatus;
    }

    /**
     * Named like the other is-prefixed flags, so bean tools see the property isUnpublished.
     */
    public Boolean getIsUnpublished() {
        return isUnpublished;
    }

    public void setIsUnpublished(Boolean isUnpublished) {
        this.isUnpublished = isUnpublished;
    }

    public Boolean getGlobalPush() {
        return globalPush;
    }

    public void setGlobalPush(Boolean globalPush) {
        this.globalPush = globalPush;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public Boolean getHasGroupChat() {
        return hasGroupChat;
    }

    public void setHasGroupChat(Boolean hasGroupChat) {
        this.hasGroupChat = hasGroupChat;
    }

    public Boolean getMemberOnlyChat() {
        return memberOnlyChat;
    }

    public void setMemberOnlyChat(Boolean memberOnlyChat) {
        this.memberOnlyChat = memberOnlyChat;
    }

    public Boolean getHomeChat() {
        return homeChat;
    }

    public void setHomeChat(Boolean homeChat) {
        this.homeChat = homeChat;
    }

    /**
     * A stored flag only: calling setIsDeleted(true) changes this field and nothing else in this
     * class or its table.
     */
    public Boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getByoStoreUrl() {
        return byoStoreUrl;
    }

    public void setByoStoreUrl(String byoStoreUrl) {
        this.byoStoreUrl = byoStoreUrl;
    }

    public String getAppAndroidId() {
        return appAndroidId;
    }

    public void setAppAndroidId(String appAndroidId) {
        this.appAndroidId = appAndroidId;
    }

    public String getCipher() {
        return cipher;
    }

    public void setCipher(String cipher) {
        this.cipher = cipher;
    }

    /**
     * Held as a single String. If it holds several values, this class does not split or parse
     * them.
     */
    public String getForumImageUrls() {
        return forumImageUrls;
    }

    public void setForumImageUrls(String forumImageUrls) {
        this.forumImageUrls = forumImageUrls;
    }

    public Boolean getEnableRLink() {
        return enableRLink;
    }

    public void setEnableRLink(Boolean enableRLink) {
        this.enableRLink = enableRLink;
    }

    public Integer getForumSsoType() {
        return forumSsoType;
    }

    public void setForumSsoType(Integer forumSsoType) {
        this.forumSsoType = forumSsoType;
    }

    /**
     * An Integer, while id is a Long, so comparing the two needs a conversion:
     * Long.valueOf(5).equals(Integer.valueOf(5)) is false.
     */
    public Integer getLiteForumId() {
        return liteForumId;
    }

    public void setLiteForumId(Integer liteForumId) {
        this.liteForumId = liteForumId;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }

    /**
     * This flag and welcomeMessage are set independently; nothing here ties one to the other.
     */
    public Boolean getEnableWelcomeMessage() {
        return enableWelcomeMessage;
    }

    public void setEnableWelcomeMessage(Boolean enableWelcomeMessage) {
        this.enableWelcomeMessage = enableWelcomeMessage;
    }

    public Boolean getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(Boolean isOwner) {
        this.isOwner = isOwner;
    }

    public Boolean getAdultForum() {
        return adultForum;
    }

    public void setAdultForum(Boolean adultForum) {
        this.adultForum = adultForum;
    }

    public Boolean getDonationEnable() {
        return donationEnable;
    }

    public void setDonationEnable(Boolean donationEnable) {
        this.donationEnable = donationEnable;
    }

    public String getDonationMessage() {
        return donationMessage;
    }

    public void setDonationMessage(String donationMessage) {
        this.donationMessage = donationMessage;
    }

    public Integer getNewTtgType() {
        return newTtgType;
    }

    public void setNewTtgType(Integer newTtgType) {
        this.newTtgType = newTtgType;
    }

    /**
     * Like every Boolean getter here, this can return null, and unboxing that null throws.
     */
    public Boolean getCanRemoveAd() {
        return canRemoveAd;
    }

    public void setCanRemoveAd(Boolean canRemoveAd) {
        this.canRemoveAd = canRemoveAd;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getFromByoAccountChannel() {
        return fromByoAccountChannel;
    }

    /**
     * This is the last parameter of the full constructor; a new field added after it must also go
     * at the end of that parameter list.
     */
    public void setFromByoAccountChannel(String fromByoAccountChannel) {
        this.fromByoAccountChannel = fromByoAccountChannel;
    }


}
