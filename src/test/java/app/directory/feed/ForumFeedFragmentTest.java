package app.directory.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.UserBean;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.util.OpenThreadBuilder;
import com.syledor.tapatalkpro.directory.feed.view.vm.FeedGalleryVM;
import com.syledor.tapatalkpro.forum.home.people.MembersContainerActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.login.ForumLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import ads2.ViewItem;
import app.decor.ForumFeedCoverHolder;
import app.decor.ForumListSectionHolder;
import app.feed.model.TrendingTopicViewModel;
import app.forum.ForumPluginServer;
import app.forum.home.ForumHomeFragment;
import app.groupsettings.ForumUpdateViewHolder;
import app.thread.ForumOpenIntentBuilder;
import rx.Observable;

/** The forum's feed tab shows a "most recent" card built from get_latest_topic; its sections come from the home feed service. */
@RunWith(RobolectricTestRunner.class)
public class ForumFeedFragmentTest {

    private ForumPluginServer server;
    private static int forums;
    private boolean owner;

    @After
    public void stop() throws Exception {
        if (server != null) server.stop();
        ForumPluginServer.webClient(null);
        // a follow keeps the accounts in memory: later tests would find only those
        TkAccountManager.getInstance().removeAllAccount();
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void feedTabShowsMostRecentCardThatOpensItsTopics() throws Exception {
        // only the loopback forum plugin is really called; the vendor's hosts answer from here
        ForumPluginServer.webClient(url -> url.contains("/forum/mobiquo/") ? null : "{}");
        ForumFeedFragment feed = openFeed();
        ForumListSectionHolder section = drawnRecentCard(feed);
        List<?> cards = (List<?>) recent(feed).data;
        assertEquals(1, cards.size());
        assertEquals("346", ((TrendingTopicViewModel) cards.get(0)).topic.getId());
        assertEquals("Latest news", ((TrendingTopicViewModel) cards.get(0)).topic.getTitle());
        // the card is drawn: its section lists the topic
        assertEquals(1, section.adapter.getItemCount());

        // a tap on the topic opens its thread
        ForumPluginServer.await(() -> section.recyclerView.findViewHolderForAdapterPosition(0) != null);
        section.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(feed.activity).getNextStartedActivity();
        assertEquals("346", ((OpenThreadBuilder.ThreadParams) started.getParcelableExtra("forum_thread_params")).topic.getId());

        // "view all" turns to the forum's topic lists
        section.contentHeaderView.performClick();
        assertTrue(feed.activity.pagerAdapter.getFragment(feed.activity.viewPager.getCurrentItem()) instanceof ForumHomeFragment);
    }

    @Test
    public void cardSectionsAreAskedOfTheHomeFeedAndKept() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        ForumPluginServer.webClient(url -> {
            asked.add(url);
            return url.contains("/forum/mobiquo/") ? null : "{}";
        });
        ForumFeedFragment feed = openFeed();
        // the feed's own first batch asks for its sections too: let it finish, then start afresh
        ForumPluginServer.await(() -> feed.batchIndex > 0 && !feed.isLoadingCards);
        feed.cardHeaders.clear();
        asked.clear();

        List<Integer> emitted = new CopyOnWriteArrayList<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        Observable<Object> sections = feed.loadCardsFor(Arrays.asList(13, 3));
        sections.subscribe(item -> emitted.add(((ViewItem) item).type), failure::set, () -> done.set(true));
        ForumPluginServer.await(() -> done.get() || failure.get() != null);

        assertNull(failure.get());
        assertTrue(asked.toString(), asked.stream().anyMatch(url -> url.startsWith("https://apis.forumhub.example/api/home_feed")));
        assertEquals(Arrays.asList(13, 3), emitted);
        List<Integer> kept = new ArrayList<>();
        for (ViewItem header : feed.cardHeaders) kept.add(header.type);
        assertEquals(Arrays.asList(13, 15, 3, 2), kept);
    }

    @Test
    public void galleryPhotoWithoutATimestampStaysInTheGalleryCard() throws Exception {
        ForumPluginServer.webClient(url -> url.contains("/forum/mobiquo/") ? null
                : url.startsWith("https://apis.forumhub.example/api/home_feed")
                ? "{\"gallery\":[{\"post_id\":\"9\",\"topic_id\":\"345\",\"topic_title\":\"Engines\",\"image_url\":\"http://127.0.0.1:9/a.jpg\"}]}"
                : "{}");
        ForumFeedFragment feed = openFeed();
        ForumPluginServer.await(() -> feed.batchIndex > 0 && !feed.isLoadingCards);
        feed.cardHeaders.clear();

        List<Object> emitted = new CopyOnWriteArrayList<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        Observable<Object> sections = feed.loadCardsFor(Collections.singletonList(15));
        sections.subscribe(emitted::add, failure::set, () -> done.set(true));
        ForumPluginServer.await(() -> done.get() || failure.get() != null);

        assertNull(failure.get());
        List<?> photos = (List<?>) ((ViewItem) emitted.get(0)).data;
        assertEquals("345", ((FeedGalleryVM) photos.get(0)).getTopicId());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void topicCardTappedInTheFeedTabOpensItsThread() throws Exception {
        // a lite forum lists its board's topics as cards
        ForumPluginServer.webClient(url -> url.contains("/forum/mobiquo/") ? null : "{}");
        ForumFeedFragment feed = openFeed(ForumPluginServer.member("lite_forum_id", "<string>10</string>"));
        ForumPluginServer.await(() -> feed.adapter != null && feed.adapter.getItems().stream().anyMatch(item -> item instanceof Topic));
        int card = feed.adapter.getItems().indexOf(feed.adapter.getItems().stream().filter(item -> item instanceof Topic).findFirst().get());
        feed.recyclerView.scrollToPosition(card);
        ForumPluginServer.await(() -> feed.recyclerView.findViewHolderForAdapterPosition(card) != null);

        feed.recyclerView.findViewHolderForAdapterPosition(card).itemView.performClick();
        Intent started = shadowOf(feed.activity).getNextStartedActivity();
        assertEquals("346", ((OpenThreadBuilder.ThreadParams) started.getParcelableExtra("forum_thread_params")).topic.getId());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void showLessOnACardHidesItForAMonth() throws Exception {
        ForumPluginServer.webClient(url -> url.contains("/forum/mobiquo/") ? null : "{}");
        ForumFeedFragment feed = openFeed();
        drawnRecentCard(feed).moreView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ForumPluginServer.await(() -> recent(feed) == null);

        assertNull(recent(feed));
        assertFalse(Prefs.isBeyondOneMonth(feed.activity, "most_recent_card_dismiss_timemills_" + feed.forumStatus.getForumId()));
    }

    /** The "currently online" card lists the forum's members (a category card loads beside it), and its View all opens Members. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void onlineCardListsMembersAndViewAllOpensMembers() throws Exception {
        ForumPluginServer.webClient(url -> url.contains("/forum/mobiquo/") ? null : "{}");
        server = new ForumPluginServer();
        server.replies.put("get_forum", ForumPluginServer.PETS_AND_CATS);
        server.replies.put("get_member_list", ForumPluginServer.xml(ForumPluginServer.member("list", "<array><data><value><struct>"
                + ForumPluginServer.member("user_id", "<string>2</string>") + ForumPluginServer.member("user_name", ForumPluginServer.base64("alice"))
                + ForumPluginServer.member("is_online", "<boolean>1</boolean>") + "</struct></value></data></array>")));
        ForumFeedFragment feed = openFeed(ForumPluginServer.member("get_member_list", "<boolean>1</boolean>"));
        ForumListSectionHolder card = drawnCard(feed, () -> feed.adapter.onlineUsers != null ? "item_currently_online" : null);
        assertEquals("alice", ((UserBean) feed.adapter.onlineUsers.get(0)).getForumUsername());
        assertEquals(1, card.adapter.getItemCount());

        card.contentHeaderView.performClick();
        assertEquals(MembersContainerActivity.class.getName(), shadowOf(feed.activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A group's owner sees the group-settings card, its steps named; the description step asks for the text. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void ownerSeesTheGroupSettingsCard() throws Exception {
        ForumPluginServer.webClient(url -> url.contains("/forum/mobiquo/") ? null : "{}");
        owner = true;
        ForumFeedFragment feed = openFeed();
        ForumUpdateViewHolder card = drawnCard(feed, () -> feed.adapter.getItems().contains("item_next_step_card") ? "item_next_step_card" : null);
        // logo, cover, description and welcome message; the first topic and sharing are for groups only
        assertEquals(Arrays.asList(true, true, true, true, false, false),
                Arrays.stream(card.updateViews).map(View::isShown).collect(Collectors.toList()));
        assertEquals(feed.activity.getString(com.melvodex.localization.R.string.add_a_short_descp), card.updateViews[2].tipText.getText().toString());

        card.updateViews[2].performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Loads the feed's cards until the "most recent" card has its topics, and draws that card. */
    private ForumListSectionHolder drawnRecentCard(ForumFeedFragment feed) throws Exception {
        ForumListSectionHolder card = drawnCard(feed, () -> recent(feed));
        assertTrue(server.bodies.containsKey("get_latest_topic"));
        return card;
    }

    /** Loads the feed's cards until the row card() gives is there, and draws that row. */
    @SuppressWarnings("unchecked")
    private <T> T drawnCard(ForumFeedFragment feed, Supplier<Object> card) throws Exception {
        // the cards load in batches of three, one source a second; the next batch starts as the
        // user scrolls down to the loading row (no layout here, so it is started as the scroll does)
        for (int i = 0; i < 4 && card.get() == null; i++) {
            ForumPluginServer.await(() -> !feed.isLoadingCards || card.get() != null);
            if (card.get() == null && feed.batchIndex * 3 < feed.pendingCards.size()) feed.loadNextBatch();
        }
        assertTrue(server.calls + " " + feed.adapter.getItems(), card.get() != null);
        int row = feed.adapter.getItems().indexOf(card.get());
        feed.recyclerView.scrollToPosition(row);
        ForumPluginServer.await(() -> feed.recyclerView.findViewHolderForAdapterPosition(row) != null);
        return (T) feed.recyclerView.findViewHolderForAdapterPosition(row);
    }

    /** The cover card offers a signed-in member none of a guest's buttons, an admin only the manage button. */
    @Test
    public void coverCardShowsTheActionsOfTheViewer() throws Exception {
        ForumPluginServer.webClient(url -> url.contains("/forum/mobiquo/") ? null : "{}");
        ForumFeedFragment feed = openFeed();
        ForumStatus status = feed.activity.forumStatus;
        status.setLogin(true);
        ForumFeedCoverHolder cover = (ForumFeedCoverHolder) feed.adapter.onCreateViewHolder(feed.recyclerView, 16785409);
        ((ViewGroup) feed.activity.findViewById(android.R.id.content)).addView(cover.itemView);
        cover.bindCard(feed.activity, status);
        for (View button : new View[] {cover.followButton, cover.joinButton, cover.signLayout, cover.manageButton, cover.groupTitle})
            assertFalse(button.isShown());

        status.setUserType("admin");
        cover.bindCard(feed.activity, status);
        assertTrue(cover.manageButton.isShown());
        assertFalse(cover.followButton.isShown() || cover.joinButton.isShown() || cover.signLayout.isShown());
    }

    /** REGISTER on a guest's cover card opens the forum's register page. */
    @Test
    public void coverCardRegisterOpensTheRegisterPage() throws Exception {
        ForumPluginServer.webClient(url -> url.contains("/forum/mobiquo/") ? null : "{}");
        ForumFeedFragment feed = openFeed();
        ForumFeedCoverHolder cover = (ForumFeedCoverHolder) feed.adapter.onCreateViewHolder(feed.recyclerView, 16785409);
        cover.bindCard(feed.activity, feed.activity.forumStatus);
        cover.registerButton.performClick();

        Intent started = shadowOf(feed.activity).getNextStartedActivity();
        assertEquals(ForumLoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("should_register", false));
        assertEquals(feed.forumStatus.getId().intValue(), started.getIntExtra("melvodex_forum_id", 0));
    }

    /** FOLLOW on the cover card of a forum the guest doesn't follow follows it, and the card then offers LOGIN and REGISTER. */
    @Test
    public void coverCardFollowFollowsTheForum() throws Exception {
        ForumPluginServer.webClient(url -> url.contains("/forum/mobiquo/") ? null : "{}");
        ForumFeedFragment feed = openFeed();
        ForumStatus status = feed.activity.forumStatus;
        TkAccountManager.getInstance().removeAccount(feed.activity, status.melvodexForum);
        ForumFeedCoverHolder cover = (ForumFeedCoverHolder) feed.adapter.onCreateViewHolder(feed.recyclerView, 16785409);
        cover.bindCard(feed.activity, status);
        cover.followButton.performClick();

        ForumPluginServer.await(() -> TkAccountManager.getInstance().isFollowed(status.getId()));
        assertTrue(TkAccountManager.getInstance().isFollowed(status.getId()));
        cover.bindCard(feed.activity, status);
        assertEquals(View.GONE, cover.followButton.getVisibility());
        assertEquals(View.VISIBLE, cover.signLayout.getVisibility());
    }

    /** The forum's screen as the app opens it (ForumOpenIntentBuilder), on its feed tab. */
    private ForumFeedFragment openFeed(String... config) throws Exception {
        if (server == null) server = new ForumPluginServer();
        server.replies.put("get_config", ForumPluginServer.xml(ForumPluginServer.member("is_open", "<boolean>1</boolean>")
                + ForumPluginServer.member("guest_okay", "<boolean>1</boolean>") + String.join("", config)));
        server.replies.put("get_topic", ForumPluginServer.LATEST_TOPIC);
        server.replies.put("get_latest_topic", ForumPluginServer.LATEST_TOPIC);
        // a forum of its own per test, with ids no other test uses: the nested lists keep their rows in a
        // pool per forum id, and the forum statuses are cached per id
        MelvodexForum forum = server.forum(4600 + forums++);
        forum.setOwner(owner);
        TkForumDaoHelper.save(forum);
        Intent intent = new ForumOpenIntentBuilder(RuntimeEnvironment.getApplication(), forum).buildIntent();
        SlidingMenuActivity activity = Robolectric.buildActivity(SlidingMenuActivity.class, intent).setup().get();
        ForumPluginServer.await(() -> activity.pagerAdapter != null);
        activity.viewPager.setCurrentItem(0);
        return (ForumFeedFragment) activity.pagerAdapter.getFragment(0);
    }

    private static ViewItem recent(ForumFeedFragment feed) {
        if (feed.adapter == null) return null;
        for (Object item : feed.adapter.getItems())
            if (item instanceof ViewItem && ((ViewItem) item).type == 9 && ((ViewItem) item).data != null) return (ViewItem) item;
        return null;
    }
}
