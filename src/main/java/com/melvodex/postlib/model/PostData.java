/*
 * Holds one post as the forum returned it, plus the views and render state the renderer builds for
 * it and the local effects of liking and thanking. The render collections are transient and start
 * null; their getters create them on the first call, so after deserialization they come back
 * empty. postContentLayout and attach are not recreated and stay null until set again. Like,
 * unlike and thank each send a request through PostThankAndLikeAction and then, without checking
 * any result, change the like or isThank flag and the matching user list.
 * setEmotionDataList(HashMap) turns the forum's reactions map into EmotionData entries.
 */
package com.melvodex.postlib.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.HashUtil;
import com.melvodex.postlib.action.PostThankAndLikeAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One post of a thread: what the forum returns for it and the views the renderer built for it.
 */
public class PostData implements AttachAccesor, Serializable {

    /**
     * Fixed so that posts serialized earlier still load after compatible changes to the class; a
     * new value would make them fail with InvalidClassException.
     */
    private static final long serialVersionUID = -2291580371420137635L;

    /** A reaction to the post and how many gave it; highLight when the user gave it. */
    public static class EmotionData implements Serializable {
        /**
         * Filled from the map key by setEmotionDataList(HashMap); count and highLight stay 0 and
         * false when the map value carries neither.
         */
        private String emotionName;
        private int count;
        private boolean highLight;

        public String getEmotionName() {
            return emotionName;
        }

        public void setEmotionName(String emotionName) {
            this.emotionName = emotionName;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public boolean isHighLight() {
            return highLight;
        }

        public void setHighLight(boolean highLight) {
            this.highLight = highLight;
        }
    }

    /**
     * setDeleted and setIsDeleted both write this one flag, and isDeleted reads it.
     */
    private boolean deleted;
    /**
     * Set true by discussionviewThankAction; only setIsThank can clear it again.
     */
    private boolean isThank;
    /**
     * Not created on demand: after deserialization it is null until setPostContentLayout runs
     * again.
     */
    private transient LinearLayout postContentLayout;
    /** The attachments laid out under the post. */
    public transient ViewGroup attach;
    // Views and render state: not kept when the post is serialized, made again on first use.
    private transient ArrayList<ImageInThread> imageBeansFinished;
    /**
     * The field itself is null until the first getUniversalCardViews call, which creates it.
     */
    private transient ArrayList<IUniversalCardView> universalCardViews;
    /**
     * Raw map that this class only creates, on the first getUniversalCardsMap call; filling it is
     * left to callers.
     */
    private transient HashMap universalCardsMap;
    /**
     * Grows only: setNeedParsingLinkList merges into it and nothing here removes entries, so a
     * link added twice is kept once.
     */
    private transient HashSet needParsingLinkList;

    /**
     * May be null; getRealName and getMelvodexLikeParameter both check it before reading.
     */
    private UserBean author;
    private String postId;
    private String postContent;
    private String replyTime;
    /**
     * Stored as given; nothing here derives it from replyTime.
     */
    private int timeStamp;
    private int floor;
    /**
     * approve starts true, so a post counts as approved until setApprove(false); every other
     * boolean flag of the post starts false.
     */
    private boolean approve = true;
    private boolean allowSmilies;
    private boolean canEdit;
    private boolean canApprove;
    private boolean canDelete;
    private boolean online;
    private boolean canBan;
    private boolean ban;
    private int postCount;
    private boolean canMove;
    private boolean canMerge;
    private boolean canMergePost;
    private boolean canLike;
    private boolean canThank;
    private boolean like;
    private boolean canReport;
    private String edit_id;
    private String edit_name;
    private String edit_reason;
    private int edit_time;
    private String clientType;
    private boolean disableUnlike;
    private int attachment_authority;
    private String userIndentity;
    private int goldPointAwardCount;
    private boolean goldPointAwardHighLight;
    /**
     * Both attachment lists start empty, not null, so they can be iterated until a setter passes
     * null.
     */
    private ArrayList<Attachment> bottomAttachments = new ArrayList<Attachment>();
    private ArrayList<Attachment> inlineAttachments = new ArrayList<Attachment>();
    /**
     * Null until setPosts runs; unlike the attachment lists it has no empty default.
     */
    private List<BBcodeUtil.BBElement> posts;
    /**
     * Starts empty; both setEmotionDataList overloads replace the list rather than add to it.
     */
    private ArrayList<EmotionData> emotionDataList = new ArrayList<EmotionData>();
    /**
     * Public and raw: entries this class adds carry "userid" and "username" keys, and removeUser
     * matches on "userid" alone.
     */
    public ArrayList<HashMap> likeUsers = new ArrayList<HashMap>();
    public ArrayList<HashMap> thanksUsers = new ArrayList<HashMap>();

    public UserBean getAuthor() {
        return author;
    }

    public void setAuthor(UserBean author) {
        this.author = author;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostContent() {
        return postContent;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public boolean isApprove() {
        return approve;
    }

    public void setApprove(boolean approve) {
        this.approve = approve;
    }

    public boolean isAllowSmilies() {
        return allowSmilies;
    }

    public void setAllowSmilies(boolean allowSmilies) {
        this.allowSmilies = allowSmilies;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public boolean isCanApprove() {
        return canApprove;
    }

    public void setCanApprove(boolean canApprove) {
        this.canApprove = canApprove;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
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

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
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

    public boolean isCanMergePost() {
        return canMergePost;
    }

    public void setCanMergePost(boolean canMergePost) {
        this.canMergePost = canMergePost;
    }

    public boolean isCanLike() {
        return canLike;
    }

    public void setCanLike(boolean canLike) {
        this.canLike = canLike;
    }

    public boolean isCanThank() {
        return canThank;
    }

    public void setCanThank(boolean canThank) {
        this.canThank = canThank;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isCanReport() {
        return canReport;
    }

    public void setCanReport(boolean canReport) {
        this.canReport = canReport;
    }

    public String getEdit_id() {
        return edit_id;
    }

    public void setEdit_id(String edit_id) {
        this.edit_id = edit_id;
    }

    public String getEdit_name() {
        return edit_name;
    }

    public void setEdit_name(String edit_name) {
        this.edit_name = edit_name;
    }

    public String getEdit_reason() {
        return edit_reason;
    }

    public void setEdit_reason(String edit_reason) {
        this.edit_reason = edit_reason;
    }

    public int getEdit_time() {
        return edit_time;
    }

    public void setEdit_time(int edit_time) {
        this.edit_time = edit_time;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public boolean isDisableUnlike() {
        return disableUnlike;
    }

    public void setDisableUnlike(boolean disableUnlike) {
        this.disableUnlike = disableUnlike;
    }

    public int getAttachment_authority() {
        return attachment_authority;
    }

    public void setAttachment_authority(int attachment_authority) {
        this.attachment_authority = attachment_authority;
    }

    public String getUserIndentity() {
        return userIndentity;
    }

    public void setUserIndentity(String userIndentity) {
        this.userIndentity = userIndentity;
    }

    public int getGoldPointAwardCount() {
        return goldPointAwardCount;
    }

    public void setGoldPointAwardCount(int goldPointAwardCount) {
        this.goldPointAwardCount = goldPointAwardCount;
    }

    public boolean isGoldPointAwardHighLight() {
        return goldPointAwardHighLight;
    }

    public void setGoldPointAwardHighLight(boolean goldPointAwardHighLight) {
        this.goldPointAwardHighLight = goldPointAwardHighLight;
    }

    public ArrayList<Attachment> getBottomAttachments() {
        return bottomAttachments;
    }

    public void setBottomAttachments(ArrayList<Attachment> bottomAttachments) {
        this.bottomAttachments = bottomAttachments;
    }

    public ArrayList<Attachment> getInlineAttachments() {
        return inlineAttachments;
    }

    public void setInlineAttachments(ArrayList<Attachment> inlineAttachments) {
        this.inlineAttachments = inlineAttachments;
    }

    public List<BBcodeUtil.BBElement> getPosts() {
        return posts;
    }

    public void setPosts(List<BBcodeUtil.BBElement> posts) {
        this.posts = posts;
    }

    public ArrayList<EmotionData> getEmotionDataList() {
        return emotionDataList;
    }

    public void setEmotionDataList(ArrayList<EmotionData> emotionDataList) {
        this.emotionDataList = emotionDataList;
    }

    public ArrayList<HashMap> getLikeUsers() {
        return likeUsers;
    }

    public void setLikeUsers(ArrayList<HashMap> likeUsers) {
        this.likeUsers = likeUsers;
    }

    public ArrayList<HashMap> getThanksUsers() {
        return thanksUsers;
    }

    public void setThanksUsers(ArrayList<HashMap> thanksUsers) {
        this.thanksUsers = thanksUsers;
    }

    @Override
    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * Same effect as setDeleted.
     */
    public void setIsDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isThank() {
        return isThank;
    }

    public void setIsThank(boolean isThank) {
        this.isThank = isThank;
    }

    /** The reactions map of the forum: reaction name to its count and whether the user gave it. */
    public void setEmotionDataList(HashMap emotions) {
        // The list is replaced before the null check, so a null map leaves an empty list instead
        // of the earlier reactions.
        emotionDataList = new ArrayList<EmotionData>();
        if (emotions == null) {
            return;
        }
        // Entries follow HashMap key order, which is unspecified and need not match the order the
        // forum sent.
        for (Object key : emotions.keySet()) {
            EmotionData data = new EmotionData();
            data.setEmotionName(String.valueOf(key));
            Object value = emotions.get(key);
            // A nested map gives count and highlight by key, with 0 and false passed as defaults.
            // A bare number is the count alone, truncated by intValue, so 2.9 gives 2, and
            // highlight stays false. Any other value still adds an entry with count 0. Example:
            // like mapped to 3 gives like, 3, false; wow mapped to a map with count 2 and
            // highlight true gives wow, 2, true.
            if (value instanceof HashMap) {
                HashUtil util = new HashUtil((HashMap) value);
                data.setCount(util.optInteger("count", 0));
                data.setHighLight(util.optBoolean("highlight", false));
            } else if (value instanceof Number) {
                data.setCount(((Number) value).intValue());
            }
            emotionDataList.add(data);
        }
    }

    /** Likes the post on the forum and counts the user among its likers. */
    public void discussionviewLikeAction(Activity activity, ForumStatus forumStatus, Topic topic) {
        new PostThankAndLikeAction(activity, forumStatus).likePost(postId);
        // The flag and the liker entry are set right after the call, without checking its outcome
        // or whether the user is already listed, so two calls list the user twice; unlikePost
        // removes every entry with that user id.
        like = true;
        likeUsers.add(currentUser(forumStatus));
    }

    public void unlikePost(Activity activity, ForumStatus forumStatus) {
        new PostThankAndLikeAction(activity, forumStatus).unLikePost(postId);
        // Removal goes by user id, so every entry whose userid matches is dropped, duplicates
        // included.
        like = false;
        removeUser(likeUsers, forumStatus);
    }

    public void discussionviewThankAction(Activity activity, ForumStatus forumStatus) {
        new PostThankAndLikeAction(activity, forumStatus).thankPost(postId);
        // No matching unthank exists here; isThank and the thanksUsers entry stay until changed
        // through setIsThank or the public list.
        isThank = true;
        thanksUsers.add(currentUser(forumStatus));
    }

    private static HashMap currentUser(ForumStatus forumStatus) {
        // The keys match what removeUser reads; the values are whatever forumStatus returns at
        // call time.
        HashMap user = new HashMap();
        user.put("userid", forumStatus.getUserId());
        user.put("username", forumStatus.getCurrentUserName());
        return user;
    }

    private static void removeUser(ArrayList<HashMap> users, ForumStatus forumStatus) {
        // Walks from the end so that removing index i never shifts an entry not yet visited. With
        // matches at 0 and 1, i=1 removes the second and then i=0 the first; a forward walk would
        // skip the entry moved into the removed slot.
        for (int i = users.size() - 1; i >= 0; i--) {
            Object userId = users.get(i).get("userid");
            // The stored id goes through String.valueOf first, so a stored number 5 compares as
            // "5"; entries with no userid are kept.
            if (userId != null && String.valueOf(userId).equals(forumStatus.getUserId())) {
                users.remove(i);
            }
        }
    }

    /** The author's login name. */
    public String getRealName() {
        // Null when no author is set, rather than throwing.
        return author == null ? null : author.getForumUsername();
    }

    /** What a like or thank of this post sends to the vendor's service. */
    public MelvodexLikeParameter getMelvodexLikeParameter(int likeType, ForumStatus forumStatus, Topic topic) {
        MelvodexLikeParameter parameter = new MelvodexLikeParameter();
        parameter.setLikeType(likeType);
        parameter.setForumId(forumStatus.getForumId());
        // uid is set only when there is an author, and id and title only when there is a topic, so
        // they stay unset otherwise. Forum id, own user id, post id and content are copied in
        // every case.
        if (author != null) {
            parameter.setUid(String.valueOf(author.getFuid()));
        }
        parameter.setMyUid(forumStatus.getUserId());
        if (topic != null) {
            parameter.setId(topic.getId());
            parameter.setTitle(topic.getTitle());
        }
        parameter.setPostid(postId);
        parameter.setContent(postContent);
        return parameter;
    }

    @Override
    public List<Attachment> getInLineAttachments() {
        // Returns the same list object as getInlineAttachments.
        return inlineAttachments;
    }

    @Override
    public void setAttachLay(View attachLay) {
        // A view that is not a ViewGroup fails the cast with ClassCastException; null is stored as
        // null.
        this.attach = (ViewGroup) attachLay;
    }

    @Override
    public ArrayList getImageBeansFinished() {
        // Created on the first call, including after deserialization, when the transient field
        // comes back null.
        if (imageBeansFinished == null) {
            imageBeansFinished = new ArrayList<ImageInThread>();
        }
        return imageBeansFinished;
    }

    @Override
    public void addImageBeanToFinished(ImageInThread imageBean) {
        // The getter call makes the field exist before the direct add below. Duplicates are judged
        // by ImageInThread's equals, which is identity unless that class overrides it.
        if (!getImageBeansFinished().contains(imageBean)) {
            imageBeansFinished.add(imageBean);
        }
    }

    public ArrayList<IUniversalCardView> getUniversalCardViews() {
        if (universalCardViews == null) {
            universalCardViews = new ArrayList<IUniversalCardView>();
        }
        return universalCardViews;
    }

    @Override
    public void addUniversalCardViews(IUniversalCardView universalCardView) {
        // No duplicate check here, unlike addImageBeanToFinished.
        getUniversalCardViews().add(universalCardView);
    }

    @Override
    public LinearLayout getPostContentLayout() {
        return postContentLayout;
    }

    public void setPostContentLayout(LinearLayout postContentLayout) {
        this.postContentLayout = postContentLayout;
    }

    @Override
    public Set<String> getNeedParsingLinkList() {
        if (needParsingLinkList == null) {
            needParsingLinkList = new HashSet();
        }
        return needParsingLinkList;
    }

    @Override
    public void setNeedParsingLinkList(HashSet needParsingLinks) {
        // A null argument is ignored; otherwise the links are added to those already held, never
        // replacing them.
        if (needParsingLinks != null) {
            getNeedParsingLinkList().addAll(needParsingLinks);
        }
    }

    @Override
    public Map getUniversalCardsMap() {
        // Created empty on the first call, like the other render collections.
        if (universalCardsMap == null) {
            universalCardsMap = new HashMap();
        }
        return universalCardsMap;
    }
}
