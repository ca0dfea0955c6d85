/*
 * Hosts the forum login or registration flow inside one content frame, and the intent extras
 * decide which of the two screens comes first. Screens are tracked in a stack of its own. onCreate
 * pushes the first screen, and navigateBack pops and removes the top screen, then shows the one
 * beneath it. When only one screen is left, navigateBack finishes the activity instead. The back
 * key and the toolbar home button both go through navigateBack. Activity results go to the top
 * screen. showProgress and dismissProgress share one lazily created progress dialog.
 */
package com.syledor.tapatalkpro.ics.slidingMenu.login;

import app.listeners.LoginHost;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.base.view.SyledorFragment;
import com.melvodex.localization.R;

import app.download.ThemeUtils;

import java.util.Stack;

import app.base.BaseForumActivity;

import app.login.RegisterFragment;
import app.login.RegisterContext;

import app.resources2.AnimationResIds;
import app.resources2.ViewIds;
import app.resources2.LayoutResources;

import fragments.BaseFragment;

public class ForumLoginActivity extends BaseForumActivity implements LoginHost {

    /**
     * Screens in the order they were shown. The top entry is the visible screen and receives
     * activity results. It is a raw Stack, so entries are cast to Fragment or SyledorFragment when
     * read.
     */
    public final Stack fragmentStack = new Stack<>();
    /**
     * Taken from the "should_register" extra; when true, registration is shown first instead of
     * login.
     */
    public boolean shouldRegister;
    public PrefetchAccountInfo accountInfo;

    /**
     * Built on the first showProgress call and reused afterwards, so the message chosen at that
     * first call stays for later calls.
     */
    public ProgressDialog progressDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ThemeUtils.applyAppTheme(this);
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.content_frame);
        setToolbar(this.findViewById(ViewIds.toolbar));

        // getSerializableExtra gives null when the extra is absent, and that null is passed on to
        // either screen. forumId is inherited from the base activity.
        accountInfo = (PrefetchAccountInfo) getIntent().getSerializableExtra("account_info");
        shouldRegister = getIntent().getBooleanExtra("should_register", false);
        boolean shouldSSORegister = getIntent().getBooleanExtra("forum_login_should_sso_register", false);

        BaseFragment fragment;
        if (shouldRegister) {
            fragment = RegisterFragment.newInstance(accountInfo, forumId, shouldSSORegister);
        } else {
            RegisterContext loginFragment = new RegisterContext();
            Bundle arguments = new Bundle();
            arguments.putInt("melvodex_forum_id", forumId);
            arguments.putSerializable("account_info", accountInfo);
            loginFragment.setArguments(arguments);
            fragment = loginFragment;
        }
        // After recreation the fragment manager has already restored the screen that sat in the
        // frame. Reusing it avoids adding a second copy, and the freshly built screen is dropped.
        // The stack then starts with only that one entry.
        Fragment restoredFragment = getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
        if (savedInstanceState != null && restoredFragment instanceof BaseFragment) {
            fragment = (BaseFragment) restoredFragment;
        }
        fragmentStack.push(fragment);
        showFragment(fragment);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // The superclass is not called, so a back key release is handled only by navigateBack. The
        // method still returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateBack();
        }
        return false;
    }

    public final void navigateBack() {
        try {
            // A failure to hide the keyboard is ignored so that navigation still happens.
            KeyBoardUtils.hideSoftKeyb(this, this.getWindow().getDecorView());
        } catch (Exception ignored) {
        }
        // Example: with a stack of [login, register], register is popped and removed, then login
        // is shown again. With a single entry, the stack is cleared and the activity finishes.
        if (fragmentStack.size() > 1) {
            FragmentManager supportFragmentManager = this.getSupportFragmentManager();
            FragmentTransaction backStateTransaction = supportFragmentManager.beginTransaction();
            backStateTransaction.remove((Fragment) fragmentStack.pop());
            backStateTransaction.commitAllowingStateLoss();
            // The screen beneath was only hidden, not removed. showFragment finds it again by its
            // class-name tag and shows it.
            showFragment((SyledorFragment) fragmentStack.peek());
        } else {
            fragmentStack.clear();
            finish();
        }
    }

    /**
     * Makes the given fragment the visible one, using the simple class name as its tag. When the
     * frame already holds a fragment of the same class, nothing is hidden or added, so two
     * fragments of one class cannot both be managed here.
     */
    public final void showFragment(SyledorFragment fragment) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        int popIn = AnimationResIds.pop_in;
        int popOut = AnimationResIds.pop_out;
        // Only enter and exit animations are set; the pop animations are 0 because this activity
        // navigates with its own stack rather than the fragment back stack.
        fragmentTransaction.setCustomAnimations(popIn, popOut, 0, 0);
        Fragment contentFragment = getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
        String fragmentTag = fragment.getClass().getSimpleName();
        // Hide the current fragment and show the requested one, adding it if it is not attached yet
        if (contentFragment == null) {
            fragmentTransaction.add(ViewIds.content_frame, fragment, fragmentTag);
        } else if (!contentFragment.getClass().getSimpleName().equals(fragmentTag)) {
            fragmentTransaction.hide(contentFragment);
            Fragment targetFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
            if (targetFragment != null) {
                fragmentTransaction.show(targetFragment);
            } else {
                fragmentTransaction.add(ViewIds.content_frame, fragment, fragmentTag);
            }
        }
        fragmentTransaction.commitAllowingStateLoss();
        // Rebuilds the options menu so that it matches the newly shown screen.
        invalidateOptionsMenu();
    }

    @Override
    public final void finish() {
        super.finish();
        try {
            // Called after super.finish() so that the closing animation replaces the default one.
            // Any failure is ignored.
            overridePendingTransition(com.melvodex.base.R.anim.activity_not_move,
                    com.melvodex.base.R.anim.activity_right_out);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the top screen of the stack receives the result, cast to SyledorFragment.
        Fragment fragment = (Fragment) fragmentStack.peek();
        if (fragment != null) {
            ((SyledorFragment) fragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void showProgress(String... message) {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Only the first vararg is used, and only when the dialog is first created; with
                // no argument the connecting-to-server text is used.
                if (message.length > 0) {
                    progressDialog.setMessage(message[0]);
                } else {
                    progressDialog.setMessage(getString(R.string.connecting_to_server));
                }
                progressDialog.setIndeterminate(true);
            }
            if (!progressDialog.isShowing()) {
                // The dialog is not shown while the activity is finishing. Any exception during
                // setup or show is swallowed.
                if (!isFinishing()) {
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
            }
        } catch (Exception ignored) {
        }
    }

    public final void dismissProgress() {
        try {
            Dialog dialog = progressDialog;
            // Does nothing when no dialog was ever created or when it is already hidden.
            if (null != dialog && dialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves the same as the back key.
        if (item.getItemId() == android.R.id.home) {
            navigateBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
