/*
 * Finds images that Glide has already cached on disk and turns them into files the app can save or
 * share: a byte-for-byte copy or a resized JPEG in the download folder, or an
 * orientation-corrected JPEG in a sharing cache directory. The save and find methods start from
 * getFileFromImageLoaderCache, which locates the cached file by hashing the URL. They then read
 * its EXIF orientation with getExifInfo and its format by checking its first bytes, and JPEG is
 * the default whenever the type cannot be told. Output files are named from the URL's hashCode, so
 * a repeat request returns the existing file without redoing the work, and files written to the
 * download folder are announced to the media scanner. Observable wrappers defer work until
 * subscription, and smaller helpers start a camera capture, read image bounds and read a URI's
 * rotation.
 */
package com.melvodex.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.cache.file.FileCacheManager;
import com.melvodex.base.model.ImageSize;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.Observable;

import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.Util;

import app.feed.ForumsCallbackHandler;

public class TkImageUtil {

    /**
     * Marker annotation with no members that only tags methods returning one of the
     * IMAGE_EXTENSION_ strings below; nothing checks it at run time.
     */
    public @interface ImageExtension {}

    public static final String IMAGE_EXTENSION_JPEG = ".jpeg";

    public static final String IMAGE_EXTENSION_GIF = ".gif";

    public static final String IMAGE_EXTENSION_PNG = ".png";

    public static final String IMAGE_EXTENSION_BMP = ".bmp";

    /**
     * Any value other than the four IMAGE_MIME_TYPE_ constants falls through to the JPEG
     * extension. The argument must not be null, because a switch on a null String throws
     * NullPointerException; the shown callers pass getMimeType results, which are never null.
     */
    @ImageExtension
    private static String getExtensionName(@ImageMimeType String mimeType) {
        switch (mimeType){
            case IMAGE_MIME_TYPE_JPEG:
                return IMAGE_EXTENSION_JPEG;
            case IMAGE_MIME_TYPE_BMP:
                return IMAGE_EXTENSION_BMP;
            case IMAGE_MIME_TYPE_GIF:
                return IMAGE_EXTENSION_GIF;
            case IMAGE_MIME_TYPE_PNG:
                return IMAGE_EXTENSION_PNG;
            default:
                return IMAGE_EXTENSION_JPEG;
        }
    }

    /**
     * Wraps the URL in a one-item Observable and maps it through ImageMapFunc with the argument 0.
     * Nothing is read or written until something subscribes, and the mapping then runs on the
     * subscribing thread unless a scheduler is applied.
     */
    public static Observable<File> saveImageFileToDownloadDirWithSpecifySize(Activity context, String imageUrl, ImageSize expectedImageSize){
        return Observable.just(imageUrl).map(new ImageMapFunc(context, expectedImageSize,0));
    }

    public static Observable<File> getSharableOriginalImageFile(Activity context, String imageUrl){
        // Same deferred pattern, mapped through ForumsCallbackHandler with the argument 2.
        return Observable.just(imageUrl).map(new ForumsCallbackHandler(context, 2));
    }

    public static Observable<File> getSharableCompressedImageFile(Activity context, String imageUrl, ImageSize expectedImageSize){
        // Same deferred pattern, mapped through ImageMapFunc with the argument 1.
        return Observable.just(imageUrl).map(new ImageMapFunc(context, expectedImageSize,1));
    }

    @Nullable
    public static File findSharableOriginalImageFile(Activity context, String imageUrl){
        return lookupSharableOriginalImage(context, imageUrl);
    }

    @Nullable
    private static File lookupSharableOriginalImage(Activity context, String imageUrl){
        // Returns the Glide cache file itself, not a copy, so changing or deleting the result
        // alters the cache entry.
        File file = getFileFromImageLoaderCache(context, imageUrl);
        if(file != null && file.exists()){
            return file;
        }else{
            return null;
        }
    }

    @Nullable
    public static File saveResizedImageToDownloadDir(Activity context, ImageSize expectedImageSize, String imageUrl){
        return writeResizedImageToDownloadDir(context, expectedImageSize, imageUrl);
    }

    @Nullable
    private static File writeResizedImageToDownloadDir(Activity context, ImageSize expectedImageSize, String imageUrl){
        try{
            final String savePath = AppUtils.getDownloadLocation(context);
            File targetImageFile = getFileFromImageLoaderCache(context, imageUrl);

            // When the URL has no cache entry the method returns null without creating anything;
            // it never downloads the image.
            if(targetImageFile != null && targetImageFile.exists()){

                // Name example: a URL whose hashCode is 12345 with an expected size of 300x200
                // gives demoapp_12345_300x200.jpeg, or the other prefix when isByo is true.
                // Different URLs with the same hashCode map to the same name.
                String resultPath = savePath + File.separator + (TKBaseApplication.getInstance().isByo() ? "Sample Board" : "demoapp_") + imageUrl.hashCode() + "_" + expectedImageSize.getWidth() + "x" + expectedImageSize.getHeight() + IMAGE_EXTENSION_JPEG;
                File resizedFile = new File(resultPath);
                // An existing file with this name is returned as is, without checking that it came
                // from the same image.
                if(resizedFile.exists()){
                    return resizedFile;
                }


                ExifInfo exifInfo = getExifInfo(targetImageFile);
                Matrix matrix = new Matrix();
                // postScale(-1, 1) mirrors horizontally. Because postRotate is called after it, the
                // rotation is applied to the already flipped image.
                if (exifInfo.isFlip()){
                    matrix.postScale(-1, 1);
                }
                if (exifInfo.getRotation() != 0){
                    matrix.postRotate(exifInfo.getRotation());
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Sampling shrinks the decoded bitmap by the ImageSize's factor to limit memory
                // before the exact scale is applied below.
                options.inSampleSize = expectedImageSize.getInSmapleSize();

                FileInputStream in = new FileInputStream(targetImageFile);
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                } finally {
                    in.close();
                }
                // A null bitmap means the cache file could not be decoded; the method then falls
                // through to return null and writes no output file.
                if(bitmap != null){
                    // This scales the whole sampled bitmap to the expected width and height, and
                    // then applies the flip and rotation.
                    matrix.preScale(expectedImageSize.getWidth() / (float) bitmap.getWidth(), expectedImageSize.getHeight() / (float) bitmap.getHeight());
                    // Worked example: a sampled 1000x500 bitmap with an expected size of 300x200
                    // gets scale factors 0.3 and 0.4, so the aspect ratio is not kept, and with a
                    // 90 degree rotation the written image is 200x300.
                    Bitmap resultBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    FileOutputStream out = new FileOutputStream(resizedFile);
                    try {
                        // Quality 100 is the highest JPEG setting; the output is JPEG whatever
                        // format the cached source had.
                        resultBmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } finally {
                        out.close();
                    }
                    // The bitmaps are recycled only after a successful write; if compress or close
                    // throws, recycling is skipped.
                    bitmap.recycle();
                    resultBmp.recycle();
                    // Sends a media-scanner broadcast so the new file shows up in the gallery.
                    updateSystemGallery(context, resultPath);
                    return resizedFile;
                }
            }

        }catch (IOException e){
            // Only IOException reaches this handler; runtime exceptions and errors thrown while
            // decoding or creating the bitmap propagate to the caller.
            L.d(e);
        }
        return null;
    }


    public static Observable<File> saveOriginalImageFileToDownloadingDir(Activity context, String imageUrl){
        // Same deferred pattern, mapped through ForumsCallbackHandler with the argument 3.
        return Observable.just(imageUrl).map(new ForumsCallbackHandler(context,3));
    }

    @Nullable
    public static File saveOriginalImageToDownloadDir(Activity context, String _imageUrl){
        return writeOriginalImageToDownloadDir(context, _imageUrl);
    }

    @Nullable
    private static File writeOriginalImageToDownloadDir(Activity context, String _imageUrl){
        try{
            final String savePath = AppUtils.getDownloadLocation(context);
            File targetImageFile = getFileFromImageLoaderCache(context, _imageUrl);
            // If the url is not cached, targetImageFile is null and nothing is saved.
            if(targetImageFile == null){
                return null;
            }
            // The extension comes from the cached bytes, not from the URL, so a cached file that
            // matches the GIF check is saved with .gif.
            String imageExtensionName = getExtensionName(targetImageFile);
            // Unlike the resized path, no size is in the name, so each URL hashCode has a single
            // original copy in the download folder.
            String resultPath = savePath + File.separator + (TKBaseApplication.getInstance().isByo() ? "Sample Board" : "demoapp_") + _imageUrl.hashCode() + imageExtensionName;
            File resultFile = new File(resultPath);
            // An existing file is not reused here; the copy below overwrites it.
            if(resultFile.exists() || resultFile.createNewFile()){
                copyFile(targetImageFile, resultFile);
                // copyFile deletes the destination when a read or write fails, so this check is
                // what turns a failed copy into a null result.
                if(resultFile.exists()){
                    updateSystemGallery(context, resultPath);
                    return resultFile;
                }
            }
        }catch (IOException e){
            L.d(e);
        }
        return null;
    }

    /**
     * Creates an empty, uniquely named temp file in the app's cache directory and asks a camera
     * app to write the photo into it. File.createTempFile inserts random characters between prefix
     * and suffix, so two calls in the same second still get different files. The returned absolute
     * path is what the caller keeps to read the photo once the result for requestCode arrives.
     */
    public static String openCamera(Activity context, int requestCode) throws IOException{

        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File cacheDir = context.getApplicationContext().getCacheDir();
        File image = File.createTempFile(imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                cacheDir      /* directory */
        );

        // The authority must match a FileProvider declared in the manifest under this exact name,
        // with the cache directory among its shared paths, or getUriForFile throws
        // IllegalArgumentException.
        Uri cameraPhotoUri = FileProvider.getUriForFile(context,
                context.getPackageName() + ".fileProvider",
                image);


        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 读取uri所指向的文件
        // Write permission is needed because the camera app writes the captured image through this
        // URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // If the capture is cancelled nothing writes to the file, so it remains empty in the cache
        // directory.
        context.startActivityForResult(intent, requestCode);
        return image.getAbsolutePath();
    }

    /**
     * Same as the Activity version, but the result goes to the fragment's onActivityResult;
     * context is used only for the cache directory, package name and FileProvider.
     */
    public static String openCamera(Activity context, Fragment fragment, int requestCode) throws IOException{

        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File cacheDir = context.getApplicationContext().getCacheDir();
        File image = File.createTempFile(imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                cacheDir      /* directory */
        );

        Uri cameraPhotoUri = FileProvider.getUriForFile(context,
                context.getPackageName() + ".fileProvider",
                image);


        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 读取uri所指向的文件
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, requestCode);
        return image.getAbsolutePath();
    }

    /**
     * A GIF is returned as the cached file itself rather than re-encoded, since the JPEG path
     * below would not keep its format; other types go through getCompressedFile, and an uncached
     * URL gives null.
     */
    private static File lookupSharableCompressedImage(Activity context, ImageSize expectedImageSize, String imageUrl){
        File file = getFileFromImageLoaderCache(context, imageUrl);
        if(file != null && file.exists()){
            if(IMAGE_MIME_TYPE_GIF.equals(getMimeType(file))){
                return file;
            }else{
                return getCompressedFile(context, imageUrl, file, expectedImageSize);
            }
        }else{
            return null;
        }
    }

    @Nullable
    public static File findSharableCompressedImageFile(Activity context, ImageSize expectedImageSize, String imageUrl){
        return lookupSharableCompressedImage(context, expectedImageSize, imageUrl);
    }

    /**
     * Writes a sampled, orientation-corrected JPEG into the sharing_images cache directory, or
     * returns the existing file of that name without redoing the work. Unlike the download path it
     * applies no exact width and height scaling, only inSampleSize, so the output size depends on
     * the sampling factor.
     */
    private static File getCompressedFile(Activity context, String _imageUrl, File orignalFile, ImageSize size){

        // Name example: hashCode 12345 gives demoapp_share_12345_compressed.jpeg. The size is not
        // part of the name, so a later call with a different size returns the file made for the
        // first size.
        File targetFile = new File(FileCacheManager.Companion.getSingleton().getCacheDir(context, "sharing_images"), (TKBaseApplication.getInstance().isByo() ? "Sample Board" : "demoapp_share_") + _imageUrl.hashCode() + "_compressed" + IMAGE_EXTENSION_JPEG);

        if(!targetFile.exists()){
            try{
                // createNewFile returns false if the file appeared after the exists check; this
                // call then returns null instead of using that file.
                if (targetFile.createNewFile()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = size.getInSmapleSize();
                    ExifInfo exifInfo = getExifInfo(orignalFile);

                    FileInputStream in = new FileInputStream(orignalFile);
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(in, null, options);
                    } finally {
                        in.close();
                    }
                    // Deleting the empty placeholder keeps a later call from finding it and
                    // returning an empty file.
                    if(bitmap == null){
                        targetFile.delete();
                        return null;
                    }
                    Matrix matrix = new Matrix();
                    if(exifInfo.isFlip()){
                        matrix.postScale(-1,1);
                    }

                    if(exifInfo.getRotation() != 0) {
                        matrix.postRotate(exifInfo.getRotation());
                    }

                    Bitmap resultBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    FileOutputStream out = new FileOutputStream(targetFile);
                    try {
                        resultBmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } finally {
                        out.close();
                    }
                    // Recycle failures are caught separately so that a file already written is
                    // still returned.
                    try{ bitmap.recycle(); } catch (Exception e){ L.e(e);}
                    try{ resultBmp.recycle(); } catch (Exception e){ L.e(e);}
                    return targetFile;

                }
            }catch (Exception e){
                // Any failure after the placeholder was created removes it, for the same reason as
                // the null-bitmap case above.
                L.e(e);
                targetFile.delete();
            }
            return null;
        }else{
            return targetFile;
        }

    }

    /**
     * Builds the path where Glide's disk cache would hold the URL: the hex digest from
     * calculateHexStringDigest plus the suffix .0, inside image_manager_disk_cache. The URL must
     * match the load key exactly, since any change to the string gives a different name. Returns
     * null when nothing is there or the path is a directory.
     */
    public static File getFileFromImageLoaderCache(Context context, String imageUrl){
        File file = new File(Glide.getPhotoCacheDir(context, "image_manager_disk_cache"), calculateHexStringDigest(imageUrl) + ".0");
        if(file.exists() && file.isFile()){
            return file;
        }
        return null;
    }

    /**
     * Immutable result of getExifInfo: whether to mirror horizontally, and the degrees (0, 90, 180
     * or 270) to rotate after mirroring.
     */
    public static class ExifInfo{

        private boolean flip;

        private int rotation;

        public ExifInfo(boolean isFlip, int rotation){
            this.flip = isFlip;
            this.rotation = rotation;
        }

        public int getRotation() {
            return rotation;
        }

        public boolean isFlip() {
            return flip;
        }
    }

    /**
     * Reads the EXIF orientation tag and splits it into a horizontal flip plus a rotation, in the
     * order the callers build their Matrix. A missing tag counts as normal, and an undefined or
     * unknown value matches no case; like an IOException, it yields no flip and 0 degrees.
     * Example: ORIENTATION_TRANSVERSE gives flip true and 90 degrees.
     */
    public static ExifInfo getExifInfo(File imageFile){
        int rotation = 0;
        boolean isFlip = false;
        try{
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);


            switch (orientation){
                case ExifInterface.ORIENTATION_NORMAL:
                    rotation = 0;
                    isFlip = false;
                    break;

                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    rotation = 0;
                    isFlip = true;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    isFlip = false;
                    break;

                // A vertical flip is expressed as a horizontal flip combined with a 180 degree
                // turn.
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    rotation = 180;
                    isFlip = true;
                    break;

                // Transpose and transverse are a horizontal flip followed by a 270 or 90 degree
                // rotation.
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    rotation = 270;
                    isFlip = true;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    isFlip = false;

                    break;

                case ExifInterface.ORIENTATION_TRANSVERSE:
                    rotation = 90;
                    isFlip = true;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    isFlip = false;
                    break;
            }

        }catch (IOException e){
            L.e(e);
        }
        return new ExifInfo(isFlip, rotation);
    }

    // 复制文件
    private static void copyFile(File sourceFile, File destFile) {
        // A null or missing source, or a null destination, returns without writing anything.
        // IOExceptions are logged, not thrown, and the partial destination file is deleted.
        if(sourceFile == null || !sourceFile.exists() || destFile == null){
            return;
        }

        FileInputStream in = null;
        FileOutputStream out = null;
        try{
            // The result of createNewFile is ignored; the FileOutputStream below creates or
            // truncates the file either way.
            if(!destFile.exists()) {
                destFile.createNewFile();
            }

            in = new FileInputStream(sourceFile);
            out = new FileOutputStream(destFile);

            // Copies in 32 KiB chunks until read reports the end of the source.
            byte[] buffer = new byte[32 * 1024];
            int len;

            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }

        }catch (IOException e){
            L.e(e);
            destFile.delete();
        }finally {
            // Each stream is closed in its own try, so a failing close on the input still lets the
            // output be closed.
            if(in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    L.e(e);
                }
            }
            if(out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    L.e(e);
                }
            }
        }
    }


    /**
     * Decodes only the header from a content URI to get the pixel dimensions without allocating a
     * bitmap. Any exception, such as a URI that cannot be opened, gives an ImageSize of 0 by 0.
     */
    public static ImageSize getBitmapSize(Context context, Uri imageUri){
        InputStream in = null;
        try{
            in = context.getContentResolver().openInputStream(imageUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            // If the stream opens but holds no decodable image, the result carries whatever
            // BitmapFactory left in outWidth and outHeight rather than 0 by 0.
            return new ImageSize(options.outWidth, options.outHeight);
        }catch (Exception e){
            L.e(e);
        }finally {
            if(in != null){
                try{
                    in.close();
                }catch (Exception e){
                    L.e(e);
                }
            }
        }

        return new ImageSize(0, 0);
    }

    /**
     * Same bounds-only decode as getBitmapSize but from a File; a missing file throws
     * FileNotFoundException inside the try and gives 0 by 0.
     */
    public static ImageSize getImageSize(File file){
        InputStream in = null;
        try{
            in = new FileInputStream(file);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            return new ImageSize(options.outWidth, options.outHeight);
        }catch (Exception e){
            L.e(e);
        }finally {
            if(in != null){
                try{
                    in.close();
                }catch (Exception e){
                    L.e(e);
                }
            }
        }

        return new ImageSize(0, 0);
    }

    /**
     * Takes a digest container from the application's digestPool for the duration of one hash and
     * gives it back in finally. digest() resets the MessageDigest after computing, so the next
     * user of the pooled container starts clean. If the pool hands out null, checkNotNull throws
     * and nothing is released.
     */
    private static String calculateHexStringDigest(String url){
        TKBaseApplication.PoolableDigestContainer container = null;
        try {

            container = (TKBaseApplication.PoolableDigestContainer) TKBaseApplication.getInstance().digestPool.acquire();

            Preconditions.checkNotNull(container, "Argument must not be null");

            // The URL is hashed as UTF-8 bytes; the hex of the result, with .0 appended, is the
            // cache file name that getFileFromImageLoaderCache checks.
            container.messageDigest.update(url.getBytes(java.nio.charset.StandardCharsets.UTF_8));

            return Util.sha256BytesToHex(container.messageDigest.digest());
        }finally {
            if(container != null){
                TKBaseApplication.getInstance().digestPool.release(container);
            }
        }
    }

    public static int getRotate(Context context, Uri uri) {
        String[] projection = {
                MediaStore.Images.ImageColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.SIZE,
                MediaStore.Images.ImageColumns.ORIENTATION
        };
        Cursor myCursor = context.getContentResolver().query(uri, projection, null, null, null);
        int orientation = 0;
        if (myCursor != null && myCursor.moveToFirst()) {
            try {
                orientation = myCursor.getInt(3);
            } catch (Exception ex) {
                L.e(ex);
            }
        }
        // The cursor is closed whether or not a row was found.
        if (myCursor != null && !myCursor.isClosed()) {
            myCursor.close();
        }
        if(uri.toString().startsWith("file://")) {
            try {
                ExifInterface exifInterface = new ExifInterface(ImageDownloader.Scheme.FILE.crop(uri.toString()));
                int degrees = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                if(degrees == ExifInterface.ORIENTATION_ROTATE_270){
                    return 270;
                }else if(degrees == ExifInterface.ORIENTATION_ROTATE_90){
                    return 90;
                }else if(degrees == ExifInterface.ORIENTATION_ROTATE_180){
                    return 180;
                }
            }catch (Exception ex){
                return 0;
            }
        }

        return orientation;
    }


    /**
     * Marker annotation like ImageExtension, tagging strings that are one of the IMAGE_MIME_TYPE_
     * constants.
     */
    public @interface ImageMimeType{}

    public static final String IMAGE_MIME_TYPE_JPEG = "image/jpeg";

    public static final String IMAGE_MIME_TYPE_PNG = "image/png";

    public static final String IMAGE_MIME_TYPE_GIF = "image/gif";

    public static final String IMAGE_MIME_TYPE_BMP = "image/x-ms-bmp";

    /**
     * Works out the type from the file's first bytes. A null, missing or unreadable file, or a
     * failure to open it, gives JPEG, so the result is never null and JPEG also stands for
     * unknown.
     */
    @ImageMimeType
    @Deprecated
    public static String getMimeType(File file){
        if(file == null || !file.exists() || !file.canRead()){
            return IMAGE_MIME_TYPE_JPEG;
        }

        try {
            // The stream opened here is closed by getMimeType(InputStream).
            return getMimeType(new FileInputStream(file));
        } catch (Exception ex){
            L.e(ex);
        }

        return IMAGE_MIME_TYPE_JPEG;
    }

    /**
     * Example: a PNG file gives .png, and an unknown or unreadable file gives .jpeg.
     */
    @ImageExtension
    public static String getExtensionName(File file){
        return getExtensionName(getMimeType(file));
    }

    /**
     * Reads from the stream and closes it, so the caller cannot read it again afterwards.
     */
    @ImageExtension
    public static String getExtensionName(InputStream in){
        return getExtensionName(getMimeType(in));
    }


    @ImageMimeType
    public static String getMimeType(InputStream in){
        if(in == null){
            return IMAGE_MIME_TYPE_JPEG;
        }

        // Eight bytes is the longest signature checked. A stream shorter than that leaves the
        // remaining bytes at 0, which the longer checks do not match, and an empty stream returns
        // JPEG.
        byte[] headBytes = new byte[8];

        try {
            // Reading the header consumes the stream, which is closed afterwards
            if(in.read(headBytes) != -1){
                return getMimeType(headBytes);
            }
            return IMAGE_MIME_TYPE_JPEG;

        } catch (Exception ex){
            L.e(ex);
        } finally {
            if(in != null){
                try {
                    in.close();
                }catch (Exception ex){
                    L.e(ex);
                }
            }
        }

        return IMAGE_MIME_TYPE_JPEG;
    }

    /**
     * Checks GIF, then PNG, then BMP; data that matches none of them, JPEG or not, is reported as
     * JPEG.
     */
    @ImageMimeType
    private static String getMimeType(byte[] headBytes){
        if(isGIF(headBytes)){
            return IMAGE_MIME_TYPE_GIF;
        }else if(isPNG(headBytes)){
            return IMAGE_MIME_TYPE_PNG;
        }else if(isBMP(headBytes)){
            return IMAGE_MIME_TYPE_BMP;
        }else{
            // 暂时没别种类型判断, 先判断位JPEG类型
            return IMAGE_MIME_TYPE_JPEG;
        }
    }



    /**
     * Compares the first two bytes with a fixed marker; arrays shorter than two bytes return
     * false.
     */
    private static boolean isJPEG(byte[] head){
        if(head.length < 2){
            return false;
        }
        return ((head[0] == (byte)0xFF) && (head[1] == (byte)0xD8));
    }

    /**
     * All eight header bytes must match a fixed signature; arrays shorter than eight bytes return
     * false.
     */
    private static boolean isPNG(byte[] head){
        if(head.length < 8){
            return false;
        }

        return ((head[0] == (byte)0x89) && (head[1] == (byte) 0x50) && (head[2] == (byte) 0x4E) && (head[3] == (byte)0x47) && (head[4] == (byte)0x0D) && (head[5] == (byte)0x0A) && (head[6] == (byte)0x1A) && (head[7] == (byte)0x0A));
    }

    /**
     * Needs six bytes: five are fixed, and the fifth byte may take either of two values.
     */
    private static boolean isGIF(byte[] head){
        if(head.length < 6){
            return false;
        }

        if((head[0] == (byte)0x47) && (head[1] == (byte)0x49) && (head[2] == (byte)0x46) && (head[3] == (byte)0x38) && ((head[4] == 0x37) || (head[4] == 0x39)) && (head[5] == (byte)0x61)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Only two bytes are compared, so any data that starts with them is reported as BMP.
     */
    private static boolean isBMP(byte[] head){
        if(head.length < 2){
            return false;
        }
        return (head [0] == 0x42) && (head [1] == 0x4D);
    }

    /**
     * Sends a media-scanner broadcast for the file. Unlike updateSystemGallery it catches nothing,
     * so a null file or a failing broadcast throws to the caller.
     */
    public static void tryInsertImageFileIntoSystemGalleryt(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }


    /**
     * Sends the same media-scanner broadcast, built from a path string and sent through the
     * Activity. A null path is ignored, and exceptions are passed to L.e instead of thrown.
     */
    private static void updateSystemGallery(Activity activity, String fileName) {
        if(fileName == null){
            return;
        }
        try{
            Intent scannerIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            File file = new File(fileName);
            Uri contentUri = Uri.fromFile(file);
            scannerIntent.setData(contentUri);
            activity.sendBroadcast(scannerIntent);
        }catch (Exception ex){
            L.e(ex);
        }
    }
}
