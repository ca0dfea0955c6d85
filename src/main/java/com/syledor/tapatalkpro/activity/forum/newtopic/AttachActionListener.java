package com.syledor.tapatalkpro.activity.forum.newtopic;

import android.net.Uri;

import com.melvodex.postlib.model.MyAttachmentBean;
import com.syledor.tapatalkpro.photo_selector.bean.Image;

/**
 * What the attachment strip of a compose screen reports: a file or an image row tapped (with its
 * share text, whether its upload is done, whether it is inline), the add row tapped, a row removed.
 */
public interface AttachActionListener
{
	void onFileAttached(Uri file, MyAttachmentBean attachment, String statsUrl, boolean inline, boolean preview);

	void onImageAttached(Image image, String statsUrl, boolean inline, boolean preview);

	void onPickFile();

	void onAttachmentRemoved(int index, String attachmentId, String url);
}
