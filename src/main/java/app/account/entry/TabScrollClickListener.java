/*
 * Handles a tap on one of the activity's tab buttons, with the type choosing the tab. Tapping the
 * tab already shown scrolls its list to the top, or for notifications calls onVisible. Tapping any
 * other tab switches the ViewPager to that tab's page. The inbox and notification pages move one
 * place left when homeFragment is null.
 */
package app.account.entry;

import android.view.View;

import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;

public final class TabScrollClickListener implements View.OnClickListener {

    public final AccountEntryActivity activity;
    /**
     * 0 is feed, 1 home, 2 inbox, and any other value notification.
     */
    public final int type;

    public TabScrollClickListener(AccountEntryActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                // The current tab is found by its key in tabKeys at currentTabIndex, so the index
                // must be within the list.
                if (activity.tabKeys.get(activity.currentTabIndex).equals("tab_feed")) {
                    if (activity.feedFragment != null && activity.feedFragment.recyclerView != null) {
                        activity.feedFragment.recyclerView.smoothScrollToPosition(0);
                        return;
                    }
                } else {
                    // Feed is switched to as page 0 in every case.
                    activity.viewPager.setCurrentItem(0);
                }
                break;
            case 1:
                if (activity.tabKeys.get(activity.currentTabIndex).equals("tab_home")) {
                    if (activity.homeFragment != null && activity.homeFragment.recyclerView != null) {
                        activity.homeFragment.recyclerView.smoothScrollToPosition(0);
                        return;
                    }
                } else {
                    // Home is switched to as page 1 with no adjustment.
                    activity.viewPager.setCurrentItem(1);
                }
                break;
            case 2:
                if (activity.tabKeys.get(activity.currentTabIndex).equals("tab_inbox")) {
                    if (activity.inboxFragment != null && activity.inboxFragment.recyclerView != null) {
                        activity.inboxFragment.recyclerView.smoothScrollToPosition(0);
                        return;
                    }
                } else {
                    // without the home tab every following tab moves one position left
                    activity.viewPager.setCurrentItem(activity.homeFragment == null ? 1 : 2);
                }
                break;
            default:
                if (activity.tabKeys.get(activity.currentTabIndex).equals("tab_notification")) {
                    // Here onVisible is called instead of scrolling a list.
                    if (activity.notificationFragment != null) {
                        activity.notificationFragment.onVisible();
                        return;
                    }
                } else {
                    // For example, with a home tab notification is page 3, and without one it is
                    // page 2.
                    activity.viewPager.setCurrentItem(activity.homeFragment == null ? 2 : 3);
                }
                break;
        }
    }
}
