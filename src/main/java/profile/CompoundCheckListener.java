/*
 * Reacts to a compound button's checked change, with the constructor's type deciding what target
 * must be and what changes. Type 0 drives a BanUserActivity's permanent-ban state and expiration
 * views, type 1 switches an EditText between visible and masked password input, type 2 writes to a
 * CustomizationTabBean, and any other type sets mergeEnabled on a MergeTopicSettingActivity.
 */
package profile;

import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.syledor.tapatalkpro.activity.forum.profile.BanUserActivity;
import com.syledor.tapatalkpro.forum.moderator.MergeTopicSettingActivity;
import com.melvodex.base.forum.tab.CustomizationTabBean;

public final class CompoundCheckListener implements CompoundButton.OnCheckedChangeListener
{
	public final int type;
	public final Object target;

	/**
	 * target must be of the class its type expects, or the cast in onCheckedChanged throws
	 * ClassCastException.
	 */
	public CompoundCheckListener(Object object, int type)
	{
		this.type = type;
		this.target = object;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean booleanFlag)
	{
		switch (type)
		{
			default:
				((MergeTopicSettingActivity)target).mergeEnabled = booleanFlag;
				return;
			case 0:
				BanUserActivity activity = (BanUserActivity) target;
				if (booleanFlag)
				{
					activity.permanentBan = true;
					activity.permanentBanCheckBox.setChecked(true);
					activity.expirationLabel.setVisibility(View.GONE);
					activity.expirationLayout.setVisibility(View.GONE);
				} else
				{
					activity.permanentBan = false;
					activity.permanentBanCheckBox.setChecked(false);
					// Unchecking shows the expiration views again only when the ban config allows
					// expiry.
					if (activity.banConfig.isBanExpires())
					{
						activity.expirationLabel.setVisibility(View.VISIBLE);
						activity.expirationLayout.setVisibility(View.VISIBLE);
					}
				}
				return;
			case 1:
				EditText editText = (EditText)target;
				// Toggle between visible and hidden password input
				if (booleanFlag)
				{
					editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
				else
				{
					editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				return;
			case 2:
				// Only a user press updates the bean; a change made in code with setChecked is
				// ignored.
				if (compoundButton.isPressed())
				{
					((CustomizationTabBean) target).setIsShowByLocal(booleanFlag);
				}
		}
	}
}
