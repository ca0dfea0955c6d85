/*
 * Routes text edits by kind to one target object. Kind 4 forwards each edit from onTextChanged,
 * while kinds 0, 5 and 7 act in afterTextChanged on the target's fields. Kind 0 stores the
 * keyword, toggles the clear button and pushes the keyword into the search subject. Kind 5 enables
 * the sign-in button, and kind 7 rebuilds the adapter's items from the subforum list.
 */
package androidx.appcompat.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.melvodex.base.cache.dao.entity.Subforum;
import com.syledor.tapatalkpro.forum.search.ForumSearchActivity;
import com.syledor.tapatalkpro.settings.AllSubforumListActivity;

import java.util.Locale;

import app.resources2.ViewIds;
import onboarding2.EmailLoginFragment;
import rx.Subscriber;

/**
 * The app's text watchers; target is what each kind acts on. 0: the forum search box hands each
 * edit to the debounced query. 4: the text-change stream emits each edit to its subscriber. 5: the
 * sign-in button is on while both fields hold text. 7: the subforum list filters by name as one
 * types.
 */
public final class SearchAndLoginTextWatcher implements TextWatcher {
    /**
     * Kinds other than 0, 4, 5 and 7 ignore every edit.
     */
    public final int kind;
    public final Object target;

    public SearchAndLoginTextWatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public SearchAndLoginTextWatcher(ForumSearchActivity activity) {
        this(activity, 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Edits are dropped once the subscriber has unsubscribed.
        if (kind == 4) {
            Subscriber subscriber = (Subscriber) target;
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(s);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (kind) {
            case 0: {
                ForumSearchActivity activity = (ForumSearchActivity) target;
                // keyword is set before onNext, so the subject receives the same text the field
                // holds.
                activity.keyword = s.toString();
                activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                activity.querySubject.onNext(activity.keyword);
                return;
            }
            case 5: {
                EmailLoginFragment fragment = (EmailLoginFragment) target;
                // Only the username is trimmed: a username of only spaces keeps the button off,
                // but a password of only spaces turns it on.
                fragment.beginButton.setEnabled(fragment.usernameEdit.getText().toString().trim().length() > 0
                        && fragment.passwordEdit.getText().toString().length() > 0);
                return;
            }
            case 7: {
                AllSubforumListActivity activity = (AllSubforumListActivity) target;
                // The query and the names are both lowercased with the default locale, so matching
                // ignores case.
                String query = s.toString().trim().toLowerCase(Locale.getDefault());
                View clear = activity.findViewById(ViewIds.exploresearch_clear);
                if (clear != null) {
                    clear.setVisibility(query.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                }
                // Until the subforum list is set, only the clear button reacts.
                if (activity.subforums == null) {
                    return;
                }
                // An empty or all-space query restores the full list through refreshList.
                if (query.isEmpty()) {
                    activity.refreshList();
                    return;
                }
                // The adapter's list is filtered in place: the query gen keeps a subforum named
                // General, and subforums with no name are left out.
                activity.adapter.getItems().clear();
                for (Object item : activity.subforums) {
                    String name = ((Subforum) item).getName();
                    if (name != null && name.toLowerCase(Locale.getDefault()).contains(query)) {
                        activity.adapter.getItems().add(item);
                    }
                }
                activity.adapter.notifyDataSetChanged();
                return;
            }
            default:
        }
    }
}
