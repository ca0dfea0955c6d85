/*
 * Drives the forum home screen to its Forums tab against a local ForumPluginServer and inspects
 * the two pages in ForumTabFragment.fragments. Index 0 is All, built from the get_forum tree, and
 * index 1 is Following, built from get_subscribed_forum. openForumsTab stores canned replies,
 * saves the forum, starts SlidingMenuActivity with the forum's open intent and moves to pager page
 * 1. allForums and openFollowingTab then poll until their page's adapter has a nonempty
 * subforumData.third. The server field is shared by the helper and stop(), which also clears the
 * accounts a signed-in login leaves in memory.
 */
package app.forum.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.EventBusItem;
import com.syledor.tapatalkpro.activity.forum.home.forumlist.SubForumActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.forum.ForumPluginServer;
import app.thread.ForumOpenIntentBuilder;

/** The forum's "Forums" tab: the subforum tree from get_forum (a category with its children), the followed ones from get_subscribed_forum. */
@RunWith(RobolectricTestRunner.class)
public class ForumTabFragmentTest {

    private ForumPluginServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
        // a login keeps the accounts in memory: later tests would find only those
        TkAccountManager.getInstance().removeAllAccount();
    }

    @Test
    public void forumsTabShowsCategoriesWithChildren() throws Exception {
        SubforumBrowseFragment all = allForums(openForumsTab(4326, false));

        // subforumData is read as a triple: third holds the top-level groups in order, and second
        // maps each group to its list of children.
        ArrayList groups = (ArrayList) all.adapter.subforumData.third;
        Subforum pets = (Subforum) groups.get(0);
        assertEquals("Pets", pets.getName());
        // The lookup is keyed by the Pets object taken from third. A null result would mean the
        // group was listed without a child entry.
        ArrayList<Subforum> children = (ArrayList<Subforum>) ((LinkedHashMap) all.adapter.subforumData.second).get(pets);
        assertNotNull(children);
        assertEquals("Cats", children.get(0).getName());
    }

    @Test
    public void tappedSubforumOpensItsTopicList() throws Exception {
        ForumTabFragment tab = openForumsTab(4328, false);
        SubforumBrowseFragment all = allForums(tab);
        // The RecyclerView has no child views until it is measured and laid out, and a 480x800 box
        // gives it room to bind rows.
        all.recyclerView.measure(0, 0);
        all.recyclerView.layout(0, 0, 480, 800);
        View cats = null;
        // Keeps the last row whose holder is a SubforumViewHolder. If no row matches, cats stays
        // null and the click throws a NullPointerException.
        for (int i = 0; i < all.recyclerView.getChildCount(); i++)
            if (all.recyclerView.getChildViewHolder(all.recyclerView.getChildAt(i)) instanceof SubforumViewHolder) cats = all.recyclerView.getChildAt(i);

        cats.performClick();

        // Pops the intent Robolectric recorded for startActivity. A tap that starts nothing gives
        // null, and the next line then throws.
        Intent opened = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(SubForumActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void followingTabListsTheForumsTheServerAnswers() throws Exception {
        SubforumBrowseFragment following = openFollowingTab(4329);

        Subforum cats = (Subforum) ((ArrayList) following.adapter.subforumData.third).get(0);
        assertEquals("Cats", cats.getName());
    }

    /** A failed category load of the forum (as ForumResponseCallBack posts it) is for the "All" page: the followed page keeps its list. */
    @Test
    public void categoryErrorLeavesTheFollowingTab() throws Exception {
        SubforumBrowseFragment following = openFollowingTab(4331);

        EventBusItem error = new EventBusItem("com.syledor.tapatalkpro.activity|get_category_subforum_error");
        // The forum id is a String equal to the id given to openFollowingTab, so the event is
        // aimed at this forum's pages.
        error.put("melvodex_forumid", "4331");
        error.put("permission_error_code", 0);
        error.put("permission_error_txt", "No access");
        error.put("permission_error_url", "");
        BaseEventBusUtil.post(error);
        // Runs the main looper's queued work so that any subscriber to the posted event has run
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();

        // The single entry, Cats, loaded by openFollowingTab, must still be there after the error.
        assertEquals(1, ((ArrayList) following.adapter.subforumData.third).size());
    }

    /** The signed-in forum's Forums tab on its followed page, once the server's one followed forum (Cats) is in. */
    private SubforumBrowseFragment openFollowingTab(int id) throws Exception {
        ForumTabFragment tab = openForumsTab(id, true);
        // The reply is stored before the Following page is selected, so a request made as that
        // page opens finds it.
        server.replies.put("get_subscribed_forum", ForumPluginServer.xml(ForumPluginServer.member("forums", "<array><data><value><struct>"
                + ForumPluginServer.member("forum_id", "<string>12</string>") + ForumPluginServer.member("forum_name", ForumPluginServer.base64("Cats"))
                + "</struct></value></data></array>")));
        tab.selectTab(1);
        SubforumBrowseFragment following = (SubforumBrowseFragment) tab.fragments.get(1);
        // Polls until the page's adapter exists and its third list has an entry, which means the
        // reply has been parsed.
        ForumPluginServer.await(() -> following.adapter != null && !((ArrayList) following.adapter.subforumData.third).isEmpty());
        return following;
    }

    /** The forum's home as the app opens it, on its Forums tab; signedIn: its stored account logs in. */
    private ForumTabFragment openForumsTab(int id, boolean signedIn) throws Exception {
        server = new ForumPluginServer();
        // These replies cover what the home screen asks for as it opens. login answers result
        // true, so a stored account can sign in.
        server.replies.put("get_config", ForumPluginServer.xml(ForumPluginServer.member("is_open", "<boolean>1</boolean>")));
        server.replies.put("get_forum", ForumPluginServer.PETS_AND_CATS);
        server.replies.put("login", ForumPluginServer.xml(ForumPluginServer.member("result", "<boolean>1</boolean>")));
        MelvodexForum forum = server.forum(id);
        if (signedIn) {
            forum.setUserName("tester");
            forum.setPassword("secret");
        }
        // Saved to the forum DAO before the activity is built from the forum's intent.
        TkForumDaoHelper.save(forum);
        Intent intent = new ForumOpenIntentBuilder(RuntimeEnvironment.getApplication(), forum).buildIntent();
        SlidingMenuActivity activity = Robolectric.buildActivity(SlidingMenuActivity.class, intent).setup().get();
        // For a signed-in forum, also waits until forumStatus reports a login, so later requests
        // go out as that user.
        ForumPluginServer.await(() -> activity.pagerAdapter != null && (!signedIn || activity.forumStatus.isLogin()));
        // Pager page 1 holds the ForumTabFragment.
        activity.viewPager.setCurrentItem(1);
        return (ForumTabFragment) activity.pagerAdapter.getFragment(1);
    }

    /** The tab's "All" page once the subforum tree is in. */
    private static SubforumBrowseFragment allForums(ForumTabFragment tab) throws Exception {
        SubforumBrowseFragment all = (SubforumBrowseFragment) tab.fragments.get(0);
        // Returns only once the get_forum tree has reached the adapter; a page that never fills
        // keeps await polling.
        ForumPluginServer.await(() -> all.adapter != null && !((ArrayList) all.adapter.subforumData.third).isEmpty());
        return all;
    }
}
