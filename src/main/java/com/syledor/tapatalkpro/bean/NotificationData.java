/*
 * Holds one notification for display: its type string, forum and sub-forum ids and names, post and
 * author details, counts, user and display-item lists, and award or task values. The string
 * constants name the known notification types and award subtypes, and the static sets place each
 * whitelisted type in exactly one of four groups. Java serialization goes through the private
 * writeObject and readObject pair, which write and read the fields in one fixed order, in try
 * groups that each fail silently. A few getters fill in defaults on read: the sub-forum name falls
 * back to the forum name, and null lists become empty.
 */
package com.syledor.tapatalkpro.bean;

import android.text.Spanned;

import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.UserInfo;
import com.melvodex.base.util.StringUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class NotificationData implements Serializable {

    private static final long serialVersionUID = -4887986366218833351L;

    // NotificationType
    public final static String  NOTIFICATION_PM               = "pm";
    public final static String  NOTIFICATION_SUBSCRIBE        = "sub";
    public final static String  NOTIFICATION_LIKE             = "like";
    public final static String  NOTIFICATION_QUOTE            = "quote";
    /**
     * Mention notifications use the type string "tag", not "mention".
     */
    public final static String  NOTIFICATION_MENTION          = "tag";
    public final static String  NOTIFICATION_THANK            = "thank";
    public final static String  NOTIFICATION_FOLLOW           = "follow";
    public final static String  NOTIFICATION_MY_TOPIC         = "mytopic";
    public final static String  NOTIFICATION_MY_POST          = "mypost";
    public final static String  NOTIFICATION_MY_PM            = "mypm";
    public final static String  NOTIFICATION_NEWTOPIC         = "newtopic";
    public final static String  NOTIFICATION_ACTIVATION       = "activation";
    public final static String  NOTIFICATION_CONV_INVITE      = "conv_invite";
    public final static String  NOTIFICATION_BLOG             = "blog";
    public final static String  NOTIFICATION_PENDING_TOPIC    = "pending_topic";
    public final static String  NOTIFICATION_PENDING_POST     = "pending_post";
    public final static String  NOTIFICATION_PENDING_USER     = "pending_user";
    public final static String  NOTIFICATION_NEW_USER         = "new_user";
    public final static String  NOTIFICATION_FOLLOWS_TOPIC    = "follows_topic";
    public final static String  NOTIFICATION_TASK_FINISH      = "task_finish";
    public final static String  NOTIFICATION_AWARD            = "award";
    public final static String  NOTIFICATION_CONV            = "conv";

    /**
     * Contains all 22 type constants declared above, so membership tells whether a type string is
     * one of the named types.
     */
    public   final static Set<String> NOTIFICATION_TYPE_WHITE_LIST    = new HashSet<>(Arrays.asList(
            NOTIFICATION_NEWTOPIC, NOTIFICATION_SUBSCRIBE,NOTIFICATION_BLOG,NOTIFICATION_FOLLOWS_TOPIC,NOTIFICATION_MENTION,
            NOTIFICATION_QUOTE,NOTIFICATION_LIKE,NOTIFICATION_THANK,NOTIFICATION_FOLLOW,NOTIFICATION_ACTIVATION,
            NOTIFICATION_MY_TOPIC,NOTIFICATION_MY_POST,NOTIFICATION_MY_PM,NOTIFICATION_CONV_INVITE, NOTIFICATION_NEW_USER,
            NOTIFICATION_PENDING_USER,NOTIFICATION_PENDING_TOPIC,NOTIFICATION_PENDING_POST,NOTIFICATION_TASK_FINISH,
            NOTIFICATION_AWARD, NOTIFICATION_CONV,NOTIFICATION_PM));



    public final static String  SUBTYPE_EMOTION_SILVER_AWARD = "emotion_silver_award";
    public final static String  SUBTYPE_EMOTION_GOLD_AWARD = "emotion_gold_award";
    public final static String  SUBTYPE_EMOTION_DIAMOND_AWARD = "emotion_diamond_award";
    public final static String  SUBTYPE_AIRDROP_GOLD_POINT = "participated_award";
    public final static String  SUBTYPE_GENERIC_AIRDROP = "generic_award";//sub type for airdrop
    public final static String  SUBTYPE_VIP_AWARD = "vip_award";
    /**
     * Collects all six award subtype strings declared just above.
     */
    public   final static Set<String> AWARD_SUBTYPE_WHITELIST    = new HashSet<>(Arrays.asList(
            SUBTYPE_EMOTION_SILVER_AWARD, SUBTYPE_EMOTION_GOLD_AWARD,SUBTYPE_EMOTION_DIAMOND_AWARD,SUBTYPE_AIRDROP_GOLD_POINT,
            SUBTYPE_GENERIC_AIRDROP, SUBTYPE_VIP_AWARD));

    /**
     * The four category sets split the whitelist without overlap: 16 types here, 2 in
     * MESSAGE_TYPE_SET, 3 in SUBSCRIPTION_TYPE_SET and 1 in FOLLOW_TYPE_SET, 22 in all. The plain
     * "follow" type belongs to this set, and only "follows_topic" is in FOLLOW_TYPE_SET.
     */
    public static final Set<String>
            YOU_TYPE_SET           = new HashSet<>(Arrays.asList(NOTIFICATION_LIKE, NOTIFICATION_QUOTE,
                  NOTIFICATION_MENTION, NOTIFICATION_THANK, NOTIFICATION_FOLLOW, NOTIFICATION_ACTIVATION, NOTIFICATION_MY_POST,
                   NOTIFICATION_MY_TOPIC, NOTIFICATION_MY_PM, NOTIFICATION_CONV_INVITE,
                   NOTIFICATION_PENDING_TOPIC,NOTIFICATION_PENDING_POST,NOTIFICATION_PENDING_USER,
                    NOTIFICATION_NEW_USER, NOTIFICATION_TASK_FINISH,NOTIFICATION_AWARD));
    public static final Set<String> MESSAGE_TYPE_SET = new HashSet<>(Arrays.asList(NOTIFICATION_PM, NOTIFICATION_CONV));
    public static final Set<String> SUBSCRIPTION_TYPE_SET = new HashSet<>(Arrays.asList(NOTIFICATION_NEWTOPIC, NOTIFICATION_SUBSCRIBE, NOTIFICATION_BLOG));
    public static final Set<String> FOLLOW_TYPE_SET = new HashSet<>(Collections.singletonList(NOTIFICATION_FOLLOWS_TOPIC));

    /**
     * Most fields start with "" or a number here, but these initializers run only when the object
     * is constructed. readObject fills the fields from the stream instead, and any field it fails
     * to read stays null, 0 or false.
     */
    private String forumIconUrl = "";
    private int unreadPostNumber = 0;
    private String title = "";
    private int time = 0;
    private String forumName = "";
    private String subForumName = "";
    /**
     * Has no initializer, so it is null until set; isSupportByo checks it for emptiness before
     * switching on it.
     */
    private String notificationType;
    private String content = "";
    private boolean isUnread = false;
    private String forumId = "";
    private String subForumId = "";
    /**
     * group and authorCount start at 1 on construction, yet read back as 0 if the first serial
     * group fails before reaching them.
     */
    private int group = 1;
    private String id = "";
    private String postId = "";
    private String lastAuthorName = "";
    private String lastAuthorAvtar = "";
    private String lastAuthorId = "";
    private String feedId = "";
    private String notificationImageUrl = ""; //the url of the image in notification (like)
    private int authorCount = 1; //number of people like your post.
    private boolean showBadgeNumber = false;
    /**
     * Still written and read as its own step in the serial order, so removing it from only one of
     * writeObject or readObject would shift every later value.
     */
    @Deprecated
    private boolean muteStatus;
    private ArrayList<UserInfo> userList = new ArrayList<>();
    private String msg = "";
    private String ttChaticonUrl;
    /**
     * Not part of the serial form; a deserialized copy has false here.
     */
    private boolean isNewItem = false;
    private String userName = "";
    private String fuid = "";
    private MelvodexForum melvodexForum;
    private ArrayList<SubforumDisplayItemBean> displayItemList= new ArrayList<>();
    private String displayAuthorName = "";

    /**
     * taskId and taskName have no initializer, and tokenType, tokenCount, subType and airDropCount
     * are read in the last groups, so a stream that ends before them leaves them null or 0.
     */
    private String taskId;
    private String taskName;
    private String tokenType = "";
    private int tokenCount;
    private String subType;
    private int airDropCount;


    /**
     * Never written by writeObject, so after deserialization this is null until setContentSpanned
     * is called again.
     */
    private Spanned contentSpanned = null;


    public int getAirDropCount() {
        return airDropCount;
    }

    public void setAirDropCount(int airDropCount) {
        this.airDropCount = airDropCount;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public int getTokenCount() {
        return tokenCount;
    }

    public void setTokenCount(int tokenCount) {
        this.tokenCount = tokenCount;
    }



    public ArrayList<SubforumDisplayItemBean> getDisplayItemList() {
        // Recreates an empty list when the field is null, which readObject can leave if the first
        // group fails or a null was written. The list returned is the field itself, so changes
        // made through it are kept.
        if (displayItemList==null) displayItemList=new ArrayList();
        return displayItemList;
    }

    public void setDisplayItemList(ArrayList<SubforumDisplayItemBean> displayItemList) {
        this.displayItemList = displayItemList;
    }

    public String getDisplayAuthorName() {
        return displayAuthorName;
    }

    public void setDisplayAuthorName(String displayAuthorName) {
        this.displayAuthorName = displayAuthorName;
    }

    /**
     * Reads the values in exactly the order writeObject writes them, split into the same try
     * groups. A group that throws is abandoned silently and reading goes on with the next group,
     * so a stream holding only the earlier groups leaves the later fields null, 0 or false. A new
     * field has to be added at the same position in both methods.
     */
    private void readObject(ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        try {
            forumIconUrl = (String) in.readObject();
            unreadPostNumber = in.readInt();
            title = (String) in.readObject();
            time = in.readInt();
            forumName = (String) in.readObject();
            subForumName = (String) in.readObject();
            notificationType = (String) in.readObject();
            content = (String) in.readObject();
            isUnread = in.readBoolean();
            forumId = (String) in.readObject();
            subForumId = (String) in.readObject();
            group = in.readInt();
            id = (String) in.readObject();
            postId = (String) in.readObject();
            lastAuthorName = (String) in.readObject();
            lastAuthorAvtar = (String) in.readObject();
            lastAuthorId = (String) in.readObject();
            feedId = (String) in.readObject();
            notificationImageUrl = (String) in.readObject();
            authorCount = in.readInt();
            showBadgeNumber = in.readBoolean();
            // Unchecked cast: the element types of the list are not checked here, only when
            // elements are later used as UserInfo.
            userList = ( ArrayList<UserInfo> ) in.readObject();
            msg = (String) in.readObject();
            ttChaticonUrl = (String) in.readObject();
            // displayItemList ends the first group; a failure anywhere above leaves it null, which
            // getDisplayItemList then replaces.
            displayItemList = (ArrayList<SubforumDisplayItemBean>) in.readObject();
        } catch (Exception e) {
        }

        try {
            melvodexForum = (MelvodexForum)in.readObject();
            displayAuthorName = (String) in.readObject();
        } catch (Exception e) {
        }

        try {
            // muteStatus was written as a boxed Boolean by writeObject, so it is read back as an
            // object and unboxed rather than with readBoolean.
            muteStatus = (Boolean)in.readObject();
        } catch (Exception e) {
        }
        try {
            userName = (String)in.readObject();
        } catch (Exception e) {
        }

        try{
            fuid = (String)in.readObject();
        } catch (Exception e){
        }
        // Only IOException is caught in this group and in the airDropCount group. A
        // ClassCastException here therefore propagates out of readObject, and a
        // ClassNotFoundException reaches the caller as declared.
        try {
            taskId = (String)in.readObject();
            taskName = (String)in.readObject();
            tokenType = (String)in.readObject();
            tokenCount = in.readInt();
        } catch (IOException e) {
        }

        try {
            subType = (String)in.readObject();
        } catch (Exception e) {
        }
        try {
            // At the end of the stream readInt throws EOFException, an IOException, which is
            // caught and leaves airDropCount 0.
            airDropCount = in.readInt();
        } catch (IOException e) {
        }

    }

    /**
     * Writes each field itself, without defaultWriteObject, in the grouped order readObject
     * expects. Strings, lists and the forum object go through writeObject, and ints and booleans
     * through writeInt and writeBoolean, except muteStatus, which is boxed. Each group swallows
     * its exceptions, so a failure inside one group leaves that group's later values unwritten
     * while the following groups are still written.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            out.writeObject(forumIconUrl);
            out.writeInt(unreadPostNumber);
            out.writeObject(title);
            out.writeInt(time);
            out.writeObject(forumName);
            out.writeObject(subForumName);
            out.writeObject(notificationType);
            out.writeObject(content);
            out.writeBoolean(isUnread);
            out.writeObject(forumId);
            out.writeObject(subForumId);
            out.writeInt(group);
            out.writeObject(id);
            out.writeObject(postId);
            out.writeObject(lastAuthorName);
            out.writeObject(lastAuthorAvtar);
            out.writeObject(lastAuthorId);
            out.writeObject(feedId);
            out.writeObject(notificationImageUrl);
            out.writeInt(authorCount);
            out.writeBoolean(showBadgeNumber);
            // Written as one object, so the list and its UserInfo elements are serialized
            // together.
            out.writeObject(userList);
            out.writeObject(msg);
            out.writeObject(ttChaticonUrl);
            out.writeObject(displayItemList);
        } catch (Exception e) {
        }

        try {
            // melvodexForum and displayAuthorName form the second group, read back by the matching
            // try block in readObject.
            out.writeObject(melvodexForum);
            out.writeObject(displayAuthorName);
        } catch (Exception e) {
        }

        try {
            out.writeObject(muteStatus);
        } catch (Exception e) {
        }

        try {
            out.writeObject(userName);
        } catch (Exception e) {
        }
        try {
            out.writeObject(fuid);
        } catch (Exception e) {
        }
        try {
            out.writeObject(taskId);
            out.writeObject(taskName);
            out.writeObject(tokenType);
            out.writeInt(tokenCount);
        } catch (IOException e) {
        }

        try {
            out.writeObject(subType);
        } catch (Exception e) {
        }
        try {
            out.writeInt(airDropCount);
        } catch (IOException e) {
        }

    }

    public String getFuid() {
        return fuid;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getForumIconUrl() {
        return forumIconUrl;
    }

    public void setForumIconUrl(String forumIconUrl) {
        this.forumIconUrl = forumIconUrl;
    }

    public int getUnreadPostNumber() {
        return unreadPostNumber;
    }

    public void setUnreadPostNumber(int unreadPostNumber) {
        this.unreadPostNumber = unreadPostNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getForumName() {
        return forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public String getSubForumName() {
        // When StringUtil.isEmpty reports the sub-forum name empty, the forum name is stored into
        // the field and returned. For example, with subForumName "" and forumName "News", this
        // returns "News", and later calls and writeObject see "News" too.
        if(StringUtil.isEmpty(subForumName)) {
            subForumName = getForumName();
        }
        return subForumName;
    }

    public void setSubForumName(String subForumName) {
        this.subForumName = subForumName;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isUnread() {
        return isUnread;
    }

    public void setUnread(boolean isUnread) {
        this.isUnread = isUnread;
    }

    public String getForumId() {
        return forumId;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public String getSubForumId() {
        return subForumId;
    }

    public void setSubForumId(String subForumId) {
        this.subForumId = subForumId;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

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

    public String getLastAuthorName() {
        return lastAuthorName;
    }

    public void setLastAuthorName(String lastAuthorName) {
        this.lastAuthorName = lastAuthorName;
    }

    public String getLastAuthorAvtar() {
        return lastAuthorAvtar;
    }

    public void setLastAuthorAvtar(String lastAuthorAvtar) {
        this.lastAuthorAvtar = lastAuthorAvtar;
    }

    public String getLastAuthorId() {
        return lastAuthorId;
    }

    public void setLastAuthorId(String lastAuthorId) {
        this.lastAuthorId = lastAuthorId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getNotificationImageUrl() {
        return notificationImageUrl;
    }

    public void setNotificationImageUrl(String notificationImageUrl) {
        this.notificationImageUrl = notificationImageUrl;
    }

    public int getAuthorCount() {
        return authorCount;
    }

    public void setAuthorCount(int authorCount) {
        this.authorCount = authorCount;
    }

    public boolean isShowBadgeNumber() {
        return showBadgeNumber;
    }

    public void setShowBadgeNumber(boolean showBadgeNumber) {
        this.showBadgeNumber = showBadgeNumber;
    }

    @Deprecated
    public boolean isMuteStatus() {
        return muteStatus;
    }

    @Deprecated
    public void setMuteStatus(boolean muteStatus) {
        this.muteStatus = muteStatus;
    }

    public MelvodexForum getMelvodexForum() {
        return melvodexForum;
    }

    public void setMelvodexForum(MelvodexForum melvodexForum) {
        this.melvodexForum = melvodexForum;
    }

    /**
     * Returns false for an empty type and for "follow", and true for any other string, including
     * ones outside NOTIFICATION_TYPE_WHITE_LIST; for example "like" gives true. The empty check
     * also keeps a null type away from the switch, which would throw NullPointerException on it.
     */
    public boolean isSupportByo() {
        if(StringUtil.isEmpty(this.getNotificationType()))
            return false;

        switch (this.getNotificationType()) {
            case NotificationData.NOTIFICATION_FOLLOW:
                    return false;
            default:
                return true;
        }
    }

    public String getTtChaticonUrl() {
        return ttChaticonUrl;
    }
    public void setTtChaticonUrl(String ttChaticonUrl) {
        this.ttChaticonUrl = ttChaticonUrl;
    }

    public String getMsg() {
        return msg;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
    public ArrayList<UserInfo> getUserList() {
        // Same lazy default as getDisplayItemList: a null field is replaced by a new empty list,
        // which is then stored and returned.
        if (userList == null) {
            userList = new ArrayList();
        }
        return userList;
    }

    public void setUserList(ArrayList<UserInfo> userList) {
        this.userList = userList;
    }


    public void setIsNewItem(boolean isNewItem) {
        this.isNewItem = isNewItem;
    }

    public boolean isNewItem() {
        return isNewItem;
    }
    public Spanned getContentSpanned() {
        return contentSpanned;
    }

    public void setContentSpanned(Spanned contentSpanned) {
        this.contentSpanned = contentSpanned;
    }

    /**
     * subType is written in its own group after the task values, so unlike contentSpanned it
     * survives a serialization round trip.
     */
    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getSubType() {
        return subType;
    }
}
