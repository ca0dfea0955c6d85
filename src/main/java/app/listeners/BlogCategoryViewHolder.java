/*
 * Holds the name text and selection image of one blog category row, found once by id in the
 * constructor, with the owning activity, so a recycled row can be refilled without looking its
 * views up again.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources2.ViewIds;

import com.syledor.tapatalkpro.activity.forum.BlogCategoryActivity;

public final class BlogCategoryViewHolder {
    public final BlogCategoryActivity activity;
    public final TextView nameView;
    public final ImageView selectView;

    public BlogCategoryViewHolder(BlogCategoryActivity blogCategoryActivity, View view) {
        this.activity = blogCategoryActivity;
        this.nameView = (TextView) view.findViewById(ViewIds.blog_category_name);
        this.selectView = (ImageView) view.findViewById(ViewIds.blog_category_select);
    }
}
