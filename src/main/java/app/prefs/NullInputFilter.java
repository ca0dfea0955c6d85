/*
 * Input filter that never changes typed text. Both branches return null, which tells Android to
 * accept the source as entered, whatever type holds.
 */
package app.prefs;

import android.text.InputFilter;
import android.text.Spanned;

public final class NullInputFilter implements InputFilter {
    public final int type;

    public NullInputFilter(int key) {
        type = key;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        switch (type) {
            case 0:
                return null;
            default:
                return null;
        }
    }
}
