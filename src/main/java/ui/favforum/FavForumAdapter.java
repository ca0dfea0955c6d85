/*
 * ListView adapter for a list of forums, each row showing a logo, a name and, when there is one,
 * the user name or display name beneath it. getView inflates a row only when no view is recycled,
 * keeps its views in a FavForumViewHolder set as the row's tag and reuses that tag later. Two view
 * types split rows with and without a user name, so recycled rows are matched by type. activity
 * and forums must be set before the list asks for a count or a view.
 */
package ui.favforum;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;

import java.util.ArrayList;

import app.resources2.LayoutResources;
import app.resources2.ViewIds;

public final class FavForumAdapter extends BaseAdapter {
    public Activity activity;
    public ArrayList<MelvodexForum> forums;

    public int getCount() {
        return forums.size();
    }

    public Object getItem(int position) {
        return forums.get(position);
    }

    public long getItemId(int id) {
        return id;
    }

    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        MelvodexForum melvodexForum = forums.get(position);
        // Type 1 when the forum has a user name or display name to show as status, type 0
        // otherwise; getViewTypeCount returns 2 to match.
        return StringUtil.isEmpty(melvodexForum.getUserNameOrDisplayName()) ? 0 : 1;
    }

    public View getView(int position, View view, ViewGroup parent) {
        FavForumViewHolder viewHolder;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(LayoutResources.listitem_favforum, parent, false);

            viewHolder = new FavForumViewHolder();
            viewHolder.logo = view.findViewById(ViewIds.favforum_forum_logo_iv);
            viewHolder.title = (TextView) view.findViewById(ViewIds.favforum_forum_title_tv);
            viewHolder.status = (TextView) view.findViewById(ViewIds.favforum_status_description_tv);
            viewHolder.moreIcon = view.findViewById(ViewIds.favforum_more_iv);
            viewHolder.slideIcon = view.findViewById(ViewIds.favforum_slide_iv);
            viewHolder.divider = view.findViewById(ViewIds.favforum_item_divider);
            // Set once when the row is created, since every row hides these icons and the divider
            // and uses the author color for status.
            viewHolder.moreIcon.setVisibility(View.GONE);
            viewHolder.slideIcon.setVisibility(View.GONE);
            viewHolder.status.setTextColor(ResUtil.getAuthorColor(activity));
            viewHolder.divider.setVisibility(View.INVISIBLE);

            view.setTag(viewHolder);
        } else {
            viewHolder = (FavForumViewHolder) view.getTag();
        }

        MelvodexForum melvodexForum = (MelvodexForum) getItem(position);
        viewHolder.title.setText(melvodexForum.getName());
        DirectoryImageTools.loadTkLevelAvatar(melvodexForum.getIconUrl(), viewHolder.logo);

        // Status visibility is set both ways because a recycled row may have shown text for
        // another forum.
        if (getItemViewType(position) == 1) {
            viewHolder.status.setVisibility(View.VISIBLE);
            viewHolder.status.setText(melvodexForum.getUserNameOrDisplayName());
        } else
            viewHolder.status.setVisibility(View.GONE);

        return view;
    }
}
