package com.syledor.tapatalkpro.activity.forum.newtopic;

import android.view.KeyEvent;
import android.view.View;

import com.melvodex.base.util.KeyBoardUtils;
import com.syledor.tapatalkpro.forum.search.GroupSelectMemberToMessageActivity;

/**
 * Enter or Search in the member search box closes the keyboard; the search itself follows the
 * typing.
 */
public final class NewTopicKeyListener implements View.OnKeyListener
{
	public final GroupSelectMemberToMessageActivity activity;
	public final int type;

	public NewTopicKeyListener(GroupSelectMemberToMessageActivity activity, int type)
	{
		this.activity = activity;
		this.type = type;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_SEARCH)
			return false;
		KeyBoardUtils.hideSoftKeyb(this.activity, this.activity.searchInput);
		return true;
	}
}
