/*
 * Activity base that wraps its content in a SwipeBackLayout so it can be swiped closed. When swipe
 * is enabled, onCreate makes the window background transparent and inflates the layout into a
 * SwipeBackHelper shared with a registered SwipeBackListener. onPostCreate then passes the
 * activity to the layout. findViewById falls back to that layout, and scrollToFinishActivity
 * animates the content off screen.
 */
package app.swipeback;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import analytics.AnalyticsUtils;

import java.util.ArrayList;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

import swipelayout.SwipeBackIds;
import swipelayout.ViewDragger;

public abstract class SwipeBackActivity extends AppCompatActivity {

    private SwipeBackHelper mHelper;
    /**
     * This flag is read only in onCreate, so setDontNeedSwipeEnable must run before this class's
     * onCreate; when it is false, mHelper stays null.
     */
    private boolean isSwipeEnable = true;

    @Override
    public <T extends View> T findViewById(int resId) {
        View v = super.findViewById(resId);
        if (v == null && mHelper != null && mHelper.swipeBackLayout != null)
            return (T) mHelper.swipeBackLayout.findViewById(resId);
        return (T) v;
    }

    /**
     * Requires swipe to have been enabled, since mHelper is null otherwise; setSwipeBackEnable and
     * scrollToFinishActivity both go through it.
     */
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.swipeBackLayout;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSwipeEnable) {
            mHelper = new SwipeBackHelper();
            mHelper.activity = this;

            getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            getWindow().getDecorView().setBackgroundDrawable(null);
            mHelper.swipeBackLayout =
                    (SwipeBackLayout) LayoutInflater.from(this).inflate(
                            SwipeBackIds.swipeback_layout, null);
            SwipeBackListener listener = new SwipeBackListener(mHelper);
            // register the listener directly in the layout's listener list
            if (mHelper.swipeBackLayout.i == null) {
                mHelper.swipeBackLayout.i = new ArrayList<>();
            }
            mHelper.swipeBackLayout.i.add(listener);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mHelper != null)
            mHelper.swipeBackLayout.a(mHelper.activity);
    }

    public void scrollToFinishActivity() {
        AnalyticsUtils.beforeActivityFinish(this);
        final SwipeBackLayout layout = this.getSwipeBackLayout();
        // Picks the first enabled edge in the order left, right, bottom. It drags past the child
        // by the child's size plus the intrinsic size reported by j, k or l and a 10-pixel offset:
        // a 1080-wide child with j reporting 20 gives dragWidth 1110. With no edge set, both
        // targets stay 0.
        int childWidth = layout.e_2.getWidth();
        int childHeight = layout.e_2.getHeight();
        int dragWidth = 0, dragHeight = 0;
        int offset = 10;
        if ((layout.a & SwipeBackLayout.EDGE_LEFT) != 0) {
            dragWidth = childWidth + layout.j.getIntrinsicWidth()
                    + offset;
            layout.q = SwipeBackLayout.EDGE_LEFT;
        } else {
            if ((layout.a & SwipeBackLayout.EDGE_RIGHT) != 0) {
                dragWidth = -childWidth - layout.k.getIntrinsicWidth()
                        - offset;
                layout.q = SwipeBackLayout.EDGE_RIGHT;
            } else {
                if ((layout.a & SwipeBackLayout.EDGE_BOTTOM) != 0) {
                    dragHeight = -childHeight - layout.l.getIntrinsicHeight()
                            - offset;
                    layout.q = SwipeBackLayout.EDGE_BOTTOM;
                }
            }
        }
        View mDragView = layout.e_2;
        ViewDragger mDragHelper = layout.f;

        // The drag helper is given the view and an activePointerId of -1 directly, so it settles
        // with no active touch pointer.
        mDragHelper.capturedView = mDragView;
        mDragHelper.activePointerId = -1;

        mDragHelper.settleCapturedViewAt(dragWidth, dragHeight, 0, 0);
        layout.invalidate();
    }

    public void setDontNeedSwipeEnable() {
        isSwipeEnable = false;
    }

    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

}
