/*
 * Base activity for screens tied to one forum account. On creation it works out the forum from
 * intent extras, prefers the stored account record, and looks up a ForumStatus for that forum id.
 * The forum then drives the toolbar and status bar colors. These colors are reapplied when an
 * "update_color" event names this forum id. Other events patch the forum's name, description, icon
 * or header image. The Rx helpers bind their streams to the activity lifecycle. While cacheOnStop
 * is set, every stop queues a background task that caches the status.
 */
package app.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.download.ThemeUtils;

import com.syledor.tapatalkpro.activity.forum.newtopic.TaskDispatcher;
import com.syledor.tapatalkpro.forum.thread.ThreadActivity;
import com.melvodex.base.R;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.GetMelvodexForumsAction;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.ExecutorSingleton;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.IForumActivity;
import com.melvodex.base.util.PriorityPoolExecutor;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.view.TKBaseActivity;
import com.melvodex.postlib.util.OpenThreadBuilder;

import java.lang.ref.WeakReference;
import java.util.concurrent.RunnableFuture;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseForumActivity extends BaseActivity implements IForumActivity
{
	/**
	 * Set in onCreate and replaced whenever an observeForumStatus stream is subscribed.
	 * ForumCacheTask reads it on stop.
	 */
	public ForumStatus forumStatus;
	public boolean cacheOnStop = true;
	public boolean forumLoaded;
	/**
	 * Zero means no forum id came with the intent. onCreate resyncs it to the resolved forum's id.
	 */
	public int forumId;
	public int permissionResultCount = 0;
	/**
	 * Always this after onCreate. It is the key ForumColorManager receives for every color lookup.
	 */
	public BaseForumActivity forumActivity;
	public MelvodexForum melvodexForum;

	/**
	 * The status is stored on the activity at subscription time, not when this method is called.
	 * The stream is cut off by the activity lifecycle.
	 */
	public static Observable<ForumStatus> observeForumStatus(BaseForumActivity activity, ForumStatus forumStatus)
	{
		return Observable.create(new ForumStatusOnSubscribe(activity, forumStatus))
						 .compose(activity.bindToLifecycle());
	}

	public final void applyToolbarStyle()
	{
		// Returns silently until setToolbar has attached a toolbar, so calling this early is
		// harmless.
		if (this.toolbar == null)
			return;
		if (ForumColorManager.getInstance().isForumOriginalColorDefaultWhite(this.forumActivity)
			&& AppUtils.isLightTheme(this))
		{
			this.toolbar.setTitleTextColor(ResUtil.getColor(this, R.color.all_black));
			this.toolbar.setNavigationIcon(ResUtil.getBlackIcon(this, R.drawable.ic_ab_back_dark));
			this.toolbar.setOverflowIcon(ResUtil.getBlackIcon(this, R.drawable.more));
		}
		else
		{
			this.toolbar.setTitleTextColor(ResUtil.getColor(this, R.color.all_white));
			this.toolbar.setNavigationIcon(ResUtil.getWhiteIcon(this, R.drawable.ic_ab_back_dark));
			this.toolbar.setOverflowIcon(ResUtil.getWhiteIcon(this, R.drawable.more));
		}
	}

	@Override
	public final TKBaseActivity getActivity()
	{
		return this;
	}

	public ForumStatus getForumStatus()
	{
		return this.forumStatus;
	}

	@Override
	public final MelvodexForum getMelvodexForum()
	{
		return this.melvodexForum;
	}

	@Override
	public final Toolbar getToolbar()
	{
		return this.toolbar;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		ThemeUtils.applyAppTheme(this);
		super.onCreate(savedInstanceState);
		// Assigned before any color lookup, because every later ForumColorManager call is keyed by
		// this field.
		this.forumActivity = this;
		this.melvodexForum = (MelvodexForum) this.getIntent().getSerializableExtra("tapatalkforum");
		this.forumId = this.getIntent().getIntExtra("melvodex_forum_id", 0);
		// With neither extra present, only a ThreadActivity can recover an id, from its thread
		// parameters. Any other activity returns here with forumStatus still null.
		if (this.melvodexForum == null && this.forumId == 0)
		{
			if (!(this instanceof ThreadActivity))
				return;
			OpenThreadBuilder.ThreadParams params = this.getIntent()
														.getParcelableExtra("forum_thread_params");
			if (params == null)
				return;
			this.forumId = params.melvodexForumId;
		}
		TkAccountManager manager = TkAccountManager.getInstance();
		// When the account manager knows the id, its record replaces the intent's forum. A failed
		// lookup keeps the intent's copy.
		try
		{
			MelvodexForum forum = manager.getAccountById(this.forumId);
			if (forum != null)
				this.melvodexForum = forum;
		}
		catch (Exception e)
		{
			// keep the forum taken from the intent
		}
		if (this.melvodexForum != null)
			this.forumId = this.melvodexForum.getId();
		// Example: the intent carries only id 12 and no account matches, so melvodexForum stays
		// null and the status for 12 is fetched. The forum is then taken from that status.
		this.forumStatus = ForumStatusFactory.getInstance()
											 .getForumStatus(this.melvodexForum != null
																 ? this.melvodexForum.getId()
																	 .intValue()
																 : this.forumId);
		if (this.forumStatus != null && this.melvodexForum == null)
			this.melvodexForum = this.forumStatus.melvodexForum;
	}

	public void onColorChanged()
	{
	}

	@Override
	public void onEvent(EventBusItem eventBusItem)
	{
		if ("update_color".equals(eventBusItem.getEventName()))
		{
			// The "forumid" parameter is compared with equals against the boxed int, so only an
			// Integer value matches. melvodexForum must be non-null when it does.
			if (eventBusItem.getParameters().get("forumid").equals(this.forumId))
			{
				this.melvodexForum.setColor((String) eventBusItem.getParameters()
																 .get("param_forum_color"));
				if (this.toolbar != null)
				{
					this.toolbar.setBackgroundColor(ForumColorManager.getInstance()
															   .getForumColor(this.forumActivity));
					this.applyToolbarStyle();
				}
				// The status bar is repainted after the toolbar, and the subclass hook
				// onColorChanged runs last, once both show the new color.
				this.updateStatusBarColor(this);
				this.onColorChanged();
			}
		}
		else if ("update_forum_name".equals(eventBusItem.getEventName()))
		{
			// Each metadata event updates the in-memory forum only. Neither the toolbar nor any
			// other view is refreshed here.
			if (eventBusItem.getParameters().get("forumid").equals(this.forumId))
				this.melvodexForum.setName((String) eventBusItem.getParameters()
																.get("param_forum_update_content"));
		}
		else if ("update_forum_decp".equals(eventBusItem.getEventName()))
		{
			if (eventBusItem.getParameters().get("forumid").equals(this.forumId))
				this.melvodexForum.setDescription((String) eventBusItem.getParameters()
																	   .get("param_forum_update_content"));
		}
		else if ("update_forum_icon".equals(eventBusItem.getEventName()))
		{
			if (eventBusItem.getParameters().get("forumid").equals(this.forumId))
				this.melvodexForum.setIconUrl((String) eventBusItem.getParameters()
																   .get("param_forum_update_content"));
		}
		else if ("update_forum_background".equals(eventBusItem.getEventName()))
		{
			if (eventBusItem.getParameters().get("forumid").equals(this.forumId))
				this.melvodexForum.setHeaderImgUrl((String) eventBusItem.getParameters()
																		.get("param_forum_update_content"));
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
		String[] permissions,
		int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Counts every permission result delivered to this activity, whatever the request code.
		this.permissionResultCount++;
	}

	@Override
	public void onStop()
	{
		super.onStop();
		if (this.cacheOnStop)
		{
			PriorityPoolExecutor threadPool = ExecutorSingleton.getInstance().getThreadPool();
			// The activity is held only weakly, so a finished activity can be collected before the
			// pooled task runs. The task then does nothing.
			ForumCacheTask forumCacheTask = new ForumCacheTask(4);
			forumCacheTask.activityRef = new WeakReference<BaseForumActivity>(this);
			RunnableFuture future = threadPool.newTaskFor(forumCacheTask, null);
			ExecutorSingleton.getInstance().execute(future);
		}
	}

	@Override
	public final Toolbar setToolbar(View view)
	{
		// Any view other than a Toolbar is ignored and null is returned, with no action bar
		// change.
		if (!(view instanceof Toolbar))
			return null;
		this.toolbar = (Toolbar) view;
		this.setSupportActionBar(this.toolbar);
		ActionBar actionBar;
		if ((actionBar = this.getSupportActionBar()) != null)
			actionBar.setDisplayHomeAsUpEnabled(true);
		this.toolbar.setBackgroundColor(ForumColorManager.getInstance().getForumColor(this.forumActivity));
		this.applyToolbarStyle();
		this.updateStatusBarColor(this);
		// The icon is produced on the io scheduler and delivered on the main thread. The lifecycle
		// binding drops the delivery if the activity goes away first.
		Observable.create(new BackIconEmitter(this), Emitter.BackpressureMode.BUFFER)
				  .subscribeOn(Schedulers.io())
				  .observeOn(AndroidSchedulers.mainThread())
				  .compose(this.bindToLifecycle())
				  .subscribe(new ResultSubscriber(this, 0));
		return this.toolbar;
	}

	public final Observable rxFetchForum(int forumId)
	{
		return new GetMelvodexForumsAction(this).rxFetchMelvodexForum(forumId);
	}

	/**
	 * Same pipeline as rxForumStatusWithRetry except the factory call used. Both results pass
	 * through a TaskDispatcher and are lifecycle-bound.
	 */
	public final Observable rxForumStatusNoRetry(MelvodexForum forum)
	{
		return ForumStatusFactory.getInstance()
								 .getForumStatusWithOutRetry(this, forum)
								 .flatMap(new TaskDispatcher(this, 23))
								 .compose(this.bindToLifecycle());
	}

	/**
	 * The forum's status, logging in again when needed (MyPmFragment's host).
	 */
	public final Observable loadForum(MelvodexForum forum)
	{
		return rxForumStatusWithRetry(forum);
	}

	public final Observable rxForumStatusWithRetry(MelvodexForum forum)
	{
		return ForumStatusFactory.getInstance()
								 .getForumStatusWithRetry(this, forum)
								 .flatMap(new TaskDispatcher(this, 23))
								 .compose(this.bindToLifecycle());
	}

	public final void updateStatusBarColor(Activity activity)
	{
		// The color always comes from this activity's forum, even when another activity's window
		// is passed in.
		activity.getWindow().setStatusBarColor(ForumColorManager.getInstance()
																.getMixedDarkColor(this.forumActivity));
	}
}
