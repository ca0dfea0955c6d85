/*
 * Handles taps on the onboarding bottom bar. Position 0 goes back through ObBottomView.goBack, and
 * any other position advances the shared currentStep. Each advance first checks that the page
 * being left has at least one selection. If nothing is selected, it undoes the step and shows a
 * toast. Otherwise it loads the data for the next page, clearing the earlier choices, or finishes
 * the flow on the forum page. Pages run in the order first categories, optional subcategories,
 * then forums. Without a subcategory step, the pager and the counter jump past that page.
 */
package com.syledor.tapatalkpro.ui;

import android.view.View;
import android.widget.Toast;

import com.syledor.tapatalkpro.directory.onboarding.ObInterestActivity;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.localization.R;

import app.onboarding.ActivityStack;
import app.onboarding.ObInterestCallback;
import account.signin.SignInHelper;

public final class ObBottomClickListener implements View.OnClickListener {

    /**
     * The button slot: 0 means back, and any other value means next.
     */
    public final int position;
    public final ObBottomView bottomView;

    public ObBottomClickListener(ObBottomView bottomView, int position) {
        this.position = position;
        this.bottomView = bottomView;
    }

    @Override
    public final void onClick(View v) {
        switch (this.position) {
            case 0:
                this.bottomView.goBack();
                break;
            default:
            {
                ObBottomView obBottomView = bottomView;
                // Post-increment, so step is the old page and currentStep already equals nextStep.
                int step = obBottomView.currentStep++;
                int nextStep = step + 1;

                // The cast requires the bottom view's listener to be an ObInterestCallback, or a
                // ClassCastException is thrown here.
                ObInterestActivity activity = ((ObInterestCallback) bottomView.listener).activity;

                // This is the final forum step in the feed flow, reached at step 3 or at step 2
                // without subcategories. It returns in both cases, so the pager is never moved.
                if ("type_for_feed".equals(activity.pageType) && nextStep==3 ||
                        "type_for_feed".equals(activity.pageType) && nextStep==2 && !activity.hasSubcategoryStep()) {
                    if(activity.selectedForums.size() == 0){
                        // Decrements the counter on activity.bottomView, undoing the advance so
                        // the same page is checked again on the next tap.
                        activity.bottomView.currentStep--;
                        Toast.makeText(activity, R.string.select_at_least_one,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Saves the choices, opens account entry and finishes every activity on
                        // the stack.
                        activity.saveSelections();
                        SignInHelper.launchAccountEntry(activity);
                        ActivityStack.getInstance().finishAll();
                    }
                    return;
                }
                // The same final step in the ordinary flow. On success it does not return, so the
                // pager move at the end still runs when the page count allows it.
                if (nextStep==3 || nextStep==2 && !activity.hasSubcategoryStep()) {
                    if (activity.selectedForums.size() == 0) {
                        activity.bottomView.currentStep--;
                        Toast.makeText(activity, R.string.select_at_least_one,
                                Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        activity.updateState(false);
                        MelvodexTracker.getInstance().trackEvent("ob_forum_click",  "Type" ,  "Next");
                        MelvodexTracker.getInstance().trackEvent( "ob_forum_next",  "Num" ,  activity.selectedForums.size());
                    }
                }
                if(nextStep==1){
                    if(activity.getSelectedTags().size() == 0){
                        activity.bottomView.currentStep--;
                        Toast.makeText(activity, R.string.select_at_least_one,
                                Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // With subcategories, old second-level picks are cleared and that page
                        // reloads. Otherwise the forum selections reset and the forums load
                        // straight from the category map.
                        if (activity.hasSubcategoryStep()) {
                            activity.selectedSecondTags.clear();
                            activity.subcategoryFragment.loadData();
                        } else {
                            activity.selectedForums.clear();
                            activity.selectedForumIds.clear();
                            activity.forumFragment.loadForums(activity.getCategoryMap());
                        }
                        MelvodexTracker.getInstance().trackEvent("ob_1st_category_click",  "Type" ,  "Next");
                        MelvodexTracker.getInstance().trackEvent( "ob_1st_category_next",  "Num" ,  activity.getSelectedTags().size());
                    }
                }
                // Leaving the subcategory page needs at least one second-level tag before the
                // forums are reloaded for the new picks.
                if (nextStep == 2 && activity.hasSubcategoryStep()){
                    if(activity.selectedSecondTags.size() == 0){
                        activity.bottomView.currentStep--;
                        Toast.makeText(activity, R.string.select_at_least_one,
                                Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        activity.selectedForums.clear();
                        activity.selectedForumIds.clear();
                        activity.forumFragment.loadForums(activity.getCategoryMap());
                        MelvodexTracker.getInstance().trackEvent("ob_2nd_category_click",  "Type" ,  "Next");
                        MelvodexTracker.getInstance().trackEvent( "ob_2nd_category_next",  "Num" ,  activity.selectedSecondTags.size());
                    }
                }
                // If nextStep passes the page count, the counter stays advanced but the pager does
                // not move.
                if (nextStep <= activity.pages.size()) {
                    if (nextStep == 1 && !activity.hasSubcategoryStep()) {
                        // Skips the subcategory page. For example, from step 0 the pager goes to
                        // page 2 and the counter is bumped from 1 to 2, so the next tap sees
                        // nextStep 3.
                        activity.viewPager.setCurrentItem(step + 2 );
                        activity.bottomView.currentStep++;
                    } else {
                        activity.viewPager.setCurrentItem(nextStep);
                    }
                }
                break;
            }
        }
    }

}
