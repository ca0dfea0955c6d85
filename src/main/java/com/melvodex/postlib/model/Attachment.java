/*
 * Serializable attachment model filled either through setters or from a HashMap of raw fields,
 * with defaults that stand when a field is absent. The map constructor reads each known key
 * through HashUtil, while the url and thumbnail getters turn a stored null into an empty string.
 */
package com.melvodex.postlib.model;

import com.melvodex.base.util.HashUtil;

import java.io.Serializable;
import java.util.HashMap;

public class Attachment implements Serializable {
    /**
     * Fixed stream version; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 5445102414631189453L;

    private int filesize;
    private String thumbnail_url = "";
    private String content_type = "unknown";
    private String url = "";
    private String fileName;

    private String attachmentId = "";
    private boolean canViewThumbnail = true;
    private boolean canViewFullImage = true;

    public String getAttachmentId() {
        return attachmentId;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFilesize() {
        return filesize;
    }

    public String getThumbnail_url() {
        // A null set earlier is replaced by "" here and stored, so callers never see null from
        // this getter.
        if (null == thumbnail_url)
            thumbnail_url="";
        return thumbnail_url;
    }

    public String getUrl() {
        if (url == null)
            url = "";
        return url;
    }

    public boolean isCanViewFullImage() {
        return canViewFullImage;
    }

    public boolean isCanViewThumbnail() {
        return canViewThumbnail;
    }

    public boolean isImage(){
        // Exact, case-insensitive match on three values: "JPEG" gives true, while "image/png"
        // gives false.
        return "image".equalsIgnoreCase(getContent_type()) || "img".equalsIgnoreCase(getContent_type()) || "jpeg".equalsIgnoreCase(getContent_type());
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public void setCanViewFullImage(boolean canViewFullImage) {
        this.canViewFullImage = canViewFullImage;
    }

    public void setCanViewThumbnail(boolean canViewThumbnail) {
        this.canViewThumbnail = canViewThumbnail;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilesize(int filesize) {
        this.filesize = filesize;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Attachment(){

    }

    public Attachment(HashMap itemHm) {
        HashUtil hashUtil = new HashUtil(itemHm);
        if (hashUtil.has("filename")) {
            // The name may arrive as bytes, decoded with the platform default charset, or as a
            // String; any other type leaves fileName null.
            if (itemHm.get("filename") instanceof byte[]) {
                setFileName(new String((byte[]) itemHm.get("filename")));
            } else if (itemHm.get("filename") instanceof String) {
                setFileName((String) itemHm.get("filename"));
            }
        }
        setThumbnail_url(hashUtil.optString("thumbnail_url"));
        setContent_type(hashUtil.optString("content_type"));
        setUrl(hashUtil.optString("url"));
        setFilesize(hashUtil.optInteger("filesize"));

        // Cast to String, so the value must be a String; a missing key or a null value keeps the
        // default empty id.
        if (itemHm.containsKey("attachment_id") && itemHm.get("attachment_id") != null)
            setAttachmentId((String) itemHm.get("attachment_id"));

        // Both view permissions default to true when their key is absent.
        setCanViewThumbnail(hashUtil.optBoolean("can_view_thumbnail_url", true));
        setCanViewFullImage(hashUtil.optBoolean("can_view_url", true));
    }
}
