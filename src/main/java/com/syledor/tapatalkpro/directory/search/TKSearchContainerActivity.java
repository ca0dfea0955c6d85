/*
 * Runs a search screen: a text box above a ViewPager of result fragments. The groups page is
 * always present, and a discussions page is added unless the screen was opened from "add more" or
 * with search type 1. Typed text reaches SearchTextSubscriber through the debounced stream built
 * in subscribeToQueryChanges. applyQuery sets text from code and calls performSearch.
 * performSearch passes the query to every fragment and then either shows recent history, starts a
 * SearchFunction request, or just hides the keyboard. Past queries live in TapaHttpResponseCache
 * under "tk_search_history_v1", with the oldest first. fromUserInput, keyword and lastQuery are
 * shared state between these methods.
 */
package com.syledor.tapatalkpro.directory.search;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.syledor.tapatalkpro.activity.forum.newtopic.SearchKeyListener;
import com.syledor.tapatalkpro.view.TtfTypeEditText;
import com.melvodex.base.R;
import com.melvodex.base.cache.file.TapaHttpResponseCache;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;
import com.trello.rxlifecycle.android.ActivityEvent;

import app.download.ThemeUtils;

import ui.textobservable.TextViewEvents;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import app.base.BaseActivity;

import app.search.BaseGroupListFragment;
import app.search.SearchTabListener;
import app.search.SearchRunnable;
import app.search.SearchTextSubscriber;
import app.search.SearchDiscussionsFragment;
import app.search.SearchForumsFragment;
import app.search.SearchPagerAdapter;

import adapter.ContextHolder;
import adapter.SearchFunction;

import app.handler.LockTaskNode;
import app.handler.LooperHandler;

import media.subtitle.MediaCodecHelper;


import app.analytics.ForumAnalytics;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.resources2.DimenResources;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

public class TKSearchContainerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Stored oldest first with no repeated entries, because saveSearchHistory removes a query
     * before appending it again.
     */
    public ArrayList searchHistory;
    public ArrayList fragments;
    public static final int DEFAULT_SEARCH_TYPE = 0;
    public TtfTypeEditText searchEditText;
    public View clearButton;
    public ViewPager viewPager;
    public boolean fromUserInput;
    public TabLayout tabLayout;
    public boolean isFromAddMore;
    public String addMoreType;
    public boolean isFromSchemeLink;
    public boolean isFromForumFeedTrend;
    public Subscription searchSubscription;
    public Subscription querySubscription;
    public AppBarLayout appBarLayout;
    /**
     * Stays -1 until onCreate reads the "search_type" extra, which defaults to 0.
     */
    public int searchType = -1;
    public String keyword = "";
    public String lastQuery = "";

    /**
     * When the query comes from the user, the clear button is shown and the keyboard hidden. A
     * query equal to the current text only clears the fragments' results and searches nothing.
     */
    public final void applyQuery(String query, boolean applyFromUserInput) {
        if (applyFromUserInput) {
            if (clearButton.getVisibility() != View.VISIBLE) {
                clearButton.setVisibility(View.VISIBLE);
            }
            KeyBoardUtils.hideSoftKeyb(TKSearchContainerActivity.this, searchEditText);
        }
        if (searchEditText.getText().toString().equals(query)) {
            resetFragments();
        } else {
            // An empty box is cleared of old results before the new query is searched.
            if (StringUtil.isEmpty(searchEditText.getText().toString())) {
                resetFragments();
            }
            fromUserInput = applyFromUserInput;
            // The text-change subscription is dropped before setText, so that setting the text
            // from code does not also go through the debounced stream. It is rebuilt afterwards
            // whenever it had existed, because unsubscribe leaves the field non-null.
            try {
                if (querySubscription != null) querySubscription.unsubscribe();
            }catch (Exception e) {}
            searchEditText.setText(query);
            searchEditText.setSelection(searchEditText.getText().toString().length());
            lastQuery = query;
            performSearch(query);
            if (querySubscription != null) {
                subscribeToQueryChanges();
            }
        }
        // This runs outside both branches, so history is saved even when the query was unchanged.
        // By this point the box text equals the query.
        if (applyFromUserInput) {
            saveSearchHistory();
        }
    }

    /**
     * Only the text that stays unchanged for 400 ms passes, and switchMap drops the inner result
     * for any superseded text. The subscription ends at DESTROY. Each call replaces the field, so
     * the previous subscription has to be unsubscribed first, as applyQuery does.
     */
    public final void subscribeToQueryChanges() {
        querySubscription = TextViewEvents.textChanges(searchEditText)
                .debounce(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .switchMap(new MediaCodecHelper(10))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SearchTextSubscriber(this, 0));
    }

    @Override
    public final void onBackPressed() {
        // The keyboard is hidden and focus cleared before the default back handling runs.
        if (KeyBoardUtils.isSoftKeybVisible(this)) {
            KeyBoardUtils.hideSoftKeyb(TKSearchContainerActivity.this, searchEditText);
            searchEditText.clearFocus();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == ViewIds.clear) {
            // Clearing resets the app bar's top margin to 0 and empties the box. The empty text
            // then reaches the text-change subscription like any other edit.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) appBarLayout.getLayoutParams();
            if (params.topMargin != 0) {
                params.topMargin = 0;
            }
            appBarLayout.setLayoutParams(params);
            searchEditText.setText("");

        } else if (i == android.R.id.home) {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ThemeUtils.applyAppTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.layout_tk_search_container);
        appBarLayout = findViewById(ViewIds.appbarlayout);
        viewPager = findViewById(ViewIds.viewpager);
        tabLayout = findViewById(ViewIds.tab_layout);
        setToolbar(findViewById(ViewIds.toolbar));
        addMoreType = getIntent().getStringExtra("addmoretype");
        isFromAddMore = getIntent().getBooleanExtra("isfromaddmore", false);
        isFromSchemeLink = getIntent().getBooleanExtra("schemelink", false);
        isFromForumFeedTrend = getIntent().getBooleanExtra("forumfeedtrend", false);
        keyword = getIntent().getStringExtra("queryKeyword");
        searchType = getIntent().getIntExtra("search_type", DEFAULT_SEARCH_TYPE);
        clearButton = findViewById(ViewIds.clear);
        clearButton.setOnClickListener(this);
        searchEditText = findViewById(ViewIds.search);
        SearchKeyListener keyListener = new SearchKeyListener();
        keyListener.activityReference = new SoftReference<>(this);
        searchEditText.setOnKeyListener(keyListener);
        searchEditText.setFocusable(true);
        // Only the dark theme gets a different hint colour; the light theme keeps the layout's
        // colour.
        if (!AppUtils.isLightTheme(this))
            searchEditText.setHintTextColor(ResUtil.getColor(this, R.color.text_tab_unselect_color));
        // create tab titles
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(com.melvodex.localization.R.string.uppercase_groups));
        // create fragments
        fragments = new ArrayList<>();

        // The groups fragment is always page 0 and receives the add-more flag and type as
        // arguments.
        BaseGroupListFragment forumFragment = new SearchForumsFragment();
        ((SearchForumsFragment) forumFragment).activity = TKSearchContainerActivity.this;
        Bundle args = new Bundle();
        args.putBoolean("isfromaddmore", isFromAddMore);
        args.putString("addmoretype", addMoreType);
        forumFragment.setArguments(args);
        fragments.add(forumFragment);
        // fragments and titles therefore hold one or two entries, always in the same order, so
        // titles.get(i) below lines up with tab i.
        if (!isFromAddMore && (searchType != 1)) {
            titles.add(getString(com.melvodex.localization.R.string.uppercase_discussions));
            BaseGroupListFragment discussionFragment = new SearchDiscussionsFragment();
            discussionFragment.activity = TKSearchContainerActivity.this;
            fragments.add(discussionFragment);
        }
        SearchPagerAdapter searchPagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), 0);
        searchPagerAdapter.fragments = fragments;
        searchPagerAdapter.titles = titles;
        viewPager.setAdapter(searchPagerAdapter);
        // With only one or two pages, this limit keeps every fragment alive, so each one keeps
        // receiving onSearchQuery.
        viewPager.setOffscreenPageLimit(fragments.size());

        // Tabs are hidden in exactly the cases where the discussions page was not added, leaving a
        // single page.
        if (isFromAddMore || (searchType == 1)) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.clearOnTabSelectedListeners();
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.addOnTabSelectedListener(new SearchTabListener(this));
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    String title = titles.get(i);
                    TextView textView = new TextView(this);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    textView.setLayoutParams(layoutParams);
                    textView.setText(title);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenResources.search_tab_text_size));
                    textView.setGravity(Gravity.CENTER);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    // Tab 0 starts selected, so only it gets the white text colour; every other
                    // tab gets the unselected colour.
                    if (i == 0) {
                        textView.setTextColor(ResUtil.getColor(this, R.color.all_white));
                    } else {
                        textView.setTextColor(ResUtil.getColor(this, R.color.text_tab_unselect_color));
                    }
                    textView.setVisibility(View.VISIBLE);
                    tab.setCustomView(textView);
                }
            }
        }
        // Loaded once here. saveSearchHistory creates a new list if this is null, and
        // showSearchHistory skips an empty or null list.
        searchHistory = (ArrayList) TapaHttpResponseCache.get(this).getAsObject("tk_search_history_v1");
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        // Builds a two-node chain that shares one lock: a header with no task, followed by a node
        // wrapping SearchRunnable mode 0. The insert runs under the header's lock and keeps any
        // existing successor linked after the new node.
        ReentrantLock lock = new ReentrantLock();
        LockTaskNode header = new LockTaskNode(lock, null);
        Handler taskHandler = new LooperHandler();
        LockTaskNode headerNext = new LockTaskNode(lock, new SearchRunnable(this, 0));
        // insert the new node right after the header of the chain
        ReentrantLock headerLock = header.lock;
        headerLock.lock();
        try {
            LockTaskNode oldNext = header.next;
            if (oldNext != null) {
                oldNext.prev = headerNext;
            }
            headerNext.next = oldNext;
            header.next = headerNext;
            headerNext.prev = header;
        } finally {
            headerLock.unlock();
        }
        // Mode 0 runs 500 ms after onCreate through LooperHandler. Mode 1 is queued on the
        // ViewPager's own message queue.
        taskHandler.postDelayed(headerNext.wrapper, 500);
        viewPager.post(new SearchRunnable(this, 1));
        // The text-change subscription is created last, after the delayed runnables are queued.
        subscribeToQueryChanges();
        ForumAnalytics.track("search", true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The clear icon is set again on every resume rather than once in onCreate.
        clearButton.setBackground(ResUtil.getWhiteIcon(this, DrawableIds.explore_search_deleteicon));
    }

    /**
     * Does nothing when fragments is null or empty; otherwise each page drops its current groups.
     */
    public final void resetFragments() {
        if (CollectionUtil.notEmpty(fragments)) {
            for (BaseGroupListFragment fragment : (ArrayList<BaseGroupListFragment>) fragments) {
                fragment.clearGroups();
            }
        }
    }

    /**
     * Empty text is never stored. Removing and then appending moves a repeated query to the end:
     * [a, b, c] with "a" becomes [b, c, a]. The whole list is written back to the cache each time,
     * with no size limit here.
     */
    public final void saveSearchHistory() {
        if (StringUtil.isEmpty(searchEditText.getText().toString()))
            return;
        if (searchHistory == null) {
            searchHistory = new ArrayList();
        }
        searchHistory.remove(searchEditText.getText().toString());
        searchHistory.add(searchEditText.getText().toString());
        TapaHttpResponseCache.get(this).put("tk_search_history_v1", (Serializable) searchHistory);
    }

    /**
     * keyword is updated and every fragment is told the query first. An empty query shows history.
     * A query set from code starts the SearchFunction request on I/O, with the result delivered to
     * SearchTextSubscriber mode 1. A query from the user only hides the keyboard at this point.
     */
    public final void performSearch(String query) {
        keyword = query;
        for (BaseGroupListFragment fragment : (ArrayList<BaseGroupListFragment>) fragments) {
            fragment.onSearchQuery(query);
        }
        if (StringUtil.isEmpty(query)) {
            showSearchHistory();
        } else if (!fromUserInput){
            ContextHolder searchContext = new ContextHolder(this);
            searchSubscription = Observable.create(new SearchFunction(searchContext, query), Emitter.BackpressureMode.BUFFER)
                    .compose(this.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SearchTextSubscriber(this, 1));
        } else {
            KeyBoardUtils.hideSoftKeyb(TKSearchContainerActivity.this, searchEditText);
        }
    }

    public final void showSearchHistory() {
        if(CollectionUtil.notEmpty(searchHistory)) {
            // Works on a reversed copy, so the stored order stays oldest-first. The newest five
            // come first: [a, b, c, d, e, f, g] becomes [g, f, e, d, c].
            ArrayList newList = (ArrayList) searchHistory.clone();
            Collections.reverse(newList);
            if (newList.size() > 5) {
                newList = new ArrayList(newList.subList(0, 5));
            }
            // The list is pushed to the fragments only while the box is still empty, so a late
            // call after typing does not replace results.
            if (!CollectionUtil.isEmpty(newList) && searchEditText.getText().toString().equals("")) {
                for (BaseGroupListFragment fragment : (ArrayList<BaseGroupListFragment>) fragments) {
                    fragment.setChildItems(newList);
                }
            }
        }
    }
}
