/*
 * Onboarding forum search screen. Typed text is debounced and passed through a switchMap, and
 * results are delivered to ForumSearchSubscriber on the main thread. searchForums runs a separate
 * one-shot ForumSearchAction on the io scheduler. The listeners and subscribers built here all
 * receive this activity and work through its public fields: `searching`, `searchQuery`,
 * `forumList` (shared with the adapter) and the bottom view, which is toggled by
 * setBottomViewEnabled. A task is also posted 500 ms after creation through a lock-guarded linked
 * node.
 */
package com.syledor.tapatalkpro.directory.onboarding;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.PostedUiAndUploadTasks;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.FocusKeyboardTouchListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagingAndKeyboardScrollListener;

import app.handler.LockTaskNode;
import app.handler.LooperHandler;

import app.decor.MultiTypeItemDecoration;

import com.syledor.tapatalkpro.activity.forum.newtopic.NotificationParams;
import com.melvodex.base.R;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.view.MelvoDexLoading;

import app.forum.search.SearchKeyListener;

import app.onboarding.ActivityStack;
import app.onboarding.ForumSearchSubscriber;
import app.onboarding.ObForumSearchClickListener;
import app.onboarding.OnboardingAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import app.base.BaseActivity;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.onboarding2.ForumSearchAction;
import app.onboarding2.ForumRepository;

import app.resources2.ColorResIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ResourceIds;
import app.resources2.ViewIds;

import ui.textobservable.TextViewEvents;

import media.subtitle.MediaCodecHelper;

public class ObForumSearchActivity extends BaseActivity {

    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public EditText searchInput;
    public ImageView clearButton;
    public TextView bottomView;
    public MelvoDexLoading loadingView;
    /**
     * The same list instance becomes the adapter's `selectedForums`, so changes made through
     * either are seen by both.
     */
    public ArrayList forumList;
    public OnboardingAdapter searchAdapter;
    /**
     * searchForums sets it and refuses to start another search while it is true.
     */
    public boolean searching;
    public String dataFrom;
    /**
     * Sent to ForumSearchAction; searchForums checks the input box for emptiness but uses this
     * field, so it must be set before calling.
     */
    public String searchQuery;
    public boolean loadingMore;
    public Subscription subscription;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setTheme(ResourceIds.TkOnboardingGreyStyle);
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.layout_ob_search_forum);
        dataFrom = getIntent().getStringExtra("key_data_from");
        toolbar = findViewById(ViewIds.toolbar);
        recyclerView = findViewById(ViewIds.recycler_search_forum);
        loadingView = findViewById(ViewIds.ob_forum_list_loading);
        clearButton = findViewById(ViewIds.clear);
        searchInput = findViewById(ViewIds.search);
        bottomView = findViewById(ViewIds.ob_bottom_view);
        forumList = new ArrayList();
        SearchKeyListener keyListener = new SearchKeyListener(1);
        // Held weakly so the listener does not keep the activity alive.
        keyListener.reference = new WeakReference<>(this);
        searchInput.setOnKeyListener(keyListener);
        FocusKeyboardTouchListener touchListener = new FocusKeyboardTouchListener();
        touchListener.target = new WeakReference<>(this);
        searchInput.setOnTouchListener(touchListener);
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);

        Handler handler = new LooperHandler();
        ReentrantLock lock = new ReentrantLock();

        // Sentinel head with no task; real nodes are linked after it.
        LockTaskNode head = new LockTaskNode(lock, null);


        PostedUiAndUploadTasks runnable = new PostedUiAndUploadTasks(this, 18);
        LockTaskNode node = new LockTaskNode(lock, runnable);
        // link the new node right after the head under the shared lock
        lock.lock();
        try {
            LockTaskNode temp = head.next;
            // On the fresh list `head.next` is null, so only the new node's links are set; an
            // existing follower would get its `prev` pointed back at the new node.
            if (temp != null) {
                temp.prev = node;
            }

            node.next = temp;
            head.next = node;
            node.prev = head;
        } finally {
            lock.unlock();
        }
        // The node's wrapper runs on the handler after 500 ms.
        handler.postDelayed(node.wrapper, 500);

        // The bottom view starts disabled and grey.
        setBottomViewEnabled(false);
        toolbar.setNavigationIcon(ResUtil.getBlackIcon(this, R.drawable.ic_ab_back_dark));
        // One listener class serves three views, told apart by its second argument: 0 for
        // navigation, 1 for clear and 2 for the bottom view.
        toolbar.setNavigationOnClickListener(new ObForumSearchClickListener(this, 0));
        clearButton.setOnClickListener(new ObForumSearchClickListener(this, 1));
        clearButton.setBackground(ResUtil.getBlackIcon(this, DrawableIds.explore_search_deleteicon));
        clearButton.setVisibility(View.GONE);
        bottomView.setOnClickListener(new ObForumSearchClickListener(this, 2));
        recyclerView.addOnScrollListener(new PagingAndKeyboardScrollListener(this, 9));

        searchAdapter = new OnboardingAdapter(this, new NotificationParams(this, 17));
        searchAdapter.selectedForums = forumList;
        searchAdapter.interestListener = new com.google.zxing.oned.UploadAndListCallbacks((Object) this, 21);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MultiTypeItemDecoration(this, 5));
        recyclerView.setAdapter(searchAdapter);
        // Only emits once typing pauses for 400 ms; typing "abc" quickly yields a single "abc".
        Observable<CharSequence> observable =
                TextViewEvents.textChanges(searchInput)
                        .debounce(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());

        // switchMap drops the previous inner stream when new text arrives, so results for stale
        // text are not delivered.
        observable
                .subscribeOn(AndroidSchedulers.mainThread())
                .switchMap(new MediaCodecHelper(5))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ForumSearchSubscriber(this, 2));
        ActivityStack.getInstance().track(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MelvodexTracker.getInstance().trackEvent("ob_search_viewed");
    }

    public final void searchForums() {
        // Returns without work for empty input or while a search is in flight.
        if (StringUtil.isEmpty(searchInput.getText().toString()) || searching) return;
        searching = true;
        // The loading row is added before the request starts.
        searchAdapter.addMelvodexLoading();

        ForumRepository forumRepository = new ForumRepository();
        // The application context is stored rather than the activity.
        forumRepository.context = this.getApplicationContext();

        ForumSearchAction action =
                new ForumSearchAction(
                        forumRepository, 1, 1, searchQuery, 1, "all");
        // Emissions are buffered under backpressure, run on io and are delivered on the main
        // thread, bound to the activity lifecycle.
        Observable.create(action, Emitter.BackpressureMode.BUFFER)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ForumSearchSubscriber(this, 0));
    }


    /**
     * Enabled shows white text on blue; disabled shows grey text on white and stops the view from
     * taking clicks.
     */
    public final void setBottomViewEnabled(boolean enabled) {
        if (enabled) {
            bottomView.setEnabled(true);
            bottomView.setTextColor(getResources().getColor(R.color.text_white));
            bottomView.setBackgroundColor(
                    getResources().getColor(ColorResIds.blue_2092f2));
        } else {
            bottomView.setEnabled(false);
            bottomView.setTextColor(getResources().getColor(R.color.text_gray_99));
            bottomView.setBackgroundColor(getResources().getColor(R.color.all_white));
        }
    }
}
