/*
 * Caches a title row's text view, stored as its tag for reuse.
 */
package app.userlist;

import android.widget.TextView;

public final class TitleViewHolder {

   public TextView title;
}
