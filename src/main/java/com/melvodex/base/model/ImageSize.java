package com.melvodex.base.model;

import java.io.Serializable;

/**
 * A width and height in pixels, and the sample size to decode a bitmap at for it.
 */
public class ImageSize implements Serializable {

    private int width;
    private int height;
    private int inSampleSize = 1;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getInSmapleSize() {
        return inSampleSize;
    }

    public void setInSmapleSize(int inSampleSize) {
        this.inSampleSize = inSampleSize;
    }
}
