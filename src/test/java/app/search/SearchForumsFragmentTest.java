/*
 * Robolectric tests of the directory search screen. Web-client stubs on ForumPluginServer answer
 * the category, search and forums-by-category requests by url substring. Each test opens
 * TKSearchContainerActivity or a category screen and polls until the results list, or a list
 * nested in a row, has laid-out rows. It then clicks them and checks the started intent or the
 * follow state. The stub applies process-wide, so @After removes it.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.GroupItem;
import com.melvodex.base.view.FollowButton;
import com.melvodex.base.view.ForumCardView;
import com.syledor.tapatalkpro.bean.BlogListItem;
import com.syledor.tapatalkpro.bean.InterestTagBean;
import com.syledor.tapatalkpro.directory.search.CategoryActivity;
import com.syledor.tapatalkpro.directory.search.CategoryHorizontalActivity;
import com.syledor.tapatalkpro.directory.search.TKSearchContainerActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.forum.ForumPluginServer;

/** The directory search (from the home's Groups tab): its explore row of categories, a category's screen and its forum hits. */
@RunWith(RobolectricTestRunner.class)
public class SearchForumsFragmentTest {

    @After
    public void dropClient() throws Exception {
        ForumPluginServer.webClient(null);
    }

    @Test
    public void tappedCategoryOpensItsScreen() throws Exception {
        // Only the categories request gets a reply, one category named Pets; every other request
        // gets an empty object.
        ForumPluginServer.webClient(url -> url.contains("/api/onboarding/categories")
                ? "{\"status\":true,\"data\":{\"categories\":[{\"id\":1,\"name\":\"Pets\",\"color\":\"#336699\"}]}}" : "{}");
        SearchForumsFragment groups = open();
        // Waits until the adapter's items contain its interest group, which shows the categories
        // reply has been applied.
        ForumPluginServer.await(() -> groups.groupAdapter.items.contains(groups.groupAdapter.interestGroup));
        // The trending row holds its own RecyclerView of categories, which fills after the outer
        // row is bound, so a second wait follows.
        RecyclerView row = (RecyclerView) shown(groups, app.decor.TrendingGroupViewHolder.class).itemView
                .findViewById(app.resources2.ViewIds.layout_recommend_card_view_recyclerview);
        ForumPluginServer.await(() -> row.getChildCount() > 0);

        row.getChildAt(0).findViewById(app.resources2.ViewIds.iv_ob_interest_logo).performClick();
        // The tap must start CategoryActivity with the tapped category as a serializable extra.
        Intent started = shadowOf(groups.activity).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Pets", ((InterestTagBean) started.getSerializableExtra("category")).getFirstTag());
    }

    @Test
    public void searchListsItsHitsAndOpensOne() throws Exception {
        // One hit, forum 4325, whose url points at the loopback address.
        ForumPluginServer.webClient(url -> url.contains("search_forum_v2")
                ? "{\"status\":true,\"data\":{\"melvodex_forums\":[{\"id\":\"4325\",\"name\":\"Cat lovers\","
                + "\"url\":\"http://127.0.0.1:9/forum\",\"mobiquo_dir\":\"mobiquo\",\"ext\":\"php\"}]}}" : "{}");
        SearchForumsFragment groups = open();
        // The query goes straight to the fragment, without the search box.
        groups.onSearchQuery("cats");
        ForumPluginServer.await(() -> groups.groupAdapter.forumGroup.getChildList().size() > 0);

        GroupViewHolder hit = (GroupViewHolder) shown(groups, GroupViewHolder.class);
        assertEquals("Cat lovers", ((TextView) hit.cardView.findViewById(com.melvodex.base.R.id.forum_name)).getText().toString());

        // Tapping the hit must open that forum in SlidingMenuActivity.
        hit.itemView.performClick();
        Intent started = shadowOf(groups.activity).getNextStartedActivity();
        assertEquals(SlidingMenuActivity.class.getName(), started.getComponent().getClassName());
    }

    /** A query that arrives before the groups page has its list is skipped, not a crash. */
    @Test
    public void queryBeforeTheListIsSkipped() {
        TKSearchContainerActivity activity = Robolectric.buildActivity(TKSearchContainerActivity.class).create().get();
        // The activity is only created, not set up, so the groups page has no list yet; applyQuery
        // must still record the keyword without throwing.
        activity.applyQuery("cats", true);
        assertEquals("cats", activity.keyword);
    }

    @Test
    public void categoryRowShowsItsFollowAndUnfollow() throws Exception {
        // The reply lists one forum, 4394, under key 141, the id of the Cats child in the category
        // below.
        ForumPluginServer.webClient(url -> url.contains("forumsByCategory") ? "{\"status\":true,\"data\":{\"forums\":[{\"141\":[{\"id\":\"4394\","
                + "\"name\":\"Cat lovers\",\"url\":\"http://127.0.0.1:9/forum\",\"mobiquo_dir\":\"mobiquo\",\"ext\":\"php\"}]}]}}" : "{}");
        // The first parsed tag, Pets with its one child Cats, is passed to the screen as its
        // category extra.
        InterestTagBean pets = InterestTagBean.getFeedInerestTags(new org.json.JSONObject(
                "{\"14\":{\"id\":14,\"name\":\"Pets\",\"children\":[{\"id\":141,\"name\":\"Cats\"}]}}")).get(0);
        CategoryHorizontalActivity category = Robolectric.buildActivity(CategoryHorizontalActivity.class,
                new Intent().putExtra("category", pets)).setup().get();
        ForumPluginServer.await(() -> followButton(category) != null);

        followButton(category).performClick();
        // Following completes asynchronously, so the test waits for the button state to flip.
        ForumPluginServer.await(() -> followButton(category).isFollowing());
        assertTrue(followButton(category).isFollowing());

        followButton(category).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ForumPluginServer.await(() -> !followButton(category).isFollowing());
        // Checks the account manager as well as the button: forum 4394 must no longer be followed.
        assertFalse(TkAccountManager.getInstance().isFollowed(4394));
        assertFalse(followButton(category).isFollowing());
    }

    /** A blog post among a topic group's results shows as a card with its title. */
    @Test
    public void blogPostInATopicGroupShowsAsACard() throws Exception {
        SearchForumsFragment groups = open();
        BlogListItem blog = new BlogListItem();
        blog.setBlogTitle("My blog post");
        GroupItem group = new GroupItem();
        group.setType(SearchResultAdapter.Type.TK_TOPIC_GROUP);
        group.getChildList().add(blog);
        // Inserted at index 0, so the group is near the top and its child is among the laid-out
        // rows.
        groups.groupAdapter.items.add(0, group);
        groups.groupAdapter.notifyDataSetChanged();
        // expandAll adds the group's children, such as the blog item, as rows of the list.
        groups.groupAdapter.expandManager.expandAll();

        assertEquals("My blog post", ((GroupCardViewHolder) shown(groups, GroupCardViewHolder.class)).titleView.getText().toString());
    }

    /** The follow button of the category screen's first forum card, once laid out. */
    private static FollowButton followButton(CategoryHorizontalActivity category) {
        // Each step can be null while the screen is still loading; a null result keeps the
        // caller's poll waiting.
        View row = category.recyclerView.getChildAt(0);
        RecyclerView forums = row == null ? null : row.findViewById(app.resources2.ViewIds.rv_ob_interest_third);
        // The first card of the nested list is cast to ForumCardView to reach its follow button.
        return forums == null || forums.getChildCount() == 0 ? null : ((ForumCardView) forums.getChildAt(0)).getFollowForumButton();
    }

    private static SearchForumsFragment open() {
        TKSearchContainerActivity activity = Robolectric.buildActivity(TKSearchContainerActivity.class).setup().get();
        // The groups page is taken to be the first of the activity's fragments.
        return (SearchForumsFragment) activity.fragments.get(0);
    }

    /** The first laid-out holder of the given class in the results list. */
    private static RecyclerView.ViewHolder shown(SearchForumsFragment groups, Class<?> type) throws InterruptedException {
        // A one-element array lets the lambda store what it finds, since a captured local must be
        // effectively final.
        RecyclerView.ViewHolder[] found = new RecyclerView.ViewHolder[1];
        ForumPluginServer.await(() -> {
            for (int i = 0; i < groups.recyclerView.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = groups.recyclerView.getChildViewHolder(groups.recyclerView.getChildAt(i));
                // Each match overwrites the one before, so the last matching laid-out row is
                // returned.
                if (type.isInstance(holder)) found[0] = holder;
            }
            return found[0] != null;
        });
        // If the poll gave up, the failure names the holder class that was looked for.
        assertNotNull(type.getSimpleName(), found[0]);
        return found[0];
    }
}
