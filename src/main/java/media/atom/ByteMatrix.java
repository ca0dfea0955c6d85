/*
 * Holds one of six unrelated roles, chosen by the constructor through kind, and reads payload,
 * width and height according to that role. For kind 0, built from an stsz box, width is the fixed
 * sample size or -1 and height is the sample count; getSampleSize then reads each sample's size
 * from the buffer when width is -1. For kind 1 it adjusts a view's height and top padding by the
 * inset top, and for kind 3 createSource hands width, height and a TaskDispatcher to
 * DefaultSource. For kind 5 it is a byte grid indexed as payload[y][x], and toString prints it.
 * Methods cast payload without checking kind, so calling one on the wrong kind throws
 * ClassCastException.
 */
package media.atom;

import android.util.SparseArray;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.melvodex.dispatch.TaskDispatcher;
import app.network.tasks.Checks;
import androidx.media3.common.util.ParsableByteArray;
import app.network.tasks.MediaUtil;
import datasource.DefaultSource;
import datasource.Source;
import datasource.SourceFactory;

/**
 * What payload holds depends on kind: 0 holds an stsz ParsableByteArray, 1 a View, 2 a SparseArray, 3 a
 * TaskDispatcher, 4 a byte array and 5 a byte grid. Methods cast payload to the type they need.
 */
public final class ByteMatrix implements SampleSizeSource, OnApplyWindowInsetsListener, SourceFactory {
    /**
     * Set only by the constructors, to 0 through 5. Only toString reads it, and it prints a grid
     * only for 5.
     */
    public final int kind;
    public final Object payload;
    /**
     * The meaning depends on kind: the fixed sample size or -1 for kind 0, a target height that is
     * ignored when negative for kind 1, the column count for kind 5, and 8000 for the no-arg
     * constructor.
     */
    public final int width;
    /**
     * The sample count for kind 0, the extra top padding for kind 1 and the row count for kind 5.
     */
    public final int height;

    /**
     * Builds a zero-filled grid of height rows by width columns, so cell (x, y) lives at
     * payload[y][x].
     */
    public ByteMatrix(int width, int height) {
        this.kind = 5;
        this.payload = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    @Override
    public final int getFixedSampleSize() {
        return this.width;
    }

    @Override
    public final int getSampleCount() {
        return height;
    }

    @Override
    public final int getSampleSize() {
        // With no fixed size (width -1), each call reads the next 32-bit entry from the stsz
        // buffer. Calls therefore consume entries in sample order, starting where the constructor
        // left the buffer.
        return this.width == -1 ? ((ParsableByteArray) payload).readUnsignedIntToInt() : this.width;
    }

    @Override
    public final Source createSource() {
        // Valid only for the no-arg constructor's kind 3 payload; any other payload type fails the
        // cast.
        return new DefaultSource(this.width, this.height, (TaskDispatcher) this.payload);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // The same top value is added to both the height and the top padding below.
        int top = insets.a.f(519).b;
        View view = (View) payload;
        // A negative width leaves the layout height untouched; for example, width 100 and top 24
        // give a height of 124.
        if (this.width >= 0) {
            view.getLayoutParams().height = this.width + top;
            // Passing the modified params object back through setLayoutParams makes the view
            // request a new layout.
            view.setLayoutParams(view.getLayoutParams());
        }
        // The padding is recomputed from the fixed height field on each call, so repeated inset
        // passes don't accumulate; for example, height 8 and top 24 give a top padding of 32.
        view.setPadding(view.getPaddingLeft(), this.height + top, view.getPaddingRight(), view.getPaddingBottom());
        return insets;
    }

    /**
     * i is the column and j the row, matching the [row][column] layout.
     */
    public byte getBit(int i, int j) {
        return ((byte[][]) this.payload)[j][i];
    }

    public void setByte(int i1, final int i2, int i3) {
        ((byte[][]) this.payload)[i2][i1] = (byte) i3;
    }

    public void setBoolean(int i1, int i2, boolean b) {
        ((byte[][]) this.payload)[i2][i1] = (byte) (b ? 1 : 0);
    }

    @Override
    public String toString() {
        switch (this.kind) {
            default:
                return super.toString();
            case 5:
                // The capacity is only a starting size; the builder grows to fit the newline added
                // per row.
                StringBuilder sb = new StringBuilder((this.width * 2 * this.height) + 2);
                for (int i = 0; i < this.height; i++) {
                    byte[] bArr = ((byte[][]) this.payload)[i];
                    for (int j = 0; j < this.width; j++) {
                        byte b = bArr[j];
                        // A cell of 0 prints " 0", 1 prints " 1", and any other value prints two
                        // blanks.
                        if (b != 0) {
                            if (b != 1) {
                                sb.append("  ");
                            } else {
                                sb.append(" 1");
                            }
                        } else {
                            sb.append(" 0");
                        }
                    }
                    sb.append('\n');
                }
                return sb.toString();
        }
    }

    /**
     * Kind 3 creates a TaskDispatcher with argument 18 and sets both dimensions to 8000, all of
     * which createSource passes on.
     */
    public ByteMatrix() {
        this.kind = 3;
        this.payload = new TaskDispatcher(18);
        this.width = 8000;
        this.height = 8000;
    }

    public ByteMatrix(byte[] bArr, int i1, int i2) {
        this.kind = 4;
        this.payload = bArr;
        this.width = i1;
        this.height = i2;
    }

    public ByteMatrix(int width, View view, int height) {
        this.kind = 1;
        this.width = width;
        this.payload = view;
        this.height = height;
    }

    public ByteMatrix(int i1, int i2, SparseArray sparseArray) {
        this.kind = 2;
        this.width = i1;
        this.height = i2;
        this.payload = sparseArray;
    }

    public ByteMatrix(ContainerAnchor stszAtom, androidx.media3.common.r_2 defaultFormat) {
        this.kind = 0;
        this.payload =  stszAtom.data;
        ((ParsableByteArray) this.payload).setPosition(12);
        // Position 12 skips the box size, type and version/flags words, so this read is the fixed
        // sample size.
        int fixedSampleSize = ((ParsableByteArray) this.payload).readUnsignedIntToInt();
        // For audio/raw the fixed size must be a nonzero multiple of packetSize; for example,
        // packetSize 4 with an stsz size of 6 logs a warning and uses 4.
        if ("audio/raw".equals(defaultFormat.m)) {
            int packetSize = MediaUtil.pcmFrameSize(defaultFormat.B, defaultFormat.z);
            if (fixedSampleSize == 0 || fixedSampleSize % packetSize != 0) {
                Checks.warn("AtomParsers", "Audio sample size mismatch. stsd sample size: " + packetSize + ", stsz sample size: " + fixedSampleSize);
                fixedSampleSize = packetSize;
            }
        }
        // A zero size means the box lists a size per sample, and that case is recorded as -1.
        this.width = fixedSampleSize == 0 ? -1 : fixedSampleSize;
        // After the count is read, the buffer sits at the first per-sample entry, which is where
        // getSampleSize resumes.
        this.height = ((ParsableByteArray) this.payload).readUnsignedIntToInt();
    }
}
