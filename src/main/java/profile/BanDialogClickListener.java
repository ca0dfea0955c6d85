/*
 * Handles clicks in the ban-expiration dialog for the owner's activity: any mode but 0 stores the
 * tapped item index in selectedExpiration, and mode 0, the positive button, copies the stored
 * choice's label into expirationText.
 */
package profile;

import android.content.DialogInterface;

import com.syledor.tapatalkpro.activity.forum.profile.BanUserActivity;

public final class BanDialogClickListener implements DialogInterface.OnClickListener
{
	public final int which;
	public final BanExpirationClickListener owner;

	public BanDialogClickListener(BanExpirationClickListener paramOwner, int paramInt)
	{
		this.which = paramInt;
		this.owner = paramOwner;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		switch (which)
		{
			default:
				owner.activity.selectedExpiration = paramInt;
				return;
			case 0:
		}

		BanUserActivity localBanUserActivity = owner.activity;
		localBanUserActivity.expirationText.setText(localBanUserActivity.expirationOptions[owner.activity.selectedExpiration]);
	}
}
