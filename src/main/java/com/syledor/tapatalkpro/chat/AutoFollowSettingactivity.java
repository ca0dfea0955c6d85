/*
 * Shows an AutoFollowSettingsFragment, built with 0, under a toolbar titled with the
 * auto-subscribe setting string. onCreate applies the app theme, sets the layout and wires the
 * toolbar as the action bar. It then puts the fragment in the content frame through a framework
 * FragmentManager transaction. The home button finishes the activity.
 */
package com.syledor.tapatalkpro.chat;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.melvodex.localization.R;

import app.download.ThemeUtils;

import app.base.BaseActivity;

import app.settings.autofollow.AutoFollowSettingsFragment;

import app.resources2.ViewIds;
import app.resources2.LayoutResources;

public class AutoFollowSettingactivity extends BaseActivity {

    public AutoFollowSettingsFragment settingsFragment;
    public ActionBar actionBar;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the views inflated
        // afterwards use it.
        ThemeUtils.applyAppTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.content_frame);
        settingsFragment = new AutoFollowSettingsFragment(0);
        setToolbar((Toolbar) findViewById(ViewIds.toolbar));
        // This returns the toolbar set just above, so setToolbar has to run before any of the
        // action bar calls below.
        actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.setting_username_auto_subscribe));
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowCustomEnabled(false);

        Fragment fragment = settingsFragment;
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // On recreation the frame may already hold a fragment, so replace swaps in the new
        // instance instead of stacking a second one. The tag is the new fragment's hash code.
        if (getFragmentManager().findFragmentById(ViewIds.content_frame) == null) {
            fragmentTransaction.add(ViewIds.content_frame, fragment, String.valueOf(fragment.hashCode()));
        } else {
            fragmentTransaction.replace(ViewIds.content_frame, fragment, String.valueOf(fragment.hashCode()));
        }
        // commitAllowingStateLoss lets the commit proceed even after the activity state was saved.
        // The cost is that the transaction may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate. The item is still passed to super
        // after finish.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
