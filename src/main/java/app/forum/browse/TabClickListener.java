/*
 * Moves its ForumTabFragment to a page: index 0 selects the all tab, and any other index selects
 * page 1.
 */
package app.forum.browse;

import android.view.View;

public final class TabClickListener implements View.OnClickListener {

    public final ForumTabFragment owner;
    public final int tabIndex;

    @Override
    public final void onClick(View view) {
        switch (tabIndex) {
            case 0:
                owner.selectTab(0);
                break;
            default:
                owner.selectTab(1);
        }
    }

    public TabClickListener(ForumTabFragment owner, int tabIndex) {
        this.tabIndex = tabIndex;
        this.owner = owner;
    }
}
