/*
 * Plain holder for the context, forum and gallery widths that the home-feed loader and callback
 * read.
 */
package app.forum.request;

import android.content.Context;

import com.melvodex.base.model.MelvodexForum;

public final class HomeFeedParams {
    public Context context;
    public int portraitWidth;
    public int landscapeWidth;
    public MelvodexForum forum;
}
