/*
 * Gives a view an oval outline that fills its current width and height, which the view uses for
 * its shadow and clipping shape.
 */
package com.syledor.tapatalkpro.view;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class CircleOutlineProvider extends ViewOutlineProvider {
    public final int shapeType;

    public CircleOutlineProvider(int option) {
        this.shapeType = option;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        // Every shapeType, including 0, gives the same shape: a 40 by 40 view gets a circle and a
        // 60 by 40 view gets an ellipse.
        switch (shapeType) {
            case 0:
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
                break;
            default:
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
                break;
        }
    }
}
