package com.syledor.tapatalkpro.adapter.forum;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.network.engine.SubforumParser;
import com.syledor.melvodexHD.fragment.Forums.ForumListFragment;
import com.syledor.tapatalkpro.action.CallBackChecker;
import com.syledor.tapatalkpro.bean.Forum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The top level of a forum's tree (tablet forum list): get_forum reads the whole tree; the rows are
 * its top-level forums, whose children open in their own list.
 */
public class ForumAdapter extends ForumRootAdapter {

    public ForumListFragment frag;
    public boolean onlyRefresh;
    public final ArrayList<Forum> forums = new ArrayList<Forum>();

    /** The list of a ForumListFragment: it is attached to the list and loaded at once. */
    public ForumAdapter(Activity context, String url, boolean onlyRefresh, ListView list, boolean needHeader,
                        ForumListFragment frag) {
        this(context, url, onlyRefresh, list, needHeader);
        this.frag = frag;
        if (list != null) {
            list.setAdapter(this);
        }
        getForum();
    }

    /** Without a fragment nothing is shown; the caller starts the load with getForum. */
    public ForumAdapter(Activity context, String url, boolean onlyRefresh, ListView list, boolean needHeader) {
        super(context, url);
        this.onlyRefresh = onlyRefresh;
        this.mListView = list;
    }

    /** Only the forum's cached state (new-post marks) is brought up to date; no rows change. */
    public void setOnlyRefresh(boolean onlyRefresh) {
        this.onlyRefresh = onlyRefresh;
    }

    public void getForum() {
        loadingMore = true;
        engine.call("get_forum", new ArrayList());
    }

    @Override
    public void refresh() {
        getForum();
    }

    /** The tab's list starts again from the top of the tree. */
    public void tabChange(String which, MenuItem item) {
        refresh();
    }

    @Override
    public void parseCallBack(List result) {
        loadingMore = false;
        if (!CallBackChecker.checkCallBack((ArrayList) result, baseContext, forumStatus, engine, isOpCancel, tryTwice, false)) {
            return;
        }
        Object response = result.get(1);
        if (!(response instanceof Object[])) {
            return;
        }
        ArrayList<Forum> top = new ArrayList<Forum>();
        // Parsing also records the forums with new posts in the forum's status.
        ArrayList<Subforum> all = new ArrayList<Subforum>();
        for (Object item : (Object[]) response) {
            Subforum subforum = SubforumParser.parseSubforum((HashMap) item, forumStatus, 0, null, all);
            if (subforum != null) {
                top.add(new Forum(subforum));
            }
        }
        if (onlyRefresh) {
            return;
        }
        forums.clear();
        forums.addAll(top);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return forums.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < forums.size() ? forums.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : baseContext.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        Forum forum = forums.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(forum.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(forum.getDescription());
        return view;
    }
}
