/*
 * Caches the views of a category title row and, on creation, hides its unread marker and paints
 * the row background white in the light theme or near-black otherwise. Title text and icons are
 * bound later by the adapter.
 */
package app.forum.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.resources2.ViewIds;

import com.melvodex.base.R;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.ResUtil;

public final class CategoryHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView title;
    public final ImageView moreActionIcon;
    public final View unreadView;


    public CategoryHolder(View itemView) {
        super(itemView);
        // The item view's context must be a BaseActivity, or this cast throws.
        BaseActivity activity = (BaseActivity) itemView.getContext();
        title = itemView.findViewById(ViewIds.subforum_title);
        moreActionIcon = itemView.findViewById(ViewIds.subforum_title_moreaction_icon);
        icon = itemView.findViewById(ViewIds.subforum_title_icon);
        unreadView = itemView.findViewById(ViewIds.unreadview);
        unreadView.setVisibility(View.GONE);
        if (AppUtils.isLightTheme(activity)) {
            itemView.setBackgroundColor(ResUtil.getColor(activity, R.color.text_white));
        } else {
            itemView.setBackgroundColor(ResUtil.getColor(activity, R.color.black_1c1c1f));
        }


    }
}
