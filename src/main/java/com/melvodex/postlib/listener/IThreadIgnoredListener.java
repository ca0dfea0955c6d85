/*
 * Callback asking to expand the ignored post at a given index.
 */
package com.melvodex.postlib.listener;

public interface IThreadIgnoredListener extends IThreadEventListener{
    public void onExpandIngoredPost(int postIndex);
}
