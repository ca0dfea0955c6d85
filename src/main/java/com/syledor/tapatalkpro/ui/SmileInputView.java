/*
 * A GridView subtype with only a context constructor and no added behaviour.
 */
package com.syledor.tapatalkpro.ui;

import android.content.Context;
import android.widget.GridView;

public class SmileInputView extends GridView {

    public SmileInputView(Context context) {
        super(context);
    }
}
