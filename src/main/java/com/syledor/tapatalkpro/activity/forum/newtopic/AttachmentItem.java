package com.syledor.tapatalkpro.activity.forum.newtopic;

import android.net.Uri;

import com.melvodex.postlib.model.MyAttachmentBean;

/**
 * One row of the attachment strip: a picked file (uri, attachment bean) or a Giphy image (its
 * urls), with its upload state.
 */
public final class AttachmentItem
{
	public int key;
	public Uri uri;
	public MyAttachmentBean attachment;
	public String uploadAid;
	public String uploadUrl;
	public boolean uploadSucceeded;
	public int progress;
	public AttachmentAdapter.Status status;
	public boolean inline;
	public String giphyThumbnailUrl;
	public String giphyOriginalUrl;
	public String mimeType;
}
