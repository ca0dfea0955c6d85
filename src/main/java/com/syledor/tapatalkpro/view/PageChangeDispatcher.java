/*
 * Page change listener shared by several screens, with kind choosing the target: 0 a tab strip, 1
 * a sliding menu activity, 2 an image gallery, 3 no action, and any other value a contact invite
 * screen. The target is typed as KeyEvent.Callback, which both views and activities implement, and
 * is cast per kind. For the tab strip, this listener keeps scroll position and tab colours in step
 * with the pager, then forwards each event to the strip's delegate listener. The other kinds react
 * only to selection, and the gallery also to scrolling.
 */
package com.syledor.tapatalkpro.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syledor.tapatalkpro.directory.email_invate.EmailContactActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.syledor.tools.SyledorGalleryActivity;

import app.emailinvite.EmailInviteFragment;
import androidx.viewpager.widget.ViewPager;

public final class PageChangeDispatcher implements ViewPager.OnPageChangeListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public PageChangeDispatcher(KeyEvent.Callback callback, int i) {
        this.kind = i;
        this.target = callback;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        // Only the tab strip reacts to scroll state changes; other kinds ignore them.
        switch (this.kind) {
            case 0:
                PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) this.target;
                // The idle state snaps the strip to the current tab with no offset.
                if (i == ViewPager.SCROLL_STATE_IDLE) {
                    PagerSlidingTabStrip.scrollToChild(pagerSlidingTabStrip, pagerSlidingTabStrip.pager.getCurrentItem(), 0);
                }
                ViewPager.OnPageChangeListener pageChangeListener = pagerSlidingTabStrip.delegatePageListener;
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(i);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        switch (this.kind) {
            case 0:
                PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) this.target;
                // If there is no tab view at this position, the update and the delegate call are
                // both skipped.
                if (pagerSlidingTabStrip.tabsContainer.getChildAt(position) != null) {
                    pagerSlidingTabStrip.currentPosition = position;
                    pagerSlidingTabStrip.currentPositionOffset = positionOffset;
                    // The scroll offset is the fraction times the tab width, so an offset of 0.5
                    // on a 200px tab scrolls 100px.
                    PagerSlidingTabStrip.scrollToChild(pagerSlidingTabStrip, position, (int) (positionOffset * ((float) pagerSlidingTabStrip.tabsContainer.getChildAt(position).getWidth())));
                    // Invalidation comes after the fields are stored, so any redraw reads the new
                    // position and offset.
                    pagerSlidingTabStrip.invalidate();
                    ViewPager.OnPageChangeListener pageChangeListener = pagerSlidingTabStrip.delegatePageListener;
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                        return;
                    }
                    return;
                }
                return;
            case 1:
            default:
                return;
            case 2:
                SyledorGalleryActivity syledorGalleryActivity = (SyledorGalleryActivity) this.target;
                // Only the first scroll callback sets loaded; later callbacks change nothing.
                if (!syledorGalleryActivity.loaded) {
                    syledorGalleryActivity.loaded = true;
                    return;
                }
                return;
        }
    }

    @Override
    public final void onPageSelected(int i) {
        switch (this.kind) {
            case 0:
                PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) this.target;
                // Highlight the selected tab's text, dim the others.
                for (int tabIndex = 0; tabIndex < pagerSlidingTabStrip.tabCount; tabIndex++) {
                    View tabView = pagerSlidingTabStrip.getTabView(tabIndex);
                    if (tabIndex == i) {
                        if (tabView instanceof TextView) {
                            ((TextView) tabView).setTextColor(pagerSlidingTabStrip.textColor);
                        } else if (tabView instanceof ImageButton) {
                            pagerSlidingTabStrip.pager.getAdapter();
                        }
                    } else if (tabView instanceof TextView) {
                        ((TextView) tabView).setTextColor(pagerSlidingTabStrip.unselectTextColor);
                    } else if (tabView instanceof ImageButton) {
                        pagerSlidingTabStrip.pager.getAdapter();
                    }
                }
                ViewPager.OnPageChangeListener pageChangeListener = pagerSlidingTabStrip.delegatePageListener;
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(i);
                    return;
                }
                return;
            case 1:
                SlidingMenuActivity slidingMenuActivity = (SlidingMenuActivity) this.target;
                // The page index picks the tab id from tabIds, so that list must follow page
                // order.
                slidingMenuActivity.selectedTabId = slidingMenuActivity.tabIds.get(i);
                return;
            case 2:
                SyledorGalleryActivity syledorGalleryActivity = (SyledorGalleryActivity) this.target;
                // The title shows a one-based page count, so index 2 of 5 images reads "3/5".
                syledorGalleryActivity.actionBar.setTitle(String.valueOf(i + 1) + "/" + syledorGalleryActivity.imagePaths.size());
                return;
            case 3:
                // CircleIndicator moves its selected dot itself, through the page listener it
                // registers in setViewPager.
                return;
            default:
                EmailContactActivity emailContactActivity = (EmailContactActivity) this.target;
                // Page 0 shows the contact list without existing contacts, page 1 shows the invite
                // list, and other pages change nothing. Each first resets its fragment's highlight
                // query, which is skipped when the adapter has not been created yet.
                if (i == 0) {
                    EmailInviteFragment emailInviteFragment = emailContactActivity.contactDialogs[0];
                    if (emailInviteFragment.adapter != null) {
                        emailInviteFragment.adapter.highlightQuery = "";
                    }
                    emailContactActivity.showSearchResults(emailInviteFragment, EmailContactActivity.excludeExistingContacts(emailContactActivity, emailContactActivity.emailContacts));
                } else if (i == 1) {
                    EmailInviteFragment secondInviteFragment = emailContactActivity.contactDialogs[1];
                    if (secondInviteFragment.adapter != null) {
                        secondInviteFragment.adapter.highlightQuery = "";
                    }
                    emailContactActivity.showSearchResults(secondInviteFragment, emailContactActivity.inviteList);
                }
                return;
        }
    }
}
