/*
 * Shows a list dialog of upload actions for an activity. Callers set action keys through setItems
 * and register handlers by key through putHandler before show; the first show wraps the keys in a
 * mode 0 PostMenuAdapter and sends taps to an ActionDialogListener given this object and the
 * adapter, and later calls reopen the same dialog.
 */
package com.syledor.tapatalkpro.ui;

import app.feed.ActionDialogListener;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.melvodex.base.util.CollectionUtil;
import com.melvodex.localization.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.groupsettings.WritePermissionChecker;

public final class UploadActionDialog {
    public AlertDialog dialog;
    public final HashMap itemHandlers;
    public List items;
    public final HashMap itemValues;
    public final Activity activity;
    public int menuStyle = 9;
    public int selectedPosition = -1;
    public int checkedPosition = -1;

    public UploadActionDialog(final Activity activity) {
        this.activity = activity;
        this.items = new ArrayList();
        this.itemHandlers = new HashMap();
        this.itemValues = new HashMap();
        this.menuStyle = 1;
    }

    public final void putHandler(final String s, final WritePermissionChecker postArrowListener) {
        this.itemHandlers.put(s, postArrowListener);
    }

    /**
     * An empty array, as CollectionUtil.isEmpty judges it, keeps the previous list; Arrays.asList
     * returns a fixed-size list backed by the given array.
     */
    public final void setItems(final String[] array) {
        if (!CollectionUtil.isEmpty(array)) {
            this.items = Arrays.asList(array);
        }
    }

    public final void show() {
        // The adapter keeps the list that was current at this first show, so setItems after that
        // does not change the rows shown.
        if (this.dialog == null) {
            final List items = this.items;
            final PostMenuAdapter mAdapter = new PostMenuAdapter(0);
            mAdapter.context = this.activity;
            mAdapter.source = items;
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            final String string = this.activity.getString(R.string.upload_from);
            builder.setTitle(string);
            builder.setAdapter(mAdapter, new ActionDialogListener(10, this, mAdapter));
            (this.dialog = builder.create()).show();
        }
        else {
            this.dialog.show();
        }
    }
}
