/*
 * Works as an RxJava Action1 whose behaviour is chosen by kind. Kind 0 receives a loaded contact
 * list, stores it on the activity when it is non-empty, and passes the stored list to
 * showSearchResults for the first contact page. Any other kind passes the received list to
 * showSearchResults for the second page.
 */
package app.emailinvite;

import com.syledor.tapatalkpro.directory.email_invate.EmailContactActivity;
import com.melvodex.base.util.CollectionUtil;

import java.util.List;

import rx.functions.Action1;

public final class ContactsLoadAction implements Action1 {

    // Selects which of the merged callbacks runs
    public final int kind;

    public final EmailContactActivity activity;

    public ContactsLoadAction(EmailContactActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void call(Object v) {
        switch (this.kind) {
            case 0:
                List list = (List)v;
                boolean empty = CollectionUtil.isEmpty(list);
                EmailContactActivity activity = this.activity;
                // On an empty result emailContacts keeps its earlier value, so page 0 is shown
                // that earlier list while page 1 gets the empty one.
                if (empty) {
                    activity.showSearchResults(activity.contactDialogs[1], list);
                } else {
                    activity.emailContacts = list;
                }

                activity.showSearchResults(activity.contactDialogs[0], activity.emailContacts);
                break;
            default:
                List list_ = (List)v;
                EmailContactActivity target = this.activity;
                target.showSearchResults(target.contactDialogs[1], list_);
        }
    }
}
