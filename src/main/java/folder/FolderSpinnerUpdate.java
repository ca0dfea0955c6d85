/*
 * Applies a folder choice from the picker popup to the owning MultiImageSelectorFragment. It
 * closes the popup, then shows either every image or one folder's images, with the matching label
 * and camera setting. Finally it scrolls the grid back to the top.
 */
package folder;

import app.listeners.MultiItemClickListener;

import android.widget.AdapterView;

import com.melvodex.localization.R;

import java.util.ArrayList;

import model.FolderItem;

/**
 * 文件夹更新
 */
public final class FolderSpinnerUpdate implements Runnable {
    public final MultiItemClickListener owner;
    public final int position;
    public final AdapterView folderList;

    public FolderSpinnerUpdate(MultiItemClickListener owner, int position, AdapterView folderList) {
        this.owner = owner;
        this.position = position;
        this.folderList = folderList;
    }

    @Override
    public void run() {
        // owner.target must be a MultiImageSelectorFragment or this cast throws.
        MultiImageSelectorFragment owner = (MultiImageSelectorFragment) this.owner.target;
        owner.folderPopupWindow.dismiss();
        // Position 0 is the all-images entry, so restarting loader 0 reloads the full image set
        // instead of reading an adapter item.
        if (this.position == 0) {
            owner.activity.getSupportLoaderManager()
                    .restartLoader(0, null, owner.loaderCallbacks);
            owner.categoryButton.setText(R.string.mis_folder_all);
            if (owner.shouldShowCamera()) {
                owner.imageAdapter.setShowCamera(true);
            } else {
                owner.imageAdapter.setShowCamera(false);
            }
        } else {
            // A null item leaves the images and label unchanged, but the camera tile is still
            // hidden below.
            FolderItem folderItem = (FolderItem) folderList
                    .getAdapter().getItem(this.position);
            if (folderItem != null) {
                owner.imageAdapter
                        .setImages(folderItem.images);
                owner.categoryButton.setText(
                        folderItem.name);
                // 设定默认选择
                ArrayList selectedImages = owner.selectedImages;
                // Earlier selections are restored only when the list is non-null and non-empty.
                if (selectedImages != null
                        && selectedImages
                        .size() > 0) {
                    owner.imageAdapter
                            .restoreSelection(
                                    owner.selectedImages);
                }
            }
            owner.imageAdapter
                    .setShowCamera(false);
        }

        owner.gridView.smoothScrollToPosition(0);
    }
}
