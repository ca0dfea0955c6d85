/*
 * RecyclerView holder whose view and image-size fields the constructor leaves unset, so whoever
 * creates it must look them up and assign them before binding.
 */
package app.decor;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CardViewHolder extends RecyclerView.ViewHolder {

    public TextView title;

    public ImageView image;

    public LinearLayout container;

    public View divider;

    public int imageWidth;

    public int imageHeight;

    public CardViewHolder(View v) {
        super(v);
    }
}
