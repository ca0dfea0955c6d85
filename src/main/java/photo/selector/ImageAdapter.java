/*
 * Feeds an image grid in which an optional camera cell takes position 0 and shifts every image one
 * position later. setImages replaces the data and drops the selection, restoreSelection rebuilds
 * the selection from saved paths, and getView draws checkmarks and a mask for selected images only
 * in multi-select mode. Checkmark taps go to an ItemClickListener with the cell's position and the
 * code 3.
 */
package photo.selector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.syledor.tapatalkpro.photo_selector.bean.Image;
import com.syledor.tapatalkpro.view.ItemClickListener;
import com.melvodex.base.image.DirectoryImageTools;

import java.util.ArrayList;

import app.resources2.DrawableIds;
import app.resources2.LayoutResources;

public class ImageAdapter extends BaseAdapter {

    public LayoutInflater inflater;

    public ArrayList<Image> images;
    public boolean multiSelectMode;
    /**
     * Filled only from entries of images; getView tests membership with contains.
     */
    public ArrayList<Image> selectedImages;

    public FragmentActivity context;
    public GridView gridView;
    public boolean showCamera = false;

    public ImageAdapter(FragmentActivity context, GridView gridView, boolean showCamera) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.gridView = gridView;
        this.showCamera = showCamera;
        this.images = new ArrayList<>();
        this.selectedImages = new ArrayList<>();
    }

    // With the camera entry shown, position 0 holds no image
    @Override
    public Image getItem(int position) {
        // With the camera shown, position 3 returns images.get(2).
        if(showCamera){
            if(position==0){
                return null;
            }
            return images.get(position-1);
        }

        return  images.get(position);
    }

    public void setImages(ArrayList<Image> images) {

        // The old selection is dropped even when the new list is empty.
        selectedImages.clear();

        if(images != null && images.size() > 0) {
            // The passed list itself is kept, not copied; a null or empty argument instead clears
            // the list held now, which may be one adopted by an earlier call.
            this.images = images;
        } else {
            this.images.clear();
        }
        notifyDataSetChanged();
    }

    public void restoreSelection(ArrayList<String> selected) {

        // Each saved path selects the first image whose path matches it ignoring case; paths with
        // no match are skipped, and a path given twice adds its image twice.
        for(String selectedItem : selected) {
            Image image = null;
            if (images != null && images.size() > 0){
                for(Image item : images){
                    if (item.getPath().equalsIgnoreCase(selectedItem)){
                        image = item;
                        break;
                    }
                }
            }
            if (image != null) {
                selectedImages.add(image);
            }
        }

        // Redraws only when the selection is non-empty afterward, counting images selected before
        // this call.
        if (selectedImages.size() > 0) {
            notifyDataSetChanged();
        }
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelectMode = multiSelect;
    }

    public void setShowCamera(boolean showCamera) {
        // Skips the redraw when the value does not change.
        if (this.showCamera == showCamera) {
            return;
        }
        this.showCamera = showCamera;
        notifyDataSetChanged();
    }

    @Override
    public int getCount(){
        if (showCamera){
            return images.size() + 1;
        }
        return images.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the camera cell and type 1 an image cell; with a count of 2 the list recycles
        // the two kinds separately.
        if (showCamera && position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public View getView(final int index, View view, ViewGroup viewGroup) {
        final ImageViewHolder holder;

        if (view == null) {
            view = inflater.inflate(LayoutResources.mis_list_item_image, viewGroup, false);
            holder = new ImageViewHolder(this, view);
        } else {
            holder = (ImageViewHolder) view.getTag();
        }
        if (holder == null) {
            return view;
        }

        final Image item = getItem(index);
        final ImageView checkmark = holder.checkmark;
        // The camera cell has no Image, so nothing is bound to its views here.
        if (item != null){
            if (holder.adapter.multiSelectMode) {
                checkmark.setVisibility(View.VISIBLE);
                if (holder.adapter.selectedImages.contains(item)) {
                    checkmark.setImageResource(DrawableIds.mis_btn_selected);
                    holder.mask.setVisibility(View.VISIBLE);
                } else {
                    checkmark.setImageResource(DrawableIds.mis_btn_unselected);
                    holder.mask.setVisibility(View.GONE);
                }
            } else {
                checkmark.setVisibility(View.GONE);
            }
            // A null MIME type counts as not a video.
            if (item.getMimeType() != null && item.getMimeType().startsWith("video")) {
                holder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.videoIcon.setVisibility(View.GONE);
            }
            DirectoryImageTools.displayLocalGalleryImage(holder.adapter.context, item.getLocalUri(), 0, holder.image);
        }
        // Set on every bind, the camera cell included, so a recycled view reports its current
        // position.
        checkmark.setOnClickListener(new ItemClickListener(this,index, 3));
        return view;
    }


}
