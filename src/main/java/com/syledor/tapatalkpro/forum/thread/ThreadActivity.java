package com.syledor.tapatalkpro.forum.thread;

import android.content.Intent;
import android.os.Bundle;

import app.base.BaseForumActivity;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.thread.ThreadFragment;

/**
 * Reads one thread. Hosts ThreadFragment, which takes its "forum_thread_params" (or topic extras)
 * from this activity's intent.
 */
public class ThreadActivity extends BaseForumActivity
{
	public ThreadFragment threadFragment;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.content_frame);
		setToolbar(findViewById(ViewIds.toolbar));
		this.threadFragment = (ThreadFragment) getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
		if (this.threadFragment == null)
		{
			this.threadFragment = new ThreadFragment();
			this.threadFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
									   .add(ViewIds.content_frame, this.threadFragment)
									   .commit();
		}
	}

	/**
	 * The thread's own screens (reply, edit, web login) are started from this activity; their
	 * results are the thread fragment's.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (this.threadFragment != null)
			this.threadFragment.onActivityResult(requestCode, resultCode, data);
	}

	/** The forum could not be loaded: nothing to show. */
	public void onLoadError()
	{
		finish();
	}
}
