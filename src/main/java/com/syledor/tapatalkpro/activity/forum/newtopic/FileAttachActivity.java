/*
 * Opened through startPreview, with the file's Uri as the intent data and the attachment bean as
 * an extra. onCreate fills the title, file name and size from the bean, and taps on the container
 * go to ClickDispatcher kind 14, which receives this activity.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.melvodex.base.util.StringUtil;
import com.melvodex.postlib.model.MyAttachmentBean;

import app.base.BaseActivity;
import app.feed.ClickDispatcher;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

/**
 * Shows a file attached to a post or message: its name and size; tapping it opens the file in
 * another app.
 */
public class FileAttachActivity extends BaseActivity
{
	public Uri fileUri;
	public MyAttachmentBean attachment;

	/**
	 * requestCode is passed through unchanged, so each caller picks the code its result comes back
	 * with.
	 */
	public static void startPreview(Activity activity, Uri fileUri, MyAttachmentBean attachment, int requestCode)
	{
		Intent intent = new Intent(activity, FileAttachActivity.class);
		intent.setData(fileUri);
		intent.putExtra("attachment", attachment);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.layout_file_attach_activity);
		setToolbar(findViewById(ViewIds.toolbar));
		this.fileUri = getIntent().getData();
		this.attachment = (MyAttachmentBean) getIntent().getSerializableExtra("attachment");
		// Without a bean the title, name and size stay empty, but the tap handler is still set.
		// The byte size is widened to float for formatSize.
		if (this.attachment != null)
		{
			setTitle(this.attachment.getOriginalName());
			((TextView) findViewById(ViewIds.attach_filename)).setText(this.attachment.getOriginalName());
			((TextView) findViewById(ViewIds.attach_filesize)).setText(StringUtil.formatSize((float) this.attachment.getFileSize()));
		}
		findViewById(ViewIds.attach_container).setOnClickListener(new ClickDispatcher(this, 14));
	}
}
