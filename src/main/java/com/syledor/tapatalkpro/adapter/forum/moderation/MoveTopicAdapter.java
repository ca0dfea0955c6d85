/*
 * Turns the forum tree from get_forum into a flat, indented list and draws it into a LinearLayout
 * instead of a list view. updateForum sends the request, parseCallBack flattens the tree into
 * forums and depths, and updateIcons rebuilds the rows through getView. A tap on a forum that can
 * hold topics stores its name and id, tells the activity, and redraws so that the chosen row is
 * marked. forums and depths are parallel lists of equal length.
 */
package com.syledor.tapatalkpro.adapter.forum.moderation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.network.engine.SubforumParser;
import com.syledor.tapatalkpro.action.CallBackChecker;
import com.syledor.tapatalkpro.activity.forum.CategoriesActivity;
import com.syledor.tapatalkpro.adapter.forum.ForumRootAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The forum tree as a list to pick one forum from (moving a topic, or limiting a search): every
 * forum is a row, indented by its depth, in the layout it is given. A tap picks the forum.
 */
public class MoveTopicAdapter extends ForumRootAdapter {

    /**
     * Extra left padding per level, in pixels; depth 2 gives 24 + 2*32 = 88.
     */
    private static final int INDENT = 32;

    public final CategoriesActivity activity;
    public final LinearLayout forumLayout;
    public final ArrayList<Subforum> forums = new ArrayList<Subforum>();
    /**
     * depths.get(i) is the depth of forums.get(i), with 0 at the top level.
     */
    public final ArrayList<Integer> depths = new ArrayList<Integer>();
    /**
     * Null until a forum is picked; parseCallBack does not clear it, so a pick survives a reload.
     */
    public String targetForumName;
    public String targetForumId;

    public MoveTopicAdapter(CategoriesActivity activity, String url, LinearLayout forumLayout) {
        super(activity, url);
        this.activity = activity;
        // The constructor sends no request; updateForum or refresh must be called to fill the
        // list.
        this.forumLayout = forumLayout;
    }

    public void updateForum() {
        loadingMore = true;
        engine.call("get_forum", new ArrayList());
    }

    @Override
    public void refresh() {
        updateForum();
    }

    /** The rows are drawn again; a picked forum stays marked. */
    public void updateIcons() {
        // Each row is recreated with a null convertView, so every redraw makes new views.
        forumLayout.removeAllViews();
        for (int i = 0; i < forums.size(); i++) {
            forumLayout.addView(getView(i, null, forumLayout));
        }
    }

    @Override
    public void parseCallBack(List result) {
        loadingMore = false;
        // The progress closes on every reply, even one the checker rejects.
        activity.closeProgress();
        if (!CallBackChecker.checkCallBack((ArrayList) result, baseContext, forumStatus, engine, isOpCancel, tryTwice, false)) {
            return;
        }
        forums.clear();
        depths.clear();
        // Element 1 is the top level of the tree; a value that is not an array leaves the list
        // empty.
        if (result.get(1) instanceof Object[]) {
            addForums((Object[]) result.get(1), 0);
        }
        updateIcons();
    }

    /** Parents come before their children, as the tree reads. */
    private void addForums(Object[] items, int depth) {
        // This walk is depth-first, so a forum is added before its children and they come before
        // its next sibling.
        for (Object item : items) {
            HashMap map = (HashMap) item;
            Object child = map.get("child");
            Subforum forum = SubforumParser.parseSubforum(map, forumStatus);
            // A map the parser rejects is skipped, yet its children are still added one level
            // deeper than it.
            if (forum != null) {
                forums.add(forum);
                depths.add(depth);
            }
            if (child instanceof Object[]) {
                addForums((Object[]) child, depth + 1);
            }
        }
    }

    @Override
    public int getCount() {
        return forums.size();
    }

    @Override
    public Object getItem(int position) {
        return forums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Subforum forum = forums.get(position);
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(baseContext);
        row.setText(forum.getName());
        // Padding is 24 on all sides plus INDENT for each level of depth.
        row.setPadding(24 + INDENT * depths.get(position), 24, 24, 24);
        // Marked when its id equals the picked one; with nothing picked, no row is marked.
        row.setSelected(forum.getSubforumId().equals(targetForumId));
        // Categories and links hold no topics, so they cannot be picked.
        if (!forum.isSubOnly()) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    targetForumName = forum.getName();
                    targetForumId = forum.getSubforumId();
                    // The activity gets only the name; the id stays in targetForumId.
                    activity.setTargetForum(targetForumName);
                    updateIcons();
                }
            });
        }
        return row;
    }
}
