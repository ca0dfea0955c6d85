/*
 * Tab selection listener whose three callbacks do nothing, so selecting, unselecting or
 * reselecting a tab runs no extra code.
 */
package profile;

import com.google.android.material.tabs.TabLayout;

public final class EmptyTabSelectedListener implements TabLayout.OnTabSelectedListener
{
	@Override
	public final void onTabSelected(final TabLayout.Tab tabEvent)
	{
	}

	@Override
	public final void onTabUnselected(final TabLayout.Tab tabEvent)
	{
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
	}
}
