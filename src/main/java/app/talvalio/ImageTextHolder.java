/*
 * Holds an image view and a text view for a RecyclerView row; the constructor sets neither, so
 * whoever creates it must assign both.
 */
package app.talvalio;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageTextHolder extends RecyclerView.ViewHolder {

    public ImageView image;
    public TextView text;

    public ImageTextHolder(View view) {
        super(view);
    }

}
