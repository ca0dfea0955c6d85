/*
 * Serves the profile pager's pages from a list owned by ProfileTabsFragment, reading it by index
 * without changing it, and names each page by its class using the host's resources.
 */
package profile;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melvodex.localization.R;

import java.util.ArrayList;

public final class ProfilePagerAdapter extends FragmentStatePagerAdapter
{
	public final ArrayList fragments;
	public final ProfileTabsFragment host;

	public ProfilePagerAdapter(ProfileTabsFragment paramProfileTabsFragment, FragmentManager paramFragmentManager, ArrayList paramArrayList)
	{
		super(paramFragmentManager);
		fragments = paramArrayList;
		host = paramProfileTabsFragment;
	}

	@Override
	public final Fragment getItem(int paramInt)
	{
		// With a null list getCount is 0, so the pager has no positions to request.
		if (fragments != null)
			return (Fragment)fragments.get(paramInt);

		return null;
	}

	@Override
	public final int getCount()
	{
		if (fragments != null)
			return fragments.size();

		return 0;
	}

	@Override
	public final CharSequence getPageTitle(int paramInt)
	{
		if ((fragments.get(paramInt) instanceof UserTopicsFragment))
			return host.getResources().getString(R.string.ics_slidingmenu_profiles).toUpperCase();

		if ((fragments.get(paramInt) instanceof UserRepliesFragment))
			return host.getResources().getString(R.string.profiles_replies).toUpperCase();

		// Any other page class gets the base title, which is null.
		return super.getPageTitle(paramInt);
	}
}
