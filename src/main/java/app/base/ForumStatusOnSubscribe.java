/*
 * On every subscription this stores the given status on the activity, then emits it once and
 * completes. Repeated subscriptions redo the assignment.
 */
package app.base;

import com.melvodex.base.forum.ForumStatus;

import rx.Observable;
import rx.Subscriber;

public final class ForumStatusOnSubscribe implements Observable.OnSubscribe<ForumStatus>
{
	public final BaseForumActivity activity;

	public final ForumStatus forumStatus;

	public ForumStatusOnSubscribe(BaseForumActivity activity, ForumStatus forumStatus)
	{
		this.activity = activity;
		this.forumStatus = forumStatus;
	}

	@Override
	public void call(Subscriber<? super ForumStatus> subscriber)
	{
		this.activity.forumStatus = this.forumStatus;
		subscriber.onNext(this.forumStatus);
		subscriber.onCompleted();
	}
}
