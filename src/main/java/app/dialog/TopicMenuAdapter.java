/*
 * Supplies topic moderation menu rows in which each item is already the localized label to
 * display. getView sets that label and picks a left icon by comparing it, ignoring case, with
 * localized strings from the activity, so items must be built from the same string resources.
 * There is no constructor taking arguments: activity, items and userName are public fields that
 * the caller assigns before the list is shown.
 */
package app.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvodex.localization.R;

import app.download.ThemeUtils;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;

import java.util.ArrayList;

public final class TopicMenuAdapter extends BaseAdapter
{
    public Activity activity;
    /**
     * List of label Strings; getItem returns the label itself.
     */
    public ArrayList items;
    /**
     * Used only to rebuild the ban label as the ban string, a space and this name; it must match
     * the name used when the ban item was added, or that row gets no icon.
     */
    public String userName;

    public final int getCount()
    {
        return items.size();
    }

    public final Object getItem(int position)
    {
        return (String)items.get(position);
    }

    public final long getItemId(int position)
    {
        // Item ids equal positions.
        return (long)position;
    }

    public final View getView(int position, View view, ViewGroup viewgroup)
    {
        RowHolder holder;
        // Rows are inflated once and their RowHolder is kept in the tag; recycled views are cast
        // back to it.
        if(view == null)
        {
            view = LayoutInflater.from(activity).inflate(LayoutResources.forummenuitem, viewgroup, false);
            holder = new RowHolder(this, (TextView)view);
            view.setTag(holder);
        } else
        {
            holder = (RowHolder)view.getTag();
        }
        // Reads items and activity through holder.owner rather than through this.
        TopicMenuAdapter adapter = holder.owner;
        TextView label = holder.label;
        label.setText((CharSequence)adapter.items.get(position));
        // Raw 5-pixel gap between icon and text, set before the icon is chosen.
        label.setCompoundDrawablePadding(5);
        // Comparisons run in order, the first match wins, and each branch returns at once. Every
        // branch calls getString again, so a label matched late costs up to thirteen lookups.
        // Example: a label equal to the stick string gets one of the two bubble_stick drawables.
        if (((String) adapter.items.get(position)).equalsIgnoreCase(adapter.activity.getString(R.string.ForumMenuAdapter_topic_menu_stick))) {
            label.setCompoundDrawablesWithIntrinsicBounds(ThemeUtils.pickByTheme(adapter.activity, DrawableIds.bubble_stick, DrawableIds.bubble_stick_dark), 0, 0, 0);
            return view;
        } else if (((String) adapter.items.get(position)).equalsIgnoreCase(adapter.activity.getString(R.string.ForumMenuAdapter_topic_menu_unstick))) {
            label.setCompoundDrawablesWithIntrinsicBounds(ThemeUtils.pickByTheme(adapter.activity, DrawableIds.bubble_unstick, DrawableIds.bubble_unstick_dark), 0, 0, 0);
            return view;
        } else if (((String) adapter.items.get(position)).equalsIgnoreCase(adapter.activity.getString(R.string.ForumMenuAdapter_topic_menu_delete))) {
            label.setCompoundDrawablesWithIntrinsicBounds(ThemeUtils.pickByTheme(adapter.activity, DrawableIds.bubble_delete, DrawableIds.bubble_delete_dark), 0, 0, 0);
            return view;
        } else if (((String) adapter.items.get(position)).equalsIgnoreCase(adapter.activity.getString(R.string.ban) + " " + adapter.userName)) {
            label.setCompoundDrawablesWithIntrinsicBounds(ThemeUtils.pickByTheme(adapter.activity, DrawableIds.bubble_ban, DrawableIds.bubble_ban_dark), 0, 0, 0);
            return view;
        } else if (((String) adapter.items.get(position)).equalsIgnoreCase(adapter.activity.getString(R.string.move))) {
            label.setCompoundDrawablesWithIntrinsicBounds(ThemeUtils.pickByTheme(adapter.activity, DrawableIds.bubble_move, DrawableIds.bubble_move_dark), 0, 0, 0);
            return view;
        } else if (((String) adapter.items.get(position)).equalsIgnoreCase(adapter.activity.getString(R.string.ForumMenuAdapter_topic_menu_close))) {
            label.setCompoundDrawablesWithIntrinsicBounds(ThemeUtils.pickByTheme(adapter.activity, DrawableIds.bubble_lock, DrawableIds.bubble_lock_dark), 0, 0, 0);
            return view;
        } else if (((String) adapter.items.get(position)).equalsIgnoreCase(adapter.activity.getString(R.string.ForumMenuAdapter_topic_menu_open))) {
            label.setCompoundDrawablesWithIntrinsicBounds(ThemeUtils.pickByTheme(adapter.activity, DrawableIds.bubble_open, DrawableIds.bubble_open_dark), 0, 0, 0);
            return view;
        } else if (((String) adapter.items.get(position)).equalsIgnoreCase(adapter.activity.getString(R.string.ForumMenuAdapter_topic_menu_undelete))) {
            // Undelete reuses the delete drawables, so both rows show the same icon.
            label.setCompoundDrawablesWithIntrinsicBounds(ThemeUtils.pickByTheme(adapter.activity, DrawableIds.bubble_delete, DrawableIds.bubble_delete_dark), 0, 0, 0);
            return view;
        } else if (((String) adapter.items.get(position)).equalsIgnoreCase(adapter.activity.getString(R.string.ForumMenuAdapter_topic_menu_approve))) {
            label.setCompoundDrawablesWithIntrinsicBounds(ThemeUtils.pickByTheme(adapter.activity, DrawableIds.bubble_approve, DrawableIds.bubble_approve_dark), 0, 0, 0);
            return view;
        } else if (((String) adapter.items.get(position)).equalsIgnoreCase(adapter.activity.getString(R.string.ThreadActivity_dlgitem_unapprove))) {
            label.setCompoundDrawablesWithIntrinsicBounds(ThemeUtils.pickByTheme(adapter.activity, DrawableIds.bubble_unapprove, DrawableIds.bubble_unapprove_dark), 0, 0, 0);
            return view;
        } else if (((String) adapter.items.get(position)).equalsIgnoreCase(adapter.activity.getString(com.melvodex.postlib.R.string.QuickAction_Edit))) {
            label.setCompoundDrawablesWithIntrinsicBounds(ThemeUtils.pickByTheme(adapter.activity, DrawableIds.bubble_edit, DrawableIds.bubble_edit_dark), 0, 0, 0);
            return view;
        } else if (((String) adapter.items.get(position)).equalsIgnoreCase(adapter.activity.getString(R.string.rename_topic))) {
            label.setCompoundDrawablesWithIntrinsicBounds(ThemeUtils.pickByTheme(adapter.activity, DrawableIds.bubble_rename, DrawableIds.bubble_rename_dark), 0, 0, 0);
            return view;
        } else if (((String) adapter.items.get(position)).equalsIgnoreCase(adapter.activity.getString(R.string.moderation_topic_dialog_merge))) {
            // The merge branch has no early return and falls through to the shared return below.
            label.setCompoundDrawablesWithIntrinsicBounds(ThemeUtils.pickByTheme(adapter.activity, DrawableIds.bubble_merge, DrawableIds.bubble_merge_dark), 0, 0, 0);
        }
        // A label matching none of the strings gets no compound drawable set here.
        return view;
    }

}
