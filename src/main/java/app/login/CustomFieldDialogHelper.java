/*
 * Holds the editing state of one custom registration field shown in a dialog: the option list, one
 * selected index for single-choice use, a list of selected indexes for checkbox fields, the text
 * box that shows the choice, and date parts. createDialog builds the list dialog from the helper's
 * adapter. getCurrentValue, getSelectedValues and updateFieldText read the selection back from
 * items, and each of them casts entries to FieldOption, so items must hold only FieldOption
 * objects.
 */
package app.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import app.feed.DialogActionHandler;
import app.sidemenu.DialogDismissListener;

import com.syledor.tapatalkpro.ui.PostMenuAdapter;
import com.melvodex.base.model.CustomRegisterField;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.localization.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class CustomFieldDialogHelper {
    public final Activity activity;
    public PostMenuAdapter adapter;
    public final CustomRegisterField field;
    public int selectedIndex;
    public EditText textField;
    public final ArrayList items = new ArrayList();
    public boolean initialized = false;
    public ArrayList selectedIndexes = new ArrayList();
    /**
     * The date parts start as 1970-01-01 until something sets them.
     */
    public int year = 1970;
    public int month = 1;
    public int day = 1;

    public CustomFieldDialogHelper(Activity activity, CustomRegisterField field) {
        this.activity = activity;
        this.field = field;
    }

    /**
     * The adapter must be set before this is called because it supplies the list rows. The
     * positive button hands the whole helper to DialogActionHandler.
     */
    public static AlertDialog createDialog(CustomFieldDialogHelper helper) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(helper.activity);
        alertBuilder.setAdapter(helper.adapter, new DialogDismissListener(1));
        alertBuilder.setPositiveButton(R.string.loginerrordialog_yes, new DialogActionHandler(helper, 7));
        alertBuilder.setNegativeButton(R.string.loginerrordialog_no, new DialogDismissListener(2));
        return alertBuilder.create();
    }

    /**
     * Maps each checked option's value to 1. For example, items A, B and C with selectedIndexes
     * [0, 2] give {A=1, C=1}. Fields that are not checkbox type always get an empty map.
     */
    public final HashMap getSelectedValues() {
        HashMap<String, Integer> selectedValues = new HashMap<>();
        if (this.field.isCheckBoxType()) {
            for (int i = 0; i < this.items.size(); i++) {
                if (this.selectedIndexes.contains(i)) {
                    selectedValues.put(((FieldOption) this.items.get(i)).value, 1);
                }
            }
        }
        return selectedValues;
    }

    public final String getCurrentValue() {
        // An index inside the list returns that option's value. An out-of-range index such as -1
        // falls back to the first option, or to an empty string when there are no items.
        if (this.selectedIndex >= 0 && this.selectedIndex <= this.items.size() - 1) {
            return ((FieldOption) this.items.get(this.selectedIndex)).value;
        }
        return CollectionUtil.notEmpty(this.items) ? ((FieldOption) this.items.get(0)).value : "";
    }

    // Shows the labels of the selected options, separated by commas.
    public final void updateFieldText() {
        String _currentText = "";
        for (int i = 0; i < this.selectedIndexes.size(); i++) {
            // The last selected label gets no trailing comma. Labels follow selection order, not
            // list order, so indexes [2, 0] give "labelC,labelA".
            if (i == this.selectedIndexes.size() - 1) {
                StringBuilder sb = new StringBuilder();
                sb.append(_currentText);
                sb.append(((FieldOption) this.items.get(((Integer) this.selectedIndexes.get(i)).intValue())).label);
                _currentText = sb.toString();
            } else {
                StringBuilder fieldText = new StringBuilder();
                fieldText.append(_currentText);
                fieldText.append(((FieldOption) this.items.get(((Integer) this.selectedIndexes.get(i)).intValue())).label);
                fieldText.append(",");
                _currentText = fieldText.toString();
            }
        }
        // With nothing selected, the text box is cleared. textField must be set before this is
        // called.
        this.textField.setText(_currentText);
    }
}
