// Stand-in for the swipe-back layout library (me.imid.swipebacklayout), not served: it wraps the
// activity's content so the screen can be dragged away from an edge; only what the app calls.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import swipelayout.ViewDragger;

public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 2;
    public static final int EDGE_BOTTOM = 8;

    /** The edges a drag may start from. */
    public int a = EDGE_LEFT;
    /** The activity's content, which moves while dragged. */
    public View e_2;
    public ViewDragger f = new ViewDragger();
    /** The swipe listeners. */
    public List i;
    /** The shadows drawn beside the left, right and bottom edges. */
    public Drawable j = shadow();
    public Drawable k = shadow();
    public Drawable l = shadow();
    /** The edge being dragged. */
    public int q;
    private boolean enableGesture = true;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static Drawable shadow() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.argb(0x40, 0, 0, 0));
        drawable.setSize(20, 20);
        return drawable;
    }

    /** Moves the activity's content into this layout, and this layout into the window. */
    public void a(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        e_2 = content;
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }
}
