/*
 * List adapter for the more-actions dialog of a topic card: buildActions fills a list of action
 * keys chosen by the source string and topic flags, and getView turns each key into a localized
 * label and an icon. Rows are reported only while state equals 5, which the two-argument
 * constructor sets; otherwise the list reports no rows. Callers set topic, forum and enabled
 * before calling buildActions, and the key strings written there must match the ones getView
 * compares.
 */
package app.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syledor.tapatalkpro.forum.thread.ThreadActivity;
import com.melvodex.base.cache.dao.entity.SubscribeTopic;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.Topic;

import app.download.ThemeUtils;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;

import java.util.ArrayList;

public final class ThreadActionAdapter extends BaseAdapter {
    /**
     * Icon resource id used when an action key matches none of the known names.
     */
    public static final int DEFAULT_TYPE;
    public Activity activity;
    /**
     * Selects which action set buildActions adds; strings are compared exactly as written.
     */
    public String source;
    /**
     * Only the value 5 makes getItem, getCount and getView expose rows.
     */
    public int state;
    /**
     * Forum whose local subscription record is looked up for the topic; needed by the forum card
     * sources.
     */
    public MelvodexForum forum;
    public Topic topic;
    /**
     * Action key strings in display order; buildActions only appends, so a second call repeats
     * every key.
     */
    public ArrayList items;
    /**
     * When false, the subscribe or unsubscribe entry and the mark-read entry are left out.
     */
    public boolean enabled;

    static {
        DEFAULT_TYPE = 0;
    }

    public ThreadActionAdapter(Activity activity, String source) {
        state = 5;
        items = new ArrayList<>();
        enabled = true;
        this.activity = activity;
        state = 5;
        topic = null;
        this.source = source;
    }

    /**
     * Topic and forum are read only for the three forum card sources, which then need both set; an
     * unknown source adds nothing.
     */
    public final void buildActions() {
        if ("channel_userfeedcard".equals(source)) {
            items.add("dislike");
        } else if ("channle_notificationtabsubscription".equals(source)) {
            items.add("unsubscribe");
        } else if ("channel_forumnormalcard".equals(source) || "channel_forumnormalcard_unreadtab".equals(source) || "channel_forumnormalcard_subscribe_tab".equals(source)) {
            // Any one moderation right on the topic is enough to offer the moderate entry.
            if (topic.isCanApprove() || topic.isCanBan() || topic.isCanClose() || topic.isCanDelete() || topic.isCanStick() || topic.isCanMove()) {
                items.add("moderate");
            }
            String temp = topic.getId();
            SubscribeTopic subscribeTopic = forum.getLocalSubscribeTopic(temp);
            if (enabled && !topic.isAnn()) {
                // Subscribe is offered only if the topic is not subscribed and there is no local
                // record or the record says unsubscribed; otherwise unsubscribe appears.
                // Announcements get neither.
                if (!topic.isSubscribe() && (subscribeTopic == null || subscribeTopic.getIsUnsubscribed())) {
                    items.add("subscirbe");
                } else {
                    items.add("unsubscribe");
                }
            }
            if (enabled && topic.getNewPost()) {
                items.add("markread");
            }
            // Share is left out inside ThreadActivity; for example an enabled, non-announcement
            // topic with moderation rights and new posts, outside it, yields moderate, subscirbe
            // or unsubscribe, markread, share and the three jump keys, seven in all.
            if (!(activity instanceof ThreadActivity)) {
                items.add("share");
            }
            items.add("jumpto_originalpost");
            items.add("jumpto_firstunread");
            items.add("jumpto_mostrecent");
        } else if ("channel_feedsetting_ignorediscussion".equals(source)) {
            items.add("undo_ignore");
        } else if ("blog_list_frag".equals(source)) {
            items.add("share");
        }
    }

    @Override
    public final String getItem(int i) {
        // Outside state 5 every position yields null.
        if (state == 5) {
            return (String) items.get(i);
        }
        return null;
    }

    @Override
    public final int getCount() {
        if (state == 5) {
            return items.size();
        }
        return 0;
    }

    @Override
    public final long getItemId(int position) {
        // Positions double as ids, so an id follows the position, not the action, when items
        // changes.
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        ActionItemViewHolder holder;
        // Rows are inflated once and reused; the holder stored as the view tag saves the view
        // lookups on later binds.
        if (convertView == null) {
            convertView = LayoutInflater.from(ThreadActionAdapter.this.activity).inflate(LayoutResources.feedcard_moreaction_dialogitem_layout, viewGroup, false);
            holder = new ActionItemViewHolder(ThreadActionAdapter.this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ActionItemViewHolder) convertView.getTag();
        }

        ThreadActionAdapter adapter = holder.adapter;
        // The key is read before the state check, so the position must be valid in items even when
        // state is not 5.
        String actionName = (String) adapter.items.get(position);
        int icon = DEFAULT_TYPE;
        String text = "";

        if (adapter.state == 5) {
            // Matching ignores case and also covers keys buildActions never adds, such as like,
            // reply and mute; an unmatched key keeps empty text and DEFAULT_TYPE.
            if ("subscirbe".equalsIgnoreCase(actionName)) {
                text = adapter.activity.getString(R.string.forumnavigateactivity_menu_subscribe);
                icon = ThemeUtils.pickByTheme(adapter.activity, DrawableIds.subscribe_action, DrawableIds.subscribe_action_dark);
            } else if ("unsubscribe".equalsIgnoreCase(actionName)) {
                text = adapter.activity.getString(R.string.ForumMenuAdapter_topic_menu_unsubscribe);
                icon = ThemeUtils.pickByTheme(adapter.activity, DrawableIds.unsubscribe_action, DrawableIds.unsubscribe_action_dark);
            } else if ("unlike".equalsIgnoreCase(actionName)) {
                text = adapter.activity.getString(R.string.QuickAction_unLike);
                icon = ThemeUtils.pickByTheme(adapter.activity, DrawableIds.longpress_dislikeicon, DrawableIds.longpress_dislikeicon_dark);
            } else if ("like".equalsIgnoreCase(actionName)) {
                text = adapter.activity.getString(com.melvodex.postlib.R.string.QuickAction_Like);
                icon = ThemeUtils.pickByTheme(adapter.activity, DrawableIds.longpress_likeicon, DrawableIds.longpress_likeicon_dark);
            } else if ("moderate".equalsIgnoreCase(actionName)) {
                text = adapter.activity.getString(R.string.ForumMenuAdapter_topic_menu_moderate);
                icon = ThemeUtils.pickByTheme(adapter.activity, DrawableIds.bubble_edit, DrawableIds.bubble_edit_dark);
            } else if ("share".equalsIgnoreCase(actionName)) {
                text = adapter.activity.getString(R.string.action_share);
                icon = ThemeUtils.pickByTheme(adapter.activity, DrawableIds.carddialog_share, DrawableIds.carddialog_share_dark);
            } else if ("jumpto_originalpost".equalsIgnoreCase(actionName)) {
                text = adapter.activity.getString(R.string.jump_unread_oldest_post);
                icon = ThemeUtils.pickByTheme(adapter.activity, DrawableIds.bubble_original_post, DrawableIds.bubble_original_post_dark);
            } else if ("jumpto_firstunread".equalsIgnoreCase(actionName)) {
                text = adapter.activity.getString(R.string.jump_unread_first_unread);
                icon = ThemeUtils.pickByTheme(adapter.activity, DrawableIds.bubble_first_unread, DrawableIds.bubble_first_unread_dark);
            } else if ("jumpto_mostrecent".equalsIgnoreCase(actionName)) {
                text = adapter.activity.getString(R.string.jump_unread_latest_post);
                icon = ThemeUtils.pickByTheme(adapter.activity, DrawableIds.bubble_resent_post, DrawableIds.bubble_resent_post_dark);
            } else if ("dislike".equalsIgnoreCase(actionName)) {
                text = adapter.activity.getString(R.string.feedcard_dialog_ignore_this_post);
                icon = ThemeUtils.pickByTheme(adapter.activity, DrawableIds.longpress_dislikeicon, DrawableIds.longpress_dislikeicon_dark);
            } else if ("modify".equalsIgnoreCase(actionName)) {
                text = adapter.activity.getString(R.string.QuickAction_Modify);
                icon = ThemeUtils.pickByTheme(adapter.activity, DrawableIds.bubble_edit, DrawableIds.bubble_edit_dark);
            } else if ("markread".equalsIgnoreCase(actionName)) {
                text = adapter.activity.getString(R.string.mark_read);
                icon = ThemeUtils.pickByTheme(adapter.activity, DrawableIds.carddialog_markread, DrawableIds.carddialog_markread_dark);
            } else if ("reply".equalsIgnoreCase(actionName)) {
                text = adapter.activity.getString(R.string.QuickAction_Reply);
                icon = ThemeUtils.pickByTheme(adapter.activity, DrawableIds.longpress_replyicon, DrawableIds.longpress_replyicon_dark);
            } else if ("change_notification".equalsIgnoreCase(actionName)) {
                text = adapter.activity.getString(R.string.change_subscribe_mode);
                icon = ThemeUtils.pickByTheme(adapter.activity, DrawableIds.bubble_change_notification, DrawableIds.bubble_change_notification);
            } else if ("undo_ignore".equalsIgnoreCase(actionName)) {
                text = adapter.activity.getString(R.string.delete_reason_dialog_title);
                icon = ThemeUtils.pickByTheme(adapter.activity, DrawableIds.bubble_delete, DrawableIds.bubble_delete_dark);
            } else if ("mute".equalsIgnoreCase(actionName)) {
                text = adapter.activity.getString(R.string.notification_settings_mute);
                icon = ThemeUtils.pickByTheme(adapter.activity, DrawableIds.bubble_mute, DrawableIds.bubble_mute_dark);
            } else if ("unmute".equalsIgnoreCase(actionName)) {
                text = adapter.activity.getString(R.string.unmute);
                icon = ThemeUtils.pickByTheme(adapter.activity, DrawableIds.bubble_unmute, DrawableIds.bubble_unmute_dark);
            } else if ("Hide".equalsIgnoreCase(actionName)) {
                text = adapter.activity.getString(R.string.hide);
                icon = ThemeUtils.pickByTheme(adapter.activity, DrawableIds.bubble_delete, DrawableIds.bubble_delete_dark);
            }

            holder.name.setText(text);
            holder.icon.setImageResource(icon);

            // A divider separates the jump actions from the ones above them
            if (position + 1 < adapter.items.size() && adapter.items.get(position + 1) != null && "jumpto_originalpost".equalsIgnoreCase((String) adapter.items.get(position + 1))) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * With this constructor state stays 0, so the adapter reports no rows, and items stays null,
     * so buildActions cannot run.
     */
    public ThreadActionAdapter() {
    }
}
