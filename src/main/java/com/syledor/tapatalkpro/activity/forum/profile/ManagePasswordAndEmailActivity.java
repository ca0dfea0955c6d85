/*
 * Opens one of three account pages for a forum. start packs the forum id and a mode into the
 * intent, and onCreate reads the mode back to choose the fragment it places in the content frame.
 */
package com.syledor.tapatalkpro.activity.forum.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.base.BaseForumActivity;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import profile.ChangePasswordFragment;
import profile.ForgetPasswordFragment;
import profile.UpdateEmailFragment;

/**
 * The forum account's own settings page: mode 0 changes the password, 1 updates the e-mail and
 * 2 resets the password. The fragments take the forum from this activity (BaseForumActivity).
 */
public class ManagePasswordAndEmailActivity extends BaseForumActivity
{
	public static void start(Activity activity, int forumId, int mode)
	{
		Intent intent = new Intent(activity, ManagePasswordAndEmailActivity.class);
		intent.putExtra("melvodex_forum_id", forumId);
		intent.putExtra("mode", mode);
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.content_frame);
		setToolbar(findViewById(ViewIds.toolbar));
		Fragment fragment;
		// A missing mode reads as 0, and any value other than 1 or 2 (say 5) also falls through to
		// the change-password page.
		switch (getIntent().getIntExtra("mode", 0))
		{
			case 1:
				fragment = new UpdateEmailFragment();
				break;
			case 2:
				fragment = new ForgetPasswordFragment();
				break;
			default:
				fragment = new ChangePasswordFragment();
				break;
		}
		// replace removes whatever fragment the frame already holds, so only the chosen page is
		// shown.
		getSupportFragmentManager().beginTransaction().replace(ViewIds.content_frame, fragment).commit();
	}
}
