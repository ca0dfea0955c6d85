/*
 * Opens the thread behind a tapped row of a FragmentTopicAdapter. It reads the row from the
 * adapter's topic list, clears that topic's new-post mark and redraws. It then starts
 * OpenThreadBuilder in jump-to-special-post mode with a fresh Topic carrying the ids it needs.
 */
package app.topiclist;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.L;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.util.OpenThreadBuilder;

public final class TopicItemClickListener implements AdapterView.OnItemClickListener {
    public final FragmentTopicAdapter adapter;
    public final ForumStatus forumStatus;
    public final FragmentActivity activity;

    public TopicItemClickListener(FragmentTopicAdapter adapter, ForumStatus forumStatus, FragmentActivity activity) {
        this.adapter = adapter;
        this.forumStatus = forumStatus;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        FragmentTopicAdapter fragmentTopicAdapter = adapter;
        FragmentActivity activity = this.activity;
        try {
            // Null and non-Topic rows such as placeholders are ignored, as is a tap while forum
            // status is unset.
            if (fragmentTopicAdapter.getTopics().get(position) == null) {
                return;
            }
            if (!(fragmentTopicAdapter.getTopics().get(position) instanceof Topic)) {
                return;
            }
            ForumStatus forumStatus = this.forumStatus;
            if (forumStatus == null) {
                return;
            }
            ((Topic) fragmentTopicAdapter.getTopics().get(position)).setNewPost(false);
            fragmentTopicAdapter.notifyDataSetChanged();
            // A new Topic holding only the topic id, post id and forum id is passed on, not the
            // list entry.
            Topic topic = new Topic();
            topic.setId(((Topic) fragmentTopicAdapter.getTopics().get(position)).getId());
            topic.setPostId(((Topic) fragmentTopicAdapter.getTopics().get(position)).getPostId());
            topic.setMelvodexForumId(forumStatus.getForumId());
            new OpenThreadBuilder(activity, forumStatus.getId().intValue(), OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_SPECIAL_POST).setTopic(topic).create();
        } catch (Exception e) {
            L.e(e);
        }
    }
}
