package app.melvodex.pro.forum.thread;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.UserBean;

import app.feed.BaseLoadingAdapter;
import app.feed.CardActionListener;
import app.resources2.LayoutResources;
import app.search.PersonViewHolder;

/**
 * The users who rewarded a post, as person rows without forum name or follow button (as the award
 * list of the reactions screen shows them); the viewer's own row, when first, is raised.
 */
public class RewardHistoryAdapter extends BaseLoadingAdapter {
    public static final int ITEM_TYPE_PAYER = 1;

    public final MelvodexForum forum;
    /** Told of taps on a row; set before the rows are created. */
    public CardActionListener listener;

    public RewardHistoryAdapter(Activity activity, MelvodexForum forum) {
        super(activity, null);
        this.forum = forum;
    }

    /** Shows the loading row until the payers arrive. */
    public void loadData() {
        addFullScreenLoading();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof UserBean ? ITEM_TYPE_PAYER : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_PAYER) {
            View itemView = inflater.inflate(LayoutResources.layout_person_item, parent, false);
            PersonViewHolder holder = new PersonViewHolder(itemView, listener);
            holder.showForumName = false;
            holder.showFollowButton = false;
            return holder;
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PersonViewHolder) {
            UserBean user = (UserBean) getItem(position);
            boolean own = position == 0 && forum != null
                    && forum.getUserName() != null && forum.getUserName().equals(user.getForumUserDisplayNameOrUserName());
            ((PersonViewHolder) holder).bind(forum, user, own);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }
}
