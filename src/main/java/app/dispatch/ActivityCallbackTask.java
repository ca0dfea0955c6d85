package app.dispatch;

import android.app.Application;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.decor.CardFrameHolder;
import app.directory.feed.ForumFeedFragment;
import app.dispatch2.DispatchHandler;


/**
 * A task posted to a handler or executor; the kind says what it does with its target and value:
 * <ul>
 * <li>0: the activity-recreate hook learns the token of the activity being recreated.</li>
 * <li>1: the recreate hook is taken off the application again (target is the Application).</li>
 * <li>7: the forum feed redraws its cards once the new card row is in place.</li>
 * <li>8: the welcome-message card lays out again once its post views are attached.</li>
 * <li>9: the password field of the subforum password dialog gets the focus and the keyboard.</li>
 * <li>23: the topic delete that a DispatchHandler (kind 24) deferred runs on the emitter.</li>
 * </ul>
 */
public final class ActivityCallbackTask implements Runnable {

    public final int kind;
    public final Object target;
    public final Object value;

    public ActivityCallbackTask(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    /** target is the owner (or the Application for kind 1), value the object the task works on. */
    public ActivityCallbackTask(Object target, int kind, Object value, boolean unused) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((ActivityLifecycleHook) target).recreatingToken = value;
                return;
            case 1:
                ((Application) target).unregisterActivityLifecycleCallbacks((ActivityLifecycleHook) value);
                return;
            case 7:
                ((ForumFeedFragment) target).adapter.notifyDataSetChanged();
                return;
            case 8:
                ((CardFrameHolder) target).container.requestLayout();
                return;
            case 9: {
                EditText editText = (EditText) value;
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
                return;
            }
            case 23: {
                DispatchHandler deferred = (DispatchHandler) target;
                new DispatchHandler(23, deferred.primary, deferred.secondary).emit(value);
                return;
            }
            default:
        }
    }
}
