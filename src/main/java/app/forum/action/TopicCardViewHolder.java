/*
 * Holds the views of one stuck or announcement topic row. Each view is looked up once by id in the
 * constructor, so binding code can set them directly. The type icon gets a grey background at
 * creation, and that background stays for the holder's life while the icon image is set at bind
 * time. topic is not assigned here.
 */
package app.forum.action;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.R;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.view.NewTitleTextView;
import com.melvodex.postlib.model.Topic;

import app.resources2.ViewIds;

public final class TopicCardViewHolder extends RecyclerView.ViewHolder {
    public final ImageView typeIcon;
    public final NewTitleTextView titleView;
    public final TextView timeView;
    public final ImageView viewPointIcon;
    public final TextView usernameView;
    public final View bottomDivider;
    public final View unreadView;
    public Topic topic;

    public TopicCardViewHolder(View itemView) {
        super(itemView);
        typeIcon = itemView.findViewById(ViewIds.type_icon);
        titleView = itemView.findViewById(ViewIds.title);
        timeView = itemView.findViewById(ViewIds.time);
        viewPointIcon = itemView.findViewById(ViewIds.view_point);
        usernameView = itemView.findViewById(ViewIds.username);
        bottomDivider = itemView.findViewById(ViewIds.bootom_divider);
        unreadView = itemView.findViewById(ViewIds.card_title_content_layout_unreadview);
        // The inflated layout must contain type_icon, since that view is used right after its
        // lookup.
        typeIcon.setBackground(new ColorDrawable(ResUtil.getColor(itemView.getContext(),
                R.color.text_gray_99)));
    }
}
