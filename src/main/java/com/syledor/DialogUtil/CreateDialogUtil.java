/*
 * quit shows its dialog at once, while createMarkreadDialog returns a dialog that has not been
 * shown. On confirm, the mark-read dialog starts a forum call with an empty parameter list and
 * reports a failure in a toast from its callback.
 */
package com.syledor.DialogUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.syledor.tapatalkpro.adapter.CallBackInterface;
import com.syledor.tapatalkpro.util.MelvodexEngine;

import java.util.ArrayList;

/**
 * Dialogs of the tablet screens: leaving the app, and marking the whole forum read.
 */
public class CreateDialogUtil {

    /** Asks before the last screen closes. */
    public static void quit(final Activity activity) {
        // Confirming finishes only this activity, and cancel only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.leave_title)
                .setPositiveButton(R.string.leave, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Asks, then sends mark_all_as_read to the screen's forum. */
    public static AlertDialog createMarkreadDialog(final BaseActivity activity) {
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.mark_read)
                .setMessage(R.string.mark_read_topic_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Each click creates a fresh callback whose cancel flag starts false and
                        // changes only through setOpCancel. updateSubclassDialog ignores the
                        // values it is given.
                        new MelvodexEngine(new CallBackInterface() {
                            private boolean cancel;

                            public void callBack(ArrayList result) {
                                // The result is read by position: index 2 holds the success flag
                                // and index 1 the text shown when that flag is false. For example,
                                // a result whose entry 2 is false and whose entry 1 is "Not logged
                                // in" toasts "Not logged in"; a true flag shows nothing.
                                if (!(Boolean) result.get(2)) {
                                    Toast.makeText(activity, String.valueOf(result.get(1)), Toast.LENGTH_LONG).show();
                                }
                            }

                            public void updateSubclassDialog(int type) {
                            }

                            public boolean isOpCancel() {
                                return cancel;
                            }

                            public void setOpCancel(boolean isOpCancel) {
                                cancel = isOpCancel;
                            }
                        }, activity.forumStatus, activity).call("mark_all_as_read", new ArrayList());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
