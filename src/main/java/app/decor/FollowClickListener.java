package app.decor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.model.UserBean;
import com.melvodex.postlib.action.ForumFollowUserActions;
import com.melvodex.postlib.model.FollowUserResult;

import app.base.BaseActivity;
import app.feed.ActionCallback;

import rx.Observable;
import rx.schedulers.Schedulers;

public final class FollowClickListener implements View.OnClickListener {

    public final PersonViewHolder holder;

    public FollowClickListener(PersonViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        PersonViewHolder holder = this.holder;
        int adapterPosition = holder.getAdapterPosition();
        // The holder is not bound to an item, so there is no user
        // to toggle.
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }
        PersonListViewHolder personListViewHolder = holder.owner;
        UserBean userBean = (UserBean) personListViewHolder.users.get(adapterPosition);
        ForumFollowUserActions forumFollowUserActions = new ForumFollowUserActions(personListViewHolder.activity, personListViewHolder.forumStatus.melvodexForum);
        Observable<FollowUserResult> observable;
        // The state the button shows picks the request, and the local flag is set to the other
        // state before the request runs. The request result is not read back here.
        if (holder.followButton.isFollowing()) {
            userBean.setIsFollowing(false);
            observable = forumFollowUserActions.rxUnFollowForumUser(userBean);
        } else {
            userBean.setIsFollowing(true);
            observable = forumFollowUserActions.rxFollowForumUser(userBean, false);
        }
        // The request runs on the io scheduler and is tied to the activity's lifecycle. The
        // activity must be a BaseActivity.
        observable.subscribeOn(Schedulers.io()).compose(((BaseActivity) personListViewHolder.activity).bindToLifecycle()).subscribe(new ActionCallback(3));
        personListViewHolder.adapter.notifyDataSetChanged();
    }
}
