/*
 * Click listener whose kind picks a weakly held target: 0 forwards to a floating action button's
 * own listener, 1 opens or closes a floating action menu, 2 switches or refreshes a tab in a
 * sliding menu activity, and any other value starts a compose action for the current account tab.
 * The weak reference lets the target be collected while the listener lives on, and once it is
 * cleared, clicks do nothing. Opening the menu schedules one delayed step per visible button, then
 * a final step that marks the menu opened.
 */
package com.syledor.tapatalkpro.view;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.directory.topic.TKSelectForumToComposeTopicActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import app.account.entry.BaseTabFragment;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ViewClickDispatcher implements View.OnClickListener {
    /**
     * Assigned after construction. Kinds 0 to 2 read it without a null check, so it must be set
     * before the first click; the default kind accepts an unset reference.
     */
    public WeakReference target;
    // Selects which kind of weakly held target the click is routed to.
    public final int kind;

    public ViewClickDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Reference reference4 = this.target;
                if (reference4.get() != null) {
                    FloatingActionButton floatingActionButton =
                            (FloatingActionButton) reference4.get();
                    if (floatingActionButton.clickListener != null) {
                        ((FloatingActionButton) reference4.get()).clickListener.onClick(
                                (View) reference4.get());
                        return;
                    }
                    return;
                }
                return;
            case 1:
                Reference reference3 = this.target;
                if (reference3.get() != null) {
                    FloatingActionMenu floatingActionMenu =
                            (FloatingActionMenu) reference3.get();
                    FloatingActionMenu floatingActionMenu2 =
                            (FloatingActionMenu) reference3.get();
                    // The menu's animated flag is carried into close and into each item runnable's
                    // hidden flag.
                    boolean z = floatingActionMenu2.animated;
                    if (floatingActionMenu.opened) {
                        floatingActionMenu.close(z);
                        return;
                    } else if (!floatingActionMenu.opened) {
                        // A background colour of 0 skips the background animation.
                        if (floatingActionMenu.menuBackgroundColor != 0) {
                            floatingActionMenu.showBackgroundAnimator.start();
                        }
                        if (floatingActionMenu.iconAnimated) {
                            AnimatorSet animatorSet2 = floatingActionMenu.iconToggleSet;
                            if (animatorSet2 != null) {
                                animatorSet2.start();
                            } else {
                                // Without a toggle set, any running close animation is cancelled
                                // before the open animation starts.
                                floatingActionMenu.closeAnimatorSet.cancel();
                                floatingActionMenu.openAnimatorSet.start();
                            }
                        }
                        floatingActionMenu.opening = true;
                        int size = floatingActionMenu.getChildCount() - 1;
                        int i = 0;
                        int i2 = 0;
                        // Show the visible buttons one after another, from the last child up.
                        while (true) {
                            Handler handler = floatingActionMenu.uiHandler;
                            if (size >= 0) {
                                View childAt = floatingActionMenu.getChildAt(size);
                                // Children that are not buttons, and buttons set to GONE, are
                                // skipped and do not add to the delay.
                                if ((childAt instanceof FloatingActionButton)
                                        && childAt.getVisibility() != View.GONE) {
                                    i++;
                                    FloatingActionButton floatingActionButton2 =
                                            (FloatingActionButton) childAt;
                                    handler.postDelayed(
                                            new MenuItemAnimRunnable(
                                                    floatingActionMenu2,
                                                    floatingActionButton2,
                                                    z,
                                                    0),
                                            i2);
                                    // Each visible button starts one step after the previous one,
                                    // so with a 50ms step, three buttons are posted at 0, 50 and
                                    // 100ms.
                                    i2 += floatingActionMenu.animationDelayPerItem;
                                }
                                size--;
                            } else {
                                // The state runnable waits one step past the last item: three
                                // buttons at a 50ms step give (3+1)*50 = 200ms.
                                handler.postDelayed(
                                        new MenuStateRunnable(floatingActionMenu2, 0),
                                        (i + 1) * floatingActionMenu.animationDelayPerItem);
                                return;
                            }
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 2:
                Reference reference2 = this.target;
                if (reference2.get() != null) {
                    SlidingMenuActivity slidingMenuActivity = (SlidingMenuActivity) reference2.get();
                    int currentItem = slidingMenuActivity.viewPager.getCurrentItem();
                    if (view.getTag() != null) {
                        // The tag must hold the tab index as an Integer; views without a tag are
                        // ignored.
                        int intValue = ((Integer) view.getTag()).intValue();
                        if (currentItem != intValue) {
                            slidingMenuActivity.viewPager.setCurrentItem(intValue);
                            return;
                        } else {
                            ((BaseTabFragment) slidingMenuActivity.tabFragments.get(intValue)).onVisible();
                            return;
                        }
                    }
                    return;
                }
                return;
            default:
                Reference reference = this.target;
                if (reference != null && reference.get() != null) {
                    AccountEntryActivity accountEntryActivity = (AccountEntryActivity) reference.get();
                    ArrayList arrayList = accountEntryActivity.tabKeys;
                    // The compose action depends on the current tab key: feed opens forum
                    // selection for a new topic, inbox starts a message, and other tabs do
                    // nothing.
                    if ("tab_feed".equals(arrayList.get(accountEntryActivity.currentTabIndex))) {
                        accountEntryActivity.startActivity(new Intent(accountEntryActivity, TKSelectForumToComposeTopicActivity.class));
                        return;
                    } else if ("tab_inbox".equals(arrayList.get(accountEntryActivity.currentTabIndex))) {
                        accountEntryActivity.composeMessage(false);
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
