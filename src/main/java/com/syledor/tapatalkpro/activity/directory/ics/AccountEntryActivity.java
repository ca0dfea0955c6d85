/*
 * Builds the account home from five fragments paired with keys in tabKeys in a fixed order, shown
 * in a ViewPager linked to a TabLayout whose tabs get custom views with icons and unread badges.
 * The start tab is found by looking its key up in tabKeys, falling back to the first tab, and each
 * selection is saved back to the preferences. tabView stores the tab views and icons in fields
 * that updateSelectedTab, selectTab and the badge methods read later, so those fields are set only
 * once onCreate has built the tabs. The shortcut and account methods open other screens, and the
 * local account sync starts at the end of onCreate.
 */
package com.syledor.tapatalkpro.activity.directory.ics;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.localization.R;
import com.melvodex.base.network.action.MelvodexAccountAction;
import com.melvodex.base.util.ResUtil;
import com.syledor.tapatalkpro.directory.account.FollowingGroupsActivity;
import com.syledor.tapatalkpro.directory.email_invate.EmailContactActivity;
import com.syledor.tapatalkpro.directory.message.TKSelectMemberActivity;
import com.syledor.tapatalkpro.directory.profile.view.EntryProfileFragment;
import com.syledor.tapatalkpro.forum.createforum.CreateGroupActivity;
import com.syledor.tapatalkpro.photo_selector.PhotoSelectorActivity;
import com.syledor.tapatalkpro.photo_selector.bean.Image;
import com.syledor.tapatalkpro.share.TkShareActivity;

import java.util.ArrayList;
import java.util.Collection;

import app.account.entry.AccountShortcutClickListener;
import app.account.entry.LocalAccountSyncCallback;
import app.account.entry.TabScrollClickListener;
import app.base.BaseActivity;
import app.conversation.InboxFragment;
import app.download.ThemeUtils;
import app.feed.FeedFragment;
import app.forum.search.TabActionHandler;
import app.forum2.FavoriteForumFragment;
import app.notification.NotificationFragment;
import app.notification.NotificationTabListener;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.thread.ConversationItemDecoration;
import media.atom.HomeTabRouter;

/**
 * Account home: a pager of the feed, followed groups, inbox, notifications and "me" tabs under a
 * tab bar. The start tab comes from the "location_tag" extra, else the last visited tab.
 */
public class AccountEntryActivity extends BaseActivity
{
	/** How the home was entered; read by the account import. */
	public static int entryType;
	/** The photo shortcut's picker; its picks go on to the share screen. */
	public static final int PHOTO_REQUEST = 1;

	public ViewPager viewPager;
	public TabLayout tabLayout;
	/**
	 * Tab keys in pager order; a key's index here is its page position, which startTab, selectTab
	 * and TabClick look up.
	 */
	public final ArrayList<String> tabKeys = new ArrayList<>();
	/**
	 * Index of the current page; selectTab compares each tab view's position against it.
	 */
	public int currentTabIndex;

	public FeedFragment feedFragment;
	public FavoriteForumFragment homeFragment;
	public InboxFragment inboxFragment;
	public NotificationFragment notificationFragment;
	public EntryProfileFragment profileFragment;
	public NotificationTabListener notificationTabListener;

	public View feedTab;
	public View inboxTab;
	public View notificationTab;
	public View meTab;
	public ImageView feedIcon;
	public ImageView followingIcon;
	public ImageView inboxIcon;
	public ImageView notificationIcon;
	public ImageView meIcon;
	public TextView feedUnreadBadge;
	public TextView inboxUnreadBadge;
	public int feedUnreadCount;

	public SharedPreferences prefs;
	public MelvodexId melvodexId;
	public Collection items;
	public boolean destroyed;
	/**
	 * Starts true; nothing in this class changes it.
	 */
	public boolean needConfirmProfile = true;
	public boolean msgTabUpdated;
	public boolean auInfoUpdated;
	public boolean refreshPending;
	public boolean signInChanged;
	public boolean hasPopView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Applied before super.onCreate and setContentView so the layout is inflated with that
		// theme.
		ThemeUtils.applyAppTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.account_home_layout);
		setToolbar(findViewById(ViewIds.toolbar));
		if (getSupportActionBar() != null)
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		ImageView add = findViewById(ViewIds.add_image);
		add.setOnClickListener(new ConversationItemDecoration(19, this, add));
		setSwipeBackEnable(false);
		this.prefs = Prefs.get(this);
		this.melvodexId = MelvodexId.getInstance();
		this.viewPager = findViewById(ViewIds.account_home_viewpager);
		this.tabLayout = findViewById(ViewIds.account_home_tablayout);

		this.feedFragment = new FeedFragment();
		this.homeFragment = new FavoriteForumFragment();
		// The groups fragment gets this activity directly, before the pager attaches it.
		this.homeFragment.activity = this;
		this.inboxFragment = new InboxFragment();
		this.notificationFragment = new NotificationFragment();
		this.profileFragment = new EntryProfileFragment();
		final ArrayList<Fragment> fragments = new ArrayList<>();
		// The order of these calls fixes the page positions: feed 0, home 1, inbox 2, notification
		// 3, me 4. TabClick's scroll codes 0 to 3 follow the same order.
		addTab("tab_feed", this.feedFragment, fragments);
		addTab("tab_home", this.homeFragment, fragments);
		addTab("tab_inbox", this.inboxFragment, fragments);
		addTab("tab_notification", this.notificationFragment, fragments);
		addTab("tab_me", this.profileFragment, fragments);
		// A limit equal to the page count (5) keeps all five pages created and never destroyed as
		// they go off screen.
		this.viewPager.setOffscreenPageLimit(fragments.size());
		// With this behaviour the adapter calls setUserVisibleHint on the fragments as pages
		// change; getItem hands back the prebuilt instances, so the fields always point at the
		// pager's fragments.
		this.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
			FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT)
		{
			@Override
			public Fragment getItem(int position)
			{
				return fragments.get(position);
			}

			@Override
			public int getCount()
			{
				return fragments.size();
			}
		});
		// setupWithViewPager creates one tab per adapter page, so getTabAt(i) exists for every
		// key; it must run before the custom views are set.
		this.tabLayout.setupWithViewPager(this.viewPager);
		for (int i = 0; i < this.tabKeys.size(); i++)
			this.tabLayout.getTabAt(i).setCustomView(tabView(this.tabKeys.get(i), i));
		this.tabLayout.addOnTabSelectedListener(new TabActionHandler(this, 4));

		// Example: "location_tag" of "inbox" gives "tab_inbox", index 2; an unknown value gives -1
		// and so page 0, the feed.
		int start = this.tabKeys.indexOf(startTab());
		this.currentTabIndex = start < 0 ? 0 : start;
		this.viewPager.setCurrentItem(this.currentTabIndex);
		// Needs the icon fields that tabView filled in the loop above, so it must come after it;
		// it also saves the start tab as the last visited one.
		updateSelectedTab(this.currentTabIndex);

		new MelvodexAccountAction(this).getLocalAccount(new LocalAccountSyncCallback(this, true));
	}

	private void addTab(String key, Fragment fragment, ArrayList<Fragment> fragments)
	{
		// Keys and fragments are appended in step, so index i in both lists refers to the same
		// tab.
		this.tabKeys.add(key);
		fragments.add(fragment);
	}

	/** The tab named by "location_tag" (feed, home, inbox, notification, me), else the last one. */
	private String startTab()
	{
		String location = getIntent().getStringExtra("location_tag");
		if (location != null)
			return "tab_" + location;
		// Falls back to "tab_feed" when no tab has been stored yet.
		return Prefs.getLastVisitAppHomeTab(this, "tab_feed");
	}

	private View tabView(String key, int position)
	{
		View view = LayoutInflater.from(this).inflate(LayoutResources.account_custom_tab_view, null);
		// The key is the tag so that selectTab can find the tab's position with tabKeys.indexOf.
		view.setTag(key);
		view.setOnClickListener(new TabClick(position));
		ImageView icon = view.findViewById(ViewIds.tab_icon);
		// Each case stores the tab's views in fields. "tab_home" keeps no tab view, so it is never
		// marked selected, and the default case takes "tab_me" and any other key.
		switch (key)
		{
			case "tab_feed":
				this.feedTab = view;
				this.feedIcon = icon;
				this.feedUnreadBadge = view.findViewById(ViewIds.unread);
				icon.setImageDrawable(ResUtil.getIconByTheme(this, DrawableIds.account_icon_feed_dark));
				break;
			case "tab_home":
				this.followingIcon = icon;
				icon.setImageDrawable(ResUtil.getIconByTheme(this, DrawableIds.account_icon_following_dark));
				break;
			case "tab_inbox":
				this.inboxTab = view;
				this.inboxIcon = icon;
				this.inboxUnreadBadge = view.findViewById(ViewIds.unread);
				icon.setImageDrawable(ResUtil.getIconByTheme(this, DrawableIds.account_icon_inbox_dark));
				break;
			case "tab_notification":
				this.notificationTab = view;
				this.notificationIcon = icon;
				icon.setImageDrawable(ResUtil.getIconByTheme(this, DrawableIds.account_icon_notifications_dark));
				break;
			default:
				this.meTab = view;
				this.meIcon = icon;
				icon.setImageDrawable(ResUtil.getIconByTheme(this, DrawableIds.account_icon_me_dark));
				break;
		}
		return view;
	}

	/** Tapping a tab: the first four go through the scroll-to-top handler; "me" just switches. */
	private final class TabClick implements View.OnClickListener
	{
		final int position;

		TabClick(int position)
		{
			this.position = position;
		}

		@Override
		public void onClick(View v)
		{
			String key = tabKeys.get(position);
			// "me" only changes the page. The other keys get TabScrollClickListener with their
			// position code, e.g. "tab_inbox" gives 2 and any key besides feed, home and inbox
			// gives 3.
			if ("tab_me".equals(key))
				viewPager.setCurrentItem(position);
			else
				new TabScrollClickListener(AccountEntryActivity.this,
					"tab_feed".equals(key) ? 0 : "tab_home".equals(key) ? 1 : "tab_inbox".equals(key) ? 2 : 3)
					.onClick(v);
		}
	}

	/** Marks the tab view selected when it is the current tab. */
	public void selectTab(View tab)
	{
		if (tab != null)
			tab.setSelected(this.tabKeys.indexOf(tab.getTag()) == this.currentTabIndex);
	}

	/** Gives the current tab its selected icon and remembers it as the last visited tab. */
	public void updateSelectedTab(int position)
	{
		String key = this.tabKeys.get(position);
		// Saved on every call; startTab reads it back on the next launch when no "location_tag" is
		// given.
		Prefs.saveLastVisitAppHomeTab(this, key);
		switch (key)
		{
			case "tab_feed":
				this.feedIcon.setImageResource(DrawableIds.account_icon_feed_select);
				selectTab(this.feedTab);
				break;
			case "tab_home":
				// The home tab has no stored view, so only its icon changes.
				this.followingIcon.setImageResource(DrawableIds.account_icon_following_select);
				break;
			case "tab_inbox":
				this.inboxIcon.setImageResource(DrawableIds.account_icon_inbox_select);
				selectTab(this.inboxTab);
				break;
			case "tab_notification":
				this.notificationIcon.setImageResource(DrawableIds.account_icon_notifications_select);
				selectTab(this.notificationTab);
				break;
			default:
				this.meIcon.setImageResource(DrawableIds.account_icon_me_select);
				selectTab(this.meTab);
				break;
		}
	}

	/** The "+" popup: photo, topic, message and group shortcuts. */
	public void showPopView(ImageView anchor)
	{
		View content = LayoutInflater.from(this).inflate(LayoutResources.home_feed_menu_more_layout, null);
		// -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height; true makes the
		// popup focusable.
		PopupWindow popup = new PopupWindow(content, -2, -2, true);
		// Each row's listener gets the popup and a code in row order: 0 photo, 1 topic, 2 message,
		// 3 group.
		content.findViewById(ViewIds.new_photo_layout).setOnClickListener(new AccountShortcutClickListener(this, popup, 0));
		content.findViewById(ViewIds.new_topic_layout).setOnClickListener(new AccountShortcutClickListener(this, popup, 1));
		content.findViewById(ViewIds.new_pm_layout).setOnClickListener(new AccountShortcutClickListener(this, popup, 2));
		content.findViewById(ViewIds.create_group_layout).setOnClickListener(new AccountShortcutClickListener(this, popup, 3));
		popup.showAsDropDown(anchor);
		this.hasPopView = true;
	}

	public void openPhotoPicker()
	{
		startActivityForResult(new Intent(this, PhotoSelectorActivity.class), PHOTO_REQUEST);
	}

	/** The picked photos go to the share screen, which takes them on to a forum's topic or a PM. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, cancelled picks and replies without data are ignored.
		if (requestCode != PHOTO_REQUEST || resultCode != RESULT_OK || data == null)
			return;
		ArrayList<Uri> uris = new ArrayList<>();
		// The picker returns a serializable list of Image objects; their local Uris are collected,
		// e.g. three picks give three entries in EXTRA_STREAM.
		for (Object image : (ArrayList) data.getSerializableExtra("multi_selected_images"))
			uris.add(((Image) image).getLocalUri());
		startActivity(new Intent(this, TkShareActivity.class).setAction(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
			.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris));
	}

	public void openComposePm(boolean fromShortcut)
	{
		startActivity(new Intent(this, TKSelectMemberActivity.class));
	}

	public void composeMessage(boolean fromShortcut)
	{
		openComposePm(fromShortcut);
	}

	public void openCreateGroup()
	{
		startActivity(new Intent(this, CreateGroupActivity.class));
	}

	public void openGroups()
	{
		startActivity(new Intent(this, FollowingGroupsActivity.class));
	}

	public void openGroupList()
	{
		openGroups();
	}

	public void openFindFriends()
	{
		startActivity(new Intent(this, EmailContactActivity.class));
	}

	/** Shares the app's store page through the system chooser. */
	public void tellFriends()
	{
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
			.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
		startActivity(Intent.createChooser(share, getString(R.string.tell_a_friend)));
	}

	/** Signs out of the ID: forgets its session and the local accounts, then back to onboarding. */
	public void signOut()
	{
		// The ID's auid and token are cleared and the accounts removed before handleLoginFailure
		// runs its login check; finish then closes this home.
		this.melvodexId.saveMelvodexIdData(MelvodexId.KEY_AUID, -1);
		this.melvodexId.saveMelvodexIdData(MelvodexId.KEY_TOKEN, "");
		TkAccountManager.getInstance().removeAllAccount();
		handleLoginFailure();
		finish();
	}

	/** The unread PM and conversation count on the inbox tab; "99+" above 99, hidden at 0. */
	public void updateInboxBadge(int count)
	{
		// Null until tabView has built the inbox tab.
		if (this.inboxUnreadBadge == null)
			return;
		showBadge(this.inboxUnreadBadge, count);
	}

	/** Height of the toolbar above the pages, so a page's refresh spinner can start below it. */
	public int getToolbarOffset()
	{
		View toolbar = findViewById(ViewIds.toolbar);
		// Gives 0 when there is no toolbar, and also before layout, since getHeight is 0 until the
		// view has been measured and laid out.
		return toolbar == null ? 0 : toolbar.getHeight();
	}

	/** Shows the stored notification count on the notification tab; "99+" above 99, hidden at 0. */
	public void updateNotificationBadge()
	{
		if (this.notificationTab == null)
			return;
		// Reads the stored count with a default of 0, so with no stored number the badge is
		// hidden.
		showBadge(this.notificationTab.findViewById(ViewIds.unread), Prefs.get(this).getInt(Prefs.NOTIFICATION_BADGENUMBER, 0));
	}

	/** A tab's unread badge: "99+" above 99, hidden at 0. */
	private static void showBadge(TextView badge, int count)
	{
		// Example: 150 shows "99+", 7 shows "7", and 0 hides the badge while its text is still set
		// to "0".
		badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		badge.setText(count > 99 ? "99+" : String.valueOf(count));
	}

	/** Reloads the groups list and the "me" tab after the accounts changed. */
	public void refreshAccounts()
	{
		// Each fragment is refreshed only once its recyclerView exists, i.e. after its view has
		// been created.
		if (this.homeFragment != null && this.homeFragment.recyclerView != null)
			this.homeFragment.refreshList(false);
		if (this.profileFragment != null && this.profileFragment.recyclerView != null)
			this.profileFragment.reloadItems();
	}

	public void refreshLoginState(boolean signedIn)
	{
		// Records the flag and fetches the ID instance again before the lists reload.
		this.signInChanged = signedIn;
		this.melvodexId = MelvodexId.getInstance();
		refreshAccounts();
	}

	/** The account sync failed: back to onboarding when no ID session is left. */
	public void handleLoginFailure()
	{
		// Routes just as the launcher does when it has no link: page 1 with no particular tab.
		if (!MelvodexId.getInstance().isMelvodexIdLogin())
			new HomeTabRouter(this, null, 1, 1).navigate();
	}

	public void restartLogin()
	{
		// Starts the same local account sync that onCreate starts.
		new MelvodexAccountAction(this).getLocalAccount(new LocalAccountSyncCallback(this, true));
	}

	public void onFeedReset(boolean hasUnread, Object unused)
	{
		// Both arguments are ignored: the count is reset to 0 and the badge hidden.
		this.feedUnreadCount = 0;
		if (this.feedUnreadBadge != null)
			this.feedUnreadBadge.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy()
	{
		// Set before super.onDestroy, so code checking destroyed during teardown sees true.
		this.destroyed = true;
		super.onDestroy();
	}
}
