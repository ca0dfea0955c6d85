/*
 * Lets a user create an account by email and password or, once the "login" preference is set,
 * change that password or sign out. onCreate picks one of three sibling layouts through initUI,
 * and register or changepasswordUI wire click listeners that check the fields and hand a GET URL
 * to the shared MelvodexJsonEngine while a progress dialog shows. The engine answers through
 * callBack, which tells replies apart by substrings of the echoed URL and writes account id,
 * token, username and password into the shared preferences. Signing out clears those preferences
 * and two cache files, and the confirming choice also deletes every favorite forum row.
 */
package com.syledor.tapatalkpro.activity.directory;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syledor.melvodexHD.R;
import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.syledor.tapatalkpro.adapter.CallBackInterface;
import com.syledor.tapatalkpro.adapter.directory.ImageManageAdapter;
import com.syledor.tapatalkpro.bean.ImageUploadData;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.sqlhelper.FavoriateSqlHelper;
import com.melvodex.base.cache.pref.Prefs;
import com.syledor.tapatalkpro.util.MelvodexJsonEngine;
import com.syledor.tapatalkpro.util.ThemeUtil;
import com.syledor.tapatalkpro.util.Util;
import com.syledor.tapatalkpro.view.TapaButton;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CallBackInterface so the engine built in onCreate can deliver replies to callBack;
 * isOpCancel always reports false and the other two interface methods do nothing.
 */
public class SignUpActivity extends Activity implements CallBackInterface {

	private SignUpActivity mActivity = null;

	private TapaButton registerButton = null;

	private LinearLayout change = null;
	private LinearLayout sign_out = null;

	private TapaButton changPasswordSignout = null;

	 public GridView imgManageGridview = null;
	private TapaButton signout = null;
	private EditText username = null;
	private EditText password = null;
	private EditText confirm_password = null;
	private EditText old_password = null;
	private EditText new_password = null;
	private EditText new_confirm_password = null;
	private TextView loginText = null;
	 public TextView imgManage_text = null;
	private TextView change_text = null;
	private TextView logout_text = null;
	public SharedPreferences prefs = null;

	public MelvodexJsonEngine engine = null;
	/**
	 * Set in onCreate and compiled by EmailFormat on each call.
	 */
	private String username_expression = null;
	/**
	 * Passed to Util.cleanForumCache on a confirmed sign-out; the same name is also passed
	 * literally to Util.cleanCache by both sign-out choices.
	 */
	private String cloudCachePath = "cloudaccount.cache";

	private ProgressDialog progress = null;

	private RelativeLayout changeLayout = null;
	/**
	 * Holds the outcome of the latest change-password reply so the finish check at the end of
	 * callBack can keep the activity open after a failed change.
	 */
	private boolean result_change = false;
	private RelativeLayout signoutLayout = null;
	private RelativeLayout registerLayout = null;
	private ImageView vipImageView = null;
	private String isVip = null;

	private ImageManageAdapter adapter = null;
	public ImageUploadData data = null;
	private View layout = null;
	public TextView img_total = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature and theme are applied before super.onCreate and setContentView,
		// because Android rejects requestWindowFeature once the content view exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ThemeUtil.setTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.melvodex_regist_layout);
		mActivity = this;

		username_expression = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";

		prefs = Prefs.get(mActivity);

		engine = new MelvodexJsonEngine(this);

		changeLayout = (RelativeLayout) findViewById(R.id.changepassword_layout);
		signoutLayout = (RelativeLayout) findViewById(R.id.signout_layout);
		registerLayout = (RelativeLayout) findViewById(R.id.regist_layout);
		vipImageView = (ImageView) findViewById(R.id.signup_vip);
		// If "vip" was never stored, or was removed by sign-out, the badge keeps the visibility
		// the layout gives it.
		if (prefs.contains("vip")) {

			isVip = prefs.getString("vip", null);
			// Only the exact string "1" shows the badge; any other stored value hides it.
			if (isVip != null && isVip.equals("1")) {
				vipImageView.setVisibility(View.VISIBLE);
			} else {
				vipImageView.setVisibility(View.GONE);
			}

		}

		loginText = (TextView) findViewById(R.id.login_text);

		// Created once and reused: each request shows it, and callBack cancels it whichever reply
		// type arrives.
		progress = new ProgressDialog(mActivity);
		progress.setMessage(mActivity.getResources().getString(R.string.tapatalkid_progressbar));

		initUI();
	}

	/**
	 * Shows the change password layout when logged in, otherwise the register layout.
	 */
	private void initUI() {
		// The "login" flag is written true by a successful sign-up reply and false by either
		// sign-out choice.
		if (prefs.getBoolean("login", false)) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			changepasswordUI();
		} else {
			register();
		}

	}

	/**
	 * We are viewing register or login layout.
	 */
	private void register() {
		registerLayout.setVisibility(View.VISIBLE);
		changeLayout.setVisibility(View.GONE);
		signoutLayout.setVisibility(View.GONE);

		username = (EditText) findViewById(R.id.email);
		// Prefills the first Google account name; getEmail returns null when the device has none,
		// which leaves the field empty.
		username.setText(getEmail(this));
		password = (EditText) findViewById(R.id.password);
		password.setTypeface(Typeface.DEFAULT);
		password.setTransformationMethod(new PasswordTransformationMethod());
		vipImageView.setVisibility(View.GONE);
		confirm_password = (EditText) findViewById(R.id.confirm_password);
		confirm_password.setImeOptions(EditorInfo.IME_ACTION_DONE);
		confirm_password.setTypeface(Typeface.DEFAULT);
		confirm_password.setTransformationMethod(new PasswordTransformationMethod());
		registerButton = (TapaButton) findViewById(R.id.register_button);
		loginText.setText(mActivity.getResources().getString(R.string.register_button));
		TextView registerTip = (TextView) findViewById(R.id.tapa_id_tips);
		registerTip.setVisibility(View.VISIBLE);
		if (!TapPreferenceActivity.isLightTheme(mActivity)) {
			registerTip.setTextColor(Color.WHITE);
		}
		// Must run after registerButton is looked up above, since signUp attaches its listener to
		// that field.
		signUp();
	}

	/**
	 * We are viewing change password layout.
	 */
	private void changepasswordUI() {

		registerLayout.setVisibility(View.GONE);
		changeLayout.setVisibility(View.VISIBLE);
		signoutLayout.setVisibility(View.GONE);
		// The heading shows the username saved by the sign-up reply, or "" if none is stored.
		loginText.setText(prefs.getString("username", ""));
		// The change-password and sign-out rows are looked up inside this included view, not the
		// activity root.
		layout = findViewById(R.id.include_signout);
		change = (LinearLayout) layout.findViewById(R.id.change_password);
		change.setBackgroundResource(ThemeUtil.getSelector(mActivity));

		sign_out = (LinearLayout) layout.findViewById(R.id.signout);
		sign_out.setBackgroundResource(ThemeUtil.getSelector(mActivity));


		imgManage_text = (TextView) findViewById(R.id.imgManage_text);
		imgManage_text.setTextColor(getResources().getColor(ThemeUtil.getTextColor(this)));
		imgManage_text.setVisibility(View.GONE);

		imgManageGridview = (GridView) findViewById(R.id.imgManage_gridview);
		
		img_total = (TextView) findViewById(R.id.img_total);
		img_total.setVisibility(View.GONE);

		change_text = (TextView) layout.findViewById(R.id.changepassword_text);
		change_text.setTextColor(getResources().getColor(ThemeUtil.getTextColor(this)));

		logout_text = (TextView) layout.findViewById(R.id.logout_text);
		logout_text.setTextColor(getResources().getColor(ThemeUtil.getTextColor(this)));
		
		// The adapter is built before setColumnWidth because the grid's column width is read from
		// the adapter's width field.
		adapter = new ImageManageAdapter(mActivity, imgManageGridview);
		imgManageGridview.setVisibility(View.VISIBLE);
		imgManageGridview.setColumnWidth(adapter.width);

		// The same listener class is reused for the sign-out button inside the change-password
		// form.
		sign_out.setOnClickListener(new signoutListener());
		// Needs the change row assigned above, because changePassword attaches its click listener
		// to it.
		changePassword();
	}

	/**
	 * Returns the name of the first "com.google" account, or null when there is none.
	 */
	static String getEmail(Context context) {
		AccountManager accountManager = AccountManager.get(context);
		Account account = getAccount(accountManager);

		if (account == null) {
			return null;
		} else {
			return account.name;
		}
	}

	private static Account getAccount(AccountManager accountManager) {
		Account[] accounts = accountManager.getAccountsByType("com.google");
		Account account;
		if (accounts.length > 0) {
			// Takes the first account in the array AccountManager returns; any others are ignored.
			account = accounts[0];
		} else {
			account = null;
		}
		return account;
	}

	/**
	 * To check email format whether is correct.
	 * 
	 * @param username the address to check
	 * @return true if it matches the email expression
	 */
	private boolean EmailFormat(String username) {
		// matches() requires the whole trimmed input to fit the expression, so trailing text after
		// a valid address makes it fail.
		Pattern pattern = Pattern.compile(username_expression);
		Matcher mc = pattern.matcher(username);

		return mc.matches();
	}

	/**
	 * Reads every favorite forum from the local database and, for each one with a non-empty stored
	 * user name, registers that forum id, user name and user id through auAddAccount. Any failure,
	 * including a version string that fails parseInt, is caught and printed, so the sign-up reply
	 * handling still finishes.
	 */
	private void syncCurrentAccount(int au_id, String token) {
		try {
			FavoriateSqlHelper helper = new FavoriateSqlHelper(SignUpActivity.this, MelvodexApp.database_name, null,
					Integer.parseInt(MelvodexApp.database_version));
			ArrayList<MelvodexForum> temp = helper.getFavrivate();
			String userName = null;
			String fourmId = null;
			for (int i = 0; i < temp.size(); i++) {
				// Reset on each pass so a forum without a user name is not sent with the previous
				// forum's name.
				userName = null;
				if (temp.get(i).getUserName() != null) {
					userName = temp.get(i).getUserName();
				}
				if (temp.get(i).getId().toString() != null) {
					fourmId = temp.get(i).getId().toString();
				}
				if (userName != null && !userName.equals("")) {
					MelvodexJsonEngine.auAddAccount(mActivity, fourmId, userName, temp.get(i).getUserId());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Listened for creating a new tapatalkid.
	 */
	public void signUp() {
		registerButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// All three fields are trimmed, so input made only of spaces counts as empty.
				String username_info = username.getText().toString().trim();
				String password_info = password.getText().toString().trim();
				String confirmpassword_info = confirm_password.getText().toString().trim();
				if (!"".equals(username_info) && !"".equals(password_info) && !"".equals(confirmpassword_info)) {
					// Needs at least four characters after trimming: "abc" gets the length
					// message, "abcd" passes.
					if (password_info.length() > 3 && confirmpassword_info.length() > 3) {
						if (!password_info.equals(confirmpassword_info)) {
							Toast.makeText(mActivity,
									mActivity.getResources().getString(R.string.tapatalkid_passwordandconfirm),
									Toast.LENGTH_LONG).show();
						} else {
							if (EmailFormat(username_info)) {

								// Both values are URL-encoded into SIGNUP?email=...&password=...;
								// the one-argument URLEncoder.encode uses the platform default
								// charset.
								String url = new StringBuilder().append(MelvodexJsonEngine.SIGNUP).append("?email=")
										.append(URLEncoder.encode(username_info)).append("&password=")
										.append(URLEncoder.encode(password_info)).toString();
								// The reply arrives later in callBack, which recognizes it because
								// the URL contains "au_sign_up".
								engine.call(url);

								progress.show();
							} else {
								Toast.makeText(mActivity,
										mActivity.getResources().getString(R.string.tapatalkid_username_format),
										Toast.LENGTH_LONG).show();
							}
						}
					} else {
						Toast.makeText(mActivity,
								mActivity.getResources().getString(R.string.tapatalkid_password_lenght),
								Toast.LENGTH_LONG).show();
					}
				} else if ("".equals(username_info) || "".equals(password_info)) {
					Toast.makeText(mActivity,
							mActivity.getResources().getString(R.string.tapatalkid_usernameorpassword_empty),
							Toast.LENGTH_LONG).show();
				} else if ("".equals(confirmpassword_info)) {

					Toast.makeText(mActivity,
							mActivity.getResources().getString(R.string.tapatalkid_confirmpassword_empty),
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Listened for changing password.
	 */
	public void changePassword() {
		change.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The change row swaps to signoutLayout, which holds the change-password form. Its
				// fields are looked up only here, so new_confirm_password stays null until this
				// click has run.
				changeLayout.setVisibility(View.GONE);
				registerLayout.setVisibility(View.GONE);
				signoutLayout.setVisibility(View.VISIBLE);
				old_password = (EditText) findViewById(R.id.old_password);
				new_password = (EditText) findViewById(R.id.new_password);
				new_confirm_password = (EditText) findViewById(R.id.confirm_new_password);
				changPasswordSignout = (TapaButton) findViewById(R.id.changepassword_signout);
				signout = (TapaButton) findViewById(R.id.signout_melvodexId);
				signout.setOnClickListener(new signoutListener());
				changPasswordSignout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// Despite the name, this holds the old password entered by the user.
						String username_info = old_password.getText().toString().trim();
						String password_info = new_password.getText().toString().trim();
						String confirmpassword_info = new_confirm_password.getText().toString().trim();

						if (!"".equals(username_info) && !"".equals(password_info) && !"".equals(confirmpassword_info)) {
							// Same four-character minimum as sign-up, checked on the new password
							// and its confirmation.
							if (password_info.length() > 3 && confirmpassword_info.length() > 3) {
								// The old password is checked against the copy saved in
								// preferences by sign-up or the last successful change, before any
								// request is sent.
								if (username_info.equals(prefs.getString("password", ""))) {
									if (!password_info.equals(confirmpassword_info)) {
										Toast.makeText(
												mActivity,
												mActivity.getResources().getString(
														R.string.tapatalkid_passwordandconfirm), Toast.LENGTH_LONG)
												.show();
									} else {

										// au_id falls back to 0 and token to "" when absent; the
										// new password is read from the confirmation field, which
										// equals the new-password field once the check above
										// passes.
										String url = new StringBuilder()
												.append(MelvodexJsonEngine.CHANGE_PASS_WORD).append("?au_id=")
												.append(prefs.getInt("melvodex_auid", 0)).append("&token=")
												.append(prefs.getString("token", "")).append("&password=")
												.append(URLEncoder.encode(old_password.getText().toString().trim()))
												.append("&new_password=")
												.append(URLEncoder.encode(new_confirm_password.getText().toString().trim()))
												.toString();
										engine.call(url);

										progress.show();

									}
								} else {
									Toast.makeText(mActivity,
											mActivity.getResources().getString(R.string.tapatalkid_password_error),
											Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(mActivity,
										mActivity.getResources().getString(R.string.tapatalkid_password_lenght),
										Toast.LENGTH_LONG).show();
							}
						} else if ("".equals(username_info) || "".equals(password_info)) {
							Toast.makeText(mActivity,
									mActivity.getResources().getString(R.string.tapatalkid_usernameorpassword_empty),
									Toast.LENGTH_LONG).show();
						} else if ("".equals(confirmpassword_info)) {

							Toast.makeText(mActivity,
									mActivity.getResources().getString(R.string.tapatalkid_confirmpassword_empty),
									Toast.LENGTH_LONG).show();
						}
					}
				});

			}
		});
	}

	/**
	 * Handles the responses of the sign up, delete account and change password requests.
	 */
	public void callBack(ArrayList result) {
		JSONObject map;
		// Index 0 holds the request URL and index 1 the parsed reply; an empty URL or a reply that
		// is not a JSONObject only cancels the progress dialog.
		String url = (String) result.get(0);
		if (!"".equals(url) && result.get(1) instanceof JSONObject) {
			map = (JSONObject) result.get(1);

			if (url.contains("au_sign_up")) {
				try {
					Boolean login = (Boolean) map.get("result");
					// A true "result" means the account was created; the returned id and token are
					// saved along with the values typed in the form.
					if (login) {
						int au_id = map.getInt("au_id");
						String token = (String) map.get("token");
						SharedPreferences.Editor editor = prefs.edit();
						editor.putInt("melvodex_auid", au_id);
						editor.putBoolean("login", login);
						// Read from the register fields, which still hold what was sent with the
						// request.
						editor.putString("username", username.getText().toString().trim());

						editor.putString("token", "" + token);
						editor.putString("password", password.getText().toString().trim());
						editor.commit();
						// Runs after commit so the saved id and token exist in preferences before
						// the favorites are registered.
						syncCurrentAccount(au_id, "" + token);

					} else {
						String tip = (String) map.get("result_text");
						Toast.makeText(mActivity, tip, Toast.LENGTH_LONG).show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (url.contains("au_delete_account")) {
				try {
					String tip = (String) map.get("result_text");
					Toast.makeText(mActivity, tip, Toast.LENGTH_LONG).show();

				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (url.contains("au_change_password")) {
				try {
					result_change = map.getBoolean("result");
					if (result_change) {
						String confirmpassword_info = new_confirm_password.getText().toString().trim();
						// The server returns a fresh token with a successful change, and it
						// replaces the stored one.
						String token = map.getString("token");
						Toast.makeText(mActivity,
								mActivity.getResources().getString(R.string.tapatalkid_changepassword_success),
								Toast.LENGTH_LONG).show();
						SharedPreferences.Editor editor = prefs.edit();
						// Stores the new password so the next change compares the old-password
						// field against it.
						editor.putString("password", confirmpassword_info);
						editor.putString("token", token);
						editor.commit();
					} else {
						String tip = (String) map.get("result_text");
						Toast.makeText(mActivity, tip, Toast.LENGTH_LONG).show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			progress.cancel();
			Intent intent = getIntent();
			// Result code 37 is set on every JSON reply, whether or not the activity then
			// finishes.
			setResult(37, intent);
			// Finishes unless the reply is a failed change-password, an image listing or image
			// deletion, or a sign-up that left "login" false. For example, a rejected sign-up
			// shows its result_text toast and stays open for another try.
			if ((!url.contains("au_change_password") || result_change) && !url.contains("au_get_images") && 
					!url.contains("au_delete_image") && (!url.contains("au_sign_up") || prefs.getBoolean("login", false))) {
				finish();
			}

		} else {
			progress.cancel();
		}

	}

	/**
	 * Listened for Signout.
	 */
	public class signoutListener implements View.OnClickListener {

		public void onClick(View v) {

			new AlertDialog.Builder(mActivity)
					.setTitle("Sign Out")
					.setMessage(mActivity.getResources().getString(R.string.clear_tapatalkid_cache))
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							Util.cleanForumCache(cloudCachePath);
							SharedPreferences.Editor editor = prefs.edit();
							// Putting null for a string is the same as removing the key, so after
							// sign-out prefs.contains("vip") is false and onCreate leaves the
							// badge alone.
							editor.putString("username", null);
							editor.putBoolean("login", false);
							editor.putInt("melvodex_auid", 0);
							editor.putString("token", null);
							editor.putString("password", null);
							editor.putString("vip", null);
							editor.commit();
							Intent intent = mActivity.getIntent();
							// The "no" branch below never calls setResult, so only this branch
							// returns code 37.
							setResult(37, intent);

							FavoriateSqlHelper helper = new FavoriateSqlHelper(mActivity, MelvodexApp.database_name,
									null, Integer.parseInt(MelvodexApp.database_version));
							helper.deleteAllFavoriate();
							Util.cleanCache("cloudaccount.cache");
							Util.cleanCache("cloudforum.cache");
							finish();

						}
					}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							SharedPreferences.Editor editor = prefs.edit();
							editor.putString("username", null);
							editor.putBoolean("login", false);
							editor.putInt("melvodex_auid", 0);
							editor.putString("token", null);
							editor.putString("password", null);
							editor.putString("vip", null);
							editor.commit();
							Util.cleanCache("cloudaccount.cache");
							Util.cleanCache("cloudforum.cache");
							finish();
						}
					}).show();

		}
	}

	/**
	 * Always false, so the engine never sees this activity as cancelled.
	 */
	public boolean isOpCancel() {
		return false;
	}

	public void setOpCancel(boolean opcanCel) {

	}

	public void updateSubclassDialog(int what) {

	}

}
