package com.syledor.tapatalkpro.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syledor.tapatalkpro.directory.email_invate.EmailContactActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.syledor.tools.SyledorGalleryActivity;

import me.relex.circleindicator.CircleIndicator;
import app.emailinvite.EmailInviteFragment;
import viewpager.PageChangeListener;

/**
 * Page listener whose kind picks the target: 0 is the tab strip, 1 the sliding menu, 2 the
 * gallery, 3 the circle indicator, and any other value the email contact screen. The target is
 * cast on every call, so it must match the kind.
 */
public final class PageChangeDispatcher implements PageChangeListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public PageChangeDispatcher(KeyEvent.Callback callback, int i) {
        this.kind = i;
        this.target = callback;
    }

    @Override // viewpager.PageChangeListener
    public final void onPageScrollStateChanged(int i) {
        switch (this.kind) {
            case 0:
                PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) this.target;
                // State 0 snaps the strip to the current tab with no offset.
                if (i == 0) {
                    PagerSlidingTabStrip.scrollToChild(pagerSlidingTabStrip, pagerSlidingTabStrip.pager.getCurrentItem(), 0);
                }
                // Forwarded after the strip updates itself, so the outer listener sees the new
                // state.
                PageChangeListener pageChangeListener = pagerSlidingTabStrip.pageChangeListener;
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(i);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override // viewpager.PageChangeListener
    public final void onPageScrolled(int i, float f, int i2) {
        switch (this.kind) {
            case 0:
                PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) this.target;
                // Positions with no tab view are ignored. The scroll is a fraction of the tab
                // width: an offset of 0.5 on a 200 px tab scrolls 100 px.
                if (pagerSlidingTabStrip.tabsContainer.getChildAt(i) != null) {
                    pagerSlidingTabStrip.currentPosition = i;
                    pagerSlidingTabStrip.positionOffset = f;
                    PagerSlidingTabStrip.scrollToChild(pagerSlidingTabStrip, i, (int) (f * ((float) pagerSlidingTabStrip.tabsContainer.getChildAt(i).getWidth())));
                    // Invalidated so the strip redraws with the new position and offset.
                    pagerSlidingTabStrip.invalidate();
                    PageChangeListener pageChangeListener = pagerSlidingTabStrip.pageChangeListener;
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageScrolled(i, f, i2);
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
                // Only the first scroll callback changes anything, by setting loaded.
                if (!syledorGalleryActivity.loaded) {
                    syledorGalleryActivity.loaded = true;
                    return;
                }
                return;
        }
    }

    @Override // viewpager.PageChangeListener
    public final void onPageSelected(int i) {
        switch (this.kind) {
            case 0:
                PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) this.target;
                // Highlight the selected tab's text, dim the others.
                for (int i2 = 0; i2 < pagerSlidingTabStrip.tabCount; i2++) {
                    View tabView = pagerSlidingTabStrip.getTabView(i2);
                    if (i2 == i) {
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
                PageChangeListener pageChangeListener = pagerSlidingTabStrip.pageChangeListener;
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(i);
                    return;
                }
                return;
            case 1:
                SlidingMenuActivity slidingMenuActivity = (SlidingMenuActivity) this.target;
                // tabIds needs an entry for every page, or the lookup throws.
                slidingMenuActivity.selectedTabId = (Integer) slidingMenuActivity.tabIds.get(i);
                return;
            case 2:
                SyledorGalleryActivity syledorGalleryActivity = (SyledorGalleryActivity) this.target;
                // The title is 1-based: page index 2 of 5 images shows "3/5".
                syledorGalleryActivity.actionBar.setTitle(String.valueOf(i + 1) + "/" + syledorGalleryActivity.imagePaths.size());
                return;
            case 3:
                CircleIndicator circleIndicator = (CircleIndicator) this.target;
                // Does nothing without an adapter that has at least one page.
                if (circleIndicator.a.getAdapter() != null) {
                    if (circleIndicator.a.getAdapter().getCount() > 0) {
                        // Each running animator is ended and cancelled, so a fresh start does not
                        // continue an old run.
                        if (circleIndicator.j.isRunning()) {
                            circleIndicator.j.end();
                            circleIndicator.j.cancel();
                        }
                        if (circleIndicator.i.isRunning()) {
                            circleIndicator.i.end();
                            circleIndicator.i.cancel();
                        }
                        // m is the previously selected dot; a negative value means none. The old
                        // dot gets background h with animator j, and the new one gets g with
                        // animator i.
                        if (circleIndicator.m >= 0) {
                            View childAt = circleIndicator.getChildAt(circleIndicator.m);
                            if (childAt != null) {
                                childAt.setBackgroundResource(circleIndicator.h);
                                circleIndicator.j.setTarget(childAt);
                                circleIndicator.j.start();
                            }
                        }
                        View childAt2 = circleIndicator.getChildAt(i);
                        if (childAt2 != null) {
                            childAt2.setBackgroundResource(circleIndicator.g);
                            circleIndicator.i.setTarget(childAt2);
                            circleIndicator.i.start();
                        }
                        // Saved so the next change can restyle this dot.
                        circleIndicator.m = i;
                        return;
                    }
                    return;
                }
                return;
            default:
                EmailContactActivity emailContactActivity = (EmailContactActivity) this.target;
                // Page 0 shows all contacts except existing ones and page 1 shows the invite list.
                // Both clear the highlight first. Other pages are ignored.
                if (i == 0) {
                    EmailInviteFragment emailInviteFragment = emailContactActivity.contactDialogs[0];
                    if (emailInviteFragment.adapter != null) {
                        emailInviteFragment.adapter.highlightQuery = "";
                    }
                    emailContactActivity.showSearchResults(emailInviteFragment, EmailContactActivity.excludeExistingContacts(emailContactActivity, emailContactActivity.emailContacts));
                } else if (i == 1) {
                    EmailInviteFragment emailInviteFragment2 = emailContactActivity.contactDialogs[1];
                    if (emailInviteFragment2.adapter != null) {
                        emailInviteFragment2.adapter.highlightQuery = "";
                    }
                    emailContactActivity.showSearchResults(emailInviteFragment2, emailContactActivity.inviteList);
                }
                return;
        }
    }
}
