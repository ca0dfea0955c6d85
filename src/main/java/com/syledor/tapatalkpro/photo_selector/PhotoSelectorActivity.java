/*
 * Hosts a MultiImageSelectorFragment for choosing photos and copies the launch options from the
 * intent into the fragment's arguments. Missing extras fall back to defaults: 9 for the maximum
 * count, mode 1, the camera shown, no video and no crop. Tapping the up arrow cancels the result.
 */
package com.syledor.tapatalkpro.photo_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melvodex.localization.R;

import java.util.ArrayList;

import app.base.BaseActivity;

import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import folder.MultiImageSelectorFragment;
import folder.SelectionCallback;

public class PhotoSelectorActivity extends BaseActivity
        implements SelectionCallback {

    /**
     * This is the default limit used when the intent has no "max_select_count" extra.
     */
    public int maxSelectCount = 9;
    public ArrayList defaultList = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.mis_activity_default);
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.choose_photo);
        }
        Intent intent = getIntent();
        maxSelectCount = intent.getIntExtra("max_select_count", maxSelectCount);
        int mode = intent.getIntExtra("select_count_mode", 1);
        boolean isShow = intent.getBooleanExtra("show_camera", true);
        // The preselected list is read only in mode 1; any other mode passes an empty list to the
        // fragment.
        if (mode == 1 && intent.hasExtra("default_list")) {
            defaultList = intent.getStringArrayListExtra("default_list");
        }
        boolean showVideo = intent.getBooleanExtra("show_video", false);
        boolean needCrop = intent.getBooleanExtra("crop", false);
        // The fragment is added only on a fresh start. After recreation the FragmentManager
        // restores it, and adding it again would stack a second grid.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("max_select_count", maxSelectCount);
            bundle.putInt("select_count_mode", mode);
            bundle.putBoolean("show_camera", isShow);
            bundle.putStringArrayList("default_list", defaultList);
            bundle.putBoolean("show_video", showVideo);
            bundle.putBoolean("crop", needCrop);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(ViewIds.image_grid, Fragment.instantiate(
                    PhotoSelectorActivity.this,
                    MultiImageSelectorFragment.class.getName(), bundle));
            transaction.commit();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                // Leaving through the up arrow sets RESULT_CANCELED, so the caller gets no
                // selection.
                case android.R.id.home:
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }
    }

}
