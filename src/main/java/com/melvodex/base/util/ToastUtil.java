/*
 * Static helpers that show Android toasts from text, byte arrays or string resource IDs. showToast
 * reuses one shared Toast built on the application context and changes its text in place. The
 * Context-taking variants build a new toast on each call and post that work to the main looper, so
 * they can be called from any thread. The byte-array overloads decode the bytes into a String with
 * the platform default charset and forward to the matching string variant.
 */
package com.melvodex.base.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.melvodex.base.application.TKBaseApplication;

public class ToastUtil {
    /**
     * Shared toast for showToast, created on the first call with non-empty text. Later calls
     * rewrite its text and reset it to short duration, so a new message replaces the one on screen
     * rather than queueing a second toast.
     */
    public static Toast mToast;

    /**
     *
     * 判断字符串是否为null 或者为 “”
     *
     */
    public static boolean checkString(String str) {
        return str != null && !"".equals(str);
    }

    // TOAST 显示的text
    public static void showToast(String text) {
        // Unlike the other helpers, this one is not posted to the main looper, so it runs on the
        // caller's thread.
        if (!StringUtil.isEmpty(text)) {
            if (mToast == null) {
                mToast = Toast.makeText(TKBaseApplication.getInstance(), text,
                        Toast.LENGTH_SHORT);
            } else {
                mToast.setText(text);
                mToast.setDuration(Toast.LENGTH_SHORT);
            }
            mToast.show();
        }
    }

    /**
     *
     * 长时间显示
     *
     * @param activity
     *            ：上下文对象
     * @param str
     *            ：提示内容
     */
    public static void showToastForLong(Context activity, String str) {
        // A null context or empty text shows nothing; the toast is built later, when the main
        // looper runs the posted task.
        if (StringUtil.notEmpty(str) && null != activity) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, str, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     *
     * 短时间显示
     *
     * @param activity
     *            ：上下文对象
     * @param str
     *            ：提示内容
     */
    public static void showToastForShort(Context activity, String str) {
        if (checkString(str) && null != activity) {
            // A finishing Activity gets no toast. The check runs at call time, before posting, and
            // the long-duration string variant has no such check.
            if (activity instanceof Activity && ((Activity) activity).isFinishing()) {
                return;
            }
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     *
     * 长时间显示
     *
     * @param activity
     *            ：上下文对象
     * @param b
     *            ：提示内容
     */
    public static void showToastForLong(final Activity activity, byte b[]) {
        if (b != null) {
            // A null array shows nothing; otherwise the whole array is decoded with the platform
            // default charset.
            ToastUtil.showToastForLong(activity, new String(b, 0, b.length));
        }
    }

    /**
     *
     * 短时间显示
     *
     * @param activity
     *            ：上下文对象
     * @param b
     *            ：提示内容
     */
    public static void showToastForShort(final Activity activity, byte b[]) {
        if (b != null) {
            ToastUtil.showToastForShort(activity, new String(b, 0, b.length));
        }
    }

    /**
     *
     * 长时间显示
     *
     * @param activity
     *            ：上下文对象
     * @param str
     *            ：提示内容
     */
    public static void showToastForLong(final Activity activity, final int str) {
        // The int is treated as a string resource ID, not as a number to print.
        if (activity == null) {
            return;
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception from building or showing the toast, such as
                    // Resources.NotFoundException for an unknown ID, is caught and dropped.
                    Toast.makeText(activity, str, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                }
            }
        });
    }
}
