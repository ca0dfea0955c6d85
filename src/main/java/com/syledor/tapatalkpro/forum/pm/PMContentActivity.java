/*
 * Shows a single private message inside a fragment. start packs the message, its position and the
 * forum id into the intent. onCreate copies those extras into the fragment's arguments. On back,
 * the home router gets the first chance to handle the press.
 */
package com.syledor.tapatalkpro.forum.pm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.bean.PrivateMessage;

import app.base.BaseForumActivity;
import media.atom.HomeTabRouter;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import pm.MyPmFragment;

/**
 * Reads one private message. Hosts MyPmFragment, which gets this intent's extras
 * ("PrivateMessage", "melvodex_forum_id", "position") as its arguments.
 */
public class PMContentActivity extends BaseForumActivity
{
	public static void start(Activity activity, PrivateMessage message, int position, MelvodexForum forum)
	{
		Intent intent = new Intent(activity, PMContentActivity.class);
		intent.putExtra("PrivateMessage", message);
		intent.putExtra("position", position);
		intent.putExtra("melvodex_forum_id", forum.getId());
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.content_frame);
		setToolbar(findViewById(ViewIds.toolbar));
		// After a recreation the fragment manager restores the fragment, so adding another here
		// would stack a second copy.
		if (savedInstanceState != null)
			return;
		MyPmFragment fragment = new MyPmFragment();
		// The extras are copied into a new bundle. With no extras the fragment gets an empty
		// bundle rather than null.
		fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras()));
		getSupportFragmentManager().beginTransaction().add(ViewIds.content_frame, fragment).commit();
	}

	/** Opened from a link or a notification ("intent_from", "intent_backto"): back leads home. */
	@Override
	public void onBackPressed()
	{
		// The default back action runs only when the router's navigate returns false.
		if (!new HomeTabRouter(this, this.melvodexForum, getIntent().getIntExtra("intent_from", 0),
			getIntent().getIntExtra("intent_backto", 0)).navigate())
			super.onBackPressed();
	}
}
