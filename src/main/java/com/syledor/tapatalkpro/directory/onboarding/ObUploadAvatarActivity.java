/*
 * Hosts one of two onboarding fragments in the fragment frame: BindTidFragment when the
 * "is_bind_tid" extra is true, otherwise OnboardingAvatarFragment, each receiving the intent
 * extras as arguments. With "is_onboarding_theme" set it locks portrait before super.onCreate.
 * Afterwards it draws a grey status bar over a layout-fullscreen window and registers itself with
 * ActivityStack.
 */
package com.syledor.tapatalkpro.directory.onboarding;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import fragments.BaseFragment;

import com.melvodex.base.R;

import app.onboarding.ActivityStack;

import java.util.Stack;

import app.base.BaseActivity;

import onboarding2.OnboardingAvatarFragment;

import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import onboarding2.BindTidFragment;

public class ObUploadAvatarActivity extends BaseActivity {

    public ObUploadAvatarActivity() {
        new Stack<>();

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (getIntent().getBooleanExtra("is_onboarding_theme", false)) {
            // The orientation is only requested when it differs from the current one.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.layout_onboardingentry);
        // Translucent status is cleared and system bar backgrounds are enabled so the status bar
        // colour set next takes effect.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.gray_424345));
        getWindow()
                .getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        ActivityStack.getInstance().track(this);

        BaseFragment avatarFragment;
        if (getIntent().getBooleanExtra("is_bind_tid", false)) {
            BindTidFragment bindTidFragment = new BindTidFragment();
            avatarFragment = bindTidFragment;
            // This fragment also gets the whole intent, not just its extras.
            bindTidFragment.intent = getIntent();
            avatarFragment.setArguments(getIntent().getExtras());
        } else {
            OnboardingAvatarFragment onboardingAvatarFragment = new OnboardingAvatarFragment();
            avatarFragment = onboardingAvatarFragment;
            onboardingAvatarFragment.activity = this;
            avatarFragment.setArguments(getIntent().getExtras());
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.fragmentframe);
        // A transaction runs only when the frame is empty or holds a different fragment class; if
        // one of the same class is already there, such as after recreation, it is kept and the new
        // instance is dropped.
        if (fragment == null || !fragment.getClass().equals(avatarFragment.getClass())) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
            if (fragment == null) {
                ft.add(
                        ViewIds.fragmentframe,
                        avatarFragment,
                        String.valueOf(avatarFragment.hashCode()));
            } else if (!fragment.getClass().equals(avatarFragment.getClass())) {
                ft.replace(ViewIds.fragmentframe, avatarFragment, String.valueOf(avatarFragment.hashCode()));
            }
            // Allows the commit after state is saved, at the risk of losing it on restore.
            ft.commitAllowingStateLoss();
        }
        invalidateOptionsMenu();
    }
}
