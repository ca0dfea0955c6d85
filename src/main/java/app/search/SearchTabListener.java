/*
 * Tab listener that keeps tab label colors and the ViewPager in step with the TabLayout selection.
 * A selected tab's custom TextView turns white and an unselected one gets the unselected color.
 * Tabs whose custom view is not a TextView keep their color. Selecting tab 0 records an event only
 * if the search box has text, and tab 1 always records one. Any position then moves the pager to
 * the same index.
 */
package app.search;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import com.syledor.tapatalkpro.directory.search.TKSearchContainerActivity;
import com.melvodex.base.R;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;

public final class SearchTabListener implements TabLayout.OnTabSelectedListener {

    // Container activity
    public final TKSearchContainerActivity activity;

    public SearchTabListener(TKSearchContainerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tabEvent) {

        View customView = tabEvent.getCustomView();
        if (customView instanceof TextView) {
            ((TextView) customView).setTextColor(
                    ResUtil.getColor(activity, R.color.text_tab_unselect_color));
        }
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tabEvent) {

        // Update tab text color when selected
        View customView = tabEvent.getCustomView();
        if (customView instanceof TextView) {
            ((TextView) customView).setTextColor(
                    ResUtil.getColor(activity, R.color.all_white));
        }

        // Handle tab-specific actions
        switch (tabEvent.getPosition()) {

            case 0 -> {
                String searchText =
                        activity.searchEditText.getText().toString();
                // Selecting the group tab with an empty search box records nothing.
                if (StringUtil.notEmpty(searchText)) {
                    MelvodexTracker.getInstance().trackEvent("explore_group_search");
                }
            }

            case 1 -> {
                MelvodexTracker.getInstance().trackEvent("explore_discussion_search");
            }
        }

        // Switch ViewPager to the selected tab
        activity.viewPager.setCurrentItem(tabEvent.getPosition());
    }

    /**
     * Reselecting the current tab records no event and does not move the pager.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
