package com.melvodex.base.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyBoardUtils {

    public static void showSoftKeyb(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftKeyb(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Hides the keyboard of whatever view of the activity has it. */
    public static void hideSoftKeyb(Activity activity) {
        View focus = activity.getCurrentFocus();
        hideSoftKeyb(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    /** Keeps the keyboard from coming up by itself on the activity's window. */
    public static void hardHiddenKeyb(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        hideSoftKeyb(activity);
    }

    /** Focuses the view and brings up the keyboard after delayMillis. */
    public static void setKeyboardFocus(final View view, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftKeyb(view.getContext(), view);
            }
        }, delayMillis);
    }

    /** The keyboard takes more than a quarter of the window's height. */
    public static boolean isSoftKeybVisible(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getRootView().getHeight();
        return height - visible.bottom > height / 4;
    }
}
