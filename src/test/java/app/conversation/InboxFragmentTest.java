package app.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.cache.dao.entity.Message;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;

import org.junit.After;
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
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.forum.ForumPluginServer;

/** The inbox tab of the account home lists the stored private messages of a signed-in forum account. */
@RunWith(RobolectricTestRunner.class)
public class InboxFragmentTest {

    private final ProxySelector original = ProxySelector.getDefault();

    @After
    public void restore() {
        ProxySelector.setDefault(original);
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
        // The other home tabs ask the vendor's hosts for data: those calls go to a closed loopback port.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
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
        ForumPluginServer.awaitWithClock(() -> inbox.adapter.getItems().stream().anyMatch(row -> row instanceof Message));
        Message shown = (Message) inbox.adapter.getItems().stream().filter(row -> row instanceof Message).findFirst().orElse(null);
        assertNotNull(String.valueOf(inbox.adapter.getItems()), shown);
        assertEquals("Hello Alice", shown.getTitle());
        assertEquals("anne", shown.getDisplayedUserNameStr());
        assertTrue(shown.getUnread());
    }
}
