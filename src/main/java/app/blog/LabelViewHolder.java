/*
 * Holds the single text label of a label row for reuse.
 */
package app.blog;

import android.widget.TextView;

public final class LabelViewHolder {
    public TextView label;
}
