/*
 * Emits a single back-arrow drawable for a forum activity and then completes, acting as the source
 * of an Observable. A black-tinted icon is chosen only when the forum's original color is the
 * default white and the app uses a light theme. Otherwise the icon is white-tinted. This matches
 * the toolbar styling in applyToolbarStyle.
 */
package app.base;

import android.graphics.drawable.Drawable;

import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.melvodex.base.R;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.ResUtil;

import rx.Emitter;
import rx.functions.Action1;

public final class BackIconEmitter implements Action1<Emitter<Drawable>>
{
	public final BaseForumActivity activity;

	public BackIconEmitter(BaseForumActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void call(Emitter<Drawable> emitter)
	{
		Drawable d;
		BaseForumActivity baseForumActivity = this.activity;
		// Either condition failing means a dark or colored toolbar, so the white icon is needed
		// for contrast.
		if (!ForumColorManager.getInstance().isForumOriginalColorDefaultWhite(baseForumActivity.forumActivity)
			|| !AppUtils.isLightTheme(baseForumActivity))
		{
			boolean forumst = baseForumActivity.forumActivity instanceof SlidingMenuActivity;
			d = ResUtil.getWhiteIcon(baseForumActivity, R.drawable.ic_ab_back_dark);
		}
		else
		{
			boolean forumst = baseForumActivity.forumActivity instanceof SlidingMenuActivity;
			d = ResUtil.getBlackIcon(baseForumActivity, R.drawable.ic_ab_back_dark);
		}
		emitter.onNext(d);
		emitter.onCompleted();
	}
}
