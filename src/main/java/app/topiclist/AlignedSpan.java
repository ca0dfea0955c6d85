/*
 * Text span that reports a fixed layout alignment, chosen at construction, to Android text layout
 * for the paragraphs it covers.
 */
package app.topiclist;

import android.text.Layout;
import android.text.style.AlignmentSpan;

public final class AlignedSpan implements AlignmentSpan {

    public final Layout.Alignment alignment;

    public AlignedSpan(Layout.Alignment alignment)  {
        this.alignment = alignment;
    }

    @Override
    public final Layout.Alignment getAlignment() {
        return this.alignment;
    }
}
