/*
 * Holds the cover, name, path, size and indicator views of one folder row and stores itself as the
 * row's tag, so FolderAdapter.getView can rebind a recycled row without new lookups.
 */
package photo.selector;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources2.ViewIds;

public class FolderViewHolder {

    public final ImageView cover;
    public final TextView name;
    public final TextView path;
    public final TextView size;
    public final ImageView indicator;

    public final FolderAdapter adapter;

    public FolderViewHolder(FolderAdapter adapter, View view) {
        this.adapter = adapter;

        cover = view.findViewById(ViewIds.cover);
        name =  view.findViewById(ViewIds.name);
        path =  view.findViewById(ViewIds.path);
        size =  view.findViewById(ViewIds.size);
        indicator = view.findViewById(ViewIds.indicator);

        view.setTag(this);
    }

}
