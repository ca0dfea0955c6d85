package com.syledor.tapatalkpro.activity.directory.ics;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.syledor.tapatalkpro.link.LinkOpenPipeline;

import app.account.entry.IcsEntryInitAction;
import app.account.entry.RedirectSubscriber;
import app.base.BaseActivity;
import media.atom.HomeTabRouter;
import push.PushChannelManager;
import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Launcher. Creates the notification channels, runs the start-up work off the main thread, then
 * opens an incoming link, or the account home (onboarding when nobody is signed in).
 */
public class IcsEntryActivity extends BaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		PushChannelManager.INSTANCE.createChannels(this);
		Observable.create(new IcsEntryInitAction(this), Emitter.BackpressureMode.BUFFER)
				  .subscribeOn(Schedulers.io())
				  .subscribe(new Subscriber()
				  {
					  @Override
					  public void onCompleted()
					  {
					  }

					  @Override
					  public void onError(Throwable e)
					  {
					  }

					  @Override
					  public void onNext(Object o)
					  {
					  }
				  });
		Intent intent = getIntent();
		Uri data = intent.getData();
		if (Intent.ACTION_VIEW.equals(intent.getAction()) && data != null)
		{
			String url = data.toString();
			LinkOpenPipeline.create(this, url, null, true)
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new RedirectSubscriber(this, url));
			return;
		}
		// Page 1 with no particular tab: the account home when signed in, else onboarding; it
		// finishes this activity.
		new HomeTabRouter(this, null, 1, 1).navigate();
	}
}
