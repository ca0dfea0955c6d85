/*
 * Wraps a box's byte buffer as a SizedAnchor of type 0, whose flags hold the gravity argument, so
 * the inherited toString prints that value as a four-character code. Every layout method throws
 * AbstractMethodError, so only data and the inherited flags are usable. ByteMatrix and
 * PackedSampleSizes read the data field when parsing sample sizes.
 */
package media.atom;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.media3.common.util.ParsableByteArray;

/** A {@link SizedAnchor} carrying a data buffer. */
public final class ContainerAnchor extends SizedAnchor {

    /**
     * Shared with the sample-size parsers, which move its position to 12 and read on from there,
     * so its position changes as they parse.
     */
    public final ParsableByteArray data;

    public ContainerAnchor(int gravity, ParsableByteArray data) {
        // Type 0 makes toString print the flags as four characters; for example, 0x7374737A prints
        // as "stsz".
        super(gravity, 0);
        this.data = data;
    }

    // This type has no implementation of the base class's layout hooks.

    @Override
    public int getWeight() {
        throw new AbstractMethodError();
    }

    @Override
    public int getAlignment() {
        throw new AbstractMethodError();
    }

    @Override
    public int getGravity() {
        throw new AbstractMethodError();
    }

    @Override
    public int getMaxSize() {
        throw new AbstractMethodError();
    }

    @Override
    public int getMinSize() {
        throw new AbstractMethodError();
    }

    @Override
    public int getOffset() {
        throw new AbstractMethodError();
    }

    @Override
    public float measure(RecyclerView.LayoutParams target) {
        throw new AbstractMethodError();
    }

    @Override
    public void layoutChild(int startByte, View child, int sizeIndex) {
        throw new AbstractMethodError();
    }

    @Override
    public void applyPadding(RectF container, RectF child, RectF outPadding) {
        throw new AbstractMethodError();
    }

    @Override
    public void positionView(View view, Rect context, float density, float next) {
        throw new AbstractMethodError();
    }

    @Override
    public void computeLayout(RectF arr, RectF ofs, RectF remaining) {
        throw new AbstractMethodError();
    }

    @Override
    public RectF createRect(float x, float y, float width, float height) {
        throw new AbstractMethodError();
    }
}
