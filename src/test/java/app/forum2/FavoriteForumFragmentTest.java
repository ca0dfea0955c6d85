/*
 * Robolectric tests of the followed-groups screen. Each test stores forums, and in one case a
 * subforum, through the account manager and the forum DAOs, then opens the groups screen the way
 * the account home does. It polls until the fragment's adapter has filled, forces a layout of the
 * recycler view, and reads or clicks its rows. The account singleton and both DAO tables outlive a
 * single test, so the @After method empties all three after each one.
 */
package app.forum2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.util.SubforumHelper;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.activity.forum.home.forumlist.SubForumActivity;
import com.syledor.tapatalkpro.directory.account.FollowingGroupsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.forum.ForumPluginServer;
import app.resources2.ViewIds;

/** The followed forums stored in the app's database are listed by the groups screen. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteForumFragmentTest {

    /** Accounts live in a singleton and the database for the whole run: later tests start without them. */
    @After
    public void forgetAccounts() {
        TkAccountManager.getInstance().removeAllAccount();
        // Forums and subforums sit in separate DAOs, so each table is emptied on its own.
        TkForumDaoHelper.getForumDao().deleteAll();
        TkForumDaoCore.getSubforumDao().deleteAll();
    }

    @Test
    public void followedForumsAreListed() throws Exception {
        // Two forums with ids 11 and 12, each marked favorite by forum().
        ArrayList<MelvodexForum> followed = new ArrayList<>();
        followed.add(forum(11, "Garden Club"));
        followed.add(forum(12, "Bike Talk"));
        // As TkAccountManager.saveAccount stores each followed forum.
        for (MelvodexForum forum : followed) TkAccountManager.getInstance().updateForumMap(forum, false);
        // The forum DAO is what the screen lists from, so the forums are saved there as well as
        // put in the account map.
        TkForumDaoHelper.save(followed);

        FavoriteForumFragment fragment = openGroups();
        // The adapter fills off the main thread, so the test polls until both forums are in it.
        // The field is cast to a raw List only to read its size.
        ForumPluginServer.await(() -> ((List) fragment.sectionAdapter.forums).size() >= 2);
        // Forces a measure and layout so the recycler view has child rows; the loop below reads
        // only laid-out children.
        layOut(fragment);

        List<String> shown = new ArrayList<>();
        // Children without the forum title view are skipped by the null check, so only forum rows
        // are collected.
        for (int i = 0; i < fragment.recyclerView.getChildCount(); i++) {
            TextView title = fragment.recyclerView.getChildAt(i).findViewById(ViewIds.favforum_forum_title_tv);
            if (title != null) shown.add(title.getText().toString());
        }
        assertTrue(shown.toString(), shown.contains("Garden Club"));
        assertTrue(shown.toString(), shown.contains("Bike Talk"));
        // Once the rows are shown, the loading view must have been hidden.
        assertEquals(View.GONE, fragment.loadingView.getVisibility());
    }

    @Test
    public void tappedSubforumRowOpensThatSubforum() throws Exception {
        MelvodexForum garden = forum(11, "Garden Club");
        TkAccountManager.getInstance().updateForumMap(garden, false);
        TkForumDaoHelper.save(garden);
        // A subforum followed in that forum, as the subforum screens store it.
        Subforum roses = new Subforum();
        // The forum id is a string here; "11" ties the subforum to garden, whose int id is 11.
        roses.setMelvodexForumId("11");
        roses.setSubforumId("31");
        roses.setName("Roses");
        SubforumHelper.addSubscribeForum(roses);

        FavoriteForumFragment fragment = openGroups();
        // Polls until the adapter reports one child for position 1, which is the followed
        // subforum.
        ForumPluginServer.await(() -> fragment.sectionAdapter.childCount(1) == 1);
        layOut(fragment);
        View row = null;
        for (int i = 0; i < fragment.recyclerView.getChildCount(); i++) {
            TextView name = fragment.recyclerView.getChildAt(i).findViewById(ViewIds.subforum_item_forum_name_tv);
            // Rows are matched by their name text, so if several rows read Roses the last one is
            // kept.
            if (name != null && "Roses".contentEquals(name.getText())) row = fragment.recyclerView.getChildAt(i);
        }
        assertNotNull("no subforum row", row);
        row.performClick();

        // The click must have started SubForumActivity with the forum id as an int extra and the
        // subforum's name.
        Intent started = org.robolectric.Shadows.shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SubForumActivity.class.getName(), started.getComponent().getClassName());
        // -1 is what getIntExtra returns when the extra is missing, so a missing id fails here
        // rather than matching 11.
        assertEquals(11, started.getIntExtra("melvodex_forum_id", -1));
        assertEquals("Roses", started.getStringExtra("subforum_name"));
    }

    /** A forum's menu that is open while the screen turns closes; the new screen keeps working. */
    @Test
    public void forumMenuOpenWhileTheScreenTurnsCloses() throws Exception {
        MelvodexForum garden = forum(11, "Garden Club");
        TkAccountManager.getInstance().updateForumMap(garden, false);
        TkForumDaoHelper.save(garden);
        ActivityController<FollowingGroupsActivity> screen = groupsScreen();
        // Keeps the controller rather than calling openGroups, so the same screen can be recreated
        // below.
        FavoriteForumFragment fragment = (FavoriteForumFragment) screen.get().getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
        ForumPluginServer.await(() -> ((List) fragment.sectionAdapter.forums).size() >= 1);
        layOut(fragment);
        View more = null;
        // The loop stops at the first row that has a more button.
        for (int i = 0; more == null && i < fragment.recyclerView.getChildCount(); i++) {
            more = fragment.recyclerView.getChildAt(i).findViewById(ViewIds.favforum_more_iv);
        }
        // The click opens the forum's menu as a fragment tagged "dialog".
        more.performClick();
        // Idling the main looper lets the pending fragment transaction commit before the lookup.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(fragment.getFragmentManager().findFragmentByTag("dialog"));

        // Recreating the activity rebuilds the screen as a turn would; the new fragment manager
        // must hold no "dialog" fragment.
        screen.recreate();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    /** The groups screen as AccountEntryActivity.openGroups starts it; its list is read on the io scheduler. */
    private static FavoriteForumFragment openGroups() {
        // The fragment is found by the content_frame container id it is placed in.
        return (FavoriteForumFragment) groupsScreen().get().getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
    }

    private static ActivityController<FollowingGroupsActivity> groupsScreen() {
        // Builds the account home and calls openGroups on it. FollowingGroupsActivity is then
        // built from the intent that call started, so the screen gets the same extras as when
        // opened from the home.
        AccountEntryActivity home = Robolectric.buildActivity(AccountEntryActivity.class).setup().get();
        home.openGroups();
        return Robolectric.buildActivity(FollowingGroupsActivity.class,
                org.robolectric.Shadows.shadowOf(home).getNextStartedActivity()).setup();
    }

    private static void layOut(FavoriteForumFragment fragment) {
        // Exact 1080 by 1920 specs give the list a phone-sized area, whatever its layout params
        // say.
        fragment.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        fragment.recyclerView.layout(0, 0, 1080, 1920);
    }

    private static MelvodexForum forum(int id, String name) {
        MelvodexForum forum = new MelvodexForum();
        forum.setId(id);
        forum.setName(name);
        forum.setFavorite(true);
        forum.setUrl("http://127.0.0.1/forum" + id);
        return forum;
    }
}
