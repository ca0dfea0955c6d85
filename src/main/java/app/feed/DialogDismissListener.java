/*
 * Resets the activity's dialogShowing flag when a dialog closes; for types 0 and 1 the holder is
 * the activity itself, otherwise it is a ForumLoginFlow whose activity field is used.
 */
package app.feed;

import android.content.DialogInterface;

import app.base.BaseActivity;
import app.login.ForumLoginFlow;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final int type;
    public final Object holder;

    public DialogDismissListener(Object holder, int type) {
        this.type = type;
        this.holder = holder;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (type) {
            case 0:
                ((BaseActivity) holder).dialogShowing = false;
                break;

            case 1:
                ((BaseActivity) holder).dialogShowing = false;
                break;
            // Any type other than 0 or 1 ends up here.
            default:
                ((BaseActivity) ((ForumLoginFlow) holder).activity).dialogShowing = false;
                break;
        }
    }


}
