/*
 * Shows one image from a forum post, taken either from an attachment or from a parsed post
 * element, loads it through Glide with a percentage progress bar, and reacts to taps. Construction
 * picks the layout and source URL, flags video thumbnails, and adds the image to the post's shared
 * finished-image list so the gallery can page through every image. showImage starts a load; the
 * progress listener and the request listener both hold the view weakly and report back to it, and
 * the request listener sizes the view once the drawable arrives. A tap then opens a video page, a
 * dialog offering the link or the gallery, or the gallery directly.
 */
package com.melvodex.postlib.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.melvodex.base.GlideApp
import com.melvodex.base.R as TKBaseR
import com.melvodex.base.application.TKBaseApplication
import com.melvodex.base.image.ImageProgressInterceptor
import com.melvodex.base.link.TkForumUrlParser
import com.melvodex.base.model.ImageSize
import com.melvodex.base.util.DeviceUtil
import com.melvodex.base.util.FormatUtil
import com.melvodex.base.util.ForumStatusFactory
import com.melvodex.base.util.L
import com.melvodex.base.util.OpenWebViewUtil
import com.melvodex.base.util.ResUtil
import com.melvodex.base.util.StringUtil
import com.melvodex.base.util.TkImageUtil
import com.melvodex.base.view.PercentWithTextPB
import com.melvodex.imageloader.ImageModel
import com.melvodex.localization.R as LocalizationR
import com.melvodex.postlib.R
import com.melvodex.postlib.model.Attachment
import com.melvodex.postlib.model.BBcodeUtil
import com.melvodex.postlib.model.IRecycleableImage
import com.melvodex.postlib.model.ImageInThread
import com.melvodex.postlib.model.ParseableData
import com.melvodex.postlib.model.PostData
import java.lang.ref.WeakReference
import java.net.URLEncoder

class PostImageView(
    context: Context,
    private val melvodexForumId: Int,
    private val bbElement: BBcodeUtil.BBElement?,
    attachment: Attachment?,
    private val pData: ParseableData
) : FrameLayout(context), IRecycleableImage {

    /**
     * Usable width in pixels: first derived from the window size in init, then replaced in
     * showImage by the parent's inner width when that is positive.
     */
    private var maxImageWidth = 0
    /**
     * Becomes true once a loaded image has been sized; after that the progress bar is not shown
     * again, resizing is not repeated, and recycleImage is allowed to clear Glide.
     */
    private var alreadyResizing = false
    private val progress: PercentWithTextPB
    private val imageView: ImageView
    private val videoIcon: View
    private val containerView: View
    private var maxImageHeight = 0
    /**
     * True while a Glide request is in flight; showImage and previewImage do nothing during that
     * time.
     */
    private var isDownLoading = false
    /**
     * Set after a failed load and never reset, so later showImage and previewImage calls are
     * ignored.
     */
    private var imageDownLoadError = false
    private var isVideo = false
    /**
     * Assigned by addToImages during init, before any click or dialog can read it.
     */
    private lateinit var imageInThread: ImageInThread
    private val imageModel: ImageModel // wrap imageUrl and tid, make sure we can get tid in ImageLoader

    /**
     * Builds this view's entry for the post's shared image list and records its position among the
     * image views added so far.
     */
    private fun addToImages() {
        val imageInThread = ImageInThread()
        imageInThread.recycleableImage = this
        val imageBeanlist = pData.imageBeansFinished
        var addCount = 0
        for (entry in imageBeanlist) {
            // This test checks each existing entry and counts those without an image view.
            if (if ((entry as ImageInThread).recycleableImage is PostImageView) false else true) {
                addCount++
            }
        }

        if (bbElement != null) {
            var description = bbElement.description
            if (description.isNotEmpty()) {
                description = description.replace("postimg.org", "postimg.cc")
                imageInThread.description = description
            }
        }
        imageInThread.sourceUrl = imageModel.imageUrl
        // Position equals the number of existing entries whose image is a PostImageView; for
        // example, 3 entries of which 1 is not a PostImageView gives position 2.
        imageInThread.position = imageBeanlist.size - addCount
        this.imageInThread = imageInThread
        pData.addImageBeanToFinished(imageInThread)
    }

    /**
     * Opens the URL directly, with an extra marking the intent as coming from this app, when the
     * parser finds a tid or pid in it; otherwise it wraps the URL-encoded target in a redirect URL
     * carrying the app id and forum id.
     */
    private fun doVglink(a_url: String?) {
        val linkIntent: Intent
        val params = TkForumUrlParser.getIdFromUrl(a_url)
        linkIntent = if (!params.containsKey("tid") && !params.containsKey("pid")) {
            val redirectUrl = "http://links.example/redirect.php?app_id=" + TKBaseApplication.getInstance().appId
            val path = "$redirectUrl&fid=$melvodexForumId"
            Intent(Intent.ACTION_VIEW, Uri.parse(path + "&url=" + URLEncoder.encode(a_url)))
        } else {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(a_url))
            intent.putExtra("isfromourapp", true)
            intent
        }
        // startActivity throws if no activity can handle the intent, so the exception is caught
        // here.
        try {
            context.startActivity(linkIntent)
        } catch (e: Exception) {
            L.e(e)
        }
    }

    /**
     * Turns the image description into a URL and opens it; it does nothing when no forum status
     * exists for this forum id.
     */
    private fun doWeb() {
        val forumStatus = ForumStatusFactory.getInstance()
            .getForumStatus(melvodexForumId)
        if (forumStatus != null) {
            var description = imageInThread.description!!
            // Descriptions that already contain a redirect path are opened as they are, without
            // cleanup.
            if (description.contains("/redirect.php?")) {
                OpenWebViewUtil.openNormalWeb(context, description)
            } else {
                // Removes every double quote and one leading equals sign, then trims characters at
                // or below space from both ends.
                description = description.replace("\"".toRegex(), "")
                description = description.replace("^=".toRegex(), "")
                var start = 0
                var end = description.length - 1
                var leadSpace = false
                // The loop first advances start past leading whitespace, then moves end back past
                // trailing whitespace; for example, `=" host/path "` becomes `host/path`.
                while (if (!leadSpace) start <= end else start <= end) {
                    val isWhiteSpace = if (description[if (!leadSpace) start else end] <= ' ') true else false
                    if (!leadSpace) {
                        if (!isWhiteSpace) {
                            leadSpace = true
                        } else {
                            start++
                        }
                    } else {
                        if (!isWhiteSpace) {
                            break
                        }
                        end--
                    }
                }
                var url = description.subSequence(start, end + 1).toString()
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://$url"
                }
                doVglink(url)
            }
        }
    }

    /**
     * Starts the gallery activity with the URLs of every registered image that has a view and a
     * non-empty source URL.
     */
    private fun openGallery() {
        val intent = Intent()
        val list = ArrayList<String>()
        val imagelist = pData.imageBeansFinished as ArrayList<ImageInThread>
        var position = imageInThread.position
        val size = imagelist.size
        for (i in 0 until size) {
            val mimg = imagelist[i]
            if (mimg.recycleableImage != null && StringUtil.notEmpty(mimg.sourceUrl)) {
                // Position is recomputed as the index within the filtered list; for entries
                // [no-URL, B, this], the list is [B, this] and the position is 1.
                if (mimg.recycleableImage == this) {
                    position = list.size
                }
                list.add(imagelist[i].sourceUrl)
            }
        }
        intent.putExtra("data", list)
        intent.putExtra("melvodex_forum_id", melvodexForumId)
        intent.putExtra("position", position)
        if (pData is PostData) {
            intent.putExtra("auther_name", pData.author.forumUserDisplayNameOrUserName)
        }
        // The gallery is reached through a deep-link URI made of the package name used as scheme
        // and the router host and path strings.
        val dataUri = Uri.parse(
            context.applicationContext.packageName
                    + "://" + context.getString(TKBaseR.string.router_gallery_host)
                    + context.getString(TKBaseR.string.router_gallery_view_image_path)
        )
        intent.data = dataUri
        context.startActivity(intent)
    }

    /**
     * Handles a tap, but only once loading has finished without error.
     */
    private fun previewImage() {
        if (!imageDownLoadError && !isDownLoading) {
            val imageUrl = imageModel.imageUrl
            try {
                if (imageUrl.contains("img.youtube.com/vi/")) {
                    // The video id is the second-to-last path segment, so a thumbnail path ending
                    // in `/vi/ID/0.jpg` opens the watch page for ID.
                    val parserUrlArray =
                        imageUrl.split("/").dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    OpenWebViewUtil.openNormalWeb(
                        context,
                        "https://www.youtube.com/watch?v=" + parserUrlArray[parserUrlArray.size - 2]
                    )
                    return
                }
                if (imageUrl.contains("dailymotion.com/thumbnail/video")) {
                    val path = imageUrl.replace("/thumbnail", "")
                    OpenWebViewUtil.openNormalWeb(context, path)
                    return
                }
                // For this keyword, the id is everything after the first equals sign in the URL.
                if (imageUrl.contains("links.example/vimeo.php?id=")) {
                    val vAid = imageUrl.substring(imageUrl.indexOf("=") + 1, imageUrl.length)
                    val vAUrl = "https://vimeo.com/$vAid"
                    OpenWebViewUtil.openNormalWeb(context, vAUrl)
                    return
                }
                // A non-empty description lets the user choose between following it as a link and
                // opening the gallery.
                val description = imageInThread.description
                if (description.isNotEmpty()) {
                    showImageDailog()
                    return
                }
                openGallery()
            } catch (e: Exception) {
                L.d(e)
            }
        }
    }

    /**
     * Fits the view to the loaded image's aspect ratio within the maximum width and height, hides
     * the progress bar, and shows the video icon for video thumbnails.
     */
    private fun resizing(originalSize: ImageSize) {
        L.d("PostImage", "Width: " + originalSize.width +
                ", height: " + originalSize.height)
        alreadyResizing = true
        // Images narrower than 241 px that also fit within maxImageWidth are shown at double
        // width; any other image gets the full maxImageWidth.
        val showImageWidth = if (originalSize.width - 1 < maxImageWidth && originalSize.width - 1 < 240) {
            originalSize.width * 2
        } else {
            maxImageWidth
        }
        var showImageHeight: Int
        var realShowImageWidth: Int
        // Horizontal padding of the image view and its container is subtracted; for a 200x100
        // image, 20 px of padding and maxImageWidth 1000, the width is 400 - 20 = 380 and the
        // height 100/200*380 = 190.
        realShowImageWidth = showImageWidth -
                imageView.paddingStart -
                imageView.paddingEnd -
                containerView.paddingStart -
                containerView.paddingEnd
        showImageHeight = (originalSize.height.toFloat() / originalSize.width * realShowImageWidth).toInt()

        // keep the image inside the maximum height, scaling the width to match
        if (showImageHeight > maxImageHeight) {
            // For example, a 1000x3000 image with maxImageHeight 1500 gets width 1000/3000*1500 =
            // 500 and height 1500; padding is not subtracted on this path.
            realShowImageWidth = (originalSize.width.toFloat() / originalSize.height * maxImageHeight).toInt()
            showImageHeight = maxImageHeight
        }
        progress.visibility = GONE
        imageView.layoutParams.width = realShowImageWidth
        imageView.layoutParams.height = showImageHeight
        if (isVideo) {
            videoIcon.visibility = VISIBLE
        }
    }

    /**
     * Sets match-parent width and wrap-content height using the LayoutParams class of the current
     * parent; any other parent type, or no parent, leaves the params unchanged.
     */
    private fun setLP() {
        val parent = parent
        if (parent is LinearLayout) {
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        } else if (parent is RelativeLayout) {
            layoutParams = RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        } else if (parent is FrameLayout) {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        }
    }

    private fun showImageDailog() {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(imageInThread.description)
            .setPositiveButton(
                context.getString(LocalizationR.string.image_follow_link)
            ) { _, _ -> doWeb() }
            .setNegativeButton(
                context.getString(LocalizationR.string.image_view_in_gallery)
            ) { _, _ -> openGallery() }
        builder.create().show()
    }

    /**
     * Unregisters the progress listener under the same URL and hashCode key that showImage used.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ImageProgressInterceptor.removeListener(imageModel.imageUrl, hashCode())
    }

    override fun recycleImage() {
        // Glide is cleared only for images that have been loaded and sized.
        if (alreadyResizing) {
            GlideApp.with(context).clear(imageView)
        }
    }

    /**
     * Starts loading the image unless a load is running or has already failed.
     */
    override fun showImage() {
        if (!imageDownLoadError && !isDownLoading) {
            isDownLoading = true
            // The progress bar is shown from 0 only on the first load; reloads after a recycle
            // keep the already sized view.
            if (!alreadyResizing) {
                progress.visibility = VISIBLE
                progress.setPercent(0)
            }
            // format max Image width we can use
            val parent = parent
            if (parent is View) {
                val parentWidth = parent.getMeasuredWidth()
                val w = (parentWidth - parent.getPaddingStart() - parent.getPaddingEnd())
                if (w > 0) maxImageWidth = w
            }
            // The listener is keyed by URL and this view's hashCode, which MyProgressListener
            // compares with the id it receives.
            ImageProgressInterceptor.addListener(
                imageModel.imageUrl, hashCode(),
                MyProgressListener(this)
            )
            // Glide requests bound to a finishing activity are not started.
            if (context is Activity) {
                if ((context as Activity).isFinishing) return
            }
            // The request is capped to the maximum size, reports to MyRequestListener, and shows a
            // broken-image drawable on error.
            GlideApp.with(this)
                .load(imageModel)
                .apply(
                    RequestOptions
                        .overrideOf(maxImageWidth, maxImageHeight)
                )
                .listener(MyRequestListener(this))
                .error(R.drawable.image_broken)
                .into(imageView)
        }
    }

    override fun getDisplayedView(): View {
        return this
    }

    // here we will get progress for our image
    class MyProgressListener(postImageView: PostImageView) : ImageProgressInterceptor.ProgressListener {
        private val viewReference = WeakReference(postImageView)
        override fun onAsyncProgressUpdated(id: Int, progress: Int) {
            val imageView = viewReference.get()
            if (imageView != null && imageView.hashCode() == id) {
                // Progress arrives off the main thread, so the update is posted to the view's
                // thread.
                imageView.post {
                    L.d("PostImageView", "progress: $progress")
                    imageView.progress.setPercent(progress)
                }
            }
        }
    }

    class MyRequestListener(postImageView: PostImageView) :
        RequestListener<Drawable> {
        private val viewReference = WeakReference(postImageView)
        /**
         * On failure, deletes the cached file for this URL, marks the view as failed, hides the
         * progress bar and unregisters the progress listener.
         */
        override fun onLoadFailed(
            e: GlideException?, model: Any?,
            target: Target<Drawable>, isFirstResource: Boolean
        ): Boolean {
            val imageView = viewReference.get()
            if (imageView != null) {
                try {
                    val file = TkImageUtil
                        .getFileFromImageLoaderCache(
                            imageView.context,
                            imageView.imageModel.imageUrl
                        )
                    if (file != null) {
                        file.delete()
                    }
                } catch (ex: Exception) {
                    L.e(ex)
                }
                // isDownLoading is cleared at once, but the error flag is set in the posted block;
                // a showImage call in between could start another load.
                imageView.isDownLoading = false
                imageView.post {
                    imageView.imageDownLoadError = true
                    imageView.progress.visibility = View.GONE
                }
                ImageProgressInterceptor.removeListener(
                    imageView.imageModel.imageUrl,
                    imageView.hashCode()
                )
            }
            // Returning false lets Glide continue with its own failure handling, which shows the
            // error drawable.
            return false
        }

        /**
         * Sizes the view once on the main thread with the drawable's intrinsic size and
         * unregisters the progress listener; Glide then sets the drawable because false is
         * returned.
         */
        override fun onResourceReady(
            resource: Drawable, model: Any, target: Target<Drawable>?,
            dataSource: DataSource, isFirstResource: Boolean
        ): Boolean {
            val imageView = viewReference.get()
            if (imageView != null) {
                imageView.isDownLoading = false
                imageView.post {
                    if (!imageView.alreadyResizing) {
                        imageView.progress.setPercent(100)
                        imageView.resizing(
                            ImageSize(
                                resource.intrinsicWidth,
                                resource.intrinsicHeight
                            )
                        )
                        ImageProgressInterceptor.removeListener(
                            imageView.imageModel.imageUrl,
                            imageView.hashCode()
                        )
                    }
                }
            }
            return false
        }
    }

    /**
     * Inflates the plain or the attachment layout, computes the size limits, picks the source URL
     * and registers the image; imageModel must be assigned before addToImages, which reads it.
     */
    init {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        if (attachment == null) {
            inflater.inflate(R.layout.layout_post_image, this)
            imageView = findViewById(R.id.image)
            progress = findViewById(R.id.progress)
            videoIcon = findViewById(R.id.videoIcon)
            containerView = findViewById(R.id.container)
        } else {
            inflater.inflate(R.layout.layout_post_attachment_image, this)
            imageView = findViewById(R.id.image)
            progress = findViewById(R.id.progress)
            videoIcon = findViewById(R.id.videoIcon)
            containerView = findViewById(R.id.container)
            val attachmentname = findViewById<TextView>(R.id.attachmenName)
            val attachmentsize = findViewById<TextView>(R.id.attachmentSize)
            // For IMAGELINK elements, the attachment name is shown as an underlined link that
            // opens the element's value, and the size is hidden.
            if (bbElement != null && "IMAGELINK".equals(bbElement.type, ignoreCase = true)) {
                attachmentsize.setVisibility(GONE)
                attachmentname.setTextColor(
                    ResUtil.getColor(
                        context, TKBaseR.color.link_blue
                    )
                )
                val htmlText = "<u>" + attachment.fileName + "</u>"
                attachmentname.text = Html.fromHtml(htmlText)
                attachmentname.setOnClickListener {
                    OpenWebViewUtil.openNormalWeb(context, bbElement.value)
                }
            } else {
                attachmentname.text = attachment.fileName
                attachmentsize.text = FormatUtil.getFileSizeFormat(
                    attachment.filesize.toLong()
                )
            }
        }
        setLP()

        // A context that is not an Activity falls back to an 800x800 window.
        var windowWidth = 800
        var windowHeight = 800

        if (context is Activity) {
            val windowSize = DeviceUtil.getWindowSize(context)
            windowWidth = windowSize[0]
            windowHeight = windowSize[1]
        }

        // The usable width is the window width minus three dimension resources; the height limit
        // subtracts one.
        maxImageWidth = windowWidth -
                context.getResources().getDimensionPixelSize(TKBaseR.dimen.dimen_14) -
                context.getResources().getDimensionPixelSize(TKBaseR.dimen.dimen_15) -
                context.getResources().getDimensionPixelSize(TKBaseR.dimen.activity_lone_horizontal_margin)
        maxImageHeight = windowHeight -
                context.getResources().getDimensionPixelSize(TKBaseR.dimen.dimen_48)
        var url: String? = ""
        if (attachment != null) {
            // When the full image may be viewed, the full URL is preferred and the thumbnail is
            // the fallback; otherwise the thumbnail comes first.
            if (attachment.isCanViewFullImage) {
                url =
                    if (attachment.url.isNotEmpty()) attachment.url else attachment.thumbnail_url
            } else {
                url =
                    if (attachment.thumbnail_url.isNotEmpty()) attachment.thumbnail_url else attachment.url
            }
        } else if (bbElement != null) {
            // IMAGELINK elements show the element's thumbnail; other elements use the element's
            // value as the image URL.
            url = if ("IMAGELINK".equals(bbElement.type, ignoreCase = true)) {
                bbElement.youtubeThumbnail
            } else {
                bbElement.value
            }
        }

        if (url!!.contains(VIEMO_KEYWORD) || url.contains(DAILYMOTION_KEYWORD) || url.contains(YOUTUBE_KEYWORD)) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                val videoUrl = "http://$url"
                url = videoUrl
            }
            isVideo = true
        }
        imageModel = ImageModel(url, melvodexForumId)
        addToImages()
        // Taps go to previewImage, which ignores them until a load has succeeded.
        imageView.setOnClickListener { previewImage() }
    }

    companion object {
        /**
         * Substrings that identify video thumbnail URLs, checked in init and matched again in
         * previewImage.
         */
        private const val YOUTUBE_KEYWORD = "img.youtube.com/vi/"
        private const val VIEMO_KEYWORD = "links.example/vimeo.php?id="
        private const val DAILYMOTION_KEYWORD = "dailymotion.com/thumbnail/video"
        /**
         * Take the dialog click-listener arguments, ignore them, and run doWeb or openGallery on
         * the given view.
         */
        @JvmStatic fun followLinkOnClick(view: PostImageView, dialog: android.content.DialogInterface?, which: Int) = view.doWeb()
        @JvmStatic fun viewInGalleryOnClick(view: PostImageView, dialog: android.content.DialogInterface?, which: Int) = view.openGallery()
    }
}
