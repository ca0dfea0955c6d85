/*
 * Image found in a thread, ordered by position, with an optional recyclable image holder and local
 * icon URI.
 */
package com.melvodex.postlib.model;

public class ImageInThread implements Comparable<ImageInThread>{
    public int position;
    private IRecycleableImage iRecycleableImage;

    public String description = "";
    public String sourceUrl;
    public String  type;
    private String localIconUri = null;

    public String getLocalIconUri() {
        return localIconUri;
    }

    public IRecycleableImage getRecycleableImage()
    {
        return this.iRecycleableImage;

    }
    public void setLocalIconUri(String localIconUri) {
        this.localIconUri = localIconUri;
    }

    public void setRecycleableImage(IRecycleableImage iRecycleableImage)
    {
        this.iRecycleableImage = iRecycleableImage;
    }

    @Override
    public int compareTo(ImageInThread b) {
        // Orders by ascending position through subtraction: positions 3 and 7 give -4, so 3 sorts
        // first.
        return this.position - b.position;
    }
}
