/*
 * Handles taps on the image grid of MultiImageSelectorFragment. A tap on the checkmark view
 * changes the selection by selectionMode: mode 1 toggles the image in the host's path list and in
 * the adapter's image list and tells the callback, while mode 0 only reports the single pick. The
 * cell is then redrawn and the send button refreshed. A tap anywhere else opens a preview of the
 * item.
 */
package folder

import android.view.View
import android.widget.AdapterView
import app.resources2.ViewIds
import com.syledor.tapatalkpro.photo_selector.PreviewImageLauncher
import com.syledor.tapatalkpro.photo_selector.bean.Image

class ImageItemClickListener(
    val host: MultiImageSelectorFragment,
    val selectionMode: Int
): AdapterView.OnItemClickListener {

    override fun onItemClick(
        parent: AdapterView<*>, view: View, position: Int, id: Long
    ) {
        if (view.id == ViewIds.checkmark) {
            // A null item skips all selection changes, but the cell is still redrawn below.
            val image: Image? = parent.adapter.getItem(position) as Image?

            if (null != image) {
                if (selectionMode == 1) {
                    // multi selection
                    if (host.selectedImages.contains(image.path)) {
                        host.selectedImages.remove(image.path)
                        val callback: SelectionCallback? = host.callback
                        if (null != callback) {
                            callback.imageUnselected(image.path)
                        }
                    } else {
                        // Falls back to 9 only when the host has no arguments bundle.
                        val maxCount: Int = host.arguments
                            ?.getInt("max_select_count") ?: 9

                        // At the cap neither list changes; the cell is redrawn in place, where the
                        // adapter position is turned into a child index, so position 12 with 9
                        // first visible gives child 3.
                        if (maxCount == host.selectedImages.size) {
                            // update the view
                            host.imageAdapter.getView(
                                position, parent.getChildAt(position - host.gridView.firstVisiblePosition), parent
                            )
                            host.updateSendButton()
                            return
                        }

                        host.selectedImages.add(image.path)
                        val callback: SelectionCallback? = host.callback
                        if (null != callback) {
                            callback.imageSelected(image.path)
                        }
                    }
                    // The adapter keeps Image objects while the host keeps paths; both are toggled
                    // on the same tap so they stay in step.
                    val selectedImages: MutableList<Image> = host.imageAdapter.selectedImages
                    if (selectedImages.contains(image)) {
                        selectedImages.remove(image)
                    } else {
                        selectedImages.add(image)
                    }
                } else if (selectionMode == 0) {
                    // single selection
                    val callback: SelectionCallback? = host.callback
                    if (null != callback) {
                        callback.singleImageSelected(image.path)
                    }
                }
            }

            // update the view
            host.imageAdapter.getView(
                position, parent.getChildAt(position - host.gridView.firstVisiblePosition), parent
            )

            host.updateSendButton()
        } else {
            // Any other view in the cell opens the preview and leaves both selection lists
            // unchanged.
            val image = host.imageAdapter.getItem(position)
            PreviewImageLauncher.start(host, image, 0, host.cropEnabled)
        }
    }

}
