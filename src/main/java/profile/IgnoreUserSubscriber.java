/*
 * Handles the result of an ignore-user request for the host profile fragment. On success it marks
 * the fragment's forum user ignored, adds the fragment's userId to the forum's ignored-id list,
 * shows a success toast with the user's name and refreshes the profile adapter. On failure it
 * shows the server's resultTxt instead.
 */
package profile;

import android.widget.Toast;

import com.melvodex.base.network.action.ForumUserAction;
import com.melvodex.localization.R;

import rx.Subscriber;

public final class IgnoreUserSubscriber extends Subscriber<Object> {

    public final ProfileFragment host;

    public IgnoreUserSubscriber(ProfileFragment profileFragment) {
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
        if (forumResult.result) {
            this.host.forumUser.setIgnoreUser(true);
            this.host.forumStatus.getIgnoredUidList().add(this.host.userId);
            Toast.makeText(this.host.activity, String.format(this.host.activity.getResources().getString(R.string.ignore_user_success), new Object[]{this.host.forumUser.getName()}), Toast.LENGTH_SHORT).show();
            this.host.profileAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this.host.activity, forumResult.resultTxt, Toast.LENGTH_SHORT).show();
        }
        // Runs after both outcomes, so the options menu is rebuilt from the current ignore state.
        this.host.activity.invalidateOptionsMenu();
    }
}
