/*
 * Shows a category's sub-categories, with forums for all of them fetched in one request. start
 * chooses the screen: a category with sub-tags opens this activity, one without opens the flat
 * CategoryActivity, and a null category opens nothing. onCreate appends the category itself as a
 * final inner tag and sets up an OnboardingAdapter in "category_only_data" mode with that category
 * as its only selected tag. It then requests forums for each "firstId-secondId" pair on an I/O
 * thread and delivers the result to a ResultSubscriber on the main thread. There is no paging,
 * because page is fixed at 1.
 */
package com.syledor.tapatalkpro.directory.search;

import app.feed.CardDividerDecoration;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.activity.forum.newtopic.TaskDispatcher;
import com.syledor.tapatalkpro.bean.InterestTagBean;
import com.syledor.tapatalkpro.util.CardPositionStatus;
import com.melvodex.base.R;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.CollectionUtil;

import app.download.ThemeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.base.BaseActivity;
import app.base.ResultSubscriber;

import app.search.OnboardingClickHandler;
import app.search.NoOpScrollListener;

import app.onboarding.OnboardingAdapter;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.onboarding2.ForumRepository;
import app.onboarding2.OnboardingForumsAction;

import app.resources2.ColorResIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

public class CategoryHorizontalActivity extends BaseActivity {

    public static final int INITIAL_STATE = 0;
    public OnboardingAdapter adapter;
    public RecyclerView recyclerView;
    public NoOpScrollListener scrollListener;
    public InterestTagBean.InnerTag innerCategory;
    public InterestTagBean category;
    /**
     * Fixed at 1; only the first page is ever requested here.
     */
    public final int page = 1;

    public static void start(Context context, InterestTagBean category) {

        // A null category matches neither branch, so no activity is started.
        if (category != null && !CollectionUtil.isEmpty(category.getSecondTag())) {
            Intent it = new Intent(context, CategoryHorizontalActivity.class);
            it.putExtra("category", category);
            context.startActivity(it);
        } else if (category != null && CollectionUtil.isEmpty(category.getSecondTag())) {
            Intent it = new Intent(context, CategoryActivity.class);
            it.putExtra("category", category);
            context.startActivity(it);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int padding = (int) getResources().getDimension(R.dimen.activity_lone_horizontal_margin);
        recyclerView.setPadding(padding, 0, padding, 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ThemeUtils.applyAppTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.layout_category_activity);
        // start always puts the "category" extra, and the steps below rely on it being present.
        category = (InterestTagBean) getIntent().getSerializableExtra("category");
        innerCategory = (InterestTagBean.InnerTag) getIntent().getSerializableExtra("category_inner");

        // the category itself is appended as the last inner tag
        InterestTagBean.InnerTag defaultInnerTag = new InterestTagBean.InnerTag();
        defaultInnerTag.setSecondId(category.getFirstId());
        defaultInnerTag.setSecondTagName(category.getFirstTag());
        // This changes the deserialized bean's own list. For example, category 7 "Sports" with
        // sub-tags [3, 5] becomes [3, 5, 7], where the last entry carries the category's own id
        // and name.
        category.getSecondTag().add(defaultInnerTag);

        setToolbar(findViewById(ViewIds.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (category != null) {
                actionBar.setTitle(category.getFirstTag());
            }
            if (innerCategory != null) {
                actionBar.setTitle(innerCategory.getSecondTagName());
            }
        }
        recyclerView = findViewById(ViewIds.search_list_rv);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new OnboardingAdapter(this, new OnboardingClickHandler(this));
        // The data type and single-element selected-tag list tell the adapter to show only this
        // category's data.
        adapter.dataType = "category_only_data";
        ArrayList<InterestTagBean> tagList = new ArrayList<>();
        tagList.add(category);
        adapter.selectedTags = tagList;
        adapter.forumCallback = new TaskDispatcher(this, 28);
        recyclerView.setAdapter(adapter);
        if (AppUtils.isLightTheme(this))
            recyclerView.setBackgroundColor(getColor(R.color.gray_e8));
        else
            recyclerView.setBackgroundColor(getColor(R.color.dark_bg_color));
        CardDividerDecoration decoration = new CardDividerDecoration(CategoryHorizontalActivity.this, CardPositionStatus.margin_bottom);
        decoration.divider = getResources().getDrawable(ColorResIds.transparent);
        recyclerView.addItemDecoration(decoration);
        getApplicationContext();

        // The loading row is added before the ids are built, so it is shown while the request is
        // in flight.
        adapter.addMelvodexLoading();
        ArrayList<String> categoryIds = new ArrayList<>();
        if (category != null) {
            if (category.getSecondTag() != null) {
                for (InterestTagBean.InnerTag innerTag : category.getSecondTag()) {
                    // Each id joins the category id and the inner id with a dash. With first id 7
                    // and inner tags [3, 5, 7], this yields "7-3", "7-5", "7-7"; the removal below
                    // leaves ["7-3", "7-5"].
                    categoryIds.add(category.getFirstId() + "-" + innerTag.getSecondId());
                }
                // drop the id of the appended category tag
                categoryIds.remove(categoryIds.size() - 1);
                ForumRepository repository = new ForumRepository();
                repository.context = getApplicationContext();
                // Same pipeline as the flat list: buffered emissions, work on I/O, ended with the
                // lifecycle, and results delivered on the main thread, here to ResultSubscriber
                // with mode 1.
                Observable.create(new OnboardingForumsAction(repository, categoryIds, page), Emitter.BackpressureMode.BUFFER)
                        .subscribeOn(Schedulers.io())
                        .compose(this.bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultSubscriber(this, 1));

            }
        }
        // Since page never advances, the scroll listener does no loading; it is kept only so that
        // onDestroy has something to remove.
        scrollListener = new NoOpScrollListener();
        new WeakReference<>(this);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public final void onDestroy() {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
