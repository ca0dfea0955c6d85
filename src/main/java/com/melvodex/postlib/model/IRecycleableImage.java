/*
 * Image holder that can release and re-show its image and expose its view.
 */
package com.melvodex.postlib.model;

import android.view.View;

public interface IRecycleableImage {
    void recycleImage();

    void showImage();

    View getDisplayedView();

}
