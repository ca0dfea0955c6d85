package app.userlist;

import androidx.viewpager.widget.ViewPager;

/**
 * A no-op listener for callers that need a ViewPager.OnPageChangeListener but ignore paging events.
 */
public final class EmptyPageChangeListener implements ViewPager.OnPageChangeListener {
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
