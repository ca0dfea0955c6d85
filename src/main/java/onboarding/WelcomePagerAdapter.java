/*
 * Supplies the fragment's five prebuilt ImageViews to the welcome pager, adding them to the
 * container and removing them as the pager asks. Each view is also its own page key, and
 * isViewFromObject compares the two by identity.
 */
package onboarding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import app.resources2.DrawableIds;

import com.melvodex.localization.R;

public final class WelcomePagerAdapter extends PagerAdapter {
    /**
     * Makes page 0 fill only once, so recreating the first page later cannot overwrite the title
     * and body text being shown for another page.
     */
    public boolean welcomeShown;
    public final WelcomeFragment controller;

    public WelcomePagerAdapter(WelcomeFragment controller) {
        this.controller = controller;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final int getCount() {
        return 5;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        WelcomeFragment fragment = controller;

        // Show welcome content on first page display
        if (position == 0 && !welcomeShown) {
            ((ImageView) fragment.pageViews.get(0)).setImageResource(DrawableIds.ob_image_1);
            fragment.titleView.setText(R.string.welcome_to_melvodex);
            fragment.contentView.setText(R.string.guidance_welcome_content);
            welcomeShown = true;
        }

        // pageViews must already hold five views, because position indexes into it directly.
        container.addView((View) fragment.pageViews.get(position));
        return fragment.pageViews.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
