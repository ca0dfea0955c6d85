package com.syledor.tapatalkpro.ics.slidingMenu;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.MenuId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.PushDataBean;
import com.melvodex.base.network.action.ForumLoginOrSignAction;
import com.melvodex.base.network.action.ForumUserAction;
import com.melvodex.base.network.action.GetMelvodexForumsAction;
import com.melvodex.base.util.ProgressDialogUtil;
import com.melvodex.localization.R;
import com.syledor.tapatalkpro.ics.slidingMenu.login.PrefetchAccountInfo;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseForumActivity;
import media.atom.HomeTabRouter;
import app.callback.MoreTabFragment;
import app.directory.feed.ForumFeedFragment;
import app.forum.browse.ForumTabFragment;
import app.forum.home.ForumHomeFragment;
import app.forum.search.TabActionHandler;
import app.forum.tabs.ForumMessagesFragment;
import app.forum.tabs.ForumNotificationFragment;
import app.login.ForumLoginFlow;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.sidemenu.ForumStatusListener;
import app.sidemenu.ForumsLoadedCallback;
import app.sidemenu.InboxStatSubscriber;
import app.sidemenu.SlidingMenuConfigCallback;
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

	public ActionBar actionBar;
	public ViewPager viewPager;
	public TabLayout tabLayout;
	public ForumPagerAdapter pagerAdapter;
	public final ArrayList<Integer> tabIds = new ArrayList<>();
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
			// Only an id came: fetch the forum first, then load its config.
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
		ArrayList<Fragment> fragments = new ArrayList<>();
		this.tabIds.clear();
		addTab(fragments, new ForumFeedFragment(), MenuId.HOMETAB_FEED);
		addTab(fragments, new ForumHomeFragment(), MenuId.HOMETAB_TOPIC_CONTAINER);
		addTab(fragments, new ForumTabFragment(), MenuId.HOMETAB_SUBFORUM);
		if (this.forumStatus.isLogin())
		{
			addTab(fragments, new ForumMessagesFragment(), MenuId.HOMETAB_MESSAGE_CONTAINER);
			addTab(fragments, new ForumNotificationFragment(), MenuId.HOMETAB_NOTIFICATION_CONTAINER);
		}
		addTab(fragments, new MoreTabFragment(), MenuId.HOMETAB_MORE);
		this.tabFragments = fragments.toArray(new Fragment[0]);
		this.pagerAdapter = new ForumPagerAdapter(fragments);
		this.viewPager.setAdapter(this.pagerAdapter);
		this.viewPager.setOffscreenPageLimit(fragments.size());
		this.tabLayout.setupWithViewPager(this.viewPager);
		this.tabLayout.clearOnTabSelectedListeners();
		this.tabLayout.addOnTabSelectedListener(new TabActionHandler(this, 1));
		resolveSelectedTab();
		restoreSelectedTab();
		updateNewTopicButton();
		invalidateOptionsMenu();
	}

	/** Tab ids are the menu ids ("defaultclick" and the remembered tab name them). */
	private void addTab(ArrayList<Fragment> fragments, Fragment fragment, int menuId)
	{
		fragments.add(fragment);
		this.tabIds.add(menuId);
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
			this.prefs.edit().putInt(this.forumStatus.getForumId() + "|selected_tab_id", this.tabIds.get(position)).apply();
		updateNewTopicButton();
	}

	public void updateUnselectedTabIcon(int position)
	{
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

	public void trackNewTopic()
	{
		updateNewTopicButton();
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
			flow.openRegisterPage(false);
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
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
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
