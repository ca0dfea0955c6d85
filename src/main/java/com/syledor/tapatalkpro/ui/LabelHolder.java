/*
 * An immutable pair that keeps a label TextView together with a PostMenuAdapter reference.
 */
package com.syledor.tapatalkpro.ui;

import android.widget.TextView;

public final class LabelHolder {
    public final TextView label;
    public final PostMenuAdapter tagInfo;

    public LabelHolder(PostMenuAdapter tagInfo, TextView label) {
        this.tagInfo = tagInfo;
        this.label = label;
    }

}
