package com.syledor.tapatalkpro.activity.forum.newtopic;

import android.view.KeyEvent;
import android.view.View;

import com.melvodex.base.util.KeyBoardUtils;
import com.syledor.tapatalkpro.settings.AllSubforumListActivity;

/**
 * Enter or Search in the subforum filter box closes the keyboard; the list filters as one types.
 */
public final class DispatchingKeyListener implements View.OnKeyListener
{
	public final AllSubforumListActivity activity;
	public final int type;

	public DispatchingKeyListener(AllSubforumListActivity activity, int type)
	{
		this.activity = activity;
		this.type = type;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_SEARCH)
			return false;
		KeyBoardUtils.hideSoftKeyb(this.activity, this.activity.searchEditText);
		return true;
	}
}
