/*
 * Robolectric tests of ThreadPollActivity started through its launch method. Each test signs in to
 * a fresh ForumPluginServer whose get_thread reply carries a single-choice poll with two options.
 * The activity replaces the poll handed in with the Topic by that reply's poll, and both tests
 * wait for that swap before touching rows. One test taps an option and the submit action, then
 * checks the calls in order: get_thread, vote, get_thread again. The other taps a row and checks
 * the local vote count and total.
 */
package com.syledor.tapatalkpro.forum.thread;

import static app.forum.ForumPluginServer.OK;
import static app.forum.ForumPluginServer.base64;
import static app.forum.ForumPluginServer.member;
import static app.forum.ForumPluginServer.xml;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.melvodex.base.forum.ForumStatus;
import app.forum.ForumPluginServer;
import com.melvodex.postlib.model.Poll;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.model.VoteOption;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A vote cast on the poll screen, opened the way the thread opens it, reaches the forum. */
@RunWith(RobolectricTestRunner.class)
public class ThreadPollActivityTest {
    /**
     * stop checks forum for null and passes status to signOut as it is.
     */
    private ForumPluginServer forum;
    private ForumStatus status;

    @After
    public void stop() {
        ForumPluginServer.signOut(status);
        if (forum != null) forum.stop();
    }

    @Test
    public void chosenOptionIsVotedAndThreadReloaded() throws Exception {
        forum = new ForumPluginServer();
        forum.replies.put("vote", OK);
        status = forum.signIn();
        // The template takes two values, the option id and the suffix of its text, and both are
        // filled with the same id.
        String optionXml = "<value><struct>" + member("id", "<string>%s</string>") + member("text", base64("option %s"))
                + member("vote_count", "<int>0</int>") + "</struct></value>";
        forum.replies.put("get_thread", xml(member("topic_id", "<string>345</string>") + member("has_poll", "<boolean>1</boolean>")
                + member("poll", "<struct>" + member("title", base64("Best?")) + member("max_options", "<int>1</int>")
                + member("options", "<array><data>" + String.format(optionXml, "71", "71") + String.format(optionXml, "72", "72")
                + "</data></array>") + "</struct>")));

        // The poll handed in mirrors the server's options. It is replaced once get_thread answers.
        Poll poll = new Poll();
        poll.setTitle("Best?");
        poll.setMaxOptions(1);
        poll.setCanVoting(true);
        List<VoteOption> options = new ArrayList<>();
        for (String id : new String[]{"71", "72"}) {
            VoteOption option = new VoteOption();
            option.setId(id);
            option.setText("option " + id);
            options.add(option);
        }
        poll.setOptionList(options);
        Topic topic = new Topic();
        topic.setId("345");
        topic.setCreateTimestamp("1000");
        topic.setPoll(poll);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // launch takes the signed-in forum's id and the topic; the intent it starts is then taken
        // from the launching activity.
        ThreadPollActivity.launch(from, status.getId(), topic);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ThreadPollActivity activity = Robolectric.buildActivity(ThreadPollActivity.class, intent).setup().visible().get();
        // the thread's poll takes the place of the one handed in (and of a choice made before it came)
        ForumPluginServer.await(() -> activity.poll != poll && forum.calls.size() == 1);
        assertTrue(forum.calls.get(0), forum.calls.get(0).contains("<methodName>get_thread</methodName>"));

        // Measure and layout give the RecyclerView a size, so it binds view holders. Without them
        // findViewHolderForAdapterPosition finds none.
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 1000, 2000);
        // tapped on its button, as a finger does: the row takes the tap
        android.view.View row = activity.recyclerView.findViewHolderForAdapterPosition(2).itemView;
        // Position 2 is the second option: the vote body checked below must hold 72. Down and up
        // events at the same point, 50 ms apart, make a tap the row handles.
        long now = android.os.SystemClock.uptimeMillis();
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        // The submit tap is ignored within half a second of the previous one (the screen transition).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The submit control is the action view of the options-menu item with id 0.
        shadowOf(activity).getOptionsMenu().findItem(0).getActionView().performClick();
        // Three calls means the vote and the reloaded get_thread have both been sent after the
        // first load.
        ForumPluginServer.await(() -> forum.calls.size() >= 3);

        String vote = forum.calls.get(1);
        assertTrue(vote, vote.contains("<methodName>vote</methodName>"));
        // The topic id must come before an array that holds the chosen option id 72.
        assertTrue(vote, vote.matches("(?s).*>345<.*<array><data>.*>72<.*</data></array>.*"));
        assertTrue(forum.calls.get(2), forum.calls.get(2).contains("<methodName>get_thread</methodName>"));
    }

    /** The first choice in a single-choice poll counts in the total the percentages are drawn against. */
    @Test
    public void firstChoiceCountsInTheTotal() throws Exception {
        forum = new ForumPluginServer();
        status = forum.signIn();
        String optionXml = "<value><struct>" + member("id", "<string>%s</string>") + member("text", base64("option %s"))
                + member("vote_count", "<int>0</int>") + "</struct></value>";
        // This reply also sets can_voting, so the server's poll allows a choice.
        forum.replies.put("get_thread", xml(member("topic_id", "<string>345</string>") + member("has_poll", "<boolean>1</boolean>")
                + member("poll", "<struct>" + member("title", base64("Best?")) + member("max_options", "<int>1</int>")
                + member("can_voting", "<boolean>1</boolean>") + member("options", "<array><data>" + String.format(optionXml, "71", "71")
                + String.format(optionXml, "72", "72") + "</data></array>") + "</struct>")));
        Topic topic = new Topic();
        topic.setId("345");
        topic.setCreateTimestamp("1000");
        // An empty Poll is handed in. The activity's poll differing from it shows the reply's poll
        // is in place.
        topic.setPoll(new Poll());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ThreadPollActivity.launch(from, status.getId(), topic);
        ThreadPollActivity activity = Robolectric.buildActivity(ThreadPollActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible().get();
        ForumPluginServer.await(() -> activity.poll != topic.getPoll());
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 1000, 2000);

        activity.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        // In a poll where every option had 0 votes, one click on the first choice gives that
        // option 1 vote and a total of 1.
        assertEquals(1, ((VoteOption) activity.pollAdapter.getItem(2)).getVoteCount());
        assertEquals(1, activity.pollAdapter.totalVotes);
    }
}
