/*
 * Adds private-message rows to a loading-capable base adapter: PrivateMessage items get view type
 * 1, are inflated as message cards and bound with the forum status and compact flag, and every
 * other item and type is left to the base adapter.
 */
package pm;

import app.decor.FeedLongClickListener;
import app.feed.BaseLoadingAdapter;
import app.feed.CardClickListener;
import app.resources2.LayoutResources;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.bean.PrivateMessage;
import com.melvodex.base.forum.ForumStatus;

public final class PmListAdapter extends BaseLoadingAdapter {
    public boolean compact;
    public ForumStatus forumStatus;
    public MessageListFragment clickListener;
    public MessageListFragment longClickListener;

    @Override
    public final int getItemViewType(int position) {
        // The 1 here must match the check in onCreateViewHolder.
        return this.getItem(position) instanceof PrivateMessage ? 1 : super.getItemViewType(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageViewHolder) {
            MessageViewHolder messageHolder = (MessageViewHolder)holder;
            PrivateMessage message = (PrivateMessage)this.getItem(position);
            // The base bind still runs afterwards, for message rows as well.
            messageHolder.bind(this.forumStatus, this.compact, message);
        }

        super.onBindViewHolder(holder, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = this.inflater.inflate(LayoutResources.notification_messagetab_layout, parent, false);
            MessageViewHolder holder = new MessageViewHolder(view);
            holder.initViews();
            // Listeners are attached only when set, so they must be assigned before rows are
            // created; holders made earlier get none.
            if (this.clickListener != null) {
                view.setOnClickListener(new CardClickListener(21, holder, this.clickListener));
            }

            if (this.longClickListener != null) {
                view.setOnLongClickListener(new FeedLongClickListener(1, holder, this.longClickListener));
            }

            return holder;
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    public PmListAdapter(Activity activity, ForumStatus forumStatus) {
        super(activity, forumStatus);
    }
}
