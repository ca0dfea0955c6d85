/*
 * Runs the OAuth login entry screen, which offers Google, Facebook and register buttons.
 * onCreateView inflates the layout, caches the three button views and hides the sign-up image and
 * text. onActivityCreated runs next: it creates the SignUtil helper shared with the Google and
 * Facebook click listeners and registers those listeners. onActivityResult hands each result back
 * to that helper, so the helper must exist before any external sign-in flow can report back.
 */
package onboarding2;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.download.ActivityTransitions;
import app.download.ThemeUtils;
import app.resources2.DimenResources;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.callbacks2.ActionDispatcher;
import app.ui.click.ActionClickListener;
import account.signin.SignUtil;
import app.analytics.ForumAnalytics;
import fragments.BaseFragment;
import app.callbacks.ForumRefreshListener;

import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;
import com.syledor.tapatalkpro.dialog.ProminentDisclosureDialog;
import com.melvodex.localization.R;

public class OAuthLoginFragment extends BaseFragment {
    public View rootView;
    /**
     * Cast from getActivity(), so any host other than ObJoinActivity throws ClassCastException in
     * onActivityCreated.
     */
    public ObJoinActivity activity;
    public View oauthLayout;

    public View googleLayout;
    public View facebookLayout;
    public View registerLayout;
    /**
     * Created in onActivityCreated and read by GoogleLoginClickListener,
     * FacebookLoginClickListener and onActivityResult; it is null before that call.
     */
    public SignUtil loginHelper;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (ObJoinActivity) getActivity();
        // The layout's ob_login_oauth_layout section is hidden, so only the three buttons wired
        // below are used.
        oauthLayout.setVisibility(View.GONE);
        loginHelper = new SignUtil(activity);
        // The helper's sign-in results go to ActionDispatcher(this, 5).
        loginHelper.resultListener = new ActionDispatcher(this, 5);
        ThemeUtils.clearStatusBarColor(activity);
        String title = getString(R.string.onboarding_login);
        ActivityTransitions.setActionBarTitle(activity, title);

        googleLayout.setOnClickListener(new GoogleLoginClickListener(this));
        facebookLayout.setOnClickListener(new FacebookLoginClickListener(this));
        // The register button goes through ActionClickListener(this, 2) rather than a class of its
        // own.
        registerLayout.setOnClickListener(new ActionClickListener(this, 2));

        ForumAnalytics.track("login", true);

        ProminentDisclosureDialog disclosureDialog = new ProminentDisclosureDialog(activity);
        // The disclosure dialog is shown on every onActivityCreated, with
        // ForumRefreshListener(this, 9) as its callback.
        disclosureDialog.showDisclosure(new ForumRefreshListener(this, 9));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on unfiltered, so the helper gets the results of the
        // sign-in flows it started and checks the request code itself.
        loginHelper.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int sideMargin = (int) getResources().getDimension(DimenResources.ob_welcome_oauth_side_margin);
        // Side padding is read again after a configuration change because the dimension can differ
        // by configuration; the cast truncates the float.
        rootView.setPadding(sideMargin, 0, sideMargin, 0);

    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutResources.layout_onboardingloginfragment, container, false);
        oauthLayout = rootView.findViewById(ViewIds.ob_login_oauth_layout);

        googleLayout = rootView.findViewById(ViewIds.ob_oauth_google_layout);
        facebookLayout = rootView.findViewById(ViewIds.ob_oauth_facebook_layout);
        registerLayout = rootView.findViewById(ViewIds.ob_register_layout);

        // Each button gets its own ripple background set in code, in place of the layout's
        // defaults.
        googleLayout.setBackgroundResource(DrawableIds.save_profile_google_btn_ripple);
        facebookLayout.setBackgroundResource(DrawableIds.save_profile_facebook_btn_ripple);
        registerLayout.setBackgroundResource(DrawableIds.save_profile_register_btn_ripple);

        // The layout's sign-up image and label are not used on this screen.
        rootView.findViewById(ViewIds.image_sign_up).setVisibility(View.GONE);
        rootView.findViewById(ViewIds.tv_sign_up).setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (activity == null) {
            activity = (ObJoinActivity) getActivity();
        }
        // The action bar is hidden on every hidden-state change in either direction, and nothing
        // happens when no activity is attached.
        AppCompatActivity appCompatActivity = activity;
        if (appCompatActivity != null) {
            ActionBar actionbar = appCompatActivity.getSupportActionBar();
            if (actionbar != null) {
                actionbar.hide();
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            // The toolbar home button pops this fragment off ObJoinActivity's stack and consumes
            // the event.
            activity.popFragment();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
