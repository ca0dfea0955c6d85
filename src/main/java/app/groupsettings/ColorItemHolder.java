/*
 * View holder for one colour swatch; its two views stay null until ColorAdapter's
 * onCreateViewHolder finds and assigns them.
 */
package app.groupsettings;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.view.TKSquareImageView;

// Colour-grid cell.
public final class ColorItemHolder extends RecyclerView.ViewHolder {
    public TKSquareImageView colorView;
    public ImageView checkView;

    public ColorItemHolder(View view) {
        super(view);
    }

}
