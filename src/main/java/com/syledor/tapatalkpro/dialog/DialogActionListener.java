/*
 * Callback contract with confirm, cancel and remove hooks for dialog actions.
 */
package com.syledor.tapatalkpro.dialog;

public interface DialogActionListener {
    void onConfirm();

    void onCancel();

    void remove();
}
