/*
 * Each tap is resolved at click time. The row's current adapter position picks the Conversation
 * from clickFragment's adapter. The avatar branch opens a forum profile, and every other view
 * marks the item read, redraws that one row and starts the conversation screen. The holder itself
 * only keeps view references and display flags filled in by its adapter. clickFragment must be set
 * before taps do anything.
 */
package app.conversation;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.util.OpenForumProfileBuilder;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.view.TKAvatarImageView;
import com.syledor.tapatalkpro.bean.Conversation;
import com.syledor.tapatalkpro.bean.Participant;
import com.syledor.tapatalkpro.forum.conversation.ConversationListFragment;
import com.syledor.tapatalkpro.forum.conversation.TkConversationActivity;

/**
 * A row of the conversation list (NotificationAdapter view type 1). A tap on the avatar opens the
 * profile of whoever posted last, a tap elsewhere opens the conversation.
 */
public final class ConversationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Supplies the adapter, forum status and activity used by onClick; while it is null every tap
     * is ignored.
     */
    public ConversationListFragment clickFragment;
    public ConversationListFragment longClickFragment;
    public TKAvatarImageView avatar;
    public TextView username;
    public TextView time;
    public TextView title;
    public TextView content;
    public View unreadIcon;
    public boolean isLightTheme;
    public boolean isSmartTime;

    public ConversationViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        // NO_POSITION means the row has no settled place in the adapter, for example mid-removal,
        // so reading the adapter there could pick the wrong item.
        if (clickFragment == null || position == RecyclerView.NO_POSITION) {
            return;
        }
        Conversation conversation = (Conversation) clickFragment.adapter.getItem(position);
        if (v == avatar) {
            // The last poster is looked up by id in the participants map; a missing map, entry or
            // user id leaves the avatar tap without effect.
            Participant participant = conversation.getPartcipated() == null ? null : conversation.getPartcipated().get(conversation.getLast_user_id());
            if (participant != null && !StringUtil.isEmpty(participant.getUserId())) {
                new OpenForumProfileBuilder(clickFragment.getActivity(), clickFragment.forumStatus.getId())
                        .setForumUserId(participant.getUserId())
                        .setForumUserName(participant.getUserName())
                        .setUserIconUrl(participant.getIcon_url())
                        .create();
            }
            return;
        }
        // The flag is cleared and only this position is notified before leaving, so the row shows
        // as read when the user returns.
        conversation.setNew_post(false);
        clickFragment.adapter.notifyItemChanged(position);
        Intent intent = new Intent(clickFragment.getActivity(), TkConversationActivity.class);
        intent.putExtra("conversation", conversation);
        intent.putExtra("melvodex_forum_id", clickFragment.forumStatus.getId());
        clickFragment.startActivity(intent);
    }

    /** Long presses are the list's selection, which the list screen handles; the row only passes. */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
