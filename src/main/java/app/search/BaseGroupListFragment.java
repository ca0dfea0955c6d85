/*
 * Abstract fragment that shows search results as expandable groups in one vertical RecyclerView.
 * onCreateView inflates the layout and finds the RecyclerView. onActivityCreated then builds the
 * expandable item manager and a SearchResultAdapter with its fixed groups, wraps the adapter, and
 * attaches it with a scroll listener and an item decoration, so it needs recyclerView from
 * onCreateView. clearGroups and setChildItems later rewrite the adapter's topic group, refresh the
 * list and re-expand every group. Subclasses handle child clicks and search queries and may
 * override the expand and collapse hooks, which do nothing here.
 */
package app.search;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.decor.MultiTypeItemDecoration;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.syledor.tapatalkpro.activity.forum.newtopic.MultiRoleCallback;
import com.syledor.tapatalkpro.activity.forum.newtopic.TaskDispatcher;
import com.melvodex.base.model.GroupItem;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.view.SyledorFragment;
import com.melvodex.localization.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGroupListFragment extends SyledorFragment {

    /**
     * Stays null until onActivityCreated builds the adapter, which is why both data helpers check
     * it before use.
     */
    public SearchResultAdapter groupAdapter;
    public RecyclerView recyclerView;

    public BaseActivity activity;
    public LinearLayoutManager layoutManager;
    public RecyclerViewExpandableItemManager expandableManager;

    public boolean hasPendingLoad = false;
    public boolean isSearching = false;
    public boolean hasResults = false;

    /**
     * Handed to the adapter as its actionListener in onActivityCreated.
     */
    public final MultiRoleCallback onItemsLoaded = new MultiRoleCallback(this, 28);

    // Scroll listener
    public final androidx.recyclerview.widget.PagingAndKeyboardScrollListener scrollListener =
            new androidx.recyclerview.widget.PagingAndKeyboardScrollListener(this, 12);

    /**
     * Called with the tapped child's group position, its child position and its view.
     */
    public abstract void onChildClicked(int groupPosition, View view, int childPosition);

    /**
     * Empty default, so a subclass overrides only the hooks it needs.
     */
    public void onGroupExpanded(int groupPosition) {}

    public void onGroupCollapsed(int groupPosition) {}

    // ---------------------------------------------------------------------
    // Data helpers
    // ---------------------------------------------------------------------

    public final void clearGroups() {
        // Empties the topic group and also removes it from the adapter's items, so it is not left
        // in the list with no children. Before onActivityCreated this does nothing.
        if (groupAdapter != null) {
            groupAdapter.topicGroup.getChildList().clear();
            groupAdapter.items.remove(groupAdapter.topicGroup);
            groupAdapter.notifyDataSetChanged();
            // Every group still in items is expanded again after the full refresh.
            groupAdapter.expandManager.expandAll();
        }
    }

    public final void setChildItems(List forums) {

        if (groupAdapter == null) {
            return;
        }

        // Children are cleared before the check below. An empty or null list therefore leaves the
        // topic group in items, if it was there, with no children, and does not add it if it was
        // absent.
        groupAdapter.topicGroup.getChildList().clear();

        if (CollectionUtil.notEmpty(forums)) {

            // The contains check stops repeated calls from inserting the topic group twice. It
            // always goes in at index 0, ahead of any other group.
            if (!groupAdapter.items.contains(groupAdapter.topicGroup)) {
                groupAdapter.items.add(0, groupAdapter.topicGroup);
            }

            groupAdapter.topicGroup.getChildList().addAll(forums);
        }

        groupAdapter.notifyDataSetChanged();
        groupAdapter.expandManager.expandAll();
    }

    // ---------------------------------------------------------------------
    // Lifecycle
    // ---------------------------------------------------------------------

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        activity = (BaseActivity) getActivity();

        // Remove existing decorations
        if (recyclerView != null) {
            // Removes index 0 until the count reaches zero, so the decoration added at the end of
            // this method is the only one on the view.
            while (recyclerView.getItemDecorationCount() > 0) {
                try {
                    recyclerView.removeItemDecorationAt(0);
                } catch (Exception ignored) {
                }
            }
        }

        expandableManager = new RecyclerViewExpandableItemManager(null);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false);
        // recyclerView is used here without a check, so onCreateView must already have set it.
        recyclerView.setLayoutManager(layoutManager);

        SearchResultAdapter adapter = new SearchResultAdapter();
        adapter.trendingListener = new TaskDispatcher(adapter, 29);
        adapter.activity = activity;
        adapter.actionListener = onItemsLoaded;
        adapter.expandManager = expandableManager;
        // "layout_inflater" is the system service name for LayoutInflater.
        adapter.inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        adapter.setHasStableIds(true);
        adapter.items = new ArrayList<>();
        // Four GroupItems are built once per adapter. The helpers in this class only add, fill or
        // remove topicGroup. The interest group gets the localized uppercase categories title.
        adapter.topicGroup = new GroupItem<>(0, "", null);
        adapter.forumGroup = new GroupItem<>(2, "", null);
        String categoriesTitle = activity.getString(R.string.uppercase_explore_categories);
        adapter.interestGroup = new GroupItem<>(6, categoriesTitle, null);
        adapter.placeholderItem = new GroupItem<>(5, null, null);
        groupAdapter = adapter;

        // The RecyclerView gets the manager's wrapped adapter rather than groupAdapter, so the
        // manager maps group and child positions to rows. Data changes are still reported on
        // groupAdapter, as the helpers above do.
        RecyclerView.Adapter<?> wrappedAdapter =
                expandableManager.createWrappedAdapter(groupAdapter);

        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.addOnScrollListener(scrollListener);

        recyclerView.addItemDecoration(
                new MultiTypeItemDecoration(this, 9));
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // The horizontal padding is read again on each configuration change, so it follows the
        // current resource qualifiers, for example after rotation. Top and bottom padding are
        // forced to 0.
        int padding = (int) getResources()
                .getDimension(com.melvodex.base.R.dimen.activity_lone_horizontal_margin);

        recyclerView.setPadding(padding, 0, padding, 0);
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment's host attaches the returned view itself.
        View view = inflater.inflate(
                LayoutResources.layout_recyclerview,
                container,
                false);

        recyclerView = view.findViewById(ViewIds.recyclerview);

        return view;
    }

    // ---------------------------------------------------------------------
    // Abstract hooks
    // ---------------------------------------------------------------------

    public abstract void onSearchQuery(String query);

}
