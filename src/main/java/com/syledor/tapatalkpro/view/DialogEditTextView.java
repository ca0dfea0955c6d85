package com.syledor.tapatalkpro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text field of the older sign-in, account and report dialogs.
 */
public class DialogEditTextView extends EditText {

    public DialogEditTextView(Context context) {
        super(context);
    }

    public DialogEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
