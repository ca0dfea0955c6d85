/*
 * Subscription that, on unsubscribe, clears the click listener on its owner's view, undoing what
 * ViewClickOnSubscribe set.
 */
package app.rx;

import rx.android.MainThreadSubscription;

public final class ClickUnsubscription extends MainThreadSubscription {
   public final ViewClickOnSubscribe owner;

   public ClickUnsubscription(ViewClickOnSubscribe owner) {
      this.owner = owner;
   }

   @Override
   public final void onUnsubscribe() {
      this.owner.view.setOnClickListener(null);
   }
}
