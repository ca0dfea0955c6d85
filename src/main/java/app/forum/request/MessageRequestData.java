package app.forum.request;

/**
 * What a message or conversation send carries: the message or conversation id it answers, the
 * body and subject (UTF-8 bytes), the recipients (each name as UTF-8 bytes), and the ids and group
 * of uploaded attachments.
 */
public final class MessageRequestData {
    public String id;
    public byte[] body;
    public byte[] subject;
    public Object[] recipients;
    public String[] attachmentIds;
    public String groupId;
}
