/*
 * Holds one conversation as plain state that whoever parses the forum's reply fills in. Every
 * member is a field with a getter and setter, and no method derives or checks a value. The class
 * is Serializable, but convList is transient, so a serialized copy comes back with convList null.
 * The other fields travel with the copy, including the participant collections and the adapter
 * selection state. The participant map and list start empty, while hashMapPartciated starts null.
 */
package com.syledor.tapatalkpro.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * A conversation of a forum that has conversations instead of private messages: a row of
 * get_conversations, or the head of get_conversation with its raw message list (convList) and
 * its participants keyed by user id.
 */
public class Conversation implements Serializable {
    /**
     * Kept at 1; changing it makes instances serialized under the old value fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String conv_id;
    private String conv_subject;
    private String convTitle;
    private String content;
    /**
     * Like every boolean here it is false until a setter runs, so a flag the reply omits reads as
     * false.
     */
    private boolean new_post;
    private boolean canInvite;
    private boolean canClose;
    private boolean canUpload;
    private boolean canReply;
    private boolean close;
    private boolean is_delete;
    private boolean result;
    private String result_text;
    private int totalMessageNum;
    private String last_user_id;
    private int unread_num;
    /**
     * These counts are held as text, unlike totalMessageNum and unread_num, and nothing here
     * parses or checks them.
     */
    private String reply_count;
    private String participant_count;
    /**
     * Both dates stay null until set, so callers reading them must allow for null.
     */
    private Date last_conv_time;
    private Date start_conv_time;
    private int timestamp;
    /**
     * Transient, so serialization skips it and it is null after a copy is read back; code must
     * fetch or rebuild the list rather than rely on it surviving.
     */
    private transient Object[] convList;
    /**
     * Untyped map that starts null and is kept apart from the typed partcipated map; this class
     * never syncs the two.
     */
    private HashMap hashMapPartciated;
    /**
     * Starts as an empty map so readers need no null check, until setPartcipated replaces it,
     * possibly with null.
     */
    private HashMap<String, Participant> partcipated = new HashMap<String, Participant>();
    /**
     * Starts empty, and nothing here keeps it in step with partcipated.
     */
    private ArrayList<Participant> participantList = new ArrayList<Participant>();
    /**
     * List-screen state (selection and position in the adapter) is stored in the bean and
     * serialized with it.
     */
    private boolean selected;
    private int posInAdapter;

    public String getConv_id() {
        return conv_id;
    }

    public void setConv_id(String conv_id) {
        this.conv_id = conv_id;
    }

    public String getConv_subject() {
        return conv_subject;
    }

    public void setConv_subject(String conv_subject) {
        this.conv_subject = conv_subject;
    }

    public String getConvTitle() {
        return convTitle;
    }

    public void setConvTitle(String convTitle) {
        this.convTitle = convTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isNew_post() {
        return new_post;
    }

    public void setNew_post(boolean new_post) {
        this.new_post = new_post;
    }

    public boolean isCanInvite() {
        return canInvite;
    }

    public void setCanInvite(boolean canInvite) {
        this.canInvite = canInvite;
    }

    public boolean isCanClose() {
        return canClose;
    }

    public void setCanClose(boolean canClose) {
        this.canClose = canClose;
    }

    public boolean isCanUpload() {
        return canUpload;
    }

    public void setCanUpload(boolean canUpload) {
        this.canUpload = canUpload;
    }

    public boolean isCanReply() {
        return canReply;
    }

    public void setCanReply(boolean canReply) {
        this.canReply = canReply;
    }

    public boolean isClose() {
        return close;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public boolean isIs_delete() {
        return is_delete;
    }

    public void setIs_delete(boolean is_delete) {
        this.is_delete = is_delete;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getResult_text() {
        return result_text;
    }

    public void setResult_text(String result_text) {
        this.result_text = result_text;
    }

    public int getTotalMessageNum() {
        return totalMessageNum;
    }

    public void setTotalMessageNum(int totalMessageNum) {
        this.totalMessageNum = totalMessageNum;
    }

    public String getLast_user_id() {
        return last_user_id;
    }

    public void setLast_user_id(String last_user_id) {
        this.last_user_id = last_user_id;
    }

    public int getUnread_num() {
        return unread_num;
    }

    public void setUnread_num(int unread_num) {
        this.unread_num = unread_num;
    }

    public String getReply_count() {
        return reply_count;
    }

    public void setReply_count(String reply_count) {
        this.reply_count = reply_count;
    }

    public String getParticipant_count() {
        return participant_count;
    }

    public void setParticipant_count(String participant_count) {
        this.participant_count = participant_count;
    }

    public Date getLast_conv_time() {
        return last_conv_time;
    }

    public void setLast_conv_time(Date last_conv_time) {
        this.last_conv_time = last_conv_time;
    }

    public Date getStart_conv_time() {
        return start_conv_time;
    }

    public void setStart_conv_time(Date start_conv_time) {
        this.start_conv_time = start_conv_time;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the stored array itself, so changes to its elements show in this conversation.
     */
    public Object[] getConvList() {
        return convList;
    }

    public void setConvList(Object[] convList) {
        this.convList = convList;
    }

    public HashMap getHashMapPartciated() {
        return hashMapPartciated;
    }

    public void setHashMapPartciated(HashMap hashMapPartciated) {
        this.hashMapPartciated = hashMapPartciated;
    }

    public HashMap<String, Participant> getPartcipated() {
        return partcipated;
    }

    /**
     * Stores the given map by reference, so later changes the caller makes to it show here.
     */
    public void setPartcipated(HashMap<String, Participant> partcipated) {
        this.partcipated = partcipated;
    }

    public ArrayList<Participant> getParticipantList() {
        return participantList;
    }

    /**
     * Stores the given list by reference, replacing the empty default.
     */
    public void setParticipantList(ArrayList<Participant> participantList) {
        this.participantList = participantList;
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
}
