/*
 * Date picker callback for the account settings screen: it copies the picked date into the
 * activity's pageIndex, pageSize and pageCount fields, saves a birthday string built from them to
 * the profile, refreshes the birth row and confirms with a toast.
 */
package app.prefs;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.syledor.tapatalkpro.settings.MelvodexAccountSettingsActivity;
import com.melvodex.base.model.Profile;
import com.melvodex.base.util.TimeUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

/**
 * Birthday date set listener.
 */
public final class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final MelvodexAccountSettingsActivity activity;

    public BirthdayDateSetListener(MelvodexAccountSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        activity.pageIndex = year;
        // DatePicker months are zero-based
        activity.pageSize = monthOfYear + 1;
        activity.pageCount = dayOfMonth;
        // The string is built from the fields just set, so they must be assigned first; picking 5
        // March 1990 gives monthOfYear 2 and passes 1990, 3, 5.
        String birthday = TimeUtil.combineBirthday("", activity.pageIndex, activity.pageSize, activity.pageCount);
        Profile.getInstance(activity.activity).saveBirthDay(birthday, "");
        activity.adapter.notifyItemChanged(activity.adapter.items.indexOf("birth"));
        ToastUtil.showToast(activity.activity.getString(R.string.birthday_update_success));
    }
}
