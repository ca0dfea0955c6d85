/*
 * Shows one forum as a single list with its child forums first and its topics after them. Children
 * come from the forum object or, when it has none, from the stored subforum table. Topics arrive
 * through get_topic pages, which the scroll listener requests when the last row is visible.
 * topicCount is the offset of the next page and total the point where paging stops; refresh resets
 * both along with the items. staleReplies lets parseCallBack drop replies to requests made before
 * a refresh.
 */
package com.syledor.tapatalkpro.adapter.forum;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.HashUtil;
import com.melvodex.postlib.model.Topic;
import com.syledor.tapatalkpro.action.CallBackChecker;
import com.syledor.tapatalkpro.activity.forum.newtopic.CreateTopicActivity;
import com.syledor.tapatalkpro.bean.Forum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import messaging.TopicMapper;

/**
 * One forum of the tablet tree: its child forums first, then its topics, which get_topic reads
 * 20 at a time as the list is scrolled to its foot. A sub-only forum has no topics of its own.
 */
public class SubForumAdapter extends ForumRootAdapter {

    private static final int PAGE = 20;

    /**
     * Mixed rows: Forum entries for children, then Topic entries; getView tells them apart by
     * type.
     */
    private final ArrayList<Object> items = new ArrayList<Object>();
    /**
     * Rows read from the server so far, including rows that failed to parse, so the next page
     * offset stays in step with the server.
     */
    private int topicCount;
    /**
     * -1 means unknown, which lets the first scroll request through.
     */
    private int total = -1;
    private boolean canPost;
    private int staleReplies;

    public SubForumAdapter(Activity context, String url, Forum forum, ListView list) {
        super(context, url);
        mForum = forum;
        mListView = list;
        addChildren();
        list.setAdapter(this);
        if (!forum.isSubOnly()) {
            list.setOnScrollListener(new AbsListView.OnScrollListener() {
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                public void onScroll(AbsListView view, int first, int visible, int totalCount) {
                    // Example: with total 45 and topicCount 40 one more page is allowed; once
                    // topicCount reaches 45, scrolling requests nothing.
                    if (first + visible == totalCount && !loadingMore && (total < 0 || topicCount < total)) {
                        loadPage();
                    }
                }
            });
            loadPage();
        }
    }

    /** The children parsed with the forum tree, or else those stored for it. */
    private void addChildren() {
        List<Subforum> children = mForum.getChildForumList();
        if (CollectionUtil.isEmpty(children) && forumStatus != null) {
            children = TkForumDaoCore.getSubforumDao().fetchChildData(forumStatus.getForumId(), mForum.getSubforumId());
        }
        if (children != null) {
            for (Subforum child : children) {
                // Stored subforum rows are wrapped as Forum so getView can treat every child
                // alike.
                items.add(child instanceof Forum ? child : new Forum(child));
            }
        }
    }

    private void loadPage() {
        loadingMore = true;
        ArrayList params = new ArrayList();
        params.add(mForum.getSubforumId());
        params.add(topicCount);
        // Inclusive range: with 20 topics held it asks for 20 to 39.
        params.add(topicCount + PAGE - 1);
        engine.call("get_topic", params);
    }

    @Override
    public void parseCallBack(List result) {
        // Stale replies are skipped before loadingMore is touched, so the request made by refresh
        // stays marked as in flight.
        if (staleReplies > 0) {
            staleReplies--;
            return;
        }
        loadingMore = false;
        if (!CallBackChecker.checkCallBack((ArrayList) result, baseContext, forumStatus, engine, isOpCancel, tryTwice, false)) {
            return;
        }
        HashMap map = (HashMap) result.get(1);
        HashUtil response = new HashUtil(map);
        total = response.optInteger("total_topic_num", 0);
        // The previous value is kept so the menu is rebuilt only when can_post changes.
        boolean couldPost = canPost;
        canPost = response.optBoolean("can_post", false);
        Object[] rows = (Object[]) map.get("topics");
        if (rows != null) {
            for (Object row : rows) {
                Topic topic = TopicMapper.parseTopicWithStatus((HashMap) row, mForum.getName(), baseContext, forumStatus);
                if (topic != null) {
                    items.add(topic);
                }
                // Counted even when parsing yields null; see topicCount.
                topicCount++;
            }
        }
        // A short or missing page ends paging: 5 rows at offset 40 set total to 45, whatever
        // total_topic_num said.
        if (rows == null || rows.length < PAGE) {
            total = topicCount;
        }
        notifyDataSetChanged();
        // The new-topic menu item follows can_post.
        if (couldPost != canPost) {
            baseContext.invalidateOptionsMenu();
        }
    }

    /** The adapter the list shows. */
    public BaseAdapter getCurAdapter() {
        return this;
    }

    public boolean canPost() {
        return canPost;
    }

    public void startNewTopic() {
        CreateTopicActivity.startCreateTopic(baseContext, forumStatus, mForum, false, null, -1, 3);
    }

    @Override
    public void refresh() {
        // An in-flight get_topic reply would add topics from the old list, so it is marked to be
        // dropped.
        if (loadingMore) {
            staleReplies++;
        }
        items.clear();
        topicCount = 0;
        total = -1;
        // Children are re-added before topics are requested, so they stay at the top.
        addChildren();
        notifyDataSetChanged();
        if (!mForum.isSubOnly()) {
            loadPage();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : baseContext.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        Object item = items.get(position);
        if (item instanceof Forum) {
            ((TextView) view.findViewById(android.R.id.text1)).setText(((Forum) item).getName());
            ((TextView) view.findViewById(android.R.id.text2)).setText(((Forum) item).getDescription());
        } else {
            ((TextView) view.findViewById(android.R.id.text1)).setText(((Topic) item).getTitle());
            ((TextView) view.findViewById(android.R.id.text2)).setText(((Topic) item).getAuthorName());
        }
        return view;
    }
}
