/*
 * The onboarding bottom bar, with a back button and a next button wired to ObBottomClickListener
 * at positions 0 and 1. currentStep is the page index shared with that listener and with the
 * activity the listener reaches. goBack lowers the index and logs a Back analytics event for the
 * page being left. It finishes the activity once the index drops below zero, and otherwise moves
 * the pager, skipping the subcategory page when there is none.
 */
package com.syledor.tapatalkpro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syledor.tapatalkpro.directory.onboarding.ObInterestActivity;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.util.ResUtil;

import app.onboarding.ObInterestCallback;

import app.resources2.LayoutResources;
import app.resources2.ViewIds;

public class ObBottomView extends RelativeLayout {

    public ObBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final View rootView;
    public final TextView backButton;
    public final TextView nextButton;
    /**
     * Starts at 0, the first category page, and is changed by both goBack and the next-button
     * listener.
     */
    public int currentStep;

    public ObBottomView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        rootView = LayoutInflater.from(context).inflate(LayoutResources.guidance_bottom_page, this);
        backButton = rootView.findViewById(ViewIds.tv_bottom_back);
        nextButton = rootView.findViewById(ViewIds.tv_bottom_next);

        ResUtil.setSelectableItemBackgroundBorderless(context, backButton);
        ResUtil.setSelectableItemBackgroundBorderless(context, nextButton);

        backButton.setOnClickListener(new ObBottomClickListener(this, 0));
        nextButton.setOnClickListener(new ObBottomClickListener(this, 1));
    }

    /**
     * This must be an ObInterestCallback before either button is tapped, because both click paths
     * cast it.
     */
    public ObNavigationListener listener;

    public void setListener(ObNavigationListener listener) {
        this.listener = listener;
    }

    public final void goBack() {
        // step keeps the page being left, and currentStep is already one lower.
        int step = currentStep--;
        ObInterestCallback callback = (ObInterestCallback) listener;
        // -1 means the user backed out of the first category page.
        if (currentStep == -1) {
            MelvodexTracker.getInstance().trackEvent("ob_1st_category_click", "Type", "Back");
        }
        ObInterestActivity activity = callback.activity;
        if (currentStep == 0 && activity.hasSubcategoryStep()) {
          MelvodexTracker.getInstance().trackEvent( "ob_2nd_category_click",  "Type" ,  "Back");
        }
        if (currentStep == 1 && activity.hasSubcategoryStep() || currentStep == 0 && !activity.hasSubcategoryStep()) {
            MelvodexTracker.getInstance().trackEvent( "ob_forum_click",  "Type" ,  "Back");
        }
        if (currentStep < 0) {
            // The activity is finished, yet updateState(true) below still runs.
            activity.finish();
        } else if (currentStep == 1 && !activity.hasSubcategoryStep()){
            activity.viewPager.setCurrentItem(step - 2);
            activity.bottomView.currentStep--;
        } else {
            activity.viewPager.setCurrentItem(currentStep);
        }
        activity.updateState(true);
    }
}
