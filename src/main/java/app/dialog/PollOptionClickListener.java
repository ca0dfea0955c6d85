/*
 * Dialog click listener for choosing a poll's expiration on CreatePollActivity, acting in one of
 * two modes fixed at construction. Non-zero modes record the tapped index in the activity's
 * pollFlag; mode 0 reads that pollFlag, shows the matching label and stores the poll length in
 * days in timeLength. A selection click must therefore come before the mode 0 click, or the
 * earlier pollFlag value is used.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.syledor.tapatalkpro.forum.poll.CreatePollActivity;
import com.melvodex.base.util.TimeUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import v4.ActionResultCallback;

public final class PollOptionClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ActionResultCallback host;

    public PollOptionClickListener(ActionResultCallback host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                // Confirm: show the chosen expiration and turn it into a length in days
                if (host != null) {
                    // host.target must be a CreatePollActivity and pollFlag must index into
                    // expirationTimes, or the cast or the array read throws.
                    CreatePollActivity watcher = (CreatePollActivity) host.target;
                    watcher.timeForLabel.setVisibility(View.VISIBLE);
                    watcher.timeForLabel.setText(watcher.expirationTimes[watcher.pollFlag]);
                    try {
                        Date date = new Date();

                        int day = 0, month = 0, year = 0;
                        // Flags 1 to 7 add that many days, 8 and 9 add two and three weeks, 10 to
                        // 15 add one to six months, 16 and 17 add one or two years; any other
                        // flag, such as 0, adds nothing.
                        switch (watcher.pollFlag) {
                            case 1:
                                day = 1;
                                break;
                            case 2:
                                day = 2;
                                break;
                            case 3:
                                day = 3;
                                break;
                            case 4:
                                day = 4;
                                break;
                            case 5:
                                day = 5;
                                break;
                            case 6:
                                day = 6;
                                break;
                            case 7:
                                day = 7;
                                break;
                            case 8:
                                day = 14;
                                break;
                            case 9:
                                day = 21;
                                break;
                            case 10:
                                month = 1;
                                break;
                            case 11:
                                month = 2;
                                break;
                            case 12:
                                month = 3;
                                break;
                            case 13:
                                month = 4;
                                break;
                            case 14:
                                month = 5;
                                break;
                            case 15:
                                month = 6;
                                break;
                            case 16:
                                year = 1;
                                break;
                            case 17:
                                year = 2;
                                break;
                        }
                        Calendar calendar = Calendar.getInstance();
                        int currentDate = calendar.get(Calendar.DATE);
                        int currentMonth = calendar.get(Calendar.MONTH);
                        int currentYear = calendar.get(Calendar.YEAR);
                        // Calendar's default lenient mode carries overflow into the next field: in
                        // November, month 10 plus 3 gives 13, which becomes February of the next
                        // year, and day 30 plus 7 rolls into the next month.
                        calendar.set(currentYear + year, currentMonth + month, currentDate + day);
                        long setTime = calendar.getTimeInMillis();
                        // The day count comes from TimeUtil.daysBetween on now and the target; a
                        // ParseException from it is only printed, leaving timeLength unchanged.
                        watcher.timeLength = TimeUtil.daysBetween(date, new Date(setTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                // Selection changed: remember the picked index
                if (host != null) {
                    ((CreatePollActivity) host.target).pollFlag = which;
                }
                break;
        }
    }
}
