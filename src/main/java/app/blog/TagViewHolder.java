/*
 * Holds the container, title, description and count views of one tag row for reuse.
 */
package app.blog;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvodex.postlib.view.TtfTypeTextView;

public final class TagViewHolder {
    public TextView countView;
    public TextView descriptionView;
    public LinearLayout container;
    public TtfTypeTextView titleView;
}
