/*
 * Outline provider that takes a view's outline from a ShapeModelDrawable built from the
 * ShapeableImageView's i field. It returns at once, leaving the outline untouched, while i is
 * null. Otherwise it creates the drawable once, caches it in h, sizes it to the rounded rectangle
 * b and copies its outline.
 */
package app.outline;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

import shape.ShapeModelDrawable;

/** A class that handles setting outlines using our view's shape. */
public final class ShapeOutlineProvider extends ViewOutlineProvider {

    public final ShapeableImageView view;
    public final Rect bounds = new Rect();

    public ShapeOutlineProvider(ShapeableImageView view) {
        this.view = view;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        if (this.view.i == null) {
            return;
        }

        if (this.view.h == null) {
            this.view.h = new ShapeModelDrawable(this.view.i);
        }

        RectF destination = this.view.b;
        // Rounds the float rectangle into integer bounds. The same Rect is reused on every call,
        // so no new Rect is allocated each time the outline is requested.
        destination.round(bounds);
        this.view.h.setBounds(bounds);
        this.view.h.getOutline(outline);
    }
}
