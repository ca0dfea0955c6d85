/*
 * Defers loadData until the fragment is both visible and its activity is created, and runs it at
 * most once per instance. Only visibility changes call tryLoad, so becoming created after becoming
 * visible waits for the next visibility hint.
 */
package app.base;

import android.os.Bundle;

public abstract class LazyLoadFragment extends BaseListFragment
{
	public boolean visible, created, loaded;

	public final void tryLoad()
	{
		if (this.visible && this.created && !this.loaded)
		{
			this.loadData();
			this.loaded = true;
		}
	}

	public abstract void loadData();

	@Override
	public void onActivityCreated(Bundle bundle)
	{
		super.onActivityCreated(bundle);
		this.created = true;
	}

	@Override
	public final void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		this.visible = isVisibleToUser;
		this.tryLoad();
	}
}
