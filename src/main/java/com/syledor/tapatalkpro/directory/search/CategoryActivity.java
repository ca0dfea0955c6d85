/*
 * Shows a vertical list of forums for one category or sub-category passed in the launching intent.
 * onCreate reads the extras, sets the toolbar title, builds the list and calls loadForums.
 * loadForums asks a ForumRepository for one page on an I/O thread and hands the result to a
 * CategoryResultSubscriber on the main thread. A LoadMoreScrollListener that holds only a weak
 * reference to the activity is attached after that first request. Taps come back through
 * onItemAction: the follow icon sends a follow request, and any other view opens the tapped forum.
 */
package com.syledor.tapatalkpro.directory.search;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.decor.MultiTypeItemDecoration;

import app.base.BaseActivity;

import com.syledor.tapatalkpro.activity.forum.newtopic.NotificationParams;
import com.syledor.tapatalkpro.bean.InterestTagBean;
import com.melvodex.base.R;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.parse.MelvodexForumParser;
import com.melvodex.base.util.AppUtils;

import common.ForumFollowFunction;
import app.download.ForumFollowPresenter;
import app.download.ItemActionListener;
import app.download.ThemeUtils;

import app.conversation.LoadMoreScrollListener;

import app.thread.ForumOpenIntentBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.onboarding2.ForumRepository;
import app.onboarding2.OnboardingForumsAction;

import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import app.search.CategoryAdapter;
import app.search.CategoryResultSubscriber;

public class CategoryActivity extends BaseActivity implements ItemActionListener {

    public RecyclerView recyclerView;
    public CategoryAdapter adapter;
    /**
     * Starts at 1, may be replaced by the "page" intent extra, and is the page number passed to
     * OnboardingForumsAction on each load.
     */
    public int page = 1;
    public boolean isLoading = false;
    public boolean hasMore = false;
    public LinearLayoutManager layoutManager;
    public LoadMoreScrollListener scrollListener;
    public InterestTagBean.InnerTag innerCategory;
    public InterestTagBean category;

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The margin dimension can resolve differently under the new configuration, so it is read
        // again here. Only left and right padding use it; top and bottom are forced to 0.
        int padding = (int) getResources().getDimension(R.dimen.activity_lone_horizontal_margin);
        recyclerView.setPadding(padding, 0, padding, 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so that the inflated views
        // pick it up.
        ThemeUtils.applyAppTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.layout_category_activity);
        category = (InterestTagBean) getIntent().getSerializableExtra("category");
        innerCategory = (InterestTagBean.InnerTag) getIntent().getSerializableExtra("category_inner");
        page = getIntent().getIntExtra("page", 1);
        setToolbar(findViewById(ViewIds.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (category != null) {
                actionBar.setTitle(category.getFirstTag());
            }
            // When both extras are present, the sub-category name wins because it is set last.
            if (innerCategory != null) {
                actionBar.setTitle(innerCategory.getSecondTagName());
            }
        }
        recyclerView = findViewById(ViewIds.search_list_rv);
        // The adapter starts with a null item list and gets its activity and inflater references
        // assigned directly before it is attached.
        adapter = new CategoryAdapter(this, null);
        adapter.activity4 = this;
        adapter.activity = this;
        adapter.inflater4 = LayoutInflater.from(this);
        // setHasStableIds throws if the adapter already has observers, so it must run before
        // setAdapter registers the RecyclerView.
        adapter.setHasStableIds(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        if (AppUtils.isLightTheme(this))
            recyclerView.setBackgroundColor(getColor(R.color.gray_e8));
        else
            recyclerView.setBackgroundColor(getColor(R.color.dark_bg_color));
        recyclerView.addItemDecoration(new MultiTypeItemDecoration(this, 8));
        getApplicationContext();
        // The first page is requested before the scroll listener is attached, so the initial load
        // does not depend on any scrolling.
        loadForums();
        scrollListener = new LoadMoreScrollListener(1);
        // The listener reaches the activity only through this WeakReference, so the listener by
        // itself does not keep the activity reachable.
        scrollListener.ref = new WeakReference<>(this);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public final void onDestroy() {
        // Guards against a null list if onCreate did not get as far as finding the view.
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity but still falls through to the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A loading row is added first. Then a one-element id list is built: the category's first id
     * takes precedence over the inner tag's second id. For example, category id 12 gives ["12"].
     * With neither extra present, no request is sent.
     */
    public final void loadForums() {
        adapter.addMelvodexLoading();
        ArrayList<String> categoryIds = new ArrayList<>();
        if (category != null) {
            categoryIds.add("" + category.getFirstId());
        } else if (innerCategory != null) {
            categoryIds.add("" + innerCategory.getSecondId());
        } else {
            return;
        }
        ForumRepository repository = new ForumRepository();
        repository.context = getApplicationContext();
        // BUFFER keeps every emission until the subscriber takes it. The work runs on the I/O
        // scheduler and stops with the activity lifecycle. Results go to CategoryResultSubscriber
        // with mode 0 on the main thread.
        Observable.create(new OnboardingForumsAction(repository, categoryIds, page), Emitter.BackpressureMode.BUFFER)
                .subscribeOn(Schedulers.io())
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CategoryResultSubscriber(this, 0));
    }

    @Override
    public final void onItemAction(int position, View view) {
        // position indexes the adapter's current item list, so it must be inside that list's
        // range.
        List<?> list = adapter.getItems();
        Object object = list.get(position);
        if (view.getId() == R.id.follow_icon) {
            if (object instanceof MelvodexForum) {
                final MelvodexForum melvodexForum = (MelvodexForum) object;
                if (melvodexForum != null) {
                    // The forum is tagged with the "search" channel before the follow request is
                    // built.
                    melvodexForum.setChannel("search");
                    final ForumFollowPresenter followPresenter = new ForumFollowPresenter(this);
                    followPresenter.bindForum = melvodexForum;
                    // subscribeOn(io) affects the upstream even though it appears later in the
                    // chain, so just() and the NotificationParams map run on an I/O thread. The
                    // first observeOn moves ForumFollowFunction's flatMap to the main thread, and
                    // the result is delivered there to CategoryResultSubscriber with mode 1.
                    Observable.just(melvodexForum)
                            .map(new NotificationParams(followPresenter, 9))
                            .observeOn(AndroidSchedulers.mainThread())
                            .flatMap(new ForumFollowFunction(followPresenter, melvodexForum))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(this.bindToLifecycle())
                            .subscribe(new CategoryResultSubscriber(this, 1));
                }
            }
        } else {
            if (object instanceof MelvodexForum) {
                // A tap on any other view first resolves the list entry against the account data
                // through the parser, then opens that forum.
                MelvodexForum melvodexForum = MelvodexForumParser.getForumFromAccount(this, (MelvodexForum) object);
                new ForumOpenIntentBuilder(this, melvodexForum).start();
            }
        }
    }
}
