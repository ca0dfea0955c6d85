/*
 * Click handler for a person row's follow button that runs the login-checked forum follow-status
 * change for the bound user, keeps it on the main thread and ends it with the host activity's
 * lifecycle.
 */
package app.userlist;

import android.view.View;

import app.base.BaseActivity;
import app.base.ResultSubscriber;

import com.melvodex.base.model.UserBean;
import com.melvodex.postlib.action.FollowRelationHelper;

import rx.android.schedulers.AndroidSchedulers;

public final class FollowClickListener implements View.OnClickListener {

   public final PeopleOnlineAdapter adapter;
   public final UserBean bean;

   public FollowClickListener(PeopleOnlineAdapter adapter, UserBean bean) {
      this.adapter = adapter;
      this.bean = bean;
   }

   /**
    * Both casts need adapter.context to be a BaseActivity; any other context throws
    * ClassCastException on click.
    */
   @Override public void onClick(View v){
      FollowRelationHelper.rxManualChangeForumFollowStatusWithLoginCheck(
         (BaseActivity) adapter.context, adapter.forumStatus, bean)
         .subscribeOn(AndroidSchedulers.mainThread())
         .observeOn(AndroidSchedulers.mainThread())
         .compose(((BaseActivity) adapter.context).bindToLifecycle())
         .subscribe(new ResultSubscriber(this, 12));
   }
}
