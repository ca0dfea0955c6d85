/*
 * Holds one BanUserActivity reference, set in the constructor; it has no behavior of its own.
 */
package profile;

import com.syledor.tapatalkpro.activity.forum.profile.BanUserActivity;

public final class BanUserHolder
{
	public final BanUserActivity activity;

	public BanUserHolder(BanUserActivity paramBanUserActivity)
	{
		this.activity = paramBanUserActivity;
	}
}
