/*
 * Serves the four views held by a WelcomeCard to a ViewPager. instantiateItem adds the stored view
 * for a position to the container and returns that view as the page key. isViewFromObject matches
 * keys by identity, and destroyItem removes the view again, so the same view objects are reused
 * whenever a page returns.
 */
package com.syledor.tapatalkpro.dialog;

import android.view.View;
import android.view.ViewGroup;

public final class WelcomeCardPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    public final WelcomeCard pageViews;

    public WelcomeCardPagerAdapter(WelcomeCard pageViews) {
        super();
        this.pageViews = pageViews;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The page key is the view itself, so removing it reverses what instantiateItem added.
        container.removeView((View) object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        WelcomeCard viewsCopy = this.pageViews;
        // Any position other than 0, 1 or 2 falls through to page3View. getCount of 4 keeps the
        // pager's positions within 0 to 3.
        if (position == 0) {
            container.addView(viewsCopy.page0View);
            return viewsCopy.page0View;
        } else if (position == 1) {
            container.addView(viewsCopy.page1View);
            return viewsCopy.page1View;
        } else if (position == 2) {
            container.addView(viewsCopy.page2View);
            return viewsCopy.page2View;
        }
        container.addView(viewsCopy.page3View);
        return viewsCopy.page3View;
    }

    @Override
    public final int getCount() {
        return 4;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
