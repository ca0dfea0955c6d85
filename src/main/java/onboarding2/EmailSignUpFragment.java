/*
 * Runs the email sign-up screen, which inflates the same email register layout as the login
 * screen. onCreateView caches the widgets and hides the error tip and the forgotten-password link.
 * onActivityCreated, which must run after it, sets the email and password validators, shares one
 * validation callback between them, attaches an email-domain autocomplete adapter and prepares the
 * icons used for validation feedback. updateCompoundDrawables, showValidationError and
 * updateSubmitState all act on the cached fields. SignUpClickListener reads the same fields when
 * the enabled button is tapped. The drawables and helper objects stay null until onActivityCreated
 * runs.
 */
package onboarding2;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.callbacks2.ActionDispatcher;
import app.download.ActivityTransitions;
import app.resources2.ArrayResIds;
import app.resources2.DimenResources;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import account.signin.SignUtil;
import adapter.MultiCallback;
import app.analytics.ForumAnalytics;
import mention.MentionAdapter;
import mention.MentionFilter;

import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.activity.forum.newtopic.KeyHandler;
import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;
import com.syledor.tapatalkpro.dialog.ProminentDisclosureDialog;
import com.syledor.tapatalkpro.dialog.TermsTextBinder;
import com.syledor.tapatalkpro.dialog.UrlClickHandler;
import com.syledor.tapatalkpro.view.ValidateEditText.AutoValidateEditText;
import com.syledor.tapatalkpro.view.ValidateEditText.TextValidator;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.network.engine.IntentUtil;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.view.SyledorFragment;
import com.melvodex.localization.R;

import java.util.ArrayList;
import java.util.Arrays;

public class EmailSignUpFragment extends SyledorFragment {
    public View rootView;
    public FragmentActivity activity;
    public View oauthLayout;

    public Button beginButton;
    public AutoValidateEditText usernameEdit;
    public View loadingView;
    public AutoValidateEditText passwordEdit;
    public ImageView passwordToggle;
    public TextView errorTipText;
    public TextView changeText;
    public TextView policyText;

    public boolean isSaveProfile = false;
    /**
     * Holds the input whose error text was shown last; it changes only when showValidationError
     * actually shows a message.
     */
    public EditText lastErrorEdit = null;
    /**
     * Mutable copy of the email_domain_list string array, filled in onActivityCreated and given to
     * the autocomplete adapter.
     */
    public ArrayList emailDomains;
    /**
     * Stays empty unless set from outside this file; SignUpClickListener sends it as the
     * "username" extra.
     */
    public String username = "";
    /**
     * These three are filled from the signup_bind_* arguments; a non-empty bindEmail pre-fills the
     * email field, and bindAvatar is sent on as "avatar_url".
     */
    public String bindUsername = "";
    public String bindEmail = "";
    public String bindAvatar = "";

    /**
     * Both icons are loaded and given explicit bounds in onActivityCreated, because
     * setCompoundDrawables draws a drawable using its existing bounds.
     */
    public Drawable rightIconDrawable = null;
    public Drawable errorIconDrawable = null;

    public final KeyHandler keyListener = new KeyHandler(this, 4);
    /**
     * Email sign-in helper whose results go to MultiCallback(this, 1).
     */
    public SignUtil emailSuggestHelper;

    /**
     * The button is enabled and true returned only when both validators report success; for
     * example, a valid email with a too-short password gives false and a disabled button.
     */
    public final boolean updateSubmitState() {
        if (usernameEdit.getResult().isSuccess() && passwordEdit.getResult().isSuccess()) {
            beginButton.setEnabled(true);
            return true;
        } else {
            beginButton.setEnabled(false);
            return false;
        }
    }

    // result: 0 no icon, 1 valid icon, 2 error icon, 3 loading
    public final void updateCompoundDrawables(EditText inputEdit, int result) {
        // The spinner is hidden first for the username field, so it stays visible only when result
        // is 3; a result outside 0 to 3 leaves the icons untouched.
        if (inputEdit == usernameEdit) {
            loadingView.setVisibility(View.GONE);
        }
        switch (result) {
            case 0:
                inputEdit.setCompoundDrawables(null, null, null, null);
                break;
            case 1:
                inputEdit.setCompoundDrawables(null, null, rightIconDrawable, null);
                break;
            case 2:
                inputEdit.setCompoundDrawables(null, null, errorIconDrawable, null);
                break;
            case 3:
                inputEdit.setCompoundDrawables(null, null, null, null);
                if (inputEdit == usernameEdit) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                break;
        }
        // Only the password row has the visibility toggle beside it. The toggle is pushed 32dp
        // from the end when an icon is shown (results 1 and 2), otherwise 10dp. applyDimension
        // converts dp to pixels by screen density, so 32dp at density 2.0 gives 64 px.
        if (inputEdit == passwordEdit) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) passwordToggle.getLayoutParams();
            if (result == 1 || result == 2) {
                lp.setMarginEnd((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics()));
            } else {
                lp.setMarginEnd((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
            }
            passwordToggle.setLayoutParams(lp);
        }
    }

    public final void showValidationError(EditText inputEdit, TextValidator.Result result, String message) {
        // A localized message is chosen from the result only when there is a result and no
        // explicit message; in every other case the given message is shown as is.
        if (result != null && StringUtil.isEmpty(message)) {
            if (activity != null) {
                String errorString = "";
                switch (result) {
                    // EMPTY picks a different string for each input, e.g. an empty password field
                    // shows tapatalkid_confirmpassword_empty, and any other input gets the
                    // combined username-or-password text.
                    case EMPTY:
                        if (inputEdit == usernameEdit) {
                            errorString = activity.getString(R.string.tapatalkid_username_empty);
                        } else if (inputEdit == passwordEdit) {
                            errorString = activity.getString(R.string.tapatalkid_confirmpassword_empty);
                        } else {
                            errorString = activity.getString(R.string.tapatalkid_usernameorpassword_empty);
                        }
                        break;
                    case EMAIL_INVALIDATE:
                        errorString = activity.getString(R.string.tapatalkid_username_format);
                        break;
                    case EMAIL_DUPLICATED:
                        errorString = activity.getString(R.string.tapatalkid_sign_up_email_duplicated);
                        break;
                    // Too long and too short both map to the same password-length message.
                    case PASSWORD_LENGTH_TOO_LONG:
                    case PASSWORD_LENGTH_TOO_SHORT:
                        errorString = activity.getString(R.string.tapatalkid_password_length);
                        break;
                    case USERNAME_DUPLICATED:
                        errorString = activity.getString(R.string.tapatalkid_sign_up_username_duplicated);
                        break;
                    // Any other result leaves errorString empty, so nothing is shown and
                    // lastErrorEdit keeps its old value.
                    default:
                        break;
                }

                if (!TextUtils.isEmpty(errorString)) {
                    errorTipText.setText(errorString);
                    errorTipText.setVisibility(View.VISIBLE);
                    lastErrorEdit = inputEdit;
                }
            }
        } else {
            errorTipText.setText(message);
            errorTipText.setVisibility(View.VISIBLE);
            lastErrorEdit = inputEdit;
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        IntentUtil util = new IntentUtil(getArguments());
        isSaveProfile = util.optBoolean("tag_bool_is_save_profile");

        // Two optString results here are discarded; only the signup_bind_* values are stored.
        util.optString("key_data_from");
        util.optString("key_forum_name");
        bindAvatar = util.optString("signup_bind_avatar");
        bindEmail = util.optString("signup_bind_email");
        bindUsername = util.optString("signup_bind_username");
        emailSuggestHelper = new SignUtil(getActivity());
        emailSuggestHelper.resultListener = new MultiCallback(this, 1);
        usernameEdit.setHint(R.string.email);
        beginButton.setText(R.string.onboarding_signup);
        usernameEdit.setValidatorType(TextValidator.Type.EMAIL);
        passwordEdit.setValidatorType(TextValidator.Type.PASSWORD);
        // Both fields validate while the user types, and the one TaskCallback instance receives
        // the results for either field.
        usernameEdit.setCheckInEditing(true);
        passwordEdit.setCheckInEditing(true);
        TaskCallback callback = new TaskCallback(this, 1);
        usernameEdit.setCallback(callback);
        passwordEdit.setCallback(callback);
        String[] emailDomainArray = getResources().getStringArray(ArrayResIds.email_domain_list);
        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before the
        // adapter gets it.
        emailDomains = new ArrayList<>(Arrays.asList(emailDomainArray));
        MentionAdapter adapter = new MentionAdapter(activity, LayoutResources.email_autocomplete_dropdown_item, emailDomains);
        adapter.filter = new MentionFilter(adapter);
        // ArrayList.clone makes a shallow copy, so allItems is a separate list from emailDomains
        // although it holds the same strings.
        adapter.allItems = (ArrayList) emailDomains.clone();
        adapter.filteredItems = new ArrayList<>();
        usernameEdit.setAdapter(adapter);
        usernameEdit.setThreshold(1);
        usernameEdit.setOnFocusChangeListener(new UsernameFocusListener());

        // Each icon's bounds start 40dp to the right of its natural origin. For example, at
        // density 3.0 the offset is 120 px and an icon 48 px wide gets left 120 and right 168.
        // When there is no activity, the application instance supplies the drawable.
        int offset = DensityUtil.dip2px(activity, 40);
        rightIconDrawable = (activity == null ? MelvodexApp.instance : activity).getDrawable(DrawableIds.edittext_right_icon);
        if (rightIconDrawable != null) {
            rightIconDrawable.setBounds(offset, 0, offset + rightIconDrawable.getMinimumWidth(), rightIconDrawable.getMinimumHeight());
        }
        errorIconDrawable = (activity == null ? MelvodexApp.instance : activity).getDrawable(DrawableIds.edittext_error_icon);
        if (errorIconDrawable != null) {
            errorIconDrawable.setBounds(offset, 0, offset + errorIconDrawable.getMinimumWidth(), errorIconDrawable.getMinimumHeight());
        }

        // The button starts disabled; updateSubmitState is the method in this class that turns it
        // on once both fields are valid.
        beginButton.setEnabled(false);
        beginButton.setOnClickListener(new SignUpClickListener(this));
        // The label is built as HTML with an anchor whose href is 'login', and
        // UrlClickHandler(this, 1) receives taps on that link.
        String text = getResources().getString(R.string.ob_sign_up_login_message) + " " +
                "<a href='login'>" +
                getResources().getString(R.string.guidance_welcome_login) +
                "</a>";
        changeText.setText(Html.fromHtml(text));
        changeText.setMovementMethod(new UrlClickHandler(this, 1));
        policyText.setVisibility(View.VISIBLE);
        TermsTextBinder.setTermsText(activity, policyText);


        // Unlike the login screen, the toggle's last argument here is always false, whatever
        // isSaveProfile is.
        ActivityTransitions.setupPasswordToggle(passwordEdit, passwordToggle, false);

        usernameEdit.setOnKeyListener(keyListener);
        passwordEdit.setOnKeyListener(keyListener);
        // A bound email from the arguments is pre-filled and validated at once, so its icon and
        // error state appear without typing.
        if (!StringUtil.isEmpty(bindEmail)) {
            usernameEdit.setText(bindEmail);
            usernameEdit.validate(true);
        }

        ForumAnalytics.track("register", true);
        // The disclosure dialog is shown on every onActivityCreated, with ActionDispatcher(this,
        // 4) as its callback.
        new ProminentDisclosureDialog(activity)
                .showDisclosure(new ActionDispatcher(this, 4));
    }


    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int sideMargin = (int) getResources().getDimension(DimenResources.ob_welcome_oauth_side_margin);
        // Side padding is read again after a configuration change because the dimension can differ
        // by configuration; the float-to-int cast truncates.
        rootView.setPadding(sideMargin, 0, sideMargin, 0);

    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutResources.layout_email_register, container, false);
        oauthLayout = rootView.findViewById(ViewIds.ob_login_oauth_layout);

        beginButton = rootView.findViewById(ViewIds.ob_login_begin_button);
        usernameEdit = rootView.findViewById(ViewIds.ob_login_username_et);
        loadingView = rootView.findViewById(ViewIds.ob_login_email_loading);
        passwordEdit = rootView.findViewById(ViewIds.ob_login_password_et);
        passwordToggle = rootView.findViewById(ViewIds.ob_login_password_btn);
        errorTipText = rootView.findViewById(ViewIds.ob_login_error_tip_tv);
        changeText = rootView.findViewById(ViewIds.ob_login_change_tv);
        policyText = rootView.findViewById(ViewIds.ob_login_policy_text);

        // The error line stays hidden until showValidationError fills it.
        errorTipText.setVisibility(View.GONE);
        changeText.setVisibility(View.VISIBLE);

        // This cast requires the label's parent in the layout to be a LinearLayout; the label is
        // made full width so the centered gravity centers its text on the screen.
        LinearLayout.LayoutParams chageTextParams = (LinearLayout.LayoutParams) changeText.getLayoutParams();
        chageTextParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        changeText.setGravity(Gravity.CENTER_HORIZONTAL);
        changeText.setLayoutParams(chageTextParams);

        // The forgotten-password link from the shared layout does not apply to sign-up, so it is
        // hidden here.
        View forgetPasswordText = rootView.findViewById(ViewIds.ob_login_forget_password_tv);
        forgetPasswordText.setVisibility(View.GONE);
        return rootView;
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();// 返回按钮
        // The home button is consumed and tracked as "Sign Up_Back" even when the host is not
        // ObJoinActivity and nothing is popped.
        if (android.R.id.home == i) {
            if (activity instanceof ObJoinActivity) {
                ((ObJoinActivity) activity).popFragment();
            }
            MelvodexTracker.getInstance().trackEvent(
                    "Sign Up_Back",
                    MelvodexTracker.TrackerType.ALL);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The soft keyboard is hidden on pause, using the password field for the window token.
        KeyBoardUtils.hideSoftKeyb(activity, passwordEdit);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (activity == null) {
            activity = getActivity();
        }
        // Focus moves back to the email field on every resume, not just the first time.
        KeyBoardUtils.setKeyboardFocus(usernameEdit, 0);
        usernameEdit.setFocusable(true);
    }

}
