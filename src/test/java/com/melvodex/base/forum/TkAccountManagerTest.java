package com.melvodex.base.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.model.MelvodexForum;
import app.forum.ForumPluginServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A signed-in forum account is stored in the greenDAO table, found by id, and gone after removal (an id no other test stores). */
@RunWith(RobolectricTestRunner.class)
public class TkAccountManagerTest {

    @Test
    public void savedAccountIsFoundByIdUntilRemoved() throws Exception {
        TkAccountManager manager = TkAccountManager.getInstance();
        MelvodexForum forum = new MelvodexForum();
        forum.setId(4391);
        forum.setName("Loopback");
        forum.setUrl("http://127.0.0.1:9/forum");
        forum.setUserName("tester");
        forum.setUserId("7");

        manager.saveAccount(forum);
        // The forum row is written before its account row: wait for both.
        ForumPluginServer.await(() -> TkForumDaoHelper.fetch(4391) != null && TkForumDaoHelper.fetch(4391).getUserName() != null);
        MelvodexForum stored = TkForumDaoHelper.fetch(4391);
        assertEquals("http://127.0.0.1:9/forum", stored.getUrl());
        assertEquals("tester", stored.getUserName());
        assertEquals("7", stored.getUserId());
        assertTrue(manager.isFollowed(4391));
        assertEquals("Loopback", manager.getAccountById("4391").getName());

        manager.removeAccount(RuntimeEnvironment.getApplication(), forum);
        assertFalse(manager.isFollowed(4391));
        assertNull(TkForumDaoHelper.fetch(4391));
    }
}
