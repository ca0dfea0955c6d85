/*
 * Runs an account sign-in screen that can switch in place to a password-reset form or hand off to
 * sign-up. Sign-in input is trimmed and checked against an email-shaped pattern before a SignIn
 * action is created. Reset requests go through the JSON engine while a progress dialog shows.
 * Responses arrive in callBack, which tells the two apart by whether the request url contains
 * au_sign_in or au_reset_password. A successful sign-in stores the account in shared preferences
 * and re-registers each stored favourite forum that has a username, and either success sets result
 * code 37 and closes the screen.
 */
package com.syledor.tapatalkpro.activity.directory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syledor.melvodexHD.R;
import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.action.SignIn;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.syledor.tapatalkpro.adapter.CallBackInterface;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.sqlhelper.FavoriateSqlHelper;
import com.melvodex.base.cache.pref.Prefs;
import com.syledor.tapatalkpro.util.MelvodexJsonEngine;
import com.syledor.tapatalkpro.util.ThemeUtil;
import com.syledor.tapatalkpro.view.TapaButton;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInActivity extends Activity implements CallBackInterface{
	
	/**
	 * Set to this in onCreate before initUI, which needs it to build the progress dialog; inner
	 * listeners use it as their Context.
	 */
	private SignInActivity mActivity = null;
	private TapaButton create_account = null;
	private TapaButton signIn = null;
	private TapaButton reset = null;
	private EditText username = null;
	private EditText password = null;
	private EditText email = null;
	private TextView  forgetpassword = null;
	private TextView loginText = null;
	private TextView signTip = null;
	private TextView resetTip = null;
	private MelvodexJsonEngine engine= null ;
	/**
	 * Assigned in onCreate and compiled on each EmailFormat call, so it must be set before any
	 * click can reach validation.
	 */
	private String username_expression = null ;
	private ProgressDialog progress = null;
	/**
	 * Kept as a field, so once a sign-in succeeds it stays true for later callbacks of this
	 * instance.
	 */
	private boolean login = false;
	/**
	 * Set from the reset response; together with login it decides whether callBack finishes the
	 * activity.
	 */
	private boolean resetFlag = false;
	private RelativeLayout registerLayout =null;
	private  RelativeLayout forgetLayout = null;
	private String isVip = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The theme is applied before the layout is inflated so the views pick it up.
		ThemeUtil.setTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.melvodex_sign_in_layout);
		this.mActivity = this ;
		username_expression = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		engine = new MelvodexJsonEngine(this);
		registerLayout =(RelativeLayout)findViewById(R.id.regist_layout);
		forgetLayout = (RelativeLayout) findViewById(R.id.forgetpassword_layout);
		initUI();
		// Runs after initUI because loginText and signTip are null until initUI binds them.
		if(!TapPreferenceActivity.isLightTheme(this)){
			loginText.setTextColor(Color.WHITE)	;
			signTip.setTextColor(Color.WHITE);
		}
		signIn();
		forgetpassword();
		create_account = (TapaButton)findViewById(R.id.create_account);
		create_account.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SignInActivity.this,SignUpActivity.class);
				startActivity(intent);
				// Finishing here means backing out of sign-up does not return to this screen.
				finish();
			}
		});
	}
	private void initUI() {
		// The username field is bound to the view with id email; its text is also what callBack
		// later saves as the username.
		username = (EditText) findViewById(R.id.email);
		password = (EditText) findViewById(R.id.password);
		password.setImeOptions(EditorInfo.IME_ACTION_DONE);
		password.setTypeface(Typeface.DEFAULT);
		password.setTransformationMethod(new PasswordTransformationMethod());
		progress = new ProgressDialog(mActivity);
		progress.setMessage(mActivity.getResources().getString(R.string.tapatalkid_progressbar));
		loginText = (TextView) findViewById(R.id.login_text);
		signTip = (TextView) findViewById(R.id.tapa_id_tips);
		loginText.setText(mActivity.getResources().getString(R.string.sign_in));
		
		
	}
	/**
	 * Reads the favourites table and calls auAddAccount with the forum id, username and user id of
	 * each entry whose username is non-empty. One try wraps the whole loop, so an exception on any
	 * entry skips every entry after it.
	 */
	private void syncCurrentAccount(int au_id, String token){
		try{
		FavoriateSqlHelper helper = new FavoriateSqlHelper(this,
			MelvodexApp.database_name, null, Integer.parseInt(MelvodexApp.database_version));
		ArrayList temp = helper.getFavrivate();
		for (int i = 0; i < temp.size(); i++) {
			String username = null;
			String forumId = null;
			if (((MelvodexForum) temp.get(i)).getUserName() != null) {
				username = ((MelvodexForum) temp.get(i)).getUserName();
			}
			if (((MelvodexForum) temp.get(i)).getId().toString() != null) {
				forumId = ((MelvodexForum) temp.get(i)).getId().toString();
			}
			if (username != null && !username.equals("")) {
				
				MelvodexJsonEngine.auAddAccount(mActivity, forumId,
						username, ((MelvodexForum) temp.get(i)).getUserId());
			}
		} 
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	private boolean EmailFormat(String src) {
		Pattern p = Pattern.compile(username_expression);
		Matcher mc = p.matcher(src);
		return mc.matches();
	}
	
	public void 	signIn(){
		
		
		signIn = (TapaButton) findViewById(R.id.sign_in); 
		signIn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String username_info = username.getText().toString().trim();
				String password_info = password.getText().toString().trim();
				// Both fields are trimmed first, so input made only of spaces counts as empty.
				if((!"".equals(username_info))&&(!"".equals(password_info))){
					if(EmailFormat(username_info)){
						new SignIn(mActivity,username_info,password_info);
					}else{
						Toast.makeText(mActivity, mActivity.getResources().getString(R.string.tapatalkid_username_format), Toast.LENGTH_LONG).show();
					}
				}else if(("".equals(username_info))||("".equals(password_info))){
					Toast.makeText(mActivity,mActivity.getResources().getString(R.string.tapatalkid_usernameorpassword_empty),Toast.LENGTH_LONG).show();	
				}
				
				 
			}
		});
	}
	
	
	
	
	
	/*
	 * get the forget password page
	 */
	
	private void 	forgetpassword(){
		
		forgetpassword = (TextView) findViewById(R.id.forget_password);
		if(!TapPreferenceActivity.isLightTheme(this)){
			forgetpassword.setTextColor(Color.WHITE)	;
		}
		
		// Wrapping the text in u tags draws it underlined, like a link.
		forgetpassword.setText(Html.fromHtml("<u>"+ mActivity.getResources().getString(R.string.forget_password)+"</u>"));
		forgetpassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The reset form replaces the register form inside the same activity; nothing
				// shown here switches it back.
				forgetLayout.setVisibility(View.VISIBLE);
				registerLayout.setVisibility(View.GONE);
				loginText.setText(mActivity.getResources().getString(R.string.melvodex_forget_password_title));
				resetTip = (TextView)findViewById(R.id.reset_tips);
				resetTip.setText(mActivity.getResources().getString(R.string.tapatalkid_forget_password_tips));
				resetTip.setTextSize(20);
				email = (EditText) findViewById(R.id.email_address);
				reset = (TapaButton) findViewById(R.id.reset);
				// The listener is set again on every click of the link, and each new one replaces
				// the last, so only one request fires per press.
				reset.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!email.getText().toString().trim().equals("")) {
							if (EmailFormat(email.getText().toString().trim())) {
								String url = "https://directory.forumapp.example/au_reset_password.php?email="
										+ URLEncoder.encode(email.getText()
												.toString().trim());
								engine.call(url);
								// The dialog stays up until callBack cancels it, whatever kind of
								// response arrives.
								progress.show();
							} else {
								Toast.makeText(
										mActivity,
										mActivity.getResources()
												.getString(
														R.string.tapatalkid_username_format),
										Toast.LENGTH_LONG).show();
							}

						} else {
							Toast.makeText(
									mActivity,
									mActivity.getResources()
											.getString(
													R.string.tapatalkid_username_empty),
									Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});
	}
	@Override
	public void callBack(ArrayList result) {
		// Element 0 is the request url and element 1 the parsed response. Any other shape, such as
		// an empty url, only closes the dialog.
		String url = (String) result.get(0);
		if (!"".equals(url)&&result.get(1) instanceof JSONObject) {
			JSONObject map = (JSONObject) result.get(1);
			if (url.contains("au_sign_in")) {
				try {
					login = map.getBoolean("result");
					if(login){
						int au_id = map.getInt("au_id");
						String token = map.getString("token");
						isVip = map.getString("vip");
						SharedPreferences mPerferences = Prefs.get(mActivity);  
						SharedPreferences.Editor editor = mPerferences.edit();  
						editor.putInt("melvodex_auid", au_id);
						editor.putBoolean("login", login);
						// The username and password are read from the fields when the response
						// arrives, not when the request was sent.
						editor.putString("username", username.getText().toString().trim());
						editor.putString("token", token);
						editor.putString("password", password.getText().toString().trim());
						editor.putString("vip", isVip);
						// commit writes synchronously, so the stored account is in place before
						// syncCurrentAccount runs.
						editor.commit();
						syncCurrentAccount(au_id,token);
					}else{
						// On failure the server's result_text is shown, and the screen stays open
						// for another try.
						String tip = (String) map.get("result_text");
						Toast.makeText(mActivity, tip, Toast.LENGTH_LONG).show();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(url.contains("au_reset_password")){
				try {
					resetFlag =(Boolean) map.get("result");
					String tip = (String) map.get("result_text");
					Toast.makeText(mActivity, tip, Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			progress.cancel();
			Intent intent = getIntent();  
			// The result code 37 is set on every JSON response, but the screen only closes when
			// login or resetFlag is true.
			setResult(37, intent);
			if(login || resetFlag){
				finish();
			}
		} else {
			progress.cancel();
		}
	}
	
	@Override
	public void updateSubclassDialog(int alertType) {}
	
	@Override
	public boolean isOpCancel() {
		return false;
	}
	
	@Override
	public void setOpCancel(boolean isCancel) {
		
	}

}
