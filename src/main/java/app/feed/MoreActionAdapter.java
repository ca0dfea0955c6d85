/*
 * Lists the actions of a feed card's more-action dialog. items holds string keys. getView maps
 * each key to a label and a plain/dark icon pair, and reuses a recycled row through the
 * MoreActionItemHolder kept in the view's tag. Some labels are built from tagsText, userName and
 * allHidden, so those fields must be set before the list is shown.
 */
package app.feed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.download.ThemeUtils;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;

import com.melvodex.localization.R;

import java.util.ArrayList;

public final class MoreActionAdapter extends BaseAdapter {
    /**
     * Raw list of action key strings. getView casts each entry to String, so any other element
     * type fails when the row is bound.
     */
    public ArrayList items;
    public Activity activity;
    public int selectedPosition;
    public String tagsText;
    public String userName;
    public String feedTitle;
    public String sourceLabel;
    /**
     * When true, the un_follow_user row reads as a plain hide-all entry, and addIgnorePostItem
     * adds nothing.
     */
    public boolean allHidden;
    public ArrayList hiddenItems;

    /**
     * Appends to the end, so calling it twice adds ignore_this_post twice.
     */
    public final void addIgnorePostItem() {
        if (!allHidden)
            this.items.add("ignore_this_post");
    }

    public final int getCount() {
        return this.items.size();
    }

    /**
     * Returns the raw key at row, not the displayed label.
     */
    public final Object getItem(int row) {
        return this.items.get(row);
    }

    /**
     * Ids are just positions, so they are not stable across changes to items.
     */
    public final long getItemId(int row) {
        return (long)row;
    }

    public final View getView(int row, View view, ViewGroup pviewGroup) {
        int darkIconRes;
        int iconRes = 0;
        MoreActionItemHolder viewHolder;
        // A null view means there is no row to recycle: one is inflated and its holder is stored
        // in the tag. Otherwise the tag holds the holder made when that view was first inflated.
        if (view == null) {
            view = LayoutInflater.from(this.activity).inflate(LayoutResources.feedcard_moreaction_dialogitem_layout, pviewGroup, false);
            viewHolder = new MoreActionItemHolder(this, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MoreActionItemHolder) view.getTag();
        }

        MoreActionAdapter adapter = viewHolder.adapter;
        String item = (String)adapter.items.get(row);
        String s = "";
        // A null key becomes an empty string before the switch, because switching on a null String
        // throws NullPointerException; it then falls to the default case.
        if(item == null) {
            item = "";
        }
        Context context = adapter.activity;

        // Each case sets a label and both icon ids. Several keys share icons, and the three
        // ignore_reply_user keys render the same.
        switch(item) {
            case "share" : {
                darkIconRes = DrawableIds.carddialog_share_dark;
                iconRes = DrawableIds.carddialog_share;
                s = context.getString(R.string.share);
                break;
            }
            case "ignore_reply_user2" : {
                darkIconRes = DrawableIds.bubble_unfollow_dark;
                iconRes = DrawableIds.bubble_unfollow;
                s = context.getString(R.string.ignore);
                break;
            }
            case "ignore_reply_user3" : {
                darkIconRes = DrawableIds.bubble_unfollow_dark;
                iconRes = DrawableIds.bubble_unfollow;
                s = context.getString(R.string.ignore);
                break;
            }
            case "ignore_reply_user1" : {
                darkIconRes = DrawableIds.bubble_unfollow_dark;
                iconRes = DrawableIds.bubble_unfollow;
                s = context.getString(R.string.ignore);
                break;
            }
            case "un_subscribe_tags" : {
                darkIconRes = DrawableIds.bubble_unfollow_dark;
                iconRes = DrawableIds.bubble_unfollow;
                // If feedcard_dialog_unfollow resolves to Unfollow and tagsText is news, the label
                // is Unfollow news.
                StringBuilder sb = new StringBuilder();
                sb.append(context.getString(R.string.feedcard_dialog_unfollow));
                sb.append(' ');
                sb.append(adapter.tagsText);
                s = sb.toString();
                break;
            }
            case "feed_settings" : {
                darkIconRes = DrawableIds.ic_menu_feed_settings_dark;
                iconRes = DrawableIds.ic_menu_feed_settings;
                s = context.getString(R.string.favforum_dialog_feed_settings);
                break;
            }
            case "ignore" : {
                darkIconRes = DrawableIds.longpress_dislikeicon_dark;
                iconRes = DrawableIds.longpress_dislikeicon;
                s = context.getString(R.string.ignore);
                break;
            }
            case "un_subscribe_blog" : {
                darkIconRes = DrawableIds.bubble_unfollow_dark;
                iconRes = DrawableIds.bubble_unfollow;
                s = context.getString(R.string.feedcard_dialog_disable_blog);
                break;
            }
            case "un_subscribe_topic" : {
                darkIconRes = DrawableIds.unsubscribe_action_dark;
                iconRes = DrawableIds.unsubscribe_action;
                s = context.getString(R.string.ForumMenuAdapter_topic_menu_unsubscribe);
                break;
            }
            case "ignore_this_blog" : {
                darkIconRes = DrawableIds.longpress_dislikeicon_dark;
                iconRes = DrawableIds.longpress_dislikeicon;
                s = context.getString(R.string.feedcard_dialog_ignore_this_blog);
                break;
            }
            case "un_subscribe_subforum" : {
                darkIconRes = DrawableIds.unsubscribe_action_dark;
                iconRes = DrawableIds.unsubscribe_action;
                s = context.getString(R.string.ForumMenuAdapter_topic_menu_unsubscribe);
                break;
            }
            case "hide_tag" : {
                darkIconRes = DrawableIds.carddialog_hide_dark;
                iconRes = DrawableIds.carddialog_hide;
                s = context.getString(R.string.hide);
                break;
            }
            case "un_follow_tag" : {
                darkIconRes = DrawableIds.bubble_unfollow_dark;
                iconRes = DrawableIds.bubble_unfollow;
                s = context.getString(R.string.feedcard_dialog_unfollow);
                break;
            }
            case "ignore_this_post" : {
                darkIconRes = DrawableIds.longpress_dislikeicon_dark;
                iconRes = DrawableIds.longpress_dislikeicon;
                s = context.getString(R.string.feedcard_dialog_ignore_this_post);
                break;
            }
            case "un_follow_user" : {
                // allHidden picks both the label and the icons. True gives the hide-all text with
                // the topic-hide icons. False formats the per-user string with userName and uses
                // the unfollow icons.
                boolean zAllHidden = adapter.allHidden;
                if(zAllHidden) {
                    s = context.getString(R.string.hide_all);
                }
                else {
                    s = context.getString(R.string.common_feed_hide_all_from_specific_user, new Object[]{adapter.userName});
                }
                if(zAllHidden) {
                    darkIconRes = DrawableIds.feed_topic_hide_dark;
                    iconRes = DrawableIds.feed_topic_hide;
                    break;
                }
                darkIconRes = DrawableIds.bubble_unfollow_dark;
                iconRes = DrawableIds.bubble_unfollow;
                break;
            }
            case "ignore_discussion" : {
                darkIconRes = DrawableIds.longpress_dislikeicon_dark;
                iconRes = DrawableIds.longpress_dislikeicon;
                s = context.getString(R.string.feedcard_dialog_ignore_discussion);
                break;
            }
            case "ignore_tags" : {
                darkIconRes = DrawableIds.longpress_dislikeicon_dark;
                iconRes = DrawableIds.longpress_dislikeicon;
                s = context.getString(R.string.feedcard_dialog_ignore_tags);
                break;
            }
            // Unknown keys leave the label empty and both icon ids at 0.
            default : {
                darkIconRes = 0;
                break;
            }
        }

        viewHolder.nameView.setText(s);
        // darkIconRes holds the _dark icon variant and iconRes the plain one. pickByTheme chooses between them
        // for the current theme.
        viewHolder.iconView.setImageResource(ThemeUtils.pickByTheme(context, iconRes, darkIconRes));
        return view;
    }
}
