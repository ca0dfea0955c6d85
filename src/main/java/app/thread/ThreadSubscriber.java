/*
 * Receives results for the thread screen, with kind choosing the behaviour. Kind 0 gets a reloaded
 * Topic and copies its posts' content, replies, likes, thanks and link cards into the posts
 * already held by the fragment. On completion or error it also stops the refresh spinner and sets
 * which swipe directions stay enabled. Kind 1 gets the topic's subforum list, rebuilds the
 * breadcrumb titles and the topic's forum name, and refreshes the breadcrumb row. Any other kind
 * treats the item as a link and opens the share flow for the topic.
 */
package app.thread;

import com.syledor.tapatalkpro.link.ShareIntents;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.postlib.model.IUniversalCardView;
import com.melvodex.postlib.model.PostData;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.model.UniversalCard;
import com.melvodex.postlib.view.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Iterator;

import rx.Subscriber;

public final class ThreadSubscriber extends Subscriber {

    public final int kind;
    public final ThreadFragment fragment;
    public ThreadSubscriber(ThreadFragment threadFragment, int kind) {
        this.kind = kind;
        this.fragment = threadFragment;
    }

    private void logError(Throwable th){}
    private void reportError(Throwable th){}
    private void refreshState(){}
    private void clearState(){}
    private void handleError(Throwable th){}

    @Override
    public void onCompleted() {
        // Only kind 0 reacts to completion; every other kind returns at once.
        switch (this.kind) {
                default: {
                    return;
                }

                case 0: {
                    ThreadFragment fragment = this.fragment;
                    // The direction depends on two checks, firstLoadedFloor being 0 and
                    // isOnLastPage(). Both true gives BOTH, only the first gives TOP, only the
                    // second gives BOTTOM, and neither disables the refresh layout.
                    fragment.refreshLayout.setRefreshing(false);
                    if (fragment.firstLoadedFloor == 0 && fragment.isOnLastPage()) {
                        fragment.refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                        fragment.refreshLayout.setEnabled(true);
                        return;
                    }
                    if (fragment.firstLoadedFloor == 0) {
                        fragment.refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                        fragment.refreshLayout.setEnabled(true);
                        return;
                    }
                    if (fragment.isOnLastPage()) {
                        fragment.refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
                        fragment.refreshLayout.setEnabled(true);
                        return;
                    }
                    fragment.refreshLayout.setEnabled(false);
                    return;
                }
            }
    }

    @Override
    public void onError(Throwable th) {
        // Only the spinner stops here. The swipe direction keeps its old state, because an Rx
        // subscriber gets either onError or onCompleted, never both.
        if (this.kind == 0) {
            this.fragment.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onNext(Object object) {
        switch (this.kind) {
            case 0: {
                Topic topic = (Topic) object;
                // A null topic does nothing. Posts are matched by id against posts, and only
                // posts already held are updated.
                if (topic != null) {
                    ThreadFragment fragment = this.fragment;
                    fragment.topic = topic;
                    if (!CollectionUtil.isEmpty(topic.getPostDatas())) {
                        for (int i = 0; i < topic.getPostDatas().size(); ++i) {
                            ThreadFragment owner = this.fragment;
                            object = topic.getPostDatas().get(i);
                            // Each copy looks the held post up again by id. The held PostData is
                            // updated in place rather than replaced.
                            if (owner.posts.get(((PostData) object).getPostId()) != null) {
                                ((PostData) owner.posts.get(((PostData) object).getPostId())).setPostContent(((PostData) object).getPostContent());
                                ((PostData) owner.posts.get(((PostData) object).getPostId())).setPosts(((PostData) object).getPosts());
                                ((PostData) owner.posts.get(((PostData) object).getPostId())).setPostContentLayout(null);
                                ((PostData) owner.posts.get(((PostData) object).getPostId())).setLikeUsers(((PostData) object).getLikeUsers());
                                ((PostData) owner.posts.get(((PostData) object).getPostId())).setThanksUsers(((PostData) object).getThanksUsers());
                                ((PostData) owner.posts.get(((PostData) object).getPostId())).setLike(((PostData) object).isLike());
                                ((PostData) owner.posts.get(((PostData) object).getPostId())).setIsThank(((PostData) object).isThank());
                                // Existing card views are refreshed from linkCardCache. If there are
                                // none, links awaiting parsing get cards from linkCardCache, and links
                                // absent from the cache are skipped.
                                if (!CollectionUtil.isEmpty(((PostData) owner.posts.get(((PostData) object).getPostId())).getUniversalCardViews())) {
                                    for (Object universalCardView : ((PostData) owner.posts.get(((PostData) object).getPostId())).getUniversalCardViews()) {
                                        ((IUniversalCardView) universalCardView).updateView((UniversalCard) owner.linkCardCache.get(((IUniversalCardView) universalCardView).getLink()));
                                    }
                                } else if (!CollectionUtil.isEmpty(((PostData) owner.posts.get(((PostData) object).getPostId())).getNeedParsingLinkList())) {
                                    for (String link : ((PostData) owner.posts.get(((PostData) object).getPostId())).getNeedParsingLinkList()) {
                                        if (!owner.linkCardCache.containsKey(link)) continue;
                                        ((PostData) owner.posts.get(((PostData) object).getPostId())).getUniversalCardsMap().put(link, (UniversalCard) owner.linkCardCache.get(link));
                                    }
                                }
                            }
                            // This redraw runs once per returned post, inside the loop, so a topic
                            // with 20 posts triggers 20 full refreshes.
                            owner.adapter.notifyDataSetChanged();
                        }
                        // When the returned topic has no posts, fragment.topic has still been
                        // replaced, and control reaches the break with nothing more to do.
                        return;
                    }
                }
            } break;
            case 1: {
                // A null or empty list leaves the breadcrumbs, subforumList and the topic's forum
                // name as they were.
                ArrayList subforums = (ArrayList) object;
                if (CollectionUtil.isEmpty(subforums)) {
                    return;
                }
                ThreadFragment fragment = this.fragment;
                // The breadcrumbs are rebuilt from scratch: subforum names in list order, then the
                // forum's own name last. For subforums A and B, with B's id equal to the topic's
                // forum id, the result is [A, B, forum name] and the topic's forum name becomes B.
                fragment.breadCrumbTitleList.clear();
                fragment.subforumList = subforums;
                fragment.getPostDataManager().checkSubforums(fragment.subforumList);
                Iterator iterator = subforums.iterator();
                while (iterator.hasNext()) {
                    Subforum subforum = (Subforum) iterator.next();
                    fragment.breadCrumbTitleList.add(subforum.getName());
                    if (!subforum.getSubforumId().equals(fragment.topic.getForumId())) continue;
                    fragment.topic.setForumName(subforum.getName());
                }
                fragment.breadCrumbTitleList.add(fragment.forumStatus.melvodexForum.getName());
                // The breadcrumb row is found by its marker string; at -1 no row exists and
                // nothing is redrawn.
                int n = fragment.adapter.getItems().indexOf("THREAD_BREADCRUMB_TAG");
                if (n == -1) return;
                fragment.adapter.notifyItemChanged(n);
                return;
            }

            default: {
                // For other kinds the item is a link string, shared together with the fragment's
                // topic and a null last argument.
                String link = (String) object;
                ThreadFragment fragment = this.fragment;
                ShareIntents.shareTopic(fragment.activity, fragment.forumStatus, link, fragment.topic, null);
            } break;
        }
    }
}
