/*
 * Hosts a two-page ViewPager of SubforumBrowseFragment instances: page 0 lists all categories and
 * page 1 the followed subforums, and two text labels under the pager switch between them.
 * onCreateView binds the views. onActivityCreated reads the forum from the host activity, builds
 * both child fragments with the same forum id and a type argument, attaches the pager adapter and
 * then calls tryLoad. loadData, the lazy-load hook, restores the tab last stored in preferences
 * for this forum account. Label clicks, page swipes and visibility changes all lead to
 * updateTabColors and trackTabView, so the highlighted label and the analytics follow the visible
 * page. Menu selections and scroll-to-top go to whichever child is showing.
 */
package app.forum.browse;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.StringAndMapHelpers;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.base.LazyLoadSupportFragment;
import app.download.ThemeUtils;
import app.pager.FragmentListPagerAdapter;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.syledor.tapatalkpro.view.ForumOrderTip;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.ResUtil;
import com.melvodex.localization.R;



import app.analytics.ForumAnalytics;

import java.util.ArrayList;
import java.util.HashMap;

public class ForumTabFragment extends LazyLoadSupportFragment implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    public View bottomSheet;
    /**
     * Child fragments in page order: index 0 is the all-categories list and index 1 the followed
     * list, matching the indices passed to selectTab and the type argument each child receives.
     */
    public final ArrayList fragments = new ArrayList();
    public int currentTab = 0;
    public ForumStatus forumStatus;
    public TextView allTab;
    public TextView followingTab;
    /**
     * Built on first use by updateTabColors from allTab and followingTab, so the list index equals
     * the page index.
     */
    public ArrayList tabViews;
    public View forumBottomSheet;

    /**
     * Only the page currently shown is scrolled; the cast relies on onActivityCreated adding
     * nothing but SubforumBrowseFragment instances.
     */
    @Override
    public final void scrollToTop() {
        if (fragments != null
                && viewPager != null
                && fragments.get(viewPager.getCurrentItem()) != null) {
            RecyclerView rv = ((SubforumBrowseFragment) fragments.get(viewPager.getCurrentItem())).recyclerView;
            if (rv != null)
                rv.smoothScrollToPosition(0);
        }
    }

    /**
     * Reads the tab index stored under this forum account's key, defaulting to 0 (all categories)
     * when nothing is stored, and applies it through selectTab; the subforum tip is shown only
     * while the fragment is visible and has a host.
     */
    @Override
    public final void loadData() {
        SharedPreferences sharedPreferences = Prefs.get(host);
        String key = getLastVisitKey(
                forumStatus.melvodexForum);
        currentTab = sharedPreferences.getInt(key, 0);
        selectTab(currentTab);
        if (visible && host != null) {
            ForumOrderTip tip = new ForumOrderTip(host);
            tip.messageRes = R.string.forum_subforum_tip;
            tip.iconRes = DrawableIds.forum_subforum_top_tab_tip;
            tip.prefKey = "tip_subforum_tab";
            tip.show();
        }
    }

    /**
     * The label whose index equals selectIndex gets a colour chosen by the current theme from
     * text_black_3b or all_white, and every other label gets text_gray_99; for example selectIndex
     * 1 highlights followingTab and greys allTab.
     */
    public final void updateTabColors(int selectIndex) {
        // Filling the list here rather than in onCreateView fixes its order as all first,
        // following second.
        if (CollectionUtil.isEmpty(tabViews)) {
            tabViews = new ArrayList<>();
            tabViews.add(allTab);
            tabViews.add(followingTab);
        }

        int selectedColor = ResUtil.getColorByTheme(host,
                com.melvodex.base.R.color.text_black_3b, com.melvodex.base.R.color.all_white);
        int unselectedColor = ResUtil.getColor(host, com.melvodex.base.R.color.text_gray_99);

        for (int i = 0; i < tabViews.size(); i++) {
            TextView textView = (TextView) tabViews.get(i);
            textView.setTextColor(i == selectIndex ? selectedColor : unselectedColor);
        }
    }

    /**
     * Moves the pager, records the index and recolours the labels before sending the tab-view
     * event; any index other than 0 is reported as the Subscribe subtab. When the page actually
     * changes, the pager also calls onPageSelected, which recolours again and runs trackTabView.
     */
    public final void selectTab(int tabIndex) {
        viewPager.setCurrentItem(tabIndex);
        currentTab = tabIndex;
        updateTabColors(tabIndex);

        HashMap tabInfo = StringAndMapHelpers.mapOf(
                "Tab", "Forum",
                "Subtab", tabIndex == 0 ? "Category" : "Subscribe"
        );

        MelvodexTracker.getInstance().trackEvent(
                "Forum Home: Tab View", tabInfo);
    }

    /**
     * Does nothing while the visible flag is false, so a hidden forum tab logs nothing; position 0
     * logs the forum list and every other position the subscribed list.
     */
    public final void trackTabView(int position) {
        if (!visible) {
            return;
        }
        if (position == 0) {
            ForumAnalytics.track("forum_forum_list", forumStatus, true);
        } else {
            ForumAnalytics.track("forum_forum_list_subscribed", forumStatus, true);
        }
    }

    /**
     * The order matters: forumStatus must be read from the host activity before the children are
     * built from its id, and the adapter must be attached before tryLoad, so that loadData's
     * selectTab has pages to move to.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ThemeUtils.setBackgroundByTheme(forumBottomSheet, host);
        created = true;
        forumStatus = ((SlidingMenuActivity) host).forumStatus;
        viewPager.addOnPageChangeListener(this);

        allTab.setOnClickListener(new TabClickListener(this, 0));
        followingTab.setOnClickListener(new TabClickListener(this, 1));

        // Both children receive the same forum id; only the type argument, 0 here and 1 below,
        // tells all categories from followed subforums.
        int allForumId = forumStatus.getId();
        Fragment allFragment = new SubforumBrowseFragment();
        Bundle allArgs = new Bundle();
        allArgs.putInt("melvodex_forum_id", allForumId);
        allArgs.putInt("type", 0);
        allFragment.setArguments(allArgs);
        fragments.add(allFragment);
        int followingForumId = forumStatus.getId();
        Fragment followingFragment = new SubforumBrowseFragment();
        Bundle followingArgs = new Bundle();
        followingArgs.putInt("melvodex_forum_id", followingForumId);
        followingArgs.putInt("type", 1);
        followingFragment.setArguments(followingArgs);
        fragments.add(followingFragment);
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(
                getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tryLoad();
        trackTabView(currentTab);
    }

    /**
     * Shows the forum-specific bottom sheet and hides the generic one, and gives the pager a gray
     * background in the light theme and black otherwise.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutResources.forum_container_fg, container, false);
        viewPager = rootView.findViewById(ViewIds.container);
        bottomSheet = rootView.findViewById(ViewIds.bottom_sheet);
        bottomSheet.setVisibility(View.GONE);
        forumBottomSheet = rootView.findViewById(ViewIds.forum_bottom_sheet);
        forumBottomSheet.setVisibility(View.VISIBLE);
        allTab = rootView.findViewById(ViewIds.forum_all);
        followingTab = rootView.findViewById(ViewIds.forum_following);

        if (AppUtils.isLightTheme(getActivity())) {
            viewPager.setBackgroundResource(com.melvodex.base.R.color.background_gray_l);
        } else {
            viewPager.setBackgroundResource(com.melvodex.base.R.color.all_black);
        }

        return rootView;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Hashes the string form of the forum id followed by the user or display name, then appends a
     * fixed suffix, so each account on each forum keeps its own remembered tab; id 42 with name
     * "ann" hashes "42ann".
     */
    public static String getLastVisitKey(MelvodexForum melvodexForum) {
        return (melvodexForum.getId() + melvodexForum.getUserNameOrDisplayName()).hashCode() +
                "|last_visit_forum_tab_new";
    }
    /**
     * Unlike selectTab, a swipe does not update currentTab and sends no tab-view event; it only
     * recolours the labels and logs the screen.
     */
    @Override
    public final void onPageSelected(int position) {
        updateTabColors(position);
        trackTabView(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Runs on every hint change; trackTabView ignores the call unless the visible flag is set.
     */
    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        trackTabView(currentTab);
    }

    /**
     * The item goes to the current child first and then to the base class, and the base class's
     * result is returned whether or not the child handled it.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (CollectionUtil.notEmpty(fragments)) {
            Fragment fragment = (Fragment) fragments.get(
                    viewPager.getCurrentItem());
            if (fragment != null) {
                fragment.onOptionsItemSelected(menuItem);
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
