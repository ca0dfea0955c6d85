/*
 * Robolectric tests that drive the forum login activity against a local ForumPluginServer, which
 * records each forum method's request body and answers with canned XML-RPC replies. Each test
 * registers a ForumStatus for a forum id and starts the activity with that id. It then fills the
 * page on top of the fragment stack and clicks, and waits on the recorded calls or on the activity
 * finishing. Accounts, the web client and the Melvodex ID sign-in are process-wide, so the
 * teardown resets them after every test.
 */
package com.syledor.tapatalkpro.ics.slidingMenu.login;

import static app.forum.ForumPluginServer.base64;
import static app.forum.ForumPluginServer.member;
import static app.forum.ForumPluginServer.xml;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.forum.ForumPluginServer;
import app.thread.ForumOpenIntentBuilder;
import app.login.RegisterContext;
import app.login.RegisterFragment;
import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.ForumStatusFactory;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The forum login page: typed credentials go to the forum's login method; the session and account are kept. */
@RunWith(RobolectricTestRunner.class)
public class ForumLoginActivityTest {

    /**
     * Set by each test so the teardown can stop it; it stays null if a test fails before starting
     * a server.
     */
    private ForumPluginServer plugin;

    @After
    public void stop() throws Exception {
        // The remaining resets clear process-wide state; without them an account, a web client or
        // a Melvodex ID sign-in would leak into the next test.
        if (plugin != null) plugin.stop();
        TkAccountManager.getInstance().removeAllAccount();
        ForumPluginServer.webClient(null);
        ForumPluginServer.signOutMelvodexId();
    }

    @Test
    public void loginStoresSessionAndAccount() throws Exception {
        plugin = new ForumPluginServer();
        // The test expects the login cookie to reach the status from these headers:
        // status.getCookies() must hold sid=s3ss.
        plugin.headers.put("Mobiquo_is_login", "true");
        plugin.headers.put("Set-Cookie", "sid=s3ss");
        // The canned login answer has result true, user_id 42, username alice and can_pm false,
        // which the assertions below check one by one.
        plugin.replies.put("login", xml(member("result", "<boolean>1</boolean>") + member("user_id", "<string>42</string>")
                + member("username", base64("alice")) + member("can_pm", "<boolean>0</boolean>")));
        ForumStatus status = new ForumStatus(RuntimeEnvironment.getApplication());
        status.melvodexForum = plugin.forum(123);
        status.setApiLevel(4);
        // The activity looks the forum up by the id in the intent, so the status must be
        // registered before the activity is built.
        ForumStatusFactory.getInstance().addOrUpdateForumStatus(status);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumLoginActivity.class);
        intent.putExtra("melvodex_forum_id", 123);
        ForumLoginActivity activity = Robolectric.buildActivity(ForumLoginActivity.class, intent).setup().get();
        // Runs pending main-thread work, such as fragment transactions, so the login page is on
        // the fragment stack before peek.
        shadowOf(Looper.getMainLooper()).idle();
        RegisterContext page = (RegisterContext) activity.fragmentStack.peek();
        page.usernameEdit.setText("alice");
        page.passwordEdit.setText("secret");
        page.loginButton.performClick();

        // Login finishes asynchronously; wait for both the activity to close and the account to be
        // stored, since either may happen first.
        ForumPluginServer.await(() -> activity.isFinishing() && TkAccountManager.getInstance().getAccountById(123) != null);
        String body = plugin.bodies.get("login");
        // The failure message prints every recorded call, so a missing login shows which methods
        // did arrive.
        assertNotNull(plugin.calls.toString(), body);
        assertTrue(body.contains("<methodName>login</methodName>"));
        assertTrue(body.contains("<base64>YWxpY2U=</base64>"));
        assertTrue(body.contains("<base64>c2VjcmV0</base64>"));
        assertTrue(status.isLogin());
        assertEquals("42", status.getUserId());
        assertEquals("s3ss", status.getCookies().get("sid"));
        // can_pm was answered with boolean 0, so the status must report no private messaging.
        assertTrue(!status.isCanPm());
        assertTrue(activity.isFinishing());
        MelvodexForum saved = TkAccountManager.getInstance().getAccountById(123);
        assertNotNull(saved);
        assertEquals("alice", saved.getUserName());
    }

    /**
     * The register page: the new member's name, as the forum's register answer gives it, is the forum status's user name;
     * it lasts: the account is added to the Melvodex ID's list, and the forum opened on a new start (the stored account) signs it in.
     */
    @Test
    public void registeredMemberIsTheStatusUser() throws Exception {
        // Signing in to the Melvodex ID is what makes a new forum account get added to its list.
        ForumPluginServer.signInMelvodexId();
        List<String> asked = new CopyOnWriteArrayList<>();
        // CopyOnWriteArrayList.add always returns true, so every URL is recorded and answered with
        // an empty JSON object; this list tolerates being appended to from another thread while
        // the test reads it.
        ForumPluginServer.webClient(url -> asked.add(url) ? "{}" : null);
        plugin = new ForumPluginServer();
        plugin.replies.put("register", xml(member("result", "<boolean>1</boolean>") + member("user_id", "<string>73</string>")
                + member("username", base64("carol"))));
        plugin.replies.put("get_config", xml(member("is_open", "<boolean>1</boolean>")));
        // Sign-in reuses the register answer, so a later sign-in also reports user 73, carol.
        plugin.replies.put("sign_in", plugin.replies.get("register"));
        ForumStatus status = new ForumStatus(RuntimeEnvironment.getApplication());
        status.melvodexForum = plugin.forum(4393);
        ForumStatusFactory.getInstance().addOrUpdateForumStatus(status);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumLoginActivity.class)
                .putExtra("melvodex_forum_id", 4393).putExtra("should_register", true);
        ForumLoginActivity activity = Robolectric.buildActivity(ForumLoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RegisterFragment page = (RegisterFragment) activity.fragmentStack.peek();
        page.usernameEdit.setText("carol");
        page.emailEdit.setText("carol@example.com");
        page.passwordEdit.setText("carol-pass");

        page.registerButton.performClick();
        // A successful registration closes the page; the status is read only after that.
        ForumPluginServer.await(activity::isFinishing);

        assertEquals("73", status.getUserId());
        assertEquals("carol", status.getUserName());
        // Storing the account and asking the add URL happen asynchronously, so wait for both
        // before checking the request's query.
        ForumPluginServer.await(() -> TkForumDaoHelper.fetch(4393) != null && asked.stream().anyMatch(url -> url.contains("/account/add?")));
        assertTrue(asked.toString(), asked.stream().anyMatch(url -> url.contains("/account/add?") && url.contains("username=carol")));

        // a new start: no session in memory, the account as the table keeps it
        ForumStatusFactory.getInstance().removeForumStatus(4393);
        MelvodexForum stored = TkForumDaoHelper.fetch(4393);
        // Puts the stored row back into the account manager as a fresh start would, so opening the
        // forum finds the account.
        TkAccountManager.getInstance().updateForumMap(stored, false);
        // Opening the forum from the stored account should sign in on its own, with no page to
        // fill.
        Robolectric.buildActivity(SlidingMenuActivity.class, new ForumOpenIntentBuilder(RuntimeEnvironment.getApplication(), stored).buildIntent()).setup();
        ForumPluginServer.await(() -> plugin.bodies.containsKey("sign_in"));
        // The body must carry the user name in the same base64 form the plugin helper produces.
        assertTrue(plugin.calls.toString(), plugin.bodies.containsKey("sign_in") && plugin.bodies.get("sign_in").contains(base64("carol")));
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

        // The link opens a dialog instead of sending a request directly.
        page.forgetPasswordView.performClick();
        // The first dialog is confirmed without typing; the request must still carry the user name
        // typed on the page.
        confirmLatestDialog(null);
        String first = next(0);
        assertTrue(first.contains("<methodName>forget_password</methodName>"));
        assertTrue(first.contains("<base64>YWxpY2U=</base64>"));

        // The second dialog, for the new password, appears only after forget_password is answered,
        // so wait for it.
        ForumPluginServer.await(() -> ShadowAlertDialog.getLatestDialog() != null);
        confirmLatestDialog("n3wpass");
        String second = next(1);
        assertTrue(second.contains("<methodName>update_password</methodName>"));
        assertTrue(second.contains("<base64>bjN3cGFzcw==</base64>"));
    }

    /** The forum's i-th request, running the main looper while waiting. */
    private String next(int i) throws InterruptedException {
        // Calls are counted in arrival order from zero, so next(1) waits for the second request.
        ForumPluginServer.await(() -> plugin.calls.size() > i);
        return plugin.calls.get(i);
    }

    /** Types into the latest dialog's text field (when given) and presses its OK button. */
    private static void confirmLatestDialog(String text) {
        // Assumes a dialog is showing; the cast requires the platform AlertDialog.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (text != null) {
            ((EditText) shadowOf(dialog).getView()).setText(text);
        }
        // Presses the positive button, which is what sends the request the dialog asks for.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing the latest dialog makes getLatestDialog return null until a new one appears,
        // which the wait for the second dialog relies on.
        ShadowAlertDialog.reset();
    }
}
