/*
 * Runs the email-and-password sign-in screen hosted by ObJoinActivity. onCreateView inflates the
 * shared email register layout and caches its widgets in public fields. onActivityCreated must run
 * after it: it reads the save-profile flag from the arguments and wires the sign-in,
 * forgotten-password and switch-to-sign-up listeners, attaching one text watcher and one key
 * listener to both inputs. The cached activity reference is filled again in onHiddenChanged and
 * onResume when it is still null, and later calls use it to pop the fragment, hide the keyboard
 * and reach the action bar.
 */
package onboarding2;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchAndLoginTextWatcher;

import app.analytics.ForumAnalytics;
import app.download.ActivityTransitions;
import app.download.ThemeUtils;
import app.resources2.ColorResIds;
import app.resources2.DimenResources;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import fragments.BaseFragment;

import com.syledor.tapatalkpro.activity.forum.newtopic.KeyHandler;
import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;
import com.syledor.tapatalkpro.dialog.ProminentDisclosureDialog;
import com.syledor.tapatalkpro.dialog.TermsTextBinder;
import com.syledor.tapatalkpro.view.ValidateEditText.AutoValidateEditText;
import com.melvodex.base.network.engine.IntentUtil;
import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.localization.R;

public class EmailLoginFragment extends BaseFragment {

    /**
     * Host activity, cast from getActivity() in onActivityCreated, so hosting this fragment in any
     * other activity type throws ClassCastException there; it stays null until that call or one of
     * the later null checks assigns it.
     */
    public ObJoinActivity activity;

    public View contentView;
    public View oauthLayout;

    public Button beginButton;
    public AutoValidateEditText usernameEdit;
    public AutoValidateEditText passwordEdit;
    public TextView forgetPasswordText;
    public ImageView passwordToggle;
    public TextView policyText;
    public TextView changeText;
    public View middleView;

    /**
     * Set from the "tag_bool_is_save_profile" argument; its only use here is to pass the negated
     * value to the password toggle setup.
     */
    public boolean isSaveProfile = false;

    /**
     * One key listener instance shared by both input fields, so key events from either field reach
     * the same object.
     */
    public final KeyHandler keyListener = new KeyHandler(this, 3);

    /**
     * Drops focus from both inputs but leaves the cursor visible on each, so the fields still look
     * editable after the focus is cleared.
     */
    public final void clearEditFocus() {
        usernameEdit.clearFocus();
        passwordEdit.clearFocus();
        usernameEdit.setCursorVisible(true);
        passwordEdit.setCursorVisible(true);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (ObJoinActivity) getActivity();
        isSaveProfile = new IntentUtil(getArguments()).optBoolean("tag_bool_is_save_profile");

        // The shared layout contains an OAuth section that this screen never shows.
        oauthLayout.setVisibility(View.GONE);
        ThemeUtils.clearStatusBarColor(activity);
        String title = getString(R.string.onboarding_login);
        ActivityTransitions.setActionBarTitle(activity, title);
        // The localized string is wrapped in <u> tags and parsed with Html.fromHtml, so the link
        // text appears underlined without a separate style.
        forgetPasswordText.setText(Html.fromHtml("<u>" + getString(R.string.forget_password) + "</u>"));
        passwordEdit.setHint(R.string.password);
        forgetPasswordText.setOnClickListener(new ForgetPasswordClickListener(this));
        // The button starts disabled; it is enabled from the text watcher attached below, not from
        // this method.
        beginButton.setEnabled(false);
        // The same listener class handles the sign-up link below and differs only by its integer
        // argument, 0 here and 1 there.
        beginButton.setOnClickListener(new SignInClickListener(this, 0));
        // The third argument is the inverse of isSaveProfile, so a save-profile flow passes false
        // and a normal sign-in passes true.
        ActivityTransitions.setupPasswordToggle(passwordEdit, passwordToggle, !isSaveProfile);

        // A single watcher is registered on both fields, so an edit in either field is handled by
        // the same object.
        SearchAndLoginTextWatcher textWatcher = new SearchAndLoginTextWatcher(this, 5);
        usernameEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);

        TermsTextBinder.setTermsText(activity, policyText);
        policyText.setVisibility(View.VISIBLE);

        // The sign-up label is colored blue in code and wired to the same click listener class as
        // the begin button.
        String welcomeText = getResources().getString(R.string.onboarding_signup);
        changeText.setText(welcomeText);
        changeText.setTextColor(getResources().getColor(ColorResIds.blue_2092f2));
        changeText.setOnClickListener(new SignInClickListener(this, 1));
        // Focus is requested on the username field only here, once per onActivityCreated, not on
        // each resume.
        KeyBoardUtils.setKeyboardFocus(usernameEdit, 0);
        usernameEdit.setFocusable(true);
        usernameEdit.setOnKeyListener(keyListener);
        passwordEdit.setOnKeyListener(keyListener);
        ForumAnalytics.track("login", true);

        // The disclosure dialog is built and shown on every onActivityCreated, with
        // TaskCallback(this, 0) as its callback.
        ProminentDisclosureDialog disclosureDialog = new ProminentDisclosureDialog(activity);
        disclosureDialog.showDisclosure(new TaskCallback(this, 0));
    }


    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The margin is read again after each configuration change because the dimension resource
        // can differ by configuration; getDimension returns a float and the cast truncates it,
        // e.g. 16.7 px becomes 16.
        int sideMargin = (int) getResources().getDimension(DimenResources.ob_welcome_oauth_side_margin);
        contentView.setPadding(sideMargin, 0, sideMargin, 0);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment manager adds the returned view to the
        // container itself.
        contentView = inflater.inflate(LayoutResources.layout_email_register, container, false);
        oauthLayout = contentView.findViewById(ViewIds.ob_login_oauth_layout);

        beginButton = contentView.findViewById(ViewIds.ob_login_begin_button);
        beginButton.setBackgroundResource(DrawableIds.button_orange_ripple);
        usernameEdit = contentView.findViewById(ViewIds.ob_login_username_et);
        passwordEdit = contentView.findViewById(ViewIds.ob_login_password_et);
        forgetPasswordText = contentView.findViewById(ViewIds.ob_login_forget_password_tv);

        passwordToggle = contentView.findViewById(ViewIds.ob_login_password_btn);
        policyText = contentView.findViewById(ViewIds.ob_login_policy_text);
        changeText = contentView.findViewById(ViewIds.ob_login_change_tv);
        middleView = contentView.findViewById(ViewIds.middle_view);

        // EmailSignUpFragment inflates this same layout and hides the forgotten-password link, so
        // this screen forces these three views visible on its own copy.
        forgetPasswordText.setVisibility(View.VISIBLE);
        changeText.setVisibility(View.VISIBLE);
        middleView.setVisibility(View.VISIBLE);

        return contentView;
    }


    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The action bar is hidden on every hidden-state change, in both directions; the activity
        // is fetched again first in case the callback comes before onActivityCreated.
        if (activity == null) {
            activity = (ObJoinActivity) getActivity();
        }
        ActionBar actionbar = activity.getSupportActionBar();
        if (actionbar != null) {
            actionbar.hide();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button pops this fragment off ObJoinActivity's stack and consumes the
        // event.
        if (android.R.id.home == item.getItemId()) {
            activity.popFragment();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The soft keyboard is hidden when the screen pauses, using the password field as the
        // window token source.
        KeyBoardUtils.hideSoftKeyb(activity, passwordEdit);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only fills the activity reference; unlike the sign-up screen, resume does not move focus
        // back to the username field.
        if (activity == null) {
            activity = (ObJoinActivity) getActivity();
        }
    }
}
