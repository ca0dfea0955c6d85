package com.syledor.tapatalkpro.forum.conversation;

import android.os.Bundle;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.activity.forum.newtopic.MultiRoleCallback;

import app.base.BaseForumActivity;
import media.atom.HomeTabRouter;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Reads and answers one conversation. Hosts ConversationFragment with this intent's extras
 * ("conversation" from a notification, or "conv_id" from a link, and "melvodex_forum_id"). A
 * forum known only by its id is fetched and signed in to first.
 */
public class TkConversationActivity extends BaseForumActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.content_frame);
		setToolbar(findViewById(ViewIds.toolbar));
		if (savedInstanceState != null)
			return;
		if (this.forumStatus != null)
		{
			showConversation();
			return;
		}
		rxFetchForum(this.forumId).flatMap(new MultiRoleCallback(this, 1))
								  .observeOn(AndroidSchedulers.mainThread())
								  .compose(bindToLifecycle())
								  .subscribe(new Subscriber()
								  {
									  @Override
									  public void onCompleted()
									  {
									  }

									  @Override
									  public void onError(Throwable e)
									  {
										  finish();
									  }

									  @Override
									  public void onNext(Object status)
									  {
										  forumStatus = (ForumStatus) status;
										  showConversation();
									  }
								  });
	}

	/** The forum of the conversation was fetched: its status next. */
	public Observable resolveForum(MelvodexForum forum)
	{
		this.melvodexForum = forum;
		return rxForumStatusWithRetry(forum);
	}

	public void showConversation()
	{
		ConversationFragment fragment = new ConversationFragment();
		fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras()));
		getSupportFragmentManager().beginTransaction().add(ViewIds.content_frame, fragment).commit();
	}

	/** Opened from a link or a notification ("intent_from", "intent_backto"): back leads home. */
	@Override
	public void onBackPressed()
	{
		if (!new HomeTabRouter(this, this.melvodexForum, getIntent().getIntExtra("intent_from", 0),
			getIntent().getIntExtra("intent_backto", 0)).navigate())
			super.onBackPressed();
	}
}
