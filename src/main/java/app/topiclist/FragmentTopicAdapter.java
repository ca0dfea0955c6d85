/*
 * Feeds a list view for a FragmentActivity host from a lazily created topic list. NoTopicView
 * entries draw an empty-state row with the no-replies text, and every other entry is bound as a
 * Topic card by viewHelper. Cancel only redraws, and item callbacks are ignored.
 * TopicItemClickListener reads this same list through getTopics to open the tapped topic.
 */
package app.topiclist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.FragmentActivity;

import app.adapter.GalleryCallback;

import com.syledor.tapatalkpro.bean.NoTopicView;
import com.syledor.tapatalkpro.view.DiscussionCardBuilder;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.Topic;

import java.util.ArrayList;
import java.util.List;

public final class FragmentTopicAdapter extends BaseAdapter implements GalleryCallback {
    public FragmentActivity activity;
    public ForumStatus forumStatus;
    public ArrayList topics;
    public DiscussionCardBuilder viewHelper;

    /**
     * Lazy creation means an adapter with no list set reports zero rows instead of failing; the
     * returned list is the one the adapter draws from.
     */
    public final List getTopics() {
        if (this.topics == null) {
            this.topics = new ArrayList();
        }
        return this.topics;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return getTopics().size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return getTopics().get(position);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        // Positions serve as ids, so ids move when earlier rows change.
        return (long) position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // Placeholder rows show the no-replies text; other entries must be Topics for the cast
        // below.
        if (getItem(position) instanceof NoTopicView) {
            return ((NoTopicView) getItem(position)).getNewItemView(this.activity, this.activity.getResources().getString(R.string.profiles_no_replies));
        }
        return this.viewHelper.bindView(view, viewGroup, (Topic) getItem(position), this.forumStatus, true);
    }

    @Override // app.adapter.GalleryCallback
    public final void onCancel() {
        notifyDataSetChanged();
    }

    @Override // app.adapter.GalleryCallback
    public final void onItem(Object obj) {
    }
}
