package app.userlist;

import app.pager.PageChangeListener;

/**
 * A no-op listener for callers that need a PageChangeListener but ignore paging events.
 */
public final class EmptyPageChangeListener implements PageChangeListener {
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
    }
}
