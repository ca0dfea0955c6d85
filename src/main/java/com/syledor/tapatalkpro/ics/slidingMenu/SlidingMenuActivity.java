package com.syledor.tapatalkpro.ics.slidingMenu;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.config.MenuId;
import com.melvodex.base.config.RebrandingOrderName;
import com.melvodex.base.config.RebrandingTab;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.forum.tab.CustomizationTabBean;
import com.melvodex.base.forum.tab.CustomizationTabHelper;
import com.melvodex.base.model.PushDataBean;
import com.melvodex.base.network.action.BaseGetAction;
import com.melvodex.base.network.action.ForumLoginOrSignAction;
import com.melvodex.base.network.action.ForumUserAction;
import com.melvodex.base.network.action.GetMelvodexForumsAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.ProgressDialogUtil;
import com.melvodex.localization.R;
import com.syledor.tapatalkpro.forum.CustomizationTabsActivity;
import com.syledor.tapatalkpro.forum.search.ForumSearchActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.login.PrefetchAccountInfo;
import com.syledor.tapatalkpro.settings.AllSubforumListActivity;

import java.util.ArrayList;
import java.util.List;

import app.account.entry.BaseTabFragment;
import app.base.BaseForumActivity;
import app.blog.BlogListTabFragment;
import app.callbacks.ClickHandler;
import app.compose.ComposeTopicLauncher;
import app.download.ForumFollowPresenter;
import app.download.ThemeUtils;
import app.localstore.AppDatabaseHelper;
import media.atom.HomeTabRouter;
import app.callback.MoreTabFragment;
import app.directory.feed.ForumFeedFragment;
import app.forum.action.SubforumClickHandler;
import app.forum.browse.ForumTabFragment;
import app.forum.home.ForumHomeFragment;
import app.forum.search.TabActionHandler;
import app.forum.tabs.ForumMessagesFragment;
import app.forum.tabs.ForumNotificationFragment;
import app.login.ForumLoginFlow;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.sidemenu.DeleteAccountListener;
import app.sidemenu.ForumChangedListener;
import app.sidemenu.ForumStatusListener;
import app.sidemenu.ForumsLoadedCallback;
import app.sidemenu.InboxStatSubscriber;
import app.sidemenu.LogoutClickListener;
import app.sidemenu.MelvodexIdEmailLoader;
import app.sidemenu.MenuActionHandler;
import app.sidemenu.SlidingMenuConfigCallback;
import app.sidemenu.SubforumLoadSubscriber;
import app.subscribe.SubscriptionCallback;
import app.userlist.OnlineUsersFragment;
import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A forum's home: a pager of its tabs (feed, topics, forums, messages and notifications when
 * signed in, more). It loads the forum config first; SlidingMenuConfigCallback then signs in and
 * calls setupTabs.
 */
public class SlidingMenuActivity extends BaseForumActivity
{
	/** selectedTabId when no tab was asked for. */
	public static final int NO_TAB_ID = -1;
	/** The forum's own menu items: the tab pages remove groups 0 to 3 for theirs. */
	public static final int MENU_GROUP = 5;

	public ActionBar actionBar;
	public ViewPager viewPager;
	public TabLayout tabLayout;
	public ForumPagerAdapter pagerAdapter;
	public final ArrayList<Integer> tabIds = new ArrayList<>();
	/** Name and icons of each tab shown, in tabIds' order. */
	public final ArrayList<TabItem> tabItems = new ArrayList<>();
	/** The forum's tab list, shown or not, as the More tab and the tab order screen list it. */
	public ArrayList<CustomizationTabBean> tabList;
	public Fragment[] tabFragments = new Fragment[0];
	public int currentTabIndex;
	public int selectedTabId = NO_TAB_ID;
	public View newTopicButton;
	public TextView notificationBadge;
	public MenuItem searchMenuItem;
	public ProgressDialogUtil progressDialog;
	public ForumLoginOrSignAction loginAction;
	public PrefetchAccountInfo prefetchAccountInfo;
	public SharedPreferences prefs;
	public PushDataBean pushData;
	public boolean isFromPush;
	public boolean isShortcut;
	public String shortcutUrl;
	public String shortcutId;
	public boolean joinCreatedForum;
	public boolean loadingInProgress;
	public boolean cloudflareReturned;
	public int unreadTopicCount;
	/** The forum's subforums, once loaded. */
	public List subforums;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.layout_forum_menu_activity);
		setToolbar(findViewById(ViewIds.toolbar));
		this.actionBar = getSupportActionBar();
		this.viewPager = findViewById(ViewIds.viewpager);
		this.tabLayout = findViewById(ViewIds.tab_layout);
		this.newTopicButton = findViewById(ViewIds.newtopic_fab);
		this.newTopicButton.setOnClickListener(new ClickHandler(this, 21));
		this.prefs = Prefs.get(this);
		this.isFromPush = getIntent().getBooleanExtra("pushnotification", false);
		this.pushData = (PushDataBean) getIntent().getSerializableExtra("push_data");
		this.shortcutUrl = getIntent().getStringExtra("shortcutURL");
		this.shortcutId = getIntent().getStringExtra("shortcutID");
		this.isShortcut = this.shortcutId != null;
		this.joinCreatedForum = getIntent().getBooleanExtra("join_created_forum", false);
		this.selectedTabId = getIntent().getIntExtra("defaultclick", NO_TAB_ID);
		if (this.melvodexForum == null)
		{
			// Only an id came: a status for the id holds the forum once fetched, then its config loads.
			this.forumStatus = ForumStatus.initialForumStatus(this, String.valueOf(this.forumId));
			new GetMelvodexForumsAction(this).getForumById(String.valueOf(this.forumId), new ForumsLoadedCallback(this));
			return;
		}
		if (this.actionBar != null)
			this.actionBar.setTitle(this.melvodexForum.getName());
		reloadIfForumReady();
	}

	/** Loads the forum config; SlidingMenuConfigCallback carries on from there. */
	public void reloadIfForumReady()
	{
		if (this.melvodexForum == null || this.loadingInProgress)
			return;
		this.loadingInProgress = true;
		this.progressDialog = new ProgressDialogUtil(this, R.string.connecting_to_server);
		this.progressDialog.showProgressDialog();
		new com.melvodex.base.util.ForumConfigHelper(this, this.melvodexForum)
			.getForumStatusAndTryLogin(false, new SlidingMenuConfigCallback(this));
	}

	@Override
	public void closeProgress()
	{
		this.loadingInProgress = false;
		if (this.progressDialog != null)
			this.progressDialog.closeProgressDialog();
		super.closeProgress();
	}

	/** Builds the tab pages for the loaded forum and selects the asked-for tab. */
	public void setupTabs()
	{
		if (this.forumStatus == null)
			return;
		closeProgress();
		removeTabPages();
		ArrayList<Fragment> fragments = new ArrayList<>();
		this.tabIds.clear();
		this.tabItems.clear();
		this.tabList = loadTabList();
		for (CustomizationTabBean tab : this.tabList)
			if (tab.isShowByLocal())
				addTab(fragments, tabPage(tab.getTabId()), tab.getTabId());
		this.tabFragments = fragments.toArray(new Fragment[0]);
		this.pagerAdapter = new ForumPagerAdapter(fragments);
		this.viewPager.setAdapter(this.pagerAdapter);
		this.viewPager.setOffscreenPageLimit(fragments.size());
		this.tabLayout.clearOnTabSelectedListeners();
		this.tabLayout.setupWithViewPager(this.viewPager);
		this.tabLayout.addOnTabSelectedListener(new TabActionHandler(this, 1));
		for (int i = 0; i < this.tabItems.size(); i++)
			this.tabLayout.getTabAt(i).setText(this.tabItems.get(i).getDisplayName()).setIcon(this.tabItems.get(i).getIconRes());
		resolveSelectedTab();
		restoreSelectedTab();
		this.currentTabIndex = this.viewPager.getCurrentItem();
		updateSelectedTabIcon(this.currentTabIndex);
		invalidateOptionsMenu();
		if (this.forumStatus.isLogin())
			BaseGetAction.doAction(this, DirectoryUrlUtil.getSubscribeInfo(this, this.forumStatus.getForumId()),
				new SubscriptionCallback(this.forumStatus.getForumId(), new MenuActionHandler(this, 0)));
		else if (MelvodexId.getInstance().isMelvodexIdLogin())
		{
			// The forum's account for the Melvodex ID's e-mail, ready for signing in.
			MelvodexIdEmailLoader loader = new MelvodexIdEmailLoader(this);
			Observable.create(loader, Emitter.BackpressureMode.BUFFER)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(bindToLifecycle())
				.subscribe(info -> loader.onPrefetched((PrefetchAccountInfo) info), error -> { });
		}
	}

	/** A rebuild (signed in, tabs chosen) starts from new pages, not the ones the pager kept. */
	private void removeTabPages()
	{
		if (this.tabFragments.length == 0)
			return;
		this.viewPager.setAdapter(null);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (Fragment page : this.tabFragments)
			transaction.remove(page);
		transaction.commitNowAllowingStateLoss();
	}

	/**
	 * The forum's tab list: the order saved from the More tab or the tab order screen (which list
	 * and save every tab but More), else the forum's tabs (CustomizationTabHelper), who's online and
	 * the blog (offered in More, where the forum has them); then More; each named as its tab is.
	 */
	public ArrayList<CustomizationTabBean> loadTabList()
	{
		ArrayList<CustomizationTabBean> tabs = new AppDatabaseHelper(this, "forumtaborder.db", null, 2, 1)
			.loadTabOrder(this.forumStatus.getForumId());
		if (!tabs.isEmpty())
		{
			tabs.add(new CustomizationTabBean(MenuId.HOMETAB_MORE, tabItem(MenuId.HOMETAB_MORE).getDisplayName(), true));
			return tabs;
		}
		CustomizationTabHelper helper = new CustomizationTabHelper(this, this.forumStatus);
		helper.init();
		for (CustomizationTabBean tab : helper.getData())
			tabs.add(new CustomizationTabBean(tab.getTabId(), tabItem(tab.getTabId()).getDisplayName(), tab.isShowByLocal()));
		for (int menuId : new int[] {MenuId.HOMETAB_PEOPLE, MenuId.HOMETAB_BLOG, MenuId.HOMETAB_MORE})
		{
			boolean offered = menuId == MenuId.HOMETAB_PEOPLE || menuId == MenuId.HOMETAB_BLOG;
			if (!offered || helper.checkShowState(menuId))
				tabs.add(new CustomizationTabBean(menuId, tabItem(menuId).getDisplayName(), !offered));
		}
		return tabs;
	}

	/** The page of a tab; messages and notifications only for a signed-in member. */
	private Fragment tabPage(int menuId)
	{
		switch (menuId)
		{
			case MenuId.HOMETAB_FEED:
				return new ForumFeedFragment();
			case MenuId.HOMETAB_TOPIC_CONTAINER:
				return new ForumHomeFragment();
			case MenuId.HOMETAB_SUBFORUM:
				return new ForumTabFragment();
			case MenuId.HOMETAB_MESSAGE_CONTAINER:
				return this.forumStatus.isLogin() ? new ForumMessagesFragment() : null;
			case MenuId.HOMETAB_NOTIFICATION_CONTAINER:
				return this.forumStatus.isLogin() ? new ForumNotificationFragment() : null;
			case MenuId.HOMETAB_PEOPLE:
				return new OnlineUsersFragment();
			case MenuId.HOMETAB_BLOG:
				return new BlogListTabFragment();
			default:
				MoreTabFragment more = new MoreTabFragment();
				more.items = this.tabList;
				return more;
		}
	}

	/** Tab ids are the menu ids ("defaultclick" and the remembered tab name them). */
	private void addTab(ArrayList<Fragment> fragments, Fragment fragment, int menuId)
	{
		if (fragment == null)
			return;
		if (fragment instanceof BaseTabFragment)
			((BaseTabFragment) fragment).tabIndex = menuId;
		fragments.add(fragment);
		this.tabIds.add(menuId);
		this.tabItems.add(tabItem(menuId));
	}

	/**
	 * A tab's name and icons (the tab model): TabItem's own entry, the rebranding entry of the same
	 * page (latest topics, browse, blog), or the side menu's messages entry.
	 */
	public TabItem tabItem(int menuId)
	{
		TabItem item;
		switch (menuId)
		{
			case MenuId.HOMETAB_TOPIC_CONTAINER:
			case MenuId.HOMETAB_SUBFORUM:
			case MenuId.HOMETAB_BLOG:
				return TabItem.getRebrandingTabItem(this, new RebrandingTab(menuId == MenuId.HOMETAB_BLOG ? RebrandingOrderName.ORDER_BLOG
					: menuId == MenuId.HOMETAB_SUBFORUM ? RebrandingOrderName.ORDER_BROWSE : RebrandingOrderName.ORDER_TIMELINE,
					CustomizationTabHelper.getTabNameByMenuId(this, menuId), "", 0, false, menuId), this.forumStatus);
			case MenuId.HOMETAB_MESSAGE_CONTAINER:
				return TabItem.getTabItem(this, MenuId.ICS_SLIDING_MENU_MESSAGE);
			case MenuId.HOMETAB_NOTIFICATION_CONTAINER:
				item = new TabItem(getString(R.string.notifications), menuId);
				item.setIconRes(DrawableIds.account_icon_notifications_dark);
				item.setIconSelected(DrawableIds.account_icon_notifications_select);
				return item;
			case MenuId.HOMETAB_MORE:
				item = new TabItem(getString(R.string.home_moretab_title), menuId);
				item.setIconRes(ThemeUtils.pickByTheme(this, DrawableIds.menu_add_more, DrawableIds.menu_add_more_dark));
				item.setIconSelected(item.getIconRes());
				return item;
			default:
				// the feed (home) and who's online (members)
				return TabItem.getTabItem(this, menuId);
		}
	}

	/** A tab asked for by the intent wins over the one remembered for this forum. */
	public void resolveSelectedTab()
	{
		if (this.selectedTabId == NO_TAB_ID && this.forumStatus != null)
			this.selectedTabId = this.prefs.getInt(this.forumStatus.getForumId() + "|selected_tab_id", NO_TAB_ID);
	}

	public void restoreSelectedTab()
	{
		int index = this.tabIds.indexOf(this.selectedTabId);
		if (index >= 0 && this.viewPager.getAdapter() != null)
			this.viewPager.setCurrentItem(index);
	}

	/** The extras of the start: a tab to open. */
	public void handleStartIntent()
	{
		if (getIntent().getBooleanExtra("fromNotificationMsg", false))
			showMessagesTab();
	}

	public void showNotificationsTab()
	{
		showTab(ForumNotificationFragment.class);
	}

	public void showMessagesTab()
	{
		showTab(ForumMessagesFragment.class);
	}

	/** A lite forum has no forum list: its topics tab stands in. */
	public void showTrendingTab()
	{
		showTab(ForumHomeFragment.class);
	}

	private void showTab(Class type)
	{
		for (int i = 0; i < this.tabFragments.length; i++)
			if (type.isInstance(this.tabFragments[i]))
			{
				this.viewPager.setCurrentItem(i);
				return;
			}
	}

	public void updateSelectedTabIcon(int position)
	{
		if (position < this.tabIds.size() && this.forumStatus != null)
		{
			this.prefs.edit().putInt(this.forumStatus.getForumId() + "|selected_tab_id", this.tabIds.get(position)).apply();
			this.tabLayout.getTabAt(position).setIcon(this.tabItems.get(position).getIconSelected());
		}
		updateNewTopicButton();
	}

	public void updateUnselectedTabIcon(int position)
	{
		if (position < this.tabItems.size())
			this.tabLayout.getTabAt(position).setIcon(this.tabItems.get(position).getIconRes());
	}

	/** The new-topic button shows on the feed and topic tabs of a forum that lets one post. */
	public void updateNewTopicButton()
	{
		if (this.newTopicButton == null || this.tabFragments.length == 0)
			return;
		Fragment current = this.tabFragments[Math.min(this.currentTabIndex, this.tabFragments.length - 1)];
		boolean show = this.forumStatus != null
			&& (current instanceof ForumFeedFragment || current instanceof ForumHomeFragment);
		this.newTopicButton.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** Unread counts of the message box, shown on the messages tab badge. */
	public void refreshBoxStatus()
	{
		new ForumUserAction(this, this.forumStatus).getBoxStatus()
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.compose(bindToLifecycle())
			.subscribe(new InboxStatSubscriber(this));
	}

	public void updateMessageBadge(int unreadCount)
	{
		if (this.notificationBadge == null)
			return;
		this.notificationBadge.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
		this.notificationBadge.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
	}

	public void onInboxTabClicked()
	{
		refreshBoxStatus();
	}

	/** The new-topic button: a guest signs in first (ForumChangedListener comes back here), a member composes. */
	public void trackNewTopic()
	{
		if (this.forumStatus.isLogin())
			ComposeTopicLauncher.startCompose(this, this.forumStatus, false);
		else
			new ForumLoginFlow(this).login(this.forumStatus, new ForumChangedListener(this));
	}

	public List getSubforums()
	{
		return this.subforums;
	}

	/** Opens the forum login, or joining when there is no account yet. */
	public void startLoginOrJoin(boolean register)
	{
		ForumLoginFlow flow = new ForumLoginFlow(this);
		if (register)
		{
			flow.forumStatus = this.forumStatus;
			flow.prefetchInfo = this.prefetchAccountInfo;
			flow.openRegisterPage(false);
		}
		else
			flow.login(this.forumStatus, new ForumStatusListener(this));
	}

	public void handleLogin()
	{
		startLoginOrJoin(false);
	}

	/** Signed in since the tabs were built: rebuild them with the member tabs. */
	public void refreshForumAfterLogin()
	{
		setupTabs();
		refreshBoxStatus();
	}

	public void showSiteUnavailableDialog()
	{
		new AlertDialog.Builder(this)
			.setTitle(this.melvodexForum.getName())
			.setMessage(R.string.site_unpublished)
			.setPositiveButton(R.string.loginerrordialog_yes, null)
			.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, android.content.Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2005)
		{
			// Back from the CloudFlare page: try the config once more.
			this.cloudflareReturned = true;
			reloadIfForumReady();
		}
		else if (requestCode == MenuId.ICS_SLIDING_MENU_ALLFORUMS && resultCode == RESULT_OK)
		{
			// The picked subforum opens; the forum's root ("showRoot") is its forums tab.
			Subforum subforum = (Subforum) data.getSerializableExtra("forum");
			if (subforum != null)
				new SubforumClickHandler(this, this.forumStatus).openSubforum(subforum);
			else
				showTab(ForumTabFragment.class);
		}
	}

	/** The forum's menu: search, the subforum picker, tab order, and for a member sign-out and leave. */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		if (this.forumStatus != null)
		{
			this.searchMenuItem = menu.add(MENU_GROUP, MenuId.SEARCH_MENU, 0, R.string.forumnavigateactivity_menu_search);
			this.searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			Observable.create(new MenuActionHandler(this, 0), Emitter.BackpressureMode.BUFFER).subscribe(new SubforumLoadSubscriber(this, 1));
			menu.add(MENU_GROUP, MenuId.ICS_SLIDING_MENU_ALLFORUMS, 1, R.string.home_page_allsubforums);
			menu.add(MENU_GROUP, MenuId.ICS_CUSTOMIZATION_TABS, 2, R.string.customization_tabs);
			if (this.forumStatus.isLogin())
			{
				menu.add(MENU_GROUP, MenuId.ICS_SLIDING_MENU_SIGN_OUT, 3, R.string.ics_slidingmenu_signout);
				menu.add(MENU_GROUP, MenuId.ICS_FORUM_UNFOLLOW, 4, R.string.delete_and_leave);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case MenuId.SEARCH_MENU:
				startActivity(new Intent(this, ForumSearchActivity.class).putExtra("melvodex_forum_id", this.forumStatus.getId())
					.putExtra("extra_channel", "channel_global"));
				return true;
			case MenuId.ICS_SLIDING_MENU_ALLFORUMS:
				startActivityForResult(new Intent(this, AllSubforumListActivity.class).putExtra("melvodex_forum_id", this.forumStatus.getId())
					.putExtra("tapatalkforum", this.forumStatus.melvodexForum), MenuId.ICS_SLIDING_MENU_ALLFORUMS);
				return true;
			case MenuId.ICS_CUSTOMIZATION_TABS:
				startActivity(new Intent(this, CustomizationTabsActivity.class).putExtra("melvodex_forum_id", this.forumStatus.getId())
					.putExtra("customtablist", this.tabList));
				return true;
			case MenuId.ICS_SLIDING_MENU_SIGN_OUT:
				new AlertDialog.Builder(this).setTitle(R.string.signout_title).setMessage(R.string.logout_forum_tip)
					.setPositiveButton(R.string.ics_slidingmenu_signout, new LogoutClickListener(this, 0))
					.setNegativeButton(R.string.cancel, null).show();
				return true;
			case MenuId.ICS_FORUM_UNFOLLOW:
				new AlertDialog.Builder(this).setTitle(getString(R.string.unfollow_title, this.forumStatus.melvodexForum.getName()))
					.setPositiveButton(R.string.yes, new DeleteAccountListener(this))
					.setNegativeButton(R.string.no, null).show();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Tabs chosen in the More tab or the tab order screen: the home shows them. Logged in to this
	 * forum on the login page: the home takes the new status and rebuilds its tabs. Follow on the feed's
	 * cover card: the forum is followed.
	 */
	@Override
	public void onEvent(EventBusItem eventBusItem)
	{
		super.onEvent(eventBusItem);
		if ("com.syledor.tapatalkpro.activity|update_hometab".equals(eventBusItem.getEventName()) && this.forumStatus != null)
			setupTabs();
		else if (EventBusItem.EVENTNAME_UPDATE_FORUM_STATE.equals(eventBusItem.getEventName()) && this.forumStatus != null
			&& this.forumStatus.getId().equals(eventBusItem.getParameters().get(EventBusItem.PARAMETERKEY_MELVODEX_FORUMID)))
		{
			ForumStatus loggedIn = ForumStatusFactory.getInstance().getForumStatus(this.forumStatus.getId());
			if (loggedIn != null)
				this.forumStatus = loggedIn;
			refreshForumAfterLogin();
		}
		else if (EventBusItem.EVENTNAME_LOGIN_CARD_FOLLOW_FORUM.equals(eventBusItem.getEventName()) && this.forumStatus != null
			&& TkAccountManager.getInstance().isNeedToFollow(this.forumStatus.getId()))
			new ForumFollowPresenter(this).setForum(this.forumStatus.melvodexForum);
	}

	/** Pages of the forum tabs; getFragment gives the page at a position. */
	public final class ForumPagerAdapter extends FragmentPagerAdapter
	{
		public final ArrayList<Fragment> fragments;

		ForumPagerAdapter(ArrayList<Fragment> fragments)
		{
			super(getSupportFragmentManager(), BEHAVIOR_SET_USER_VISIBLE_HINT);
			this.fragments = fragments;
		}

		public Fragment getFragment(int position)
		{
			return this.fragments.get(position);
		}

		@Override
		public Fragment getItem(int position)
		{
			return this.fragments.get(position);
		}

		@Override
		public int getCount()
		{
			return this.fragments.size();
		}
	}

	/** Opened from a link or a notification ("intent_from", "intent_backto"): back leads home. */
	@Override
	public void onBackPressed()
	{
		if (!new HomeTabRouter(this, this.melvodexForum, getIntent().getIntExtra("intent_from", 0),
			getIntent().getIntExtra("intent_backto", 0)).navigate())
			super.onBackPressed();
	}
}
