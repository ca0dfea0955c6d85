/*
 * Shows the onboarding sign-in screen, which offers Google, Facebook, email registration and a
 * not-now link. onCreateView inflates the layout and binds the views. onActivityCreated, which the
 * fragment lifecycle runs afterwards, reads the arguments, creates the SignUtil and attaches this
 * package's click listeners. Those listeners read the public activity, dataFrom and loginManager
 * fields back from the fragment. Activity results are forwarded to SignUtil, and becoming visible
 * inside ObInterestActivity disables the host's action.
 */
package onboarding2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.syledor.tapatalkpro.directory.onboarding.ObInterestActivity;
import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.network.engine.IntentUtil;
import com.melvodex.localization.R;

import app.base.LazyLoadSupportFragment;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import account.signin.SignUtil;
import adapter.MultiCallback;
import app.analytics.ForumAnalytics;

public class OnboardingLoginFragment extends LazyLoadSupportFragment {
    /**
     * The host activity is set in onActivityCreated, refilled in onResume if still null, and read
     * by every click listener.
     */
    public FragmentActivity activity;
    /**
     * Origin tag read from key_data_from. It picks the subtitle and decides which analytics events
     * fire here and in the listeners.
     */
    public String dataFrom;
    public View oauthLayout;
    public View googleButton;
    public View facebookButton;
    public View registerButton;
    public TextView notNowText;
    public TextView signUpText;
    public View rootView;

    /**
     * Created in onActivityCreated, so onActivityResult and the listeners depend on that step
     * having run.
     */
    public SignUtil loginManager;

    /**
     * The body is empty, so the base class's lazy-load step does nothing for this screen.
     */
    @Override
    public final void loadData() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        IntentUtil intent = new IntentUtil(getArguments());
        boolean isSignUp = intent.optBoolean("tag_bool_is_save_profile");
        dataFrom = intent.optString("key_data_from");
        String melvodexForumName = intent.optString("key_forum_name");
        String signUpBindAvatar = intent.optString("signup_bind_avatar");
        String signUpBindEmail = intent.optString("signup_bind_email");
        String signUpBindUserName = intent.optString("signup_bind_username");

        oauthLayout.setVisibility(View.GONE);

        loginManager = new SignUtil(getActivity());
        // Both the result listener and the outcome callback hold this fragment with selector 2.
        // Their handling is done by MultiCallback and TaskCallback.
        loginManager.resultListener = new MultiCallback(this, 2);
        loginManager.outcomeCallback = new TaskCallback(this, 2);

        // These modes must stay in step with OnboardingClickListener: 0 is Google, 1 is register,
        // 2 is not now.
        googleButton.setOnClickListener(new OnboardingClickListener(this, 0));
        facebookButton.setOnClickListener(new FacebookSignUpClickListener(this));
        registerButton.setOnClickListener(new OnboardingClickListener(this, 1));
        notNowText.setOnClickListener(new OnboardingClickListener(this, 2));

        int i = -1;
        // dataFrom must be non-null here, because a switch on a null String throws
        // NullPointerException.
        switch (this.dataFrom) {
            case "data_from_purchase_activity": {
                i = 0;
                break;
            }
            case "data_from_30_days": {
                i = 1;
                break;
            }
            case "data_from_upload_photo": {
                i = 2;
                break;
            }
            case "data_from_entry_profile": {
                i = 3;
                break;
            }
            case "data_from_join_forum": {
                i = 4;
                break;
            }
        }
        // Only indexes 1 and 2 change the subtitle. For example, data_from_upload_photo gives 2
        // and the upload-image message, while every other origin keeps the layout's own text.
        switch (i) {
            case 1: {
                signUpText.setText(getText(R.string.ob_end_login_subtitle));
                break;
            }
            case 2: {
                signUpText.setText(getText(R.string.topic_upload_image_save_profile_dialog_message));
                break;
            }
        }

        tryLoad();
        ForumAnalytics.track("register", true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is passed to SignUtil whatever its request code.
        loginManager.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        rootView = inflater.inflate(LayoutResources.layout_onboardingloginfragment, container, false);

        oauthLayout = rootView.findViewById(ViewIds.ob_login_oauth_layout);
        googleButton = rootView.findViewById(ViewIds.ob_oauth_google_layout);
        facebookButton = rootView.findViewById(ViewIds.ob_oauth_facebook_layout);
        registerButton = rootView.findViewById(ViewIds.ob_register_layout);

        googleButton.setBackgroundResource(DrawableIds.save_profile_google_btn_ripple);
        facebookButton.setBackgroundResource(DrawableIds.save_profile_facebook_btn_ripple);
        registerButton.setBackgroundResource(DrawableIds.save_profile_register_btn_ripple);

        notNowText = (TextView) rootView.findViewById(ViewIds.not_now_tv);
        notNowText.setVisibility(View.VISIBLE);

        signUpText = (TextView) rootView.findViewById(ViewIds.tv_sign_up);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button pops a fragment only when the host is ObJoinActivity. It logs Sign
        // Up_Back in every case and returns true to consume the event.
        if (android.R.id.home == item.getItemId()) {
            if (activity instanceof ObJoinActivity) {
                ((ObJoinActivity) activity).popFragment();
            }

            MelvodexTracker.getInstance().trackEvent("Sign Up_Back", MelvodexTracker.TrackerType.ALL);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Covers an onResume that runs while activity is still unset.
        if (activity == null) {
            activity = getActivity();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Acts only when the fragment becomes visible inside ObInterestActivity. It disables the
        // host action, and for the two end-of-onboarding origins it also logs ob_result_viewed.
        if (isVisibleToUser && activity instanceof ObInterestActivity) {
            ((ObInterestActivity)activity).setActionEnabled(false);
            if ("type_for_end_ob".equals(dataFrom)
                    || "type_end_ob_search".equals(dataFrom)) {
                MelvodexTracker.getInstance().trackEvent("ob_result_viewed");
            }
        }
    }
}
