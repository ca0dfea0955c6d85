/*
 * Click handler for one tab label. Index 0 restyles and shows the You page, and any other index
 * shows Subscriptions, both through the owning NotificationFragment.
 */
package app.notification;

import android.view.View;

public final class TabClickListener implements View.OnClickListener {
    public final int tabIndex;
    public final NotificationFragment tabOwner;

    public TabClickListener (NotificationFragment owner, int index) {
        this.tabIndex = index;
        this.tabOwner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Any index other than 0 takes the default branch and so acts as tab 1.
        switch (tabIndex) {
            case 0: {
                NotificationFragment fragment = tabOwner;
                fragment.updateTabStyle(0);
                fragment.showYou();
                return;
            }
            default: {
                NotificationFragment fragment = tabOwner;
                fragment.updateTabStyle(1);
                fragment.showSubscriptions();
            }
        }
    }
}
