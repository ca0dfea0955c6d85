package com.melvodex.base.forum;

import android.content.Context;

import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.config.ForumConfig;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.StringUtil;
import com.syledor.tapatalkpro.bean.ForumColor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * State of one forum for the running session: the forum, its config (capabilities), the login
 * state of the account on it, cookies and the per-session unread marks.
 */
public class ForumStatus implements Serializable {

    private static final long serialVersionUID = 7235918457623098761L;

    /** Message code for the old tablet screens: the unread counts changed. */
    public static final int updateUnreadStatus = 30;

    public MelvodexForum melvodexForum;
    public HashMap<String, String> cookies = new HashMap<String, String>();
    /** Colours of a rebranded forum (older screens). */
    public ForumColor forumColor = new ForumColor();
    public boolean loginExpire = false;

    private ForumConfig config;

    private boolean login = false;
    private String userId = "";
    private String userName = "";
    private String userType = "";
    private String registerEmail;
    private int unreadInbox = 0;
    private int unreadSubscribe = 0;
    private int maxAttachments = 0;
    private int maxJpgSize = 0;
    private boolean haveMaxAttachmentKey = false;
    private boolean canPm = false;
    private boolean canSendPm = false;
    private boolean canModerate = false;
    private boolean canSearch = false;
    private boolean canWhoOnline = false;
    private boolean supportUploadAvatar = false;
    private boolean canUploadAvatar = false;
    private boolean hasBindTid = false;
    private boolean ttgBindUser = false;
    private boolean ttgUserLeft = false;
    private boolean ttgUserInactive = false;
    private boolean ttgUserBanned = false;
    private boolean ttInvite = false;
    private boolean startByShortCut = false;
    private boolean exceptionConfig = false;
    private boolean agent = false;
    private boolean requestZip = true;
    private boolean zip = false;
    private boolean contentType = false;
    private boolean canApprove = false;
    private ArrayList<String> ignoredUidList = new ArrayList<String>();
    private RebrandingConfig rebrandingConfig;
    private String iconUrl;
    private String mUserNameReturn;

    private HashSet<String> newPostForums = new HashSet<String>();
    private HashSet<String> readTopicMarks = new HashSet<String>();

    public ForumStatus(Context context) {
        config = new ForumConfig();
    }

    /**
     * A status for the forum with its cached config when there is one; the login state starts
     * logged out.
     */
    public static ForumStatus initialForumStatus(Context context, MelvodexForum melvodexForum, String from) {
        ForumStatus forumStatus = new ForumStatus(context);
        forumStatus.melvodexForum = melvodexForum;
        ForumConfig cached = ForumCacheHelper.getForumConfig(context, melvodexForum);
        if (cached != null) {
            forumStatus.setConfig(cached);
        } else {
            forumStatus.config.setFid(melvodexForum.getId() == null ? 0 : melvodexForum.getId());
        }
        return forumStatus;
    }

    /** Same for a forum known only by its id: the account stored for it, if any. */
    public static ForumStatus initialForumStatus(Context context, String forumId) {
        MelvodexForum forum = TkAccountManager.getInstance().getAccountById(Integer.parseInt(forumId));
        if (forum == null) {
            forum = new MelvodexForum();
            forum.setId(Integer.parseInt(forumId));
        }
        return initialForumStatus(context, forum, "");
    }

    /** A user of a group forum whose id is empty or "0" posts as a guest. */
    public static boolean isTtgGuest(MelvodexForum melvodexForum, String userId) {
        return melvodexForum != null && melvodexForum.isTtg() && (StringUtil.isEmpty(userId) || "0".equals(userId));
    }

    public ForumConfig getConfig() {
        return config;
    }

    public void setConfig(ForumConfig config) {
        this.config = config;
    }

    public Integer getId() {
        return melvodexForum.getId();
    }

    public String getForumId() {
        return String.valueOf(melvodexForum.getId());
    }

    public String getUrl() {
        return melvodexForum.getUrl();
    }

    /** The forum address with a scheme, the base of the plug-in endpoint. */
    public String getPluginUrl() {
        String url = melvodexForum.getUrl();
        if (url == null) {
            return null;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        return url;
    }

    /** The forum address with a scheme and a closing slash, to append page paths to. */
    public String getPrefectUrl() {
        String url = getPluginUrl();
        if (url == null) {
            return "";
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public String getFullUploadUrl() {
        return getPrefectUrl() + melvodexForum.getFolder() + "/upload." + melvodexForum.getExt();
    }

    public String getRegUrl() {
        return config.getRegUrl();
    }

    public String getCmsUrl(Context context) {
        String cmsUrl = melvodexForum.getCms_url();
        if (!StringUtil.isEmpty(cmsUrl)) {
            return cmsUrl;
        }
        return rebrandingConfig == null ? null : rebrandingConfig.getCmsUrl();
    }

    /** Folder name of this forum's file cache: the address and the account on it. */
    public String getCachePath() {
        String url = getUrl() == null ? "" : getUrl().replaceFirst("^https?://", "");
        String name = melvodexForum.getUserNameOrDisplayName();
        return (url + "_" + (name == null ? "" : name)).replaceAll("[^A-Za-z0-9._-]", "_");
    }

    public String getCookie() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }

    public HashMap<String, String> getCookies() {
        return cookies;
    }

    // ---- login state ----

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** The signed-in user's name as getUser gives it: a login's or register's answer keeps it in mUserNameReturn. */
    public String getUserName() {
        return getUser();
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** The name the forum returned at login, else the stored account name. */
    public String getCurrentUserName() {
        if (!StringUtil.isEmpty(mUserNameReturn)) {
            return mUserNameReturn;
        }
        if (!StringUtil.isEmpty(userName)) {
            return userName;
        }
        return melvodexForum.getUserName();
    }

    public String getUser() {
        String name = getCurrentUserName();
        return name == null ? "" : name;
    }

    public void setmUserNameReturn(String userNameReturn) {
        this.mUserNameReturn = userNameReturn;
    }

    public String getUserType() {
        return userType == null ? "" : userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /** Logged in with an account in good standing. */
    public boolean isNormalLoginUser() {
        String type = getUserType().toLowerCase();
        return isLogin() && !"banned".equals(type) && !"unapproved".equals(type)
                && !"inactive".equals(type) && !"validating".equals(type);
    }

    public String getRegisterEmail() {
        return registerEmail;
    }

    public void setRegisterEmail(String registerEmail) {
        this.registerEmail = registerEmail;
    }

    /** Takes the logged-in user onto the stored forum account. */
    public void setSignInForumUser(Context context) {
        if (!StringUtil.isEmpty(userId)) {
            melvodexForum.setUserId(userId);
        }
        if (!StringUtil.isEmpty(getCurrentUserName()) && StringUtil.isEmpty(melvodexForum.getUserName())) {
            melvodexForum.setUserName(getCurrentUserName());
        }
    }

    /** The account left the forum: forget its login and session data. */
    public void setDataLeaved() {
        login = false;
        loginExpire = false;
        userId = "";
        userName = "";
        userType = "";
        mUserNameReturn = null;
        unreadInbox = 0;
        unreadSubscribe = 0;
        cookies.clear();
        newPostForums.clear();
        readTopicMarks.clear();
    }

    public void clearForumCache(Context context) {
        ForumCacheHelper.clearForumGuestCache(context, melvodexForum);
        ForumCacheHelper.deleteForumConfig(context, getId());
    }

    public int getUnreadInbox() {
        return unreadInbox;
    }

    public void setUnreadInbox(int unreadInbox) {
        this.unreadInbox = unreadInbox;
    }

    public int getUnreadSubScribe() {
        return unreadSubscribe;
    }

    public void setUnreadSubScribe(int unreadSubscribe) {
        this.unreadSubscribe = unreadSubscribe;
    }

    public int getMaxAttachments() {
        return maxAttachments;
    }

    public void setMaxAttachments(int maxAttachments) {
        this.maxAttachments = maxAttachments;
    }

    public int getMaxJpgSize() {
        return maxJpgSize;
    }

    public void setMaxJpgSize(int maxJpgSize) {
        this.maxJpgSize = maxJpgSize;
    }

    public boolean isHaveMaxAttachmentKey() {
        return haveMaxAttachmentKey;
    }

    public void setHaveMaxAttachmentKey(boolean haveMaxAttachmentKey) {
        this.haveMaxAttachmentKey = haveMaxAttachmentKey;
    }

    public boolean isCanPm() {
        return canPm;
    }

    public void setCanPm(boolean canPm) {
        this.canPm = canPm;
    }

    public boolean isCanSendPm() {
        return canSendPm;
    }

    public void setCanSendPm(boolean canSendPm) {
        this.canSendPm = canSendPm;
    }

    public boolean isCanModerate() {
        return canModerate;
    }

    public void setCanModerate(boolean canModerate) {
        this.canModerate = canModerate;
    }

    public boolean isCanSearch() {
        return canSearch;
    }

    public void setCanSearch(boolean canSearch) {
        this.canSearch = canSearch;
    }

    public boolean isCanWhoOnline() {
        return canWhoOnline;
    }

    public void setCanWhoOnline(boolean canWhoOnline) {
        this.canWhoOnline = canWhoOnline;
    }

    public boolean isCanApprove() {
        return canApprove;
    }

    public void setCanApprove(boolean canApprove) {
        this.canApprove = canApprove;
    }

    public boolean isSupportUploadAvatar() {
        return supportUploadAvatar;
    }

    public void setSupportUploadAvatar(boolean supportUploadAvatar) {
        this.supportUploadAvatar = supportUploadAvatar;
    }

    public void setCanUploadAvatar(boolean canUploadAvatar) {
        this.canUploadAvatar = canUploadAvatar;
    }

    public boolean canRemoveAvatar() {
        return config.isCanRemoveAvatar() || config.isEnableRemoveAvatar();
    }

    public ArrayList<String> getIgnoredUidList() {
        return ignoredUidList;
    }

    public void setIgnoredUidList(ArrayList<String> ignoredUidList) {
        this.ignoredUidList = ignoredUidList == null ? new ArrayList<String>() : ignoredUidList;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    // ---- group (ttg) account states ----

    public boolean isHasBindTid() {
        return hasBindTid;
    }

    public void setHasBindTid(boolean hasBindTid) {
        this.hasBindTid = hasBindTid;
    }

    public boolean isTtgBindUser() {
        return ttgBindUser;
    }

    public void setTtgBindUser(boolean ttgBindUser) {
        this.ttgBindUser = ttgBindUser;
    }

    public boolean isTtgUserLeft() {
        return ttgUserLeft;
    }

    public void setTtgUserLeft(boolean ttgUserLeft) {
        this.ttgUserLeft = ttgUserLeft;
    }

    public boolean isTtgUserInactive() {
        return ttgUserInactive;
    }

    public void setTtgUserInactive(boolean ttgUserInactive) {
        this.ttgUserInactive = ttgUserInactive;
    }

    public boolean isTtgUserBanned() {
        return ttgUserBanned;
    }

    public void setTtgUserBanned(boolean ttgUserBanned) {
        this.ttgUserBanned = ttgUserBanned;
    }

    public boolean isTtgStage1() {
        return melvodexForum.isTtgStage1();
    }

    public boolean isTtgStageOver1() {
        return melvodexForum.isTtgStageOver1();
    }

    public boolean isNewTtgType() {
        return melvodexForum.isNewTtgType();
    }

    /** Leaving a group forum whose account was made for it deletes that account. */
    public boolean isTtgUnfollowNeedDeleteAccount() {
        return isTtgStageOver1() && isTtgBindUser();
    }

    /** Sign-on through the vendor id: the forum takes it (sign or login) in a ttg stage. */
    public boolean isSsoStageEnable() {
        return isTtgStageOver1() || config.isSsoLogin() || config.isSsoSign();
    }

    public boolean isTtInvite() {
        return ttInvite;
    }

    public void setTtInvite(boolean ttInvite) {
        this.ttInvite = ttInvite;
    }

    public boolean isStartByShortCut() {
        return startByShortCut;
    }

    public void setStartByShortCut(boolean startByShortCut) {
        this.startByShortCut = startByShortCut;
    }

    public boolean isExceptionConfig() {
        return exceptionConfig;
    }

    public void setExceptionConfig(boolean exceptionConfig) {
        this.exceptionConfig = exceptionConfig;
    }

    // ---- request options ----

    public boolean isAgent() {
        return agent;
    }

    public void setAgent(boolean agent) {
        this.agent = agent;
    }

    public boolean isRequestZip() {
        return requestZip;
    }

    public void setRequestZip(boolean requestZip) {
        this.requestZip = requestZip;
    }

    public boolean getUseZip() {
        return zip;
    }

    public void setZip(boolean zip) {
        this.zip = zip;
    }

    public boolean isContentType() {
        return contentType;
    }

    public void setContentType(boolean contentType) {
        this.contentType = contentType;
    }

    /** The forum's ad setting stored by the older screens ("|dfp"). */
    private int dfp;

    public int getDfp() {
        return dfp;
    }

    public void setDfp(int dfp) {
        this.dfp = dfp;
    }

    public RebrandingConfig getRebrandingConfig() {
        return rebrandingConfig;
    }

    public void setRebrandingConfig(RebrandingConfig rebrandingConfig) {
        this.rebrandingConfig = rebrandingConfig;
    }

    // ---- rebranding settings the old tablet screens set one by one ----

    private RebrandingConfig rebranding() {
        if (rebrandingConfig == null) {
            rebrandingConfig = new RebrandingConfig();
        }
        return rebrandingConfig;
    }

    public void setSignatureString(String signature) {
        rebranding().setSignatureString(signature);
    }

    public void setGAId(String gaId) {
        rebranding().setGaId(gaId);
    }

    public void setAdmobId(String admobId) {
        rebranding().setAdModId(admobId);
    }

    public void setDfp_320x50(String dfp) {
        rebranding().setDfp320X50(dfp);
    }

    public void setDfp_300x250(String dfp) {
        rebranding().setDfp300X250(dfp);
    }

    public void setVigLinkId(String vigLinkId) {
        rebranding().setVigLinkId(vigLinkId);
    }

    public void setPurcased(boolean purchased) {
        rebranding().setPurchase(purchased);
    }

    public int getSigType(Context context) {
        return melvodexForum.getSignatureType();
    }

    public int getSigType() {
        return melvodexForum.getSignatureType();
    }

    // ---- unread marks of this session ----

    public boolean checkNewPost(String subforumId) {
        return newPostForums.contains(subforumId);
    }

    public void addNewPostForForum(String subforumId) {
        newPostForums.add(subforumId);
    }

    public void removeNewpost(String subforumId) {
        newPostForums.remove(subforumId);
    }

    public void cleanNewPost() {
        newPostForums.clear();
    }

    public void addReadTopicMark(String topicId) {
        readTopicMarks.add(topicId);
    }

    public void removeTopicMark(String topicId) {
        readTopicMarks.remove(topicId);
    }

    public boolean isReadTopicMark(String topicId) {
        return readTopicMarks.contains(topicId);
    }

    /** The stored subforum of this forum with the given id. */
    public Subforum getForumById(Context context, String subforumId) {
        return TkForumDaoCore.getSubforumDao().fetchSubforum(getForumId(), subforumId);
    }

    // ---- forum software ----

    public String getVersion() {
        String version = config.getVersion();
        if (StringUtil.isEmpty(version) && melvodexForum != null) {
            version = melvodexForum.getVersion();
        }
        return version == null ? "" : version;
    }

    private boolean versionStarts(String prefix) {
        return getVersion().toLowerCase().startsWith(prefix);
    }

    public boolean isVB() {
        return versionStarts("vb");
    }

    public boolean isVB3() {
        return versionStarts("vb3");
    }

    public boolean isVB4() {
        return versionStarts("vb4");
    }

    public boolean isVB5() {
        return versionStarts("vb5");
    }

    public boolean isIP() {
        return versionStarts("ip");
    }

    public boolean isSMF() {
        return versionStarts("sm-2") || versionStarts("smf");
    }

    public boolean isSMF1() {
        return versionStarts("sm-1") || versionStarts("sm1");
    }

    public boolean isSMF2() {
        return versionStarts("sm-2") || versionStarts("sm2");
    }

    public boolean isPB() {
        return versionStarts("pb");
    }

    public boolean isPBS() {
        return versionStarts("pbs");
    }

    public boolean isXF() {
        return versionStarts("xf");
    }

    public boolean isMB() {
        return versionStarts("mb");
    }

    public boolean isBB() {
        return versionStarts("bb");
    }

    public boolean isKN1() {
        return versionStarts("kn1") || versionStarts("kn_1");
    }

    public boolean isKN2() {
        return versionStarts("kn2") || versionStarts("kn_2");
    }

    public boolean isKN3() {
        return versionStarts("kn3") || versionStarts("kn_3");
    }

    public boolean isYUKU() {
        return versionStarts("yuku");
    }

    public int getSiteType() {
        return melvodexForum.getSiteType();
    }

    // ---- capabilities (the forum's config) ----

    public int getApiLevel() {
        return config.getApiLevel();
    }

    public void setApiLevel(int apiLevel) {
        config.setApiLevel(apiLevel);
    }

    public boolean isOpen() {
        return config.isOpen();
    }

    public void setIsOpen(boolean isOpen) {
        config.setIsOpen(isOpen);
    }

    public boolean isLiteMode() {
        return config.isLiteMode();
    }

    public String getLiteSubforumId() {
        return config.getLiteSubforumId();
    }

    public boolean isGuestOkay() {
        return config.isGuestOkay();
    }

    public boolean isGuestSearch() {
        return config.isGuestSearch();
    }

    public boolean isGuestWhosOnline() {
        return config.isGuestWhosOnline();
    }

    public boolean isAdvancedSearch() {
        return config.isAdvancedSearch();
    }

    public boolean isAdvancedOnlineUsers() {
        return config.isAdvancedOnlineUsers();
    }

    public boolean isSupportBBCode() {
        return !config.isDisableBBCode();
    }

    public boolean isSupportConversation() {
        return melvodexForum.isSupportConve();
    }

    public boolean isSearchIDEnabled() {
        return config.isSearchIDEnabled();
    }

    public boolean isDeleteReason() {
        return config.isDeleteReason();
    }

    public boolean isAdvanceDelete() {
        return config.isAdvanceDelete();
    }

    public boolean isJsonSupport(Context context) {
        return config.isJsonSupport();
    }

    /** The plugin's login method: "login", or "authorize_user" on forums below api level 3. */
    public String getAuthroizeUserFunction() {
        return getApiLevel() >= 3 ? "login" : "authorize_user";
    }

    public String getLoginWebviewUrl() {
        return config.getLoginWebviewUrl();
    }

    public boolean isSsoLogin() {
        return config.isSsoLogin();
    }

    public boolean isSsoSign() {
        return config.isSsoSign();
    }

    public boolean isSsoRegister() {
        return config.isSsoRegister();
    }

    public boolean isRegister() {
        return config.isRegister();
    }

    public boolean isSubscribeForum() {
        return config.isSubscribeForum();
    }

    public boolean isSubscribeLoad() {
        return config.isSubscribeLoad();
    }

    public boolean isSupportGoUnread() {
        return config.isSupportUnread();
    }

    public boolean isCanUnread() {
        return config.isCanUnread();
    }

    public boolean isSupportGoPost() {
        return config.isSupportGoPost();
    }

    public boolean isSupportGetMemberList() {
        return config.isSupportGetMemberList();
    }

    public boolean isSupportGetInactiveUsers() {
        return config.isSupportGetInactiveUsers();
    }

    public boolean isSupportAnonymous() {
        return config.isSupportAnonymous();
    }

    public boolean isSupportUserId() {
        return config.isSupportUserId();
    }

    public boolean isSupportAvatar() {
        return config.isSupportAvatar();
    }

    public boolean isSupportAdvanceMerge() {
        return config.isSupportAdvanceMerge();
    }

    public boolean isSupportIgnoreUser() {
        return config.isSupportIgnoreUser();
    }

    public boolean isSupportMd5() {
        return config.isMd5();
    }

    public boolean isMultiQuote() {
        return config.isMultiQuote();
    }

    public boolean isMarkSubForum() {
        return config.isMarkSubForum();
    }

    public boolean isMarkTopicRead() {
        return config.isMarkTopicRead();
    }

    public boolean isMarkPmRead() {
        return config.isMarkPmRead();
    }

    public boolean isReportPost() {
        return config.isReportPost();
    }

    public boolean isAlert() {
        return config.isAlert();
    }

    public boolean isAnnouncement() {
        return config.isAnnouncement();
    }

    public boolean isDefaultSmiles() {
        return config.isDefaultSmilies();
    }

    public boolean isPmEnable() {
        return melvodexForum.isPMEnable();
    }

    public boolean isEnableGuestNewTopic() {
        return config.isEnableGuestNewTopic();
    }

    public boolean isEnableGuestReplyPost() {
        return config.isEnableGuestReplyPost();
    }

    public boolean isGetIdByUrl() {
        return config.isGetIdByUrl();
    }

    public boolean getForum() {
        return config.isGetForum();
    }

    public int getMaxPollOptions() {
        return config.getMaxPollOptions();
    }

    public ArrayList<String> getEmotionTypes() {
        return config.getEmotionTypes();
    }

    /** Pictures may go to the vendor's image hosting instead of the forum. */
    public boolean enableMelvodexHosting() {
        return melvodexForum.isSupportTkUpload();
    }

    public boolean isHasCamera() {
        return true;
    }
}
