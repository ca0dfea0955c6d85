/*
 * Runs the directory screen: a left navigation list beside a forum grid and a favourites list,
 * swapping between them as the user picks entries. The left list has two header rows (search box
 * and "my accounts") followed by categories. Choosing a category or submitting a query builds a
 * fresh EntryGallaryAdapter for the grid. The account row hides the grid panel and shows the
 * favourites list. clicknum and clickview record which entry is selected, and they drive both the
 * row highlighting and whether a refresh menu item appears. Callers hand results to updateUI,
 * which posts them to mUIhandler so adapter refreshes run on the main thread.
 */
package com.syledor.melvodexHD.ui.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gcm.GCMRegistrar;
import com.syledor.DialogUtil.CreateDialogUtil;
import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.activity.stack.ActivityStack;
import com.syledor.melvodexHD.adapter.EntryGallaryAdapter;
import com.syledor.melvodexHD.menu.menucontroller.BaseMenuController;
import com.syledor.melvodexHD.ui.activity.util.ActivityController;
import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.activity.forum.AdvanceSearchFragment;
import com.melvodex.base.config.ForumActivityStatus;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.syledor.tapatalkpro.adapter.directory.FavoriateForumAdapter;
import com.syledor.tapatalkpro.adapter.forum.EntryListAdapter;
import com.melvodex.base.forum.ForumStatus;
import com.syledor.tapatalkpro.bean.MelvodexCategory;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.sqlhelper.FavoriateSqlHelper;
import com.syledor.tapatalkpro.util.ForumUrlUtil;
import com.melvodex.base.cache.pref.Prefs;
import com.syledor.tapatalkpro.util.MelvodexJsonEngine;
import com.syledor.tapatalkpro.util.Util;
import com.melvodex.base.util.DensityUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class SearchGridActivity extends BaseActivity implements ForumActivityStatus{

	private GridView gridview = null;
	/**
	 * Adapter currently behind the grid. Every category or search selection points it and
	 * gallayAdapter_search at the same new instance.
	 */
	private EntryGallaryAdapter gallayAdapter;
	private EntryGallaryAdapter gallayAdapter_search;
	private ImageView imgButton;
	private EditText et;
	private InputMethodManager imm;
	private TextView total_textView;
	private LinearLayout progress_layout;
	private LinearLayout prompt_layout = null;
	private LinearLayout listLay = null;
	private ListView leftList = null;
	private Handler mUIhandler = null;
	private EntryListAdapter mAdapter = null;
	/**
	 * -1 when no category is selected (account row shown or a text search ran). Otherwise it is an
	 * index into mAdapter.list, and showSelfMenu adds the refresh item.
	 */
	public int clicknum = -1;
	/**
	 * Account header row while it is drawn highlighted, or null once a category or search has
	 * reset its look. Code checks it for null to decide whether the panels need swapping back to
	 * the grid.
	 */
	public View clickview = null;

	private SearchGridActivity mActivity;
	private String searchQuery;
	private RelativeLayout searchresult;
	private int num;

	private Menu menu;
	public ArrayList<MelvodexForum> forumlist;
	private LinearLayout accountLay;
	public ListView myaccountlist;
	private LinearLayout myaccountresult;
	private FavoriateForumAdapter accountadapter;

	public FavoriateSqlHelper helper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is chosen before super.onCreate and setContentView so every view inflated
		// below uses the dark or light style.
		if(TapPreferenceActivity.getColorMode(this))
		{
			setTheme(R.style.DarkThread);
		}
		else
		{
			setTheme(R.style.Orange);
		}
		super.onCreate(savedInstanceState);
		mActivity = this;
		Util.cleanCache();
		// Message codes: 14 refreshes a grid adapter and carries a Boolean telling which one. 13
		// shows the directory error toast. 40 refreshes the favourites list. Because the Handler
		// is created here on the main thread, these updates run there whatever thread called
		// updateUI.
		mUIhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 14) {
					// ----------Gallay List----------
					if (msg.obj != null) {
						// After any selection both adapter fields reference the same object, so
						// either branch refreshes the visible grid.
						boolean isSearch = (Boolean) msg.obj;
						if (!isSearch) {
							gallayAdapter.notifyDataSetChanged();
						} else {
							gallayAdapter_search.notifyDataSetChanged();
						}
					}
				}
				else if (13 == msg.what) {
					// ----------directory error----------
					@SuppressWarnings("unchecked")
					HashMap<String, String> obj = (HashMap<String, String>) msg.obj;
					String errorMsg = mActivity.getResources().getString(R.string.directory_error_msg);

					Toast.makeText(mActivity, errorMsg, Toast.LENGTH_LONG)
							.show();
				}
				else if (msg.what == 40) {
					accountadapter.notifyDataSetChanged();
				}

			}
		};
		Util.cleanCache();
		// The cache directory is recreated right after cleaning so later image caching has a
		// folder to write into.
		Util.createCacheDir();
		setContentView(R.layout.searchgridview);

		ActionBar bar = this.getActionBar();
		// The up arrow appears only when other activities sit on the app's stack. The same test
		// decides elsewhere whether leaving finishes or asks to quit.
		if(ActivityStack.getStacksize()>0)
		bar.setDisplayHomeAsUpEnabled(true);
		SharedPreferences spcheck = getSharedPreferences("notificationsetting", Context.MODE_PRIVATE); 
		// The notification flag defaults to true when never saved, so a fresh install registers
		// for push.
		boolean notification = spcheck.getBoolean(getResources().getString(R.string.notificationchecked),true);
		if(notification)
		{
			registGCM();
		}
		else
		{
			GCMRegistrar.deleteRegistrationId(this);
		}
				
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Diagonal in inches from pixel size over physical dpi. For example, 800x480 at 240 dpi
		// gives 3.33 and 2.0 inches per side, and sqrt(11.1+4.0) is about 3.9, which triggers the
		// warning. 1280x800 at 160 dpi gives sqrt(64+25), about 9.4, and no warning.
		double x = Math.pow(dm.widthPixels/dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels/dm.ydpi, 2);
		double screenInches = Math.sqrt(x+y);
		Log.d("debug", "Screen inches : " + screenInches);
		SharedPreferences p = Prefs.get(this);
		// Only the key's presence is checked, and it is written before the dialog appears. The
		// warning therefore shows at most once per install, even if the activity is destroyed
		// while it is open.
		if (screenInches < 6.0 && !p.contains("show_screen_warn")) {
			p.edit().putBoolean("show_screen_warn", true).commit();
			new AlertDialog.Builder(this)  
            .setTitle("Melvodex HD is not suitable for your device")  
            .setMessage("Melvodex HD is designed for devices with screen larger than 7 inches, your current screen is "
            		+ String.format("%.1f", screenInches) + " inches")  
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {  
  
                @Override  
                public void onClick(DialogInterface dialog, int which) {  
                }  
            })  
            .create()  
            .show();  
		}
		progress_layout = (LinearLayout) findViewById(R.id.progress_bar);
		prompt_layout = (LinearLayout) findViewById(R.id.result_info);
		total_textView = new TextView(mActivity);
		searchresult = (RelativeLayout) findViewById(R.id.searchresult);
		myaccountresult = (LinearLayout) findViewById(R.id.myaccountresult);
		myaccountlist = (ListView) findViewById(R.id.myaccountresultlist);
		mAdapter = new EntryListAdapter(mActivity, total_textView);

		listLay = (LinearLayout) findViewById(R.id.leftlist);
		// Must follow the listLay lookup above, because it sets that view's layout params.
		setThisOrientation();
		leftList = (ListView) findViewById(R.id.searchforumlist);
		gridview = (GridView) findViewById(R.id.searchgridview);
		if(TapPreferenceActivity.getColorMode(this))
		{
			searchresult.setBackgroundResource(R.drawable.layout_bg_g_dark);
			myaccountresult.setBackgroundResource(R.drawable.list_bg_g_dark);
		}
		// The grid has no adapter until a category or search assigns one, so this listener can
		// only fire after gallayAdapter is set.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MelvodexForum forum = (MelvodexForum) gallayAdapter.list.get(position);
				openForum(forum);
			}
		});
		// Order matters: setListView inflates the search header, which assigns et and imgButton.
		// setEditView and setSearchButton skip wiring when those are still null.
		setListView();
		setEditView();
		setSearchButton();
		mAdapter.notifyDataSetChanged();
		// accountLay was created by getAccountView during setListView, so this call marks the
		// account row as the initial highlighted selection.
		showAccountList();
		new ActivityController(this).setActivityTitle();
		try {
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			String regId = GCMRegistrar.getRegistrationId(this);
			// An empty registration id means the device has not registered yet, so registration is
			// requested. Otherwise, if the server has not been told, the id is sent with an MD5 of
			// the MAC address and the locale.
			if (regId.equals("")) {
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			} else {
				if (!GCMRegistrar.isRegisteredOnServer(this)) {
					int au_id = Prefs.get(this).getInt("melvodex_auid", 0);
					// Example result: REGIEST?device_id=<md5>&token=<regId>&language=en_US, with
					// &au_id=42 appended only when a non-zero au_id is stored.
					String url = MelvodexJsonEngine.REGIEST + "?"
							+ "device_id="
							+ Util.getMD5(Util.getMacAddress(this))
							+ "&token=" + regId + "&language="
							+ Locale.getDefault().toString();
					if (au_id != 0) {
						url += "&au_id=" + au_id;
					}
					MelvodexJsonEngine.callLogin(url);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		Intent intent = getIntent();
		// Only ACTION_VIEW intents with non-empty data count as deep links. The window goes
		// fullscreen before ForumUrlUtil handles the intent.
		if(null != intent && null != intent.getAction()){
			if(intent.getAction().equalsIgnoreCase(Intent.ACTION_VIEW)){
				if(null != intent.getData() && intent.getData().toString().length() > 0){
					this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
					ForumUrlUtil.openFromUrl(intent,this);
				}
			}
		}
		
		
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
		// The counter lives in this activity's own preferences and grows on every onCreate. The
		// rate prompt fires only when it equals exactly 20 and should_rate (default true) allows
		// it, so later launches never repeat it.
		int start_count_for_rate= prefs.getInt("start_count_for_rate", 0);
		start_count_for_rate++;
		editor.putInt("start_count_for_rate", start_count_for_rate);
		editor.commit();
		if(start_count_for_rate== 20 && Prefs.get(this).getBoolean("should_rate", true)){
			boolean is_proboard= this.getResources().getBoolean(R.bool.is_proboards);
			AlertDialog dialog=   new AlertDialog.Builder(this)
			.setTitle(getApplicationContext().getString(R.string.rate_title))
			.setMessage(getApplicationContext().getString(R.string.rate_message))
			.setPositiveButton(R.string.rate_yes,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					// Failures to start the rating viewer, such as no app handling the URL, are
					// swallowed.
					try {
						Intent intent = new Intent (Intent.ACTION_VIEW );
						intent.setData(Uri.parse(MelvodexApp.rate_url));
						startActivity(intent);
					} catch (Exception e) {}


				}
			}).setNegativeButton(R.string.rate_no,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					
				}
			}).create();

			// The title set on the builder is overridden after creation, depending on the
			// is_proboards resource flag.
			if(is_proboard){
				dialog.setTitle("Rate Us");
			}else{
				dialog.setTitle(getApplicationContext().getString(R.string.rate_title));
			}
			dialog.show();
		}

	}
	/**
	 * Set only by registGCM, so it stays null when notifications are off. Passed to the settings
	 * screen from the options menu.
	 */
	String regId;
	/**
	 * Same registration flow as in onCreate, but it keeps the id in the regId field for later use
	 * by the settings menu item.
	 */
	public void registGCM()
	{
		try {
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			regId = GCMRegistrar.getRegistrationId(this);
			if (regId.equals("")) {
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			} else {
				if (!GCMRegistrar.isRegisteredOnServer(this)) {
					int au_id = Prefs.get(this).getInt("melvodex_auid", 0);
					String url = MelvodexJsonEngine.REGIEST + "?"
							+ "device_id="
							+ Util.getMD5(Util.getMacAddress(mActivity))
							+ "&token=" + regId + "&language="
							+ Locale.getDefault().toString();
					if (au_id != 0) {
						url += "&au_id=" + au_id;
					}
					MelvodexJsonEngine.callLogin(url);
		
				}
		
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The activity handles the rotation itself, so the left list weight must be re-applied
		// here rather than by recreation.
		super.onConfigurationChanged(newConfig);
		// Checks the orientation of the screen
		setThisOrientation();
	}

	/**
	 * Width 0 with a weight lets the weight alone size the left list: weight 1 in landscape, 1.5
	 * in portrait. Orientations other than these two leave the current params untouched. The
	 * result is also stored in the inherited isLandscape field.
	 */
	private void setThisOrientation() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLandscape = true;
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					0,
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			listLay.setLayoutParams(llp);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			isLandscape = false;
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					0,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.5f);
			listLay.setLayoutParams(llp);
		}

	}
	

	/**
	 * Only id 2 builds a dialog; any other id returns null. It cannot be cancelled, so the user
	 * leaves it only through OK, which opens the app's store page via a market: URI.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 2:
			// app version is outdated
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("App is out-of-dated");
			builder.setCancelable(false);
			
			builder.setMessage("Please visit Google Play to download latest version of Melvodex HD");
			builder.setPositiveButton("OK",new DialogInterface.OnClickListener()
		    {
		        @Override
		        public void onClick(DialogInterface dialog, int whichButton)
		        {
                	Intent intent = new Intent(
        					Intent.ACTION_VIEW);
		    		intent.setData(Uri.parse("market://details?id=com.syledor.melvodexHD"));
		    		startActivity(intent);
		        }

		    });
			
			dialog = builder.create();
			break;

		}
		return dialog;
	}
	

	

	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is kept so list clicks and searches can rebuild its items through showSelfMenu.
		this.menu = menu;

		showSelfMenu(menu);
		return true;
	}

	private void showSelfMenu(Menu menu) {
		// Items are cleared and re-added on each call. Settings is always present, and refresh
		// (1235) appears only while a category is selected (clicknum >= 0).
		menu.clear();
		
		MenuItem settingitem = menu.add(0, 3008, 0, getResources().getString(R.string.entrance3_setting));
		
		settingitem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);		
		settingitem.setIcon(BaseMenuController.getIconId(settingitem.getItemId(), this));
		if (clicknum >= 0) {

			MenuItem refreshItem = menu.add(0, 1235, 0, getResources().getString(R.string.entrance_3_refresh));
			refreshItem.setIcon(BaseMenuController.getIconId(refreshItem.getItemId(), this));
			refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Exceptions from any action are swallowed, and the method always reports the item as
		// handled. The settings screen is started with request code 1 and gets regId.
		try {
			int itemid = item.getItemId();
			switch (itemid) {
			case 1235:
				gallayAdapter_search.refresh();
				break;
			case 3008:
				Intent intent = new Intent();
				intent.putExtra("regId", regId);
				intent.setClass(this, TapPreferenceActivity.class);
				startActivityForResult(intent, 1);
				break;
			case 3009:
				Intent advance = new Intent(this,AdvanceSearchFragment.class);
				startActivity(advance);
				break;
			case android.R.id.home:
				if(ActivityStack.getStacksize()>0)
				finish();
				break;
			
			
			
			}

		} catch (Exception e) {

		}

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning activity, settings (code 1) or a favourite forum (code 100), triggers a
		// reload of the favourites list.
		accountadapter.getFavoriateForum();
	}

	public void showAccountList() {
		accountadapter = new FavoriateForumAdapter(this);
		myaccountlist.setAdapter(accountadapter);
		
		myaccountlist.setFooterDividersEnabled(false);
		// Opening a favourite uses request code 100. The activity finishes only when others remain
		// on the stack.
		myaccountlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent();
				intent.setClass(SearchGridActivity.this, Entrance.class);
				MelvodexForum melvodexForum = (MelvodexForum)accountadapter.getItem(position);
				intent.putExtra("forum", melvodexForum);
				startActivityForResult(intent, 100);
				if(ActivityStack.getStacksize()>0)
				finish();

			}
		});
		myaccountlist.setVisibility(View.VISIBLE);

		clickview = accountLay;
		clicknum = -1;

	}


	public void setListView() {
		if(TapPreferenceActivity.getColorMode(this))
		{
			leftList.setBackgroundResource(R.drawable.list_bg_g_dark);
			leftList.setDivider(getResources().getDrawable(R.drawable.hd_divider_with_shadow_dark));
			leftList.setDividerHeight(2);
		}
		// Both headers are added before setAdapter, which older ListView implementations require.
		// This fixes the positions 0 and 1 used by the click handler below.
		leftList.addHeaderView(searchView());
		leftList.addHeaderView(this.getAccountView());
		leftList.setAdapter(mAdapter);
		leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Header rows take the first list positions: 0 is the search box and 1 is the account
			// row. Categories start at 2, so the category index is position - 2. For example, position 4
			// selects mAdapter.list index 2.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 1) {
					clickview = view;
					clicknum = -1;
					et.clearFocus();
					InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(et.getWindowToken(), 0);
					TextView accountText = (TextView) view.findViewById(R.id.directorytext);
					accountText.setTextColor(getResources().getColor(R.color.forum_discreption));
					if (TapPreferenceActivity.getColorMode(SearchGridActivity.this)) {
						accountText.setCompoundDrawablesWithIntrinsicBounds(
								getApplicationContext().getResources().getDrawable(R.drawable.ic_accounts_hl),
								null, null, null);
						accountText.setBackgroundResource(R.drawable.list_bg_select_split_dark);
					} else {
						accountText.setCompoundDrawablesWithIntrinsicBounds(
								getApplicationContext().getResources().getDrawable(R.drawable.ic_accounts_hl),
								null, null, null);
						accountText.setBackgroundResource(R.drawable.list_bg_select);
					}
					accountText.setPadding(mActivity.getResources().getDimensionPixelOffset(R.dimen.fragment_1_nav_padding_left), 0, 0, 0);
					accountText.setTextColor(mActivity.getResources().getColor(R.color.all_white));

					// If the favourites panel is hidden it is shown and the grid panel hidden.
					// Either way the favourites are reloaded from storage.
					if (myaccountresult.getVisibility() == View.GONE) {
						myaccountresult.setVisibility(View.VISIBLE);
						accountadapter.getFavoriateForum();
						accountadapter.notifyDataSetChanged();
						myaccountlist.setVisibility(View.VISIBLE);
						searchresult.setVisibility(View.GONE);
					}else{
						accountadapter.getFavoriateForum();
						accountadapter.notifyDataSetChanged();
					}

				}
				if (position > 1) {

					et.clearFocus();

					InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(et.getWindowToken(), 0);
					// Example: tapping position 3 sets clicknum to 1, so mAdapter.list.get(1)
					// becomes the category whose forums load into the grid sorted by "DATE".
					clicknum = position - 2;
					MelvodexCategory item = (MelvodexCategory) mAdapter.list
							.get(clicknum);
					gallayAdapter_search = new EntryGallaryAdapter(
							mActivity, "DATE", item, gridview, null,
							progress_layout, prompt_layout);
					gallayAdapter = gallayAdapter_search;
					gridview.setAdapter(gallayAdapter);
					// The account row is reset to its normal look only if it is still highlighted.
					// In that case the panels swap back from favourites to the grid; otherwise the
					// grid is already showing.
					if (clickview != null) {
						TextView accountText = (TextView) clickview
								.findViewById(R.id.directorytext);

						accountText.setCompoundDrawablesWithIntrinsicBounds(
								getApplicationContext().getResources()
										.getDrawable(R.drawable.ic_accounts_dark),
								null, null, null);
						if (TapPreferenceActivity.getColorMode(mActivity)) {
							accountText.setTextColor(Color.WHITE);
							accountText.setBackgroundResource(R.drawable.list_bg_g_dark);
							accountText
									.setCompoundDrawablesWithIntrinsicBounds(
											getApplicationContext()
													.getResources()
													.getDrawable(R.drawable.ic_accounts_dark),
											null, null, null);
						} else {
							accountText.setTextColor(getResources().getColor(
									R.color.topictitle_color));
							accountText.setBackgroundResource(R.drawable.list_bg_g);
							accountText
									.setCompoundDrawablesWithIntrinsicBounds(
											getApplicationContext()
													.getResources()
													.getDrawable(R.drawable.ic_accounts),
											null, null, null);
						}
						accountText.setPadding(mActivity.getResources().getDimensionPixelOffset(R.dimen.fragment_1_nav_padding_left), 0, 0, 0);
						clickview = null;

						myaccountresult.setVisibility(View.GONE);
						searchresult.setVisibility(View.VISIBLE);
					}
				}
				// Rebuilds the nav list for the new selection and the menu so the refresh item
				// matches clicknum.
				mAdapter.notifyDataSetChanged();
				showSelfMenu(menu);
			}

		});

	}

	
	public void setEditView() {
		if (et != null)
			et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Returning false leaves the event unconsumed, so the default editor
					// handling still runs.
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						// A text search is not a category, so clicknum -1 removes the refresh item
						// from the rebuilt menu.
						clicknum = -1;
						showSelfMenu(menu);
						if (clickview != null) {
							TextView accountText = (TextView) clickview
									.findViewById(R.id.directorytext);

							if (TapPreferenceActivity.getColorMode(mActivity)) {
								accountText.setTextColor(Color.WHITE);
								accountText.setBackgroundResource(R.drawable.list_bg_g_dark);
								accountText
										.setCompoundDrawablesWithIntrinsicBounds(
												getApplicationContext()
														.getResources()
														.getDrawable(R.drawable.ic_accounts_dark),
												null, null, null);
							} else {
							accountText
									.setCompoundDrawablesWithIntrinsicBounds(
											getApplicationContext()
													.getResources()
													.getDrawable(R.drawable.ic_accounts),
											null, null, null);
							accountText.setTextColor(getResources().getColor(
									R.color.topictitle_color));
							accountText.setBackgroundResource(R.drawable.list_bg_g);
							}
							accountText.setPadding(DensityUtil.dip2px(mActivity, 33.0f), 0, 0, 0);
							clickview = null;
							myaccountresult.setVisibility(View.GONE);
							searchresult.setVisibility(View.VISIBLE);
						} else {
							clicknum = -1;
							mAdapter.notifyDataSetChanged();

						}
						searchQuery = et.getText().toString().trim();
						// This constructor takes a query string instead of a category, so the grid
						// shows search results.
						gallayAdapter_search = new EntryGallaryAdapter(
								mActivity,
								gridview, searchQuery, null, progress_layout,
								prompt_layout);
						gallayAdapter = gallayAdapter_search;
						gridview.setAdapter(gallayAdapter_search);

					}
					return false;
				}
			});
	}

	public void setSearchButton() {
		if (imgButton != null)
			imgButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					clicknum = -1;
					showSelfMenu(menu);
					String queryString = et.getText().toString();
					// The minimum length is read from a string resource and parsed as an int. It
					// is checked against the untrimmed text, while the trimmed text becomes the
					// query. For example, with a minimum of 3, "ab" only shows the error toast.
					int minsearchlength = Integer.parseInt(mActivity.getResources().getString(R.string.MinSearchLength));
					if (queryString.length() < minsearchlength) {
						Toast.makeText(mActivity,String.format(mActivity.getString(R.string.SearchDirectoryActivity_querystr_error),minsearchlength),Toast.LENGTH_LONG).show();
		            }	
					else
					{
						if (clickview != null) {
							TextView accountText = (TextView) clickview
									.findViewById(R.id.directorytext);
							if (TapPreferenceActivity.getColorMode(mActivity)) {
								accountText.setTextColor(Color.WHITE);
								accountText.setBackgroundResource(R.drawable.list_bg_g_dark);
								accountText
										.setCompoundDrawablesWithIntrinsicBounds(
												getApplicationContext()
														.getResources()
														.getDrawable(R.drawable.ic_accounts_dark),
												null, null, null);
							} else {
								accountText.setTextColor(getResources().getColor(
										R.color.topictitle_color));
								accountText.setBackgroundResource(R.drawable.list_bg_g);
								accountText
										.setCompoundDrawablesWithIntrinsicBounds(
												getApplicationContext()
														.getResources()
														.getDrawable(R.drawable.ic_accounts),
												null, null, null);
							}
							accountText.setPadding(DensityUtil.dip2px(mActivity, 33.0f), 0, 0, 0);
							clickview = null;
							myaccountresult.setVisibility(View.GONE);
							searchresult.setVisibility(View.VISIBLE);
						} else {
							clicknum = -1;
							mAdapter.notifyDataSetChanged();
		
						}
						// The keyboard is hidden and focus cleared before the search starts, so
						// the grid is not covered by the input method.
						imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(imgButton.getWindowToken(), 0); // hide the keyboard
						et.clearFocus();
		
						searchQuery = et.getText().toString().trim();
						gallayAdapter_search = new EntryGallaryAdapter(
								mActivity, gridview, searchQuery, null,
								progress_layout, prompt_layout);
						gridview.setAdapter(gallayAdapter_search);
						gallayAdapter = gallayAdapter_search;
						// Replaces the grid listener from onCreate. Both read the same adapter
						// here, since gallayAdapter was just set to gallayAdapter_search.
						gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								MelvodexForum forum = (MelvodexForum) gallayAdapter_search.list.get(position);
								openForum(forum);
							}
						});
					}
				}
			});
	}

	public void openForum(MelvodexForum forum){
		Intent intent = new Intent();
		// The chosen forum is saved into favourites before opening, which is why it appears in the
		// account list on return.
		FavoriateSqlHelper helper = new FavoriateSqlHelper(mActivity,
				MelvodexApp.database_name, null, Integer
						.parseInt(MelvodexApp.database_version));
		helper.saveFavoriate(forum, false);
		try {
			if(forum.getIconUrl() != null){
				// cached HD icon of the forum
				String mLocal = Util.remoteImageCache + "/"
						+ forum.getIconUrl().replace("90x90.png", "HD.png").hashCode() + ".jpg";
					if (Util.checkLocalData(mLocal)) {
						try {
							FileInputStream in = new FileInputStream(mLocal);
							// The private copy is named by the hash of the unmodified icon URL.
							// Any old copy is deleted first, and then the cached file is streamed
							// in 1 KB chunks until read returns no more bytes.
							mActivity.deleteFile(forum.getIconUrl().hashCode() + "");
							FileOutputStream stream = mActivity.openFileOutput(forum.getIconUrl().hashCode() + "",
									MODE_PRIVATE);
							byte[] bt = new byte[1024];
							int count;
							while ((count = in.read(bt)) > 0) {
								stream.write(bt, 0, count);
							}
							in.close();
							stream.flush();
							stream.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		intent.putExtra("forum", forum);
		intent.setClass(SearchGridActivity.this, Entrance.class);
		// The forum travels to Entrance as an intent extra. When other activities remain on the
		// stack, this one finishes so back returns to them.
		forum.saveIconToFile(SearchGridActivity.this);
		mActivity.startActivity(intent);
		if(ActivityStack.getStacksize()>0)
		finish();
	}
	
	/**
	 * Inflates the search header and assigns et and imgButton, which setEditView and
	 * setSearchButton depend on. Focus and a forced keyboard happen only when other activities are
	 * on the stack.
	 */
	public View searchView() {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(mActivity).inflate(
				R.layout.entrysearch, null);
		et = (EditText) layout.findViewById(R.id.enteryEditText);
		imgButton = (ImageView) layout.findViewById(R.id.enteryButton);
		if(TapPreferenceActivity.getColorMode(mActivity))
		{
			imgButton.setImageResource(R.drawable.weibo_search_dark);
		}
		et.setHint("Search");
		if(ActivityStack.getStacksize()>0){
			et.requestFocus();
			InputMethodManager mgr = (InputMethodManager)et.getContext().getSystemService(INPUT_METHOD_SERVICE);
			mgr.toggleSoftInput(0,InputMethodManager.SHOW_FORCED);
		}
		return layout;
	}

	/**
	 * Configures the shared total_textView and fills the category_total format with num as a
	 * string.
	 */
	public View titleView() {
		total_textView.setGravity(Gravity.CENTER_VERTICAL);
		total_textView.setTextSize(DensityUtil.dip2px(this, 26.0f));
		total_textView.setPadding(DensityUtil.dip2px(this, 33.0f), 0, 0, 0);
		total_textView.setHeight(DensityUtil.dip2px(this, 82.0f));
		total_textView.setTextColor(getResources().getColor(
				R.color.gridtotaltitle_color));
		String s = String.format(mActivity.getString(R.string.category_total),
				num + "");
		total_textView.setText(s);
		total_textView.setEnabled(false);
		return total_textView;

	}

	/**
	 * The account row starts highlighted. accountLay is kept so showAccountList can record it as
	 * clickview.
	 */
	public View getAccountView() {
		accountLay = (LinearLayout) this.getLayoutInflater().inflate(
				R.layout.categoryitem, null);
		TextView accountText = (TextView) accountLay
				.findViewById(R.id.directorytext);
		accountText.setCompoundDrawablesWithIntrinsicBounds(
				this.getApplicationContext().getResources()
						.getDrawable(R.drawable.ic_accounts_hl), null, null, null);
		accountText.setText("  " + getString(R.string.myaccounts));
		accountText.setTextColor(getResources().getColor(R.color.all_white));
		if(TapPreferenceActivity.getColorMode(this))
		{
			accountText.setCompoundDrawablesWithIntrinsicBounds(
					getApplicationContext().getResources().getDrawable(
							R.drawable.ic_accounts_hl), null, null, null);
			accountText.setBackgroundResource(R.drawable.list_bg_select_split_dark);
		}
		else
		{
			accountText.setCompoundDrawablesWithIntrinsicBounds(
					getApplicationContext().getResources().getDrawable(
							R.drawable.ic_accounts_hl), null, null, null);
			accountText.setBackgroundResource(R.drawable.list_bg_select);	
		}
		accountText.setPadding(getResources().getDimensionPixelOffset(R.dimen.fragment_1_nav_padding_left), 0, 0, 0);

		return accountLay;
	}

	


	@Override
	public void updateUI(int actionType, Object data) {
		// Lets any thread deliver results: the message carries the action code and payload to
		// mUIhandler, which runs them on the main thread.
		Message msg = mUIhandler.obtainMessage();
		msg.what = actionType;
		msg.obj = data;
		mUIhandler.sendMessage(msg);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes when other activities are stacked; on the root screen it shows the quit
		// prompt instead. Either way the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(ActivityStack.getStacksize()>0)
			{
				finish();
			}
			else
				CreateDialogUtil.quit(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public ForumStatus getForumStatus() {
		// No forum is bound to this screen, so callers get null. The progress and dialog hooks
		// below do nothing.
		return null;
	}

	@Override
	public void closeProgress() {
	}

	@Override
	public void showProgress() {
		
	}

	@Override
	public void updateDialog(int which) {
		
	}
	
	@Override  
    public void onStart() {  
        super.onStart();  
        // Analytics tracking is started and stopped in step with the activity's visible lifetime.
        EasyTracker.getInstance().activityStart(this);  
    }  
  
    @Override  
    public void onStop() {  
        super.onStop();  
        EasyTracker.getInstance().activityStop(this);  
    }  


}
