package com.syledor.melvodexHD.data;

/**
 * Ids for navigation entries. They also key the fragment map and the icon maps. SPLIT_* ids are
 * the split-layout entries; createFrag stores some of them under the plain ids.
 */
public interface ItemInter {

    // Categories Pages
    public static final int UNREAD = 0; // unreads topics
    public static final int PARTICIPATED = 1; // participated topics
    public static final int TOPIC_SUBSCRIBED = 2; // topic subscribed
    public static final int TIMELINE = 3; // timeline
    public static final int ALL = 4; // forum categories and categories pages
    public static final int FORUM_SUBSCRIBED = 5; // forum subscribed
    public static final int INBOX = 6; //inbox
    public static final int SENT_ITEMS = 7;  //sentItems
    public static final int ADVANCE_SEARCH =8; //advanceSearch
    public static final int SPLIT_TOPICS = 9; //split tablet topics
    public static final int SPLIT_FORUMS = 10; //split tablet forums
    public static final int SPLIT_PM = 11; //split tablet PMs
    public static final int SPLIT_CONVERSATION = 12; //split tablet Conversation
    public static final int SPLIT_MORE = 13; //split tablet more
    public static final int CONVERSATION = 14; //conversation
    public static final int PHOTOS = 15; //photos
    public static final int ALERT = 16; //alerts

    /**
     * Called when the entry is chosen.
     */
    public void onClick();
}
