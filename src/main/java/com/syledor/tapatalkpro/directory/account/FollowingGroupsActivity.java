/*
 * Shows a FavoriteForumFragment under a toolbar titled with the groups string. onCreate applies
 * the theme, then sets the layout, toolbar and title. The fragment is added to the content frame
 * only on a fresh start.
 */
package com.syledor.tapatalkpro.directory.account;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melvodex.localization.R;

import app.download.ThemeUtils;

import app.base.BaseActivity;

import app.forum2.FavoriteForumFragment;

import app.resources2.LayoutResources;
import app.resources2.ViewIds;

public class FollowingGroupsActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ThemeUtils.applyAppTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.content_frame);
        setToolbar(findViewById(ViewIds.toolbar));
        setTitle(getString(R.string.groups));
        // With a saved state the fragment manager restores the earlier fragment itself, so adding
        // another here would stack a second one in the frame.
        if (savedInstanceState != null)
            return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        int frameId = ViewIds.content_frame;
        FavoriteForumFragment fragment = new FavoriteForumFragment();
        // The activity field is filled directly on the new fragment before the transaction adds
        // it.
        fragment.activity = this;
        ft.add(frameId, fragment, null);
        ft.commit();
    }
}
