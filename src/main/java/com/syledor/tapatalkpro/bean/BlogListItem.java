/*
 * Holds one blog-list or feed-card entry as a mutable bean of strings, flags and counts, and can
 * open BlogActivity for it. Items are filled through setters or from a Parcel of sixteen strings.
 * They can be written to and restored from a Java object stream by a custom writeObject and
 * readObject pair, which must keep the same field order. Identity rests on blogId alone, since
 * equals and hashCode read nothing else. Both openBlog overloads put the id, title, avatar and a
 * numeric forum id into an Intent, start the activity, then apply the opening transition.
 */
package com.syledor.tapatalkpro.bean;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.text.Spanned;

import com.syledor.tapatalkpro.forum.home.blog.BlogActivity;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.NumberUtil;
import com.melvodex.postlib.action.OpenThreadAction;
import com.melvodex.postlib.model.TopicPreviewInfoBean;

import app.download.ActivityTransitions;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Java serialization does not run field initializers when restoring this class, because Object is
 * its first non-serializable superclass. A restored item therefore holds only what readObject
 * reads, with Java defaults (null, false, 0) everywhere else.
 */
public class BlogListItem implements Serializable {

    /**
     * Starts as an empty string, while most other strings start as null. equals and hashCode read
     * only this field, so two fresh items with no id set compare equal.
     */
    private String blogId = "";
    private String blogTitle = null;
    private String timeStamp = null;
    private String previewImage = null;
    private String contentPreview = null;
    private String password = null;
    private String status = null;
    private String commentCount = null;
    private String avatar = null;
    private String userId = null;
    private String userName = null;
    private String next = null;
    private String categoryId = null;
    private String categoryName = null;
    private String categoryCount = null;
    private String categoryParent = null;
    /**
     * Persisted as a boolean right after categoryParent in the object stream and kept by
     * readObject, unlike the card-context flags further down.
     */
    private boolean isCatagory = false;
    private boolean isSelected = false;
    /**
     * These fields start as empty strings rather than null, but only for items built by a
     * constructor; deserialization skips the initializers.
     */
    private String melvodexForumId = "";
    private String forumLogo = "";
    private String forumName = "";
    private String forumVersion = "";
    private String cmsUrl = "";
    private String blogName = "";
    private String tag = "";
    private String tagDisplay = "";
    private boolean forumFollowed = false;
    private boolean forumCanFollow = false;
    private boolean userFollowed = false;
    private boolean userCanFollow = false;
    private boolean isRecommendTag = false;
    /**
     * Numeric counts kept apart from the String commentCount; setting one never updates the other.
     * Both ints form their own stream group right after the large first group.
     */
    private int commentNumber = 0;
    private int likeNumber = 0;
    private String content = "";
    private String feedType = "";
    /**
     * Persisted in one group with ttUserName and ttUserAvatar, so a read failure on auid also
     * leaves both strings at null.
     */
    private int auid = 0;
    private String ttUserName = "";
    private String ttUserAvatar = "";
    /**
     * sharedLink is written and read in the first stream group; trackEventName is not persisted.
     */
    private String sharedLink;
    private String trackEventName;
    /**
     * Stored as a primitive but written with writeObject, which autoboxes it to a Long; readObject
     * casts back to Long and unboxes.
     */
    private long dateline;
    private boolean isSubForumCard;
    /**
     * Not persisted and not read by openBlog, which takes its forum as a parameter instead.
     */
    private MelvodexForum mMelvodexForum;
    private Spanned headerTitle = null;

    /**
     * A restored item gets 0 here, not 104, when the last stream group is absent or fails.
     * getCardType turns that 0 back into 104.
     */
    private int mCardType = 104; // default card type
    private String keyword;
    private boolean isHomeCard = false;
    private boolean isSearchTagCard = false;
    private boolean isObSearchCard = false;
    private boolean isPostSearchCard = false;
    private boolean isHomeUnreadTab = false;
    private boolean isHomeSubscribeTab = false;
    private boolean isProfileCard = false;
    private TopicPreviewInfoBean previewInfoBean;
    private boolean isFeedTopic;
    private boolean isForumFeedTopic;
    private boolean isUserFeedTopic;
    private boolean isSubforumEvent;
    private boolean isSubscrib;
    /**
     * Like hasPhoto, not written to the object stream, so both come back as 0 and false after
     * deserialization.
     */
    private int cardPosition = 0;
    private boolean hasPhoto = false;

    /**
     * Fixed so that streams produced by writeObject keep matching this class when its members
     * change; without it the JVM computes one from the class shape.
     */
    private static final long serialVersionUID = -5938753979144255184L;

    /**
     * Reads values in exactly the order writeObject writes them and never calls defaultReadObject,
     * so each field comes only from these explicit reads. Each group has its own try block. An
     * exception ends the current group, leaving its unread fields at Java defaults, and reading
     * resumes with the next group from wherever the stream stopped. Example: a stream ending after
     * the first group leaves commentNumber, likeNumber and auid at 0, keyword null and mCardType
     * 0, which getCardType reports as 104.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Strings are read with readObject and a cast, booleans with readBoolean, mirroring
        // writeObject and writeBoolean field by field. Reading one kind where the other was
        // written misaligns every later value in the group.
        try {
            feedType = (String) in.readObject();
            melvodexForumId = (String) in.readObject();
            forumLogo = (String) in.readObject();
            forumName = (String) in.readObject();
            content = (String) in.readObject();
            blogId = (String) in.readObject();
            blogTitle = (String) in.readObject();
            timeStamp = (String) in.readObject();
            previewImage = (String) in.readObject();
            contentPreview = (String) in.readObject();
            password = (String) in.readObject();
            status = (String) in.readObject();
            commentCount = (String) in.readObject();
            avatar = (String) in.readObject();
            userId = (String) in.readObject();
            userName = (String) in.readObject();
            next = (String) in.readObject();
            categoryId = (String) in.readObject();
            categoryName = (String) in.readObject();
            categoryCount = (String) in.readObject();
            categoryParent = (String) in.readObject();
            isCatagory = in.readBoolean();
            isSelected = in.readBoolean();
            forumVersion = (String) in.readObject();
            sharedLink = (String) in.readObject();
            cmsUrl = (String) in.readObject();
            blogName = (String) in.readObject();
            tag = (String) in.readObject();
            tagDisplay = (String) in.readObject();
            forumFollowed = in.readBoolean();
            forumCanFollow = in.readBoolean();
            userFollowed = in.readBoolean();
            userCanFollow = in.readBoolean();
            isRecommendTag = in.readBoolean();
        } catch (Exception ignore) {
        }

        // Separate block, so a stream that holds the first group but stops here still keeps every
        // first-group value.
        try {
            commentNumber = in.readInt();
            likeNumber = in.readInt();
        } catch (Exception ignore) {
        }

        try {
            // The cast to Long followed by unboxing would throw on null and be caught, leaving
            // dateline 0. The writer always boxes a primitive, so its own streams hold a value
            // here.
            dateline = (Long) in.readObject();
        } catch (Exception ignore) {
        }

        try {
            auid = in.readInt();
            ttUserName = (String) in.readObject();
            ttUserAvatar = (String) in.readObject();
        } catch (Exception ignore) {
        }

        try {
            // keyword sits alone in its group, so a failure here does not touch auid or the card
            // type group.
            keyword = (String) in.readObject();
        } catch (Exception ignore) {

        }

        try {
            // Last group. If readInt fails, previewInfoBean is not read and stays null.
            mCardType = in.readInt();
            previewInfoBean = (TopicPreviewInfoBean) in.readObject();
        } catch (Exception ignore) {

        }
    }

    /**
     * Writes fields in the same grouped order readObject consumes them. Fields not listed here,
     * such as trackEventName, headerTitle, the card flags and mMelvodexForum, are never persisted
     * and come back as null or false.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Every group is wrapped like its counterpart in readObject. An exception part-way through
        // stops that group and moves on to the next. A new persisted field belongs in a new
        // trailing group in both methods, so streams written without it still restore all their
        // earlier groups.
        try {
            out.writeObject(feedType);
            out.writeObject(melvodexForumId);
            out.writeObject(forumLogo);
            out.writeObject(forumName);
            out.writeObject(content);
            out.writeObject(blogId);
            out.writeObject(blogTitle);
            out.writeObject(timeStamp);
            out.writeObject(previewImage);
            out.writeObject(contentPreview);
            out.writeObject(password);
            out.writeObject(status);
            out.writeObject(commentCount);
            out.writeObject(avatar);
            out.writeObject(userId);
            out.writeObject(userName);
            out.writeObject(next);
            out.writeObject(categoryId);
            out.writeObject(categoryName);
            out.writeObject(categoryCount);
            out.writeObject(categoryParent);
            out.writeBoolean(isCatagory);
            out.writeBoolean(isSelected);
            out.writeObject(forumVersion);
            out.writeObject(sharedLink);
            out.writeObject(cmsUrl);
            out.writeObject(blogName);
            out.writeObject(tag);
            out.writeObject(tagDisplay);
            out.writeBoolean(forumFollowed);
            out.writeBoolean(forumCanFollow);
            out.writeBoolean(userFollowed);
            out.writeBoolean(userCanFollow);
            out.writeBoolean(isRecommendTag);
        } catch (Exception ignore) {
        }

        try {
            out.writeInt(commentNumber);
            out.writeInt(likeNumber);
        } catch (Exception ignore) {
        }

        try {
            // Autoboxed to a Long object, which is why readObject casts with (Long) rather than
            // calling readLong.
            out.writeObject(dateline);
        } catch (Exception ignore) {
        }

        try {
            out.writeInt(auid);
            out.writeObject(ttUserName);
            out.writeObject(ttUserAvatar);
        } catch (Exception ignore) {
        }

        try {
            out.writeObject(keyword);
        } catch (Exception ignore) {

        }

        try {
            out.writeInt(mCardType);
            // Written last, even when null; readObject restores it with a cast to
            // TopicPreviewInfoBean.
            out.writeObject(previewInfoBean);
        } catch (Exception ignore) {

        }
    }

    /**
     * Keeps all field initializers, for example blogId as an empty string and mCardType as 104.
     */
    public BlogListItem() {
    }

    /**
     * Reads exactly sixteen strings, blogId through categoryParent, in this order, so whatever
     * filled the Parcel must write them in the same order. All other fields keep their initializer
     * values, such as melvodexForumId as an empty string and mCardType as 104.
     */
    public BlogListItem(Parcel parcel) {
        this.blogId = parcel.readString();
        this.blogTitle = parcel.readString();
        this.timeStamp = parcel.readString();
        this.previewImage = parcel.readString();
        this.contentPreview = parcel.readString();
        this.password = parcel.readString();
        this.status = parcel.readString();
        this.commentCount = parcel.readString();
        this.avatar = parcel.readString();
        this.userId = parcel.readString();
        this.userName = parcel.readString();
        this.next = parcel.readString();
        this.categoryId = parcel.readString();
        this.categoryName = parcel.readString();
        this.categoryCount = parcel.readString();
        this.categoryParent = parcel.readString();
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryCount() {
        return categoryCount;
    }

    public void setCategoryCount(String categoryCount) {
        this.categoryCount = categoryCount;
    }

    public String getCategoryParent() {
        return categoryParent;
    }

    public void setCategoryParent(String categoryParent) {
        this.categoryParent = categoryParent;
    }

    public void setIsCatagory(boolean isCatagory) {
        this.isCatagory = isCatagory;
    }

    public boolean isCatagory() {
        return isCatagory;
    }

    public String getBlogId() {
        return blogId;
    }

    public void setBlogId(String blogId) {
        this.blogId = blogId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    /**
     * Not persisted by writeObject, so a restored item always reports false until setHasPhoto is
     * called.
     */
    public boolean isHasPhoto() {
        return hasPhoto;
    }

    public void setHasPhoto(boolean hasPhoto) {
        this.hasPhoto = hasPhoto;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    public String getContentPreview() {
        return contentPreview;
    }

    public void setContentPreview(String contentPreview) {
        this.contentPreview = contentPreview;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Free-form string count, separate from the int commentNumber; the two can disagree.
     */
    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getBlogTitle() {
        return blogTitle;
    }

    public void setBlogTitle(String blogTitle) {
        this.blogTitle = blogTitle;
    }

    /**
     * Kept as a string; the openBlog overloads convert it with NumberUtil.parserInt whenever no
     * current forum is supplied.
     */
    public String getMelvodexForumId() {
        return melvodexForumId;
    }

    public void setMelvodexForumId(String melvodexForumId) {
        this.melvodexForumId = melvodexForumId;
    }

    public String getForumLogo() {
        return forumLogo;
    }

    public void setForumLogo(String forumLogo) {
        this.forumLogo = forumLogo;
    }

    public String getForumName() {
        return forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public String getForumVersion() {
        return forumVersion;
    }

    public void setForumVersion(String forumVersion) {
        this.forumVersion = forumVersion;
    }

    public String getSharedLink() {
        return sharedLink;
    }

    public void setSharedLink(String sharedLink) {
        this.sharedLink = sharedLink;
    }

    public String getCmsUrl() {
        return cmsUrl;
    }

    public void setCmsUrl(String cmsUrl) {
        this.cmsUrl = cmsUrl;
    }

    public String getBlogName() {
        return blogName;
    }

    public void setBlogName(String blogName) {
        this.blogName = blogName;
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

    public int getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }

    public int getLikeNumber() {
        return likeNumber;
    }

    public void setLikeNumber(int likeNumber) {
        this.likeNumber = likeNumber;
    }

    public String getTrackEventName() {
        return trackEventName;
    }

    public void setTrackEventName(String trackEventName) {
        this.trackEventName = trackEventName;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    @Override
    public boolean equals(Object o) {
        // Compares nothing but blogId, so items with blogId "12" but different titles or forums
        // are equal. Two null ids are equal, but null and an empty string are not.
        if (this == o) return true;
        if (!(o instanceof BlogListItem)) return false;
        BlogListItem that = (BlogListItem) o;
        if (this.blogId != null ? !this.blogId.equals(that.getBlogId()) : that.getBlogId() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: the hash comes only from blogId, and a null id hashes to 0.
        return blogId != null ? blogId.hashCode() : 0;
    }

    /**
     * Starts BlogActivity for this item. A non-null currentForum supplies the forum id. Otherwise
     * melvodexForumId is converted to an int with NumberUtil.parserInt.
     */
    public void openBlog(Activity activity, MelvodexForum currentForum, boolean isFromHome) {
        Intent intent = new Intent();
        intent.setClass(activity, BlogActivity.class);
        intent.putExtra("blogId", getBlogId());
        intent.putExtra("blogTitle", getBlogTitle());
        intent.putExtra("blogAvatar", getAvatar());
        // A supplied forum wins over the stored string id, so the item's own melvodexForumId is
        // ignored in that case.
        if (currentForum != null)
            intent.putExtra("melvodex_forum_id", currentForum.getId());
        else
            intent.putExtra("melvodex_forum_id", NumberUtil.parserInt(getMelvodexForumId()));
        intent.putExtra("need_get_config", true);
        // Passes an empty second argument, while the two-argument overload passes "blogList". That
        // is the only difference in the extras when currentForum is null.
        intent.putExtra("origin", OpenThreadAction.getOrigin(isFromHome, ""));
        activity.startActivity(intent);
        // Runs after startActivity so the transition applies to the launch just requested.
        ActivityTransitions.applyOpenTransition(activity);
    }

    /**
     * Like the overload above, but the forum id always comes from melvodexForumId.
     */
    public void openBlog(Activity activity, boolean isFromHome) {
        Intent intent = new Intent();
        intent.setClass(activity, BlogActivity.class);
        // Origin is built with "blogList" as the second argument, unlike the overload that takes a
        // current forum.
        intent.putExtra("origin", OpenThreadAction.getOrigin(isFromHome, "blogList"));
        intent.putExtra("blogId", getBlogId());
        intent.putExtra("blogTitle", getBlogTitle());
        intent.putExtra("blogAvatar", getAvatar());
        intent.putExtra("need_get_config", true);
        // Always derived from the stored string id. Whatever parserInt yields for a missing or
        // non-numeric id is passed through unchanged.
        intent.putExtra("melvodex_forum_id", NumberUtil.parserInt(getMelvodexForumId()));
        activity.startActivity(intent);
        ActivityTransitions.applyOpenTransition(activity);
    }

    public Spanned getHeaderTitle() {
        return headerTitle;
    }

    public int getCardType() {
        // Maps 0, the value a restored item gets when its card type group is absent, to the
        // default 104. Any other value, negative ones included, is returned as is: 7 yields 7.
        return mCardType == 0 ? 104 : mCardType;
    }

    /**
     * Setting 0 makes getCardType still report 104.
     */
    public void setCardType(int mCardType) {
        this.mCardType = mCardType;
    }

    /**
     * Not persisted; a restored item returns null until this is called again.
     */
    public void setHeaderTitle(Spanned headerTitle) {
        this.headerTitle = headerTitle;
    }

    /**
     * Persisted in its own stream group, unlike the card-context flags beside it.
     */
    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public boolean isHomeCard() {
        return isHomeCard;
    }

    public void setHomeCard(boolean homeCard) {
        isHomeCard = homeCard;
    }

    public boolean isSearchTagCard() {
        return isSearchTagCard;
    }

    public void setSearchTagCard(boolean searchTagCard) {
        isSearchTagCard = searchTagCard;
    }

    public boolean isObSearchCard() {
        return isObSearchCard;
    }

    public void setObSearchCard(boolean obSearchCard) {
        isObSearchCard = obSearchCard;
    }

    public boolean isPostSearchCard() {
        return isPostSearchCard;
    }

    public void setPostSearchCard(boolean postSearchCard) {
        isPostSearchCard = postSearchCard;
    }

    public boolean isHomeUnreadTab() {
        return isHomeUnreadTab;
    }

    public void setHomeUnreadTab(boolean homeUnreadTab) {
        isHomeUnreadTab = homeUnreadTab;
    }

    public boolean isHomeSubscribeTab() {
        return isHomeSubscribeTab;
    }

    public void setHomeSubscribeTab(boolean homeSubscribeTab) {
        isHomeSubscribeTab = homeSubscribeTab;
    }

    public boolean isProfileCard() {
        return isProfileCard;
    }

    public void setProfileCard(boolean profileCard) {
        isProfileCard = profileCard;
    }

    public int getCardPosition() {
        return cardPosition;
    }

    /**
     * Persisted in the last stream group along with the card type.
     */
    public TopicPreviewInfoBean getPreviewInfoBean() {
        return previewInfoBean;
    }

    public void setPreviewInfoBean(TopicPreviewInfoBean previewInfoBean) {
        this.previewInfoBean = previewInfoBean;
    }

    public void setCardPosition(int cardPosition) {
        this.cardPosition = cardPosition;
    }

    public boolean isSubscrib() {
        return isSubscrib;
    }

    public void setSubscrib(boolean subscrib) {
        isSubscrib = subscrib;
    }

    public boolean isSubforumEvent() {
        return isSubforumEvent;
    }

    public void setSubforumEvent(boolean subforumEvent) {
        isSubforumEvent = subforumEvent;
    }

    public boolean isForumFeedTopic() {
        return isForumFeedTopic;
    }

    public void setForumFeedTopic(boolean forumFeedTopic) {
        isForumFeedTopic = forumFeedTopic;
    }

    public boolean isFeedTopic() {
        return isFeedTopic;
    }

    public void setFeedTopic(boolean feedTopic) {
        isFeedTopic = feedTopic;
    }

    public boolean isUserFeedTopic() {
        return isUserFeedTopic;
    }

    public void setUserFeedTopic(boolean userFeedTopic) {
        isUserFeedTopic = userFeedTopic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * First value in the object stream; readObject and writeObject both begin with it.
     */
    public String getFeedType() {
        return feedType;
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    /**
     * Persisted, together with the two tt user strings, as the fourth stream group.
     */
    public int getAuid() {
        return auid;
    }

    public void setAuid(int auid) {
        this.auid = auid;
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

    /**
     * Last value of the first stream group. A failure earlier in that group leaves this false
     * after deserialization.
     */
    public boolean isRecommendTag() {
        return isRecommendTag;
    }

    public void setIsRecommendTag(boolean isRecommendTag) {
        this.isRecommendTag = isRecommendTag;
    }

    public MelvodexForum getMelvodexForum() {
        return mMelvodexForum;
    }

    /**
     * Kept only in memory: not written by writeObject and not used by openBlog.
     */
    public void setMelvodexForum(MelvodexForum mMelvodexForum) {
        this.mMelvodexForum = mMelvodexForum;
    }

    public boolean isSubForumCard() {
        return isSubForumCard;
    }

    public void setSubForumCard(boolean subForumCard) {
        isSubForumCard = subForumCard;
    }

    /**
     * Persisted in the first stream group, unlike isHomeCard and the other view flags, which reset
     * to false on restore.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
