/*
 * RecyclerView holder for a text row with a subtitle and a divider. All fields start null and are
 * assigned by whoever creates the holder.
 */
package profile;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.postlib.view.TtfTypeTextView;

public final class TextItemViewHolder extends RecyclerView.ViewHolder {
    public View divider;
    public TextView subtitleView;
    public TtfTypeTextView textView;

    public TextItemViewHolder(View itemView) {
        super(itemView);
    }

}
