package com.facebook;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's shared small helpers (input text, one-item parameter lists, joined strings).
 */
public final class CommonUtil {

    private CommonUtil() {
    }

    // The n-th item from the end (1 is the last item).
    public static Object itemFromEnd(int fromEnd, List list) {
        return list.get(list.size() - fromEnd);
    }

    // The field's text without surrounding spaces.
    public static String trimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    public static String concat(Object a, String sep1, Object b, String sep2, Object c) {
        return "" + a + sep1 + b + sep2 + c;
    }

    // A new parameter list holding the one value; callers add the rest.
    public static ArrayList listOf(Object first) {
        ArrayList list = new ArrayList();
        list.add(first);
        return list;
    }
}
