/*
 * Subscriber that puts each received drawable on the activity's toolbar as the navigation icon and
 * sets the title text to white. Completion and errors are ignored. The activity's toolbar must be
 * non-null whenever onNext runs.
 */
package app.base;

import android.graphics.drawable.Drawable;

import com.melvodex.base.R;
import com.melvodex.base.util.ResUtil;

import rx.Subscriber;

public final class ToolbarIconSubscriber extends Subscriber<Drawable>
{
	public final BaseActivity activity;

	public ToolbarIconSubscriber(BaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCompleted()
	{
	}

	@Override
	public final void onError(Throwable throwable)
	{
	}

	@Override
	public final void onNext(Drawable drawable)
	{
		BaseActivity baseActivity = this.activity;
		baseActivity.toolbar.setTitleTextColor(ResUtil.getColor(baseActivity, R.color.all_white));
		baseActivity.toolbar.setNavigationIcon(drawable);
	}
}
