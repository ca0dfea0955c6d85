package androidx.appcompat.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.melvodex.base.util.KeyBoardUtils;
import com.syledor.tapatalkpro.directory.onboarding.ObForumSearchActivity;
import com.syledor.tapatalkpro.settings.AllSubforumListActivity;

import java.lang.ref.WeakReference;

/**
 * The app's touch listeners; none consumes the touch. 2: touching a poll option row puts the
 * cursor in its text field (target). 5: touching the subforum list closes the keyboard. No kind:
 * the onboarding search field (target a weak reference to its activity) shows its cursor once
 * touched.
 * Tabs of PagerSlidingTabStrip pass target and their index; their click listener does the work.
 */
public final class FocusKeyboardTouchListener implements View.OnTouchListener {
    public final int kind;
    public Object target;

    public FocusKeyboardTouchListener() {
        this.kind = -1;
    }

    public FocusKeyboardTouchListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (target instanceof WeakReference) {
            ObForumSearchActivity activity = (ObForumSearchActivity) ((WeakReference) target).get();
            if (activity != null && event.getAction() == MotionEvent.ACTION_UP) {
                activity.searchInput.setCursorVisible(true);
            }
            return false;
        }
        if (target instanceof AllSubforumListActivity && kind == 5) {
            AllSubforumListActivity activity = (AllSubforumListActivity) target;
            KeyBoardUtils.hideSoftKeyb(activity, activity.searchEditText);
        } else if (target instanceof EditText && kind == 2 && event.getAction() == MotionEvent.ACTION_UP) {
            ((EditText) target).requestFocus();
        }
        return false;
    }
}
