package com.syledor.tapatalkpro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;


import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the small images of the older lists (avatars, forum icons). A picture is kept in the image
 * cache folder as hashCode-of-url.jpg, the name AvatarTool reads GIFs back from; a cached picture
 * is returned at once, any other is downloaded in the background and handed to the callback on
 * the main thread.
 */
public class AsyncBitmapLoader {

    /** Told when a downloaded picture is ready for the view it was asked for. */
    public interface ImageCallBack {
        void imageLoad(View imageView, CustomBitmapWithType cBitmap, String url, int position);
    }

    public final ExecutorService executor = Executors.newFixedThreadPool(3);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static String cacheFile(String url) {
        return Util.remoteImageCache + "/" + url.hashCode() + ".jpg";
    }

    /** The cached picture, or null when it must be fetched first; the callback then gets it. */
    public CustomBitmapWithType loadBitmap(BaseAdapter adapter, final View imageView, final String url, final int position,
                                           String tid, final ImageCallBack callBack, int type, Context context) {
        final File file = new File(cacheFile(url));
        if (file.exists()) {
            CustomBitmapWithType cached = decode(file);
            if (cached != null) {
                return cached;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!download(url, file)) {
                    return;
                }
                final CustomBitmapWithType loaded = decode(file);
                if (loaded == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.imageLoad(imageView, loaded, url, position);
                    }
                });
            }
        });
        return null;
    }

    public static CustomBitmapWithType decode(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return null;
        }
        CustomBitmapWithType result = new CustomBitmapWithType();
        result.tempBitmap = bitmap;
        result.imageType = ImageInThreadLoader.getImageType(file.getAbsolutePath());
        return result;
    }

    public static boolean download(String url, File file) {
        HttpURLConnection connection = null;
        File part = null;
        try {
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // Written to a temporary name first, so a broken download never looks cached.
            part = File.createTempFile(file.getName(), ".part", file.getParentFile());
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return part.renameTo(file);
        } catch (Exception e) {
            return false;
        } finally {
            // A failed download's temporary file is removed; after the rename there is none.
            if (part != null) {
                part.delete();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
