/*
 * Lets shared topic actions update whichever topic list screen owns them, with variant fixing the
 * screen class: 0 ForumFeedFragment, 1 SubforumFragment, 2 ForumSearchPresenter, 3
 * SubscribeTopicListFragment, and any other value HomeTopicListFragment. Each handled case casts
 * the stored fragment to that class, changes its list where needed and tells its adapter to
 * redraw. moveStuckTopic and dropTopic handle only some variants themselves and pass the rest to
 * BaseTopicListUpdater.
 */
package app.directory.feed;

import app.forum.action.SubforumFragment;
import app.forum.home.HomeTopicListFragment;
import app.forum.search.ForumSearchPresenter;
import app.forum.tabs.SubscribeTopicListFragment;

import com.melvodex.base.view.SyledorFragment;
import com.melvodex.postlib.model.Topic;

public final class TopicListUpdater extends BaseTopicListUpdater {
    /**
     * Must agree with the real class of fragment; a mismatched pair makes the casts throw
     * ClassCastException on the first call.
     */
    public final int variant;
    public final SyledorFragment fragment;

    public TopicListUpdater(SyledorFragment syledorFragment, int variant) {
        this.variant = variant;
        this.fragment = syledorFragment;
    }

    @Override
    public final void redrawList() {
        switch (this.variant) {
            case 0:
                ((ForumFeedFragment) this.fragment).adapter.notifyDataSetChanged();
                return;
            case 1:
                ((SubforumFragment) this.fragment).adapter.notifyDataSetChanged();
                return;
            case 2:
                ((ForumSearchPresenter) this.fragment).adapter.notifyDataSetChanged();
                return;
            case 3:
                ((SubscribeTopicListFragment) this.fragment).adapter.notifyDataSetChanged();
                return;
            default:
                ((HomeTopicListFragment) this.fragment).adapter.notifyDataSetChanged();
                return;
        }
    }

    @Override
    public final void removeTopic(Topic topic, int type) {
        switch (this.variant) {
            case 0:
                ForumFeedFragment forumFeedFragment = (ForumFeedFragment) this.fragment;
                // The topic is dropped from the list only on SMF forums or when type is 2; otherwise
                // it stays and is only redrawn.
                if (forumFeedFragment.forumStatus.isSMF() || type == 2) {
                    forumFeedFragment.adapter.getItems().remove(topic);
                }
                forumFeedFragment.adapter.notifyDataSetChanged();
                return;
            case 1:
                SubforumFragment subforumFragment = (SubforumFragment) this.fragment;
                if (subforumFragment.forumStatus.isSMF() || type == 2) {
                    subforumFragment.adapter.getItems().remove(topic);
                }
                subforumFragment.adapter.notifyDataSetChanged();
                return;
            case 2:
                ForumSearchPresenter forumSearchPresenter = (ForumSearchPresenter) this.fragment;
                if (forumSearchPresenter.forumStatus.isSMF() || type == 2) {
                    // The search presenter's adapter exposes its list as the items field rather
                    // than through getItems(), but the same removal rule applies.
                    forumSearchPresenter.adapter.items.remove(topic);
                }
                forumSearchPresenter.adapter.notifyDataSetChanged();
                return;
            case 3:
                SubscribeTopicListFragment subscribeTopicListFragment = (SubscribeTopicListFragment) this.fragment;
                if (subscribeTopicListFragment.forumStatus.isSMF() || type == 2) {
                    subscribeTopicListFragment.adapter.getItems().remove(topic);
                }
                subscribeTopicListFragment.adapter.notifyDataSetChanged();
                return;
            default:
                HomeTopicListFragment homeTopicListFragment = (HomeTopicListFragment) this.fragment;
                if (homeTopicListFragment.forumStatus.isSMF() || type == 2) {
                    homeTopicListFragment.adapter.getItems().remove(topic);
                }
                homeTopicListFragment.adapter.notifyDataSetChanged();
                return;
        }
    }

    @Override
    public boolean moveStuckTopic(Topic topic, boolean stick) {
        switch (this.variant) {
            // Only the sub-forum screen moves topics between lists itself; every other variant
            // defers to the superclass.
            case 1:
                SubforumFragment subforumFragment = (SubforumFragment) this.fragment;
                // When stick is true the topic moves from the normal list into stickyAnnouncements,
                // without adding it twice.
                if (stick) {
                    subforumFragment.topics.remove(topic);
                    if (!subforumFragment.stickyAnnouncements.contains(topic)) {
                        subforumFragment.stickyAnnouncements.add(topic);
                    }
                } else {
                    // Unsticking puts the topic back at the top of the normal list if it is
                    // absent, then removes it from stickyAnnouncements. The contains checks keep
                    // both lists free of duplicates.
                    if (!subforumFragment.topics.contains(topic)) {
                        subforumFragment.topics.add(0, topic);
                    }
                    subforumFragment.stickyAnnouncements.remove(topic);
                }
                // renderList(true) rebuilds the screen after both lists change, and this branch
                // always returns true, while other variants return whatever the superclass
                // returns.
                subforumFragment.renderList(true);
                return true;
            default:
                return super.moveStuckTopic(topic, stick);
        }
    }

    /**
     * Here variant 4 is matched by its own case, so a variant of 5 or more reaches the superclass
     * in this method but the home list in redrawList and removeTopic.
     */
    @Override
    public boolean dropTopic(Topic topic) {
        switch (this.variant) {
            // Search (2) and subscribed (3) lists handle drops here; variants 0 and 1 fall to the
            // superclass.
            case 2:
                ForumSearchPresenter forumSearchPresenter = (ForumSearchPresenter) this.fragment;
                // Unlike removeTopic, removal depends only on the forum being SMF.
                if (forumSearchPresenter.forumStatus.isSMF()) {
                    forumSearchPresenter.adapter.items.remove(topic);
                }
                forumSearchPresenter.adapter.notifyDataSetChanged();
                return true;
            case 3:
                SubscribeTopicListFragment subscribeTopicListFragment = (SubscribeTopicListFragment) this.fragment;
                if (subscribeTopicListFragment.forumStatus.isSMF()) {
                    subscribeTopicListFragment.adapter.getItems().remove(topic);
                }
                subscribeTopicListFragment.adapter.notifyDataSetChanged();
                return true;
            // The home list is redrawn, but nothing is removed, whatever the forum type.
            case 4:
                ((HomeTopicListFragment) this.fragment).adapter.notifyDataSetChanged();
                return true;
            default:
                return super.dropTopic(topic);
        }
    }
}
