/*
 * Clears the shared ForumOrderTip.shown flag whenever the dialog this listener is attached to is
 * dismissed.
 */
package com.syledor.tapatalkpro.view;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialog) {
        ForumOrderTip.shown = false;
    }
}
