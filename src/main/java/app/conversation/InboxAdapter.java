/*
 * Builds the inbox list from the items held by BaseLoadingAdapter. getItemViewType is asked first
 * for each position: Message items and the marker string get this class's two types, and
 * everything else is handed to the base adapter, which also creates and binds those rows. Message
 * rows get a click listener that resolves the item at tap time and calls openMessage. openMessage
 * finds the owning account and starts the conversation or private-message screen with extras built
 * from the stored message.
 */
package app.conversation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.BaseLoadingAdapter;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import com.melvodex.base.R;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Message;
import com.melvodex.base.cache.dao.entity.PmBoxId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.image.ForumImageTools;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.FormatUtil;
import com.melvodex.base.util.NumberUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.TimeUtil;
import com.syledor.tapatalkpro.bean.Conversation;
import com.syledor.tapatalkpro.bean.PrivateMessage;
import com.syledor.tapatalkpro.forum.conversation.TkConversationActivity;
import com.syledor.tapatalkpro.forum.pm.PMContentActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The rows of the inbox tab: stored messages of every account (type 0 conversation, 1 private
 * message), the "no_private_messages" marker when there is none, and the base loading rows.
 * A tap opens the message, a long press offers to delete it.
 */
public final class InboxAdapter extends BaseLoadingAdapter {
    /**
     * Checked before the base types, so a Message or the marker string never reaches the base
     * adapter's type logic.
     */
    public static final int TYPE_MESSAGE = 1;
    public static final int TYPE_NO_MESSAGES = 2;

    /**
     * Handed to each MessageLongClickListener when a holder is created; holders built before it is
     * set keep the value they got.
     */
    public InboxFragment clickListener;
    /**
     * True shows a relative time computed from seconds, false a formatted date.
     */
    public boolean smartTime;

    public InboxAdapter(Activity activity, ForumStatus forumStatus) {
        super(activity, forumStatus);
    }

    public ArrayList getDataList() {
        return getItems();
    }

    /** The loading row at the bottom while the next page of every forum is fetched. */
    public void showLoadMore() {
        addMelvodexLoading();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof Message) {
            return TYPE_MESSAGE;
        }
        // Calling equals on the literal keeps this safe for null items, which fall through to the
        // base type.
        if ("no_private_messages".equals(item)) {
            return TYPE_NO_MESSAGES;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MESSAGE) {
            View view = inflater.inflate(LayoutResources.notification_messagetab_layout, parent, false);
            final MessageViewHolder holder = new MessageViewHolder(view);
            holder.avatarView = view.findViewById(ViewIds.notificationmessage_usericon);
            holder.nameView = view.findViewById(ViewIds.notificationmessage_username);
            holder.timeView = view.findViewById(ViewIds.notificationmessage_time);
            holder.subjectView = view.findViewById(ViewIds.notificationmessage_title);
            holder.forumView = view.findViewById(ViewIds.notificationmessage_forumname);
            holder.iconView = view.findViewById(ViewIds.notificationmessage_point);
            holder.contentView = view.findViewById(ViewIds.notificationmessage_content);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at creation, because
                    // holders are recycled across positions. The instanceof check skips a slot
                    // that no longer holds a Message.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && getItem(position) instanceof Message) {
                        openMessage((Message) getItem(position), position);
                    }
                }
            });
            view.setOnLongClickListener(new MessageLongClickListener(holder, clickListener));
            return holder;
        }
        if (viewType == TYPE_NO_MESSAGES) {
            // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract;
            // the marker view is static and is never bound.
            return new RecyclerView.ViewHolder(inflater.inflate(LayoutResources.no_data_view, parent, false)) {
            };
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof MessageViewHolder)) {
            // Marker rows are skipped here; loading and other base rows are bound by the base
            // adapter.
            if (getItemViewType(position) != TYPE_NO_MESSAGES) {
                super.onBindViewHolder(holder, position);
            }
            return;
        }
        MessageViewHolder row = (MessageViewHolder) holder;
        Message message = (Message) getItem(position);
        // The boxed type is null-checked before comparison to avoid an unboxing exception; a null
        // type is treated as a private message.
        boolean conversation = message.getMsg_type() != null && message.getMsg_type() == 0;
        // The display name wins over the user name. For a conversation, a non-empty chat room name
        // replaces both.
        String name = !StringUtil.isEmpty(message.getPm_from_display_name())
                ? message.getPm_from_display_name() : message.getPm_from_user_name();
        row.nameView.setText(conversation && !StringUtil.isEmpty(message.getChat_room_name())
                ? message.getChat_room_name() : name);
        row.subjectView.setText(message.getTitle());
        row.forumView.setText(message.getForum_name());
        if (row.contentView instanceof android.widget.TextView) {
            ((android.widget.TextView) row.contentView).setText(message.getShortContent());
        }
        if (message.getTimeStamp() != null) {
            // Integer division truncates to whole seconds, so 90,500 ms becomes 90 s for
            // getSmartTime.
            long seconds = message.getTimeStamp().getTime() / 1000;
            row.timeView.setText(smartTime ? FormatUtil.getSmartTime(activity, seconds)
                    : TimeUtil.formatDate(message.getTimeStamp(), activity));
        }
        // The dot marks an unread conversation or a private message in state 1 (unread).
        boolean unread = conversation
                ? Boolean.TRUE.equals(message.getConv_new_post())
                : message.getPm_state() != null && message.getPm_state() == 1;
        if (row.iconView != null) {
            row.iconView.setVisibility(unread ? View.VISIBLE : View.GONE);
        }
        // Conversations show the chat room logo and private messages the sender avatar. The forum
        // id is stored as a string and parsed to int for the image loader.
        String avatar = conversation ? message.getChat_room_logo() : message.getPm_sender_avatar();
        ForumImageTools.loadForumAvatar(NumberUtil.parserInt(message.getFid()), message.getFuid(), avatar,
                row.avatarView, R.drawable.default_avatar);
    }

    /** Type 0 opens the conversation, any other type the private message, on its forum. */
    public void openMessage(Message message, int position) {
        // Messages belong to any of the user's accounts, so the forum is found by the message's
        // fid; if that account is gone, the tap does nothing.
        MelvodexForum forum = TkAccountManager.getInstance().getAccountById(message.getFid());
        if (forum == null) {
            return;
        }
        if (message.getMsg_type() != null && message.getMsg_type() == 0) {
            // Only id, subject and read flag are filled in; the conversation screen receives this
            // partial object and the id and title through the "hashmap" extra.
            Conversation conv = new Conversation();
            conv.setConv_id(message.getMsg_id());
            conv.setNew_post(false);
            conv.setConv_subject(message.getTitle());
            HashMap<String, Object> map = new HashMap<>();
            map.put("conversation", conv);
            map.put("conv_id", conv.getConv_id());
            map.put("conv_title", message.getTitle());
            map.put("need_get_config", true);
            Intent intent = new Intent(activity, TkConversationActivity.class);
            intent.putExtra("hashmap", map);
            intent.putExtra("viewConvos", true);
            intent.putExtra("melvodex_forum_id", forum.getId());
            activity.startActivity(intent);
            return;
        }
        PrivateMessage pm = new PrivateMessage();
        pm.setMsgid(message.getMsg_id());
        pm.setMsgSubject(message.getTitle());
        pm.setInbox(true);
        // The inbox box id is stored per forum; without a stored entry the private message is
        // opened with no box id set.
        PmBoxId boxId = TkForumDaoCore.getPmBoxIdDao().getPmBoxId(message.getFid());
        if (boxId != null) {
            pm.setBoxId(boxId.getInboxId());
        }
        PMContentActivity.start(activity, pm, position, forum);
    }
}
