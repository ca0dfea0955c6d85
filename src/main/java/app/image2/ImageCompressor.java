package app.image2;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import app.download.ActivityTransitions;
import ads2.AttachmentViewFactory;

import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.L;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.TkImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class ImageCompressor {

    public final Context context;
    public  Uri     uri         = null;
    public  Bitmap  bitmap;
    /**
     * Degrees of rotation applied before compression; first set from the MediaStore orientation
     * column, then replaced by EXIF where EXIF gives a rotation.
     */
    public  int     rotation    = 0;
    public ByteArrayOutputStream output;
    /**
     * Source size in bytes before compressImage, and the compressed JPEG size after it succeeds; a
     * caller may preset it, because the query only fills it while it is zero.
     */
    public int      fileSize;

    public ImageCompressor(Context context, Uri uri) {
        // Keeps the application context so the instance does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.uri = uri;
    }

    /**
     * Returns a single wildcard entry when fileExtension is "*" or, ignoring case, "all
     * extensions". Otherwise it gathers entries from fileExtension and then from
     * defaultAttachFileTypes, splitting comma lists with StringUtil.splitString, and maps each
     * through AttachmentViewFactory.getMimeTypeFromExtension.
     */
    public static String[] buildAcceptedMimeTypes(String fileExtension, String defaultAttachFileTypes) {
        List<String> acceptedMimeTypes = new ArrayList<String>();
        if ("all extensions".equalsIgnoreCase(fileExtension) || "*".equals(fileExtension)) {
            return new String[]{"*/*"};
        } else {
            if (!StringUtil.isEmpty(fileExtension)) {
                if (fileExtension.contains(",")) {
                    acceptedMimeTypes.addAll(StringUtil.splitString(fileExtension));
                } else {
                    acceptedMimeTypes.add(fileExtension);
                }
            }

            if (!StringUtil.isEmpty(defaultAttachFileTypes)) {
                if (defaultAttachFileTypes.contains(",")) {
                    List<String> defaultAttachFileTypeList =
                            StringUtil.splitString(defaultAttachFileTypes);
                    for (String defaultAttachFileType : defaultAttachFileTypeList) {
                        // A default entry is skipped when it is already present, so fileExtension
                        // "pdf" with defaults "pdf" yields one entry; entries split from
                        // fileExtension itself are not deduplicated.
                        if (!acceptedMimeTypes.contains(defaultAttachFileType)) {
                            acceptedMimeTypes.add(defaultAttachFileType);
                        }
                    }
                } else {
                    if (!acceptedMimeTypes.contains(defaultAttachFileTypes)) {
                        acceptedMimeTypes.add(defaultAttachFileTypes);
                    }
                }
            }

            // When both inputs are empty the result is null, not a zero-length array.
            if (CollectionUtil.isEmpty(acceptedMimeTypes)) return null;
            String[] acceptedMimeTypesArray = new String[acceptedMimeTypes.size()];
            for (int i = 0; i < acceptedMimeTypes.size(); i++) {
                acceptedMimeTypesArray[i] =
                        AttachmentViewFactory.getMimeTypeFromExtension(acceptedMimeTypes.get(i));
            }
            return acceptedMimeTypesArray;
        }
    }

    /**
     * True when mimeType is itself the wildcard, or when any accepted entry equals it or is the
     * wildcard; a null array accepts only a wildcard mimeType, and a null mimeType matches only a
     * wildcard entry.
     */
    public static boolean isMimeTypeAccepted(String mimeType, String[] acceptedMimeTypes) {
        if (mimeType != null && mimeType.equals("*/*")) return true;

        if (acceptedMimeTypes != null) {
            for (int i = 0; i < acceptedMimeTypes.length; i++) {
                if (acceptedMimeTypes[i].equals(mimeType) || acceptedMimeTypes[i].equals("*/*")) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("resource")
    public final void compressImage(int convertMinSize) {
        if (uri == null) return;

        String[] projection = new String[]{MediaStore.Images.ImageColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.SIZE,
                MediaStore.Images.Media.ORIENTATION};

        Cursor cursor = context.getContentResolver().query(uri, projection,
                null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            cursor.getString(0);
            cursor.getString(1);

            if (fileSize == 0) {
                fileSize = cursor.getInt(2);
            }
            // A failure reading the orientation column falls back to 0.
            try {
                rotation = cursor.getInt(3);
            } catch (Exception e) {
                e.printStackTrace();
                rotation = 0;
            }
            // The cursor is closed here after a row is read and checked again below, so a cursor
            // with no rows is also closed.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        boolean isFile = uri.toString().startsWith("file://");
        if (isFile) {
            File file = new File(uri.getPath());
            if (file.exists()) {
                TkImageUtil.getMimeType(file);
                try {
                    fileSize = (int) file.length();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                ExifInterface exif = new ExifInterface(
                        Scheme.FILE.crop(uri.toString()));
                int orientation = exif.getAttributeInt("Orientation",
                        ExifInterface.ORIENTATION_NORMAL);
                // Only the three pure rotations are mapped; other values, including normal, keep
                // whatever the MediaStore query set.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case 8:
                        rotation = 270;
                        break;
                }
            } catch (Exception ex) {
                // If EXIF cannot be read, rotation is reset to 0, dropping any value from the
                // query.
                rotation = 0;
            }
        } else {
            InputStream exifInputStream = null;
            try {
                exifInputStream = context.getContentResolver()
                        .openInputStream(uri);
                if (exifInputStream != null) {
                    ExifInterface exifReader = new ExifInterface(exifInputStream);
                    int orientation = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    // Mirrored orientations are folded into a rotation and the mirroring is
                    // ignored: 3 and 4 give 180, 5 and 8 give 270, 6 and 7 give 90, and any other
                    // value resets rotation to 0.
                    switch (orientation) {
                        case 3:
                            rotation = 180;
                            break;
                        case 4:
                            rotation = 180;
                            break;
                        case 5:
                            rotation = 270;
                            break;
                        case 6:
                            rotation = 90;
                            break;
                        case 7:
                            rotation = 90;
                            break;
                        case 8:
                            rotation = 270;
                            break;
                        default:
                            rotation = 0;
                            break;
                    }
                }
            } catch (Exception e) {
                L.e(e);
            } finally {
                if (exifInputStream != null) {
                    try {
                        exifInputStream.close();
                    } catch (IOException e) {
                        L.e(e);
                    }
                }
            }
        }

        InputStream inputStream = null;
        double scale = 1;
        try {
            inputStream = this.context.getContentResolver().openInputStream(
                    uri);

            // A bitmap left from an earlier call is recycled before a new one is decoded.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            output = new ByteArrayOutputStream();
            // Sources under both 100 KB and convertMinSize are decoded at full size and re-encoded
            // at quality 85; everything else takes the sampled path below.
            if (fileSize < (100 * 1024) && fileSize < convertMinSize) {
                bitmap = BitmapFactory.decodeStream(inputStream);
                // A multiple of 360 would not change the image, so it skips the rotated copy.
                if (rotation != 0 && rotation % 360 != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                            matrix, true);
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, output);
            } else {
                BitmapFactory.Options option = new BitmapFactory.Options();
                // inSampleSize grows with the square root of the size in 70 KB units, using
                // integer division: 2,000,000 bytes gives 2000000/71680 = 27, sqrt(27) ≈ 5.2,
                // truncated to 5, plus 1 gives 6; anything under 70 KB gives 1.
                option.inSampleSize = (int) Math.sqrt(fileSize / (70 * 1024)) + 1;

                bitmap = BitmapFactory.decodeStream(inputStream, null, option);

                // The field bitmap keeps this sampled, rotated image; the branches below declare a
                // local bitmap that shadows it, so output is encoded from a fresh decode instead.
                if (rotation != 0) {
                    Matrix matrix = new Matrix();
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    matrix.postRotate(rotation);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                            matrix, true);
                }

                if (inputStream != null) {
                    inputStream.close();
                }

                // The first stream has already been consumed by decoding, so a new one is opened;
                // it is closed after the output is built.
                inputStream = this.context.getContentResolver().openInputStream(
                        uri);
                // Sources larger than convertMinSize, when convertMinSize lies between 2 bytes and
                // 300 KB, are re-encoded at quality 70 without the 1024-pixel cap.
                if (fileSize > convertMinSize && convertMinSize < 300 * 1024 && convertMinSize > 1) {
                    Bitmap bitmap = ActivityTransitions.decodeBitmap(this.context, uri);
                    if (output != null) {
                        output.close();
                    }
                    output = new ByteArrayOutputStream();

                    if (rotation != 0) {
                        Matrix matrix = new Matrix();
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        matrix.postRotate(rotation);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                                matrix, true);
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, output);
                    bitmap.recycle();
                } else {
                    Bitmap bitmap = ActivityTransitions.decodeBitmap(this.context, uri);

                    if (rotation != 0) {
                        Matrix matrix = new Matrix();
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        matrix.postRotate(rotation);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                                matrix, true);
                    }
                    // The scale is the smaller of 1024/height and 1024/width and is applied only
                    // when a side exceeds 1024: a 3000x2000 image gives 0.512 and then about
                    // 0.341, so it becomes 1024x683.
                    if (bitmap.getHeight() > 1024)
                        scale = 1024.0 / bitmap.getHeight();
                    if (bitmap.getWidth() > 1024) {
                        if (scale > 1024.0 / bitmap.getWidth())
                            scale = 1024.0 / bitmap.getWidth();
                    }
                    if (scale < 1) {
                        bitmap = Bitmap.createScaledBitmap(bitmap,
                                (int) Math.round(bitmap.getWidth() * scale),
                                (int) Math.round(bitmap.getHeight() * scale), true);
                    }
                    if (output != null) {
                        output.close();
                    }
                    output = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, output);
                    bitmap.recycle();
                }
            }
            // From here fileSize reports the compressed JPEG size, not the source size.
            fileSize = output.size();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    L.e(e);
                }
            }
        }
    }
}
