/*
 * Pairs a TextView with the ActionMenuAdapter that owns it, with no behavior beyond holding both.
 */
package app.topiclist;

import android.widget.TextView;

import app.dialog.ActionMenuAdapter;

public final class TextViewPair {

    public final ActionMenuAdapter owner;

    public final TextView textView;

    public TextViewPair(ActionMenuAdapter owner, TextView textView) {
        this.owner = owner;
        this.textView = textView;
    }
}
