/*
 * An ImageButton whose background is rebuilt as an oval StateListDrawable whenever either colour
 * changes. The show and hide animations are only stored here.
 */
package com.syledor.tapatalkpro.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageButton;

/**
 * Round floating action button: an oval background drawn in a normal and a pressed colour, with
 * the animations its screen plays when it is shown or hidden.
 */
public class FloatingActionButton extends ImageButton {
    /**
     * Both colours start at 0, fully transparent, until a setter changes them.
     */
    public int colorNormal;
    public int colorPressed;
    /**
     * Stored only; nothing in this class plays them.
     */
    public Animation showAnimation;
    public Animation hideAnimation;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColorNormal(int color) {
        // An equal colour skips the rebuild, so setting 0 on a new button builds no background at
        // all.
        if (colorNormal != color) {
            colorNormal = color;
            updateBackground();
        }
    }

    public void setColorNormalResId(int colorResId) {
        setColorNormal(getResources().getColor(colorResId));
    }

    public void setColorPressed(int color) {
        if (colorPressed != color) {
            colorPressed = color;
            updateBackground();
        }
    }

    public void setColorPressedResId(int colorResId) {
        setColorPressed(getResources().getColor(colorResId));
    }

    public void setShowAnimation(Animation showAnimation) {
        this.showAnimation = showAnimation;
    }

    public void setHideAnimation(Animation hideAnimation) {
        this.hideAnimation = hideAnimation;
    }

    /**
     * A new drawable each time; the oval fills the view's bounds.
     */
    private ShapeDrawable createCircle(int color) {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    /**
     * The pressed entry is added before the empty-state default because StateListDrawable uses the
     * first entry that matches, and the empty set matches every state.
     */
    void updateBackground() {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, createCircle(colorPressed));
        drawable.addState(new int[]{}, createCircle(colorNormal));
        setBackground(drawable);
    }
}
