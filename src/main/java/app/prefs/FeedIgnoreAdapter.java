/*
 * RecyclerView adapter for a list of LinkInfo rows with an optional loading footer. A String in
 * items marks the footer and gets view type 1; any other item gets type 2, inflated as a text row
 * whose click listener receives this adapter and the row's LinkInfo.
 */
package app.prefs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.settings.FeedIgnoreDiscussionActivity;
import com.melvodex.base.view.MelvoDexLoading;

import java.util.ArrayList;

import app.feed.FooterViewHolder;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.thread.ConversationItemDecoration;
import ads2.LinkInfo;
import onboarding2.TaskCallback;

public final class FeedIgnoreAdapter extends RecyclerView.Adapter {

    public FeedIgnoreDiscussionActivity activity;
    public TaskCallback dataSource;
    public ArrayList items;
    public MelvoDexLoading loadingView;

    public FeedIgnoreAdapter() {
    }

    /**
     * Creates the list on first use; getItemCount reads items directly, so the list must exist,
     * for example through this getter, before the RecyclerView asks for a count.
     */
    public ArrayList getItems() {
        if (items == null) {
            items = new ArrayList();
        }
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof String) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Object object = items.get(position);
        if (viewHolder instanceof TextItemViewHolder) {
            TextItemViewHolder holder = (TextItemViewHolder) viewHolder;
            // Only type-2 rows reach this cast, so every non-String item must be a LinkInfo.
            LinkInfo info = (LinkInfo) object;
            holder.textView.setText(info.link);
            holder.textView.setOnClickListener(new ConversationItemDecoration(17, this, info));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View itemView = LayoutInflater.from(activity).inflate(LayoutResources.feedignorediscussion_item, parent, false);
            TextItemViewHolder holder = new TextItemViewHolder(itemView);
            holder.textView = itemView.findViewById(ViewIds.text);
            return holder;
        } else {
            // Every footer holder wraps the same loadingView instance.
            return new FooterViewHolder(loadingView);
        }
    }
}
