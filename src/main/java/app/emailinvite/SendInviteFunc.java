package app.emailinvite;

import androidx.appcompat.widget.SearchView;

import com.syledor.tapatalkpro.directory.email_invate.EmailContactActivity;
import com.melvodex.base.network.engine.PostParam;

import java.util.HashMap;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.functions.Func1;

/**
 * Acts as two Func1 steps chosen by kind. Kind 0 turns a comma-separated e-mail string into a
 * server lookup. Any other kind passes the list to excludeExistingContacts. As the search box's
 * listener (kind 2) every typed text goes to the debounced contact filter.
 */
public final class SendInviteFunc implements Func1, SearchView.OnQueryTextListener {

    // Selects which of the merged callbacks runs
    public final int kind;

    public final EmailContactActivity activity;

    public SendInviteFunc(EmailContactActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object call(Object arg) {
        switch (this.kind) {
            case 0:
                String emails = (String)arg;
                InviteSender sender = this.activity.contactDialog;
                HashMap params = PostParam
                              .init(sender.context)
                              .putAuId()
                              .putToken()
                              .build();
                // All addresses go in one field. An empty string from FormatEmailsFunc is still
                // posted.
                params.put("emails", emails);
                Observable observable = Observable.create(new InviteEmailSubscriber(sender, params), Emitter.BackpressureMode.BUFFER);

                return observable;
            default:
                List list = (List)arg;
                return EmailContactActivity.excludeExistingContacts(this.activity, list);
        }
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        this.activity.inviteSubject.onNext(newText);
        return true;
    }
}
