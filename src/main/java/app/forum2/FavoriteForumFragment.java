/*
 * Shows the user's followed forums and interest tags as an expandable, drag-sortable RecyclerView
 * list. The list is built lazily: setupRecyclerView does its work only after the activity exists
 * and the fragment is visible, guarded by the activityCreated and viewCreated flags, and
 * onDestroyView clears viewCreated so a new view is built again. Visibility changes, onResume and
 * bus events all reload data through refreshList. refreshList starts a background job seeded with
 * a copy of the current forum list and delivers the result to a GroupSettingsSubscriber on the
 * main thread. removeItem edits the shared FavForumGroups in place, then starts the unfollow work
 * off the main thread. Row callbacks reach the fragment only through weak references.
 */
package app.forum2;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.bean.InterestTag;
import com.syledor.tapatalkpro.directory.account.FollowingGroupsActivity;
import com.syledor.tapatalkpro.directory.search.TKSearchContainerActivity;
import com.syledor.tapatalkpro.util.CustomizeLinearLayoutManager;
import com.syledor.tapatalkpro.view.GridSpacingItemDecoration;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.AccountOrderItem;
import com.melvodex.base.network.action.UpdateAccountOrderAction;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.view.SyledorFragment;
import com.melvodex.localization.R;

import app.analytics.ForumAnalytics;
import app.base.BaseActivity;
import app.callback.WeakCallbackListener;
import app.callbacks2.ActionDispatcher;
import app.dispatch3.MultiTaskHandler;
import app.download.SearchCacheHolder;
import app.feed.FeedScrollChecker;
import app.groupsettings.GroupSettingsSubscriber;
import app.callbacks.ForumRefreshListener;
import app.resources2.DrawableIds;
import app.resources2.IntegerResources;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.ui.click.ActionClickListener;
import adapter.TagManager;
import onboarding2.TaskCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.observers.Subscribers;
import rx.schedulers.Schedulers;

public class FavoriteForumFragment extends SyledorFragment implements ForumItemListener {
    /**
     * Filled from getActivity in onActivityCreated only while still null, so a value assigned
     * earlier is kept.
     */
    public BaseActivity activity = null;
    public View rootView;
    public RecyclerView recyclerView;
    public View loadingView;
    public View sectionTitleView;
    public View sectionTitleAction;
    /**
     * The adapter actually set on the RecyclerView: adapter wrapped first by the expandable
     * manager, then by the drag-drop manager. onDestroyView releases this whole chain.
     */
    public RecyclerView.Adapter wrappedAdapter;
    public RecyclerViewExpandableItemManager expandableManager;
    public LinearLayoutManager linearLayoutManager;
    public FavForumAdapter adapter;
    public RecyclerViewDragDropManager dragDropManager;
    public View emptyView;
    /**
     * Set in onActivityCreated. setupRecyclerView does nothing until it is true, because every
     * helper it creates needs the activity.
     */
    public boolean activityCreated = false;
    /**
     * True once setupRecyclerView has built the list. refreshList returns early while it is false,
     * and onDestroyView resets it so the next view is rebuilt.
     */
    public boolean viewCreated = false;
    /**
     * Makes setUserVisibleHint reload an already built list. refreshList clears it, and the
     * login-status event sets it again.
     */
    public boolean needsRefresh = true;
    public SearchCacheHolder dataLoader;
    /**
     * Set by the sort-type event. The next refreshList then passes null instead of a list copy,
     * and resets the flag right after subscribing, so only one refresh sees it.
     */
    public boolean sortChanged = false;
    public CustomizeLinearLayoutManager customLayoutManager;
    public GridSpacingItemDecoration itemDecoration;
    /**
     * Same object as adapter.forumData. removeItem edits its forums list and subforum map
     * directly.
     */
    public com.google.android.material.internal.FavForumGroups sectionAdapter;

    public FavoriteForumFragment() {
        TkAccountManager.getInstance();
    }

    /**
     * Only inflates the layout and caches the views later code needs. No adapter or layout manager
     * is set here; that waits for setupRecyclerView.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutResources.account_layout, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.account_list_lv);
        loadingView = rootView.findViewById(ViewIds.account_loading);
        sectionTitleView = rootView.findViewById(ViewIds.section_title);
        sectionTitleAction = rootView.findViewById(ViewIds.section_title_action);
        return rootView;
    }

    /**
     * The list is built here only if the fragment is already visible. Otherwise setUserVisibleHint
     * builds it later, when activityCreated is already true. The section title is hidden inside
     * FollowingGroupsActivity.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity == null) {
            activity = (BaseActivity) getActivity();
        }
        if (activity instanceof FollowingGroupsActivity) {
            sectionTitleView.setVisibility(View.GONE);
        }
        activityCreated = true;
        dataLoader = new SearchCacheHolder(activity);
        if (getUserVisibleHint()) {
            setupRecyclerView();
        }
    }

    /**
     * Becoming visible builds the list the first time, or reloads it without sync if a refresh is
     * pending. The analytics event is sent on every visible call either way. If the activity is
     * not created yet, setupRecyclerView returns at once, and onActivityCreated builds the list
     * instead.
     */
    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!viewCreated) {
                setupRecyclerView();
            } else if (needsRefresh) {
                refreshList(false);
            }
            ForumAnalytics.track("forum_forum_list_subscribed", true);
        }
    }

    /**
     * Builds the whole list once. The adapter and its callbacks are configured before the adapter
     * is wrapped. The wrapped adapter is set on the RecyclerView before both managers attach to
     * it. The method ends with a first refreshList(false).
     */
    public final void setupRecyclerView() {
        if (!viewCreated && activityCreated) {
            viewCreated = true;

            //setup adapters
            expandableManager = new RecyclerViewExpandableItemManager(null);
            dragDropManager = new RecyclerViewDragDropManager();
            sectionAdapter = new com.google.android.material.internal.FavForumGroups();
            sectionAdapter.showTip = false;
            sectionAdapter.showSpacer = false;
            sectionAdapter.setForums(null);
            sectionAdapter.host = activity;
            // Overrides the false assigned above: the spacer shows only when the host is
            // AccountEntryActivity.
            sectionAdapter.showSpacer = activity instanceof AccountEntryActivity;

            adapter = new FavForumAdapter();
            adapter.compactMode = false;
            adapter.draggingPosition = -1;
            adapter.activity = activity;
            adapter.inflater = LayoutInflater.from(activity);
            adapter.expandableManager = expandableManager;
            adapter.forumData = sectionAdapter;
            adapter.setHasStableIds(true);

            //setup linear layout manager
            if(customLayoutManager == null) {
                customLayoutManager =  new CustomizeLinearLayoutManager(RecyclerView.VERTICAL);
            }
            linearLayoutManager = customLayoutManager;
            recyclerView.setLayoutManager(linearLayoutManager);

            // switch to list mode and expand the groups that ask for it
            if (!adapter.compactMode) {
                // compactMode was just set to false, so this branch always runs. It switches to
                // list mode, then expands each group for which isGroupExpandable says so.
                adapter.compactMode = true;
                adapter.notifyDataSetChanged();
                for (int i = 0; i < adapter.forumData.groupCount(); i++) {
                    if (adapter.isGroupExpandable(i)) {
                        adapter.expandableManager.expandGroup(i);
                    }
                }
            }
            // showTip was set to false above, so here this only resets the stored tip counter to
            // 0.
            dismissTip();

            //setup touch helper
            dragDropManager.setDragStartItemAnimationDuration(0);
            dragDropManager.setDraggingItemScale(1.05f);
            dragDropManager.setDraggingItemAlpha(0.95f);


            //setup divider
            recyclerView.setItemAnimator(null);
            // Drops any decoration left from an earlier build so spacing is not added twice.
            if (itemDecoration != null) {
                recyclerView.removeItemDecoration(itemDecoration);
                itemDecoration = null;
            }

            // Each callback object gets this fragment only through a WeakReference, so the
            // adapter's listeners do not keep the fragment reachable.
            ItemClickHandler clickHandler = new ItemClickHandler();
            new WeakReference<>(activity);
            clickHandler.listenerRef = new WeakReference<>(this);
            adapter.listener = clickHandler;
            TaskCallback longClickHandler = new TaskCallback();
            new WeakReference<>(activity);
            longClickHandler.target = new WeakReference<>(this);
            adapter.presenter = longClickHandler;
            // The adapter sends the new forum order through this fragment once a drag ends.
            WeakCallbackListener tagLongClickListener = new WeakCallbackListener();
            tagLongClickListener.setTargetRef(new WeakReference<>(this));
            adapter.syncHolder = tagLongClickListener;
            FeedScrollChecker imageLoadListener = new FeedScrollChecker();
            new WeakReference<>(activity);
            adapter.iconLoaderRef = imageLoadListener;
            MultiTaskHandler syncCallback = new MultiTaskHandler();
            syncCallback.activityRef = new WeakReference<>(activity);
            syncCallback.fragmentRef = new WeakReference<>(this);
            adapter.tagHelper = syncCallback;

            // The expandable wrapper sits inside and the drag-drop wrapper outside. The outer
            // wrapper is what the RecyclerView receives and what onDestroyView releases.
            wrappedAdapter = expandableManager.createWrappedAdapter(adapter);
            wrappedAdapter = dragDropManager.createWrappedAdapter(wrappedAdapter);
            recyclerView.setAdapter(wrappedAdapter);
            expandableManager.attachRecyclerView(recyclerView);
            dragDropManager.attachRecyclerView(recyclerView);
            if (recyclerView.getItemAnimator() != null) {
                recyclerView.getItemAnimator().setMoveDuration(0);
            }
            sectionTitleAction.setOnClickListener(new ActionClickListener(this, 11));
            // The edit icon has a light and a dark variant, chosen by ResUtil from the current
            // theme.
            if (sectionTitleAction instanceof ImageView) {
                ((ImageView) sectionTitleAction).setImageResource(ResUtil.getDrawableIdByTheme(activity, DrawableIds.favforum_edit_icon,
                                                                                           DrawableIds.favforum_edit_icon_dark));
            }
            refreshList(false);
        }
    }

    /**
     * Hides the soft keyboard and reloads only when the list already exists. Before setup, the
     * first load comes from setupRecyclerView instead.
     */
    @Override
    public final void onResume() {
        super.onResume();

        KeyBoardUtils.hideSoftKeyb(getActivity(), recyclerView);

        if (viewCreated && activityCreated) {
            refreshList(false);
        }
    }

    @Override
    public final void onDestroy() {
        if (dataLoader != null) {
            dataLoader.forumHelper = null;
        }
        super.onDestroy();
    }

    /**
     * Releases both managers, detaches adapter and layout manager, then releases the wrapper
     * chain. The layout manager object itself survives in customLayoutManager for the next build.
     */
    @Override
    public final void onDestroyView() {
        if (expandableManager != null) {
            expandableManager.release();
            expandableManager = null;
        }
        if (dragDropManager != null) {
            dragDropManager.release();
            dragDropManager = null;
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView.setLayoutManager(null);
            recyclerView = null;
        }
        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }
        adapter = null;
        viewCreated = false;
        super.onDestroyView();
    }

    /**
     * Runs the ActionDispatcher task on an io thread, bound to the activity's lifecycle rather
     * than the fragment's. Unlike refreshList, it has no observeOn, so the thread the
     * ForumRefreshListener runs on is not set here.
     */
    public final void loadData() {
        Observable.create(new ActionDispatcher(this, 22)::emit, Emitter.BackpressureMode.BUFFER)
                .subscribeOn(Schedulers.io())
                .compose(activity.bindToLifecycle())
                .subscribe(new ForumRefreshListener(this, 28));
    }

    /**
     * Does nothing before the list exists. The result arrives on the main thread through a
     * subscription tied to the fragment lifecycle, and sync is passed on to the subscriber.
     */
    public final void refreshList(final boolean sync) {
        if (!viewCreated)
            return;
        needsRefresh = false;
        // ArrayList.clone is a shallow copy: the background job gets its own list, but the item
        // objects are shared with sectionAdapter.
        List list = sortChanged ? null : (List) ((ArrayList) sectionAdapter.forums).clone();
        Observable.create(new com.google.zxing.oned.UploadAndListCallbacks(list, 13), Emitter.BackpressureMode.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new GroupSettingsSubscriber(this, sync, 1));
        sortChanged = false;
    }



    /**
     * Removes the item from the list and starts its unfollow, then runs loadData.
     */
    @Override
    public final void onAccountItemAction(AccountOrderItem item, int action, View itemView) {
        removeItem(item, action, itemView);
        loadData();
    }

    /**
     * The group position comes from the row view when one is given; otherwise the action argument
     * is used as the position. The list index is that position minus the header count. For
     * example, with one header, group 3 is forums index 2. An index outside the list skips the
     * data removal, but notifyGroupItemRemoved is still sent.
     */
    public final void removeItem(AccountOrderItem item, int action, View itemView) {
        int groupPosition = action;
        if (itemView != null) {
            groupPosition = adapter.getGroupPositionOf(itemView);
        }
        if (groupPosition >= 0) {
            com.google.android.material.internal.FavForumGroups forumData = adapter.forumData;
            int index = groupPosition - forumData.headerCount();
            if (index >= 0 && index < ((ArrayList) forumData.forums).size()) {
                AccountOrderItem removed = (AccountOrderItem) ((ArrayList) forumData.forums).remove(index);
                // A removed forum also loses its entry in the subforum map, keyed by forum id.
                if (removed instanceof MelvodexForum) {
                    Integer id = ((MelvodexForum) removed).getId();
                    ((HashMap) forumData.subforumsByForumId).remove(id);
                }
            }
            adapter.expandableManager.notifyGroupItemRemoved(groupPosition);
        }
        // Check is something need be hide when item removed
        adapter.notifyDataSetChanged();
        // A count of exactly one changes nothing. At zero, the empty view is inflated once from
        // its ViewStub and reused afterwards, and the list and section title are hidden.
        if (sectionAdapter.groupCount() <= 1) {
            if (sectionAdapter.groupCount() == 0) {
                if (emptyView == null) {
                    emptyView = ((ViewStub) getView().findViewById(ViewIds.account_no_data_vs)).inflate();
                    ImageView iconView = (ImageView) emptyView.findViewById(ViewIds.message_icon);
                    TextView textView = (TextView) emptyView.findViewById(ViewIds.message_text);
                    iconView.setImageResource(DrawableIds.empty_group);
                    textView.setText(R.string.no_fav_forums);
                }
                emptyView.setVisibility(View.VISIBLE);
                // The background is a light or dark gray, depending on the theme.
                emptyView.setBackgroundColor(activity.getColor(ResUtil.getValueByTheme(activity, com.melvodex.base.R.color.background_gray_l, com.melvodex.base.R.color.background_gray_d).intValue()));
                recyclerView.setVisibility(View.GONE);
                sectionTitleView.setVisibility(View.GONE);
            }
        }
        // For forums, Prefs.setCollase is called with false only when the forum is not locally
        // created. DeleteForumAction then runs on an io thread with an empty subscriber, so its
        // result is not used here.
        if (item instanceof MelvodexForum) {
            MelvodexForum tf = (MelvodexForum) item;
            if (!tf.isLocalCreatedForum()) {
                Prefs.setCollase(activity, tf.getId(), false);
            }
            ForumRef callback = new ForumRef(tf, activity);
            Observable.create(new DeleteForumAction(callback), Emitter.BackpressureMode.BUFFER)
                    .subscribeOn(Schedulers.io())
                    .compose(activity.bindToLifecycle())
                    .subscribe(Subscribers.empty());
        } else if (item instanceof InterestTag) {
            InterestTag tag = (InterestTag) item;
            com.bumptech.glide.PickedFileUtil.onInterestTagUnfollowed(activity, tag.getTag());
            new TagManager(activity).unsubscribeTags(tag.getTag());
            com.bumptech.glide.PickedFileUtil.onInterestTagUnfollowed(activity, tag.getTag());
        }
    }

    /** Sends the whole list order to the server, as a drag-and-drop move does. */
    public final void saveForumOrder() {
        new UpdateAccountOrderAction(activity).syncAccount((ArrayList<AccountOrderItem>) adapter.forumData.forums);
    }

    /**
     * Opens the search screen with search_type 1; the list itself is not reloaded here.
     */
    @Override
    public final void onDataChanged() {
        final Intent intent = new Intent(activity, TKSearchContainerActivity.class);
        intent.putExtra("search_type", 1);
        activity.startActivity(intent);
    }

    /**
     * Four event names lead to refreshList. The list-update, login-status and sort-type events
     * refresh with sync; the info-result event syncs according to its should_sync flag. The
     * sort-type event also makes that refresh pass null instead of a list copy. Any other event is
     * ignored.
     */
    @Override
    public void onEvent(EventBusItem event) {
        switch (event.getEventName()) {
            case "com.syledor.tapatalkpro.activity|update_forum_list": {
                refreshList(true);
                break;
            }
            case "com.syledor.tapatalkpro.activity|au_get_info_action_result": {
                boolean sync = event.optBoolean("should_sync");
                refreshList(sync);
                break;
            }
            case "com.syledor.tapatalkpro.activity|update_forum_login_status": {
                needsRefresh = true;
                refreshList(true);
                break;
            }
            case "com.syledor.tapatalkpro.activity|_update_forum_list_sort_type": {
                sortChanged = true;
                refreshList(true);
                break;
            }
        }
    }

    /**
     * If the tip header is shown, it is hidden and row 0 is reported removed. The spacing
     * decoration's header count is then kept in step: 0 inside FollowingGroupsActivity, otherwise
     * sectionAdapter.headerCount. The stored tip counter is reset to 0 in every case.
     */
    public final void dismissTip() {
        if (sectionAdapter.showTip) {
            sectionAdapter.showTip = false;
            adapter.notifyItemRemoved(0);
            if (itemDecoration != null) {
                itemDecoration.headerCount = activity instanceof FollowingGroupsActivity ? 0 : sectionAdapter.headerCount();
            }
        }
        Prefs.getPermanet(activity).edit().putInt("favforum_list_tip_times", 0).apply();
    }

    /**
     * Type 16 opens the menu for the header edit entry instead of a list item. It returns false
     * with no dialog for a missing item or a locally created forum, and true otherwise. Any
     * exception from building or showing the dialog is caught and ignored, and true is still
     * returned.
     */
    public static boolean showItemMenu(FavoriteForumFragment fragment, View itemView, int groupPosition, int type) {
        Object item = type == 16 ? "header_edit"
                : fragment.adapter.forumData.getGroup(groupPosition);
        if (item == null)
            return false;
        if (item instanceof MelvodexForum && ((MelvodexForum) item).isLocalCreatedForum())
            return false;
        try {
            BaseActivity activity = fragment.activity;
            ForumMenuDialog dialog = new ForumMenuDialog();
            dialog.data = item;
            dialog.position = groupPosition;
            dialog.anchorView = itemView;
            dialog.adapter = fragment;
            dialog.context = activity;
            dialog.menuItems = new ArrayList<>();
            dialog.show(fragment.getFragmentManager(), "dialog");
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Horizontal padding is reapplied from resources, because the dimension can differ between
        // configurations.
        int paddingRoot = (int) getResources().getDimension(com.melvodex.base.R.dimen.activity_lone_horizontal_margin);
        if (rootView != null) {
            rootView.setPadding(paddingRoot, 0, paddingRoot, 0);
        }
        // The grid math below runs only when the layout manager is a GridLayoutManager.
        if (!(linearLayoutManager instanceof GridLayoutManager)) {
            return;
        }
        int width = activity.getWindow().getWindowManager().getDefaultDisplay().getWidth()-paddingRoot*2;
        int spacing = DensityUtil.dpToPx(activity, 12.0F);
        int columns = getResources().getInteger(IntegerResources.favforum_columns);
        // Splits the width left after the outer and inner gaps: columns plus one gaps of 12dp
        // each. For example, width 1000px, spacing 36px and 2 columns give (1000 - 3*36) / 2 =
        // 446px per column.
        int columnWidth = (width - (columns + 1) * spacing) / columns;
        SparseIntArray widthList = new SparseIntArray();
        SparseIntArray viewTypeList = new SparseIntArray();
        throw null;
    }
}
