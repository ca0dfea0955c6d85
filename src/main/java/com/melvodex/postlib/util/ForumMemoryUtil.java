/*
 * Shows or frees the images held by parsed post content, either by where each image's view sits on
 * screen or unconditionally. Each public varargs method wraps its arguments in a list and passes
 * it to the List overload of the same name. Every List method skips entries that are not
 * ParseableData, data with no finished images, and images without a recyclable wrapper.
 * checkImages calls showImage for an image whose view's top lies less than one window height above
 * the screen top and less than two window heights below it, and recycleImage for the rest;
 * recycleAllImages and showAllImage apply a single action to all images.
 */
package com.melvodex.postlib.util;

import android.app.Activity;

import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.DeviceUtil;
import com.melvodex.postlib.model.ImageInThread;
import com.melvodex.postlib.model.ParseableData;

import java.util.Arrays;
import java.util.List;

public class ForumMemoryUtil {


    /**
     *
     * @param scrollView narrow down the image to display
     * @param object the groups that need to recycle images
     */
    public static void checkImages(Activity scrollView, Object... object) {
        // A null or empty varargs array does nothing.
        if (object == null || object.length == 0)
            return;


        // Arrays.asList turns the Object array into a List<Object>, so this call resolves to the
        // List overload rather than to itself.
        checkImages(scrollView, Arrays.asList(object));
    }


    /**
     *
     * @param object the groups that need to recycle images
     */
    public static void recycleAllImages(Object... object) {
        if (object == null || object.length == 0)
            return;

        recycleAllImages(Arrays.asList(object));

    }

    /**
     *
     * @param object the groups that need to show images
     */
    public static void showAllImage(Object... object) {
        if (object == null || object.length == 0)
            return;

        showAllImage(Arrays.asList(object));
    }




    /**
     *
     * @param scrollView narrow down the image to recycle
     * @param object the groups that need to recycle images
     */
    public static void checkImages(Activity scrollView, List<Object> object) {
        if (CollectionUtil.isEmpty(object))
            return;

        // Only the window height, the second element, is used, as the unit of the visibility band.
        int[] res = DeviceUtil.getWindowSize(scrollView);
        int h = res[1];

        List<ImageInThread> imageinthread = null;
        ParseableData parseable;
        for (Object o: object) {
            if (o instanceof ParseableData) {
                parseable = (ParseableData)o;
            } else {
                continue;
            }
            imageinthread = parseable.getImageBeansFinished();

            if (CollectionUtil.isEmpty(imageinthread))
                continue;

            for (ImageInThread i : imageinthread) {
                checkImage(i, h);
            }
        }
    }

    /**
     * Uses the view's top on screen: with a window height of 1920, a top of -2500 or 4000 recycles
     * the image, while a top of 500 shows it.
     */
    private static void checkImage(ImageInThread imageInThread, int windowHeight) {
        if (imageInThread.getRecycleableImage() == null)
            return;

        int[] outLocation = new int[2];
        imageInThread.getRecycleableImage().getDisplayedView().getLocationOnScreen(outLocation);
        int top = outLocation[1];
        int left = outLocation[0];
        // A view reported at exactly (0,0) is left as it is, neither recycled nor shown.
        if (left != 0 || top != 0) {
            if (top <= -windowHeight || top >= windowHeight * 2
                    || (top == 0 && left == 0) //that means the view is not shown
            ) {
                imageInThread.getRecycleableImage().recycleImage();
            } else {
                imageInThread.getRecycleableImage().showImage();
            }
        }
    }


    /**
     *
     * @param object the groups that need to recycle images
     */
    public static void recycleAllImages(List<Object> object) {
        if (CollectionUtil.isEmpty(object))
            return;

        List<ImageInThread> imageinthread = null;
        ParseableData parseable;
        for (Object o: object) {
            if (o instanceof ParseableData) {
                parseable = (ParseableData)o;
            } else {
                continue;
            }

            // Lists that are null or empty are skipped before the images are walked.
            if (CollectionUtil.isEmpty(parseable.getImageBeansFinished()))
                continue;
            imageinthread = parseable.getImageBeansFinished();

            for (ImageInThread i : imageinthread) {
                if (i.getRecycleableImage() == null)
                    continue;

                i.getRecycleableImage().recycleImage();
            }
        }
    }

    /**
     *
     * @param object the groups that need to show images
     */
    public static void showAllImage(List<Object> object) {
        if (CollectionUtil.isEmpty(object))
            return;

        List<ImageInThread> imageinthread = null;
        ParseableData parseable;
        for (Object o: object) {
            if (o instanceof ParseableData) {
                parseable = (ParseableData)o;
            } else {
                continue;
            }

            if (CollectionUtil.isEmpty(parseable.getImageBeansFinished()))
                continue;
            imageinthread = parseable.getImageBeansFinished();

            for (ImageInThread i : imageinthread) {
                if (i.getRecycleableImage() == null)
                    continue;

                i.getRecycleableImage().showImage();
            }
        }
    }



}
