/*
 * Turns a picked Uri into an upload on an UploadTask, either as a file path or stream or, for
 * non-GIF images with compression requested, as JPEG bytes from ImageCompressor. Each uploadFile
 * or uploadImage call with a non-null Uri binds the listener to the current tagCounter, records
 * that tag in requestTags, then increments the counter, so cancelRequest can later cancel the HTTP
 * request under that tag. resizeToStream and compressToFit form a separate path: they rotate,
 * downsample and re-encode a local image into the cache until it fits a byte limit.
 */
package com.syledor.tools.uploadservice;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import com.melvodex.base.cache.file.FileCacheManager;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.OkDirectoryHttpUtils;
import com.melvodex.base.network.engine.OkForumHttpFactory;
import com.melvodex.base.util.L;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.TkImageUtil;

import app.image2.ImageCompressor;
import ads2.UploadItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashSet;

/**
 * Handles logic to build Upload Tasks based on features like compression
 */
public final class UploadPreparer {
    /**
     * Tags of requests started here. cancelRequest acts only on tags found in this set and then
     * drops them.
     */
    public final LinkedHashSet requestTags;
    /**
     * Next tag to hand out. It is used as the listener's uploadId and the task's tag before it is
     * incremented, so the first upload gets 0.
     */
    public int tagCounter;
    public final Context appContext;
    public final ForumStatus forumStatus;

    public UploadPreparer(Context appContext, ForumStatus forumStatus) {
        // The application context is kept rather than the one passed in, so a shorter-lived
        // context is not retained.
        this.appContext = appContext.getApplicationContext();
        this.forumStatus = forumStatus;
        this.requestTags = new LinkedHashSet();
        this.tagCounter = 0;
    }

    public final void upload(UploadItem uploadItem, Uri uri, boolean compress, UploadListener uploadListener) {
        // Both branches wrap the item in the same task type. Only a compressible image with
        // compress true is re-encoded, so GIFs and non-images are sent unchanged.
        if (isCompressibleImage(uploadItem) && compress) {
            uploadImage(new MelvodexImageUpload(appContext, forumStatus, uploadItem), uri, uploadListener);
        } else {
            uploadFile(new MelvodexImageUpload(appContext, forumStatus, uploadItem), uri, uploadListener);
        }
    }

    public final void uploadFile(UploadTask uploadTask, Uri uri, UploadListener cardHolder) {
        // A null Uri returns before any tag is taken, leaving tagCounter and requestTags
        // unchanged.
        if (uri == null) {
            return;
        }
        cardHolder.uri = uri;
        // The listener's uploadId equals the tag passed to the task, which is the value
        // cancelRequest must be given.
        cardHolder.uploadId = tagCounter;
        uploadTask.listener = cardHolder;
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated as a bare path.
        if (scheme == null) {
            String path = uri.getPath();
            uploadTask.uploadPath(tagCounter, path);
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String filePathFromUri = com.bumptech.glide.PickedFileUtil.getPath(appContext, uri);
            // If the content Uri cannot be resolved to a path, the content is streamed instead.
            // When opening throws, the exception is dropped and inputStream is still null when
            // passed to uploadStream.
            if (filePathFromUri == null) {
                UploadFile uploadFile = new UploadFile(uri);
                InputStream inputStream = null;
                try {
                    inputStream = uploadFile.source.openInputStream(appContext);
                } catch (Exception unused) {
                }
                uploadTask.uploadStream(inputStream, tagCounter);
            } else {
                uploadTask.uploadPath(tagCounter, filePathFromUri);
            }
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            String filePath = uri.getPath();
            uploadTask.uploadPath(tagCounter, filePath);
        }

        // A scheme other than none, content or file starts no upload, yet the tag is still
        // recorded and the counter advanced.
        requestTags.add(tagCounter);
        this.tagCounter++;
    }

    public final void cancelRequest(int i) {
        // Unknown or already cancelled tags are ignored. Both the forum and directory HTTP clients
        // are asked to cancel the tag.
        if (requestTags.contains(i)) {
            OkForumHttpFactory.getInstance().getOkForumHttpUtils(appContext, forumStatus.melvodexForum).cancelTag(i);
            OkDirectoryHttpUtils.getInstance(appContext).cancelTag(i);
            requestTags.remove(i);
        }
    }

    public final void uploadImage(UploadTask uploadTask, Uri uri, UploadListener cardHolder) {
        if (uri == null) {
            return;
        }

        // Without a forum status the compressor limit is 4096. Otherwise the forum's max JPG size
        // is used.
        int maxSize = forumStatus == null ? 4096 : forumStatus.getMaxJpgSize();
        cardHolder.uri = uri;
        cardHolder.uploadId = tagCounter;
        uploadTask.listener = cardHolder;
        ImageCompressor imageCompressor = new ImageCompressor(appContext, uri);
        imageCompressor.compressImage(maxSize);
        UploadItem uploadItem = uploadTask.item;
        String mimeType = uploadItem.mimeType;
        String fileName = uploadItem.fileName;
        // When reached through upload this check is always true, so the MIME type becomes
        // image/jpeg to match the re-encoded bytes.
        uploadItem.mimeType = isCompressibleImage(uploadItem) ? "image/jpeg" : mimeType;
        String jpgName = null;
        try {
            // Swaps the extension for .jpg, so photo.png becomes photo.jpg. A name with no dot
            // makes lastIndexOf return -1 and substring throw, and a null name throws too. Either
            // way jpgName stays null and the original name is kept.
            jpgName = fileName.substring(0, fileName.lastIndexOf(".")) + ".jpg";
        } catch (Exception unused) {
        }
        uploadItem.fileName = StringUtil.isEmpty(jpgName) ? fileName : jpgName;
        ByteArrayOutputStream byteArrayOutputStream = imageCompressor.output;
        // If compression produced no output, nothing is uploaded and the listener is never
        // started, but the tag is still recorded below.
        if (byteArrayOutputStream != null) {
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            Integer tag = tagCounter;
            UploadFeature.UploadTo to = uploadTask.uploadTarget();
            uploadTask.listener.onStart();
            // An empty result is reported through onFailed with FILE_NOT_EXIST instead of being
            // uploaded.
            if (byteArray == null || byteArray.length == 0) {
                uploadTask.listener.onFailed(UploadManager.FailType.FILE_NOT_EXIST, uploadTask.defaultError);
            } else {
                uploadTask.uploadBytes(to, byteArray, tag);
            }
            // The bytes were already copied out by toByteArray, so recycling the bitmap and
            // closing the buffer cannot affect the array handed to uploadBytes.
            Bitmap bitmap = imageCompressor.bitmap;
            if (bitmap != null) {
                bitmap.recycle();
            }
            ByteArrayOutputStream output = imageCompressor.output;
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        requestTags.add(tagCounter);
        this.tagCounter++;
    }

    public static boolean isCompressibleImage(UploadItem uploadItem) {
        String mimeType = uploadItem.mimeType;
        // Any type containing image/ counts unless it also contains gif. For example, image/png is
        // true, while image/gif and a null type are false.
        return mimeType != null && mimeType.contains("image/") && !uploadItem.mimeType.contains("gif");
    }


    // Opens the item's content stream, falling back to a local file when it is missing or empty
    public static InputStream openStream(UploadItem uploadItem, ContentResolver resolver) {
        InputStream openInputStream = null;
        try {
            openInputStream = resolver.openInputStream(uploadItem.uri);
        } catch (Exception e) {
            L.e(e);
        } finally {
            try {
                // A stream that reports zero available bytes also counts as empty. If the fallback
                // file does not exist, the original stream is returned, possibly null. Errors in
                // either step are only logged.
                if (openInputStream == null || openInputStream.available() == 0) {
                    File file = new File("");
                    if (file.exists()) {
                        openInputStream = new FileInputStream(file);
                    }
                }
            } catch (Exception e2) {
                L.e(e2);
            }
        }
        return openInputStream;
    }

    public final FileInputStream resizeToStream(int maxWidth, int maxHeight, int maxBytes, File file) throws FileNotFoundException {
        Uri fromFile = Uri.fromFile(file);
        // The rotation from TkImageUtil is applied to the pixels before any resizing, so the
        // result carries it in the image data itself.
        int rotate = TkImageUtil.getRotate(appContext, fromFile);
        Matrix matrix = new Matrix();
        if (rotate != 0) {
            matrix.postRotate(rotate);
        }
        Bitmap decodeFile = BitmapFactory.decodeFile(file.getPath());
        Bitmap createBitmap = Bitmap.createBitmap(decodeFile, 0, 0, decodeFile.getWidth(), decodeFile.getHeight(), matrix, false);
        // The rotated image is written at JPEG quality 100 to a timestamp-named file under
        // upload_caches. A failed compress or an unopenable file becomes a RuntimeException, and
        // both bitmaps are recycled either way.
        File resizedFile = new File(FileCacheManager.Companion.getSingleton().getCacheDir(appContext, "upload_caches"), "upload_" + System.currentTimeMillis());
        FileOutputStream resizedOut = null;
        try {
            resizedOut = new FileOutputStream(resizedFile);
            boolean compress = createBitmap.compress(Bitmap.CompressFormat.JPEG, 100, resizedOut);
            if (!compress) {
                throw new RuntimeException("process failed");
            }
        } catch (FileNotFoundException unused) {
            throw new RuntimeException("process failed");
        } finally {
            closeQuietly(resizedOut);
            decodeFile.recycle();
            createBitmap.recycle();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, to learn the re-encoded size without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(resizedFile.getPath(), options);
        if (options.outWidth > maxWidth || options.outHeight > maxHeight) {
            int sampleSize = 2;
            // Sample size doubles from 2 until both sides fit. For 4000x3000 with limits
            // 1024x1024, 4000/2=2000 is too wide, while 4000/4=1000 and 3000/4=750 fit, so 4 is
            // used. Doubling always yields the power of two that BitmapFactory works with.
            while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
                sampleSize <<= 1;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap decoded = BitmapFactory.decodeFile(resizedFile.getPath(), options);
            File recompressedFile = new File(FileCacheManager.Companion.getSingleton().getCacheDir(appContext, "upload_caches"), "upload_" + System.currentTimeMillis());
            FileOutputStream recompressedOut = new FileOutputStream(recompressedFile);
            try {
                decoded.compress(Bitmap.CompressFormat.JPEG, 100, recompressedOut);
            } finally {
                closeQuietly(recompressedOut);
            }
            decoded.recycle();
            // This check uses >= while compressToFit uses <=, so a file of exactly maxBytes is
            // passed in and returned unchanged.
            if (recompressedFile.length() >= maxBytes) {
                recompressedFile = compressToFit(recompressedFile, maxBytes, 90);
            }
            return new FileInputStream(recompressedFile);
        } else if (resizedFile.length() < maxBytes) {
            return new FileInputStream(resizedFile);
        } else {
            return new FileInputStream(compressToFit(resizedFile, maxBytes, 90));
        }
    }

    public static File compressToFit(File file, long maxBytes, int quality) throws FileNotFoundException {
        // Stops once the file fits or quality has reached 50. Starting from 90, the file is
        // rewritten at 90, 80, 70 and 60, then the call at 50 returns. Each pass decodes the
        // previous lossy output, so the losses add up.
        if (file.length() <= maxBytes || quality <= 50) {
            return file;
        }
        Bitmap decodeFile = BitmapFactory.decodeFile(file.getPath());
        // The output overwrites the input file in place, which is why the bitmap is decoded before
        // the stream is opened.
        FileOutputStream out = new FileOutputStream(file);
        try {
            decodeFile.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            closeQuietly(out);
        }
        decodeFile.recycle();
        return compressToFit(file, maxBytes, quality - 10);
    }

    private static void closeQuietly(FileOutputStream stream) {
        // A null stream, left by a failed open, is ignored, and close errors are only printed.
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
