/*
 * Drives the tablet thread screen against a local ForumPluginServer and checks that an action in
 * the post context bar sends m_undelete_topic for the open topic. The server gets canned answers
 * for get_thread, with one post, and for m_undelete_topic. The ForumStatus is marked as able to
 * moderate, and the Topic as deletable and already deleted; both go into the starting intent. Once
 * the post list has a row, clicking it gives the adapter an action bar controller. The test calls
 * that controller's callback with menu item 4008 and then checks the recorded request for the
 * topic id.
 */
package com.syledor.melvodexHD.menu.menucontroller;

import static app.forum.ForumPluginServer.OK;
import static app.forum.ForumPluginServer.base64;
import static app.forum.ForumPluginServer.member;
import static app.forum.ForumPluginServer.xml;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.postlib.model.Topic;
import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.ui.activity.HDThreadActivity;
import com.syledor.tapatalkpro.adapter.forum.ThreadAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.forum.ForumPluginServer;

/** A moderator's undelete in the tablet thread's post action bar asks the forum to undelete the topic. */
@RunWith(RobolectricTestRunner.class)
public class ThreadContextActionBarControllerTest {

    @Test
    public void undeleteAsksTheForum() throws Exception {
        ForumPluginServer forum = new ForumPluginServer();
        forum.replies.put("m_undelete_topic", OK);
        // total_post_num 1 and a single post struct give the adapter exactly one row to click.
        forum.replies.put("get_thread", xml(member("total_post_num", "<int>1</int>") + member("posts", "<array><data><value><struct>"
                + member("post_id", "<string>11</string>") + member("post_author_name", base64("ann")) + "</struct></value></data></array>")));
        ForumStatus status = forum.forumStatus();
        status.setCanModerate(true);
        Topic topic = new Topic();
        topic.setId("345");
        topic.setTitle("Hello");
        topic.setCanDelete(true);
        topic.setDeleted(true);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HDThreadActivity.class).putExtra("topic", topic).putExtra("forumStatus", status);
        HDThreadActivity activity = Robolectric.buildActivity(HDThreadActivity.class, open).setup().get();
        ListView posts = activity.findViewById(R.id.postlistview_3);
        // Posts load asynchronously, so the click waits for the adapter to hold a row; clicking
        // earlier would hit an empty list.
        ForumPluginServer.await(() -> posts.getAdapter().getCount() > 0);
        // ListView positions count header views first, so position getHeaderViewsCount() is the
        // first post.
        posts.performItemClick(null, posts.getHeaderViewsCount(), 0);

        ThreadContextActionBarController bar = ((ThreadAdapter) posts.getAdapter()).contextActionBarController;
        // The callback is called directly with the mode's own menu item, which relies on the item
        // click above having set mMode.
        bar.mCallback.onActionItemClicked(bar.mMode, bar.mMode.getMenu().findItem(4008));
        ForumPluginServer.await(() -> forum.request("m_undelete_topic") != null);
        forum.stop();
        String body = forum.request("m_undelete_topic");
        // Matching ">345<" finds the id as an XML value, whatever type tag wraps it.
        assertTrue(String.valueOf(body), body != null && body.contains(">345<"));
    }
}
