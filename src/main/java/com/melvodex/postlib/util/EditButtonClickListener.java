/*
 * Click handler that passes each click, with the clicked view and the given edit listener, to
 * ForumViewUtil's topic or message reply handler, chosen by the mode fixed at construction.
 */
package com.melvodex.postlib.util;

import android.view.View;

public final class EditButtonClickListener implements View.OnClickListener {

    public final int mode;  // distinguish MessageReply and TopicReply

    public final ForumViewUtil.OnEditButtonClickListener listener;

    public EditButtonClickListener(ForumViewUtil.OnEditButtonClickListener listener, int mode) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        // Any nonzero mode is treated as a message reply.
        switch (mode) {
            case 0:         // TopicReply
                ForumViewUtil.onTopicReplyEditClick(listener, v);
                break;
            default:        // MessageReply
                ForumViewUtil.onMessageReplyEditClick(listener, v);
                break;
        }
    }

}
