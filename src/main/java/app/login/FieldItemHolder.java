/*
 * Holds the views of one option row: its label, radio button and check box.
 */
package app.login;

import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

public final class FieldItemHolder {
    public TextView label;
    public RadioButton radioButton;
    public CheckBox checkBox;
}
