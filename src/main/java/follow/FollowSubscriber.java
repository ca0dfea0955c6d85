/*
 * Rx subscriber that feeds a FollowListFragment's adapter from a follow-list load. The int given
 * to the constructor picks how onNext reads each emitted value: type 0 expects a list of users to
 * append, and any other type expects a FollowUserResult and only triggers a redraw. onCompleted
 * and onError take no action on the fragment.
 */
package follow;

import com.melvodex.base.util.CollectionUtil;
import com.melvodex.postlib.model.FollowUserResult;

import java.util.ArrayList;

import rx.Subscriber;

public final class FollowSubscriber extends Subscriber {
   public final int type;
   public final FollowListFragment owner;

   private void handleFinish() {
   }

   private void handleFailure(Throwable error) {
   }

   private void handleStart() {
   }

   private void handleLoadError(Throwable error) {
   }

   @Override
   public final void onCompleted() {
      int type = this.type;
   }

   @Override
   public final void onError(Throwable error) {
      int type = this.type;
   }

   @Override
   public final void onNext(Object value) {
      int type = this.type;
      FollowListFragment owner;
      // For type 0, a list that notEmpty rejects leaves the adapter untouched, and
      // removeFullScreenLoading is not called. For other types the value is only cast before the
      // list is redrawn.
      if (type != 0) {
         FollowUserResult result = (FollowUserResult)value;
         owner = this.owner;
         owner.adapter.notifyDataSetChanged();
      } else {
         ArrayList users = (ArrayList)value;
         if (CollectionUtil.notEmpty(users)) {
            owner = this.owner;
            owner.adapter.addUsers(users);
            owner.adapter.notifyDataSetChanged();
            owner.adapter.removeFullScreenLoading();
         }
      }

   }

   public FollowSubscriber(FollowListFragment owner, int type) {
      super();
      this.type = type;
      this.owner = owner;
   }
}
