package profile;

import tabs.TabEvent;
import tabs.TabListener;

/**
 * Ignores selection changes; the profile tabs register it after setupWithViewPager.
 */
public final class EmptyTabSelectedListener implements TabListener
{
	@Override
	public final void onTabSelected(final TabEvent tabEvent)
	{
	}

	@Override
	public final void onTabUnselected(final TabEvent tabEvent)
	{
	}
}
