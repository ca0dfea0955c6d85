/*
 * Turns a classic PM reply into messages and parses their bodies. createPMBean reads one message
 * map, reconciling the sent date with the timestamp and collecting recipients. createMessageList
 * runs it over a get_box list and copies each result into a local Message row, and setTextBody
 * parses the body into BBCode elements. As the ParseableData of that parse it also exposes holders
 * for images, cards and links to parse. These holders are transient collections created on first
 * use, so they come back empty after deserialization while the message fields survive.
 */
package com.syledor.tapatalkpro.bean;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.melvodex.base.cache.dao.entity.Message;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.util.FormatUtil;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.postlib.model.BBcodeUtil;
import com.melvodex.postlib.model.IUniversalCardView;
import com.melvodex.postlib.model.ImageInThread;
import com.melvodex.postlib.model.ParseableData;
import com.melvodex.postlib.model.UniversalCard;
import com.syledor.tapatalkpro.forum.pm.MessageTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One private message of a classic PM forum (get_box / get_message): sender, recipients, subject,
 * state (1 unread) and, once fetched, the body as BBCode blocks.
 */
public class PrivateMessage implements ParseableData, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The msgState value that marks a message unread; other states are not named here.
     */
    public static final int UNREAD = 1;

    private String msgId;
    private String boxId;
    private boolean inbox;
    private int msgState;
    private String msgSubject;
    private String msgFrom;
    private String msgFromId;
    private String msgFromDisplay;
    /**
     * msgTo and msgToUserid are filled together per recipient, so index i of one matches index i
     * of the other.
     */
    private ArrayList<String> msgTo = new ArrayList<String>();
    private ArrayList<String> msgToUserid = new ArrayList<String>();
    private String iconUrl;
    private String shortContent;
    private String textBody;
    private Date sentDate;
    private long timeStamp;
    private boolean online;
    /**
     * Defaults to true and is read by setTextBody, so it must hold its final value before the body
     * is parsed.
     */
    private boolean allowSmilies = true;
    private boolean selected;
    private int posInAdapter;
    /**
     * Empty until setTextBody runs, e.g. for get_box rows without a body.
     */
    private List<BBcodeUtil.BBElement> posts = new ArrayList<BBcodeUtil.BBElement>();

    /**
     * Rendering state, transient so it is not serialized; it is null after deserialization until
     * recreated.
     */
    private transient LinearLayout postContentLayout;
    private transient ArrayList<ImageInThread> imageBeansFinished;
    private transient ArrayList<IUniversalCardView> universalCardViews;
    private transient HashMap<String, UniversalCard> universalCardsMap;
    private transient HashSet<String> needParsingLinkList;

    /** A message of a get_box list or a get_message reply; the box id and kind come from the caller. */
    public static PrivateMessage createPMBean(HashMap map, Context context, String boxId, boolean isInbox) {
        PrivateMessage pm = new PrivateMessage();
        HashUtil util = new HashUtil(map);
        pm.boxId = boxId;
        pm.inbox = isInbox;
        pm.msgId = util.optString("msg_id");
        // A missing msg_state gives 0, which is not UNREAD.
        pm.msgState = util.optInteger("msg_state", 0);
        pm.msgSubject = util.optString("msg_subject");
        pm.msgFrom = util.optString("msg_from");
        pm.msgFromId = util.optString("msg_from_id");
        // Null rather than empty when absent, so getMsgFromUsernameOrDisplay falls back to
        // msgFrom.
        pm.msgFromDisplay = util.has("msg_from_display_name") ? util.optString("msg_from_display_name") : null;
        pm.iconUrl = util.optString("icon_url");
        pm.shortContent = util.has("short_content") ? util.optString("short_content") : null;
        pm.online = util.optBoolean("is_online", false);
        pm.allowSmilies = util.optBoolean("allow_smilies", true);
        // sent_date counts only when the map holds a Date; any other type is ignored.
        if (map != null && map.get("sent_date") instanceof Date) {
            pm.sentDate = (Date) map.get("sent_date");
        }
        // A nonzero timestamp wins; else the sent date gives seconds, e.g. a Date of
        // 1,600,000,000,000 ms gives 1,600,000,000.
        int timestamp = util.optInteger("timestamp", 0);
        if (timestamp != 0) {
            pm.timeStamp = timestamp;
        } else if (pm.sentDate != null) {
            pm.timeStamp = pm.sentDate.getTime() / 1000L;
        }
        // Fills the date back from the timestamp so both agree, e.g. 1,600,000,000 s becomes
        // 1,600,000,000,000 ms. With neither present the date stays null and the time 0.
        if (pm.sentDate == null && pm.timeStamp != 0) {
            pm.sentDate = new Date(pm.timeStamp * 1000L);
        }
        Object to = map == null ? null : map.get("msg_to");
        // Only an array is read, and its entries that are not maps are skipped. Each name is the
        // display name if that key exists, else the username.
        if (to instanceof Object[]) {
            for (Object o : (Object[]) to) {
                if (o instanceof HashMap) {
                    HashUtil toUtil = new HashUtil((HashMap) o);
                    String name = toUtil.has("display_name") ? toUtil.optString("display_name") : toUtil.optString("username");
                    pm.msgTo.add(name);
                    pm.msgToUserid.add(toUtil.optString("user_id"));
                    // For a sent message without its own icon, the first recipient with a
                    // non-empty icon_url supplies it, since the check repeats until iconUrl is
                    // filled.
                    if (StringUtil.isEmpty(pm.iconUrl) && !isInbox) {
                        pm.iconUrl = toUtil.optString("icon_url");
                    }
                }
            }
        }
        // The body is parsed only when the reply carries text_body; otherwise posts stays empty.
        if (util.has("text_body")) {
            pm.setTextBody(util.optString("text_body"), context);
        }
        return pm;
    }

    /** The messages of a get_box reply as rows of the local message table, tagged with the box id. */
    public static ArrayList<Message> createMessageList(EngineResponse response, MelvodexForum forum, MessageTask.BoxType boxType, String boxId) {
        // Returns an empty list, never null, when the response is missing, is not a map or has no
        // list array; entries that are not maps are skipped.
        ArrayList<Message> messages = new ArrayList<Message>();
        if (response == null || !(response.getResponse() instanceof HashMap)) {
            return messages;
        }
        Object list = ((HashMap) response.getResponse()).get("list");
        if (!(list instanceof Object[])) {
            return messages;
        }
        boolean isInbox = boxType == MessageTask.BoxType.Inbox;
        for (Object o : (Object[]) list) {
            if (!(o instanceof HashMap)) {
                continue;
            }
            // The box id and inbox flag reach createPMBean, where the inbox flag decides the
            // recipient icon fallback.
            PrivateMessage pm = createPMBean((HashMap) o, null, boxId, isInbox);
            Message message = new Message();
            // Each row is tagged with the app account id and the forum's id, both turned into
            // strings by concatenation.
            message.setTid(MelvodexId.getInstance().getAuid() + "");
            message.setFid(forum.getId() + "");
            message.setFuid(forum.getUserId());
            message.setForum_name(forum.getName());
            message.setMsg_id(pm.msgId);
            message.setMsg_type(1);
            message.setTitle(pm.msgSubject);
            message.setContent(pm.shortContent);
            // The date may be null when the reply had neither sent_date nor timestamp.
            message.setTimeStamp(pm.sentDate);
            message.setPm_state(pm.msgState);
            message.setPm_from_user_name(pm.msgFrom);
            message.setPm_from_display_name(pm.msgFromDisplay);
            message.setPm_sender_avatar(pm.iconUrl);
            messages.add(message);
        }
        return messages;
    }

    /** The full body; its BBCode blocks become the posts shown by the message screen. */
    public void setTextBody(String textBody, Context context) {
        // Replaces posts wholesale on every call and passes this message to the parser as its
        // ParseableData; allowSmilies is read at this moment.
        this.textBody = textBody;
        this.posts = new BBcodeUtil(context).process(textBody, null, allowSmilies, true, false, 0, this);
    }

    public String getTextBody() {
        return textBody;
    }

    public String getMsgId() {
        return msgId;
    }

    /**
     * Alias of getMsgId; both read the same field.
     */
    public String getMsgid() {
        return msgId;
    }

    public void setMsgid(String msgId) {
        this.msgId = msgId;
    }

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public boolean isInbox() {
        return inbox;
    }

    public void setInbox(boolean inbox) {
        this.inbox = inbox;
    }

    public int getMsgState() {
        return msgState;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public String getMsgSubject() {
        return msgSubject;
    }

    public void setMsgSubject(String msgSubject) {
        this.msgSubject = msgSubject;
    }

    public String getMsgFrom() {
        return msgFrom;
    }

    public void setMsgFrom(String msgFrom) {
        this.msgFrom = msgFrom;
    }

    public String getMsgFromId() {
        return msgFromId;
    }

    public void setMsgFromId(String msgFromId) {
        this.msgFromId = msgFromId;
    }

    /** The sender's id as a number; 0 when it is missing or not a number. */
    public Integer getMsgFromUserId() {
        // Integer.valueOf throws NumberFormatException on null, non-numeric or out-of-int-range
        // text, which maps to 0; e.g. "42" gives 42 and "abc" gives 0.
        try {
            return Integer.valueOf(msgFromId);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getMsgFromDisplay() {
        return msgFromDisplay;
    }

    public String getMsgFromUsernameOrDisplay() {
        // Prefers the display name unless StringUtil.isEmpty rejects it, in which case it uses the
        // login name.
        return StringUtil.isEmpty(msgFromDisplay) ? msgFrom : msgFromDisplay;
    }

    public ArrayList<String> getMsgTo() {
        return msgTo;
    }

    public ArrayList<String> getMsgToUserid() {
        return msgToUserid;
    }

    /** The recipients joined with ";", as the compose screen takes them; null without recipients. */
    public String getMsgToString() {
        if (msgTo == null || msgTo.isEmpty()) {
            return null;
        }
        // e.g. ["ann", "bob"] gives "ann;bob", and a single name gets no separator.
        StringBuilder sb = new StringBuilder();
        for (String name : msgTo) {
            if (sb.length() > 0) {
                sb.append(";");
            }
            sb.append(name);
        }
        return sb.toString();
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getShortContent() {
        return shortContent;
    }

    /** Seconds since the epoch. */
    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSentDateString(Context context) {
        // Formats from the seconds in timeStamp, not from sentDate.
        return FormatUtil.getStandardTime(context, timeStamp);
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getPosInAdapter() {
        return posInAdapter;
    }

    public void setPosInAdapter(int posInAdapter) {
        this.posInAdapter = posInAdapter;
    }

    public List<BBcodeUtil.BBElement> getPosts() {
        return posts;
    }

    @Override
    public String getPostId() {
        return msgId;
    }

    @Override
    public boolean isDeleted() {
        // Fixed answers for the ParseableData contract: a message is never deleted and has floor
        // 0.
        return false;
    }

    @Override
    public int getFloor() {
        return 0;
    }

    @Override
    public void setAttachLay(View attachLay) {
    }

    @Override
    public ArrayList getImageBeansFinished() {
        // Created on first use because the field is transient and comes back null after
        // deserialization too.
        if (imageBeansFinished == null) {
            imageBeansFinished = new ArrayList<ImageInThread>();
        }
        return imageBeansFinished;
    }

    @Override
    public void addImageBeanToFinished(ImageInThread imageBean) {
        // Calls the getter first so the list exists before add; duplicates are rejected using
        // ImageInThread's equals.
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
        // Unlike images, cards are appended without a duplicate check.
        getUniversalCardViews().add(universalCardView);
    }

    @Override
    public LinearLayout getPostContentLayout() {
        // Not created on demand: null until setPostContentLayout runs and again after
        // deserialization.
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
        // Null is ignored, and new links are merged into the set rather than replacing earlier
        // ones.
        if (needParsingLinks != null) {
            getNeedParsingLinkList().addAll(needParsingLinks);
        }
    }

    @Override
    public HashMap<String, UniversalCard> getUniversalCardsMap() {
        // Same lazy creation as the other transient collections.
        if (universalCardsMap == null) {
            universalCardsMap = new HashMap<String, UniversalCard>();
        }
        return universalCardsMap;
    }
}
