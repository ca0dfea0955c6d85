/*
 * Finds the title and subtitle views in a toolbar view, sets them to 16 and 13 sp, and colors both
 * with the forum's toolbar content color for the host activity.
 */
package app.topiclist;

import android.view.View;
import android.widget.TextView;

import app.base.BaseForumActivity;
import app.resources2.ViewIds;

import com.syledor.tapatalkpro.ui.PostMenuAdapter;
import com.melvodex.base.util.ForumColorManager;

public final class ToolbarTitleHolder {

    public final PostMenuAdapter host;

    public final TextView titleView;

    public final TextView subtitleView;

    public ToolbarTitleHolder(PostMenuAdapter owner, View view) {
        this.host = owner;
        // The view must contain both ids, or the size calls below fail on null.
        this.titleView = (TextView) view.findViewById(ViewIds.newtopic_actionbar_title);
        this.subtitleView = (TextView) view.findViewById(ViewIds.newtopic_actionbar_subtitle);
        this.titleView.setTextSize(16.0F);
        this.subtitleView.setTextSize(13.0F);
        // host.source must be a BaseForumActivity, or this cast throws ClassCastException.
        titleView.setTextColor(ForumColorManager.getInstance().getContentColorInToolBar(
                (BaseForumActivity) this.host.source));
        subtitleView.setTextColor(ForumColorManager.getInstance().getContentColorInToolBar(
                (BaseForumActivity) this.host.source));
    }
}
