package app.base;

import android.os.Bundle;

import app.account.entry.BaseTabFragment;

/**
 * Lazy-loading tab fragment that also records its host activity. loadData runs at most once, the
 * first time a visibility hint arrives while both visible and created are set. Being created alone
 * never triggers tryLoad.
 */
public abstract class LazyLoadSupportFragment extends BaseTabFragment
{
	public BaseActivity host;

	public boolean created;

	public boolean visible;

	public boolean loaded;

	public final void tryLoad()
	{
		if (visible && created && !loaded)
		{
			loadData();
			loaded = true;
		}
	}

	public abstract void loadData();

	@Override
	public void onActivityCreated(Bundle bundle)
	{
		super.onActivityCreated(bundle);
		this.host = (BaseActivity) this.getActivity();
		this.created = true;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		this.visible = isVisibleToUser;
		this.tryLoad();
	}
}
