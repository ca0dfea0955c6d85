package profile;

import android.widget.Toast;

import com.melvodex.base.network.action.ForumUserAction;

import rx.Subscriber;

/**
 * Handles the result of an unignore-user request for the profile shown in host.
 */
public final class UnignoreUserSubscriber extends Subscriber<Object> {

    public final ProfileFragment host;

    public UnignoreUserSubscriber(ProfileFragment profileFragment) {
        this.host = profileFragment;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable th) {
    }

    @Override
    public void onNext(Object obj) {
        ForumUserAction.ForumResult forumResult = (ForumUserAction.ForumResult) obj;
        // On success the user is no longer ignored and its id leaves the forum's ignore list.
        if (forumResult.result) {
            this.host.forumUser.setIgnoreUser(false);
            this.host.forumStatus.getIgnoredUidList().remove(this.host.userId);
            this.host.profileAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this.host.activity, forumResult.resultTxt, Toast.LENGTH_SHORT).show();
        }
        this.host.activity.invalidateOptionsMenu();
    }
}
