/*
 * Hosts the email login and sign-up flow as a stack of fragments. launch() sets a preference flag,
 * maps the caller's source key to "login" or "sign_up", and starts this activity for a result with
 * request code 37. onCreate renames those values to "email_login" and "email_sign_up", and
 * openFunctionFragment builds the matching fragment. pushFragment and showFragment keep the stack,
 * the title, the toolbar and the fragment frame in step, and remember the visible fragment in
 * currentFragment. Activity results are forwarded to that fragment. The back key, the home item
 * and popFragment go back one fragment, and close the activity once no fragment is left.
 */
package com.syledor.tapatalkpro.directory.tapatalklogin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.base.BaseActivity;
import app.download.ThemeUtils;
import app.onboarding.ActivityStack;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.ui.click.ActionClickListener;
import com.melvodex.base.R;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.network.engine.IntentUtil;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.view.SyledorFragment;
import onboarding2.EmailLoginFragment;
import onboarding2.EmailSignUpFragment;
import onboarding2.OAuthLoginFragment;

import java.util.Stack;

public class ObJoinActivity extends BaseActivity {

    public String function = "";
    public Toolbar toolbar;
    public ImageView imageIcon;
    public TextView titleView;
    public boolean fromFeedCard = false;
    public SyledorFragment currentFragment;
    /**
     * Holds SyledorFragment instances with the most recent on top, and never more than three,
     * because pushFragment trims it.
     */
    public final Stack fragmentStack = new Stack();
    public ProgressDialog progressDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setDontNeedSwipeEnable();
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.layout_login_entry);
        toolbar = findViewById(ViewIds.toolbar);
        imageIcon = findViewById(ViewIds.image_icon);
        titleView = findViewById(ViewIds.objoin_title);
        ThemeUtils.setTranslucentStatusBar(this);
        Intent i = getIntent();
        IntentUtil intentUtil = new IntentUtil(i);
        function = intentUtil.optString("function");
        // The match ignores case, so "LOGIN" also becomes "email_login". The switch in
        // openFunctionFragment compares the exact, case-sensitive strings.
        if (function.equalsIgnoreCase("login")) {
            function = "email_login";
        }
        if (function.equalsIgnoreCase("sign_up")) {
            function = "email_sign_up";
        }
        intentUtil.optString("forget_pwd_email");
        intentUtil.optBoolean("tag_bool_is_save_profile");
        fromFeedCard = intentUtil.optBoolean("From_Feed_Card");
        ActivityStack.getInstance().track(this);
        openFunctionFragment();
        // The event is sent only when MelvodexId reports a silent user.
        if (MelvodexId.getInstance().isSilentUser()){
            MelvodexTracker.getInstance().trackEvent("Viewed Bound TTID View", MelvodexTracker.TrackerType.ALL);
        }
        ResUtil.setSelectableItemBackgroundBorderless(this,imageIcon);
        imageIcon.setOnClickListener(new ActionClickListener(this, 3));


    }

    /**
     * A function value that matches no case pushes no fragment, so the frame stays empty.
     */
    public final void openFunctionFragment() {
        SyledorFragment fragment = null;
        switch (function) {
            case "login":
                fragment = new OAuthLoginFragment();
                break;
            case "email_login":
                fragment = new EmailLoginFragment();
                break;
            case "email_sign_up":
                fragment = new EmailSignUpFragment();
                break;
        }
        if (fragment != null) {
            // The fragment gets all the intent extras as its arguments, such as "key_data_from"
            // and "key_forum_name" set by launch().
            fragment.setArguments(getIntent().getExtras());
            pushFragment(fragment);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // currentFragment is the fragment last passed to showFragment. It is set once
        // openFunctionFragment has pushed one.
        currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onResume() {
        super.onResume();
        imageIcon.setImageDrawable(ResUtil.getWhiteIcon(this, R.drawable.ic_ab_back_dark));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (fragmentStack != null)
            fragmentStack.removeAllElements();
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is handled on key-up and always reported as handled. With one fragment or
        // none the activity finishes. Otherwise the top fragment is dropped and the new top is
        // shown again.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (fragmentStack.size() <= 1)
                    finish();
                else {
                    fragmentStack.pop();
                    showFragment((SyledorFragment) fragmentStack.peek());
                }
                break;
        }
        return true;
    }

    public final void showProgress() {
        try {
            // A new dialog is made only when none exists, and a dialog that is already showing is
            // left alone. show() is skipped while the activity is finishing.
            if (progressDialog == null || !progressDialog.isShowing()) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage(getString(com.melvodex.localization.R.string.tapatalkid_progressbar));
                }
                if (!isFinishing()) {
                    progressDialog.setIndeterminate(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            // the dialog is optional, failures while showing it are ignored
        }
    }

    /**
     * Unlike onKeyUp, this pops first and then checks for an empty stack. From one fragment both
     * paths finish the activity.
     */
    public final void popFragment() {
        if (!fragmentStack.isEmpty()) {
            fragmentStack.pop();
        }
        if (fragmentStack.isEmpty()) {
            finish();
        } else {
            showFragment((SyledorFragment) fragmentStack.peek());
        }
    }

    public final void pushFragment(SyledorFragment fragment) {
        // keep at most three fragments on the stack, dropping the oldest one
        if (fragmentStack.size() == 3) {
            Stack tmpStack = new Stack();
            for (int i = 0; i < 3; i++) {
                tmpStack.push(fragmentStack.pop());
            }
            tmpStack.pop();
            fragmentStack.push(tmpStack.pop());
            fragmentStack.push(tmpStack.pop());
        }
        fragmentStack.push(fragment);
        showFragment(fragment);
    }

    public final void showFragment(SyledorFragment fragment) {
        // Login and OAuth fragments share the login title, and sign-up gets its own. Any other
        // fragment type leaves the title and toolbar unchanged.
        if (fragment instanceof EmailLoginFragment) {
            titleView.setText(com.melvodex.localization.R.string.onboarding_login);
            toolbar.setVisibility(View.VISIBLE);
        } else if (fragment instanceof EmailSignUpFragment) {
            toolbar.setVisibility(View.VISIBLE);
            titleView.setText(com.melvodex.localization.R.string.onboarding_signup);
        } else if (fragment instanceof OAuthLoginFragment) {
            toolbar.setVisibility(View.VISIBLE);
            titleView.setText(com.melvodex.localization.R.string.onboarding_login);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fT = fragmentManager.beginTransaction();
        // add is used while the frame is empty and replace after that. The tag is the fragment's
        // hash code as a string.
        if (getSupportFragmentManager().findFragmentById(ViewIds.fragmentframe) == null) {
            fT.add(ViewIds.fragmentframe, fragment, String.valueOf(fragment.hashCode()));
        } else {
            fT.replace(ViewIds.fragmentframe, fragment, String.valueOf(fragment.hashCode()));
        }

        currentFragment = fragment;
        // commitAllowingStateLoss does not throw if the state is already saved.
        // invalidateOptionsMenu then rebuilds the menu for the new fragment.
        fT.commitAllowingStateLoss();
        invalidateOptionsMenu();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            popFragment();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A null activity makes this a no-op. A null function would throw in the switch below, because
     * switching on a null String throws.
     */
    public static void launch(Activity activity, String function, String forumName) {
        if (activity == null)
            return;

        SharedPreferences sharedPreferences = Prefs.get(activity);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The flag is set before the activity starts. apply() writes the change to disk in the
        // background.
        editor.putBoolean(Prefs.BOOL_INNER_LOGIN_TID, true);
        editor.apply();

        Intent i = new Intent();
        i.setClass(activity, ObJoinActivity.class);
        // "sign_up" is the default, so only "data_from_entry_profile_login" gives "login". For
        // example, "data_from_30_days" becomes "sign_up", onCreate turns that into
        // "email_sign_up", and an EmailSignUpFragment is shown.
        String action = "sign_up";
        switch (function) {
            case "data_from_entry_profile_login": action = "login"; break;
            case "data_from_join_forum":
            case "data_from_upload_photo":
            case "data_from_entry_profile":
            case "data_from_30_days":
            case "data_from_purchase_activity": action = "sign_up"; break;

        }
        i.putExtra("function", action);
        i.putExtra("tag_bool_is_save_profile", true);
        i.putExtra("key_data_from", function);
        // The forum name extra is added only when it has text.
        if(!StringUtil.isEmpty(forumName))
            i.putExtra("key_forum_name", forumName);
        activity.startActivityForResult(i, 37);
    }
}
