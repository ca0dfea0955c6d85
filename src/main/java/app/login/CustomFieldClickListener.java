/*
 * Handles a tap on a custom registration field's text box. Action 0 opens a date picker seeded
 * from the helper's stored year, month and day. Every other action hides the keyboard, focuses the
 * field and shows the dialog built from that helper.
 */
package app.login;

import android.app.DatePickerDialog;
import android.view.View;

import com.melvodex.base.util.KeyBoardUtils;

public final class CustomFieldClickListener implements View.OnClickListener {
    public final int action;
    public final CustomFieldDialogHelper field;

    public CustomFieldClickListener(CustomFieldDialogHelper item, int action) {
        super();
        this.action = action;
        this.field = item;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            default:
                KeyBoardUtils.hideSoftKeyb(field.activity, field.textField);
                field.textField.requestFocus();
                CustomFieldDialogHelper.createDialog(field).show();
                break;
            case 0:
                // The month is reduced by one because DatePickerDialog counts months from 0, so a
                // stored month 3 opens as index 2; the date listener is handed this click
                // listener.
                DatePickerDialog datePickerDialog
                        = new DatePickerDialog(field.activity, new BirthdayDateListener(this), field.year, field.month - 1, field.day);
                datePickerDialog.show();
                break;
            case 1:
                KeyBoardUtils.hideSoftKeyb(field.activity, field.textField);
                field.textField.requestFocus();
                CustomFieldDialogHelper.createDialog(field).show();
                break;
        }
    }
}
