/*
 * Receives text or image shares from other apps and stores what was shared in the
 * OnlineUsersCallback singleton, whose data map and pending flag this activity's lifecycle methods
 * check and reset. A signed-in user then gets two tabs, a follow list and a forum picker, built
 * after the write-storage permission check. A signed-out user is sent to onboarding and this
 * activity finishes. The singleton is reset on entry, on back, on the home button, and on destroy
 * while still pending.
 */
package com.syledor.tapatalkpro.share;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.PickedFileUtil;
import com.google.android.material.tabs.TabLayout;
import com.syledor.tapatalkpro.activity.forum.newtopic.UploadFileInfo;
import com.syledor.tapatalkpro.directory.onboarding.ObEntryActivity;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.util.PermissionUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

import app.download.PermissionPromptDialog;
import app.download.ThemeUtils;

import app.base.BaseActivity;

import app.resources2.ViewIds;
import app.resources2.LayoutResources;

import app.forum.search.TabActionHandler;

import com.google.android.material.appbar.AppBarLayout;

import app.talvalio.FollowListFragment;
import app.talvalio.ForumPickerFragment;
import app.talvalio.SharePagerAdapter;
import app.talvalio.OnlineUsersCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class TkShareActivity extends BaseActivity {

	public ViewPager viewPager;
	public TabLayout tabLayout;
	/**
	 * Holds the follow-list page then the forum picker, in tab order; it stays null when the user
	 * is not signed in.
	 */
	public ArrayList fragments;
	public String trackEventValue;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		ThemeUtils.applyAppTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.layout_viewpager_activity);
		setToolbar((Toolbar)findViewById(ViewIds.toolbar));
		viewPager = (ViewPager) findViewById(ViewIds.viewpager);
		tabLayout = (TabLayout) findViewById(ViewIds.tablayout);
		Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
		AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
		layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
				| AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
		toolbar.setLayoutParams(layoutParams);
		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null){
			actionBar.setTitle(getString(R.string.share_image_buttom));
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
		}

		// Reset before the new intent's content is stored into the same singleton.
		OnlineUsersCallback.getInstance().reset();

		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		trackEventValue = intent.getStringExtra("trackevent_value");
		OnlineUsersCallback.getInstance().trackEventValue = trackEventValue;

		// Only ACTION_SEND with plain text or an image/ type, and ACTION_SEND_MULTIPLE with an
		// image/ type, store anything; other shares leave the data map untouched.
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			if ("text/plain".equals(type)) {
				OnlineUsersCallback textState = OnlineUsersCallback.getInstance();
				String text = intent.getStringExtra(Intent.EXTRA_TEXT);
				textState.pending = false;
				((HashMap) textState.data).put("text", text);
			} else if (type.startsWith("image/")) {
				// The original stream Uri is stored under img_url; when the file info resolves to
				// a local path, its own Uri becomes a file Uri for that path.
				Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
				UploadFileInfo uploadFileInfo = PickedFileUtil.getSharedFileInfo(TkShareActivity.this, imageUri);
				if (StringUtil.notEmpty(uploadFileInfo.getPath())) {
					Uri uri = Uri.fromFile(new File(uploadFileInfo.getPath()));
					uploadFileInfo.setUri(uri);
				}
				OnlineUsersCallback uriState = OnlineUsersCallback.getInstance();
				uriState.pending = false;
				((HashMap) uriState.data).put("img_url", imageUri);
				OnlineUsersCallback fileInfoState = OnlineUsersCallback.getInstance();
				fileInfoState.pending = false;
				((HashMap) fileInfoState.data).put("image_file_info", uploadFileInfo);
			}
		} else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
			if (type.startsWith("image/")) {
				ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
				// A missing stream list becomes an empty list, so img_urls and image_file_info are
				// still stored, just empty.
				if (imageUris == null) {
					imageUris = new ArrayList<>();
				}
				ArrayList<UploadFileInfo> uploadFileInfos = new ArrayList<>();
				for (Uri uri : imageUris) {
					UploadFileInfo uploadFileInfo = PickedFileUtil.getSharedFileInfo(TkShareActivity.this, uri);
					if (StringUtil.notEmpty(uploadFileInfo.getPath())) {
						Uri imgUri = Uri.fromFile(new File(uploadFileInfo.getPath()));
						uploadFileInfo.setUri(imgUri);
					}
					uploadFileInfos.add(uploadFileInfo);
				}
				OnlineUsersCallback urisState = OnlineUsersCallback.getInstance();
				urisState.pending = false;
				((HashMap) urisState.data).put("img_urls", imageUris);
				OnlineUsersCallback fileInfosState = OnlineUsersCallback.getInstance();
				fileInfosState.pending = false;
				((HashMap) fileInfosState.data).put("image_file_info", uploadFileInfos);
			}
		}



		if (MelvodexId.getInstance().isMelvodexIdLogin()) {
			fragments = new ArrayList();
			FollowListFragment followFragment = new FollowListFragment();
			ForumPickerFragment forumFragment = new ForumPickerFragment();
			fragments.add(followFragment);
			fragments.add(forumFragment);
			// While permission must still be requested, pager setup waits for
			// onRequestPermissionsResult; this early return also skips the tracking event below.
			if (!PermissionUtil.checkAndRequestWritePermissionIfNotGranted(this)) {
				return;
			}
			setupViewPager();
		} else {
			Intent entryIntent = new Intent(this, ObEntryActivity.class);
			startActivity(entryIntent);
			finish();
		}
		MelvodexTracker.getInstance().trackEvent("Share To Melvodex", MelvodexTracker.TrackerType.ALL);
	}

	public final void setupViewPager() {
		SharePagerAdapter adapterVp = new SharePagerAdapter(this, getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapterVp);
		// The offscreen limit equals the page count, two, so neither page is destroyed when the
		// user switches tabs.
		viewPager.setOffscreenPageLimit(fragments.size());
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.addOnTabSelectedListener(new TabActionHandler(this,6));
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case PermissionUtil.REQUEST_WRITE_EXTERNAL_SOTRAGE_PERMISSION: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					PermissionPromptDialog permissionPromptDialog = new PermissionPromptDialog(this, 2);
					permissionPromptDialog.show();
				} else {
					setupViewPager();
				}
				break;
			}
			default: {
			}
		}
	}
	@Override
	public final void onStart() {
		super.onStart();
		// The activity closes itself whenever the shared state is still pending on start; each
		// recognised share clears that flag in onCreate.
		if(OnlineUsersCallback.getInstance().pending){
			finish();
		}
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		OnlineUsersCallback.getInstance().reset();
	}

	@Override
	public final void onDestroy() {
		// Shared data is reset here only while still pending; otherwise it is left in place.
		if(OnlineUsersCallback.getInstance().pending) {
			OnlineUsersCallback.getInstance().reset();
		}
		super.onDestroy();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Home resets the shared state, then falls through to the default handling.
				OnlineUsersCallback.getInstance().reset();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

}
