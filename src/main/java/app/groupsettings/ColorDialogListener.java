/*
 * Handles the picker's OK and Cancel buttons using state read from the ColorPickerDialog. With
 * callbackId 0 it pairs the adapter's selected index with the two colour lists and passes both
 * forms to the callback. Any other id dismisses the stored dialog. The fields it reads are filled
 * by showColorPicker, which also creates these listeners.
 */
package app.groupsettings;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

// Button listener of the colour picker dialog: mode 0 reports the selected colour, other modes dismiss.
public final class ColorDialogListener implements DialogInterface.OnClickListener {

    public final int callbackId;
    public final ColorPickerDialog colorPicker;

    public ColorDialogListener(ColorPickerDialog picker, int callbackId) {
        this.callbackId = callbackId;
        this.colorPicker = picker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (callbackId) {
            case 0: {
                ColorSelectCallback callback = colorPicker.callback;
                if (callback == null) {
                    return;
                }
                ColorAdapter adapter = colorPicker.adapter;
                int index = adapter.selectedIndex;
                // The bounds check skips the callback while nothing is selected, since the adapter
                // starts at -1. The same index picks the Integer and its hex string from the two
                // parallel lists.
                if (index >= 0 && index < colorPicker.colorValues.size())
                    callback.onColorSelected((Integer) colorPicker.colorValues.get(index), (String) colorPicker.hexColors.get(index));
                break;
            }
            default: {
                AlertDialog pickerDialog = colorPicker.dialog;
                if (pickerDialog == null)
                    return;
                pickerDialog.dismiss();
                break;
            }
		}
    }
}
