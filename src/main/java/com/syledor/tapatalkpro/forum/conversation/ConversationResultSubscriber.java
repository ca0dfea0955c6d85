package com.syledor.tapatalkpro.forum.conversation;

import com.melvodex.base.model.UserBean;

import app.forum.search.FragmentRef;
import app.forum.search.ResultAdapter;
import rx.Subscriber;

/**
 * Shows the new follow state of the person at a row of the people search once the forum confirmed
 * it. Errors leave the row as it was.
 */
public final class ConversationResultSubscriber extends Subscriber<Boolean>
{
	public final FragmentRef fragmentRef;
	public final int position;
	public final int kind;

	public ConversationResultSubscriber(FragmentRef fragmentRef, int position, int kind)
	{
		this.fragmentRef = fragmentRef;
		this.position = position;
		this.kind = kind;
	}

	@Override
	public void onCompleted()
	{
	}

	@Override
	public void onError(Throwable e)
	{
	}

	@Override
	public void onNext(Boolean following)
	{
		ResultAdapter adapter = this.fragmentRef.fragment.adapter;
		if (adapter == null || this.position < 0 || this.position >= adapter.items.size())
			return;
		((UserBean) adapter.items.get(this.position)).setIsFollowing(following);
		adapter.notifyItemChanged(this.position);
	}
}
