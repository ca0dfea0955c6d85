/*
 * Plain RecyclerView holder for an icon row. The constructor sets none of the three fields, so
 * whoever creates it must assign them.
 */
package profile;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.postlib.view.TtfTypeTextView;

/**
 * context, iconView and textView start null and are filled in by the code that builds the holder.
 */
public final class ImageItemViewHolder extends RecyclerView.ViewHolder {
    public Context context;
    public ImageView iconView;
    public TtfTypeTextView textView;

    public ImageItemViewHolder(View itemView) {
        super(itemView);
    }
}
