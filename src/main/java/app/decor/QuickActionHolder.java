/*
 * Holder for one quick-action grid item; QuickActionAdapter assigns the logo and name views right
 * after constructing it.
 */
package app.decor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class QuickActionHolder extends RecyclerView.ViewHolder {

    public ImageView logo;

    public TextView name;

    public QuickActionHolder(View itemView) {
        super(itemView);
    }
}
