/*
 * Dispatches the non-Facebook buttons of OnboardingLoginFragment by the mode given at wiring time:
 * 0 for Google, 1 for register, and any other value for not now. Register works only inside
 * ObInterestActivity. There it saves the selected forums and marks onboarding done, then either
 * closes the onboarding stack or opens email sign-up. Not now also needs ObInterestActivity, and
 * depending on dataFrom it either just finishes the activity or ends selection and launches
 * account entry. Each path logs ob_result_click only for the two end-of-onboarding origins.
 */
package onboarding2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.syledor.tapatalkpro.directory.onboarding.ObInterestActivity;
import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.CollectionUtil;

import app.download.ActivityTransitions;
import app.onboarding.ActivityStack;
import app.onboarding.ObHelper;
import account.signin.SignInHelper;

import java.util.ArrayList;

public final class OnboardingClickListener implements View.OnClickListener {
    public final int mode;
    public final OnboardingLoginFragment fragment;

    public OnboardingClickListener(OnboardingLoginFragment onboardingLoginFragment, int mode) {
        this.mode = mode;
        this.fragment = onboardingLoginFragment;
    }

    @Override
    public final void onClick(View view) {
        OnboardingLoginFragment fragment = this.fragment;
        // OnboardingLoginFragment passes 0, 1 and 2. Any value other than 0 or 1 takes the default
        // branch.
        switch (this.mode) {
            case 0:
                fragment.loginManager.showGoogleOption();
                if ("type_for_end_ob".equals(fragment.dataFrom)
                        || "type_end_ob_search".equals(fragment.dataFrom)) {
                    MelvodexTracker.getInstance()
                            .trackEvent("ob_result_click", "Type", "Google");
                    return;
                }
                return;
            case 1:
                Activity activity = fragment.activity;
                // Outside ObInterestActivity a register tap does nothing at all.
                if (activity instanceof ObInterestActivity) {
                    ArrayList<MelvodexForum> selectForums =
                            ((ObInterestActivity) activity).selectedForums;
                    // With no selected forums, the save loop and the followed-fid save are
                    // skipped, but the finish flow below still runs.
                    if (!CollectionUtil.isEmpty(selectForums)) {
                        TkAccountManager tkAccountManager = TkAccountManager.getInstance();
                        for (MelvodexForum selectForum : selectForums) {
                            // Last-visit time and list order both take the current time, and the
                            // visit count goes up by one before each forum is saved through
                            // TkAccountManager.
                            selectForum.setLastVisitTimestamp(System.currentTimeMillis());
                            selectForum.setVisitCounts(selectForum.getVisitCounts() + 1);
                            selectForum.setListOrder(System.currentTimeMillis());
                            tkAccountManager.saveAccount(selectForum);
                        }
                        // The whole selection is also stored as one fid string through ObHelper.
                        ObHelper.saveFollowedFids(ActivityTransitions.toFidString(selectForums));
                    }
                    MelvodexTracker.getInstance().trackEvent("ob_finish");
                    // Written with apply, so the flag is saved asynchronously while the flow
                    // continues.
                    Prefs.get(activity).edit().putBoolean("is_onboarding_user", true).apply();
                    // A normal user is returned by closing every stacked activity and refreshing
                    // the feed list. Any other user is sent to ObJoinActivity with function
                    // email_sign_up.
                    if (MelvodexId.getInstance().isNormalUser()) {
                        ActivityStack.getInstance().finishAll();
                        BaseEventBusUtil.postRefreshFeedlistEvent();
                    } else {
                        Intent intent = new Intent(activity, ObJoinActivity.class);
                        intent.putExtra(
                                "function", "email_sign_up");
                        activity.startActivity(intent);
                    }
                    if ("type_for_end_ob".equals(fragment.dataFrom)
                            || "type_end_ob_search".equals(fragment.dataFrom)) {
                        MelvodexTracker.getInstance()
                                .trackEvent("ob_result_click", "Type", "Email");
                        return;
                    }
                    return;
                }
                return;
            default:
                FragmentActivity fragmentActivity = fragment.activity;
                if (fragmentActivity instanceof ObInterestActivity) {
                    // For any origin other than end of onboarding, feed, or end-of-onboarding
                    // search, the activity is just finished and nothing is tracked.
                    if (!"type_for_end_ob".equals(fragment.dataFrom)
                            && !"type_for_feed".equals(fragment.dataFrom)
                            && !"type_end_ob_search".equals(fragment.dataFrom)) {
                        fragment.activity.finish();
                        return;
                    }
                    ObInterestActivity obInterestActivity = (ObInterestActivity) fragmentActivity;
                    obInterestActivity.finishInterestSelection();
                    // Interest selection is ended first, then account entry is launched from the
                    // same activity.
                    SignInHelper.launchAccountEntry(obInterestActivity);
                    if ("type_for_end_ob".equals(fragment.dataFrom)
                            || "type_end_ob_search".equals(fragment.dataFrom)) {
                        MelvodexTracker.getInstance()
                                .trackEvent("ob_result_click", "Type", "Skip");
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
