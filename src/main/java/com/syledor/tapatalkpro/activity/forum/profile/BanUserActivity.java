/*
 * Builds the list of ban lengths from string resources and starts with the permanent box checked
 * and the length picker hidden. The ban button sends the username, the reason and a day count
 * through ThreadActions.banUser. CompoundCheckListener and BanExpirationClickListener receive this
 * activity, whose public fields hold the state ban() reads. The reply goes to ModerationActions,
 * with BanUserHolder as its target.
 */
package com.syledor.tapatalkpro.activity.forum.profile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melvodex.base.config.ForumConfig;
import com.melvodex.localization.R;
import com.melvodex.postlib.action.ThreadActions;

import app.base.BaseForumActivity;
import app.forum.request.ModerationActions;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import profile.BanExpirationClickListener;
import profile.BanUserHolder;
import profile.CompoundCheckListener;

/**
 * Bans the forum user named by "username": a reason, and either for good or for a chosen time
 * when the forum allows expiring bans. Returns RESULT_OK with "isBan" once the forum confirms.
 */
public class BanUserActivity extends BaseForumActivity
{
	/** Ban lengths offered, in days, in the order of expirationOptions. */
	private static final int[] EXPIRATION_DAYS = {1, 2, 3, 4, 5, 6, 7, 14, 21, 60, 90, 120, 150, 180, 730};

	public Activity activity;
	public Context context;
	public String username;
	public ForumConfig banConfig;
	/**
	 * Starts true to match the box checked in onCreate; while it is true, ban() sends 0 days
	 * whatever length is shown.
	 */
	public boolean permanentBan = true;
	public CheckBox permanentBanCheckBox;
	public View expirationLabel;
	public View expirationLayout;
	public TextView expirationText;
	public String[] expirationOptions;
	/**
	 * An index into both expirationOptions and EXPIRATION_DAYS, from 0 to 14. It defaults to 0, so
	 * the first length shown is one day.
	 */
	public int selectedExpiration;
	public EditText reasonInput;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.activity = this;
		this.context = this;
		setContentView(LayoutResources.banuser_layout);
		setToolbar(findViewById(ViewIds.toolbar));
		this.username = getIntent().getStringExtra("username");
		setTitle(this.username);
		// Read once here; ban() checks isBanExpires on it at each send.
		this.banConfig = this.forumStatus.getConfig();
		// Must keep the same length and order as EXPIRATION_DAYS. For example, index 7 is the
		// two-week label and 14 days.
		int[] names = {R.string.ban_user_expiration_one_day, R.string.ban_user_expiration_two_day,
			R.string.ban_user_expiration_three_day, R.string.ban_user_expiration_four_day,
			R.string.ban_user_expiration_five_day, R.string.ban_user_expiration_six_day,
			R.string.ban_user_expiration_seven_day, R.string.ban_user_expiration_two_week,
			R.string.ban_user_expiration_three_week, R.string.ban_user_expiration_two_month,
			R.string.ban_user_expiration_three_month, R.string.ban_user_expiration_four_month,
			R.string.ban_user_expiration_five_month, R.string.ban_user_expiration_six_month,
			R.string.ban_user_expiration_two_year};
		this.expirationOptions = new String[names.length];
		for (int i = 0; i < names.length; i++)
			this.expirationOptions[i] = getString(names[i]);

		this.reasonInput = findViewById(ViewIds.banuser_reason);
		this.permanentBanCheckBox = findViewById(ViewIds.checkbox);
		this.expirationLabel = findViewById(ViewIds.expiration_title);
		this.expirationLayout = findViewById(ViewIds.expiration);
		this.expirationText = findViewById(ViewIds.expiration_content);
		// Shows the label for the current index, which is one day at start.
		this.expirationText.setText(this.expirationOptions[this.selectedExpiration]);
		this.permanentBanCheckBox.setChecked(true);
		this.permanentBanCheckBox.setOnCheckedChangeListener(new CompoundCheckListener(this, 0));
		this.expirationLayout.setOnClickListener(new BanExpirationClickListener(this));
		// Hidden at start to match the checked permanent box.
		this.expirationLabel.setVisibility(View.GONE);
		this.expirationLayout.setVisibility(View.GONE);
		findViewById(ViewIds.ban_user).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ban();
			}
		});
	}

	/** Sends the ban; 0 days is a permanent ban. */
	public void ban()
	{
		// Example: with the box unchecked, expiring bans allowed and selectedExpiration 9, the
		// count is 60 days. If the forum does not allow expiring bans, the count is 0 even with
		// the box unchecked.
		int days = this.permanentBan || !this.banConfig.isBanExpires() ? 0 : EXPIRATION_DAYS[this.selectedExpiration];
		// ModerationActions kind 0 receives the reply, and BanUserHolder wraps this activity as
		// its target.
		ModerationActions callback = new ModerationActions(this, this.forumStatus, 0);
		callback.callbackTarget = new BanUserHolder(this);
		// The reason is sent as typed, untrimmed and possibly empty; nothing is checked before the
		// call.
		new ThreadActions(this.forumStatus, this).banUser(this.username, this.reasonInput.getText().toString(), days, callback);
	}
}
