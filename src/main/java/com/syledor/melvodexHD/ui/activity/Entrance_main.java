/*
 * Entry activity that binds the three panes, builds the forum status from the launching intent,
 * saved preferences and a cookie cache, and offers a login dialog from the options menu. onCreate
 * runs Init, then initialForumStatus, then forces the forum id to 11 and hands the status to the
 * application. The login item opens dialog 3, whose positive button stores the entered credentials
 * and starts Login.login when the user name is not empty.
 */
package com.syledor.melvodexHD.ui.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.adapter.stack.AdapterStack;
import com.syledor.melvodexHD.fragment.Animator.AnimatorUtil;
import com.syledor.melvodexHD.ui.inter.ThreeFragmentForActivityInter;
import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.action.Login;
import com.melvodex.base.config.ForumActivityStatus;
import com.syledor.tapatalkpro.adapter.forum.ConfigAdapter;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.PasswordCrypt;
import com.melvodex.base.cache.pref.Prefs;
import com.syledor.tapatalkpro.util.Util;
import com.syledor.tapatalkpro.view.DialogEditTextView;

import java.util.HashMap;

/**
 * 
 * 这个activity为入口Activity， 也是最终两面的容器， 三个layout设置点击后的不同的页面都从这里呈现
 * 
 */
public class Entrance_main extends BaseActivity implements ActionBar.TabListener,
		ForumActivityStatus, ThreeFragmentForActivityInter {

	/**
	 * Hides BaseActivity's forumStatus, just as lay1 to lay3 and menu below hide theirs;
	 * getForumStatus here returns this field, and the base class field is left unset.
	 */
	public ForumStatus forumStatus;

	/**
	 * Set only when the login dialog is submitted with a user name, so it is null throughout
	 * onCreate and the first dialog opens with an empty user field.
	 */
	private String mCloudUsername;
	private DialogEditTextView mUser;
	private DialogEditTextView mPass;
	/** 三个页面 **/
	public LinearLayout lay1;
	public LinearLayout lay2;
	public LinearLayout lay3;
	public Bitmap icon;
	public FragmentTransaction ft;
	public String cookieCache;

	public boolean clickhomeable = false;
	public Menu menu;

	@Override
	public ForumStatus getForumStatus() {
		return this.forumStatus;
	}

	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		System.out.println(menu.getClass());
		this.menu = menu;
		inflater.inflate(R.menu.entrance_3_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemid = item.getItemId();

		switch (itemid) {
		
		case android.R.id.home:
			// When the first pane is hidden, AnimatorUtil.pull is called on this activity; when
			// the pane is visible, the home press only prints a line.
			if (lay1.getVisibility() == View.GONE) {// 判断第一个layout 可见否
				AnimatorUtil.pull(this);// 如果不可见 则 滑倒

			}
			System.out.println("图标被点击");
			break;
		case R.id.entrance_3_login_menu:
		
			// Id 3 is the only case onCreateDialog builds; the platform creates that dialog on
			// first use and reuses it afterwards.
			showDialog(3);
			break;
			
		default:
			if (lay3.getVisibility() == View.GONE) {
				
				// Any other item consults AdapterStack only while the third pane is hidden, and
				// the returned top is not used here.
				AdapterStack.getStackTop();

			}
			break;
		}
		return true;
	}
	
	 
	
	

	private void Init() {
		

		// These lookups need setContentView to have run first, or findViewById returns null for
		// all three panes.
		lay1 = (LinearLayout) findViewById(R.id.layout1);
		lay2 = (LinearLayout) findViewById(R.id.layout2);
		lay3 = (LinearLayout) findViewById(R.id.layout3);
				
		ft = this.getFragmentManager().beginTransaction();
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The theme must be set before super.onCreate and setContentView so that the inflated
		// views pick it up.
		this.setTheme(R.style.Orange);

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.entarnce_3_second);
		Init();
		MelvodexApp.setEntrance_main(this);
		initialForumStatus();
		// Overrides whatever id initialForumStatus chose, so the preference keys read there used
		// the earlier id, such as 0 when no forum extra was passed.
		forumStatus.melvodexForum.setId(11);
		((MelvodexApp) getApplication()).setForumStatus(forumStatus);
		
		getActionBar();
		 
		
		

	}

	

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		

	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		

	}

	/** 初始化forum status **/

	public void initialForumStatus() {

		forumStatus = new ForumStatus(this);
		SharedPreferences prefs = Prefs.get(this);
		// A serialized MelvodexForum passed under the "forum" extra takes priority; without it, a
		// new forum with id 0 is used.
		forumStatus.melvodexForum = (MelvodexForum) getIntent()
				.getSerializableExtra("forum");
		forumStatus.setApiLevel(3);
		if (forumStatus.melvodexForum == null) {
			getIntent().getIntExtra("forumId", 0);
			if (getIntent().hasExtra("shortcutForumId")) {
				getIntent().getIntExtra("shortcutForumId", 0);
			}
			forumStatus.melvodexForum = new MelvodexForum();
			forumStatus.melvodexForum.setId(0);
		}
		
			
		

		 // Set unconditionally, replacing any URL carried by the intent's forum.
		 forumStatus.melvodexForum.setUrl("http://forum.example/testforum/vb/4110");
		
		try {
			// Each key is the forum id, a bar and a name, so with id 0 this reads "0|response_zip"
			// and defaults to true when it is absent. Any exception stops the remaining reads in
			// this block and is ignored.
			forumStatus.setZip(prefs.getBoolean(forumStatus.getForumId()
					+ "|response_zip", true));
			forumStatus.setAgent(prefs.getBoolean(forumStatus.getForumId()
					+ "|agent", false));
			forumStatus.setRequestZip(prefs.getBoolean(forumStatus
					.getForumId() + "|request_zip", false));
			forumStatus.setContentType(prefs.getBoolean(forumStatus
					.getForumId() + "|content_type", true));
			forumStatus.setDfp(prefs.getInt(forumStatus.getForumId() + "|dfp",
					0));

			// Viglink support and signature type change only when their keys exist, so absent keys
			// leave the forum's own values.
			if (prefs.contains(forumStatus.getForumId() + "|viglink"))
				forumStatus.melvodexForum.setViglinkSupport(prefs
						.getBoolean(forumStatus.getForumId() + "|viglink",
								false));
			prefs.getInt(forumStatus.getForumId() + "|sigType", 1);
			if (prefs.contains(forumStatus.getForumId() + "|sigType"))
				forumStatus.melvodexForum.setSignatureType(prefs.getInt(
						forumStatus.getForumId() + "|sigType", 1));
		} catch (Exception e) {
		}
	
     	String mUser = prefs.getString(forumStatus.getForumId()
				     	+ "|username", null);
		String storedPassword = prefs.getString(forumStatus.getForumId()
				+ "|password", null);
		String passwd = "";
		// A stored password is decrypted with a fixed key; if decryption yields null or empty, the
		// stored text itself is used instead.
		if (storedPassword != null && storedPassword.length() > 0) {
			PasswordCrypt pc = new PasswordCrypt();
			pc.setPassword("PASSWORD_CRYPT_KEY");
			passwd = pc.decrypt(storedPassword);
		}
		//解密结果为空时 使用保存的原始密码
		if ((passwd == null || passwd.length() == 0) && storedPassword != null) {
			passwd = storedPassword;
		}

		//当没有等陆过cloud
		if (mCloudUsername == null && mUser != null && mUser.length() > 0
				&& passwd != null && passwd.length() > 0) {
			// Reached only with a non-empty user name and password, since mCloudUsername is null
			// here. The notification id is the hash of the forum id joined to the user name, for
			// example "0" plus "user1" hashes "0user1".
			NotificationManager mNotificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel((forumStatus.getForumId() + mUser)
					.hashCode());

			forumStatus.melvodexForum.setUserName(mUser);
			forumStatus.melvodexForum.setPassword(passwd);

		}
		
		
		try {
			// Cookies cached under longterm/<cache path>/1.cache are merged into
			// forumStatus.cookies; on a failure the trace is printed and the status keeps its
			// existing cookies.
			cookieCache = "longterm/"+forumStatus.getCachePath()+"/1.cache";
			if (Util.checkCacheData(cookieCache)) {
			
				  HashMap m = (HashMap) Util
						.getCacheData(cookieCache);
				  forumStatus.cookies.putAll(m);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	
		
		

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 3: {
			// Child indices 1 and 3 of the inflated textentry layout are the user and password
			// inputs, so changing that layout's child order breaks these casts.
			LinearLayout textEntryView = (LinearLayout) LayoutInflater.from(
					this).inflate(R.layout.textentry, null);
			mUser = (DialogEditTextView) textEntryView.getChildAt(1);
			mPass = (DialogEditTextView) textEntryView.getChildAt(3);
			mUser.setText(mCloudUsername);
			mPass.setText("");
			if (mCloudUsername != null && mCloudUsername.length() > 0)
				mPass.requestFocus();
			dialog = new AlertDialog.Builder(this)
					.setTitle(
							getString(R.string.forumnavigateactivity_menu_login))
					.setView(textEntryView)
					.setCancelable(false)
					.setPositiveButton(
							getString(R.string.forumnavigateactivity_menu_login),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									mUser.getText().toString();

									// The credentials are written before the check, so an empty
									// name is stored briefly and then cleared in the else branch.
									// On success the name is kept in mCloudUsername, and login
									// starts with an engine from ConfigAdapter for the forum URL.
									forumStatus.melvodexForum.setUserName(mUser
											.getText().toString());
									forumStatus.melvodexForum.setPassword(mPass
											.getText().toString());
									if (forumStatus.getUser().length() > 0) {
										mCloudUsername = mUser.getText()
												.toString();

										ConfigAdapter configCheckAdapter = new ConfigAdapter(
												Entrance_main.this,
												forumStatus.getUrl());
										Login.login(forumStatus,
												configCheckAdapter.getEngine());
										showProgress();
									} else {
										Toast.makeText(
												Entrance_main.this,
												getString(R.string.forumnavigateactivity_username_not_be_empty),
												Toast.LENGTH_LONG).show();
										forumStatus.melvodexForum
												.setUserName("");
										forumStatus.melvodexForum
												.setPassword("");
									}
								}
							})
					.setNegativeButton(
							getString(R.string.dlg_negative_button),

							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();

			break;
		}

		default:
			break;
		}
		return dialog;
	}

	@Override
	public void updateUI(int actionType, Object obj) {
		

	}

	@Override
	public void closeProgress() {
		

	}

	@Override
	public void showProgress() {
		// Only prints the current login state; no progress UI is shown.
		System.out.println(forumStatus.isLogin() + "登陆！");
	}

	@Override
	public void updateDialog(int type) {
		
	}

	@Override
	public void replaceFirstLayout(Fragment frag) {
	}

	@Override
	public void replaceSecondLayout(Fragment frag) {
		
	}

	@Override
	public void replaceThirdLayout(Fragment frag) {
		
	}
}
