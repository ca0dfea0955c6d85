/*
 * Routes a click on a PostSearchResultAdapter row by kind. Kind 0 goes to the adapter's callback
 * as an item click, and any other kind goes to its clickHandler as an item action. Both get the
 * position stored when the listener was built.
 */
package app.forum.search;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {
   public final int kind;
   public final PostSearchResultAdapter owner;
   public final int position;

   public ClickForwarder(PostSearchResultAdapter owner, int position, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      switch (kind) {
         case 0:
            owner.callback.onItemClick(this.position, view);
            return;
         default:
            owner.clickHandler.onItemAction(this.position, view);
      }
   }
}
