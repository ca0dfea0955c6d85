/*
 * Handles a button on a dialog that holds a text input, with the mode choosing the action: hide
 * the keyboard and close the dialog, empty the input's parent and end the fragment's action mode,
 * or only hide the keyboard.
 */
package app.thread;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melvodex.base.util.KeyBoardUtils;

public final class EditTextDialogListener implements DialogInterface.OnClickListener {
    public final ThreadFragment fragment;
    public final EditText textInput;
    public final int mode;

    public EditTextDialogListener(ThreadFragment fragment, EditText textInput, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.textInput = textInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                KeyBoardUtils.hideSoftKeyb(fragment.activity, textInput);
                dialog.dismiss();
                break;
            // Removes every child of the input's parent layout and ends any open action mode. The
            // keyboard is not hidden and the dialog is not dismissed here.
            case 1:
                ((ViewGroup) textInput.getParent()).removeAllViews();
                if (fragment.actionMode != null) {
                    fragment.actionMode.finish();
                }
                break;
            // Any mode other than 0 or 1 only hides the keyboard and leaves the dialog as it is.
            default:
                KeyBoardUtils.hideSoftKeyb(fragment.activity, textInput);
                break;
        }

    }
}
