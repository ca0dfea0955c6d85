/*
 * Sends either an avatar or a file attachment to a forum's upload URL, with the choice fixed by
 * `mode`: 0 means avatar, and any other value takes the file branches. Every hook switches on that
 * value. `params` names the XML-RPC method and adds the item's ids. `fileFieldName`, `fileName`
 * and `uploadTarget` shape the multipart part. `handleResponse` parses the XML-RPC reply into a
 * map and reports to the inherited `listener`. Both modes send the session cookie and user agent,
 * and both report that login is required.
 */
package com.syledor.tools.uploadservice;

import android.content.Context;

import androidx.fragment.app.StringAndMapHelpers;

import ads2.UploadItem;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.xmlrpc.KXmlParser;
import com.melvodex.base.network.xmlrpc.XmlRpcParser;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.PbUtil;
import com.melvodex.base.util.UserAgent;

import java.io.StringReader;
import java.util.HashMap;

public final class ForumUpload extends UploadTask {
    /**
     * Read by every hook. Only 0 selects the avatar branches; 1, negatives and any other number
     * all fall to the `default` file branches.
     */
    public final int mode;

    /**
     * 0 - avatar
     * other - file
     * */
    public ForumUpload(Context context, ForumStatus forumStatus, UploadItem item, int mode) {
        super(context, forumStatus, item);
        this.mode = mode;
    }

    @Override
    public final HashMap headers() {
        switch (mode) {
            case 0: {
                HashMap headers = new HashMap();
                headers.put("Cookie", getCookie());
                headers.put("User-Agent", UserAgent.getUserAgentString(context, forumStatus));
                // The `fromapp` header is added only for avatar uploads and only when
                // `PbUtil.isProboard` holds; the file branch never sends it.
                if (PbUtil.isProboard(context)) {
                    headers.put("fromapp", "melvodex");
                }
                return headers;
            }
            case 1:
            default: {
                HashMap headers = new HashMap();
                headers.put("Cookie", getCookie());
                headers.put("User-Agent", UserAgent.getUserAgentString(context, forumStatus));
                return headers;
            }
        }
    }

    @Override
    public final HashMap params() {
        switch (mode) {
            case 0: {
                HashMap params = new HashMap();
                // The method name depends on how the forum version string ends. A version ending
                // in "vb40_2.1.5" or "vb40_2.1.4" gets `set_avatar`, and every other version gets
                // `upload_avatar`.
                params.put("method_name",
                        (forumStatus.getVersion().endsWith("vb40_2.1.5") || forumStatus.getVersion().endsWith("vb40_2.1.4"))
                                ? "set_avatar" : "upload_avatar");
                return params;
            }
            case 1:
            default: {
                String type = item.type;
                String forumId = item.forumId;
                String postId = item.messageId;
                String groupId = item.groupId;

                // Each id is added only when non-empty, so absent ids are left out rather than
                // sent blank. `type` is sent only when it equals "pm", so any other item type is
                // dropped.
                HashMap params = StringAndMapHelpers.mapOf("method_name", "upload_attach");
                if (!isEmpty(forumId)) params.put("forum_id", forumId);
                if (!isEmpty(postId)) params.put("message_id", postId);
                if (!isEmpty(groupId)) params.put("group_id", groupId);
                if ("pm".equals(type)) params.put("type", type);
                return params;
            }
        }
    }

    @Override
    public final String fileFieldName() {
        switch (mode) {
            // The multipart field name depends on both mode and `forumStatus.isPB()`, which gives
            // four possible names.
            case 0: return forumStatus.isPB() ? "uploadfile" : "upload";
            case 1:
            default: return forumStatus.isPB() ? "fileupload" : "attachment[]";
        }
    }

    @Override
    public final String fileName() {
        switch (mode) {
            // Avatars always get a generated name of the form "Image" + current millis + ".jpg",
            // whatever the item's own file name is.
            case 0: return "Image" + System.currentTimeMillis() + ".jpg";
            case 1:
            default: {
                String fileName = item.fileName;
                // Only a null name is replaced by the timestamped fallback; an empty string is
                // passed through as is.
                return null == fileName ? "uploadfromtaptalk" + System.currentTimeMillis() : fileName;
            }
        }
    }

    @Override
    public final UploadFeature.UploadTo uploadTarget() {
        switch (mode) {
            case 0: return UploadFeature.UploadTo.FORUM_AVATAR;
            case 1:
            default: return UploadFeature.UploadTo.FORUM_FILE;
        }
    }

    @Override
    public final boolean requiresLogin() {
        switch (mode) {
            case 0: return true;
            case 1:
            default: return true;
        }
    }

    @Override
    public final void handleResponse(Object obj) {
        switch (mode) {
            case 0: {
                try {
                    // The raw reply text is parsed as an XML-RPC response. Any exception while
                    // parsing reaches the outer catch and reports `defaultError`.
                    KXmlParser parser = new KXmlParser();
                    parser.setInput(new StringReader(obj.toString()));
                    XmlRpcParser rpcParser = new XmlRpcParser(parser);
                    Object resultObject = rpcParser.parseResponse();

                    EngineResponse response = new EngineResponse();
                    response.setResponse(resultObject);
                    response.setSuccess(true);

                    try {
                        // The cast throws when the parsed result is not a `HashMap`. The inner
                        // catch then reports the default error for a null result, or the result
                        // itself when it is a String.
                        HashMap map = (HashMap) response.getResponse(true);
                        HashUtil hashUtil = new HashUtil(map);

                        if (hashUtil.optBoolean("result", false)) {
                            // Avatar success carries no ids and an empty string as the last
                            // argument.
                            listener.onSuccess(null, null, null, "");
                        } else {
                            listener.onFailure(UploadManager.FailType.DEFAULT, hashUtil.optString("result_text"));
                        }
                    } catch (Exception e) {
                        if (response.getResponse(true) == null) {
                            listener.onFailure(UploadManager.FailType.DEFAULT, defaultError);
                        } else {
                            if (response.getResponse(true) instanceof String) {
                                listener.onFailure(UploadManager.FailType.DEFAULT, (String) response.getResponse(true));
                            }
                        }
                    }
                } catch (Exception e) {
                    listener.onFailure(UploadManager.FailType.DEFAULT, defaultError);
                }
                break;
            }
            default: {
                try {
                    KXmlParser parser = new KXmlParser();
                    parser.setInput(new StringReader(obj.toString()));
                    XmlRpcParser rpcParser = new XmlRpcParser(parser);
                    Object resultObject = rpcParser.parseResponse();

                    EngineResponse response = new EngineResponse();
                    response.setMethod("upload_attachment_x");
                    response.setResponse(resultObject);
                    response.setSuccess(true);

                    try {

                        HashMap map = (HashMap) response.getResponse(true);

                        HashUtil hashUtil = new HashUtil(map);
                        if (hashUtil.optBoolean("result", false)) {
                            // On success, `attachment_id` and the server's `group_id` become the
                            // first two `onSuccess` arguments.
                            String attachId = hashUtil.optString("attachment_id");
                            String filePath = hashUtil.optString("group_id");

                            listener.onSuccess(attachId, filePath, null, null);
                        } else {
                            listener.onFailure(UploadManager.FailType.DEFAULT, hashUtil.optString("result_text"));
                        }
                    } catch (Exception e) {
                        if (response.getResponse(true) == null) {
                            listener.onFailure(UploadManager.FailType.DEFAULT, defaultError);
                        } else {
                            if (response.getResponse(true) instanceof String) {
                                listener.onFailure(UploadManager.FailType.DEFAULT, (String) response.getResponse(true));
                            }
                        }
                    }
                } catch (Exception e) {
                    listener.onFailure(UploadManager.FailType.DEFAULT, defaultError);
                }
                break;
            }
        }
    }

    @Override
    public final String getUrl() {
        switch (mode) {
            // Both modes post to the same full upload URL of the forum.
            case 0: return forumStatus.getFullUploadUrl();
            case 1:
            default: return forumStatus.getFullUploadUrl();
        }
    }
}
