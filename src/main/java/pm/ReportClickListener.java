/*
 * Sends a report for one message when the report dialog's button is pressed, using the reason
 * typed into the dialog. ReportSubscriber shows the result.
 */
package pm;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.syledor.tapatalkpro.link.MultiTask;
import com.melvodex.localization.R;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class ReportClickListener implements DialogInterface.OnClickListener {
    public final MessageListFragment owner;
    public final EditText input;
    public final String reportId;

    public ReportClickListener(MessageListFragment owner, EditText input, String reportId) {
        this.owner = owner;
        this.input = input;
        this.reportId = reportId;
    }

    public void onClick(DialogInterface dialog, int which) {
        String reason = this.input.getText().toString();
        // An empty reason sends nothing and shows a long toast instead.
        if (reason != null && !reason.equals("")) {
            // The reason is sent as bytes in the platform default charset. The work runs on an IO
            // thread and is bound to the host activity's lifecycle.
            Observable.create(new MultiTask(this.owner.pmHelper, 19, this.reportId, reason.getBytes()), Emitter.BackpressureMode.BUFFER)
                    .compose(this.owner.activity.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ReportSubscriber(this));
        } else {
            Toast.makeText(this.owner.activity, this.owner.activity.getString(R.string.report_message_empty), Toast.LENGTH_LONG).show();
        }
    }
}
