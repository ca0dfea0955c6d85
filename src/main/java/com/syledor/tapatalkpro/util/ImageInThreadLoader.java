package com.syledor.tapatalkpro.util;

import android.os.Handler;
import android.os.Looper;

import com.melvodex.base.forum.ForumStatus;
import com.syledor.tapatalkpro.bean.ImageInThread;

import java.io.File;
import java.io.FileInputStream;

/**
 * Picture helpers of the older gallery.
 */
public class ImageInThreadLoader {

    /** ImageItem.GIF when the file starts as a GIF picture, else ImageItem.OTHER. */
    public static String getImageType(String file) {
        byte[] head = new byte[3];
        try (FileInputStream in = new FileInputStream(file)) {
            if (in.read(head) == 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
                return ImageItem.GIF;
            }
        } catch (Exception e) {
            // not readable: not a GIF
        }
        return ImageItem.OTHER;
    }

    /** Told when a picture of a thread has been fetched, with its file ("BROKEN" on failure). */
    public interface ImageCallBack {
        void imageLoad(ImageInThread image, String localUrl, String url, String type);
    }

    /**
     * The picture's file when it is already in the image cache; otherwise null, and the picture
     * is fetched in the background and handed to the callback on the main thread.
     */
    public static GifTypeandLocalUrl getLocalStringandType(ForumStatus forumStatus, final ImageInThread image,
                                                          final String url, final ImageCallBack callBack) {
        final File file = new File(AsyncBitmapLoader.cacheFile(url));
        if (file.exists()) {
            return new GifTypeandLocalUrl(file.getAbsolutePath(), getImageType(file.getAbsolutePath()));
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                final boolean loaded = AsyncBitmapLoader.download(url, file);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded) {
                            callBack.imageLoad(image, file.getAbsolutePath(), url, getImageType(file.getAbsolutePath()));
                        } else {
                            callBack.imageLoad(image, "BROKEN", url, ImageItem.OTHER);
                        }
                    }
                });
            }
        });
        return null;
    }
}
