/*
 * Runs one profile action when a dialog button is clicked. The action comes from actionType, fixed
 * at construction, and the clicked button index is not consulted. Type 0 asks the forum engine to
 * run m_unban_user with the forum user's id, type 1 unfollows the user, and any other value hands
 * the forum user to the fragment's banUser.
 */
package profile;

import android.content.DialogInterface;

import app.base.BaseActivity;
import app.melvodex.dispatch.TaskDispatcher;
import app.download.ForumEventPoster;

import com.melvodex.base.model.UserBean;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.postlib.action.ForumFollowUserActions;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class ProfileDialogClickListener implements DialogInterface.OnClickListener {
    public final ProfileFragment host;
    public final int actionType;

    public ProfileDialogClickListener(ProfileFragment profileFragment, int i) {
        this.actionType = i;
        this.host = profileFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.actionType) {
            case 0:
                ProfileFragment host = this.host;
                BaseActivity activity = host.activity;
                String userId = host.forumUser.getId();
                // The engine is built around this dispatcher, whose first and second fields are
                // both filled before call runs.
                TaskDispatcher engineCallback = new TaskDispatcher(12, false);
                engineCallback.first = activity;
                MelvodexEngine melvodexEngine = new MelvodexEngine(engineCallback, host.forumStatus, activity);
                engineCallback.second = new com.syledor.tapatalkpro.activity.forum.newtopic.MultiRoleCallback(this, 13);

                ArrayList<Object> arrayList = new ArrayList<Object>();
                arrayList.add(userId);
                melvodexEngine.call("m_unban_user", arrayList);
                break;
            case 1:
                ProfileFragment profile = this.host;
                UserBean userBean = profile.userBean;
                // Without a userBean nothing is changed and no request is sent.
                if (userBean != null) {
                    userBean.setIsFollowing(false);
                    // The unfollow shows at once: the bean loses its following flag and one
                    // follower, and the adapter gets the same bean and redraws the header at
                    // position 0, all before the request is made.
                    profile.userBean.setFollowerCount(profile.userBean.getFollowerCount() - 1);
                    UserProfileAdapter userProfileAdapter = profile.profileAdapter;
                    userProfileAdapter.profileUser = profile.userBean;
                    userProfileAdapter.notifyItemChanged(0);
                    BaseActivity baseActivity = profile.activity;
                    // The request runs on an IO thread, reports to FollowUserSubscriber on the
                    // main thread and is bound to the activity's lifecycle. The follow-update
                    // event is posted right after subscribing, without waiting for the result.
                    new ForumFollowUserActions(baseActivity, profile.forumStatus.melvodexForum).rxUnFollowForumUser(profile.userBean.getFuid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(baseActivity.bindToLifecycle()).subscribe(new FollowUserSubscriber(profile, 1));
                    ForumEventPoster.postFollowUserUpdate();
                }
                break;
            default:
                ProfileFragment banHost = this.host;
                banHost.banUser(banHost.forumUser);
                break;
        }
    }
}
