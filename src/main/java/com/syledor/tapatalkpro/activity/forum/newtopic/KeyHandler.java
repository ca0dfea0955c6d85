package com.syledor.tapatalkpro.activity.forum.newtopic;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import onboarding2.EmailLoginFragment;
import onboarding2.EmailSignUpFragment;

/**
 * Enter in the e-mail field of the sign-in (kind 3) or sign-up (kind 4) form moves on to the
 * password; Enter in the password presses the form's button when it is enabled.
 */
public final class KeyHandler implements View.OnKeyListener
{
	public final Object fragment;
	public final int kind;

	public KeyHandler(Object fragment, int kind)
	{
		this.fragment = fragment;
		this.kind = kind;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_UP)
			return false;
		EditText usernameEdit;
		EditText passwordEdit;
		Button beginButton;
		if (this.kind == 3)
		{
			EmailLoginFragment login = (EmailLoginFragment) this.fragment;
			usernameEdit = login.usernameEdit;
			passwordEdit = login.passwordEdit;
			beginButton = login.beginButton;
		}
		else
		{
			EmailSignUpFragment signUp = (EmailSignUpFragment) this.fragment;
			usernameEdit = signUp.usernameEdit;
			passwordEdit = signUp.passwordEdit;
			beginButton = signUp.beginButton;
		}
		if (v == usernameEdit)
		{
			passwordEdit.requestFocus();
			return true;
		}
		if (v == passwordEdit && beginButton.isEnabled())
		{
			beginButton.performClick();
			return true;
		}
		return false;
	}
}
