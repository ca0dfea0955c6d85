/*
 * Keeps the list of attachments for a post being written and shows them in a RecyclerView, with
 * one extra row after them that asks for another file. Picked local files come in through
 * addLocalUri and GIF picks through addGiphyImage. Upload events find their row by its integer key
 * and update that row's progress, status or BBCode, then redraw it. The click listeners set up in
 * onCreateViewHolder report actions to onCardAction, which stores the clicked index in
 * currentPosition and calls listener. removeWithCallback and setInlineSelected act on that stored
 * index, so they depend on a click having set it first.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.CardActionListener;
import app.base.BaseForumActivity;
import app.decor.ClickHandler;
import app.pager.AttachmentIconHelper;
import app.resources2.ColorResIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.syledor.tapatalkpro.photo_selector.bean.Image;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.FormatUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.MyAttachmentBean;

import java.io.File;
import java.util.ArrayList;

public final class AttachmentAdapter extends RecyclerView.Adapter implements CardActionListener {
    /** Upload state of a row. */
    public enum Status {
        /**
         * allUploadsDone treats Uploading and Processing as still running, and setInlineSelected
         * accepts inline only for Done; Failed counts as finished.
         */
        Uploading, Processing, Done, Failed
    }

    /**
     * View types returned by getItemViewType. Image and file rows both use AttachViewHolder but
     * inflate different layouts, and the add row uses NewTopicViewHolder.
     */
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_FILE = 2;
    private static final  int TYPE_ADD_FLIE = 3;

    /**
     * May be null: every action checks it before forwarding, and a cancel click with no listener
     * leaves the row in place.
     */
    public AttachActionListener listener;
    /**
     * Index into items of the row most recently clicked for a picture, file or cancel action,
     * starting at 0. removeWithCallback and setInlineSelected check that it is in range before
     * using it.
     */
    public int currentPosition;
    public final BaseForumActivity owner;
    public final ForumStatus forumStatus;
    /**
     * Raw list of AttachmentItem, so every read casts. An item's index here equals its adapter
     * position, because the add row always comes after all items.
     */
    public final ArrayList items;
    public final LayoutInflater inflater;

    public AttachmentAdapter(BaseForumActivity owner, ForumStatus forumStatus) {
        this.owner = owner;
        this.forumStatus = forumStatus;
        this.items = new ArrayList();
        this.inflater = LayoutInflater.from(owner);
    }

    /**
     * Appends a row for a picked URI, starting as Uploading at 0% with an empty uploadAid. A null
     * URI adds nothing. Upload callbacks later find the row by localUriKey, so the key should be
     * unique; findPositionByKey only ever returns the first match.
     */
    public final void addLocalUri(Uri uri, int localUriKey) {
        if (uri == null) {
            return;
        } else {
            MyAttachmentBean attachmentBean = new MyAttachmentBean();
            attachmentBean.setUrl(uri.toString());
            attachmentBean.setMime(com.bumptech.glide.PickedFileUtil.getMimeType(owner, uri));
            attachmentBean.setOriginalName(com.bumptech.glide.PickedFileUtil.getFileName(owner, uri));
            long fileSize = 0;
            ContentResolver componentResolver = owner.getContentResolver();
            Cursor cursor = componentResolver.query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    // The size comes from the SIZE column of the first result row, if the provider
                    // returned a cursor with at least one row.
                    fileSize = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
                }
                // Fallback for a missing or zero size: treats the URI string as a file path, and
                // java.io.File.length gives 0 when nothing exists at that path.
                if (fileSize <= 0) {
                    fileSize = new File(uri.toString()).length();
                }
            } finally {
                // Closing in finally frees the cursor even when reading the column throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
            attachmentBean.setFileSize(fileSize);
            // Stays empty until onUploadSuccess or onUploadFinished sets the BBCode for the row.
            attachmentBean.setShareUrl("");
            // Last resort: if the MIME type is still empty or the size is still not positive, both
            // are replaced by the values from getUploadFileInfo, even when only one of them was
            // missing.
            if (StringUtil.isEmpty(attachmentBean.getMime()) || attachmentBean.getFileSize() <= 0) {
                UploadFileInfo info = com.bumptech.glide.PickedFileUtil.getUploadFileInfo(owner, uri);
                attachmentBean.setMime(info.getMimeType());
                attachmentBean.setFileSize(info.getSize());
            }
            AttachmentItem item = new AttachmentItem();
            item.key = localUriKey;
            item.uploadAid = "";
            item.uri = uri;
            item.attachment = attachmentBean;
            item.progress = 0;
            // Rows start as Uploading, so allUploadsDone returns false until the status changes.
            item.status = Status.Uploading;
            items.add(item);
            // Refreshes every row rather than only the new one.
            notifyDataSetChanged();
        }
    }

    /**
     * Giphy rows have no MyAttachmentBean and no URI, and they start as Done at 100%. The key is
     * the hash of the thumbnail URL, so picking the same GIF twice gives the same key, which
     * hasKey can detect. Setting mimeType to image/gif is what makes getItemViewType pick the
     * image layout for them.
     */
    public final void addGiphyImage(Image image) {
        AttachmentItem item = new AttachmentItem();
        item.key = image.getThumnailGiphyUrl().hashCode();
        item.progress = 100;
        item.status = Status.Done;
        item.giphyThumbnailUrl = image.getThumnailGiphyUrl();
        item.giphyOriginalUrl = image.getOriginalGiphyUrl();
        item.mimeType = "image/gif";
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * Sets the row's share URL to the BBCode for the forum type, passing uploadAid as the name.
     * For example, on a VB forum an aid of "42" gives "[ATTACH]42[/ATTACH]". The status is not
     * changed here. An unknown key does nothing.
     */
    public final void onUploadSuccess(int localUriKey, int attachmentId, String uploadUrl, String uploadAid) {
        int position = findPositionByKey(localUriKey);
        if (position != -1) {
            ((AttachmentItem) items.get(position)).attachment.setShareUrl(buildBbcode(attachmentId, uploadAid, uploadUrl));
            ((AttachmentItem) items.get(position)).uploadAid = uploadAid;
            ((AttachmentItem) items.get(position)).uploadUrl = uploadUrl;
            ((AttachmentItem) items.get(position)).uploadSucceeded = true;
            notifyItemChanged(position);
        }
    }

    /**
     * A percent outside 0..100 keeps the old progress, but the status still changes. Exactly 100
     * gives Processing (shown as "PROCESSING 100%"). Any other value, such as 40 or even 150,
     * gives Uploading.
     */
    public final void updateProgress(int localUriKey, int percent) {
        int position = findPositionByKey(localUriKey);
        if (position != -1) {
            AttachmentItem item = (AttachmentItem) items.get(position);
            if (percent >= 0 && percent <= 100) {
                item.progress = percent;
            }
            if (percent == 100) {
                ((AttachmentItem) items.get(position)).status = Status.Processing;
            } else {
                ((AttachmentItem) items.get(position)).status = Status.Uploading;
            }
            notifyItemChanged(position);
        }
    }

    /**
     * Replaces the share URL with the BBCode the caller supplies and clears uploadSucceeded. The
     * status is left as it is.
     */
    public final void onUploadFinished(int localUriKey, String bbcodeCache) {
        int position = findPositionByKey(localUriKey);
        if (position != -1) {
            ((AttachmentItem) items.get(position)).attachment.setShareUrl(bbcodeCache);
            ((AttachmentItem) items.get(position)).uploadSucceeded = false;
            notifyItemChanged(position);
        }
    }

    /**
     * For local rows, this is the only way to reach Done or Failed; updateProgress only sets
     * Uploading or Processing.
     */
    public final void setStatus(int localUriKey, Status status) {
        int position = findPositionByKey(localUriKey);
        if (position != -1) {
            ((AttachmentItem) items.get(position)).status = status;
            notifyItemChanged(position);
        }
    }

    // One extra row at the end for the "add attachment" button
    @Override
    public final int getItemCount() {
        return items.size() + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        // The index just past the last item is the add row. With two items, positions 0 and 1 are
        // attachments and 2 is the button.
        if (position == items.size()) {
            return TYPE_ADD_FLIE;
        }
        // Local rows are sorted by the MIME type in their bean. For example, "image/png" gives
        // TYPE_IMAGE.
        String mime = ((AttachmentItem) items.get(position)).attachment != null ? ((AttachmentItem) items.get(position)).attachment.getMime() : null;
        if (mime != null && mime.startsWith("image")) {
            return TYPE_IMAGE;
        }
        // If the bean has no image MIME type, the row's own mimeType is checked, and only
        // addGiphyImage sets it. A null or non-image value gives the file layout.
        String giphyMime = ((AttachmentItem) items.get(position)).mimeType;
        if (giphyMime == null) {
            giphyMime = "";
        }
        if (giphyMime.startsWith("image")) {
            return TYPE_IMAGE;
        }
        return TYPE_FILE;
    }

    /**
     * Linear scan over all rows. An empty list gives false.
     */
    public final boolean hasKey(int key) {
        for (AttachmentItem item : (ArrayList<AttachmentItem>) items) {
            if (key == item.key) return true;
        }
        return false;
    }

    /**
     * Returns the first index whose key matches, or -1. Every caller treats -1 as "no such row"
     * and does nothing.
     */
    public final int findPositionByKey(int key) {
        for (int i = 0; i < items.size(); i++) {
            if (((AttachmentItem) items.get(i)).key == key) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Checks the forum types in this order and returns the first match, or an empty string for
     * none. For example, on a PB forum with id 7 and URL "u" the result is
     * "[attachment=7]u[/attachment]". onUploadSuccess passes uploadAid as attachName.
     */
    public final String buildBbcode(int attachmentId, String attachName, String attachUrl) {
        if (forumStatus.isVB()) {
            return "[ATTACH]" + attachName + "[/ATTACH]";
        } else if (forumStatus.isPB()) {
            return "[attachment=" + attachmentId + "]" + attachUrl + "[/attachment]";
        } else if (forumStatus.isIP()) {
            return "[attachment=" + attachName + ":" + attachUrl + "]";
        } else if (forumStatus.isXF()) {
            return "[ATTACH=full]" + attachName + "[/ATTACH]";
        } else if (forumStatus.isMB()) {
            return "[attachment=" + attachName + "]";
        } else if (forumStatus.isKN1() || forumStatus.isKN2()) {
            return "[attachment=" + attachName + "]" + attachUrl + "[/attachment]";
        } else {
            return "";
        }
    }

    public final void removeWithCallback(RemoveCallback callback) {
        // If no valid row is stored, nothing is removed and the callback is not called.
        if (currentPosition < 0 || currentPosition >= items.size()) return;

        String thumb = ((AttachmentItem) items.get(currentPosition)).uploadAid;
        MyAttachmentBean bean = ((AttachmentItem) items.get(currentPosition)).attachment;
        // The removed row's text is its bean's share URL, or for Giphy rows the original GIF URL,
        // or else empty.
        String bbcode = bean != null
                ? bean.getShareUrl()
                : (StringUtil.notEmpty(((AttachmentItem) items.get(currentPosition)).giphyOriginalUrl)
                ? ((AttachmentItem) items.get(currentPosition)).giphyOriginalUrl
                : "");

        // The callback runs while the row is still in the list, and the row is removed after it
        // returns.
        callback.onAttachmentRemoved(thumb, bbcode);

        items.remove(currentPosition);
        notifyItemRemoved(currentPosition);
    }

    @Override
    public final void onCardAction(CardActionName actionName, int position) {
        // Negative positions are ignored for every action, including AddClick.
        if (position < 0) return;
        switch (actionName) {
            case SimpleModeEdit_PictureClick: {
                currentPosition = position;
                // isUpload is true only when the row is Done. A Failed or in-progress row reports
                // false.
                boolean isUpload = ((AttachmentItem) items.get(position)).status == Status.Done;
                MyAttachmentBean bean = ((AttachmentItem) items.get(position)).attachment;
                Uri uri = ((AttachmentItem) items.get(position)).uri;
                String path = com.bumptech.glide.PickedFileUtil.getPath(owner, uri);

                String getUrl = "";
                Image image = new Image();
                if (bean != null) {
                    image.setName(bean.getOriginalName());
                    image.setMimeType(bean.getMime());
                }
                // The URL passed on is the bean's share URL, which may still be empty before an
                // upload succeeds. For Giphy rows it is the original GIF URL, and the MIME type is
                // set to image/gif.
                if (bean != null) {
                    getUrl = bean.getShareUrl();
                } else if (StringUtil.notEmpty(((AttachmentItem) items.get(position)).giphyOriginalUrl)){
                    getUrl = ((AttachmentItem) items.get(position)).giphyOriginalUrl;
                    image.setMimeType("image/gif");
                }

                image.setThumnailGiphyUrl(((AttachmentItem) items.get(position)).giphyThumbnailUrl);
                image.setOriginalGiphyUrl(((AttachmentItem) items.get(position)).giphyOriginalUrl);
                image.setPath(path);
                image.setLoadPath("file://" + path);
                if (((AttachmentItem) items.get(position)).uri != null)
                    image.setUri(((AttachmentItem) items.get(position)).uri.toString());
                if (listener != null) {
                    listener.onImageAttached(image, getUrl, isUpload, ((AttachmentItem) items.get(position)).inline);
                }
                break;
            }
            case SimpleModeEdit_FileClick: {
                currentPosition = position;
                MyAttachmentBean bean = ((AttachmentItem) items.get(position)).attachment;
                Uri uri = ((AttachmentItem) items.get(position)).uri;
                if (listener != null) {
                    boolean isUpload = ((AttachmentItem) items.get(position)).status == Status.Done;
                    // Unlike the picture case, this reads the share URL straight from the
                    // attachment.
                    listener.onFileAttached(uri, bean, ((AttachmentItem) items.get(position)).attachment.getShareUrl(), isUpload, ((AttachmentItem) items.get(position)).inline);
                }
                break;
            }

            case SimpleModeEdit_AddClick:
                if (listener != null) {
                    // Opening the picker leaves currentPosition unchanged.
                    listener.onPickFile();
                }
                break;

            case SimpleModeEdit_UploadCancelClick:
                // The whole cancel branch depends on listener: the row is removed only after the
                // listener has been told its key, uploadAid and BBCode. This uses the clicked
                // position directly, not a stored one.
                if (listener != null) {
                    currentPosition = position;
                    int id = ((AttachmentItem) items.get(position)).key;
                    String thumb = ((AttachmentItem) items.get(position)).uploadAid;
                    MyAttachmentBean bean = ((AttachmentItem) items.get(currentPosition)).attachment;
                    String bbcode = "";
                    if (bean != null) {
                        bbcode = bean.getShareUrl();
                    } else if (StringUtil.notEmpty(((AttachmentItem) items.get(currentPosition)).giphyOriginalUrl)) {
                        bbcode = ((AttachmentItem) items.get(currentPosition)).giphyOriginalUrl;
                    }

                    listener.onAttachmentRemoved(id, thumb, bbcode);
                    items.remove(position);
                    notifyItemRemoved(position);
                }
                break;
            default:
                break;
        }
    }

    /**
     * True when no row is Uploading or Processing, including when the list is empty. Failed rows
     * do not block it.
     */
    public final boolean allUploadsDone() {
        for (AttachmentItem item : (ArrayList<AttachmentItem>) items) {
            if (item.status == Status.Uploading ||
                    item.status == Status.Processing) {
                return false;
            }
        }
        return true;
    }

    /**
     * The add row needs no binding. For image and file rows, the status text and cover are shown
     * first, because holders are reused and a Done row may have hidden them. Processing and
     * Uploading show the percent. Failed sets it INVISIBLE, which keeps its space. Done hides the
     * percent and keeps the cover only to show INLINE.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_IMAGE) {
            AttachViewHolder imageHolder = (AttachViewHolder) holder;
            AttachmentItem item = (AttachmentItem) items.get(position);
            Status status = item.status;
            TextView percentText = imageHolder.percentText;
            percentText.setText(item.progress + "%");
            Context context = imageHolder.context;
            TextView statusText = imageHolder.statusText;
            statusText.setVisibility(View.VISIBLE);
            imageHolder.cover.setVisibility(View.VISIBLE);
            if (status == Status.Processing) {
                statusText.setText(context.getString(R.string.processing).toUpperCase());
                percentText.setVisibility(View.VISIBLE);
            } else if (status == Status.Failed) {
                statusText.setText(context.getString(R.string.NewPostAdapter_upload_fail).toUpperCase());
                percentText.setVisibility(View.INVISIBLE);
            } else if (status == Status.Uploading) {
                statusText.setText(context.getString(R.string.uploading).toUpperCase());
                percentText.setVisibility(View.VISIBLE);
            } else if (status == Status.Done) {
                percentText.setVisibility(View.GONE);
                View cover = imageHolder.cover;
                if (item.inline) {
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(context.getString(R.string.inline).toUpperCase());
                    cover.setVisibility(View.VISIBLE);
                } else {
                    statusText.setVisibility(View.GONE);
                    cover.setVisibility(View.GONE);
                }
            }
            ImageView attachIcon = imageHolder.attachIcon;
            // A Giphy row loads its thumbnail from the URL and stops here. Otherwise the local URI
            // is shown as a gallery image.
            if (StringUtil.notEmpty(item.giphyThumbnailUrl)) {
                DirectoryImageTools.loadCardPreviewImage(item.giphyThumbnailUrl, attachIcon);
                return;
            }
            Uri uri = item.uri;
            if (uri != null) {
                DirectoryImageTools.displayLocalGalleryImage(imageHolder.itemView.getContext(), uri, 0, attachIcon);
            }
        } else if (holder.getItemViewType() == TYPE_FILE) {
            AttachViewHolder fileHolder = (AttachViewHolder) holder;
            AttachmentItem item = (AttachmentItem) items.get(position);
            Status status = item.status;
            TextView percentText = fileHolder.percentText;
            percentText.setText(item.progress + "%");
            Context context = fileHolder.context;
            TextView statusText = fileHolder.statusText;
            statusText.setVisibility(View.VISIBLE);
            fileHolder.cover.setVisibility(View.VISIBLE);
            if (status == Status.Processing) {
                statusText.setText(context.getString(R.string.processing).toUpperCase());
                percentText.setVisibility(View.VISIBLE);
            } else if (status == Status.Failed) {
                statusText.setText(context.getString(R.string.NewPostAdapter_upload_fail).toUpperCase());
                percentText.setVisibility(View.INVISIBLE);
            } else if (status == Status.Uploading) {
                statusText.setText(context.getString(R.string.uploading).toUpperCase());
                percentText.setVisibility(View.VISIBLE);
            } else if (status == Status.Done) {
                percentText.setVisibility(View.GONE);
                View cover = fileHolder.cover;
                if (item.inline) {
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(context.getString(R.string.inline).toUpperCase());
                    cover.setVisibility(View.VISIBLE);
                } else {
                    statusText.setVisibility(View.GONE);
                    cover.setVisibility(View.GONE);
                }
            }
            item.attachment.getUrl();
            MyAttachmentBean bean = item.attachment;
            // The type icon comes from the original file name, and the size text from FormatUtil
            // formatting the byte count.
            if (bean != null) {
                AttachmentIconHelper.setAttachTypeIcon(fileHolder.typeIcon, bean.getOriginalName());
                fileHolder.fileName.setText(bean.getOriginalName());
                String fileSizeFormat = FormatUtil.getFileSizeFormat(bean.getFileSize());
                fileHolder.fileSize.setText(fileSizeFormat);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type not handled below.
        RecyclerView.ViewHolder result = null;
        switch(viewType) {
            case TYPE_FILE: {
                View fileView = inflater.inflate(
                        LayoutResources.topic_attach_file,
                        parent, false);
                AttachViewHolder fileHolder = new AttachViewHolder(fileView);
                Context context = fileView.getContext();
                fileHolder.context = context;
                // File rows get a dark gray background in the dark theme and a light gray one in
                // the light theme.
                if (!AppUtils.isLightTheme(context)) {
                    fileView.setBackgroundColor(context.getColor(ColorResIds.gray_494a4c));
                } else {
                    fileView.setBackgroundColor(context.getColor(com.melvodex.base.R.color.background_gray_l));
                }
                fileHolder.typeIcon = (ImageView) fileView.findViewById(ViewIds.attach_type_icon);
                fileHolder.fileName = (TextView) fileView.findViewById(ViewIds.attach_filename);
                fileHolder.fileSize = (TextView) fileView.findViewById(ViewIds.attach_filesize);
                // The whole file row reports FileClick, while an image row reports PictureClick
                // only from its icon. Both report UploadCancelClick from their cancel view.
                fileView.setOnClickListener(new AttachItemClickListener(fileHolder, this, CardActionName.SimpleModeEdit_FileClick));
                fileHolder.statusText = (TextView) fileView.findViewById(ViewIds.upload_status);
                fileHolder.statusText.setText(context.getString(R.string.uploading).toUpperCase());
                fileHolder.percentText = (TextView) fileView.findViewById(ViewIds.upload_percent);
                View cancelView = (ImageView) fileView.findViewById(ViewIds.upload_cancel);
                fileHolder.cover = (RelativeLayout) fileView.findViewById(ViewIds.upload_cover);
                fileHolder.cover.setBackgroundColor(context.getColor(ColorResIds.black_80trans));
                cancelView.setOnClickListener(new AttachItemClickListener(fileHolder, this, CardActionName.SimpleModeEdit_UploadCancelClick));
                result = fileHolder;
                break;
            }

            case TYPE_IMAGE: {
                View imageView = inflater.inflate(
                        LayoutResources.topic_attach_singleimage,
                        parent, false);
                AttachViewHolder imageHolder = new AttachViewHolder(imageView);
                Context context = imageView.getContext();
                imageHolder.context = context;
                imageHolder.attachIcon = (ImageView) imageView.findViewById(ViewIds.attach_icon);
                imageHolder.attachIcon.setOnClickListener(new AttachItemClickListener(imageHolder, this, CardActionName.SimpleModeEdit_PictureClick));
                imageHolder.statusText = (TextView) imageView.findViewById(ViewIds.upload_status);
                imageHolder.statusText.setText(context.getString(R.string.uploading).toUpperCase());
                imageHolder.percentText = (TextView) imageView.findViewById(ViewIds.upload_percent);
                View cancelView = (ImageView) imageView.findViewById(ViewIds.upload_cancel);
                imageHolder.cover = (RelativeLayout) imageView.findViewById(ViewIds.upload_cover);
                imageHolder.cover.setBackgroundColor(context.getColor(ColorResIds.black_80trans));
                cancelView.setOnClickListener(new AttachItemClickListener(imageHolder, this, CardActionName.SimpleModeEdit_UploadCancelClick));
                result = imageHolder;
                break;
            }

            case TYPE_ADD_FLIE: {
                View addView = inflater.inflate(
                        LayoutResources.topic_attach_add,
                        parent, false);
                result = new NewTopicViewHolder(addView);
                Context context = addView.getContext();
                // The add row's icon and background follow the light or dark theme.
                if (AppUtils.isLightTheme(context)) {
                    ((ImageView)addView.findViewById(ViewIds.addmore)).setImageResource(app.resources2.DrawableIds.addmore);
                    addView.setBackgroundColor(context.getColor(com.melvodex.base.R.color.background_gray_l));
                } else {
                    ((ImageView)addView.findViewById(ViewIds.addmore)).setImageResource(DrawableIds.addmore_dark);
                    addView.setBackgroundColor(context.getColor(com.melvodex.base.R.color.black_1c1c1f));
                }
                addView.setOnClickListener(new ClickHandler(
                        2,
                        (NewTopicViewHolder) result,
                        AttachmentAdapter.this
                ));
                break;
            }

            default: {
                break;
            }
        }
        return result;
    }

    /**
     * Sets the inline flag on the stored row, but only a Done row can become inline. For example,
     * calling this with true on an Uploading row stores false. An out-of-range index does nothing.
     */
    public final void setInlineSelected(boolean b) {
        if (currentPosition < 0
                || currentPosition >= items.size()) {
            return;
        }
        ((AttachmentItem) items.get(currentPosition)).inline = b
                && ((AttachmentItem) items.get(currentPosition)).status == Status.Done;
        notifyItemChanged(currentPosition);
    }
}
