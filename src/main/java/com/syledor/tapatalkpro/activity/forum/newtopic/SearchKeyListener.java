/*
 * Handles the Enter and Search keys for the search box. The activity is held through a soft
 * reference, so the listener alone does not keep it reachable.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import android.view.KeyEvent;
import android.view.View;

import com.melvodex.base.util.KeyBoardUtils;
import com.syledor.tapatalkpro.directory.search.TKSearchContainerActivity;

import java.lang.ref.SoftReference;

/**
 * Enter or Search in the search box of TKSearchContainerActivity runs the typed query and keeps it
 * in the search history.
 */
public final class SearchKeyListener implements View.OnKeyListener
{
	/**
	 * Set by the code that attaches the listener; if it is null or cleared, the key is consumed
	 * and no search runs.
	 */
	public SoftReference<TKSearchContainerActivity> activityReference;

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_SEARCH)
			return false;
		TKSearchContainerActivity activity = this.activityReference == null ? null : this.activityReference.get();
		// Returns true even here, so the edit box never handles these keys itself.
		if (activity == null || activity.isFinishing())
			return true;
		// Both DOWN and UP are consumed, but the search runs only on UP, so one press searches
		// once.
		if (event.getAction() == KeyEvent.ACTION_UP)
		{
			KeyBoardUtils.hideSoftKeyb(activity, activity.searchEditText);
			activity.performSearch(activity.searchEditText.getText().toString().trim());
			activity.saveSearchHistory();
		}
		return true;
	}
}
