package media.atom;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base type holding a flags value that may be printed as a four-character code.
 */
public abstract class SizedAnchor {

    public int flags;
    public final int type;

    /**
     * Type 1 makes toString fall back to Object.toString.
     */
    public SizedAnchor() {
        this.type = 1;
    }

    public SizedAnchor(final int gravity, int type) {
        this.type = type;
        this.flags = gravity;
    }

    /** Convert to a FourCC type */
    public static String fourCcToString(int type) {
        // Bytes are taken from most significant to least, so 0x41424344 prints as "ABCD".
        char c = (char) ((type >> 24) & 0xFF);
        char c1 = (char) ((type >> 16) & 0xFF);
        char c2 = (char) ((type >> 8) & 0xFF);
        char c3 = (char) (type & 0xFF);
        // The leading "" forces string concatenation; without it the four chars would be added as
        // ints.
        return c + "" + c1 + c2 + c3;
    }

    /** Extract the top byte of a 32-bit value */
    public static int topByte(final int value) {
        // The mask is needed because >> keeps the sign; without it a negative value would give a
        // negative result.
        return (value >> 24) & 0xFF;
    }

    /** OR the value into the current gravity flags */
    public void addFlags(int gravity) {
        this.flags |= gravity;
    }

    /** Return whether the received flags include the given value */
    public boolean hasFlags(final int value) {
        // True only when every bit of value is set. hasFlags(0) is always true.
        return (flags & value) == value;
    }

    @Override
    public String toString() {
        return switch (this.type) {
            case 0 -> fourCcToString(flags);
            default -> super.toString();
        };
    }

    public abstract int getWeight();

    public abstract int getAlignment();

    public abstract int getGravity();

    public abstract int getMaxSize();

    public abstract int getMinSize();

    public abstract int getOffset();

    public abstract float measure(RecyclerView.LayoutParams target);

    public abstract void layoutChild(int startByte,  View child, int sizeIndex);

    public abstract void applyPadding(RectF container, RectF child,  RectF outPadding);

    public abstract void positionView(View view, Rect context, float density, float next);

    public abstract void computeLayout(RectF arr, RectF ofs, RectF remaining);

    public abstract RectF createRect(float x, float y, float width, float height);


}
