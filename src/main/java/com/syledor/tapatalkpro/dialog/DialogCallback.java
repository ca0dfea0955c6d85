/*
 * Callback contract with accept and close hooks for a dialog.
 */
package com.syledor.tapatalkpro.dialog;

public interface DialogCallback {
    void onAccept();

    void onClose();
}
