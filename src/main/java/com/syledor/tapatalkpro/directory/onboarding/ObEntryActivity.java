/*
 * Full-screen onboarding entry screen that hides its toolbar and hosts a WelcomeFragment in the
 * fragment frame. The activity registers itself with ActivityStack and keeps the fragment in a
 * field so activity results reach it. After the fragment transaction it refreshes the function
 * config.
 */
package com.syledor.tapatalkpro.directory.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.melvodex.base.config.FunctionConfig;

import onboarding.WelcomeFragment;

import app.onboarding.ActivityStack;

import app.base.BaseActivity;

import app.resources2.LayoutResources;
import app.resources2.ResourceIds;
import app.resources2.ViewIds;

public class ObEntryActivity extends BaseActivity {

    /**
     * Assigned in onCreate; onActivityResult forwards every result to it, so a null value there
     * would throw.
     */
    public WelcomeFragment fragment;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme and fullscreen flag are set before super.onCreate so they apply before the
        // layout is inflated.
        setTheme(ResourceIds.TkOnboardingGreyStyle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.layout_onboardingentry);
        setSwipeBackEnable(false);
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setToolbar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        ActivityStack.getInstance().track(this);

        WelcomeFragment welcomeFragment = new WelcomeFragment();
        Bundle bundle = new Bundle();
        welcomeFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
        // If the frame already holds a fragment, such as one restored after recreation, it is
        // replaced; otherwise the new one is added. The tag is the new instance's hash code.
        if (getSupportFragmentManager().findFragmentById(ViewIds.fragmentframe) != null) {
            ft.replace(ViewIds.fragmentframe, welcomeFragment, String.valueOf(welcomeFragment.hashCode()));
        } else {
            ft.add(ViewIds.fragmentframe, welcomeFragment, String.valueOf(welcomeFragment.hashCode()));
        }
        fragment = welcomeFragment;
        // commitAllowingStateLoss does not throw if state was already saved, but the transaction
        // can then be lost on restore.
        ft.commitAllowingStateLoss();
        invalidateOptionsMenu();
        FunctionConfig.refreshFunctionConfig(this);
    }
}
