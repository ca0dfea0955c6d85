/*
 * Shows a forum search screen: a ViewPager of search fragments chosen by the "extra_channel"
 * extra, under a toolbar search field. setupTabs builds the pages and the query pipeline. It runs
 * right away when forumStatus exists, or after the forum is fetched in the background. Typed or
 * chosen keywords go into querySubject, which is debounced by 300 ms and consumed by
 * ForumSearchSubscriber code 1. Search history is stored oldest first in TapaHttpResponseCache
 * under "subforum_search_history_v1"; saveHistory, removeHistoryItem and clearHistory write the
 * whole list back. performSearch and the history methods rely on fields that only setupTabs
 * creates.
 */
package com.syledor.tapatalkpro.forum.search;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.PostedUiAndUploadTasks;
import androidx.appcompat.widget.SearchAndLoginTextWatcher;
import androidx.viewpager.widget.ViewPager;

import app.handler.LockTaskNode;
import app.handler.LooperHandler;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.syledor.tapatalkpro.activity.forum.newtopic.TaskDispatcher;
import com.syledor.tapatalkpro.view.TtfTypeEditText;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.cache.file.TapaHttpResponseCache;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

import app.forum.search.BaseSearchFragment;
import app.forum.search.ForumSearchPresenter;
import app.forum.search.ForumSearchSubscriber;
import app.forum.search.SearchFragment;
import app.forum.search.SubforumSearchFragment;
import app.forum.search.SearchKeyListener;
import app.forum.search.SearchPagerAdapter;
import app.forum.search.SearchResultsFragment;
import app.forum.search.SearchUserFragment;
import app.forum.search.TabActionHandler;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import app.base.BaseForumActivity;


import app.analytics.ForumAnalytics;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import app.resources2.ColorResIds;
import app.resources2.DimenResources;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

public class ForumSearchActivity extends BaseForumActivity implements View.OnClickListener{
    /**
     * Stored oldest first. Re-searching a keyword moves it to the end.
     */
    public ArrayList searchHistory;
    public String keyword;
    public String subforumId;
    public String threadId;
    public ViewPager viewPager;
    public ArrayList fragments;
    public ArrayList tabTitles;
    public TabLayout tabLayout;
    public String hint;
    public String channel;
    public String initialKeyword;
    /**
     * Static, so it is shared by every instance. setupTabs resets it, and it is set true only when
     * an initial keyword is applied.
     */
    public static boolean hasPresetKeyword;
    public TtfTypeEditText searchInput;
    public View clearButton;
    /**
     * Created in setupTabs. performSearch and the initial keyword push into it.
     */
    public PublishSubject querySubject;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, restores the forum account from the saved id and the last keyword.
        if (savedInstanceState != null) {
            int id = savedInstanceState.getInt("melvodex_forum_id");
            melvodexForum = TkAccountManager.getInstance().getAccountById(id);
            keyword = savedInstanceState.getString("search_keyword");
        }
        setContentView(LayoutResources.layout_tk_search_container);
        AppBarLayout appbarlayout = findViewById(ViewIds.appbarlayout);
        viewPager = findViewById(ViewIds.viewpager);
        viewPager.setBackgroundColor(ResUtil.getColorByTheme(this, ColorResIds.glay_e8e8e8, com.melvodex.base.R.color.all_black));
        tabLayout = findViewById(ViewIds.tab_layout);
        setToolbar(findViewById(ViewIds.toolbar));
        searchInput = findViewById(ViewIds.search);

        clearButton = findViewById(ViewIds.clear);
        clearButton.setOnClickListener(this);

        Intent intent = getIntent();
        intent.getBooleanExtra("extra_recommend", false);
        hint = intent.getStringExtra("extra_hint");
        subforumId = intent.getStringExtra("subforum_id");
        threadId = intent.getStringExtra("thread_id");
        channel = intent.getStringExtra("extra_channel");
        initialKeyword = intent.getStringExtra("search_keyword");;
        // Without a forum status, the forum is fetched on io, passed through TaskDispatcher code
        // 3, and delivered on the main thread to ForumSearchSubscriber code 0.
        if (forumStatus==null){
            rxFetchForum(forumId)
                    .flatMap(new TaskDispatcher(this, 3))
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ForumSearchSubscriber(this, 0));
        }else {
            setupTabs();
        }

        // Link a node holding the delayed task into the weak runnable chain, then post its wrapper
        ReentrantLock lock = new ReentrantLock();
        // node starts with no successor, so oldTail is always null here and newNode becomes node's
        // only successor. The splice still runs under the lock.
        LockTaskNode node = new LockTaskNode(lock, null);
        Handler handler = new LooperHandler();
        PostedUiAndUploadTasks runnable = new PostedUiAndUploadTasks(this, 13);
        LockTaskNode newNode = new LockTaskNode(lock, runnable);
        final ReentrantLock headLock = node.lock;
        headLock.lock();
        try {
            // A general insert after node: newNode takes node's old successor as next, and that
            // successor, if any, points back to newNode.
            LockTaskNode oldTail = node.next;
            if (oldTail != null) {
                oldTail.prev = newNode;
            }
            newNode.next = oldTail;
            node.next = newNode;
            newNode.prev = node;
        } finally {
            headLock.unlock();
        }
        // Only newNode's wrapper is posted, after 500 ms. node itself only serves as the head of
        // the chain.
        handler.postDelayed(newNode.wrapper, 500);
        ForumAnalytics.track("forum_search", forumStatus, true);
    }

    /**
     * Fills fragments and tabTitles in step, so title i labels page i. channel must be non-null
     * because equals is called on it. An unrecognised channel leaves the adapter with no pages.
     */
    public final void setupTabs() {
        fragments = new ArrayList();
        tabTitles = new ArrayList();
        hasPresetKeyword = false;
        // For example, a global channel on a non-lite forum builds five pages: subforums, topics
        // (presenter 0), posts, titles (presenter 2) and members. In lite mode the subforum page
        // and its title are both left out, giving four.
        if (this.channel.equals("channel_global")) {
            if (!this.melvodexForum.isLiteMode()) {
                fragments.add(new SubforumSearchFragment());
            }
            fragments.add(
                    ForumSearchPresenter.create(
                            0,
                            subforumId,
                            threadId
                    )
            );
            SearchResultsFragment postsFragment = new SearchFragment();
            postsFragment.subforumId = subforumId;
            postsFragment.threadId = threadId;
            fragments.add(postsFragment);
            fragments.add(
                    ForumSearchPresenter.create(
                            2,
                            subforumId,
                            threadId
                    )
            );
            fragments.add(new SearchUserFragment());
            if (!melvodexForum.isLiteMode()){
                tabTitles.add(getString(R.string.upper_forums));
            }
            tabTitles.add(getString(R.string.search_tab_topics));
            tabTitles.add(getString(R.string.search_tab_posts));
            tabTitles.add(getString(R.string.search_tab_titles));
            tabTitles.add(getString(R.string.search_tab_members));
        } else if (channel.equals("channel_thread")) {
            SearchResultsFragment postsFragment = new SearchFragment();
            postsFragment.subforumId = subforumId;
            postsFragment.threadId = threadId;
            fragments.add(postsFragment);
            tabTitles.add(getString(R.string.search_tab_posts));
            tabLayout.setVisibility(View.GONE);
        } else if (channel.equals("channel_subforum")) {
            fragments.add(
                    ForumSearchPresenter.create(
                            0,
                            subforumId,
                            threadId
                    )
            );
            SearchResultsFragment postsFragment = new SearchFragment();
            postsFragment.subforumId = subforumId;
            postsFragment.threadId = threadId;
            fragments.add(postsFragment);
            fragments.add(
                    ForumSearchPresenter.create(
                            2,
                            subforumId,
                            threadId
                    )
            );
            tabTitles.add(getString(R.string.search_tab_topics));
            tabTitles.add(getString(R.string.search_tab_posts));
            tabTitles.add(getString(R.string.search_tab_titles));
        } else if (channel.equals("channel_member")) {
            fragments.add(new SearchUserFragment());
            tabTitles.add(getString(R.string.search_tab_members));
            tabLayout.setVisibility(View.GONE);
        }
        SearchPagerAdapter pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), fragments);
        pagerAdapter.fragments2 = fragments;
        pagerAdapter.titles = tabTitles;
        viewPager.setAdapter(pagerAdapter);
        // Using the page count as the offscreen limit keeps every page retained by the ViewPager.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setBackgroundColor(ForumColorManager.getInstance().getForumColor(this));
        ForumColorManager.getInstance().setSelectedTabColor(this, tabLayout);
        tabLayout.setSelectedTabIndicatorColor(ForumColorManager.getInstance().getTabSelectIconColor(forumActivity));
        // Global and member channels use centered scrollable tabs. Thread and subforum channels
        // use fixed tabs that fill the width.
        if (channel.equals("channel_global")
                || channel.equals("channel_member")) {
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabActionHandler(this, 0));
        // Replaces each tab label with a bold single-line TextView. Only tab 0 starts in the
        // selected text colour.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                String title = (String) tabTitles.get(i);
                TextView v = new TextView(this);
                v.setLayoutParams(new ViewGroup
                        .LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                v.setText(title);
                // The padding values are raw pixels.
                v.setPadding(10, 0, 0, 10);
                v.setGravity(Gravity.CENTER);
                v.setSingleLine();
                v.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(DimenResources.search_tab_text_size)
                );
                v.setTypeface(Typeface.DEFAULT_BOLD);
                if (i == 0) {
                    v.setTextColor(ForumColorManager.getInstance().getTabTextSelectColor(this));
                } else {
                    v.setTextColor(ForumColorManager.getInstance().getTabTextNormalColor(this));
                }
                v.setVisibility(View.VISIBLE);
                tab.setCustomView(v);
            }
        }
        searchInput.addTextChangedListener(
                new SearchAndLoginTextWatcher(this)
        );
        View v = searchInput;
        // The listener reaches the activity through a WeakReference, so it does not keep the
        // activity strongly reachable.
        SearchKeyListener l = new SearchKeyListener(0);
        l.reference = new WeakReference(this);
        v.setOnKeyListener(l);
        searchInput.setFocusable(true);
        // The cast list may be null here. saveHistory and getRecentHistory create an empty list in
        // that case.
        searchHistory = (ArrayList)TapaHttpResponseCache.get(this)
                .getAsObject("subforum_search_history_v1");
        // The hint comes from the "extra_hint" extra, or the forum name when that is empty. It is
        // shown as the menu_search text, a space, the hint, then "...".
        String hint = StringUtil.isEmpty(this.hint)
                ? this.melvodexForum.getName()
                : this.hint;
        searchInput.setHint(getString(R.string.menu_search) + " " + hint + "...");
        if (ForumColorManager.getInstance().isForumOriginalColorDefaultWhite(forumActivity) && AppUtils.isLightTheme(this)) {
            searchInput.setHintTextColor(ResUtil.getColor(this, com.melvodex.base.R.color.text_gray_6e));
        } else {
            searchInput.setHintTextColor(ResUtil.getColor(this, com.melvodex.base.R.color.forum_search_hint_text_color));
        }
        searchInput.setTextColor(ForumColorManager.getInstance().getContentColorInToolBar(this));
        searchInput.setFocusableInTouchMode(true);

        querySubject = PublishSubject.create();
        // debounce passes a keyword on only after 300 ms with no newer one. bindToLifecycle ties
        // the subscription to this activity's lifecycle.
        querySubject.debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ForumSearchSubscriber(this, 1));
        if (initialKeyword != null && !initialKeyword.equals("")) {
            // Watchers are removed while the preset text is written, so that change never reaches
            // a watcher. The keyword is then pushed straight into querySubject.
            searchInput.clearTextWatchers();
            searchInput.setText(initialKeyword);
            searchInput.setSelection(initialKeyword.length());
            searchInput.addTextChangedListener(new SearchAndLoginTextWatcher(this));
            hasPresetKeyword = true;
            keyword = initialKeyword;
            querySubject.onNext(keyword);
            clearButton.setVisibility(View.VISIBLE);
        }
        // Page 1 is the topics page, because the subforum page sits at index 0 on non-lite forums.
        if (channel.equals("channel_global")
                &&!melvodexForum.isLiteMode()){
            viewPager.setCurrentItem(1);
        }
        if (channel.equals("channel_member")
                &&!melvodexForum.isLiteMode()){
            viewPager.setCurrentItem(4);
        }
    }

    /**
     * Runs a search for a chosen keyword such as a history entry. A null keyword does nothing.
     * Needs setupTabs to have run first.
     */
    public final void performSearch(final String keyword) {
        if (keyword == null) {
            return;
        }
        // Watchers stay detached while the field is filled programmatically, then a new watcher is
        // attached after the cursor is moved.
        this.searchInput.clearTextWatchers();
        this.searchInput.setText(keyword);
        this.keyword = new String(keyword.toString());
        this.querySubject.onNext(this.keyword);
        KeyBoardUtils.hideSoftKeyb(this, this.searchInput);
        this.searchInput.clearFocus();
        this.searchInput.setSelection(keyword.length());
        this.searchInput.addTextChangedListener(new SearchAndLoginTextWatcher(this));
        this.clearButton.setVisibility(View.VISIBLE);
        // Saves history after setText, because saveHistory reads the field and not the argument.
        this.saveHistory();
    }

    /**
     * Ignores an empty field. Remove-then-add moves a repeat to the end: [a, b, c] after searching
     * "a" becomes [b, c, a].
     */
    public final void saveHistory() {

        if (StringUtil.isEmpty(this.searchInput.getText().toString())) return;

        if (this.searchHistory == null) {
            this.searchHistory = new ArrayList();
        }
        this.searchHistory.remove(this.searchInput.getText().toString());
        this.searchHistory.add(this.searchInput.getText().toString());

        TapaHttpResponseCache.get(this).put("subforum_search_history_v1", (Serializable) this.searchHistory);
    }

    /**
     * index is a position in the stored oldest-first list, and an out-of-range index throws. Every
     * fragment then gets showError with the same index.
     */
    public final void removeHistoryItem(final int index) {
        if (this.searchHistory != null) {
            this.searchHistory.remove(index);
            TapaHttpResponseCache.get(this).put("subforum_search_history_v1", (Serializable) this.searchHistory);
            for (BaseSearchFragment fragment : (ArrayList<BaseSearchFragment>) fragments) {
                fragment.showError(index);
            }
        }
    }

    /**
     * Persists the emptied list, then calls showLoading on every fragment.
     */
    public final void clearHistory() {
        if (this.searchHistory != null) {
            this.searchHistory.clear();
            TapaHttpResponseCache.get(this).put("subforum_search_history_v1", (Serializable) this.searchHistory);
            for (BaseSearchFragment fragment : (ArrayList<BaseSearchFragment>) fragments) {
                fragment.showLoading();
            }
        }
    }

    /**
     * Returns up to five entries, newest first, in a shallow copy. For example, [a, b, c, d, e, f,
     * g] gives [g, f, e, d, c]; changes to the result leave searchHistory untouched.
     */
    public final ArrayList getRecentHistory() {
        if (this.searchHistory == null) {
            this.searchHistory = new ArrayList();
        }
        ArrayList files = (ArrayList)this.searchHistory.clone();
        Collections.reverse(files);
        if (files.size() > 5) {
            files = new ArrayList(files.subList(0, 5));
        }
        return files;
    }

    @Override
    public final void onPause() {
        super.onPause();
        KeyBoardUtils.hideSoftKeyb(this, this.searchInput);
        this.searchInput.clearFocus();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The black clear icon is used only when the forum colour defaults to white and the app
        // theme is light. Every other case gets the white icon.
        if(ForumColorManager.getInstance().isForumOriginalColorDefaultWhite(forumActivity)) {
            if (AppUtils.isLightTheme(this)) {
                clearButton.setBackground(ResUtil.getBlackIcon(this, DrawableIds.explore_search_deleteicon));
            } else {
                clearButton.setBackground(ResUtil.getWhiteIcon(this, DrawableIds.explore_search_deleteicon));
            }
        } else {
            clearButton.setBackground(ResUtil.getWhiteIcon(this, DrawableIds.explore_search_deleteicon));
        }
        MelvodexTracker.getInstance().trackEvent("Forum Search: View");
    }

    /**
     * melvodexForum must be set here. keyword may be null.
     */
    @Override
    public final void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // These keys are the ones onCreate reads back from savedInstanceState.
        savedInstanceState.putInt("melvodex_forum_id", this.melvodexForum.getId());
        savedInstanceState.putString("search_keyword", this.keyword);
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == ViewIds.clear) {
            // The text watcher stays attached, so clearing the field passes through
            // SearchAndLoginTextWatcher like typing does.
            this.searchInput.setText("");
        }
    }
}
