/*
 * Builds the dialog but does not show it, so the caller must call show() on the result.
 */
package com.syledor.DialogUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.melvodex.base.model.MelvodexForum;
import com.syledor.melvodexHD.R;
import com.syledor.tapatalkpro.adapter.directory.FavoriateForumAdapter;

/**
 * Dialogs of the older account list.
 */
public class AccountDialog {

    /** Asks before the forum account at the position leaves the list. */
    public static AlertDialog getUploadSelectorDialog(Activity activity, MelvodexForum forum,
                                                      final FavoriateForumAdapter adapter, final int position) {
        // Only the positive button acts, removing the entry at the position captured when the
        // dialog was built. Cancel has no listener and only dismisses the dialog.
        return new AlertDialog.Builder(activity)
                .setTitle(forum.getName())
                .setPositiveButton(R.string.remove, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        adapter.deleteFavoriateForum(position);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
