/*
 * Returns a new, empty ListView for the given activity, with no styling applied.
 */
package com.syledor.tapatalkpro.ui;

import android.app.Activity;
import android.widget.ListView;

public final class StyleList {

    public static ListView get(Activity context) {
        ListView list  = new ListView(context);
        return list;
    }

}
