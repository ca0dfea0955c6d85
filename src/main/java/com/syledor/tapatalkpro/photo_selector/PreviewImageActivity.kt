/*
 * Shows one picked image or video full screen and, depending on a Mode passed in the intent, lets
 * the user send it, delete it, crop it to a square, or open it in an outside editor. onCreate
 * reads the Image, mode and crop flag from the intent, then either shows a video thumbnail or
 * hands off to initView, which picks the zoomable view or the cropper. The send or delete menu
 * item returns RESULT_OK to the caller; send also puts the image, or its cropped file, in the
 * "image" extra. Edits made in an outside editor come back through onActivityResult, which updates
 * the Image and posts the old and new copies on the event bus.
 */
package com.syledor.tapatalkpro.photo_selector

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.download.ThemeUtils
import app.resources2.ColorResIds
import app.resources2.DrawableIds
import app.resources2.LayoutResources
import app.resources2.ViewIds
import com.bumptech.glide.PickedFileUtil
import com.canhub.cropper.CropImageView
import com.github.chrisbanes.photoview.PhotoView
import com.syledor.tapatalkpro.photo_selector.bean.Image
import com.melvodex.base.GlideApp
import com.melvodex.base.cache.file.FileCacheManager
import com.melvodex.base.util.BaseEventBusUtil
import com.melvodex.base.util.EventBusItem
import com.melvodex.base.util.StringUtil
import com.melvodex.base.util.ToastUtil
import com.melvodex.localization.R
import java.io.File
import java.io.FileOutputStream

class PreviewImageActivity : BaseActivity() {

    enum class Mode {
        PREVIEW, UPLOAD, DELETE
    }

    private var imageView: PhotoView? = null
    private var videoIcon: ImageView? = null
    private var edit: TextView? = null
    private var cropImageView: CropImageView? = null
    /**
     * Set from the intent in onCreate, then updated in place by an outside edit or a crop, and
     * handed back to the caller on send.
     */
    var image: Image? = null
    /**
     * Defaults to UPLOAD, but onCreate overwrites it from the required "mode" extra.
     */
    private var mode = Mode.UPLOAD
    /**
     * Holds whether cropping was requested; initView clears it when cropping does not apply, so
     * the send handler reads the cropper only when it was actually shown.
     */
    private var crop = false

    @SuppressLint("QueryPermissionsNeeded")
    private fun initView() {
        // Only the video branch of onCreate shows the play icon.
        videoIcon!!.visibility = View.GONE
        // One intent serves two uses: here it checks whether any app can edit images, and the
        // click listener later swaps its data to a content URI before launching it.
        val intent = Intent(Intent.ACTION_EDIT)
        intent.setDataAndType(
            Uri.fromFile(File((image)!!.path)),
            "image/*"
        )
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        // The bar holding the edit button shows only when an editor exists, but the check below
        // can still hide it.
        if (intent.resolveActivity(packageManager) != null) {
            (findViewById<View>(ViewIds.bottomBar) as FrameLayout).visibility = View.VISIBLE
        } else {
            (findViewById<View>(ViewIds.bottomBar) as FrameLayout).visibility = View.GONE
        }
        edit!!.setOnClickListener {
            // Request code 1 is matched in onActivityResult. The editor gets the file through the
            // app's FileProvider: a file URI handed to another app throws on Android 7 and newer.
            intent.setDataAndType(FileProvider.getUriForFile(this, "com.syledor.melvodexHD.fileProvider", File(image!!.path)), "image/*")
            startActivityForResult(intent, 1)
        }
        // Editing is therefore offered only in DELETE mode for non-GIF images; PREVIEW and UPLOAD
        // never show it, whatever the editor check above found.
        if (mode == Mode.UPLOAD || mode == Mode.PREVIEW || image!!.mimeType.contains("image/gif")) {
            edit!!.setVisibility(View.GONE)
            findViewById<View>(ViewIds.bottomBar).visibility = View.GONE
        }

        //only upload images can be cropped;
        if (crop && mode == Mode.UPLOAD && !image!!.mimeType.contains("image/gif")) {
            cropImageView!!.setAspectRatio(1, 1)
            imageView!!.visibility = View.GONE
            // The image came through the intent, where its transient localUri is lost: the getter
            // rebuilds it from the path.
            cropImageView!!.setImageUriAsync(image!!.getLocalUri())
        } else {
            cropImageView!!.visibility = View.GONE
            GlideApp.with(this)
                .load(image!!.getLocalUri())
                .into(imageView!!)
            // Clearing the flag makes the send handler return the image untouched; for example, a
            // GIF opened with crop true is sent as is rather than read from the hidden cropper.
            crop = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for the edit request started in initView are handled; a null data intent,
        // as after a cancelled edit, leaves the image unchanged.
        if (requestCode == 1 && data != null) {
            val newUri = data.data
            val newPath = PickedFileUtil.getPath(this, newUri)
            // Cloned before path and loadPath change, so subscribers get the image as it was
            // alongside the edited copy.
            val originImage = image!!.clone()
            image!!.path = newPath
            image!!.loadPath = "file://$newPath"
            // make it scannable on gallery
            val mediaScanIntent =
                Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val contentUri = Uri.fromFile(File(newPath))
            mediaScanIntent.data = contentUri
            sendBroadcast(mediaScanIntent)
            // The view loads the URI the editor returned, not the path resolved from it.
            GlideApp.with(this)
                .load(newUri)
                .into(imageView!!)
            val editedImage = image!!.clone()
            // Subscribers to "eventname_edit_image" read the "origin_image" and "edit_image" keys.
            val eventBusItem = EventBusItem("eventname_edit_image")
            eventBusItem.put("origin_image", originImage!!)
            eventBusItem.put("edit_image", editedImage!!)
            BaseEventBusUtil.post(eventBusItem)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate and setContentView so the inflated layout uses the app
        // theme.
        ThemeUtils.applyAppTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(LayoutResources.activity_preview_image)
        setToolbar(findViewById(ViewIds.toolbar))
        getToolbar().setBackgroundResource(ColorResIds.translucent_background_30)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        cropImageView = findViewById(ViewIds.cropImageView)
        edit = findViewById(ViewIds.edit)
        videoIcon = findViewById(ViewIds.videoIcon)
        imageView = findViewById(ViewIds.imageView)
        // The image and mode extras are cast without checks, so callers must put both, as
        // PreviewImageLauncher does; crop defaults to false.
        image = intent.getSerializableExtra("image") as Image
        mode = intent.getSerializableExtra("mode") as Mode
        crop = intent.getBooleanExtra("crop", false)
        // An image without a path can't be shown or edited, so the screen closes with a toast, and
        // the return skips the view setup below.
        if (StringUtil.isEmpty((image)!!.path)) {
            ToastUtil.showToastForLong(
                this, getString(
                    R.string.wrong_image_path
                )
            )
            finish()
            return
        }
        // Videos get only a still preview with zoom off and a play icon; every other mime type,
        // GIF included, goes through initView.
        if (image!!.mimeType.contains("video")) {
            GlideApp.with(this)
                .load(image!!.getLocalUri())
                .into(imageView!!)
            imageView?.setZoomable(false)
            videoIcon?.visibility = View.VISIBLE
            videoIcon!!.setOnClickListener {
                onPlayVideo()
            }
        } else initView()
    }

    private fun onPlayVideo() {}
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // PREVIEW mode adds no item, leaving only the home button.
        when (mode) {
            Mode.UPLOAD -> menu.add(FORUM_MEDIA_MENU_ITEM, FORUM_MEDIA_UPLOAD, 0, R.string.conversation_send_button)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            Mode.DELETE -> menu.add(FORUM_MEDIA_MENU_ITEM, FORUM_MEDIA_DELETE, 0, R.string.delete_reason_dialog_title)
                .setIcon(DrawableIds.bubble_delete_dark)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            else -> {}
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        when (itemId) {
            android.R.id.home -> finish()
            FORUM_MEDIA_UPLOAD -> {
                val returnIntent = Intent()
                // When cropping, the crop box content is written to a new cache file and the image
                // is repointed at it; otherwise the image goes back as it arrived, or as edited.
                if (crop) {
                    val croppedBitmap = cropImageView!!.croppedImage
                    // The format follows the mime type's ending: "image/png" gives PNG,
                    // "image/webp" gives WEBP, and anything else, such as "image/jpeg", is written
                    // as JPEG, all at quality 100.
                    var format = Bitmap.CompressFormat.JPEG
                    if (image!!.mimeType.endsWith("png", ignoreCase = true)) {
                        format = Bitmap.CompressFormat.PNG
                    } else if (image!!.mimeType.endsWith("webp", ignoreCase = true)) {
                        format = Bitmap.CompressFormat.WEBP
                    }
                    // The file goes in the "upload_caches" cache directory, named "upload_" plus
                    // the hash of the current millisecond time.
                    val croppedImageFile = File(
                        FileCacheManager.singleton.getCacheDir(
                            this,
                            "upload_caches"
                        ),
                        "upload_" + System.currentTimeMillis().hashCode()
                    )
                    croppedImageFile.createNewFile()
                    val stream = FileOutputStream(croppedImageFile)
                    croppedBitmap?.compress(format, 100, stream)
                    stream.close()
                    // The bitmap is not needed once it has been written to the file.
                    croppedBitmap?.recycle()
                    // All four location fields are reset, so a reader of the returned Image finds
                    // the cropped file whether it uses uri, localUri, path or loadPath.
                    image!!.uri = Uri.fromFile(croppedImageFile).toString()
                    image!!.localUri = Uri.fromFile(croppedImageFile)
                    image!!.path = croppedImageFile.path
                    image!!.loadPath = "file://" + croppedImageFile.path
                    returnIntent.putExtra("image", image)
                } else {
                    returnIntent.putExtra("image", image)
                }
                setResult(RESULT_OK, returnIntent)
                finish()
            }
            FORUM_MEDIA_DELETE -> {
                // Delete carries no data; the caller learns only from RESULT_OK that the user
                // confirmed.
                setResult(RESULT_OK, Intent())
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Used as the group id for both items; the send item's id has the same value, 110.
         */
        private const val FORUM_MEDIA_MENU_ITEM = 110
        private const val FORUM_MEDIA_UPLOAD = 110
        private const val FORUM_MEDIA_DELETE = 6

        /**
         * Java-callable entry that always opens the screen in UPLOAD mode, through
         * PreviewImageLauncher.
         */
        @JvmStatic
        fun start(
            fragment: Fragment, image: Image, requestCode: Int,
            crop: Boolean
        ) {
            PreviewImageLauncher.start(fragment, image, requestCode, crop)
        }
    }
}
