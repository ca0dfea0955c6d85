/*
 * Background job queued by BaseForumActivity.onStop that caches the activity's forum status
 * through ForumCacheHelper. It does nothing when the activity has been collected, or when the
 * status or its forum is missing.
 */
package app.base;

import com.melvodex.base.forum.ForumCacheHelper;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.ImportantRunnable;

import java.lang.ref.WeakReference;

public final class ForumCacheTask extends ImportantRunnable
{
	public WeakReference<BaseForumActivity> activityRef;

	public ForumCacheTask(int cmpType)
	{
		// The value is handed to ImportantRunnable unchanged.
		super(cmpType);
	}

	@Override
	public final void run()
	{
		super.run();
		WeakReference<BaseForumActivity> ref = activityRef;
		if (ref != null && ref.get() != null)
		{
			ForumStatus forumStatus = ref.get().forumStatus;
			if (forumStatus != null && forumStatus.melvodexForum != null)
				ForumCacheHelper.cacheForumStatus(ref.get(), forumStatus);
		}
	}
}
