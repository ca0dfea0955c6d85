/*
 * Logs the user out of a forum when the dialog button is clicked: it first shows a progress
 * message, then runs the logout request on the IO scheduler and delivers the result on the main
 * thread.
 */
package app.feed;

import android.content.DialogInterface;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.action.ForumUserAction;
import com.melvodex.localization.R;

import app.base.BaseActivity;
import app.dispatch2.TaggedDispatcher;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class LogoutClickListener implements DialogInterface.OnClickListener {

    public final BaseActivity activity;
    public final ForumStatus forumStatus;

    public LogoutClickListener(BaseActivity activity, ForumStatus forumStatus) {
        this.activity = activity;
        this.forumStatus = forumStatus;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showProgress(activity.getString(R.string.connecting_to_server));

        // Binding to the activity lifecycle stops delivery once that lifecycle ends; the result
        // goes to a TaggedDispatcher with tag 3 that wraps this listener.
        new ForumUserAction(activity, forumStatus)
                .logoutUser(true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(new TaggedDispatcher(this, 3)::emit);
    }
}
