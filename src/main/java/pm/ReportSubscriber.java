package pm;

import android.widget.Toast;

import com.melvodex.localization.R;

import rx.Subscriber;

/**
 * Shows a long toast when a report result arrives. Errors and completion show nothing.
 */
public final class ReportSubscriber extends Subscriber {
    public final ReportClickListener owner;

    public ReportSubscriber(ReportClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(Object response) {
        Toast.makeText(this.owner.owner.activity, this.owner.owner.activity.getString(R.string.report_successful), Toast.LENGTH_LONG).show();
    }
}
