/*
 * Tests the inbox tab of the account home activity on a Robolectric device. Each test seeds a
 * signed-in account and stored messages in the account manager and database, then opens the
 * activity on its inbox tab. A replaced default ProxySelector sends every request that is not for
 * a loopback plugin server to a closed port. Cleanup restores that selector and stops any server.
 * It also empties the accounts and message tables, which outlive a single test.
 */
package app.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.MessageDao;
import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.cache.dao.entity.Message;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;

import app.forum.ForumPluginServer;

/** The inbox tab of the account home lists the stored private messages of a signed-in forum account. */
@RunWith(RobolectricTestRunner.class)
public class InboxFragmentTest {

    /**
     * Saved before any test changes it, so restore() can put it back.
     */
    private final ProxySelector original = ProxySelector.getDefault();
    private ForumPluginServer server;

    /** The other home tabs ask the vendor's hosts for data: those calls go to a closed loopback port. */
    @Before
    public void closeVendorHosts() {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(uri.getPort() > 1 && "127.0.0.1".equals(uri.getHost()) ? Proxy.NO_PROXY
                        : new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    @After
    public void restore() {
        ProxySelector.setDefault(original);
        // Only the conversations test creates a server, so it may still be null here.
        if (server != null) server.stop();
    }

    /** Accounts live in a singleton and the database for the whole run: later tests start without them. */
    @After
    public void forgetAccounts() {
        TkAccountManager.getInstance().removeAllAccount();
        TkForumDaoHelper.getForumDao().deleteAll();
        TkForumDaoCore.getMessageDao().deleteAll();
        ForumPluginServer.signOutMelvodexId();
    }

    @Test
    public void storedMessagesAreListed() throws Exception {
        // An account at port 1 of loopback: forum requests reach nothing, so the stored row is
        // what the list can show.
        ForumPluginServer.signInMelvodexId();
        MelvodexForum forum = new MelvodexForum();
        forum.setId(96);
        forum.setName("Loop forum");
        forum.setUrl("http://127.0.0.1:1/forum");
        forum.setUserId("7");
        forum.setUserName("alice");
        forum.setFavorite(true);
        TkAccountManager.getInstance().updateForumMap(forum, false);
        TkForumDaoHelper.save(forum);
        Message pm = new Message();
        pm.setTid("5");
        // fid matches the forum id 96 and fuid matches its user id "7", tying the message to this
        // account.
        pm.setFid("96");
        pm.setFuid("7");
        pm.setMsg_type(1);
        pm.setMsg_id("m1");
        pm.setTitle("Hello Alice");
        pm.setContent("See you");
        pm.setPm_from_user_name("anne");
        pm.setPm_state(1);
        pm.setTimeStamp(new Date());
        TkForumDaoCore.getMessageDao().insert(pm);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountEntryActivity.class)
                .putExtra("location_tag", "inbox");
        AccountEntryActivity home = Robolectric.buildActivity(AccountEntryActivity.class, intent).setup().get();
        InboxFragment inbox = home.inboxFragment;
        // The list reload the tab runs when it is shown empty and after each server round.
        inbox.refreshMessages();
        // The list fills asynchronously and holds other rows besides Messages, so the test waits
        // for the first Message row.
        ForumPluginServer.awaitWithClock(() -> inbox.adapter.getItems().stream().anyMatch(row -> row instanceof Message));
        Message shown = (Message) inbox.adapter.getItems().stream().filter(row -> row instanceof Message).findFirst().orElse(null);
        // The row list is the failure message, so a failing run shows what was listed instead.
        assertNotNull(String.valueOf(inbox.adapter.getItems()), shown);
        assertEquals("Hello Alice", shown.getTitle());
        assertEquals("anne", shown.getDisplayedUserNameStr());
        assertTrue(shown.getUnread());
    }

    @Test
    public void conversationsAreFetchedPageByPageFromTheFirst() throws Exception {
        server = new ForumPluginServer();
        // The config reply declares conversation support, so the inbox asks get_conversations
        // rather than reading private messages.
        server.replies.put("get_config", ForumPluginServer.xml(ForumPluginServer.member("conversation", "<string>1</string>")));
        server.replies.put("login", ForumPluginServer.OK);
        // The forum answers with an empty list, so stored conversations of forum 97 have nothing
        // to match.
        server.replies.put("get_conversations", ForumPluginServer.xml(ForumPluginServer.member("result", "<boolean>1</boolean>")
                + ForumPluginServer.member("list", "<array><data></data></array>")));
        ForumPluginServer.signInMelvodexId();
        // a conversation deleted on the forum since it was stored
        Message gone = new Message();
        gone.setTid("5");
        gone.setFid("97");
        gone.setFuid("7");
        gone.setMsg_id("c1");
        gone.setTimeStamp(new Date());
        TkForumDaoCore.getMessageDao().insert(gone);
        // Stored first, then the account points at the server: the row "c1" stands for a
        // conversation the forum no longer has.
        MelvodexForum forum = server.forum(97);
        forum.setUserId("7");
        forum.setUserName("alice");
        forum.setPassword("secret");
        forum.setFavorite(true);
        TkAccountManager.getInstance().updateForumMap(forum, false);
        TkForumDaoHelper.save(forum);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountEntryActivity.class)
                .putExtra("location_tag", "inbox");
        InboxFragment inbox = Robolectric.buildActivity(AccountEntryActivity.class, intent).setup().get().inboxFragment;
        // The account info has come in (update_msg_tab_after_auinfo): the first round starts.
        inbox.initialLoadDone = true;
        inbox.onRefresh();
        // Waits until no stored row of forum 97 remains, which happens once the empty first page
        // has been applied.
        ForumPluginServer.awaitWithClock(() -> storedOf97() == 0);
        // the first page replaces what was stored
        assertEquals(0, storedOf97());
        // A round later the next page of 10 (the round-finished event moves page on by 10).
        inbox.page = 10;
        inbox.loadForumMessages();
        // Waits until a request asks for the range ending at 19, the page that starts at 10.
        ForumPluginServer.awaitWithClock(() -> server.calls.stream().anyMatch(c -> c.startsWith("get_conversations ") && c.contains("<int>19</int>")));

        List<String> asked = server.calls.stream().filter(c -> c.startsWith("get_conversations ")).collect(Collectors.toList());
        // Ranges are inclusive: page p asks for p to p+9. The first request is 0 to 9 and the
        // second is 10 to 19.
        assertTrue(asked.get(0), asked.get(0).matches("(?s).*<int>0</int>.*<int>9</int>.*"));
        assertTrue(asked.toString(), asked.stream().anyMatch(c -> c.matches("(?s).*<int>10</int>.*<int>19</int>.*")));
    }

    /** A refresh that ended early leaves no timeout behind to stop the next refresh's spinner. */
    @Test
    public void earlierRefreshTimeoutLeavesTheNextSpinnerOn() {
        ForumPluginServer.signInMelvodexId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountEntryActivity.class)
                .putExtra("location_tag", "inbox");
        InboxFragment inbox = Robolectric.buildActivity(AccountEntryActivity.class, intent).setup().get().inboxFragment;
        List<TimerTask> scheduled = new ArrayList<>();
        // This Timer records scheduled tasks instead of running them, so the test decides when a
        // timeout fires.
        inbox.refreshLayout.timeOutTimer = new Timer(true) {
            @Override
            public void schedule(TimerTask task, long delay) {
                scheduled.add(task);
            }
        };
        // Starting, stopping and restarting schedules two timeouts. The first recorded task
        // belongs to the refresh that has already ended.
        inbox.refreshLayout.setRefreshing(true);
        inbox.refreshLayout.setRefreshing(false);
        inbox.refreshLayout.setRefreshing(true);
        // the first refresh's timeout comes due while the second runs
        scheduled.get(0).run();
        // Runs whatever the timeout posted to the main thread before the spinner is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(inbox.refreshLayout.isRefreshing());
    }

    private static long storedOf97() {
        // Counts the stored messages whose fid is "97", the conversations test's forum.
        return TkForumDaoCore.getMessageDao().queryBuilder().where(MessageDao.Properties.Fid.eq("97")).count();
    }
}
