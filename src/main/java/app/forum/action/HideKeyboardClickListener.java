/*
 * Dialog button handler that hides the soft keyboard from the given text field when the button is
 * clicked.
 */
package app.forum.action;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.melvodex.base.util.KeyBoardUtils;

public final class HideKeyboardClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final EditText text;
    public final int mode;
    public HideKeyboardClickListener(Activity activity, EditText editText, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.text = editText;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every mode value falls to the default branch, so the keyboard is hidden whatever mode
        // was passed.
        switch (this.mode) {
            default:
                KeyBoardUtils.hideSoftKeyb(this.activity, this.text);
        }
    }
}
