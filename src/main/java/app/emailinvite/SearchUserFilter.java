/*
 * Filters the activity's inviteList against a typed query and shows the result on the first
 * contact page. filterByQuery stores the query on the activity and returns the matching users, and
 * call passes such a list to contactDialogs[0].
 */
package app.emailinvite;

import com.syledor.tapatalkpro.directory.email_invate.EmailContactActivity;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public final class SearchUserFilter implements Action1 {

    public final EmailContactActivity activity;

    public SearchUserFilter(EmailContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object value) {
        List filteredList = (List)value;
        EmailContactActivity activity = this.activity;
        activity.showSearchResults(activity.contactDialogs[0], filteredList);
    }

    public Object filterByQuery(Object arg) {
        String query = (String)arg;
        EmailContactActivity activity = this.activity;
        activity.searchQuery = query;
        ArrayList filteredUsers = new ArrayList();

        // Matches the user name by prefix, otherwise the e-mail by substring
        for (UserBean user : (List<UserBean>) activity.inviteList) {
            // The Melvodex username wins when present, else the plain user name. This is the same
            // name PersonAdapter displays.
            String name;
            if (!StringUtil.isEmpty(user.getTapaUsername())) {
                name = user.getTapaUsername();
            } else {
                name = user.getUserName();
            }

            // Both tests are case-sensitive, and the continue adds each user at most once. An
            // empty query matches every user with a non-null name or e-mail. With "jo", "John"
            // matches by prefix, while "Maryjo" matches only if the e-mail contains "jo".
            if (name != null && name.startsWith(query)) {
                filteredUsers.add(user);
                continue;
            }
            if (user.getEmail() != null && user.getEmail().contains(query)) {
                filteredUsers.add(user);
            }
        }
        return filteredUsers;
    }
}
