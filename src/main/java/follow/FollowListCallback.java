/*
 * Forwards each list delivered by a GetFollowListAction request to a FollowPageReceiver, doing
 * nothing when no receiver was supplied.
 */
package follow;

import com.melvodex.base.network.action.GetFollowListAction;

import java.util.ArrayList;

public final class FollowListCallback implements GetFollowListAction.FollowListBack {
    public final int type;
    public final com.google.firebase.sessions.FollowPageReceiver listener;

    public FollowListCallback(com.google.firebase.sessions.FollowPageReceiver listener, int type) {
        this.type = type;
        this.listener = listener;
    }

    @Override
    public final void callback(ArrayList arrayList) {
        // The type only picks a switch branch, and case 0 and the default branch both pass
        // arrayList through unchanged, so the 0 and 1 that FollowListFragment passes give the same
        // result.
        switch (this.type) {
            case 0: {
                com.google.firebase.sessions.FollowPageReceiver currentListener = this.listener;
                if (currentListener != null) {
                    currentListener.onPage(arrayList);
                    return;
                }
                return;
            }
            default: {
                com.google.firebase.sessions.FollowPageReceiver currentListener = this.listener;
                if (currentListener != null) {
                    currentListener.onPage(arrayList);
                    return;
                }
                return;
            }
        }
    }
}
