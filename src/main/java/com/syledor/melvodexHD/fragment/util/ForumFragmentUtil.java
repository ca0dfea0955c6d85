package com.syledor.melvodexHD.fragment.util;

import com.syledor.melvodexHD.fragment.BaseFragment;
import com.syledor.melvodexHD.fragment.Forums.SubForumFragment;
import com.syledor.melvodexHD.ui.activity.Entrance;
import com.syledor.tapatalkpro.bean.Forum;

/**
 * Opening a forum row in the tablet's second pane.
 */
public class ForumFragmentUtil {

    /**
     * The clicked list goes onto the back stack of its tab (the subscribed forums for "subscribe",
     * the forum tree otherwise) and the forum's own list takes its place; Back pops it again.
     */
    public static void forumClickFragment(Forum forum, Entrance entrance, String which, BaseFragment from) {
        SubForumFragment subFragment = SubForumFragment.newInstance(entrance, forum, which, true);
        if ("subscribe".equals(which)) {
            entrance.stack_subscribeforum.pushTostack(from);
        } else {
            entrance.stack_category.pushTostack(from);
        }
        entrance.addFrag(subFragment);
        entrance.map.changeData(subFragment, entrance.map.lastItem.getmId());
    }
}
