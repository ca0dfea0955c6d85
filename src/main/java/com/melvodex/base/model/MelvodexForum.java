/*
 * Wraps two stored rows, a TkForum with the forum's data and a ForumAccount with the user's
 * account on it, behind one object whose getters and setters delegate to those rows and turn
 * missing values into defaults. The constructor links the account to the forum id and sorts the
 * ads by place, and copyProperties takes fresh forum data from another copy while keeping this
 * device's own values. Icon files, subscribed topics through TkForumDaoCore, and equality on forum
 * id, user id and user name sit on top.
 */
package com.melvodex.base.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.ForumAccount;
import com.melvodex.base.cache.dao.entity.SubscribeTopic;
import com.melvodex.base.cache.dao.entity.TkForum;
import com.melvodex.base.cache.dao.entity.TkForumAd;
import com.melvodex.base.util.StringUtil;
import com.syledor.tapatalkpro.bean.BaseBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * A forum the app knows, with the user's account on it: the stored forum row (TkForum), the
 * account row (ForumAccount) and the forum's ads.
 */
public class MelvodexForum extends BaseBean implements AccountOrderItem, Serializable {

    /**
     * Fixed so serialized forums keep reading back after compatible changes to the fields.
     */
    private static final long serialVersionUID = 3619420811578236051L;

    private TkForum tkForum;
    private ForumAccount forumAccount;
    private List<TkForumAd> forumAdList;
    /**
     * Transient: the Bitmap is not serialized, so a deserialized forum has no icon until
     * getIconFromFile loads it from disk or setIcon sets one.
     */
    private transient Bitmap icon;
    /**
     * These three limits live only in this object, not in either row, so copyProperties copies
     * them across by hand.
     */
    private int maxAvatarWidth;
    private int maxAvatarHeight;
    private int maxAvatarSize;

    /**
     * Filled by the constructor from each ad's place and replaced by copyProperties;
     * setForumAdList leaves them as they are.
     */
    public List<TkForumAd> mForumTopicAdList = new ArrayList<TkForumAd>();
    public List<TkForumAd> mTkForumTopicDetailAdList = new ArrayList<TkForumAd>();

    /**
     * A blank forum with the same defaults the getters assume for missing values: API level 3,
     * site type 1, PMs, enableRLink and welcome message on, no visits, list order 0 and the
     * default sso status.
     */
    public MelvodexForum() {
        this(new TkForum(), new ForumAccount(), null);
        tkForum.setApiLevel(3);
        tkForum.setSiteType(1);
        tkForum.setPmEnable(true);
        tkForum.setVisitCounts(0);
        tkForum.setLastVisitTimestamp(0L);
        tkForum.setEnableRLink(true);
        tkForum.setEnableWelcomeMessage(true);
        forumAccount.setListOrder(0L);
        forumAccount.setSsoStatus(SsoStatus.getSsoStatusDefault().value());
    }

    public MelvodexForum(TkForum tkForum, ForumAccount forumAccount, List<TkForumAd> adList) {
        this.tkForum = tkForum;
        // A null account becomes an empty one, so the account getters have a row to read after
        // construction.
        this.forumAccount = forumAccount == null ? new ForumAccount() : forumAccount;
        // Links the account row to the forum; a forum without an id leaves the account's forum id
        // untouched, and setId links it later.
        if (tkForum.getId() != null) {
            this.forumAccount.setForumId(tkForum.getId());
        }
        // Copied, so later changes to the caller's list do not reach this object; null gives an
        // empty list.
        this.forumAdList = adList == null ? new ArrayList<TkForumAd>() : new ArrayList<TkForumAd>(adList);
        for (TkForumAd ad : this.forumAdList) {
            // Comparing from the literal keeps an ad with a null place from throwing; ads for any
            // other place stay only in forumAdList.
            if ("topic_list".equalsIgnoreCase(ad.getPlace())) {
                mForumTopicAdList.add(ad);
            } else if ("topic_detail".equalsIgnoreCase(ad.getPlace())) {
                mTkForumTopicDetailAdList.add(ad);
            }
        }
    }

    public TkForum getTkForum() {
        return tkForum;
    }

    public ForumAccount getForumAccount() {
        return forumAccount;
    }

    public void setForumAccount(ForumAccount forumAccount) {
        // Same linking as the constructor, applied to the new row.
        this.forumAccount = forumAccount;
        if (tkForum.getId() != null) {
            forumAccount.setForumId(tkForum.getId());
        }
    }

    public List<TkForumAd> getForumAdList() {
        return forumAdList;
    }

    public void setForumAdList(List<TkForumAd> forumAdList) {
        // Stores the given list itself, not a copy.
        this.forumAdList = forumAdList == null ? new ArrayList<TkForumAd>() : forumAdList;
    }

    /** Takes the forum data of another copy of this forum; this device's use of it and the account stay. */
    public void copyProperties(MelvodexForum other) {
        TkForum from = other.getTkForum();
        // local is read before tkForum is replaced so its device-only values carry over: local
        // icon path, favorite flag, visit count, last visit time, channel and BYO account channel.
        // Everything else comes from other; the account row and the in-memory icon are not
        // touched.
        TkForum local = this.tkForum;
        this.tkForum = new TkForum(from.getId(), from.getName(), from.getDescription(), from.getUrl(), from.getIconUrl(),
                local.getLocalIconUri(), from.getExt(), from.getFolder(), from.getCmsUrl(), from.getType(), from.getVersion(),
                from.getApiLevel(), from.getSiteType(), from.getSupportConve(), from.getPush(), from.getPmEnable(),
                local.getIsFavoriteForum(), local.getVisitCounts(), local.getLastVisitTimestamp(), from.getMelvodexUserCount(),
                from.getTotalThreads(), from.getColor(), from.getHeaderImgUrl(), from.getPiwikId(), from.getChatOption(),
                from.getIgnoreStr(), from.getFeed(), from.getHasImage(), from.getSignatureType(), from.getSupportTkUpload(),
                from.getMediaSharing(), from.getProductUrl(), from.getGa(), from.getSupportCometChat(), from.getForumTag(),
                from.getForumFollowStatus(), from.getIsUnpublished(), from.getGlobalPush(), from.getUserAgent(),
                from.getHasGroupChat(), from.getMemberOnlyChat(), from.getHomeChat(), from.getIsDeleted(), from.getByoStoreUrl(),
                from.getAppAndroidId(), from.getCipher(), from.getForumImageUrls(), from.getEnableRLink(), from.getForumSsoType(),
                from.getLiteForumId(), from.getWelcomeMessage(), from.getEnableWelcomeMessage(), from.getIsOwner(),
                from.getAdultForum(), from.getDonationEnable(), from.getDonationMessage(), from.getNewTtgType(),
                from.getCanRemoveAd(), local.getChannel(), local.getFromByoAccountChannel());
        // The ad lists are copied, so this object and other share no list instances afterwards.
        this.forumAdList = new ArrayList<TkForumAd>(other.getForumAdList());
        this.mForumTopicAdList = new ArrayList<TkForumAd>(other.mForumTopicAdList);
        this.mTkForumTopicDetailAdList = new ArrayList<TkForumAd>(other.mTkForumTopicDetailAdList);
        this.maxAvatarWidth = other.maxAvatarWidth;
        this.maxAvatarHeight = other.maxAvatarHeight;
        this.maxAvatarSize = other.maxAvatarSize;
    }

    // ---- forum ----

    public Integer getId() {
        // The row keeps the id as a Long; intValue keeps only the low 32 bits, which round-trips
        // any id set through setId.
        return tkForum.getId() == null ? null : tkForum.getId().intValue();
    }

    public void setId(Integer id) {
        // Setting an id also links the account row; setting null clears the forum's id but leaves
        // the account's forum id as it was.
        tkForum.setId(id == null ? null : id.longValue());
        if (id != null) {
            forumAccount.setForumId(id);
        }
    }

    public String getName() {
        return tkForum.getName();
    }

    public void setName(String name) {
        tkForum.setName(name);
    }

    public String getDescription() {
        return tkForum.getDescription();
    }

    public void setDescription(String description) {
        tkForum.setDescription(description);
    }

    public String getUrl() {
        return tkForum.getUrl();
    }

    public void setUrl(String url) {
        tkForum.setUrl(url);
    }

    /** The forum address without scheme and closing slash, for display. */
    public String getShortUrl() {
        String url = getUrl();
        if (url == null) {
            return "";
        }
        url = url.replaceFirst("^https?://", "");
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public String getHostUrl() {
        String url = getUrl();
        if (url == null) {
            return "";
        }
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        String host = Uri.parse(url).getHost();
        // No host, or no url at all, gives an empty string, which getDomainUrl passes on
        // unchanged.
        return host == null ? "" : host;
    }

    /** The host without a leading "www.". */
    public String getDomainUrl() {
        String host = getHostUrl();
        return host.startsWith("www.") ? host.substring(4) : host;
    }

    public String getIconUrl() {
        return tkForum.getIconUrl();
    }

    public void setIconUrl(String iconUrl) {
        tkForum.setIconUrl(iconUrl);
    }

    public String getLocalIconUri() {
        return tkForum.getLocalIconUri();
    }

    public void setLocalIconUri(String localIconUri) {
        tkForum.setLocalIconUri(localIconUri);
    }

    /**
     * The interface form; the context is not used because the path is only stored in the row.
     */
    @Override
    public void setLocalIconUri(String localIconUri, Context context) {
        setLocalIconUri(localIconUri);
    }

    /** Largest avatar the forum takes, in pixels and KB; 0 when it names no limit. */
    public int getMax_avatar_width() {
        return maxAvatarWidth;
    }

    public void setMax_avatar_width(int maxAvatarWidth) {
        this.maxAvatarWidth = maxAvatarWidth;
    }

    public int getMax_avatar_height() {
        return maxAvatarHeight;
    }

    public void setMax_avatar_height(int maxAvatarHeight) {
        this.maxAvatarHeight = maxAvatarHeight;
    }

    public int getMax_avatar_size() {
        return maxAvatarSize;
    }

    public void setMax_avatar_size(int maxAvatarSize) {
        this.maxAvatarSize = maxAvatarSize;
    }

    /** The forum's logo as loaded in memory (old tablet screens, shortcuts). */
    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    /**
     * One PNG per forum id under forum_icons in the app's files directory, the same path for
     * loading and saving.
     */
    private File iconFile(Context context) {
        return new File(new File(context.getFilesDir(), "forum_icons"), getId() + ".png");
    }

    /** Loads the logo saved on the device, if any. */
    public Bitmap getIconFromFile(Context context) {
        File file = iconFile(context);
        // Decodes only while no bitmap is in memory, so repeat calls reuse the first result; with
        // neither a bitmap nor a file it returns null.
        if (icon == null && file.isFile()) {
            icon = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        return icon;
    }

    /** Saves the logo in memory on the device and remembers where. */
    public void saveIconToFile(Context context) {
        if (icon == null) {
            return;
        }
        File file = iconFile(context);
        // The forum_icons folder may not exist yet on the first save.
        file.getParentFile().mkdirs();
        // The stream is closed on both paths; the local path is stored only when writing did not
        // throw, and a failure is printed and otherwise ignored.
        try (FileOutputStream out = new FileOutputStream(file)) {
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            setLocalIconUri(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A forum from a directory record, with the user name of the account on it. */
    public static MelvodexForum getForum(org.json.JSONObject json, String userName) {
        // Passes null for the parser's three other arguments.
        return com.melvodex.base.parse.MelvodexForumParser.getForum(json, userName, null, null, null);
    }

    public boolean isDefaultIcon() {
        String icon = getIconUrl();
        // An empty url, or one containing "default" anywhere, counts as the placeholder logo.
        return StringUtil.isEmpty(icon) || icon.contains("default");
    }

    public String getExt() {
        return tkForum.getExt();
    }

    public void setExt(String ext) {
        tkForum.setExt(ext);
    }

    public String getFolder() {
        return tkForum.getFolder();
    }

    public void setFolder(String folder) {
        tkForum.setFolder(folder);
    }

    public String getCms_url() {
        return tkForum.getCmsUrl();
    }

    public void setCms_url(String cmsUrl) {
        tkForum.setCmsUrl(cmsUrl);
    }

    public String getType() {
        return tkForum.getType();
    }

    public void setType(String type) {
        tkForum.setType(type);
    }

    public String getVersion() {
        return tkForum.getVersion();
    }

    public void setVersion(String version) {
        tkForum.setVersion(version);
    }

    public int getApiLevel() {
        // 3 is the same default the no-argument constructor stores.
        return tkForum.getApiLevel() == null ? 3 : tkForum.getApiLevel();
    }

    public void setApiLevel(int apiLevel) {
        tkForum.setApiLevel(apiLevel);
    }

    public int getSiteType() {
        // A missing type reads as 1; isTtm looks for 3.
        return tkForum.getSiteType() == null ? 1 : tkForum.getSiteType();
    }

    public void setSiteType(int siteType) {
        tkForum.setSiteType(siteType);
    }

    public boolean isSupportConve() {
        // Like most flags of the forum row, null reads as false; isPMEnable, getEnableRLink and
        // enableWelcomeMessage are the exceptions that read null as true.
        return Boolean.TRUE.equals(tkForum.getSupportConve());
    }

    public void setSupportConve(boolean supportConve) {
        tkForum.setSupportConve(supportConve);
    }

    public boolean isPush() {
        return Boolean.TRUE.equals(tkForum.getPush());
    }

    public void setPush(boolean push) {
        tkForum.setPush(push);
    }

    public boolean isPMEnable() {
        // Null counts as enabled: only an explicit false turns PMs off.
        return !Boolean.FALSE.equals(tkForum.getPmEnable());
    }

    public void setPMEnable(boolean pmEnable) {
        tkForum.setPmEnable(pmEnable);
    }

    public boolean isFavorite() {
        return Boolean.TRUE.equals(tkForum.getIsFavoriteForum());
    }

    public void setFavorite(boolean favorite) {
        tkForum.setIsFavoriteForum(favorite);
    }

    @Override
    public Integer getVisitCounts() {
        // A missing count reads as 0; copyProperties keeps this device's count instead of the
        // other copy's.
        return tkForum.getVisitCounts() == null ? 0 : tkForum.getVisitCounts();
    }

    @Override
    public void setVisitCounts(Integer visitCounts) {
        tkForum.setVisitCounts(visitCounts);
    }

    @Override
    public Long getLastVisitTimestamp() {
        // A missing time reads as 0, matching the no-argument constructor.
        return tkForum.getLastVisitTimestamp() == null ? 0L : tkForum.getLastVisitTimestamp();
    }

    @Override
    public void setLastVisitTimestamp(Long lastVisitTimestamp) {
        tkForum.setLastVisitTimestamp(lastVisitTimestamp);
    }

    public int getMelvodexUserCount() {
        return tkForum.getMelvodexUserCount() == null ? 0 : tkForum.getMelvodexUserCount();
    }

    public void setMelvodexUserCount(int count) {
        tkForum.setMelvodexUserCount(count);
    }

    public int getTotalThreads() {
        return tkForum.getTotalThreads() == null ? 0 : tkForum.getTotalThreads();
    }

    public void setTotalThreads(int totalThreads) {
        tkForum.setTotalThreads(totalThreads);
    }

    public String getColor() {
        return tkForum.getColor();
    }

    public void setColor(String color) {
        tkForum.setColor(color);
    }

    public String getHeaderImgUrl() {
        return tkForum.getHeaderImgUrl();
    }

    public void setHeaderImgUrl(String headerImgUrl) {
        tkForum.setHeaderImgUrl(headerImgUrl);
    }

    public String getPiwikId() {
        return tkForum.getPiwikId();
    }

    public void setPiwikId(String piwikId) {
        tkForum.setPiwikId(piwikId);
    }

    public int getChatOption() {
        return tkForum.getChatOption() == null ? 0 : tkForum.getChatOption();
    }

    public void setChatOption(int chatOption) {
        tkForum.setChatOption(chatOption);
    }

    public String getIgnoreStr() {
        return tkForum.getIgnoreStr();
    }

    public void setIgnoreStr(String ignoreStr) {
        tkForum.setIgnoreStr(ignoreStr);
    }

    public boolean isFeed() {
        return Boolean.TRUE.equals(tkForum.getFeed());
    }

    public void setFeed(boolean feed) {
        tkForum.setFeed(feed);
    }

    public boolean isHasImage() {
        return Boolean.TRUE.equals(tkForum.getHasImage());
    }

    public void setHasImage(boolean hasImage) {
        tkForum.setHasImage(hasImage);
    }

    public int getSignatureType() {
        // A missing signature type reads as 1.
        return tkForum.getSignatureType() == null ? 1 : tkForum.getSignatureType();
    }

    public void setSignatureType(int signatureType) {
        tkForum.setSignatureType(signatureType);
    }

    public boolean isSupportTkUpload() {
        return Boolean.TRUE.equals(tkForum.getSupportTkUpload());
    }

    public void setSupportTkUpload(boolean supportTkUpload) {
        tkForum.setSupportTkUpload(supportTkUpload);
    }

    public boolean isMedia_sharing() {
        return Boolean.TRUE.equals(tkForum.getMediaSharing());
    }

    public void setMedia_sharing(boolean mediaSharing) {
        tkForum.setMediaSharing(mediaSharing);
    }

    public String getProductUrl() {
        return tkForum.getProductUrl();
    }

    public void setProductUrl(String productUrl) {
        tkForum.setProductUrl(productUrl);
    }

    public String getGa() {
        return tkForum.getGa();
    }

    public void setGa(String ga) {
        tkForum.setGa(ga);
    }

    public boolean ismIsSupportCometChat() {
        return Boolean.TRUE.equals(tkForum.getSupportCometChat());
    }

    public void setmIsSupportCometChat(boolean support) {
        tkForum.setSupportCometChat(support);
    }

    public String getForum_tag() {
        return tkForum.getForumTag();
    }

    public void setForum_tag(String forumTag) {
        tkForum.setForumTag(forumTag);
    }

    public ForumFollowStatus getForumFollowStatus() {
        // A missing value reads as 0, and so does any number ForumFollowStatus does not know: both
        // give UNDEFINED.
        return ForumFollowStatus.valueOf(tkForum.getForumFollowStatus() == null ? 0 : tkForum.getForumFollowStatus());
    }

    public void setForumFollowStatus(ForumFollowStatus status) {
        // Stores the enum's number, the same number getForumFollowStatus maps back.
        tkForum.setForumFollowStatus(status.getValue());
    }

    public boolean isUnpublished() {
        return Boolean.TRUE.equals(tkForum.getIsUnpublished());
    }

    public void setIsUnpublished(boolean unpublished) {
        tkForum.setIsUnpublished(unpublished);
    }

    public boolean isGlobalPush() {
        return Boolean.TRUE.equals(tkForum.getGlobalPush());
    }

    public void setGlobalPush(boolean globalPush) {
        tkForum.setGlobalPush(globalPush);
    }

    public String getUserAgent() {
        return tkForum.getUserAgent();
    }

    public void setUserAgent(String userAgent) {
        tkForum.setUserAgent(userAgent);
    }

    public boolean isHasGroupChat() {
        return Boolean.TRUE.equals(tkForum.getHasGroupChat());
    }

    public void setHasGroupChat(boolean hasGroupChat) {
        tkForum.setHasGroupChat(hasGroupChat);
    }

    public boolean isMemberOlnyChat() {
        return Boolean.TRUE.equals(tkForum.getMemberOnlyChat());
    }

    public void setMemberOlnyChat(boolean memberOnlyChat) {
        tkForum.setMemberOnlyChat(memberOnlyChat);
    }

    public boolean isHomeChat() {
        return Boolean.TRUE.equals(tkForum.getHomeChat());
    }

    public void setHomeChat(boolean homeChat) {
        tkForum.setHomeChat(homeChat);
    }

    public boolean isDeleted() {
        return Boolean.TRUE.equals(tkForum.getIsDeleted());
    }

    public void setIsDeleted(boolean deleted) {
        tkForum.setIsDeleted(deleted);
    }

    public String getByoStoreUrl() {
        return tkForum.getByoStoreUrl();
    }

    public void setByoStoreUrl(String byoStoreUrl) {
        tkForum.setByoStoreUrl(byoStoreUrl);
    }

    public String getAppAndroidId() {
        return tkForum.getAppAndroidId();
    }

    public void setAppAndroidId(String appAndroidId) {
        tkForum.setAppAndroidId(appAndroidId);
    }

    public String getCipher() {
        return tkForum.getCipher();
    }

    public void setCipher(String cipher) {
        tkForum.setCipher(cipher);
    }

    public List<String> getForumImageUrlList() {
        // The row keeps all urls as one string joined by newlines; two urls a and b stored as a,
        // newline, b read back as [a, b], and null or empty gives an empty list.
        String urls = tkForum.getForumImageUrls();
        if (StringUtil.isEmpty(urls)) {
            return new ArrayList<String>();
        }
        return new ArrayList<String>(Arrays.asList(urls.split("\n")));
    }

    public void setForumImageUrlList(List<String> urls) {
        // A null list clears the column while an empty list stores an empty string; both read back
        // as an empty list.
        tkForum.setForumImageUrls(urls == null ? null : TextUtils.join("\n", urls));
    }

    public boolean getEnableRLink() {
        // Only an explicit false turns it off.
        return !Boolean.FALSE.equals(tkForum.getEnableRLink());
    }

    public void setEnableRLink(boolean enable) {
        tkForum.setEnableRLink(enable);
    }

    public int getForumSsoType() {
        // A missing type reads as 0, which makes isTtg false.
        return tkForum.getForumSsoType() == null ? 0 : tkForum.getForumSsoType();
    }

    public void setForumSsoType(int type) {
        tkForum.setForumSsoType(type);
    }

    /** Unread private messages announced by push and not yet opened (older push handler). */
    private int unreadPMNotificaion;

    public int getUnreadPMNotificaion() {
        return unreadPMNotificaion;
    }

    public void setUnreadPMNotificaion(int unreadPMNotificaion) {
        this.unreadPMNotificaion = unreadPMNotificaion;
    }

    /** Whether links in the forum's posts may be rewritten for the link-affiliate service (older screens). */
    private boolean viglinkSupport;

    public boolean isViglinkSupport() {
        return viglinkSupport;
    }

    public void setViglinkSupport(boolean viglinkSupport) {
        this.viglinkSupport = viglinkSupport;
    }

    /** A group forum (signed on through the vendor id). */
    public boolean isTtg() {
        // Any sso type above 0 is a group forum, and each such forum is exactly one of isTtgStage1
        // (type 1) or isTtgStageOver1 (type 2 and up).
        return getForumSsoType() > 0;
    }

    public boolean isTtgStage1() {
        return getForumSsoType() == 1;
    }

    public boolean isTtgStageOver1() {
        return getForumSsoType() > 1;
    }

    /** A forum hosted by the vendor. */
    public boolean isTtm() {
        return getSiteType() == 3;
    }

    public int getLiteForumId() {
        return tkForum.getLiteForumId() == null ? 0 : tkForum.getLiteForumId();
    }

    public void setLiteForumId(int liteForumId) {
        tkForum.setLiteForumId(liteForumId);
    }

    public boolean isLiteMode() {
        // A positive lite forum id marks lite mode; a missing id reads as 0, so not lite.
        return getLiteForumId() > 0;
    }

    public String getWelcomeMessage() {
        return tkForum.getWelcomeMessage();
    }

    public void setWelcomeMessage(String welcomeMessage) {
        tkForum.setWelcomeMessage(welcomeMessage);
    }

    public boolean enableWelcomeMessage() {
        return !Boolean.FALSE.equals(tkForum.getEnableWelcomeMessage());
    }

    public void setEnableWelcomeMessage(boolean enable) {
        tkForum.setEnableWelcomeMessage(enable);
    }

    public boolean isOwner() {
        return Boolean.TRUE.equals(tkForum.getIsOwner());
    }

    public void setOwner(boolean owner) {
        tkForum.setIsOwner(owner);
    }

    public boolean isAdultForum() {
        return Boolean.TRUE.equals(tkForum.getAdultForum());
    }

    public void setAdultForum(boolean adult) {
        tkForum.setAdultForum(adult);
    }

    public boolean isDonationEnable() {
        return Boolean.TRUE.equals(tkForum.getDonationEnable());
    }

    public void setDonationEnable(boolean enable) {
        tkForum.setDonationEnable(enable);
    }

    public String getDonationMessage() {
        return tkForum.getDonationMessage();
    }

    public void setDonationMessage(String message) {
        tkForum.setDonationMessage(message);
    }

    public boolean isNewTtgType() {
        // Only the value 1 counts; null and every other value do not.
        return tkForum.getNewTtgType() != null && tkForum.getNewTtgType() == 1;
    }

    public void setNewTtgType(int type) {
        tkForum.setNewTtgType(type);
    }

    public String getChannel() {
        return tkForum.getChannel();
    }

    public void setChannel(String channel) {
        tkForum.setChannel(channel);
    }

    public String getFromByoAccountChannel() {
        return tkForum.getFromByoAccountChannel();
    }

    public void setFromByoAccountChannel(String channel) {
        tkForum.setFromByoAccountChannel(channel);
    }

    /** Added by the user from its address, not known to the directory. */
    public boolean isLocalCreatedForum() {
        // Negative ids mark these forums; null and positive ids do not.
        return getId() != null && getId() < 0;
    }

    // ---- account ----

    public String getUserId() {
        Integer userId = forumAccount.getUserId();
        // A null or 0 user id reads as an empty string, which is also what equals compares.
        return userId == null || userId == 0 ? "" : String.valueOf(userId);
    }

    public int getUserIdInt() {
        return forumAccount.getUserId() == null ? 0 : forumAccount.getUserId();
    }

    public void setUserId(String userId) {
        Integer id = null;
        try {
            // Surrounding spaces are trimmed, so " 42 " stores 42; an empty string or text that is
            // not an int stores null.
            id = StringUtil.isEmpty(userId) ? null : Integer.valueOf(userId.trim());
        } catch (NumberFormatException e) {
        }
        forumAccount.setUserId(id);
    }

    public String getUserName() {
        return forumAccount.getUserName();
    }

    public void setUserName(String userName) {
        forumAccount.setUserName(userName);
    }

    public String getLowerUserName() {
        // A missing name gives an empty string, so callers can compare without a null check.
        return getUserName() == null ? "" : getUserName().toLowerCase();
    }

    public String getDisplayName() {
        return forumAccount.getDisplayName();
    }

    public void setDisplayName(String displayName) {
        forumAccount.setDisplayName(displayName);
    }

    public String getUserNameOrDisplayName() {
        // Falls back to the display name only when the user name is empty;
        // getDisplayNameOrUsername below checks in the opposite order.
        return StringUtil.isEmpty(getUserName()) ? getDisplayName() : getUserName();
    }

    public String getDisplayNameOrUsername() {
        return StringUtil.isEmpty(getDisplayName()) ? getUserName() : getDisplayName();
    }

    public boolean isGuest() {
        // A guest has neither a user id nor a user name; either one alone makes the account count
        // as signed in.
        return getUserIdInt() == 0 && StringUtil.isEmpty(getUserName());
    }

    public String getRawPassword() {
        return forumAccount.getRawPassword();
    }

    public void setRawPassword(String rawPassword) {
        forumAccount.setRawPassword(rawPassword);
        // The encoded form is cleared so getPassword falls back to the new raw password instead of
        // an old encoded one.
        forumAccount.setPassword(null);
    }

    public void setPassword(String password) {
        // Same as setRawPassword: no encoding happens here.
        setRawPassword(password);
    }

    /** Keeps the typed password and the form the forum takes (its md5 when the forum asks). */
    public void setUnEncodePassword(String password, boolean md5) {
        forumAccount.setRawPassword(password);
        // With md5 on, the stored form is 32 lowercase hex digits while the raw password is kept
        // as typed; with md5 off both hold the same text.
        forumAccount.setPassword(md5 ? md5(password) : password);
    }

    public String getPassword() {
        // The encoded form wins when it is set; otherwise the raw password is returned.
        return StringUtil.isEmpty(forumAccount.getPassword()) ? forumAccount.getRawPassword() : forumAccount.getPassword();
    }

    public boolean hasPassword() {
        return !StringUtil.isEmpty(getPassword());
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest(text.getBytes("UTF-8"))) {
                // Two lowercase hex digits per byte, so the 16 digest bytes give a 32-character
                // string.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, a null text included, returns the text unchanged rather than a hash.
            return text;
        }
    }

    public String getmUseEmail() {
        return forumAccount.getUseEmail();
    }

    public void setmUseEmail(String useEmail) {
        forumAccount.setUseEmail(useEmail);
    }

    public String getUserIconUrl() {
        return forumAccount.getUserIconUrl();
    }

    public void setUserIconUrl(String userIconUrl) {
        forumAccount.setUserIconUrl(userIconUrl);
    }

    @Override
    public long getListOrder() {
        // An unset order reads as 0, the value the no-argument constructor stores.
        return forumAccount.getListOrder() == null ? 0L : forumAccount.getListOrder();
    }

    @Override
    public void setListOrder(long listOrder) {
        forumAccount.setListOrder(listOrder);
    }

    public SsoStatus.ErrorStatus getSsoStatus() {
        // A missing status reads as the default sso status, the same one the no-argument
        // constructor stores.
        return SsoStatus.ErrorStatus.valueOf(forumAccount.getSsoStatus() == null
                ? SsoStatus.getSsoStatusDefault().value() : forumAccount.getSsoStatus());
    }

    public void setSsoStatus(SsoStatus.ErrorStatus status) {
        // Null is stored as null, which getSsoStatus reads back as the default.
        forumAccount.setSsoStatus(status == null ? null : status.value());
    }

    public int getPostCount() {
        // A missing count reads as 0.
        return forumAccount.getPostCount() == null ? 0 : forumAccount.getPostCount();
    }

    public void setPostCount(int postCount) {
        forumAccount.setPostCount(postCount);
    }

    public boolean isHide() {
        return Boolean.TRUE.equals(forumAccount.getHide());
    }

    public void setHide(boolean hide) {
        forumAccount.setHide(hide);
    }

    public long getDonationTime() {
        // A missing time reads as 0.
        return forumAccount.getDonationTime() == null ? 0L : forumAccount.getDonationTime();
    }

    public void setDonationTime(long donationTime) {
        forumAccount.setDonationTime(donationTime);
    }

    public boolean isPushConv() {
        // Each push flag of the account reads null as on; only an explicit false turns it off.
        return !Boolean.FALSE.equals(forumAccount.getPushConv());
    }

    public void setPushConv(boolean push) {
        forumAccount.setPushConv(push);
    }

    public boolean isPushLike() {
        return !Boolean.FALSE.equals(forumAccount.getPushLike());
    }

    public void setPushLike(boolean push) {
        forumAccount.setPushLike(push);
    }

    public boolean isPushPM() {
        return !Boolean.FALSE.equals(forumAccount.getPushPM());
    }

    public void setPushPM(boolean push) {
        forumAccount.setPushPM(push);
    }

    public boolean isPushQuote() {
        return !Boolean.FALSE.equals(forumAccount.getPushQuote());
    }

    public void setPushQuote(boolean push) {
        forumAccount.setPushQuote(push);
    }

    public boolean isPushSub() {
        return !Boolean.FALSE.equals(forumAccount.getPushSub());
    }

    public void setPushSub(boolean push) {
        forumAccount.setPushSub(push);
    }

    public boolean isPushTag() {
        return !Boolean.FALSE.equals(forumAccount.getPushTag());
    }

    public void setPushTag(boolean push) {
        forumAccount.setPushTag(push);
    }

    public boolean isPushNewTopic() {
        return !Boolean.FALSE.equals(forumAccount.getPushNewTopic());
    }

    public void setPushNewTopic(boolean push) {
        forumAccount.setPushNewTopic(push);
    }

    /** The forum with its account: one entry per forum in the ordered lists. */
    @Override
    public String getOrderKey() {
        // Built from the forum id alone, so id 12 gives forum_12 and no id gives forum_null.
        return "forum_" + getId();
    }

    // ---- subscriptions kept on the device ----

    /** Keeps the topics the forum lists as subscribed. */
    public void saveSubscribeTopicsFromServer(ArrayList<SubscribeTopic> topics) {
        for (SubscribeTopic topic : topics) {
            // Each topic is stamped with this forum's id before saving, which changes the caller's
            // objects.
            topic.setMelvodexForumId(String.valueOf(getId()));
        }
        TkForumDaoCore.getSubscribeTopicService().saveServerTopics(topics);
    }

    public SubscribeTopic getLocalSubscribeTopic(String topicId) {
        // Looks the topic up under this forum's id, the same string form
        // saveSubscribeTopicsFromServer stamps.
        return TkForumDaoCore.getSubscribeTopicService().fetchTopic(String.valueOf(getId()), topicId);
    }

    public void subscribeTopicToDB(SubscribeTopic topic) {
        // Unlike saveSubscribeTopicsFromServer, this does not set the topic's forum id.
        TkForumDaoCore.getSubscribeTopicService().subscribeTopicToDB(topic);
    }

    public void unSubscribeTopic(String topicId) {
        TkForumDaoCore.getSubscribeTopicService().unSubscribe(String.valueOf(getId()), topicId);
    }

    /** The same forum with the same account. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MelvodexForum)) {
            return false;
        }
        MelvodexForum other = (MelvodexForum) o;
        // User ids are compared as getUserId strings, so a null and a 0 user id match; user names
        // are compared case-sensitively.
        return Objects.equals(getId(), other.getId()) && Objects.equals(getUserId(), other.getUserId())
                && Objects.equals(getUserName(), other.getUserName());
    }

    @Override
    public int hashCode() {
        // Uses the same three values as equals, so equal forums always share a hash code.
        return Objects.hash(getId(), getUserId(), getUserName());
    }
}
