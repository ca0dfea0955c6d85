/*
 * Pairs one row's label view with the TopicMenuAdapter that created it.
 */
package app.dialog;

import android.widget.TextView;

public final class RowHolder {
    public final TextView label;
    public final TopicMenuAdapter owner;

    public RowHolder(TopicMenuAdapter owner, TextView label) {
        this.owner = owner;
        this.label = label;
    }
}
