/*
 * Observable source for clicks on one view: each subscription installs a ClickDispatcher as the
 * view's click listener, replacing any earlier one, and adds a ClickUnsubscription that removes it
 * when the subscriber unsubscribes.
 */
package app.rx;

import app.feed.ClickDispatcher;

import android.view.View;

import rx.Observable;
import rx.Subscriber;

public final class ViewClickOnSubscribe implements Observable.OnSubscribe {
   public final View view;

   public ViewClickOnSubscribe(View view) {
      this.view = view;
   }

   @Override
   public final void call(Object o) {
      Subscriber subscriber = (Subscriber)o;
      // The main-thread check runs before the view is touched.
      androidx.datastore.preferences.PrefsAndMainThreadHelper.checkMainThread();
      ClickDispatcher clickListener = new ClickDispatcher(subscriber, 23);
      this.view.setOnClickListener(clickListener);
      subscriber.add(new ClickUnsubscription(this));
   }
}
