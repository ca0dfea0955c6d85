/*
 * Adapter for the quick-action grid: each entry in items is an integer code that onBindViewHolder
 * turns into a label, an icon and a CardActionName. onCreateViewHolder inflates the grid item,
 * assigns the holder's views and attaches a CardClickListener built with the feed adapter in
 * listener. The bind step stores the action name as the item view's tag. items must be assigned
 * before the adapter is attached, because getItemCount reads it directly.
 */
package app.decor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.CardClickListener;
import app.feed.FeedCardAdapter;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.melvodex.localization.R;

import java.util.ArrayList;

public final class QuickActionAdapter extends RecyclerView.Adapter {

    public FeedCardAdapter listener;
    /**
     * Raw list of Integer codes 1 to 4. Each element is cast to int at bind time, so elements of
     * any other type fail there.
     */
    public ArrayList items;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        QuickActionHolder quickActionHolder = (QuickActionHolder) holder;
        Context context = quickActionHolder.itemView.getContext();
        CardActionName name;
        int logosId;
        String text;
        // Example: items [3, 1] shows new topic at position 0 and share photo at position 1,
        // tagged CreateTopic and CreatePhoto.
        switch ((int) items.get(position)) {
            case 1:
                text = context.getString(R.string.quickaction_share_photo);
                logosId = DrawableIds.feed_action_create_photo;
                name = CardActionName.FeedQuickAction_CreatePhoto;
                break;
            case 2:
                text = context.getString(R.string.quickaction_new_pm);
                logosId = DrawableIds.feed_action_create_message;
                name = CardActionName.FeedQuickAction_CreateMsg;
                break;
            case 3:
                text = context.getString(R.string.quickaction_new_topic);
                logosId = DrawableIds.feed_action_create_topic;
                name = CardActionName.FeedQuickAction_CreateTopic;
                break;
            case 4:
                text = context.getString(R.string.quickaction_new_group);
                logosId = DrawableIds.feed_action_create_group;
                name = CardActionName.FeedQuickAction_CreateGroup;
                break;
            // Unknown codes bind an empty label, icon id 0 and a null tag instead of throwing.
            default:
                text = "";
                logosId = 0;
                name = null;
        }
        quickActionHolder.itemView.setTag(name);
        quickActionHolder.logo.setImageResource(logosId);
        quickActionHolder.name.setText(text);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(LayoutResources.quick_action_grid_item, parent, false);
        QuickActionHolder holder = new QuickActionHolder(v);
        holder.logo = v.findViewById(ViewIds.quickaction_logo);
        holder.name = v.findViewById(ViewIds.quickaction_name);
        // The listener receives the value of the listener field at creation time, so reassigning
        // that field later does not reach holders already created.
        v.setOnClickListener(new CardClickListener(13, holder, listener));
        return holder;
    }
}
