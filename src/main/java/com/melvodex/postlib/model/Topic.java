/*
 * Holds one discussion as plain settable state shared by topic lists, feed cards and the thread
 * screen, with a few derived reads on top. Most members store and return a field as given, with no
 * check tying fields together: hasPoll to poll, replyCount to displayReplyNumber, timeStamp to
 * createTimestamp. Cross-field rules sit only in the name fallbacks, the subforum hiding test, the
 * new-post test against the read marks of a ForumStatus, and setLastReplyTime with a Context,
 * which fills timeStamp from the date while it is 0. Serialization keeps every field but the two
 * Spanned ones, and carries the loaded PostData list along.
 */
package com.melvodex.postlib.model;

import android.content.Context;
import android.text.Spanned;

import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * A discussion (thread) as lists, cards and the thread screen show it: what the forum's topic
 * lists and the feed return, the loaded posts, and how the card is shown.
 */
public class Topic implements Serializable {

    /**
     * Fixed so that a serialized Topic stays loadable across compatible changes to the class;
     * changing the value makes older serialized forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = 4420960134887417216L;

    /** Set when the moderation screen may offer merging this topic. */
    public boolean isShowMergeTopic;

    /**
     * The forum's own flag: getNewPost() returns it as stored, while getNewPost(ForumStatus) also
     * consults the local read marks.
     */
    private boolean newPost;
    /**
     * Only setLastReplyTime(Date, Context) derives timeStamp from this date; the one-argument
     * setter leaves timeStamp alone.
     */
    private Date lastReplyTime;

    /**
     * id is the key getNewPost(ForumStatus) looks up in the read marks; real_topic_id is a
     * separate field that nothing here reads.
     */
    private String id;
    private String postId;
    private String forumId;
    private String title;
    private String shortContent;
    private String postContent;
    /**
     * authorName backs getAuthorName, getUsername and getRealName alike. authorDisplayName is the
     * first choice of getAuthorDisplayNameOrUserName, while displayUsername is a separate field
     * that no derived read consults.
     */
    private String authorId;
    private String authorName;
    private String authorDisplayName;
    private String displayUsername;
    private String iconUrl;
    private String topicImgUrl;
    /**
     * forumName wins over melvodexForumName in getSubforumNameOrMelvodexForumName, and an empty
     * forumName alone is enough to make shouldHideSubforum true.
     */
    private String melvodexForumId;
    private String melvodexForumName;
    private String forumName;
    private String prefix;
    /**
     * The lastPoster fields here and the lastReplyAuthor fields further down are kept apart;
     * nothing in this class copies one group into the other.
     */
    private String lastPosterId;
    private String lastPosterName;
    private String lastPosterDisplayName;
    private String real_topic_id;
    private String forumLogoUrl;
    /**
     * Kept as a string and never converted to or from the int timeStamp.
     */
    private String createTimestamp;
    /**
     * Starts as an empty string rather than null, and keeps that value until setFeedType is
     * called.
     */
    private String feedType = "";
    private String ttUserName;
    private String ttUserAvatar;
    private String followUserId;
    private String followUserName;
    private String followUserAvatar;
    private String forumVersion;
    private String keyword;
    private String tag;
    private String tagDisplay;
    private String lastReplyAuthorName;
    private String lastReplyAuthorId;
    private String lastReplyAuthorIcon;
    private String lastReplyShortContent;
    private String lastReplyAuthorTTName;
    private String lastReplyAuthorTTIcon;
    private String trackEventName;
    private String forumUrl;
    private String feedId;
    /**
     * These display strings are separate from replyCount and viewCount; setting one pair does not
     * update the other.
     */
    private String displayReplyNumber;
    private String displayViewNumber;
    private int replyCount;
    private int viewCount;
    /**
     * An int count of seconds; setLastReplyTime(Date, Context) fills it only while it is still 0,
     * so a value set earlier through setTimeStamp wins.
     */
    private int timeStamp;
    private int jumpToposition;
    /**
     * Stored as given; of cardType and thumbType only thumbType is read here, by isThumbUp.
     */
    private int cardType;
    private int thumbCount;
    private int thumbType;
    private int ttAuid;
    private int lastReplyAuthorAuid;
    /**
     * Stored as given; no method here interprets it.
     */
    private int attachFlag;
    private int cardPosition;
    private boolean subscribe;
    private boolean ann;
    private boolean deleted;
    /**
     * approved, canSubscribe and canReply start true; every other boolean flag of the topic starts
     * false until set.
     */
    private boolean approved = true;
    private boolean sticked;
    private boolean closed;
    private boolean canBan;
    private boolean ban;
    private boolean redirect;
    private boolean userFeedTopic;
    private boolean canSubscribe = true;
    private boolean canStick;
    private boolean liteMode;
    private boolean canApprove;
    private boolean canClose;
    private boolean canDelete;
    private boolean canMove;
    private boolean canMerge;
    private boolean canRename;
    private boolean canReport;
    private boolean canReply = true;
    private boolean canUpload;
    private boolean canPost;
    /**
     * The card and tab flags from here down are only stored; no method in this class combines them
     * or derives one from another.
     */
    private boolean homeCard;
    private boolean feedTopic;
    private boolean homeUnreadTab;
    private boolean homeSubscribeTab;
    private boolean forumFeedTopic;
    private boolean subForumCard;
    private boolean moved;
    private boolean merged;
    /**
     * An independent flag: setting poll does not change it, and a true hasPoll does not by itself
     * put a Poll into the poll field.
     */
    private boolean hasPoll;
    private boolean auto;
    /**
     * Set alone, it makes shouldHideSubforum true whatever forumName holds.
     */
    private boolean subforumEvent;
    private boolean forumFollowed;
    private boolean forumCanFollow;
    private boolean userFollowed;
    private boolean userCanFollow;
    private boolean lastReplyUserFollowed;
    /**
     * The field keeps the is prefix, so its setter is setIsRecommendTag while the getter is
     * isRecommendTag.
     */
    private boolean isRecommendTag;
    private boolean postSearchCard;
    private boolean searchTagCard;
    private boolean profileCard;
    /**
     * These four references stay null until their setters run; nothing in this class reads them.
     */
    private TopicPreviewInfoBean preview;
    private Poll poll;
    private Subforum subforum;
    private MelvodexForum melvodexForum;
    /**
     * The two Spanned fields are transient: after a Topic is deserialized they are null and have
     * to be built and set again before they are shown.
     */
    private transient Spanned headerTitle;
    private transient Spanned textSpanned;
    /**
     * Both lists start empty, not null; the setters replace the list object itself, so passing
     * null makes the matching getter return null.
     */
    private ArrayList<TopicReplyInfoBean> replyList = new ArrayList<TopicReplyInfoBean>();
    /**
     * Serialized with the Topic; each PostData drops its transient views and render state on the
     * way, so posts come back as data only.
     */
    private ArrayList<PostData> postDatas = new ArrayList<PostData>();
    /**
     * A raw list, null until set; requiredPrefix is stored separately and is not checked against
     * it.
     */
    private ArrayList prefixes;
    private boolean requiredPrefix;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getForumId() {
        return forumId;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortContent() {
        return shortContent;
    }

    public void setShortContent(String shortContent) {
        this.shortContent = shortContent;
    }

    public String getPostContent() {
        return postContent;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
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

    public String getAuthorDisplayName() {
        return authorDisplayName;
    }

    public void setAuthorDisplayName(String authorDisplayName) {
        this.authorDisplayName = authorDisplayName;
    }

    public String getDisplayUsername() {
        return displayUsername;
    }

    public void setDisplayUsername(String displayUsername) {
        this.displayUsername = displayUsername;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTopicImgUrl() {
        return topicImgUrl;
    }

    public void setTopicImgUrl(String topicImgUrl) {
        this.topicImgUrl = topicImgUrl;
    }

    public String getMelvodexForumId() {
        return melvodexForumId;
    }

    public void setMelvodexForumId(String melvodexForumId) {
        this.melvodexForumId = melvodexForumId;
    }

    public String getMelvodexForumName() {
        return melvodexForumName;
    }

    public void setMelvodexForumName(String melvodexForumName) {
        this.melvodexForumName = melvodexForumName;
    }

    public String getForumName() {
        return forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getLastPosterId() {
        return lastPosterId;
    }

    public void setLastPosterId(String lastPosterId) {
        this.lastPosterId = lastPosterId;
    }

    public String getLastPosterName() {
        return lastPosterName;
    }

    public void setLastPosterName(String lastPosterName) {
        this.lastPosterName = lastPosterName;
    }

    public String getLastPosterDisplayName() {
        return lastPosterDisplayName;
    }

    public void setLastPosterDisplayName(String lastPosterDisplayName) {
        this.lastPosterDisplayName = lastPosterDisplayName;
    }

    public String getReal_topic_id() {
        return real_topic_id;
    }

    public void setReal_topic_id(String real_topic_id) {
        this.real_topic_id = real_topic_id;
    }

    public String getForumLogoUrl() {
        return forumLogoUrl;
    }

    public void setForumLogoUrl(String forumLogoUrl) {
        this.forumLogoUrl = forumLogoUrl;
    }

    public String getCreateTimestamp() {
        return createTimestamp;
    }

    public void setCreateTimestamp(String createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public String getFeedType() {
        return feedType;
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public String getTtUserName() {
        return ttUserName;
    }

    public void setTtUserName(String ttUserName) {
        this.ttUserName = ttUserName;
    }

    public String getTtUserAvatar() {
        return ttUserAvatar;
    }

    public void setTtUserAvatar(String ttUserAvatar) {
        this.ttUserAvatar = ttUserAvatar;
    }

    public String getFollowUserId() {
        return followUserId;
    }

    public void setFollowUserId(String followUserId) {
        this.followUserId = followUserId;
    }

    public String getFollowUserName() {
        return followUserName;
    }

    public void setFollowUserName(String followUserName) {
        this.followUserName = followUserName;
    }

    public String getFollowUserAvatar() {
        return followUserAvatar;
    }

    public void setFollowUserAvatar(String followUserAvatar) {
        this.followUserAvatar = followUserAvatar;
    }

    public String getForumVersion() {
        return forumVersion;
    }

    public void setForumVersion(String forumVersion) {
        this.forumVersion = forumVersion;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTagDisplay() {
        return tagDisplay;
    }

    public void setTagDisplay(String tagDisplay) {
        this.tagDisplay = tagDisplay;
    }

    public String getLastReplyAuthorName() {
        return lastReplyAuthorName;
    }

    public void setLastReplyAuthorName(String lastReplyAuthorName) {
        this.lastReplyAuthorName = lastReplyAuthorName;
    }

    public String getLastReplyAuthorId() {
        return lastReplyAuthorId;
    }

    public void setLastReplyAuthorId(String lastReplyAuthorId) {
        this.lastReplyAuthorId = lastReplyAuthorId;
    }

    public String getLastReplyAuthorIcon() {
        return lastReplyAuthorIcon;
    }

    public void setLastReplyAuthorIcon(String lastReplyAuthorIcon) {
        this.lastReplyAuthorIcon = lastReplyAuthorIcon;
    }

    public String getLastReplyShortContent() {
        return lastReplyShortContent;
    }

    public void setLastReplyShortContent(String lastReplyShortContent) {
        this.lastReplyShortContent = lastReplyShortContent;
    }

    public String getLastReplyAuthorTTName() {
        return lastReplyAuthorTTName;
    }

    public void setLastReplyAuthorTTName(String lastReplyAuthorTTName) {
        this.lastReplyAuthorTTName = lastReplyAuthorTTName;
    }

    public String getLastReplyAuthorTTIcon() {
        return lastReplyAuthorTTIcon;
    }

    public void setLastReplyAuthorTTIcon(String lastReplyAuthorTTIcon) {
        this.lastReplyAuthorTTIcon = lastReplyAuthorTTIcon;
    }

    public String getTrackEventName() {
        return trackEventName;
    }

    public void setTrackEventName(String trackEventName) {
        this.trackEventName = trackEventName;
    }

    public String getForumUrl() {
        return forumUrl;
    }

    public void setForumUrl(String forumUrl) {
        this.forumUrl = forumUrl;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getDisplayReplyNumber() {
        return displayReplyNumber;
    }

    public void setDisplayReplyNumber(String displayReplyNumber) {
        this.displayReplyNumber = displayReplyNumber;
    }

    public String getDisplayViewNumber() {
        return displayViewNumber;
    }

    public void setDisplayViewNumber(String displayViewNumber) {
        this.displayViewNumber = displayViewNumber;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getJumpToposition() {
        return jumpToposition;
    }

    public void setJumpToposition(int jumpToposition) {
        this.jumpToposition = jumpToposition;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getThumbCount() {
        return thumbCount;
    }

    public void setThumbCount(int thumbCount) {
        this.thumbCount = thumbCount;
    }

    public int getThumbType() {
        return thumbType;
    }

    public void setThumbType(int thumbType) {
        this.thumbType = thumbType;
    }

    public int getTtAuid() {
        return ttAuid;
    }

    public void setTtAuid(int ttAuid) {
        this.ttAuid = ttAuid;
    }

    public int getLastReplyAuthorAuid() {
        return lastReplyAuthorAuid;
    }

    public void setLastReplyAuthorAuid(int lastReplyAuthorAuid) {
        this.lastReplyAuthorAuid = lastReplyAuthorAuid;
    }

    public int getAttachFlag() {
        return attachFlag;
    }

    public void setAttachFlag(int attachFlag) {
        this.attachFlag = attachFlag;
    }

    public int getCardPosition() {
        return cardPosition;
    }

    public void setCardPosition(int cardPosition) {
        this.cardPosition = cardPosition;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    public boolean isAnn() {
        return ann;
    }

    public void setAnn(boolean ann) {
        this.ann = ann;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public boolean isSticked() {
        return sticked;
    }

    public void setSticked(boolean sticked) {
        this.sticked = sticked;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public boolean isCanBan() {
        return canBan;
    }

    public void setCanBan(boolean canBan) {
        this.canBan = canBan;
    }

    public boolean isBan() {
        return ban;
    }

    public void setBan(boolean ban) {
        this.ban = ban;
    }

    public boolean isRedirect() {
        return redirect;
    }

    public void setRedirect(boolean redirect) {
        this.redirect = redirect;
    }

    public boolean isUserFeedTopic() {
        return userFeedTopic;
    }

    public void setUserFeedTopic(boolean userFeedTopic) {
        this.userFeedTopic = userFeedTopic;
    }

    public boolean isCanSubscribe() {
        return canSubscribe;
    }

    public void setCanSubscribe(boolean canSubscribe) {
        this.canSubscribe = canSubscribe;
    }

    public boolean isCanStick() {
        return canStick;
    }

    public void setCanStick(boolean canStick) {
        this.canStick = canStick;
    }

    public boolean isLiteMode() {
        return liteMode;
    }

    public void setLiteMode(boolean liteMode) {
        this.liteMode = liteMode;
    }

    public boolean isCanApprove() {
        return canApprove;
    }

    public void setCanApprove(boolean canApprove) {
        this.canApprove = canApprove;
    }

    public boolean isCanClose() {
        return canClose;
    }

    public void setCanClose(boolean canClose) {
        this.canClose = canClose;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public boolean isCanMove() {
        return canMove;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public boolean isCanMerge() {
        return canMerge;
    }

    public void setCanMerge(boolean canMerge) {
        this.canMerge = canMerge;
    }

    public boolean isCanRename() {
        return canRename;
    }

    public void setCanRename(boolean canRename) {
        this.canRename = canRename;
    }

    public boolean isCanReport() {
        return canReport;
    }

    public void setCanReport(boolean canReport) {
        this.canReport = canReport;
    }

    public boolean isCanReply() {
        return canReply;
    }

    public void setCanReply(boolean canReply) {
        this.canReply = canReply;
    }

    public boolean isCanUpload() {
        return canUpload;
    }

    public void setCanUpload(boolean canUpload) {
        this.canUpload = canUpload;
    }

    public boolean isCanPost() {
        return canPost;
    }

    public void setCanPost(boolean canPost) {
        this.canPost = canPost;
    }

    public boolean isHomeCard() {
        return homeCard;
    }

    public void setHomeCard(boolean homeCard) {
        this.homeCard = homeCard;
    }

    public boolean isFeedTopic() {
        return feedTopic;
    }

    public void setFeedTopic(boolean feedTopic) {
        this.feedTopic = feedTopic;
    }

    public boolean isHomeUnreadTab() {
        return homeUnreadTab;
    }

    public void setHomeUnreadTab(boolean homeUnreadTab) {
        this.homeUnreadTab = homeUnreadTab;
    }

    public boolean isHomeSubscribeTab() {
        return homeSubscribeTab;
    }

    public void setHomeSubscribeTab(boolean homeSubscribeTab) {
        this.homeSubscribeTab = homeSubscribeTab;
    }

    public boolean isForumFeedTopic() {
        return forumFeedTopic;
    }

    public void setForumFeedTopic(boolean forumFeedTopic) {
        this.forumFeedTopic = forumFeedTopic;
    }

    public boolean isSubForumCard() {
        return subForumCard;
    }

    public void setSubForumCard(boolean subForumCard) {
        this.subForumCard = subForumCard;
    }

    public boolean isMoved() {
        return moved;
    }

    public void setMoved(boolean moved) {
        this.moved = moved;
    }

    public boolean isMerged() {
        return merged;
    }

    public void setMerged(boolean merged) {
        this.merged = merged;
    }

    public boolean isHasPoll() {
        return hasPoll;
    }

    public void setHasPoll(boolean hasPoll) {
        this.hasPoll = hasPoll;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public boolean isSubforumEvent() {
        return subforumEvent;
    }

    public void setSubforumEvent(boolean subforumEvent) {
        this.subforumEvent = subforumEvent;
    }

    public boolean isForumFollowed() {
        return forumFollowed;
    }

    public void setForumFollowed(boolean forumFollowed) {
        this.forumFollowed = forumFollowed;
    }

    public boolean isForumCanFollow() {
        return forumCanFollow;
    }

    public void setForumCanFollow(boolean forumCanFollow) {
        this.forumCanFollow = forumCanFollow;
    }

    public boolean isUserFollowed() {
        return userFollowed;
    }

    public void setUserFollowed(boolean userFollowed) {
        this.userFollowed = userFollowed;
    }

    public boolean isUserCanFollow() {
        return userCanFollow;
    }

    public void setUserCanFollow(boolean userCanFollow) {
        this.userCanFollow = userCanFollow;
    }

    public boolean isLastReplyUserFollowed() {
        return lastReplyUserFollowed;
    }

    public void setLastReplyUserFollowed(boolean lastReplyUserFollowed) {
        this.lastReplyUserFollowed = lastReplyUserFollowed;
    }

    public boolean isRecommendTag() {
        return isRecommendTag;
    }

    public void setIsRecommendTag(boolean isRecommendTag) {
        this.isRecommendTag = isRecommendTag;
    }

    public boolean isPostSearchCard() {
        return postSearchCard;
    }

    public void setPostSearchCard(boolean postSearchCard) {
        this.postSearchCard = postSearchCard;
    }

    public boolean isSearchTagCard() {
        return searchTagCard;
    }

    public void setSearchTagCard(boolean searchTagCard) {
        this.searchTagCard = searchTagCard;
    }

    public boolean isProfileCard() {
        return profileCard;
    }

    public void setProfileCard(boolean profileCard) {
        this.profileCard = profileCard;
    }

    public TopicPreviewInfoBean getPreview() {
        return preview;
    }

    public void setPreview(TopicPreviewInfoBean preview) {
        this.preview = preview;
    }

    public Poll getPoll() {
        return poll;
    }

    public void setPoll(Poll poll) {
        this.poll = poll;
    }

    public Subforum getSubforum() {
        return subforum;
    }

    public void setSubforum(Subforum subforum) {
        this.subforum = subforum;
    }

    public MelvodexForum getMelvodexForum() {
        return melvodexForum;
    }

    public void setMelvodexForum(MelvodexForum melvodexForum) {
        this.melvodexForum = melvodexForum;
    }

    public Spanned getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(Spanned headerTitle) {
        this.headerTitle = headerTitle;
    }

    public Spanned getTextSpanned() {
        return textSpanned;
    }

    public void setTextSpanned(Spanned textSpanned) {
        this.textSpanned = textSpanned;
    }

    /**
     * Returns the stored list itself, so additions made through it change this Topic.
     */
    public ArrayList<TopicReplyInfoBean> getReplyList() {
        return replyList;
    }

    public void setReplyList(ArrayList<TopicReplyInfoBean> replyList) {
        this.replyList = replyList;
    }

    public ArrayList<PostData> getPostDatas() {
        return postDatas;
    }

    public void setPostDatas(ArrayList<PostData> postDatas) {
        this.postDatas = postDatas;
    }

    /**
     * Raw list returned as stored, possibly null.
     */
    public ArrayList getPrefixes() {
        return prefixes;
    }

    public void setPrefixes(ArrayList prefixes) {
        this.prefixes = prefixes;
    }

    public boolean isRequiredPrefix() {
        return requiredPrefix;
    }

    public void setRequiredPrefix(boolean requiredPrefix) {
        this.requiredPrefix = requiredPrefix;
    }

    /**
     * Returns the forum's flag as stored, ignoring read marks.
     */
    public boolean getNewPost() {
        return newPost;
    }

    /** New for this session: the forum says so and the topic was not read since. */
    public boolean getNewPost(ForumStatus forumStatus) {
        // When newPost is false the short-circuit never touches forumStatus, so only a true flag
        // needs a non-null ForumStatus. Example: newPost true and a read mark present for id gives
        // false; no read mark gives true.
        return newPost && !forumStatus.isReadTopicMark(id);
    }

    public void setNewPost(boolean newPost) {
        this.newPost = newPost;
    }

    public Date getLastReplyTime() {
        return lastReplyTime;
    }

    public void setLastReplyTime(Date lastReplyTime) {
        this.lastReplyTime = lastReplyTime;
    }

    /**
     * Sets the date, then derives timeStamp only while it is still 0. A date at 1,600,000,000,500
     * ms since the epoch gives 1,600,000,000 seconds, the fraction dropped by integer division. A
     * null date leaves timeStamp as it was, and seconds above 2,147,483,647 do not fit the int
     * cast and wrap negative.
     */
    public void setLastReplyTime(Date lastReplyTime, Context context) {
        this.lastReplyTime = lastReplyTime;
        if (lastReplyTime != null && timeStamp == 0) {
            timeStamp = (int) (lastReplyTime.getTime() / 1000);
        }
    }

    /**
     * getUsername and getRealName both return authorName unchanged, never a display name.
     */
    public String getUsername() {
        return authorName;
    }

    /** The author's login name. */
    public String getRealName() {
        return authorName;
    }

    public String getAuthorDisplayNameOrUserName() {
        // When StringUtil reports authorDisplayName empty, authorName is returned even if it too
        // is unset, so the result can still be null.
        return StringUtil.isEmpty(authorDisplayName) ? authorName : authorDisplayName;
    }

    public String getSubforumNameOrMelvodexForumName() {
        // Same fallback shape as the author name: melvodexForumName is used only when StringUtil
        // reports forumName empty, and may itself be null.
        return StringUtil.isEmpty(forumName) ? melvodexForumName : forumName;
    }

    /** The card sits in the subforum's own list, or the topic names no subforum. */
    public boolean shouldHideSubforum() {
        // Either condition suffices: with subforumEvent true even a named subforum is hidden, and
        // with it false the answer follows only whether StringUtil finds forumName empty.
        return subforumEvent || StringUtil.isEmpty(forumName);
    }

    public boolean isThumbUp() {
        // Only the value 1 counts; the default 0 and any other value give false.
        return thumbType == 1;
    }

    public boolean isHasPhoto() {
        // True when StringUtil does not report topicImgUrl empty; the URL itself is not checked
        // further.
        return !StringUtil.isEmpty(topicImgUrl);
    }
}
