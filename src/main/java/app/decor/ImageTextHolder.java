/*
 * RecyclerView holder for an item with a text view and an image; the constructor assigns nothing,
 * so its creator fills in the views and context.
 */
package app.decor;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.postlib.view.TtfTypeTextView;

public final class ImageTextHolder extends RecyclerView.ViewHolder {

    public TtfTypeTextView text;

    public ImageView image;

    public Context context;

    public ImageTextHolder(View itemView) {
        super(itemView);
    }
}
