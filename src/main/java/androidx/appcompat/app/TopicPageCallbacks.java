package androidx.appcompat.app;

import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.TryTwiceCallBackInterface;

import java.util.ArrayList;

import adapter.TopicListListener;
import ads2.ThreadPageInfo;
import app.feed2.FeedUserNames;
import app.forum.action.SubforumFragment;
import app.forum.action.TopicsLoadCallback;
import profile.UserRepliesFragment;
import profile.UserTopicsFragment;

/**
 * The topic-list replies of the forum screens. Kind 2: one page of a subforum's topics (target the
 * fragment, resetOrTryTwice whether the list starts over). Kind 9: the engine callback of the
 * announcement request, handing the parsed reply to resultCallback. Kinds 5 and 6: a page of a
 * user's replies (5) or topics (6) found by the advanced search.
 */
public final class TopicPageCallbacks implements TryTwiceCallBackInterface, TopicListListener {
    public final int kind;
    public boolean resetOrTryTwice;
    public Object resultCallback;
    public final Object target;

    public TopicPageCallbacks(int kind, boolean tryTwice) {
        this.kind = kind;
        this.resetOrTryTwice = tryTwice;
        this.target = null;
    }

    public TopicPageCallbacks(Object target, boolean reset, int kind) {
        this.kind = kind;
        this.resetOrTryTwice = reset;
        this.target = target;
    }

    // kind 2: topics of the requested page; flags of the subforum come with the first reply.
    public void onSubforumTopics(FeedUserNames result) {
        SubforumFragment fragment = (SubforumFragment) target;
        ArrayList page = SubforumFragment.extractPrefixes(fragment, result, 11);
        fragment.loaded = true;
        fragment.topics.clear();
        if (page != null) {
            fragment.topics.addAll(page);
            fragment.pageIndex += page.size();
        }
        // The first page goes on to the sticky topics and announcements (message 2, which renders
        // at once); a later page renders as message 4. Both chains end by clearing loaded.
        fragment.refHolder.sendEmptyMessage(resetOrTryTwice ? 2 : 4);
    }

    // kinds 5 and 6
    @Override
    public void onTopicList(ThreadPageInfo info) {
        ArrayList found = info != null && info.topics != null ? info.topics : new ArrayList();
        if (kind == 5) {
            UserRepliesFragment fragment = (UserRepliesFragment) target;
            fragment.loading = false;
            fragment.hasMore = found.size() >= fragment.pageSize;
            if (fragment.listView.getFooterViewsCount() > 0) {
                fragment.listView.removeFooterView(fragment.footerLoading);
            }
            if (resetOrTryTwice && fragment.adapter != null) {
                fragment.adapter.topics.clear();
            }
            fragment.items.addAll(found);
            UserRepliesFragment.applyReplies(fragment);
            return;
        }
        UserTopicsFragment fragment = (UserTopicsFragment) target;
        fragment.loading = false;
        fragment.hasMore = found.size() >= fragment.pageSize;
        if (fragment.listView.getFooterViewsCount() > 0) {
            fragment.listView.removeFooterView(fragment.footerLoading);
        }
        if (resetOrTryTwice) {
            fragment.items.clear();
        }
        fragment.items.addAll(found);
        UserTopicsFragment.applyTopics(fragment);
    }

    // kind 9
    @Override
    public void callBack(EngineResponse response) {
        if (response == null) {
            return;
        }
        ((TopicsLoadCallback) resultCallback).onResult((FeedUserNames) response.getResponse(true));
    }

    @Override
    public boolean isOpCancel() {
        return false;
    }

    @Override
    public void setOpCancel(boolean isOpCancel) {
    }

    @Override
    public void updateSubclassDialog(int what) {
    }

    @Override
    public void setTryTwice(boolean tryTwice) {
        resetOrTryTwice = tryTwice;
    }

    @Override
    public boolean getTryTwice() {
        return resetOrTryTwice;
    }

    @Override
    public boolean getSaxCall() {
        return false;
    }

    @Override
    public void setSaxCall(boolean sax) {
    }

    @Override
    public void tryFailed(String methodName) {
    }
}
