/*
 * Backs a folder-picker list in which row 0 is an aggregate entry for all images and each later
 * row i shows folders.get(i - 1). Rows are recycled through a FolderViewHolder kept as the row
 * view's tag, and selectedIndex names the row whose indicator is shown.
 */
package photo.selector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.localization.R;

import java.util.ArrayList;

import app.resources2.LayoutResources;

import model.FolderItem;

public class FolderAdapter extends BaseAdapter {

    public FragmentActivity context;
    public LayoutInflater inflater;
    public ArrayList<FolderItem> folders;

    /**
     * A row position, not a folder index; it defaults to 0, so the aggregate row starts marked.
     */
    public int selectedIndex;

    public FolderAdapter(FragmentActivity context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.folders = new ArrayList<>();
    }

    // Position 0 is the "all images" entry, folders follow after it
    @Override
    public int getCount() {
        // One more than the folder count, for the leading aggregate row.
        return folders.size()+1;
    }

    @Override
    public Object getItem(int i) {
        // The aggregate row has no FolderItem behind it.
        if (i == 0){
            return null;
        }
        return folders.get(i-1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        FolderViewHolder holder;
        if (view == null) {
            view = inflater.inflate(LayoutResources.mis_list_item_folder, viewGroup, false);
            holder = new FolderViewHolder(this, view);
        } else {
            holder = (FolderViewHolder) view.getTag();
        }

        // A recycled view without a holder tag is returned unbound.
        if (holder == null) {
            return view;
        }

        TextView size = holder.size;
        TextView path = holder.path;
        TextView name = holder.name;
        ImageView cover = holder.cover;

        if (i == 0) {
            name.setText(R.string.mis_folder_all);
            path.setText("/sdcard");
            // Totals images over all folders: folders with 3 and 5 images give 8 followed by the
            // photo unit.
            Integer sizeNum = 0;
            if(folders!=null&&folders.size()>0){
                for(FolderItem folder:folders){
                    sizeNum+=folder.images.size();
                }
            }
            size.setText(String.format("%d%s", sizeNum, context.getResources().getString(R.string.mis_photo_unit)));
            if(folders.size()>0){
                // The aggregate row borrows the first folder's cover; with no folders the cover is
                // not set.
                FolderItem folderItem=folders.get(0);
                if(folderItem!=null&&folderItem.cover!=null){
                    DirectoryImageTools.displayLocalGalleryImage(context,folderItem.cover.getLocalUri(),0,cover);
                }else{
                    cover.setImageResource(com.melvodex.base.R.color.gray_e8);
                }
            }
        } else {

            FolderItem item = (i==0) ? null : folders.get(i-1);
            if (item != null) {
                name.setText(item.name);
                path.setText(item.path);
                if (item.images != null) {
                    size.setText(String.format("%d%s", item.images.size(), holder.adapter.context.getResources().getString(R.string.mis_photo_unit)));
                } else {
                    // A folder whose image list is null shows an asterisk in place of a count.
                    size.setText("*" + holder.adapter.context.getResources().getString(R.string.mis_photo_unit));
                }
                if(item.cover!=null){
                    DirectoryImageTools.displayLocalGalleryImage(holder.adapter.context,item.cover.getLocalUri(),0,cover);
                }else{
                    cover.setImageResource(com.melvodex.base.R.color.gray_e8);
                }
            }
        }

        // Set on every bind so a recycled row does not keep another row's indicator.
        if (selectedIndex == i) {
            holder.indicator.setVisibility(View.VISIBLE);
        } else {
            holder.indicator.setVisibility(View.INVISIBLE);
        }

        return view;
    }

}
