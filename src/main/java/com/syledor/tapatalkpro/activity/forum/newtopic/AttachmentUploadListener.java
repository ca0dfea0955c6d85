package com.syledor.tapatalkpro.activity.forum.newtopic;

/**
 * Told when a compose screen's attachment uploads end: the name of an attachment that failed
 * (empty when none did) and the state of the send button.
 */
public interface AttachmentUploadListener {
    void onUploadResult(String failedAttachment, String status);
}
