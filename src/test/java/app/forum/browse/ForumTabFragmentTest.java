package app.forum.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.model.MelvodexForum;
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

/** The forum's "Forums" tab shows the subforum tree from get_forum: a category with its children. */
@RunWith(RobolectricTestRunner.class)
public class ForumTabFragmentTest {

    private ForumPluginServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void forumsTabShowsCategoriesWithChildren() throws Exception {
        server = new ForumPluginServer();
        server.replies.put("get_config", ForumPluginServer.xml(ForumPluginServer.member("is_open", "<boolean>1</boolean>")));
        server.replies.put("get_forum", ForumPluginServer.PETS_AND_CATS);
        MelvodexForum forum = server.forum(4326);
        TkForumDaoHelper.save(forum);
        Intent intent = new ForumOpenIntentBuilder(RuntimeEnvironment.getApplication(), forum).buildIntent();
        SlidingMenuActivity activity = Robolectric.buildActivity(SlidingMenuActivity.class, intent).setup().get();
        ForumPluginServer.await(() -> activity.pagerAdapter != null);

        activity.viewPager.setCurrentItem(2);
        ForumTabFragment tab = (ForumTabFragment) activity.pagerAdapter.getFragment(2);
        SubforumBrowseFragment all = (SubforumBrowseFragment) tab.fragments.get(0);
        ForumPluginServer.await(() -> all.adapter != null && !((ArrayList) all.adapter.subforumData.third).isEmpty());

        ArrayList groups = (ArrayList) all.adapter.subforumData.third;
        Subforum pets = (Subforum) groups.get(0);
        assertEquals("Pets", pets.getName());
        ArrayList<Subforum> children = (ArrayList<Subforum>) ((LinkedHashMap) all.adapter.subforumData.second).get(pets);
        assertNotNull(children);
        assertEquals("Cats", children.get(0).getName());
    }
}
