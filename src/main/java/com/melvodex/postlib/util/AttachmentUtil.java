/*
 * Decides whether an attachment string and a URI match: both must be non-empty, and they are
 * compared exactly after each is trimmed and then HTML-unescaped.
 */
package com.melvodex.postlib.util;

import com.melvodex.base.util.StringUtil;

public class AttachmentUtil {
    public static boolean isAttachment(String attachment, String uri) {
        if (StringUtil.isEmpty(attachment) || StringUtil.isEmpty(uri)) {
            return false;
        }
        attachment = attachment.trim();
        uri = uri.trim();
        attachment = StringUtil.unescapeHtml(attachment);
        uri = StringUtil.unescapeHtml(uri);
        return attachment.equals(uri);
    }
}
