/*
 * Robolectric tests of the forum home, SlidingMenuActivity, started with intents from
 * ForumOpenIntentBuilder against a local ForumPluginServer. Most tests go through open, which
 * defaults get_config to an open forum and can store a user name, password and successful login
 * reply. It saves the forum to the DAO and waits until the pager adapter exists and, when signed
 * in, the login has completed. The tests then check tabIds and pager fragments, drive menu items,
 * dialogs and buttons, and inspect recorded calls, started intents, toasts or the account store.
 * Web requests outside the plugin get the strings a function set with ForumPluginServer.webClient
 * returns per URL; stop resets it.
 */
package com.syledor.tapatalkpro.ics.slidingMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ListView;

import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.config.MenuId;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.forum.tab.CustomizationTabBean;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.SubforumHelper;
import com.melvodex.localization.R;
import com.syledor.tapatalkpro.activity.forum.BlogCategoryActivity;
import com.syledor.tapatalkpro.activity.forum.home.forumlist.SubForumActivity;
import com.syledor.tapatalkpro.bean.BlogListItem;
import com.syledor.tapatalkpro.directory.topic.GroupSearchSubforumToComposeTopicActivity;
import com.syledor.tapatalkpro.forum.CustomizationTabsActivity;
import com.syledor.tapatalkpro.forum.search.ForumSearchActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.login.ForumLoginActivity;
import com.melvodex.postlib.model.Topic;
import com.syledor.tapatalkpro.settings.AllSubforumListActivity;
import app.forum.ForumPluginServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.blog.BlogCardViewHolder;
import app.blog.BlogFooterViewHolder;
import app.blog.BlogListTabFragment;
import app.callback.MoreTabFragment;
import app.localstore.AppDatabaseHelper;
import app.resources2.ViewIds;
import app.login.RegisterContext;
import app.forum.browse.ForumTabFragment;
import app.forum.search.ForumSearchPresenter;
import app.forum.home.ForumHomeFragment;
import app.moretab.TipDialogClickListener;
import app.thread.ForumOpenIntentBuilder;
import app.userlist.OnlineUsersFragment;

/** A followed forum opened the way the app opens one: its config is loaded and its tabs are built. */
@RunWith(RobolectricTestRunner.class)
public class SlidingMenuActivityTest {

    /**
     * Tests that register replies before opening create the server themselves. open(int, boolean)
     * creates one only when none exists yet.
     */
    private ForumPluginServer server;

    @After
    public void stop() throws Exception {
        if (server != null) server.stop();
        // webClient(null) removes the per-URL responder a test may have set, and signOutMelvodexId
        // undoes tests that called signInMelvodexId.
        ForumPluginServer.webClient(null);
        ForumPluginServer.signOutMelvodexId();
        // a login keeps the accounts in memory: later tests would find only those
        TkAccountManager.getInstance().removeAllAccount();
    }

    @Test
    public void openedForumLoadsConfigAndBuildsTabs() throws Exception {
        server = new ForumPluginServer();
        server.replies.put("get_config", ForumPluginServer.xml(ForumPluginServer.member("is_open", "<boolean>1</boolean>")
                + ForumPluginServer.member("version", "<string>pb30_5</string>")));
        MelvodexForum forum = server.forum(4321);
        TkForumDaoHelper.save(forum);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // start() launches from the plain activity; the recorded intent must name
        // SlidingMenuActivity.
        ForumOpenIntentBuilder builder = new ForumOpenIntentBuilder(from, forum);
        builder.start();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(SlidingMenuActivity.class.getName(), intent.getComponent().getClassName());

        SlidingMenuActivity activity = Robolectric.buildActivity(SlidingMenuActivity.class, intent).setup().get();
        // A non-null pagerAdapter marks the config as loaded and the tabs as built.
        ForumPluginServer.await(() -> activity.pagerAdapter != null);
        assertTrue(server.bodies.containsKey("get_config"));
        assertNotNull(activity.forumStatus);
        assertEquals(4321, activity.forumStatus.getId().intValue());
        assertNotNull(activity.pagerAdapter);
        // For a forum whose config only sets is_open and version, pager index 1 is
        // ForumTabFragment and index 2 is ForumHomeFragment.
        assertTrue(activity.pagerAdapter.getFragment(1) instanceof ForumTabFragment);
        assertTrue(activity.pagerAdapter.getFragment(2) instanceof ForumHomeFragment);
        // The "connecting" progress shown while the config loads is gone once the tabs are there.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opened by its id alone (a directory row, a guest's link): the forum is fetched, then its home is built. */
    @Test
    public void forumOpenedByItsIdIsFetchedFirst() throws Exception {
        server = new ForumPluginServer();
        MelvodexForum forum = server.forum(4379);
        // This forum is not saved to the DAO, so the home must look it up by id. webClient answers
        // the forum list URL with a JSON list holding this id, a name and this server's url, and
        // every other URL with an empty object.
        ForumPluginServer.webClient(url -> url.contains("/api/forum/list") ? "{\"status\":true,\"data\":{\"forums\":[{\"id\":4379,"
                + "\"name\":\"Loop forum\",\"url\":\"" + forum.getUrl() + "\",\"mobiquo_dir\":\"mobiquo\",\"ext\":\"php\"}]}}" : "{}");
        server.replies.put("get_config", ForumPluginServer.xml(ForumPluginServer.member("is_open", "<boolean>1</boolean>")));
        Intent intent = new ForumOpenIntentBuilder(RuntimeEnvironment.getApplication(), forum).buildIntent();

        SlidingMenuActivity activity = Robolectric.buildActivity(SlidingMenuActivity.class, intent).setup().get();
        ForumPluginServer.await(() -> activity.pagerAdapter != null);
        // This name exists only in the forum list JSON, so it proves the fetch happened before the
        // home was built.
        assertEquals("Loop forum", activity.forumStatus.melvodexForum.getName());
        assertEquals(Arrays.asList(2002, 7003, 1092, 9001), activity.tabIds);
    }

    @Test
    public void refusedConfigShowsServerTextAndFinishes() throws Exception {
        server = new ForumPluginServer();
        // get_config is refused with a result_text.
        server.replies.put("get_config", ForumPluginServer.xml(ForumPluginServer.member("result", "<boolean>0</boolean>")
                + ForumPluginServer.member("result_text", ForumPluginServer.base64("Board closed"))));
        MelvodexForum forum = server.forum(4323);
        TkForumDaoHelper.save(forum);
        Intent intent = new ForumOpenIntentBuilder(RuntimeEnvironment.getApplication(), forum).buildIntent();

        SlidingMenuActivity activity = Robolectric.buildActivity(SlidingMenuActivity.class, intent).setup().get();
        ForumPluginServer.await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // The toast shows the forum's result_text, and the progress dialog is closed as the
        // activity finishes.
        assertEquals("Board closed", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void lastChosenTabIsShownOnNextOpen() throws Exception {
        server = new ForumPluginServer();
        server.replies.put("get_config", ForumPluginServer.xml(ForumPluginServer.member("is_open", "<boolean>1</boolean>")));
        MelvodexForum forum = server.forum(4327);
        TkForumDaoHelper.save(forum);
        Intent intent = new ForumOpenIntentBuilder(RuntimeEnvironment.getApplication(), forum).buildIntent();
        SlidingMenuActivity first = Robolectric.buildActivity(SlidingMenuActivity.class, intent).setup().get();
        ForumPluginServer.await(() -> first.pagerAdapter != null);
        // Selecting tab 2 moves the pager. A second activity built from the same intent must open
        // on that tab.
        first.tabLayout.getTabAt(2).select();
        assertEquals(2, first.viewPager.getCurrentItem());

        SlidingMenuActivity second = Robolectric.buildActivity(SlidingMenuActivity.class, intent).setup().get();
        ForumPluginServer.await(() -> second.pagerAdapter != null);

        assertEquals(2, second.viewPager.getCurrentItem());
    }

    @Test
    public void tabsShowTheirNamesAndIcons() throws Exception {
        SlidingMenuActivity activity = open(4341, false);

        // The open forum gets four tabs, each with non-empty text and an icon; tab 1 carries the
        // Browse string.
        assertEquals(Arrays.asList(2002, 7003, 1092, 9001), activity.tabIds);
        for (int i = 0; i < activity.tabIds.size(); i++) {
            assertFalse(TextUtils.isEmpty(activity.tabLayout.getTabAt(i).getText()));
            assertNotNull(activity.tabLayout.getTabAt(i).getIcon());
        }
        assertEquals(activity.getString(R.string.home_page_browse), activity.tabLayout.getTabAt(1).getText());
    }

    /** The forum's own tabs: a lite forum has no Browse tab, a forum closed to guests shows a guest only its home. */
    @Test
    public void tabsFollowTheForumsConfig() throws Exception {
        server = new ForumPluginServer();
        // With lite_forum_id set, 7003 drops out of the list.
        server.replies.put("get_config", ForumPluginServer.xml(ForumPluginServer.member("lite_forum_id", "<string>12</string>")));
        assertEquals(Arrays.asList(2002, 1092, 9001), open(4373, false).tabIds);
        // Each config gets its own forum id. The new reply is put before the second open, and
        // open's putIfAbsent leaves it in place.
        server.replies.put("get_config", ForumPluginServer.xml(ForumPluginServer.member("guest_okay", "<boolean>0</boolean>")));
        // With guest_okay false, a guest gets only two tab ids.
        assertEquals(Arrays.asList(2002, 9001), open(4374, false).tabIds);
    }

    /** The More tab offers who's online and the blog; chosen and confirmed, each becomes a tab of its own before More. */
    @Test
    public void moreTabOffersTheOtherTabs() throws Exception {
        server = new ForumPluginServer();
        MelvodexForum forum = server.forum(4342);
        // A CMS url and site type 2 are set before open, as openBlogTab sets them for the blog
        // tab.
        forum.setCms_url("http://127.0.0.1:1/cms");
        forum.setSiteType(2);
        SlidingMenuActivity activity = open(forum, false);
        // With the four default tabs, pager index 3 is the More tab.
        MoreTabFragment more = (MoreTabFragment) activity.pagerAdapter.getFragment(3);
        // the offered tabs are the ones not shown yet
        for (Object item : more.adapter.getItems())
            if (item instanceof CustomizationTabBean) ((CustomizationTabBean) item).setIsShowByLocal(true);
        // The tip click is made with a null view, the confirm dialog's positive button is pressed,
        // and the main looper runs the posted work.
        new TipDialogClickListener(more.adapter).onClick(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // 1028 and 1201 are inserted ahead of the last id, and pager indexes 3 and 4 hold the
        // online and blog fragments.
        assertEquals(Arrays.asList(2002, 7003, 1092, 1028, 1201, 9001), activity.tabIds);
        assertTrue(activity.pagerAdapter.getFragment(3) instanceof OnlineUsersFragment);
        assertTrue(activity.pagerAdapter.getFragment(4) instanceof BlogListTabFragment);
    }

    /** The blog tab lists the posts of the forum's CMS, each on its card; a tapped card opens its post. */
    @Test
    public void blogTabListsTheCmsPostsAndOpensOne() throws Exception {
        // The blogs URL gets one post, the category URL an empty list, and every other URL null.
        ForumPluginServer.webClient(url -> url.contains("melvodex=blogs") ? "{\"result\":{\"blogs\":[{\"blog_id\":\"7\",\"title\":\"Hello blog\"}]}}"
                : url.contains("melvodex=category") ? "{\"result\":[]}" : null);
        BlogListTabFragment blog = openBlogTab(4336);
        // With no categories the first row is the post's card; in the next test, where a category
        // exists, the first row is the category footer.
        ForumPluginServer.await(() -> blog.recyclerView.findViewHolderForAdapterPosition(0) instanceof BlogCardViewHolder);

        BlogCardViewHolder card = (BlogCardViewHolder) blog.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("Hello blog", card.titleView.getText().toString());
        // visible() lets the card be laid out, so its title has a height.
        assertTrue(card.titleView.getHeight() > 0);
        card.cardView.performClick();
        // The started intent's blogId is the blog_id from the JSON.
        assertEquals("7", shadowOf(blog.getActivity()).getNextStartedActivity().getStringExtra("blogId"));
    }

    /** The blog tab's category row opens the CMS's categories; the one picked lists only its posts. */
    @Test
    public void pickedBlogCategoryListsOnlyItsPosts() throws Exception {
        // The branches are tested in order, so a URL matching an earlier pattern never reaches a
        // later one. The category-filtered URL gets only post 8, while the full list has two
        // posts.
        ForumPluginServer.webClient(url -> url.contains("melvodex=category") ? "{\"result\":[{\"cat_id\":\"61\",\"name\":\"Guides\",\"count\":\"1\"}]}"
                : url.contains("&category=61") ? "{\"result\":{\"blogs\":[{\"blog_id\":\"8\",\"title\":\"A guide\"}]}}"
                : url.contains("melvodex=blogs") ? "{\"result\":{\"blogs\":[{\"blog_id\":\"7\",\"title\":\"News\"},{\"blog_id\":\"8\",\"title\":\"A guide\"}]}}" : null);
        BlogListTabFragment blog = openBlogTab(4338);
        ForumPluginServer.await(() -> blog.recyclerView.findViewHolderForAdapterPosition(0) instanceof BlogFooterViewHolder);
        ((BlogFooterViewHolder) blog.recyclerView.findViewHolderForAdapterPosition(0)).footerView.performClick();
        // The footer click started BlogCategoryActivity; that intent builds the picker, visible so
        // its list can lay out rows.
        BlogCategoryActivity picker = Robolectric.buildActivity(BlogCategoryActivity.class,
                shadowOf(blog.getActivity()).getNextStartedActivity()).setup().visible().get();
        ListView categories = picker.findViewById(ViewIds.blog_category_listview);
        // Idling lets the category list load and create its child views before a child is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // "Guides", after "all categories"
        categories.performItemClick(categories.getChildAt(1), 1, 1);

        // Two items with the post at index 1 means the list was replaced by the filtered one. The
        // full list would add a second post.
        ForumPluginServer.await(() -> blog.adapter.getItems().size() == 2);
        assertEquals("A guide", ((BlogListItem) blog.adapter.getItems().get(1)).getBlogTitle());
    }

    /** Who's online on a forum that sends its whole list at once: the first page shows its first users. */
    @Test
    public void onlineTabStartsWithTheFirstUsers() throws Exception {
        // Every web URL answers an empty object, so only the plugin's replies shape this home.
        ForumPluginServer.webClient(url -> "{}");
        server = new ForumPluginServer();
        server.replies.put("get_config", ForumPluginServer.xml(ForumPluginServer.member("is_open", "<boolean>1</boolean>")
                + ForumPluginServer.member("guest_whosonline", "<boolean>1</boolean>")));
        StringBuilder users = new StringBuilder();
        // Twelve users come in one reply, with member_count 12.
        for (int i = 1; i <= 12; i++)
            users.append("<value><struct>").append(ForumPluginServer.member("user_id", "<string>" + i + "</string>"))
                    .append(ForumPluginServer.member("user_name", ForumPluginServer.base64("user" + i))).append("</struct></value>");
        server.replies.put("get_online_users", ForumPluginServer.xml(ForumPluginServer.member("member_count", "<int>12</int>")
                + ForumPluginServer.member("list", "<array><data>" + users + "</data></array>")));
        MelvodexForum forum = server.forum(4339);
        TkForumDaoHelper.save(forum);
        // The stored tab order holds only the people tab for this forum, so pager index 0 is
        // OnlineUsersFragment.
        new AppDatabaseHelper(RuntimeEnvironment.getApplication(), "forumtaborder.db", null, 2, 1)
                .saveTabOrder(String.valueOf(4339), Arrays.asList(new CustomizationTabBean(MenuId.HOMETAB_PEOPLE, "Online", true)));
        SlidingMenuActivity activity = Robolectric.buildActivity(SlidingMenuActivity.class,
                new ForumOpenIntentBuilder(RuntimeEnvironment.getApplication(), forum).buildIntent()).setup().visible().get();
        ForumPluginServer.await(() -> activity.pagerAdapter != null);
        OnlineUsersFragment online = (OnlineUsersFragment) activity.pagerAdapter.getFragment(0);
        // The adapter may hold rows that are not UserBean, so the wait looks for the first user
        // row.
        ForumPluginServer.await(() -> online.adapter != null && online.adapter.items.stream().anyMatch(o -> o instanceof UserBean));

        UserBean first = (UserBean) online.adapter.items.stream().filter(o -> o instanceof UserBean).findFirst().get();
        assertEquals("user1", first.getForumUsername());
    }

    /** A forum whose CMS (served by webClient) has the blog as its only tab, opened on that tab. */
    private BlogListTabFragment openBlogTab(int id) throws Exception {
        // Each call makes a new server; the tests using this helper have none before it.
        server = new ForumPluginServer();
        server.replies.put("get_config", ForumPluginServer.xml(ForumPluginServer.member("is_open", "<boolean>1</boolean>")));
        MelvodexForum forum = server.forum(id);
        forum.setCms_url("http://127.0.0.1:1/cms");
        forum.setSiteType(2);
        TkForumDaoHelper.save(forum);
        // The stored tab order holds only the blog tab, so pager index 0 is BlogListTabFragment.
        new AppDatabaseHelper(RuntimeEnvironment.getApplication(), "forumtaborder.db", null, 2, 1)
                .saveTabOrder(String.valueOf(id), Arrays.asList(new CustomizationTabBean(MenuId.HOMETAB_BLOG, "Blog", true)));
        Intent intent = new ForumOpenIntentBuilder(RuntimeEnvironment.getApplication(), forum).buildIntent();
        SlidingMenuActivity activity = Robolectric.buildActivity(SlidingMenuActivity.class, intent).setup().visible().get();
        ForumPluginServer.await(() -> activity.pagerAdapter != null);
        return (BlogListTabFragment) activity.pagerAdapter.getFragment(0);
    }

    @Test
    public void tabOrderScreenReordersTheHome() throws Exception {
        SlidingMenuActivity activity = open(4344, false);
        shadowOf(activity).clickMenuItem(MenuId.ICS_CUSTOMIZATION_TABS);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomizationTabsActivity.class.getName(), started.getComponent().getClassName());

        CustomizationTabsActivity order = Robolectric.buildActivity(CustomizationTabsActivity.class, started).setup().get();
        // Item 2 moves to position 0 and the order is saved. The assertion reads the first
        // activity, which got no result delivered, so the saved order reaches the open home
        // directly.
        order.tabAdapter.onMoveItem(2, 0);
        order.saveAndExit();

        assertEquals(Arrays.asList(1092, 2002, 7003, 9001), activity.tabIds);
    }

    @Test
    public void subforumPickerOpensThePickedSubforum() throws Exception {
        SlidingMenuActivity activity = open(4345, false);
        shadowOf(activity).clickMenuItem(MenuId.ICS_SLIDING_MENU_ALLFORUMS);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllSubforumListActivity.class.getName(), picker.getComponent().getClassName());
        // The picker is told which forum to list by the melvodex_forum_id extra.
        assertEquals(4345, picker.getIntExtra("melvodex_forum_id", 0));

        Subforum cats = new Subforum();
        cats.setMelvodexForumId("4345");
        cats.setSubforumId("12");
        cats.setName("Cats");
        // The picked Subforum is delivered as the picker's RESULT_OK, and the home must start
        // SubForumActivity for it.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("forum", cats));

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubForumActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void searchFromTheMenuSearchesTheForum() throws Exception {
        SlidingMenuActivity activity = open(4346, false);
        // The search menu item must have an icon before it is clicked.
        assertNotNull(activity.searchMenuItem.getIcon());
        shadowOf(activity).clickMenuItem(MenuId.SEARCH_MENU);

        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForumSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(4346, search.getIntExtra("melvodex_forum_id", 0));
    }

    /** Sign out sends logout_user and closes the home; it lasts: the forum opened again from the account is a guest's, with no login sent. */
    @Test
    public void signOutFromTheMenuLogsOutAndCloses() throws Exception {
        SlidingMenuActivity activity = open(4347, true);
        assertTrue(activity.forumStatus.isLogin());
        server.replies.put("logout_user", ForumPluginServer.OK);
        shadowOf(activity).clickMenuItem(MenuId.ICS_SLIDING_MENU_SIGN_OUT);
        // Sign-out asks for confirmation; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ForumPluginServer.await(activity::isFinishing);
        assertTrue(server.calls.toString(), server.bodies.containsKey("logout_user"));
        // The call log is cleared, so the reopen's calls are checked alone.
        server.calls.clear();

        // The forum is reopened from the stored account, not a new forum, so the home sees what
        // sign-out left in it.
        SlidingMenuActivity again = open(TkAccountManager.getInstance().getAccountById(4347), false);
        assertFalse(again.forumStatus.isLogin());
        assertFalse(server.calls.toString(), server.calls.stream().anyMatch(call -> call.startsWith("login ")));
    }

    @Test
    public void leavingFromTheMenuRemovesTheAccount() throws Exception {
        SlidingMenuActivity activity = open(4348, true);
        shadowOf(activity).clickMenuItem(MenuId.ICS_FORUM_UNFOLLOW);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the confirm before the account store is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(TkAccountManager.getInstance().getAccountById(4348));
    }

    @Test
    public void signedInHomeSyncsTopicSubscriptions() throws Exception {
        // The subscribe-info JSON lists topic 346 with push on; every other URL gets null.
        ForumPluginServer.webClient(url -> url.contains("get_subscribe_info")
                ? "{\"status\":true,\"data\":{\"topic\":{\"0\":{\"tid\":\"346\",\"push\":true}}}}" : null);
        SlidingMenuActivity activity = open(4349, true);

        // The sync runs after open returns, so the test waits for the topic to show up in the
        // forum's local subscriptions.
        ForumPluginServer.await(() -> activity.forumStatus.melvodexForum.getLocalSubscribeTopic("346") != null);
        assertNotNull(activity.forumStatus.melvodexForum.getLocalSubscribeTopic("346"));
    }

    /** A lite forum (no Browse tab): no subforum load replaces the stored subforums meanwhile. */
    @Test
    public void signedInHomeSyncsForumSubscriptions() throws Exception {
        // Here the JSON lists subforum 15 with push on.
        ForumPluginServer.webClient(url -> url.contains("get_subscribe_info")
                ? "{\"status\":true,\"data\":{\"forum\":{\"15\":{\"sfid\":\"15\",\"push\":true}}}}" : null);
        server = new ForumPluginServer();
        server.replies.put("get_config", ForumPluginServer.xml(ForumPluginServer.member("lite_forum_id", "<string>12</string>")));
        open(4354, true);

        ForumPluginServer.await(() -> SubforumHelper.isSubscribed(4354, "15"));
        assertTrue(SubforumHelper.isSubscribed(4354, "15"));
    }

    @Test
    public void guestHomePrefetchesTheIdsForumAccount() throws Exception {
        // Signing in with signInMelvodexId before open is what makes the guest home fetch
        // prefetch_account.
        ForumPluginServer.signInMelvodexId();
        server = new ForumPluginServer();
        server.replies.put("prefetch_account", ForumPluginServer.xml(ForumPluginServer.member("result", "<boolean>1</boolean>")
                + ForumPluginServer.member("login_name", ForumPluginServer.base64("alice"))));
        SlidingMenuActivity activity = open(4350, false);

        // The reply's login_name ends up in prefetchAccountInfo.userName.
        ForumPluginServer.await(() -> activity.prefetchAccountInfo != null);
        assertEquals("alice", activity.prefetchAccountInfo.userName);
    }

    @Test
    public void newTopicButtonOfAMemberPicksTheSubforum() throws Exception {
        SlidingMenuActivity activity = open(4351, true);
        // For a signed-in member, the button starts the subforum picker for a new topic.
        activity.newTopicButton.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupSearchSubforumToComposeTopicActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void newTopicButtonOfAGuestStartsTheForumLogin() throws Exception {
        SlidingMenuActivity activity = open(4352, false);
        // Without signInMelvodexId, opening as a guest sends no prefetch_account; the button click
        // sends it.
        assertFalse(server.bodies.containsKey("prefetch_account"));
        activity.newTopicButton.performClick();

        ForumPluginServer.await(() -> server.bodies.containsKey("prefetch_account"));
        assertTrue(server.calls.toString(), server.bodies.containsKey("prefetch_account"));
    }

    /** The ID's member is refused (banned) after LOGIN → the SSO dialog → yes: the message shows, and the guest home's LOGIN asks again. */
    @Test
    public void refusedSsoSignInLeavesAGuestHome() throws Exception {
        ForumPluginServer.signInMelvodexId();
        server = new ForumPluginServer();
        // sign_in is enabled in the config, and the sign_in call answers refused with a
        // result_text.
        server.replies.put("get_config", ForumPluginServer.xml(ForumPluginServer.member("sign_in", "<boolean>1</boolean>")));
        server.replies.put("prefetch_account", ForumPluginServer.xml(ForumPluginServer.member("result", "<boolean>1</boolean>")
                + ForumPluginServer.member("login_name", ForumPluginServer.base64("alice"))));
        server.replies.put("sign_in", ForumPluginServer.xml(ForumPluginServer.member("result", "<boolean>0</boolean>")
                + ForumPluginServer.member("result_text", ForumPluginServer.base64("You have been banned from this forum."))));
        SlidingMenuActivity home = open(4353, false);
        // The login button is looked up only once prefetchAccountInfo is set.
        ForumPluginServer.await(() -> home.prefetchAccountInfo != null && home.findViewById(ViewIds.forumfeed_login_btn) != null);
        home.findViewById(ViewIds.forumfeed_login_btn).performClick();
        ForumPluginServer.await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog sso = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing the positive button of the dialog accepts the sign-in with the prefetched
        // account.
        sso.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The toast shows the forum's result_text.
        ForumPluginServer.await(() -> "You have been banned from this forum.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("You have been banned from this forum.", ShadowToast.getTextOfLatestToast());
        // A second click must open a new, showing dialog, not the first one, so the home stays a
        // guest's and offers sign-in again.
        home.findViewById(ViewIds.forumfeed_login_btn).performClick();
        ForumPluginServer.await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog && ShadowDialog.getLatestDialog() != sso);
        assertTrue(ShadowDialog.getLatestDialog() != sso && ShadowDialog.getLatestDialog().isShowing());
    }

    /** A guest of a forum closed to guests logs in on the forum's login page: the home takes the member's tabs. */
    @Test
    public void loginOnTheLoginPageRebuildsTheHome() throws Exception {
        server = new ForumPluginServer();
        // With guest_okay false, the guest home has two tabs. The login reply is there for the
        // login page below.
        server.replies.put("get_config", ForumPluginServer.xml(ForumPluginServer.member("guest_okay", "<boolean>0</boolean>")));
        server.replies.put("login", ForumPluginServer.xml(ForumPluginServer.member("result", "<boolean>1</boolean>")
                + ForumPluginServer.member("user_id", "<string>7</string>")));
        SlidingMenuActivity home = open(4337, false);
        assertEquals(Arrays.asList(2002, 9001), home.tabIds);
        // For a guest, the new-topic button shows a dialog of login choices.
        home.newTopicButton.performClick();
        ForumPluginServer.await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        // the login choices: log in
        shadowOf(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        // Choosing log in started ForumLoginActivity. Idling lets its first page be pushed onto
        // fragmentStack.
        ForumLoginActivity login = Robolectric.buildActivity(ForumLoginActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RegisterContext page = (RegisterContext) login.fragmentStack.peek();
        page.usernameEdit.setText("tester");
        page.passwordEdit.setText("secret");
        page.loginButton.performClick();

        // More than two tabs is the sign that the home was rebuilt after the login.
        ForumPluginServer.await(() -> home.tabIds.size() > 2);
        assertTrue(home.forumStatus.isLogin());
        // The member's home gains 7003, 1092, 1093 and 1094 between the guest's two ids.
        assertEquals(Arrays.asList(2002, 7003, 1092, 1093, 1094, 9001), home.tabIds);
    }

    /** The search the home's menu opens searches this forum's topics. */
    @Test
    public void searchFromTheMenuListsTheForumsTopics() throws Exception {
        server = new ForumPluginServer();
        server.replies.put("search_topic", ForumPluginServer.xml(ForumPluginServer.member("total_topic_num", "<int>1</int>")
                + ForumPluginServer.member("topics", "<array><data><value><struct>" + ForumPluginServer.member("topic_id", "<string>345</string>")
                + ForumPluginServer.member("topic_title", ForumPluginServer.base64("Hello there")) + "</struct></value></data></array>")));
        SlidingMenuActivity home = open(4378, true);
        shadowOf(home).clickMenuItem(MenuId.SEARCH_MENU);
        ForumSearchActivity search = Robolectric.buildActivity(ForumSearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ForumPluginServer.await(() -> search.querySubject != null);
        search.performSearch("hello");

        // The page checked is the one the pager shows after the search.
        ForumSearchPresenter topics = (ForumSearchPresenter) search.fragments.get(search.viewPager.getCurrentItem());
        ForumPluginServer.await(() -> topics.adapter != null && topics.adapter.items.stream().anyMatch(item -> item instanceof Topic));
        assertTrue(server.calls.toString(), server.bodies.get("search_topic").contains(ForumPluginServer.base64("hello")));
        assertTrue(String.valueOf(topics.adapter.items), topics.adapter.items.stream().anyMatch(item -> item instanceof Topic
                && "Hello there".equals(((Topic) item).getTitle())));
    }

    /** The forum's home as the app opens it (ForumOpenIntentBuilder); signedIn: its stored account logs in. */
    private SlidingMenuActivity open(int id, boolean signedIn) throws Exception {
        // The server is created only when the test has not made one, so replies a test registered
        // first stay in place.
        if (server == null) server = new ForumPluginServer();
        return open(server.forum(id), signedIn);
    }

    private SlidingMenuActivity open(MelvodexForum forum, boolean signedIn) throws Exception {
        // putIfAbsent keeps a get_config reply the test registered before opening.
        server.replies.putIfAbsent("get_config", ForumPluginServer.xml(ForumPluginServer.member("is_open", "<boolean>1</boolean>")));
        if (signedIn) {
            // The credentials are stored on the forum before it is saved, and a successful login
            // reply is registered for them.
            forum.setUserName("tester");
            forum.setPassword("secret");
            server.replies.put("login", ForumPluginServer.xml(ForumPluginServer.member("result", "<boolean>1</boolean>")
                    + ForumPluginServer.member("user_id", "<string>7</string>")));
        }
        TkForumDaoHelper.save(forum);
        Intent intent = new ForumOpenIntentBuilder(RuntimeEnvironment.getApplication(), forum).buildIntent();
        SlidingMenuActivity activity = Robolectric.buildActivity(SlidingMenuActivity.class, intent).setup().get();
        // For a signed-in open, the wait also requires the login to have completed, not just the
        // tabs.
        ForumPluginServer.await(() -> activity.pagerAdapter != null && (!signedIn || activity.forumStatus.isLogin()));
        return activity;
    }
}
