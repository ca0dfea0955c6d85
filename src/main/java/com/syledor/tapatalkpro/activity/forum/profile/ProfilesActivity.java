package com.syledor.tapatalkpro.activity.forum.profile;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.melvodex.base.config.IntentExtra;
import com.melvodex.base.util.OpenForumProfileBuilder;

import java.util.Stack;

import app.base.BaseForumActivity;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import profile.ProfileFragment;

/**
 * A forum user's profile. Hosts ProfileFragment with this intent's extras as its arguments
 * (melvodex_forum_id, username, userId, avatar_url, melvodex_userId, is_approved; the user of the
 * "forum_profile" params as username, userId and avatar_url); the profile
 * opens further pages (edit, lists) with showFragment, and Back returns through them.
 */
public class ProfilesActivity extends BaseForumActivity
{
	public final Stack fragmentStack = new Stack();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.content_frame);
		setToolbar(findViewById(ViewIds.toolbar));
		ProfileFragment fragment = new ProfileFragment();
		Bundle arguments = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
		// OpenForumProfileBuilder hands the user on in one "forum_profile" extra; the profile reads it by name.
		OpenForumProfileBuilder.ProfileParams params = (OpenForumProfileBuilder.ProfileParams) arguments.getSerializable(IntentExtra.FORUM_PROFILE);
		if (params != null)
		{
			arguments.putString("username", params.userName);
			arguments.putString("userId", params.userId);
			arguments.putString("avatar_url", params.userIconUrl);
		}
		fragment.setArguments(arguments);
		showFragment(fragment);
	}

	/** Shows the page, pushing it unless it is already the top one. */
	public void showFragment(Fragment fragment)
	{
		if (this.fragmentStack.isEmpty() || this.fragmentStack.peek() != fragment)
			this.fragmentStack.push(fragment);
		prepareToolbar();
		getSupportFragmentManager().beginTransaction().replace(ViewIds.content_frame, fragment).commit();
	}

	@Override
	public void onBackPressed()
	{
		if (this.fragmentStack.size() > 1)
		{
			this.fragmentStack.pop();
			showFragment((Fragment) this.fragmentStack.peek());
			return;
		}
		super.onBackPressed();
	}
}
