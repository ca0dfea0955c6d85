/*
 * Shared base for the screen menu controllers: it keeps the activity, its current menu, an
 * optional list adapter and the orientation flag, builds the common login, profile and logout
 * entries, and handles the clicks that all screens share. Subclasses call createMenu first so
 * mMenu points at the live menu, then add items through the helpers, and pass unknown clicks to
 * onItemClick here. Icons come from two static id-to-drawable maps that are built lazily for the
 * current color mode and shared by every instance until clearMap drops them.
 */
package com.syledor.melvodexHD.menu.menucontroller;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.fragment.Animator.AnimatorUtil;
import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.syledor.melvodexHD.ui.activity.Entrance;
import com.syledor.melvodexHD.ui.activity.ProFileActivity;
import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.action.Logout;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.syledor.tapatalkpro.adapter.forum.ForumRootAdapter;
import com.syledor.tapatalkpro.sqlhelper.FavoriateSqlHelper;

import java.util.HashMap;

public class BaseMenuController implements MenuControllerInter{

	public BaseActivity mActivity;
	public ForumRootAdapter mAdapter;
	public Menu mMenu;
	public boolean isLandscape;
	/**
	 * Menu item id to drawable id; static, so every controller in the process shares one copy,
	 * filled on first use.
	 */
	public static HashMap<Integer, Integer> iconMap;
	/**
	 * Alternate drawables for items with a second look, such as disabled paging arrows or the
	 * unsubscribe and unlike states.
	 */
	public static HashMap<Integer, Integer> iconMapForSecondStatus;
	
	/**
	 * Needed after the color mode changes, since both getters only build their map while it is
	 * null and otherwise keep returning the old mode's icons.
	 */
	public static void clearMap() {
		iconMap = null;
		iconMapForSecondStatus = null;
	}
	
	/**
	 * Fills the map with the dark or light set depending on getColorMode, then looks the id up;
	 * for example 1235 in light mode gives R.drawable.menu_refresh. The mode is read on every call
	 * but only matters when the map is still null.
	 */
	public static int getIconId(int menuItemId, Context context) {
		if (TapPreferenceActivity.getColorMode(context)) {
			if (iconMap == null) {
				iconMap = new HashMap<Integer, Integer>();
				iconMap.put(1235, R.drawable.menu_refresh_dark);
				iconMap.put(1260, R.drawable.pagination_first_dark);
				iconMap.put(1261, R.drawable.pagination_pre_dark);
				iconMap.put(1262, R.drawable.pagination_next_dark);
				iconMap.put(1263, R.drawable.pagination_last_dark);
				iconMap.put(1271, R.drawable.menu_conversation_invite_dark);
				iconMap.put(1272, R.drawable.menu_conversation_leave_dark);
				iconMap.put(1238, R.drawable.menu_reply_dark);
				iconMap.put(1256, R.drawable.menu_pm_createnew_dark);
				iconMap.put(1244, R.drawable.menu_mark_read_dark);
				iconMap.put(3007, R.drawable.menu_forum_by_name_dark);
				iconMap.put(1236, R.drawable.menu_mark_read_dark);
				iconMap.put(1250, R.drawable.menu_pm_createnew_dark);
				iconMap.put(1239, R.drawable.menu_subscribe_dark);
				iconMap.put(1245, R.drawable.menu_topic_createnew_dark);
				iconMap.put(1253, R.drawable.bubble_quote_dark);
				iconMap.put(1266, R.drawable.bubble_like);
				iconMap.put(1267, R.drawable.menu_like);
				iconMap.put(1241, R.drawable.menu_share_dark);
				iconMap.put(4006, R.drawable.menu_edit_dark);
				iconMap.put(4012, R.drawable.moderation_dark);
				iconMap.put(2000, R.drawable.menu_login_dark);
				iconMap.put(1237, R.drawable.menu_conversation_leave_dark);
				iconMap.put(1280, R.drawable.menu_save_dark);
				iconMap.put(1249, R.drawable.menu_smile_dark);
				iconMap.put(1246, R.drawable.menu_submit_dark);
				iconMap.put(1255, R.drawable.menu_discard_dark);
				iconMap.put(3008, R.drawable.menu_setting_dark);
			}
		} else {
			if (iconMap == null) {
				iconMap = new HashMap<Integer, Integer>();
				iconMap.put(1235, R.drawable.menu_refresh);
				iconMap.put(1260, R.drawable.pagination_first);
				iconMap.put(1261, R.drawable.pagination_pre);
				iconMap.put(1262, R.drawable.pagination_next);
				iconMap.put(1263, R.drawable.pagination_last);
				iconMap.put(1271, R.drawable.menu_conversation_invite);
				iconMap.put(1272, R.drawable.menu_conversation_leave);
				iconMap.put(1238, R.drawable.menu_reply);
				iconMap.put(1256, R.drawable.menu_pm_createnew);
				iconMap.put(1244, R.drawable.menu_mark_read);
				iconMap.put(3007, R.drawable.menu_forum_by_name);
				iconMap.put(1236, R.drawable.menu_mark_read);
				iconMap.put(1250, R.drawable.menu_pm_createnew);
				iconMap.put(1239, R.drawable.menu_subscribe);
				iconMap.put(1245, R.drawable.menu_topic_createnew);
				iconMap.put(1253, R.drawable.bubble_quote);
				iconMap.put(1266, R.drawable.bubble_like);
				iconMap.put(1267, R.drawable.menu_like);
				iconMap.put(1241, R.drawable.menu_share);
				iconMap.put(4006, R.drawable.menu_edit);
				iconMap.put(4012, R.drawable.moderation);
				iconMap.put(2000, R.drawable.menu_login);
				iconMap.put(1237, R.drawable.menu_conversation_leave);
				iconMap.put(1280, R.drawable.menu_save);
				iconMap.put(1249, R.drawable.menu_smile);
				iconMap.put(1246, R.drawable.menu_submit);
				iconMap.put(1255, R.drawable.menu_discard);
				iconMap.put(3008, R.drawable.menu_setting);
			}
		}

		return iconMap.get(menuItemId);
	}
	
	/**
	 * Same lazy scheme as getIconId, limited to the eight ids that have a second icon.
	 */
	public static int getIconIdForSecondStatus(int menuItemId, Context context) {
		if (TapPreferenceActivity.getColorMode(context)) {
			if (iconMapForSecondStatus == null) {
				iconMapForSecondStatus = new HashMap<Integer, Integer>();
				iconMapForSecondStatus.put(1260, R.drawable.pagination_first_dis_dark);
				iconMapForSecondStatus.put(1261, R.drawable.pagination_pre_dis_dark);
				iconMapForSecondStatus.put(1262, R.drawable.pagination_next_dis_dark);
				iconMapForSecondStatus.put(1263, R.drawable.pagination_last_dis_dark);
				iconMapForSecondStatus.put(1239, R.drawable.menu_unsubscribe_dark);
				iconMapForSecondStatus.put(1267, R.drawable.menu_unlike_dark);
				iconMapForSecondStatus.put(3007, R.drawable.menu_forum_by_category_dark);
				iconMapForSecondStatus.put(1249, R.drawable.menu_keyboard_dark);
			}
		} else {
			if (iconMapForSecondStatus == null) {
				iconMapForSecondStatus = new HashMap<Integer, Integer>();
				iconMapForSecondStatus.put(1260, R.drawable.pagination_first_dis);
				iconMapForSecondStatus.put(1261, R.drawable.pagination_pre_dis);
				iconMapForSecondStatus.put(1262, R.drawable.pagination_next_dis);
				iconMapForSecondStatus.put(1263, R.drawable.pagination_last_dis);
				iconMapForSecondStatus.put(1239, R.drawable.menu_unsubscribe);
				iconMapForSecondStatus.put(1267, R.drawable.menu_unlike);
				iconMapForSecondStatus.put(3007, R.drawable.menu_forum_by_category);
				iconMapForSecondStatus.put(1249, R.drawable.menu_keyboard);
			}
		}

		return iconMapForSecondStatus.get(menuItemId);
	}

	public BaseMenuController(Menu mMenu, BaseActivity mActivity) {
		this.mMenu = mMenu;
		this.mActivity = mActivity;
	}
	
	@Override
	public void createMenu(Menu menu) {
		// A null menu keeps the one passed to the constructor, so subclasses can add items through
		// mMenu either way.
		if (menu != null) {
			mMenu = menu;
		}
	}
	
	public void refresh(Menu menu) {
	}
	
	@Override
	public void clearMenu(Menu menu) {
		// A stored menu wins over the argument; the argument is cleared and adopted only when
		// nothing was stored yet.
		if (mMenu != null) {
			mMenu.clear();
		} else {
			if (menu != null) {
				menu.clear();
				mMenu = menu;
			}
		}
	}
	
	/**
	 * The base refresh handler skips refresh while this is null.
	 */
	public void setmAdapter(ForumRootAdapter mAdapter) {
		this.mAdapter = mAdapter;
	}

	@Override
	public void onItemClick(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
		case android.R.id.home:
			// When lay1 is hidden, home first restores the layout with the pull animation and
			// resets the last fragment shown, instead of leaving the screen.
			if (mActivity.lay1.getVisibility() == View.GONE) {
				AnimatorUtil.pull(mActivity);
				if (mActivity.map != null) {
					// Drops the child fragment of the last list fragment and returns that fragment
					// to its initial state before redrawing its list.
					mActivity.removeFragment(mActivity.map.getLastFrag().childFragment);
					mActivity.map.getLastFrag().setInitType();
					mActivity.map.getLastFrag().refreshListView();
				}else if (mActivity instanceof ProFileActivity) {
					mActivity.removeFragment(((ProFileActivity)mActivity).topicListFrag.childFragment);
					((ProFileActivity)mActivity).topicListFrag.setInitType();
				}
		} else {
			// forum by category
			if (mActivity.map != null
					&& mActivity.map.lastItem.getmId() == 4) {
				// With fragments on the category stack, home steps back one level instead of
				// finishing: the top entry is shown, the current fragment for item 4 is hidden,
				// and the map is pointed at the entry taken from the stack.
				if (mActivity.stack_category.getStacksize() > 0) {
					FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
					ft.show(mActivity.stack_category.getTop());
					ft.hide(mActivity.map.getDatafromMap(mActivity.map.lastItem.getmId()));
					ft.commit();
					mActivity.map.changeData(mActivity.stack_category.pullFromstack(), mActivity.map.lastItem.getmId());
					
				}else {
					// An empty stack means there is no earlier level, so home closes the activity.
					mActivity.finish();
				}
			// subscribed forums
			} else if (mActivity.map != null
					&& mActivity.map.lastItem.getmId() == 5) {
				// Same back step as for item 4, using the subscribed forum stack.
				if (mActivity.stack_subscribeforum.getStacksize() > 0) {
					FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
					ft.show(mActivity.stack_subscribeforum.getTop());
					ft.hide(mActivity.map.getDatafromMap(mActivity.map.lastItem.getmId()));
					ft.commit();
					mActivity.map.changeData(mActivity.stack_subscribeforum.pullFromstack(), mActivity.map.lastItem.getmId());
				}else {
					mActivity.finish();
				}
			} else {
				// Any other screen simply closes on home.
				mActivity.finish();
			}
		}
			break;
		// refresh
		case 1235:
			if (mAdapter != null) {
				mAdapter.refresh();
			}
			
			break;
		// login
		case 2000:
			// Through the activity's showDialog path, the dialog for id 3 is built in its
			// onCreateDialog.
			mActivity.showDialog(3);
			break;
		// profile
		case 1281:
			// Passes the forum status and its user name so the profile screen opens for the
			// signed-in user.
			Intent intent = new Intent(mActivity, ProFileActivity.class);
			intent.putExtra("forumStatus", mActivity.forumStatus);
					intent.putExtra("iconusername", mActivity.forumStatus.getUser());
					mActivity.startActivity(intent);
			break;
		// logout
		case 1237:
			logout_user();
			break;
		}
	}
	
	/**
	 * Signs out through Logout, then starts Entrance with the saved favourite record for the
	 * current forum id, read through a helper opened with the app database name and version.
	 * parseInt throws NumberFormatException if the version string is not numeric.
	 */
	public void logout_user() {
		new Logout(mActivity.forumStatus, mActivity);
		FavoriateSqlHelper favrDB = new FavoriateSqlHelper (mActivity,MelvodexApp.database_name, null, Integer.parseInt(MelvodexApp.database_version));
		Intent intent = new Intent();
		intent.setClass(mActivity,Entrance.class);
		intent.putExtra("forum", favrDB.getFavrivateById(""+mActivity.forumStatus.melvodexForum.getId()));
		mActivity.startActivity(intent);
	}
	
	/**
	 * Adds the login entry, id 2000, only when hosted by Entrance. mMenu must already be set, and
	 * isLandscape should be set beforehand, since the landscape form also shows the title beside
	 * the icon.
	 */
	public void addLoginItem() {
		if (mActivity instanceof Entrance) {
			MenuItem item = mMenu.add(Menu.NONE, 2000, 0, mActivity.getResources().getString(R.string.entrance_3_login));
			if (isLandscape) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			} else {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
			item.setIcon(BaseMenuController.getIconId(item.getItemId(), mActivity));
		}
	}
	
	/**
	 * Adds profile, id 1281, and logout, id 1237, to the overflow only and without icons; other
	 * activities get neither.
	 */
	public void addLogoutItem() {
		if (mActivity instanceof Entrance) {
			MenuItem item = mMenu.add(Menu.NONE, 1281, 0, mActivity.getResources().getString(R.string.entrance_3_profile));
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			item = mMenu.add(Menu.NONE, 1237, 0, mActivity.getResources().getString(R.string.entrance_3_logout));
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		}
	}
	
	/**
	 * The default entries are just the login entry.
	 */
	public void addDefaultItem() {
		addLoginItem();
	}
	
	/**
	 * Only affects items added afterwards; items already in the menu keep their show-as-action
	 * flags.
	 */
	public void setLandscape(boolean isLandspace) {
		this.isLandscape = isLandspace;
	}
}
