/*
 * Opens ForumSearchActivity for forum 4501 with a keyword and a subforum scope, and has a local
 * server answer get_config and search with one post. The test then taps the post's text and checks
 * which thread is opened. The tap is sent as real touch events at the text view's centre in
 * RecyclerView coordinates, so whichever listener handles touches on that view decides the result.
 * The forum is saved to the DAO before the activity starts, and the Posts tab is read from index 1
 * of the activity's fragments.
 */
package app.forum.search;

import static app.forum.ForumPluginServer.base64;
import static app.forum.ForumPluginServer.member;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melvodex.base.R;
import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.postlib.util.OpenThreadBuilder;
import com.syledor.tapatalkpro.forum.search.ForumSearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.forum.ForumPluginServer;

/** The forum search's Posts tab. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    private ForumPluginServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /** A tap on a found post's text opens its thread at that post. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void tappedPostResultOpensItsThreadAtThePost() throws Exception {
        server = new ForumPluginServer();
        // The replies report the forum as open, guests as allowed and advanced search as on.
        server.replies.put("get_config", ForumPluginServer.xml(member("is_open", "<boolean>1</boolean>") + member("guest_okay", "<boolean>1</boolean>")
                + member("advanced_search", "<boolean>1</boolean>")));
        // One post result: topic 21, post 34, with title, author and short content sent
        // base64-encoded.
        server.replies.put("search", ForumPluginServer.xml(member("total_post_num", "<int>1</int>") + member("posts", "<array><data><value><struct>"
                + member("topic_id", "<string>21</string>") + member("post_id", "<string>34</string>") + member("topic_title", base64("Favourite books"))
                + member("post_author_name", base64("bob")) + member("short_content", base64("A long history of sailing ships.")) + "</struct></value></data></array>")));
        MelvodexForum forum = server.forum(4501);
        TkForumDaoHelper.save(forum);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumSearchActivity.class).putExtra("melvodex_forum_id", 4501)
                .putExtra("extra_channel", "channel_subforum").putExtra("subforum_id", "11").putExtra("search_keyword", "sailing");
        ForumSearchActivity search = Robolectric.buildActivity(ForumSearchActivity.class, intent).setup().get();
        ForumPluginServer.await(() -> search.fragments != null);
        // The fragment is taken from index 1 before its page is made current; setCurrentItem(1)
        // then shows it.
        SearchFragment posts = (SearchFragment) search.fragments.get(1);
        search.viewPager.setCurrentItem(1);
        // Polls until the first adapter item is a TopicResult, which is the parsed post.
        ForumPluginServer.await(() -> !posts.adapter.items.isEmpty() && posts.adapter.items.get(0) instanceof TopicResult);
        // Measured exactly at 1080x1920 so that rows are created and the text view has a size to
        // hit.
        posts.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        posts.recyclerView.layout(0, 0, 1080, 1920);

        // the user's finger on the post's text
        View text = posts.recyclerView.findViewById(R.id.card_reply_layout_content);
        // getDrawingRect gives the view's bounds in its own coordinates.
        // offsetDescendantRectToMyCoords moves them into the RecyclerView's coordinates, where
        // dispatchTouchEvent expects the points.
        Rect at = new Rect();
        text.getDrawingRect(at);
        posts.recyclerView.offsetDescendantRectToMyCoords(text, at);
        long now = SystemClock.uptimeMillis();
        // DOWN and then UP at the same point, 50 ms apart, make a single tap; the meta state is 0.
        posts.recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        posts.recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.centerX(), at.centerY(), 0));
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        ForumPluginServer.await(() -> shadowOf(search).peekNextStartedActivity() != null);

        // The ThreadParams extra carries a topic holding both the topic id and the post id to open
        // at.
        OpenThreadBuilder.ThreadParams opened = shadowOf(search).getNextStartedActivity().getParcelableExtra("forum_thread_params");
        assertEquals("21", opened.topic.getId());
        assertEquals("34", opened.topic.getPostId());
    }
}
