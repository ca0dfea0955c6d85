/*
 * Opens the account home on its feed tab, with the feed service answered by an in-process web
 * client, and checks the cards built from the reply. A topic card shows its title and opens thread
 * 346 when tapped, also with photo previews turned off. A category card's tag opens
 * CategoryActivity for that category, and dismissing the new-articles card stores a time only
 * under its own key. Each test waits with awaitWithClock, which also advances the fake clock so
 * that delayed main-looper work runs, then scrolls the card into view before reading its holder.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.util.OpenThreadBuilder;
import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.bean.FeedRecommendDataModel;
import com.syledor.tapatalkpro.bean.InterestTagBean;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.syledor.tapatalkpro.directory.search.CategoryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.decor.TopicCardViewHolder;
import app.decor.TrendingGroupViewHolder;
import app.directory.feed.CardConfirmListener;
import app.forum.ForumPluginServer;
import app.search.InterestTagViewHolder;

/**
 * The feed tab of the account home lists the topic cards of the vendor's feed service. The
 * service's fixed host is not called: the web client answers from here.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest {

    @After
    public void dropClient() throws Exception {
        ForumPluginServer.webClient(null);
        ForumPluginServer.signOutMelvodexId();
    }

    @Test
    public void feedTabListsTopicCardsThatOpenTheirThread() throws Exception {
        // Parsed URIs are kept so the query parameters of the feed request can be checked
        // afterwards.
        final List<Uri> sent = new CopyOnWriteArrayList<>();
        ForumPluginServer.webClient(link -> {
            Uri url = Uri.parse(link);
            sent.add(url);
            // Only the path /api/feed/list gets the one-topic feed, with last_page true; every
            // other service gets an empty JSON object.
            return "/api/feed/list".equals(url.getPath())
                    ? "{\"last_page\":true,\"topics\":[{\"feed_score\":850,\"fid\":\"96\",\"fname\":\"Loop forum\","
                    + "\"topic_id\":\"346\",\"topic_title\":\"Feed news\",\"topic_author_name\":\"anne\",\"forum_id\":\"10\"}]}"
                    : "{}";
        });
        ForumPluginServer.signInMelvodexId();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountEntryActivity.class)
                .putExtra("location_tag", "feed");
        AccountEntryActivity home = Robolectric.buildActivity(AccountEntryActivity.class, intent).setup().get();
        // awaitWithClock moves the fake clock 20 ms each round as well, so main-looper work posted
        // with a delay gets to run.
        ForumPluginServer.awaitWithClock(() -> shown(home) != null);
        Topic shown = shown(home);
        FeedFragment feedTab = home.feedFragment;
        // On failure the message prints the URLs sent and the tab's loaded and visible flags, to
        // show why no topic appeared.
        assertNotNull(sent + " loaded=" + feedTab.hasLoaded + " visible=" + feedTab.getUserVisibleHint(), shown);
        assertEquals("Feed news", shown.getTitle());
        // The card's forum id comes from fid 96 in the reply, not from forum_id 10.
        assertEquals("96", shown.getMelvodexForumId());
        assertEquals("anne", shown.getDisplayUsername());
        Uri feed = null;
        // Keeps the last feed request if several were made.
        for (Uri u : sent) if ("/api/feed/list".equals(u.getPath())) feed = u;
        assertEquals("1", feed.getQueryParameter("page"));
        // page 1 is the first page, and tok is the token the sign-in helper saved.
        assertEquals("tok", feed.getQueryParameter("token"));

        // the card is drawn: its holder is bound with the topic's title
        int row = feedTab.adapter.getItems().indexOf(shown);
        // Other rows may come before the topic, so its index is looked up and scrolled to before
        // its holder is asked for.
        feedTab.recyclerView.scrollToPosition(row);
        ForumPluginServer.await(() -> feedTab.recyclerView.findViewHolderForAdapterPosition(row) != null);
        TopicCardViewHolder card = (TopicCardViewHolder) feedTab.recyclerView.findViewHolderForAdapterPosition(row);
        assertEquals("Feed news", card.titleView.getText().toString());

        // a tap on the card opens its thread
        card.itemView.performClick();
        // No waiting is needed: the click has already recorded the started activity, whose thread
        // params carry the tapped topic 346.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals("346", ((OpenThreadBuilder.ThreadParams) started.getParcelableExtra("forum_thread_params")).topic.getId());
    }

    @Test
    public void feedTopicCardIsDrawnWithPhotosTurnedOff() throws Exception {
        // commit rather than apply, so the setting is written before the home activity is built.
        Prefs.get(RuntimeEnvironment.getApplication()).edit().putBoolean(Prefs.EDITSHOWPHOTOPREVIEW, false).commit();
        ForumPluginServer.webClient(link -> link.contains("/api/feed/list")
                ? "{\"last_page\":true,\"topics\":[{\"feed_score\":850,\"fid\":\"96\",\"fname\":\"Loop forum\","
                + "\"topic_id\":\"346\",\"topic_title\":\"Feed news\",\"topic_author_name\":\"anne\",\"forum_id\":\"10\"}]}"
                : "{}");
        ForumPluginServer.signInMelvodexId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountEntryActivity.class)
                .putExtra("location_tag", "feed");
        AccountEntryActivity home = Robolectric.buildActivity(AccountEntryActivity.class, intent).setup().get();
        ForumPluginServer.awaitWithClock(() -> shown(home) != null);
        FeedFragment feedTab = home.feedFragment;
        int row = feedTab.adapter.getItems().indexOf(shown(home));
        feedTab.recyclerView.scrollToPosition(row);
        ForumPluginServer.await(() -> feedTab.recyclerView.findViewHolderForAdapterPosition(row) != null);

        TopicCardViewHolder card = (TopicCardViewHolder) feedTab.recyclerView.findViewHolderForAdapterPosition(row);
        // With previews off the card still binds its title.
        assertEquals("Feed news", card.titleView.getText().toString());
    }

    @Test
    public void feedCategoryCardOpensTheTappedCategory() throws Exception {
        // One feed row of feed_type category with no topic fields, plus a category map with a
        // single entry, id 1 named Pets.
        ForumPluginServer.webClient(link -> link.contains("/api/feed/list")
                ? "{\"last_page\":true,\"topics\":[{\"feed_type\":\"category\",\"feed_score\":900}],"
                + "\"category\":{\"1\":{\"id\":1,\"name\":\"Pets\",\"color\":\"#336699\"}}}" : "{}");
        ForumPluginServer.signInMelvodexId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountEntryActivity.class)
                .putExtra("location_tag", "feed");
        AccountEntryActivity home = Robolectric.buildActivity(AccountEntryActivity.class, intent).setup().get();
        // The category card is held in the adapter as a FeedRecommendDataModel, so the wait is for
        // a row of that type.
        ForumPluginServer.awaitWithClock(() -> home.feedFragment.adapter != null
                && home.feedFragment.adapter.getItems().stream().anyMatch(row -> row instanceof FeedRecommendDataModel));
        FeedFragment feedTab = home.feedFragment;
        // The await above guarantees that such a row exists, so this scan stops inside the list.
        int card = 0;
        while (!(feedTab.adapter.getItems().get(card) instanceof FeedRecommendDataModel)) card++;
        // A copy is needed because the lambdas below need an effectively final variable, while
        // card changes in the loop.
        int row = card;
        feedTab.recyclerView.scrollToPosition(row);
        ForumPluginServer.await(() -> feedTab.recyclerView.findViewHolderForAdapterPosition(row) != null);
        // The category card holds a nested RecyclerView of tags whose children appear only after
        // its own layout, hence the second await.
        RecyclerView tags = ((TrendingGroupViewHolder) feedTab.recyclerView.findViewHolderForAdapterPosition(row)).recyclerView;
        ForumPluginServer.await(() -> tags.getChildCount() > 0);
        ((InterestTagViewHolder) tags.getChildViewHolder(tags.getChildAt(0))).icon.performClick();
        // The tap on the first tag's icon starts CategoryActivity at once, carrying an
        // InterestTagBean whose first tag is the category name.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Pets", ((InterestTagBean) started.getSerializableExtra("category")).getFirstTag());
    }

    @Test
    public void dismissedCardIsRememberedUnderItsOwnKey() {
        Context context = RuntimeEnvironment.getApplication();
        // The listener is clicked directly, with no dialog shown, for the new-articles card of id
        // 96.
        new CardConfirmListener(0, null, context, Prefs.get(context).edit(), CardActionName.TrendingCard_Feed_NewArticlesHeadMore, "96")
                .onClick(null, 0);
        // The key just written, show_feed_new_articles_card96, ends with the id 96 and no longer
        // counts as beyond a month; the gallery card's key was never written, so it still does.
        assertFalse(Prefs.isBeyondOneMonth(context, "show_feed_new_articles_card96"));
        assertTrue(Prefs.isBeyondOneMonth(context, "show_feed_gallery_card96"));
    }

    /** The topic card the feed tab lists, or null. */
    private static Topic shown(AccountEntryActivity home) {
        // The adapter is null until the feed tab builds it, and the await loops read that as
        // nothing shown yet.
        FeedCardAdapter adapter = home.feedFragment.adapter;
        if (adapter != null)
            for (Object row : adapter.getItems()) if (row instanceof Topic) return (Topic) row;
        return null;
    }
}
