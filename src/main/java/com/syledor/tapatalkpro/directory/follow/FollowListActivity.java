/*
 * Hosts a FollowListFragment in the content frame and passes the launching intent's extras to it
 * as arguments. The activity forwards results to the fragment. When the user presses back, the
 * activity sets RESULT_OK with the intent the fragment builds, so the caller receives the
 * fragment's outcome.
 */
package com.syledor.tapatalkpro.directory.follow;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import follow.FollowListFragment;

import app.download.ThemeUtils;

import app.base.BaseActivity;

import app.resources2.LayoutResources;
import app.resources2.ViewIds;

public class FollowListActivity extends BaseActivity {
	public static final int DEFAULT_FLAG = 0;
	public FollowListFragment listFragment;
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The fragment sees the result before the base class handles it.
		if (listFragment != null) listFragment.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onBackPressed() {
		if (listFragment != null) {
			// Must run before super.onBackPressed(), which finishes the activity; once it has
			// finished, the result can no longer be set.
			setResult(RESULT_OK, listFragment.buildResultIntent());
		}
		super.onBackPressed();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate and setContentView, so the inflated layout
		// and toolbar use it.
		ThemeUtils.applyAppTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.content_frame);
		setToolbar(findViewById(ViewIds.toolbar));
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
		}

        listFragment = new FollowListFragment();
		listFragment.setArguments(getIntent().getExtras());
		FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        // If a fragment already occupies the frame, for example one restored by the system, it is
        // replaced so that only the new instance remains.
        if (getSupportFragmentManager().findFragmentById(ViewIds.content_frame) == null){
			ft.add(ViewIds.content_frame, listFragment, String.valueOf(listFragment.hashCode()));
        } else {
			ft.replace(ViewIds.content_frame, listFragment, String.valueOf(listFragment.hashCode()));
        }
        // Commits even after the state has been saved; in that case the transaction may be lost
        // when the state is restored.
        ft.commitAllowingStateLoss();
		invalidateOptionsMenu();
	}
}
