/*
 * Serializable bean for a stored file entry, built from a JSON object whose capitalized keys are
 * read through JSONUtil by parserData. The static getAttachType helper classifies a URL by its
 * file extension into one of the ATTACH_TYPE constants and works independently of any instance.
 */
package com.melvodex.postlib.model;

import com.melvodex.base.util.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class MyAttachmentBean implements Serializable{
	/**
	 * Fixed stream version so serialized beans stay readable while it is unchanged.
	 */
	private static final long serialVersionUID = 8665293804962032721L;
	private long createAt;
	private String originalName;
	private String url;
	private String mime;
	private String shareUrl;
	private String shareId;
	private String directory;
	private String category;
	private String fid;
	private long fileSize;
	
	public static final String ATTACH_TYPE_IMAGE="image";
	public static final String ATTACH_TYPE_ZIP="zip";
	public static final String ATTACH_TYPE_PDF="pdf";
	public static final String ATTACH_TYPE_DOC="doc";
	public static final String ATTACH_TYPE_TXT="txt";
	public static final String ATTACH_TYPE_XML="xml";
	public static final String ATTACH_TYPE_DROPBOX="dropbox";
	public static final String ATTACH_TYPE_UNKNOW = "nuknow";
	
	/**
	 * Marker type strings distinct from the attachment types; getAttachType never returns them.
	 */
	public static final String DETAULT_TYPE_LOADING_MORE = "default_type_loading_more";
	public static final String DEFAULT_TYPE_NODATA = "default_type_nodata";
	
	private int viewCount;
	private int downLoadCount;

	/**
	 * Builds a new bean field by field; every value is taken from an opt getter of JSONUtil, so
	 * parsing relies on those getters for missing keys.
	 */
	public static MyAttachmentBean parserData(final JSONObject object) {
		final JSONUtil util = new JSONUtil(object);
		MyAttachmentBean mAttachment = new MyAttachmentBean();
		// CreatedAt is read as an int and widened to long for the field.
		mAttachment.setCreateAt(util.optInteger("CreatedAt"));
		mAttachment.setOriginalName(util.optString("OriginalName"));
		mAttachment.setUrl(util.optString("Url"));
		mAttachment.setMime(util.optString("MIME"));
		mAttachment.setShareUrl(util.optString("ShareUrl"));
		mAttachment.setShareId(util.optString("ShareId"));
		mAttachment.setDirectory(util.optString("Directory"));
		mAttachment.setCategory(util.optString("Category"));
		mAttachment.setFid(util.optString("Fid"));
		// FileSize is the only field given an explicit default, 0.
		mAttachment.setFileSize(util.optLong("FileSize",0L));
		mAttachment.setViewCount(util.optInteger("ViewCount"));
		mAttachment.setDownLoadCount(util.optInteger("DownloadCount"));
		return mAttachment;
	}
	
	public long getCreateAt() {
		return createAt;
	}
	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}
	public String getOriginalName() {
		return originalName;
	}
	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getMime() {
		return mime;
	}
	public void setMime(String mime) {
		this.mime = mime;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public String getShareId() {
		return shareId;
	}
	public void setShareId(String shareId) {
		this.shareId = shareId;
	}
	public String getDirectory() {
		return directory;
	}
	public void setDirectory(String directory) {
		this.directory = directory;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getFid() {
		return fid;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public long getFileSize() {
		return fileSize;
	}
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public int getDownLoadCount() {
		return downLoadCount;
	}

	public void setDownLoadCount(int downLoadCount) {
		this.downLoadCount = downLoadCount;
	}
	
	/**
	 * The suffix is everything after the last dot, matched case-insensitively: "Photo.JPG" gives
	 * image, "a.tar.gz" gives "gz" and so the unknown type.
	 */
	public static String getAttachType(final String url){
		// With no dot, lastIndexOf returns -1, so the suffix is the whole URL, e.g. "readme" falls
		// to unknown; a null url throws NullPointerException.
		final String subfix = url.substring(url.lastIndexOf(".")+1);
		if(subfix.equalsIgnoreCase("jpg") || subfix.equalsIgnoreCase("png")){
			return MyAttachmentBean.ATTACH_TYPE_IMAGE;
		}else if(subfix.equalsIgnoreCase("pdf")){
			return MyAttachmentBean.ATTACH_TYPE_PDF;
		}else if(subfix.equalsIgnoreCase("xml")){
			return MyAttachmentBean.ATTACH_TYPE_XML;
		}else if(subfix.equalsIgnoreCase("txt")){
			return MyAttachmentBean.ATTACH_TYPE_TXT;
		}else if(subfix.equalsIgnoreCase("rar") || subfix.equalsIgnoreCase("zip") || subfix.equalsIgnoreCase("7z")){
			return MyAttachmentBean.ATTACH_TYPE_ZIP;
		}else if(subfix.equalsIgnoreCase("doc")){
			return MyAttachmentBean.ATTACH_TYPE_DOC;
		}else{
			return MyAttachmentBean.ATTACH_TYPE_UNKNOW;
		}
	}
}
