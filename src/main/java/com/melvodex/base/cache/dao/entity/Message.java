/*
 * Serializable row that holds shared identity and text fields, private-message fields with a pm_
 * prefix, conversation fields with a conv_ prefix, and a byte blob of participants. A second group
 * of transient fields holds values set for display, and Java serialization does not write them.
 * Most accessors pass values straight through. getPm_state, getConv_new_post and getIs_chat_unread
 * substitute 0 or false for null. getParticipants decodes the blob on every call, and
 * getAuthorCount falls back on it when no count is stored.
 */
package com.melvodex.base.cache.dao.entity;


/**
 * Entity mapped to table "MESSAGE".
 */
public class Message implements java.io.Serializable {

    /**
     * A boxed Long, so a row that has not been stored yet can carry null here.
     */
    private Long id;
    private String tid;
    private String fid;
    private String fuid;
    private String msg_id;
    private Integer msg_type;
    private String title;
    private String content;
    /**
     * java.util.Date is mutable, and the getter and setter share the same instance, so changing a
     * returned Date changes this Message.
     */
    private java.util.Date timeStamp;
    private String forum_name;
    private Integer pm_state;
    private String pm_from_user_name;
    private String pm_from_display_name;
    private String pm_sender_avatar;
    private Boolean conv_new_post;
    private Boolean is_chat_unread;
    private String chat_room_name;
    private String chat_room_logo;
    private String conv_last_uid;
    private Boolean conv_can_invite;
    private Boolean conv_can_close;
    private Boolean conv_can_upload;
    private Boolean conv_is_close;
    private Boolean conv_is_deleted;
    private Integer conv_unread_count;
    private Integer conv_reply_count;
    private Integer conv_participant_count;
    private byte[] conv_participants;
    private Integer msgState;

    public Message() {
    }

    /**
     * Sets only id and leaves every other field null; getPm_state still reads 0, and
     * getConv_new_post and getIs_chat_unread read false.
     */
    public Message(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow field order: five conv_ Booleans sit in a row, followed by three Integers,
     * so a swap among them compiles unnoticed.
     */
    public Message(Long id, String tid, String fid, String fuid, String msg_id, Integer msg_type, String title, String content, java.util.Date timeStamp, String forum_name, Integer pm_state, String pm_from_user_name, String pm_from_display_name, String pm_sender_avatar, Boolean conv_new_post, Boolean is_chat_unread, String chat_room_name, String chat_room_logo, String conv_last_uid, Boolean conv_can_invite, Boolean conv_can_close, Boolean conv_can_upload, Boolean conv_is_close, Boolean conv_is_deleted, Integer conv_unread_count, Integer conv_reply_count, Integer conv_participant_count, byte[] conv_participants, Integer msgState) {
        this.id = id;
        this.tid = tid;
        this.fid = fid;
        this.fuid = fuid;
        this.msg_id = msg_id;
        this.msg_type = msg_type;
        this.title = title;
        this.content = content;
        this.timeStamp = timeStamp;
        this.forum_name = forum_name;
        this.pm_state = pm_state;
        this.pm_from_user_name = pm_from_user_name;
        this.pm_from_display_name = pm_from_display_name;
        this.pm_sender_avatar = pm_sender_avatar;
        this.conv_new_post = conv_new_post;
        this.is_chat_unread = is_chat_unread;
        this.chat_room_name = chat_room_name;
        this.chat_room_logo = chat_room_logo;
        this.conv_last_uid = conv_last_uid;
        this.conv_can_invite = conv_can_invite;
        this.conv_can_close = conv_can_close;
        this.conv_can_upload = conv_can_upload;
        this.conv_is_close = conv_is_close;
        this.conv_is_deleted = conv_is_deleted;
        this.conv_unread_count = conv_unread_count;
        this.conv_reply_count = conv_reply_count;
        this.conv_participant_count = conv_participant_count;
        this.conv_participants = conv_participants;
        this.msgState = msgState;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFuid() {
        return fuid;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public Integer getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(Integer msg_type) {
        this.msg_type = msg_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public java.util.Date getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(java.util.Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getForum_name() {
        return forum_name;
    }

    public void setForum_name(String forum_name) {
        this.forum_name = forum_name;
    }

    // The flags below are read unboxed by the inbox, while a PM row has no conversation flags and a
    // conversation row no PM state: an unset value reads as 0 / false.
    public Integer getPm_state() {
        // For example, an unset pm_state gives 0 and a stored 2 gives 2. Because the field itself
        // keeps null, reading through this getter and writing back with setPm_state stores 0 in
        // place of null.
        return pm_state == null ? 0 : pm_state;
    }

    public void setPm_state(Integer pm_state) {
        this.pm_state = pm_state;
    }

    public String getPm_from_user_name() {
        return pm_from_user_name;
    }

    public void setPm_from_user_name(String pm_from_user_name) {
        this.pm_from_user_name = pm_from_user_name;
    }

    public String getPm_from_display_name() {
        return pm_from_display_name;
    }

    public void setPm_from_display_name(String pm_from_display_name) {
        this.pm_from_display_name = pm_from_display_name;
    }

    public String getPm_sender_avatar() {
        return pm_sender_avatar;
    }

    public void setPm_sender_avatar(String pm_sender_avatar) {
        this.pm_sender_avatar = pm_sender_avatar;
    }

    public Boolean getConv_new_post() {
        // Boolean.TRUE.equals maps both null and FALSE to false, so this never returns null. As
        // with getPm_state, a get-then-set round trip replaces a stored null with false.
        return Boolean.TRUE.equals(conv_new_post);
    }

    public void setConv_new_post(Boolean conv_new_post) {
        this.conv_new_post = conv_new_post;
    }

    public Boolean getIs_chat_unread() {
        return Boolean.TRUE.equals(is_chat_unread);
    }

    public void setIs_chat_unread(Boolean is_chat_unread) {
        this.is_chat_unread = is_chat_unread;
    }

    public String getChat_room_name() {
        return chat_room_name;
    }

    public void setChat_room_name(String chat_room_name) {
        this.chat_room_name = chat_room_name;
    }

    public String getChat_room_logo() {
        return chat_room_logo;
    }

    public void setChat_room_logo(String chat_room_logo) {
        this.chat_room_logo = chat_room_logo;
    }

    public String getConv_last_uid() {
        return conv_last_uid;
    }

    public void setConv_last_uid(String conv_last_uid) {
        this.conv_last_uid = conv_last_uid;
    }

    /**
     * Unlike getConv_new_post and getIs_chat_unread, this getter and the other conv_can_* and
     * conv_is_* getters return the raw field, so they can return null, and unboxing that null
     * throws NullPointerException.
     */
    public Boolean getConv_can_invite() {
        return conv_can_invite;
    }

    public void setConv_can_invite(Boolean conv_can_invite) {
        this.conv_can_invite = conv_can_invite;
    }

    public Boolean getConv_can_close() {
        return conv_can_close;
    }

    public void setConv_can_close(Boolean conv_can_close) {
        this.conv_can_close = conv_can_close;
    }

    public Boolean getConv_can_upload() {
        return conv_can_upload;
    }

    public void setConv_can_upload(Boolean conv_can_upload) {
        this.conv_can_upload = conv_can_upload;
    }

    public Boolean getConv_is_close() {
        return conv_is_close;
    }

    public void setConv_is_close(Boolean conv_is_close) {
        this.conv_is_close = conv_is_close;
    }

    public Boolean getConv_is_deleted() {
        return conv_is_deleted;
    }

    public void setConv_is_deleted(Boolean conv_is_deleted) {
        this.conv_is_deleted = conv_is_deleted;
    }

    /**
     * The three conv_ counts are also returned raw and may be null; a null conv_participant_count
     * is what sends getAuthorCount to decode the participants blob.
     */
    public Integer getConv_unread_count() {
        return conv_unread_count;
    }

    public void setConv_unread_count(Integer conv_unread_count) {
        this.conv_unread_count = conv_unread_count;
    }

    public Integer getConv_reply_count() {
        return conv_reply_count;
    }

    public void setConv_reply_count(Integer conv_reply_count) {
        this.conv_reply_count = conv_reply_count;
    }

    public Integer getConv_participant_count() {
        return conv_participant_count;
    }

    public void setConv_participant_count(Integer conv_participant_count) {
        this.conv_participant_count = conv_participant_count;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes this Message;
     * getParticipants reads these bytes as one Java-serialized object.
     */
    public byte[] getConv_participants() {
        return conv_participants;
    }

    public void setConv_participants(byte[] conv_participants) {
        this.conv_participants = conv_participants;
    }

    public Integer getMsgState() {
        return msgState;
    }

    public void setMsgState(Integer msgState) {
        this.msgState = msgState;
    }

    /**
     * The transient fields below are skipped by Java serialization, so a deserialized Message has
     * them null, with avatarPlaceHolderUri at 0. No constructor takes them, and only their setters
     * fill them.
     */
    private transient String shortContent;
    private transient String displayedUserNameStr;
    private transient String displayedAvatarUri;
    private transient int avatarPlaceHolderUri;
    /**
     * This Boolean is separate from is_chat_unread and conv_new_post, and its getter does not turn
     * null into false.
     */
    private transient Boolean unread;
    /**
     * Null until setUserInfos is called; the setter stores the caller's list reference rather than
     * a copy.
     */
    private transient java.util.List<com.melvodex.base.model.UserInfo> userInfos;

    public String getShortContent() {
        return shortContent;
    }

    public void setShortContent(String shortContent) {
        this.shortContent = shortContent;
    }

    public String getDisplayedUserNameStr() {
        return displayedUserNameStr;
    }

    public void setDisplayedUserNameStr(String displayedUserNameStr) {
        this.displayedUserNameStr = displayedUserNameStr;
    }

    public String getDisplayedAvatarUri() {
        return displayedAvatarUri;
    }

    public void setDisplayedAvatarUri(String displayedAvatarUri) {
        this.displayedAvatarUri = displayedAvatarUri;
    }

    public int getAvatarPlaceHolderUri() {
        return avatarPlaceHolderUri;
    }

    public void setAvatarPlaceHolderUri(int avatarPlaceHolderUri) {
        this.avatarPlaceHolderUri = avatarPlaceHolderUri;
    }

    public Boolean getUnread() {
        return unread;
    }

    public void setUnread(Boolean unread) {
        this.unread = unread;
    }

    public java.util.List<com.melvodex.base.model.UserInfo> getUserInfos() {
        return userInfos;
    }

    public void setUserInfos(java.util.List<com.melvodex.base.model.UserInfo> userInfos) {
        this.userInfos = userInfos;
    }

    /** The participants map (user id to its fields) stored serialized in conv_participants. */
    public java.util.HashMap getParticipants() {
        // A null blob returns an empty map at once, without opening any stream.
        if (conv_participants == null) {
            return new java.util.HashMap();
        }
        // Each call decodes the blob afresh and returns a new map, so changes to that map never
        // reach conv_participants; to persist a change, the map has to be serialized again and
        // passed to setConv_participants.
        try {
            java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(conv_participants));
            Object o = in.readObject();
            in.close();
            // A blob that decodes to anything other than a HashMap, such as a TreeMap, yields an
            // empty map rather than a ClassCastException.
            return o instanceof java.util.HashMap ? (java.util.HashMap) o : new java.util.HashMap();
        } catch (Exception e) {
            return new java.util.HashMap();
        }
    }

    public int getAuthorCount() {
        // The stored count wins: conv_participant_count 4 returns 4 without decoding, even if the
        // blob holds 3 entries. Only a null count triggers decoding, so null with a 3-entry map
        // gives 3, and null with a null blob gives 0. A stored 0 is returned as 0.
        return conv_participant_count == null ? getParticipants().size() : conv_participant_count;
    }

}
