/*
 * Parseable data that splits its attachments into inline and bottom lists.
 */
package com.melvodex.postlib.model;

import java.util.List;

public interface AttachAccesor extends ParseableData {
    public List<Attachment> getInLineAttachments();
    public List<Attachment> getBottomAttachments();
}
