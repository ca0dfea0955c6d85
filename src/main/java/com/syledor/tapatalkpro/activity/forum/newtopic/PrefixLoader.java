package com.syledor.tapatalkpro.activity.forum.newtopic;

import com.melvodex.postlib.action.ThreadActions;
import com.melvodex.postlib.model.Topic;

import rx.Emitter;
import rx.functions.Action1;

/**
 * Emits the current prefix of the topic being edited, read from the forum ("" when it has none or
 * the thread cannot be read).
 */
public final class PrefixLoader implements Action1<Emitter<String>>
{
	public final PrefixFetchFunction function;

	public PrefixLoader(PrefixFetchFunction function)
	{
		this.function = function;
	}

	@Override
	public void call(final Emitter<String> emitter)
	{
		EditTitlePrefixActivity activity = this.function.activity;
		new ThreadActions(activity.forumStatus, activity).getThread(activity.topic.getId(), 0, 0,
			new ThreadActions.GetThreadCallback()
			{
				@Override
				public void onSuccess(Topic topic, String method)
				{
					emitter.onNext(topic == null || topic.getPrefix() == null ? "" : topic.getPrefix());
					emitter.onCompleted();
				}

				@Override
				public void onFailed(boolean isNeedLogin, String errorMessage, String method)
				{
					emitter.onNext("");
					emitter.onCompleted();
				}
			});
	}
}
