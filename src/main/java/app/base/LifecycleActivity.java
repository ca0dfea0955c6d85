package app.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.trello.rxlifecycle.android.ActivityEvent;

import rx.subjects.BehaviorSubject;

/**
 * Publishes each activity lifecycle event to a BehaviorSubject, which replays the latest event to
 * new subscribers for lifecycle binding. Create, start and resume are sent after the super call.
 * Pause, stop and destroy are sent before it, so bound streams end while the activity is still
 * intact. Every callback but onCreate is final.
 */
public abstract class LifecycleActivity extends AppCompatActivity
{
	public final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.lifecycleSubject.onNext(ActivityEvent.CREATE);
	}

	@Override
	public final void onDestroy()
	{
		this.lifecycleSubject.onNext(ActivityEvent.DESTROY);
		super.onDestroy();
	}

	@Override
	public final void onPause()
	{
		this.lifecycleSubject.onNext(ActivityEvent.PAUSE);
		super.onPause();
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		this.lifecycleSubject.onNext(ActivityEvent.RESUME);
	}

	@Override
	public final void onStart()
	{
		super.onStart();
		this.lifecycleSubject.onNext(ActivityEvent.START);
	}

	@Override
	public final void onStop()
	{
		this.lifecycleSubject.onNext(ActivityEvent.STOP);
		super.onStop();
	}
}
