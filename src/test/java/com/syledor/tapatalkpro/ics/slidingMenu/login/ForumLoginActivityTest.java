package com.syledor.tapatalkpro.ics.slidingMenu.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.forum.ForumPluginServer;
import app.login.RegisterContext;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.ForumStatusFactory;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The forum login page: typed credentials go to the forum's login method; the session and account are kept. */
@RunWith(RobolectricTestRunner.class)
public class ForumLoginActivityTest {

    private HttpServer server;
    private ForumPluginServer plugin;

    @After
    public void stop() {
        if (server != null) server.stop(0);
        if (plugin != null) plugin.stop();
        TkAccountManager.getInstance().removeAllAccount();
    }

    @Test
    public void loginStoresSessionAndAccount() throws Exception {
        final AtomicReference<String> body = new AtomicReference<>();
        final CountDownLatch answered = new CountDownLatch(1);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            body.set(readAll(exchange.getRequestBody()));
            byte[] reply = ("<?xml version=\"1.0\"?><methodResponse><params><param><value><struct>"
                    + "<member><name>result</name><value><boolean>1</boolean></value></member>"
                    + "<member><name>user_id</name><value><string>42</string></value></member>"
                    + "<member><name>username</name><value><base64>YWxpY2U=</base64></value></member>"
                    + "<member><name>can_pm</name><value><boolean>0</boolean></value></member>"
                    + "</struct></value></param></params></methodResponse>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/xml");
            exchange.getResponseHeaders().add("Mobiquo_is_login", "true");
            exchange.getResponseHeaders().add("Set-Cookie", "sid=s3ss");
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream os = exchange.getResponseBody();
            os.write(reply);
            os.close();
            answered.countDown();
        });
        server.start();

        MelvodexForum forum = new MelvodexForum();
        forum.setId(123);
        forum.setName("Loop forum");
        forum.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/forum");
        forum.setFolder("mobiquo");
        forum.setExt("php");
        ForumStatus status = new ForumStatus(RuntimeEnvironment.getApplication());
        status.melvodexForum = forum;
        status.setApiLevel(4);
        ForumStatusFactory.getInstance().addOrUpdateForumStatus(status);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumLoginActivity.class);
        intent.putExtra("melvodex_forum_id", 123);
        ForumLoginActivity activity = Robolectric.buildActivity(ForumLoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RegisterContext page = (RegisterContext) activity.fragmentStack.peek();
        page.usernameEdit.setText("alice");
        page.passwordEdit.setText("secret");
        page.loginButton.performClick();

        assertTrue(answered.await(10, TimeUnit.SECONDS));
        for (int i = 0; i < 300 && (!activity.isFinishing()
                || TkAccountManager.getInstance().getAccountById(123) == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(body.get().contains("<methodName>login</methodName>"));
        assertTrue(body.get().contains("<base64>YWxpY2U=</base64>"));
        assertTrue(body.get().contains("<base64>c2VjcmV0</base64>"));
        assertTrue(status.isLogin());
        assertEquals("42", status.getUserId());
        assertEquals("s3ss", status.getCookies().get("sid"));
        assertTrue(!status.isCanPm());
        assertTrue(activity.isFinishing());
        MelvodexForum saved = TkAccountManager.getInstance().getAccountById(123);
        assertNotNull(saved);
        assertEquals("alice", saved.getUserName());
    }

    /** The page's "forgot password" link: forget_password with the user name, then update_password with the new one. */
    @Test
    public void forgottenPasswordIsReset() throws Exception {
        plugin = new ForumPluginServer();
        plugin.replies.put("forget_password", ForumPluginServer.OK);
        plugin.replies.put("update_password", ForumPluginServer.OK);
        ForumStatus status = new ForumStatus(RuntimeEnvironment.getApplication());
        status.melvodexForum = plugin.forum(124);
        status.setApiLevel(4);
        ForumStatusFactory.getInstance().addOrUpdateForumStatus(status);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumLoginActivity.class);
        intent.putExtra("melvodex_forum_id", 124);
        ForumLoginActivity activity = Robolectric.buildActivity(ForumLoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RegisterContext page = (RegisterContext) activity.fragmentStack.peek();
        page.usernameEdit.setText("alice");

        page.forgetPasswordView.performClick();
        confirmLatestDialog(null);
        String first = next(0);
        assertTrue(first.contains("<methodName>forget_password</methodName>"));
        assertTrue(first.contains("<base64>YWxpY2U=</base64>"));

        for (int i = 0; i < 300 && ShadowAlertDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        confirmLatestDialog("n3wpass");
        String second = next(1);
        assertTrue(second.contains("<methodName>update_password</methodName>"));
        assertTrue(second.contains("<base64>bjN3cGFzcw==</base64>"));
    }

    /** The forum's i-th request, running the main looper while waiting. */
    private String next(int i) throws InterruptedException {
        ForumPluginServer.await(() -> plugin.calls.size() > i);
        return plugin.calls.get(i);
    }

    /** Types into the latest dialog's text field (when given) and presses its OK button. */
    private static void confirmLatestDialog(String text) {
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (text != null) {
            ((EditText) shadowOf(dialog).getView()).setText(text);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowAlertDialog.reset();
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
