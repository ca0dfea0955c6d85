/*
 * Drives ForumLoginOrSignAction against a ForumPluginServer that answers one XML-RPC method with a
 * canned struct. The test then checks the request body the server recorded, the outcome string set
 * by the callback and the session state left on the ForumStatus. forum() builds the server and the
 * session of forum 77, and callBack() records results in the shared outcome reference. stop()
 * tears down the server, the Melvodex ID sign-in and all saved accounts after each test.
 */
package com.melvodex.base.network.action;

import static app.forum.ForumPluginServer.base64;
import static app.forum.ForumPluginServer.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.util.CryptoUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.forum.ForumPluginServer;

/** The forum's login routes against a plugin served on the loopback interface. */
@RunWith(RobolectricTestRunner.class)
public class ForumLoginOrSignActionTest {

    private ForumPluginServer server;
    /**
     * Written by either callback method and read by the assertions; an AtomicReference keeps the
     * value visible if the callback runs on another thread.
     */
    private final AtomicReference<String> outcome = new AtomicReference<>();

    @After
    public void stop() {
        if (server != null) server.stop();
        ForumPluginServer.signOutMelvodexId();
        // sign_in saves forum 77 as an account, so all accounts are dropped to keep that row out
        // of later tests.
        TkAccountManager.getInstance().removeAllAccount();
    }

    /** A refused login reports the forum's text and status ("98": not activated) and leaves the session logged out. */
    @Test
    public void refusedLoginReportsForumReason() throws Exception {
        ForumStatus status = forum("login", member("result", "<boolean>0</boolean>") + member("result_text", base64("Wrong password"))
                + member("status", "<string>98</string>"));
        // Starting logged in makes the final assertFalse show that the refusal cleared the
        // session, not that it was never set.
        status.setLogin(true);
        // The outcome is read as soon as the call returns, so the test relies on CallMethod.SNC
        // finishing the request and the callback before returning.
        new ForumLoginOrSignAction(RuntimeEnvironment.getApplication(), status, MelvodexEngine.CallMethod.SNC)
                .loginForum("alice", "bad", true, false, false, callBack(), null);

        String body = server.bodies.get("login");
        assertTrue(body.contains("<methodName>login</methodName>"));
        assertEquals("error Wrong password 98", outcome.get());
        assertFalse(status.isLogin());
    }

    /** sign_in proves the Melvodex ID with its token and md5("fid|auid|email"); asked to save the user, it keeps the member as the forum's account. */
    @Test
    public void signInSendsMelvodexIdProof() throws Exception {
        ForumPluginServer.signInMelvodexId();
        ForumStatus status = forum("sign_in", member("result", "<boolean>1</boolean>") + member("user_id", "<string>8</string>"));
        new ForumLoginOrSignAction(RuntimeEnvironment.getApplication(), status, MelvodexEngine.CallMethod.SNC)
                .signForum("alice", null, true, false, null, callBack(), null);

        String body = server.bodies.get("sign_in");
        assertTrue(body.contains("<methodName>sign_in</methodName>"));
        assertTrue(body.contains("tok"));
        // 77 is the forum id from forum(); 5 and the email are the values the signed-in Melvodex
        // ID must carry for this hash to match.
        assertTrue(body.contains(CryptoUtil.getMD5("77|5|alice@example.com")));
        assertEquals("ok", outcome.get());
        assertTrue(status.isLogin());
        assertEquals("8", status.getUserId());
        // The saved account is waited for instead of read at once, since it may land after
        // signForum returns.
        ForumPluginServer.await(() -> TkAccountManager.getInstance().getAccountById(77) != null);
        assertEquals("alice", TkAccountManager.getInstance().getAccountById(77).getUserName());
    }

    private ForumLoginOrSignAction.ActionCallBack callBack() {
        return new ForumLoginOrSignAction.ActionCallBack() {
            @Override
            public void actionSuccessBack(ForumStatus forumStatus) {
                outcome.set("ok");
            }

            @Override
            public void actionErrorBack(int resultReason, String errorMessage, String errorCode) {
                // Both parts are joined with single spaces, so a null message or code shows up as
                // "null" in the string.
                outcome.set("error " + errorMessage + " " + errorCode);
            }
        };
    }

    /** A session of forum 77 whose plugin answers method with the struct members. */
    private ForumStatus forum(String method, String members) throws Exception {
        server = new ForumPluginServer();
        server.replies.put(method, ForumPluginServer.xml(members));
        ForumStatus status = new ForumStatus(RuntimeEnvironment.getApplication());
        status.melvodexForum = server.forum(77);
        status.setApiLevel(4);
        return status;
    }
}
