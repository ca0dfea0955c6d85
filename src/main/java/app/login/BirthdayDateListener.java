/*
 * Stores a birthday chosen in a date picker on the field helper reached through the click
 * listener, then writes the formatted date into that helper's text field.
 */
package app.login;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.melvodex.base.util.TimeUtil;

/**
 * Date picker listener for birthday custom fields.
 */
public final class BirthdayDateListener implements DatePickerDialog.OnDateSetListener {
    public final CustomFieldClickListener clickListener;

    public BirthdayDateListener(CustomFieldClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        CustomFieldClickListener listener = this.clickListener;
        CustomFieldDialogHelper helper = listener.field;
        helper.year = year;
        // Date picker months start at zero, so a picked 4 is stored as 5 (May); the formatting
        // call below gets this one-based month.
        helper.month = month + 1;
        helper.day = dayOfMonth;
        String dateStr = TimeUtil.combineBirthday(helper.field.format, year, helper.month, dayOfMonth);
        listener.field.textField.setText(dateStr);
    }
}
