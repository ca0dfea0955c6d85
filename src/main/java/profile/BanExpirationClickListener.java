/*
 * Opens a single-choice dialog of the activity's expirationOptions with selectedExpiration
 * pre-checked.
 */
package profile;

import android.app.AlertDialog;
import android.view.View;

import com.syledor.tapatalkpro.activity.forum.profile.BanUserActivity;
import com.melvodex.localization.R;

public final class BanExpirationClickListener implements View.OnClickListener
{
	public final BanUserActivity activity;

	public BanExpirationClickListener(BanUserActivity paramBanUserActivity)
	{
		this.activity = paramBanUserActivity;
	}

	@Override
	public final void onClick(View paramView)
	{
		// Item taps go to a mode-1 BanDialogClickListener, which only stores the index; the
		// positive button's mode-0 listener then shows that option's label, and cancel closes with
		// no listener, leaving the stored index as the last tap set it.
		new AlertDialog.Builder(this.activity.context).setTitle(this.activity.context.getResources().getString(R.string.ban_user_ban_expiration)).setSingleChoiceItems(this.activity.expirationOptions, this.activity.selectedExpiration, new BanDialogClickListener(this, 1)).setPositiveButton(this.activity.context.getResources().getString(R.string.dlg_positive_button), new BanDialogClickListener(this, 0)).setNegativeButton(this.activity.context.getResources().getString(R.string.cancel), null).show();
	}
}
