package app.network.tasks;

/**
 * Immutable representation of a width x height pair. Each dimension is either
 * non-negative or -1.
 *
 * <p>The {@link #NONE} constant can be used to express the lack of a size value.
 */
public final class Size {

    public static final Size NONE = new Size(-1, -1);

    public final int width;
    public final int height;

    static {
        Size ZERO = new Size(0, 0);
    }

    public Size(int width, int height) {
        // -1 marks an unset dimension; any other negative value is rejected.
        Checks.checkArgument((width == -1 || width >= 0) && (height == -1 || height >= 0));
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Size)) {
            return false;
        }
        Size size = (Size) obj;
        return this.width == size.width && this.height == size.height;
    }

    @Override
    public final int hashCode() {
        int i = this.width;
        // Rotating width by 16 bits keeps swapped sizes apart: 2x3 gives 131075, while 3x2 gives
        // 196610.
        return ((i << 16) | (i >>> 16)) ^ this.height;
    }

    @Override
    public final String toString() {
        return this.width + "x" + this.height;
    }
}
