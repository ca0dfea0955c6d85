package app.groupsettings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.view.TKSquareImageView;

import java.util.ArrayList;

import app.callbacks2.ActionDispatcher;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.thread.ConversationItemDecoration;

// Grid adapter showing a palette of colours with a check mark on the selected one.
public final class ColorAdapter extends RecyclerView.Adapter {
    /**
     * An index outside 0..size-1, such as the -1 set by ColorPickerDialog, shows no check mark
     * anywhere.
     */
    public int selectedIndex;
    public ArrayList colors;
    public ActionDispatcher clickListener;
    public Context context;

    @Override
    public final int getItemCount() {
        // colors must be set before the adapter is attached, otherwise this throws
        // NullPointerException.
        return colors.size();
    }

    // Binds one colour swatch:
    //   - Integer fill from colors list on a software layer; the check mark is black on the first
    // swatch and white elsewhere, and is visible only on the selected position.
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every entry must be an Integer, otherwise this throws ClassCastException.
        Integer colorValue = (Integer) colors.get(position);
        final ColorItemHolder h = (ColorItemHolder) holder;
        final int previousIndex = selectedIndex;

        h.colorView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        h.colorView.setBackgroundColor(colorValue.intValue());

        // The first swatch is the light gray background colour, so it gets a black check mark.
        if (position == 0) {
            h.checkView.setImageResource(DrawableIds.color_select_black);
        } else {
            h.checkView.setImageResource(DrawableIds.color_select_white);
        }

        // Visibility is set on both paths because a recycled holder keeps the state from its
        // previous position.
        if (position == previousIndex) {
            h.checkView.setVisibility(View.VISIBLE);
            return;
        }
        h.checkView.setVisibility(View.GONE);
    }

    // Inflates a grid cell layout (cover_color_item_lay):
    // a square swatch and a hidden check mark; a tap goes to ConversationItemDecoration(13).
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // context must be set before the first cell is created.
        ColorItemHolder holder = new ColorItemHolder(LayoutInflater.from(this.context).inflate(LayoutResources.cover_color_item_lay, parent, false));
        holder.colorView = (TKSquareImageView) holder.itemView.findViewById(ViewIds.color_item);
        holder.checkView = (ImageView) holder.itemView.findViewById(ViewIds.check);
        holder.checkView.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new ConversationItemDecoration(13, this, holder));
        return holder;
    }
}
