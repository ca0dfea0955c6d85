/*
 * Reads the forum id, user id and avatar URL from the intent, with 0 and null when they are
 * absent, and hands them to ForumImageTools. The default avatar serves as both placeholder and
 * error image, and a weak callback points back at this activity.
 */
package com.syledor.tapatalkpro.activity.forum.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.melvodex.base.R;
import com.melvodex.base.image.ForumImageTools;

import java.lang.ref.WeakReference;

import app.base.BaseActivity;
import app.callback.WeakCallbackListener;
import app.callbacks.ClickHandler;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

/**
 * A user's avatar full screen ("avatar_url", else the forum avatar of "userId" in
 * "melvodex_forum_id"). A tap closes it.
 */
public class AvatarPreviewActivity extends BaseActivity
{
	public int melvodexForumId;
	public View loadingView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.image_view_fullscreen_layout);
		this.melvodexForumId = getIntent().getIntExtra("melvodex_forum_id", 0);
		int userId = getIntent().getIntExtra("userId", 0);
		String url = getIntent().getStringExtra("avatar_url");
		this.loadingView = findViewById(ViewIds.loading);
		ImageView imageView = findViewById(ViewIds.image);
		// ClickHandler kind 18 receives this activity; taps on the image go through it.
		imageView.setOnClickListener(new ClickHandler(this, 18));
		WeakCallbackListener listener = new WeakCallbackListener();
		// Held only weakly, so a load that ends after the screen closes does not keep the activity
		// reachable.
		listener.setTargetRef(new WeakReference<Object>(this));
		ForumImageTools.displayAvatarImage(this.melvodexForumId, userId, url, R.drawable.default_avatar,
			R.drawable.default_avatar, imageView, listener);
	}
}
