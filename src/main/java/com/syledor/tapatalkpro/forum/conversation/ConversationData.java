/*
 * Turns the raw message list of a loaded Conversation into one object per message and serves as
 * the ParseableData the BBCode parser and the post renderer call back into. createList reads each
 * map entry, resolves its author from the conversation's participant map, works out a seconds
 * timestamp, numbers the message and parses its body into blocks with the object itself passed to
 * the parser. The transient fields hold render state (image beans, card views, card map, links
 * still to parse, the content layout); they are skipped by serialization and the getters create
 * the collections on first use, so they are never handed out null.
 */
package com.syledor.tapatalkpro.forum.conversation;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.HashUtil;
import com.melvodex.postlib.model.BBcodeUtil;
import com.melvodex.postlib.model.IUniversalCardView;
import com.melvodex.postlib.model.ImageInThread;
import com.melvodex.postlib.model.ParseableData;
import com.melvodex.postlib.model.UniversalCard;
import com.syledor.tapatalkpro.bean.Conversation;
import com.syledor.tapatalkpro.bean.Participant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One message of a conversation (an entry of get_conversation's "list"): its author among the
 * conversation's participants, its time and its body as BBCode blocks.
 */
public class ConversationData implements ParseableData, Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes instances serialized with the old
     * id unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String conv_id;
    private String msg_id;
    private String msg_author_id;
    /**
     * Null after createList when the author is not in the participant map; getParticipant fills it
     * on first read.
     */
    private Participant participant;
    private String content;
    private Date post_time;
    /**
     * Seconds since the epoch, taken from "timestamp" or, failing that, from post_time.
     */
    private long timestamp;
    private boolean online;
    private boolean has_left;
    private boolean new_post;
    /**
     * One-based position in the list built by the createList call that made this object.
     */
    private int floor;
    /**
     * Replaced by the parser's output in createList; starts as an empty list so getPosts never
     * returns null for an object built otherwise.
     */
    private List<BBcodeUtil.BBElement> posts = new ArrayList<BBcodeUtil.BBElement>();

    /**
     * Render state only: after deserialization these are null, and only the layout stays null
     * until setPostContentLayout is called.
     */
    private transient LinearLayout postContentLayout;
    private transient ArrayList<ImageInThread> imageBeansFinished;
    private transient ArrayList<IUniversalCardView> universalCardViews;
    private transient HashMap<String, UniversalCard> universalCardsMap;
    private transient HashSet<String> needParsingLinkList;

    /** The messages of a loaded conversation, in the order the forum sent them. */
    public static ArrayList<ConversationData> createList(Conversation conversation, Context context, ForumStatus forumStatus) {
        ArrayList<ConversationData> list = new ArrayList<ConversationData>();
        // No message list gives an empty list rather than null, so callers can addAll the result
        // directly.
        if (conversation.getConvList() == null) {
            return list;
        }
        // One parser is shared by every message of this call.
        BBcodeUtil bbcodeUtil = new BBcodeUtil(context);
        for (Object o : conversation.getConvList()) {
            // Entries that are not maps are dropped; since floor comes from list.size(), they
            // leave no gap in the numbering.
            if (!(o instanceof HashMap)) {
                continue;
            }
            HashMap map = (HashMap) o;
            HashUtil util = new HashUtil(map);
            ConversationData data = new ConversationData();
            data.conv_id = conversation.getConv_id();
            data.msg_id = util.optString("msg_id");
            data.msg_author_id = util.optString("msg_author_id");
            // The author is looked up by msg_author_id; with no participant map or no entry for
            // that id the field stays null.
            data.participant = conversation.getPartcipated() == null ? null : conversation.getPartcipated().get(data.msg_author_id);
            data.content = util.optString("msg_content");
            data.online = util.optBoolean("is_online", false);
            data.has_left = util.optBoolean("has_left", false);
            data.new_post = util.optBoolean("new_post", false);
            // post_time is only taken when the map already holds a Date; any other type leaves it
            // null.
            if (map.get("post_time") instanceof Date) {
                data.post_time = (Date) map.get("post_time");
            }
            int timestamp = util.optInteger("timestamp", 0);
            // A non-zero "timestamp" wins, e.g. 1700000000 stays 1700000000; if it is 0 or
            // missing, post_time in milliseconds is divided by 1000, e.g. 1700000000123 gives
            // 1700000000; with neither the result is 0.
            data.timestamp = timestamp != 0 ? timestamp : data.post_time == null ? 0 : data.post_time.getTime() / 1000L;
            // The first kept message is floor 1, the next 2; numbering restarts at 1 for every
            // call, so each page's first message is floor 1.
            data.floor = list.size() + 1;
            // BBCode is parsed when no forum status is given or the forum supports it; passing
            // this object lets the parser record images, links and cards into the transient
            // fields.
            data.posts = bbcodeUtil.process(data.content, forumStatus, true, forumStatus == null || forumStatus.isSupportBBCode(), false, 0, data);
            list.add(data);
        }
        return list;
    }

    public String getConv_id() {
        return conv_id;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public String getMsg_author_id() {
        return msg_author_id;
    }

    /** The author; a participant with only the id when the conversation did not list them. */
    public Participant getParticipant() {
        // Created once and cached, so every later call returns the same object, which
        // followAuthorIfNeeded may put into the participant map.
        if (participant == null) {
            participant = new Participant();
            participant.setUserId(msg_author_id);
        }
        return participant;
    }

    public String getContent() {
        return content;
    }

    public Date getPost_time() {
        return post_time;
    }

    /** Seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isHas_left() {
        return has_left;
    }

    public boolean isNew_post() {
        return new_post;
    }

    public List<BBcodeUtil.BBElement> getPosts() {
        return posts;
    }

    @Override
    public String getPostId() {
        return msg_id;
    }

    @Override
    public boolean isDeleted() {
        return false;
    }

    @Override
    public int getFloor() {
        return floor;
    }

    @Override
    public void setAttachLay(View attachLay) {
    }

    @Override
    public ArrayList getImageBeansFinished() {
        // Created on first use, also after deserialization left the field null.
        if (imageBeansFinished == null) {
            imageBeansFinished = new ArrayList<ImageInThread>();
        }
        return imageBeansFinished;
    }

    @Override
    public void addImageBeanToFinished(ImageInThread imageBean) {
        // The getter runs first so the field is non-null before add; equal image beans are stored
        // only once.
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
        // Unlike images, card views are not checked for duplicates.
        getUniversalCardViews().add(universalCardView);
    }

    @Override
    public LinearLayout getPostContentLayout() {
        // Null until setPostContentLayout is called; createList never sets it.
        return postContentLayout;
    }

    public void setPostContentLayout(LinearLayout postContentLayout) {
        this.postContentLayout = postContentLayout;
    }

    @Override
    public Set<String> getNeedParsingLinkList() {
        if (needParsingLinkList == null) {
            needParsingLinkList = new HashSet<String>();
        }
        return needParsingLinkList;
    }

    @Override
    public void setNeedParsingLinkList(HashSet needParsingLinks) {
        // Null is ignored, and new links are merged into the set rather than replacing it, so a
        // link given twice is kept once.
        if (needParsingLinks != null) {
            getNeedParsingLinkList().addAll(needParsingLinks);
        }
    }

    @Override
    public HashMap<String, UniversalCard> getUniversalCardsMap() {
        // Created on first use so callers can put cards into it without a null check.
        if (universalCardsMap == null) {
            universalCardsMap = new HashMap<String, UniversalCard>();
        }
        return universalCardsMap;
    }
}
