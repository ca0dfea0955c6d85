/*
 * Keeps the welcome screen in step with the pager. On each page selection it moves the enabled
 * indicator dot, stores the new index in the fragment, and sets that page's image and the shared
 * title and body text. The scroll callbacks are left empty.
 */
package onboarding;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;
import app.resources2.DrawableIds;

import com.melvodex.localization.R;

public final class WelcomePageChangeListener implements ViewPager.OnPageChangeListener {
    public final WelcomeFragment controller;

    public WelcomePageChangeListener(WelcomeFragment controller) {
        this.controller = controller;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int page, float position, int positionOffset) {
    }

    @Override
    public final void onPageSelected(int page) {
        WelcomeFragment fragment = controller;
        // The new dot is enabled before the old one is disabled, and the old one is found from
        // currentPage before it is updated. Example: moving from page 1 to page 2 enables dot 2,
        // disables dot 1, then stores 2.
        fragment.pointLayout.getChildAt(page).setEnabled(true);
        fragment.pointLayout.getChildAt(fragment.currentPage).setEnabled(false);
        fragment.currentPage = page;

        // Pages 0 to 4 each map to a fixed image and a pair of strings, and the adapter reports
        // only five pages. Because images are set on selection, a page's ImageView stays blank
        // until it is first selected, except page 0, which the adapter fills on first display.
        switch (page) {
            case 0:
                ((ImageView) fragment.pageViews.get(0)).setImageResource(DrawableIds.ob_image_1);
                fragment.titleView.setText(R.string.welcome_to_melvodex);
                fragment.contentView.setText(R.string.guidance_welcome_content);
                break;

            case 1:
                ((ImageView) fragment.pageViews.get(1)).setImageResource(DrawableIds.ob_image_2);
                fragment.titleView.setText(R.string.guidance_photo_share_title);
                fragment.contentView.setText(R.string.guidance_photo_share_content);
                break;

            case 2:
                ((ImageView) fragment.pageViews.get(2)).setImageResource(DrawableIds.ob_image_3);
                fragment.titleView.setText(R.string.guidance_stay_connected_title);
                fragment.contentView.setText(R.string.guidance_stay_connected_content);
                break;

            case 3:
                ((ImageView) fragment.pageViews.get(3)).setImageResource(DrawableIds.ob_image_4);
                fragment.titleView.setText(R.string.guidance_community_title);
                fragment.contentView.setText(R.string.guidance_community_content);
                break;

            case 4:
                ((ImageView) fragment.pageViews.get(4)).setImageResource(DrawableIds.ob_image_5);
                fragment.titleView.setText(R.string.guidance_streamline_experience_title);
                fragment.contentView.setText(R.string.guidance_streamline_experience_content);
                break;
        }
    }
}
