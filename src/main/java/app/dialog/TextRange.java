/*
 * Mutable span with start and end offsets and optional text, all public.
 */
package app.dialog;

public final class TextRange {
    public int start;
    public int end;
    public String text;

    public TextRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public TextRange() {
    }
}
