/*
 * Works as an RxJava Func1 with two behaviours chosen by kind. Kind 0 takes a contact list and
 * returns its non-empty e-mail addresses joined by commas; a null or empty list gives an empty
 * string. Any other kind stores the incoming query on the activity and returns a new Observable
 * source created for that query.
 */
package app.emailinvite;

import com.syledor.tapatalkpro.directory.email_invate.EmailContactActivity;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.StringUtil;

import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.functions.Func1;

public final class FormatEmailsFunc implements Func1 {

    // Selects which of the merged callbacks runs
    public final int kind;

    public final EmailContactActivity activity;

    public FormatEmailsFunc(EmailContactActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object call(Object arg) {
        EmailContactActivity activity = this.activity;

        switch (this.kind) {
            case 0:
                List list = (List)arg;
                int defaultTab = EmailContactActivity.DEFAULT_TAB;
                activity.getClass();
                String emails = "";
                if (!CollectionUtil.isEmpty(list)) {
                    // Comma-separated list of the non-empty e-mail addresses
                    StringBuilder builder = new StringBuilder("");

                    boolean isFirst = true;
                    for (UserBean userBean: (List<UserBean>)list) {

                        // Users with an empty e-mail are skipped and add no separator, so e-mails
                        // "a", "" and "b" give "a,b".
                        if (!StringUtil.isEmpty(userBean.getEmail())) {
                            if (isFirst) {
                                isFirst = false;
                            } else {
                                builder.append(",");
                            }
                            builder.append(userBean.getEmail());
                        }
                    }
                    emails = builder.toString();
                }

                return emails;
            default:
                String query = (String)arg;
                // The query is stored on the activity as soon as it arrives, before the new source
                // emits anything.
                activity.searchQuery = query;
                Observable obs = Observable.create(new v1.FragmentRecyclerBinding(activity, 7, query, false), Emitter.BackpressureMode.BUFFER);

                return obs;
        }
    }
}
