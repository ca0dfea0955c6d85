package com.syledor.tapatalkpro.activity.forum.profile;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.Stack;

import app.base.BaseForumActivity;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import profile.ProfileFragment;

/**
 * A forum user's profile. Hosts ProfileFragment with this intent's extras as its arguments
 * (melvodex_forum_id, username, userId, avatar_url, melvodex_userId, is_approved); the profile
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
		fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras()));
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
