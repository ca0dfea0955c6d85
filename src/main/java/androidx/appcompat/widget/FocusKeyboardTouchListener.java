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
 * cursor in its text field (b). 5: touching the subforum list closes the keyboard. No kind: the
 * onboarding search field (b a weak reference to its activity) shows its cursor once touched.
 * Tabs of PagerSlidingTabStrip pass b and their index; their click listener does the work.
 */
public final class FocusKeyboardTouchListener implements View.OnTouchListener {
    public final int kind;
    public Object b;

    public FocusKeyboardTouchListener() {
        this.kind = -1;
    }

    public FocusKeyboardTouchListener(Object target, int kind) {
        this.b = target;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (b instanceof WeakReference) {
            ObForumSearchActivity activity = (ObForumSearchActivity) ((WeakReference) b).get();
            if (activity != null && event.getAction() == MotionEvent.ACTION_UP) {
                activity.searchInput.setCursorVisible(true);
            }
            return false;
        }
        if (b instanceof AllSubforumListActivity && kind == 5) {
            AllSubforumListActivity activity = (AllSubforumListActivity) b;
            KeyBoardUtils.hideSoftKeyb(activity, activity.searchEditText);
        } else if (b instanceof EditText && kind == 2 && event.getAction() == MotionEvent.ACTION_UP) {
            ((EditText) b).requestFocus();
        }
        return false;
    }
}
