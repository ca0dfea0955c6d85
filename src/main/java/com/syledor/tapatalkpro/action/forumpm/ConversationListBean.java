/*
 * A plain serializable holder of one reply page: each field has just a getter and a setter, with
 * no checks or derived values, so it holds only what the code filling it sets.
 */
package com.syledor.tapatalkpro.action.forumpm;

import com.syledor.tapatalkpro.bean.Conversation;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a get_conversations reply: the conversations and the counts sent with them.
 */
public class ConversationListBean implements Serializable {
    private boolean can_upload;
    private int conversation_count;
    private boolean result;
    private int unread_count;
    /**
     * Starts as an empty list rather than null, so callers can add to it or iterate it before any
     * setList call.
     */
    private ArrayList<Conversation> list = new ArrayList<Conversation>();
    /**
     * Stored apart from list: neither setList nor changes to the list update it, so it can differ
     * from list.size().
     */
    private int listsize;

    public boolean isCan_upload() {
        return can_upload;
    }

    public void setCan_upload(boolean can_upload) {
        this.can_upload = can_upload;
    }

    public int getConversation_count() {
        return conversation_count;
    }

    public void setConversation_count(int conversation_count) {
        this.conversation_count = conversation_count;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public ArrayList<Conversation> getList() {
        return list;
    }

    public void setList(ArrayList<Conversation> list) {
        this.list = list;
    }

    public int getListsize() {
        return listsize;
    }

    public void setListsize(int listsize) {
        this.listsize = listsize;
    }
}
