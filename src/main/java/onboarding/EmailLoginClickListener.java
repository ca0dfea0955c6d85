/*
 * Handles a tap on the email sign-in icon of the welcome screen. It logs the tap as a welcome
 * start event of type LoginEM, passes the same step to the fragment's welcome-path check, and then
 * opens the join screen with its function extra set to email_login.
 */
package onboarding;

import android.content.Intent;
import android.view.View;

import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;
import com.melvodex.base.analytics.MelvodexTracker;

public final class EmailLoginClickListener implements View.OnClickListener {
    public final WelcomeFragment controller;

    public EmailLoginClickListener(WelcomeFragment controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        MelvodexTracker.getInstance().trackEvent("ob_welcome_click_start", "Type", "LoginEM");
        WelcomeFragment.recordWelcomeStep("ob_welcome_click_start,LoginEM");

        WelcomeFragment fragment = controller;
        Intent intent = new Intent(fragment.activity, ObJoinActivity.class);
        intent.putExtra("function", "email_login");
        fragment.activity.startActivity(intent);
    }
}
