package onlinelist;

import java.lang.ref.WeakReference;

/**
 * One pending get_online_users request of an OnlineUsersFragment. Weak references keep the
 * request from holding the activity and the fragment alive; loadMore tells a next page from the
 * first.
 */
public final class OnlineUsersRequest {
    public WeakReference activityRef;
    public WeakReference fragmentRef;
    public boolean loadMore;
}
