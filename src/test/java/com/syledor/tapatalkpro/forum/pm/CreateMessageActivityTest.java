/*
 * Tests the message composer against a local forum plug-in server with a forum status signed in
 * during setUp. Each test calls one static starter on a bare host activity: messageDraft,
 * recipients or startCreateMessage. Then start() builds the composer from the intent the host
 * recorded, and send() fills subject and body, clicks send and waits for the composer to finish.
 * Assertions read the request body the server recorded for a method and look for base64-encoded
 * text in it. Tests that upload images replace the web client with a fixed JSON answer. tearDown
 * undoes that, resets the online-users singleton, signs out, stops the server and clears the
 * FileProvider cache.
 */
package com.syledor.tapatalkpro.forum.pm;

import static app.forum.ForumPluginServer.OK;
import static app.forum.ForumPluginServer.base64;
import static app.forum.ForumPluginServer.member;
import static app.forum.ForumPluginServer.xml;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.BaseEventBusUtil;
import app.forum.ForumPluginServer;
import com.syledor.tapatalkpro.bean.Conversation;
import com.syledor.tapatalkpro.forum.search.GroupSelectMemberToMessageActivity;
import com.syledor.tapatalkpro.photo_selector.PhotoSelectorActivity;
import com.syledor.tapatalkpro.photo_selector.PreviewImageActivity;
import com.syledor.tapatalkpro.photo_selector.bean.Image;
import com.syledor.tapatalkpro.share.TkShareActivity;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import app.resources2.ViewIds;
import app.talvalio.FollowListFragment;
import app.talvalio.OnlineUsersCallback;
import app.talvalio.PmSendSubscriber;

/** The message composer, opened as its starters open it, sends create_message / new_conversation / reply_conversation and keeps drafts. */
@RunWith(RobolectricTestRunner.class)
public class CreateMessageActivityTest {
    /**
     * The plug-in server. Its replies are keyed by method name, and request(name) gives the body
     * it recorded for that method.
     */
    private ForumPluginServer forum;
    /**
     * The signed-in status returned by signIn. The starters take its id, and tearDown signs it
     * out.
     */
    private ForumStatus status;
    /**
     * The host the starters launch from; its shadow keeps each composer intent until start() reads
     * it.
     */
    private Activity from;
    /**
     * The recipient passed to the starters, with only a display name set.
     */
    private UserBean user;

    @Before
    public void setUp() throws Exception {
        forum = new ForumPluginServer();
        // Default OK replies for conversations; tests that need a conversation id put their own
        // reply over these.
        forum.replies.put("new_conversation", OK);
        forum.replies.put("reply_conversation", OK);
        // Must run before anything reads status.
        status = forum.signIn();
        // FileProvider keeps the folders it first saw in a static cache, and each test has folders of its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        from = Robolectric.buildActivity(Activity.class).setup().get();
        user = new UserBean();
        user.setForumUserDisplayName("alice");
    }

    @After
    public void tearDown() throws Exception {
        // Clears any web-client answer a test has set, so the next test starts without it.
        ForumPluginServer.webClient(null);
        // The online-users singleton outlives each test, so it is reset here.
        OnlineUsersCallback.getInstance().reset();
        ForumPluginServer.signOut(status);
        forum.stop();
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Test
    public void privateMessageIsSentToTheRecipient() throws Exception {
        // A successful create_message reply carrying msg_id 88.
        forum.replies.put("create_message", xml(member("result", "<boolean>1</boolean>") + member("msg_id", "<string>88</string>")));
        // Passing the user makes that user the recipient; the last argument is left null.
        CreateMessageActivity.messageDraft(from, status.getId(), user, null);
        CreateMessageActivity activity = start();
        send(activity, "Hi there", "Message body");

        String body = forum.request("create_message");
        assertNotNull(body);
        // The recipient goes out as an array of one base64 value, followed by the base64 subject
        // and then the base64 body, in that order.
        assertTrue(body, body.matches("(?s).*<array><data><value>" + base64("alice") + "</value></data></array>.*"
                + base64("Hi there") + ".*" + base64("Message body") + ".*"));
        assertTrue(activity.isFinishing());
        // A message that was sent ends the composer with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void conversationIsStartedWithTheRecipient() throws Exception {
        forum.replies.put("new_conversation", xml(member("result", "<boolean>1</boolean>") + member("conv_id", "<string>9</string>")));
        // Used for conversations: with this starter the send goes to new_conversation instead of
        // create_message.
        CreateMessageActivity.recipients(from, status.getId(), user, null);
        CreateMessageActivity activity = start();
        send(activity, "Topic", "Conversation body");

        String body = forum.request("new_conversation");
        assertNotNull(body);
        // The body must hold the recipient, then the subject, then the content.
        assertTrue(body, body.matches("(?s).*" + base64("alice") + ".*" + base64("Topic") + ".*" + base64("Conversation body") + ".*"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void memberPickedWithTheAddButtonIsTheRecipient() throws Exception {
        forum.replies.put("create_message", xml(member("result", "<boolean>1</boolean>") + member("msg_id", "<string>88</string>")));
        CreateMessageActivity.messageDraft(from, status.getId(), null, null);
        CreateMessageActivity activity = start();
        // The add button opens the member picker; the test feeds back the picker's result by hand,
        // with the user under "add_user".
        activity.findViewById(ViewIds.add_msg_to).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupSelectMemberToMessageActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("add_user", user));
        send(activity, "Hi there", "Message body");

        String body = forum.request("create_message");
        assertNotNull(body);
        // The picked member becomes the single value in the recipient array.
        assertTrue(body, body.matches("(?s).*<array><data><value>" + base64("alice") + "</value></data></array>.*"));
    }

    @Test
    public void conversationCarriesItsUploadedAttachment() throws Exception {
        // upload.php is keyed like a method name; its attachment id and group id must reappear in
        // the conversation that is sent later.
        forum.replies.put("upload.php", xml(member("result", "<boolean>1</boolean>")
                + member("attachment_id", "<string>a55</string>") + member("group_id", "<string>g1</string>")));
        CreateMessageActivity.recipients(from, status.getId(), user, null);
        CreateMessageActivity activity = start();
        File file = new File(activity.getCacheDir(), "note.txt");
        // A small text file in the cache directory is the picked file; its text is searched for
        // later in the upload body.
        Files.write(file.toPath(), "attached text".getBytes(StandardCharsets.UTF_8));
        // The attachment row's add tile opens the photo picker; the picked file comes back to the composer.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ((RecyclerView) activity.findViewById(ViewIds.attach_recyclerview)).getChildAt(0).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoSelectorActivity.class.getName(), picker.getComponent().getClassName());
        Image picked = new Image();
        picked.setPath(file.getPath());
        // The picked Image comes back under the "image" extra.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("image", picked));
        // The upload is not finished when receiveResult returns; waiting until attachIds holds a55
        // means the reply has been handled before sending.
        ForumPluginServer.await(() -> activity.attachIds.contains("a55"));
        // forum.calls holds every raw request body; one of them must name upload_attach and carry
        // the file's text.
        assertTrue(forum.calls.stream().anyMatch(b -> b.contains("upload_attach") && b.contains("attached text")));

        send(activity, "With file", "See attachment");
        String body = forum.request("new_conversation");
        assertNotNull(body);
        // The order is content, then attachment id, then group id.
        assertTrue(body, body.matches("(?s).*" + base64("See attachment") + ".*<string>a55</string>.*<string>g1</string>.*"));
    }

    /** Edit on an attached image's preview hands the editor a content URI: a file URI throws on Android 7 and newer. */
    @Test
    public void attachedImageGoesToTheEditorAsAContentUri() throws Exception {
        ComponentName editor = new ComponentName("com.example.editor", "com.example.editor.Edit");
        IntentFilter edits = new IntentFilter(Intent.ACTION_EDIT, "image/*");
        edits.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(from.getPackageManager()).addActivityIfNotPresent(editor);
        shadowOf(from.getPackageManager()).addIntentFilterForActivity(editor, edits);
        CreateMessageActivity.recipients(from, status.getId(), user, null);
        CreateMessageActivity activity = start();
        File file = new File(activity.getCacheDir(), "photo.jpg");
        Files.write(file.toPath(), "photo".getBytes(StandardCharsets.UTF_8));
        Image image = new Image();
        image.setPath(file.getPath());
        // Calls the attach listener directly instead of going through the picker; this starts the
        // preview activity.
        activity.attachAdapter.listener.onImageAttached(image, "", false, false);
        PreviewImageActivity preview = Robolectric.buildActivity(PreviewImageActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        preview.findViewById(ViewIds.edit).performClick();

        // The edit intent's data must use the content scheme, and reading it through the content
        // resolver must return the file's bytes.
        Uri edited = shadowOf(preview).getNextStartedActivity().getData();
        assertEquals("content", edited.getScheme());
        assertEquals("photo", new String(preview.getContentResolver().openInputStream(edited).readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void sharedTextAndImageGoIntoTheMessageToThePickedPerson() throws Exception {
        forum.replies.put("create_message", xml(member("result", "<boolean>1</boolean>") + member("msg_id", "<string>89</string>")));
        // The first share hands text to the share screen. The composer started next for the same
        // user must show that text as its body.
        ActivityController<TkShareActivity> sharer = share(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look at this"));
        // The person picked on the share screen gets a message (PmSendSubscriber).
        CreateMessageActivity.messageDraft(from, status.getId(), user, null);
        assertEquals("Look at this", start().contentEditText.getText().toString());
        // the share is handed on: coming back, the share screen closes
        sharer.pause().stop().restart();
        assertTrue(sharer.get().isFinishing());

        // From here every web-client request gets this JSON reply, and its data.url is what ends
        // up inside the IMG tags.
        ForumPluginServer.webClient(url -> "{\"status\":true,\"data\":{\"url\":\"http://img.example/shared.jpg\"}}");
        File image = new File(from.getCacheDir(), "shared.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Writes a 4 by 4 pixel PNG, so the shared stream points at a real image file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The controller is not kept; only the image handed on to the next composer matters.
        share(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image)));
        CreateMessageActivity.messageDraft(from, status.getId(), user, null);
        CreateMessageActivity activity = start();
        // The upload runs in the background; the wait ends once an IMG tag appears in the body
        // text.
        ForumPluginServer.await(() -> activity.contentEditText.getText().toString().contains("[IMG]"));
        send(activity, "Shared", activity.contentEditText.getText().toString());

        String body = forum.request("create_message");
        assertNotNull(body);
        // The complete tag with the url from the fixed reply must be in the body, base64-encoded.
        assertTrue(body, body.contains(base64("[IMG]http://img.example/shared.jpg[/IMG]")));
    }

    /** A person picked on the share screen whose forum, once signed in, allows no message: the screen stays and says so. */
    @Test
    public void signInThatAllowsNoMessageKeepsTheShareScreenWithItsReason() throws Exception {
        // Signs in the account the share screen needs; the matching sign-out comes after the login
        // event.
        ForumPluginServer.signInMelvodexId();
        shadowOf(from.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        TkShareActivity sharer = share(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look at this")).get();
        // The subscriber gets the status while it is still signed out.
        status.setLogin(false);
        new PmSendSubscriber((FollowListFragment) sharer.fragments.get(0), user).onNext(status);
        // as a sign-in whose forum answers can_send_pm false leaves it
        status.setLogin(true);
        status.setCanSendPm(false);
        // The login event for this id is posted only after the status says signed in and no
        // messages allowed.
        BaseEventBusUtil.postLoginEvent(status.getId());
        ForumPluginServer.signOutMelvodexId();

        // The share screen stays open, and a dialog is showing.
        assertFalse(sharer.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void toolbarMenusPutABbCodeAndAGalleryImageIntoTheMessage() throws Exception {
        forum.replies.put("create_message", xml(member("result", "<boolean>1</boolean>") + member("msg_id", "<string>90</string>")));
        ForumPluginServer.webClient(url -> "{\"status\":true,\"data\":{\"url\":\"http://img.example/picked.jpg\"}}");
        CreateMessageActivity.messageDraft(from, status.getId(), user, null);
        CreateMessageActivity activity = start();
        Menu menu = ((Toolbar) activity.findViewById(ViewIds.toolbar)).getMenu();
        // Menu item 1 opens a list dialog, where the item at index 2 is chosen. Menu item 0 then
        // opens another, where index 0 leads to the photo picker.
        menu.performIdentifierAction(1, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        menu.performIdentifierAction(0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoSelectorActivity.class.getName(), picker.getComponent().getClassName());
        File file = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Image picked = new Image();
        picked.setPath(file.getPath());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("image", picked));
        ForumPluginServer.await(() -> activity.contentEditText.getText().toString().contains("[IMG]"));
        String text = activity.contentEditText.getText().toString();
        // An empty CODE pair from the first dialog comes before the IMG tag that the upload added.
        assertEquals("[CODE][/CODE][IMG]http://img.example/picked.jpg[/IMG]", text);
        send(activity, "Picked", text);

        String body = forum.request("create_message");
        assertNotNull(body);
        // The whole text, base64-encoded, must be in the body.
        assertTrue(body, body.contains(base64(text)));
    }

    @Test
    public void replyGoesToTheConversation() throws Exception {
        Conversation conversation = new Conversation();
        conversation.setConv_id("c9");
        // Started with a conversation, the composer replies: the send goes to reply_conversation
        // with the conversation id.
        CreateMessageActivity.startCreateMessage(from, status.getId(), conversation, null, null);
        CreateMessageActivity activity = start();
        // An empty subject still lets the reply go out, since send waits for the composer to
        // finish.
        send(activity, "", "Reply text");

        String body = forum.request("reply_conversation");
        assertNotNull(body);
        // The conversation id c9 must come before the base64 reply text.
        assertTrue(body, body.matches("(?s).*<string>c9</string>.*" + base64("Reply text") + ".*"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedMessageKeepsTheComposerOpenWithTheForumsReason() throws Exception {
        // A result of false with a base64 result_text: the composer must show that text in a toast
        // and stay open.
        forum.replies.put("create_message", xml(member("result", "<boolean>0</boolean>") + member("result_text", base64("Flood limit"))));
        CreateMessageActivity.messageDraft(from, status.getId(), user, null);
        CreateMessageActivity activity = start();
        activity.subjectEditText.setText("Hi");
        activity.contentEditText.setText("Body");
        // Clicks send directly rather than through send(), which would wait for a finish that
        // never comes.
        activity.findViewById(ViewIds.sendimage_icon).performClick();
        ForumPluginServer.await(() -> "Flood limit".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Flood limit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void draftKeptOnLeavingIsOfferedBackOnReopening() {
        CreateMessageActivity.messageDraft(from, status.getId(), null, null);
        CreateMessageActivity activity = start();
        activity.recipientsInput.setText("bob");
        activity.subjectEditText.setText("Draft subject");
        activity.contentEditText.setText("Draft body");
        // Back with text entered brings up a draft dialog; its neutral button keeps the draft and
        // closes the composer, as the reopened fields show.
        activity.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Runs the work queued by the button before the finish check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // The same starter with no user offers the kept draft in a dialog, and its positive button
        // fills the fields back in.
        CreateMessageActivity.messageDraft(from, status.getId(), null, null);
        CreateMessageActivity reopened = start();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("bob", reopened.recipientsInput.getText().toString());
        assertEquals("Draft subject", reopened.subjectEditText.getText().toString());
        assertEquals("Draft body", reopened.contentEditText.getText().toString());
    }

    private CreateMessageActivity start() {
        // Uses up the host's next recorded intent, so every call needs its own starter call first.
        return Robolectric.buildActivity(CreateMessageActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static ActivityController<TkShareActivity> share(Intent intent) {
        // setup runs create, start and resume; the controller is returned so a test can drive
        // later lifecycle steps.
        return Robolectric.buildActivity(TkShareActivity.class, intent).setup();
    }

    /**
     * Waits for isFinishing, so it only fits sends that succeed; the refused-message test clicks
     * send itself.
     */
    private static void send(CreateMessageActivity activity, String subject, String content) throws InterruptedException {
        activity.subjectEditText.setText(subject);
        activity.contentEditText.setText(content);
        activity.findViewById(ViewIds.sendimage_icon).performClick();
        ForumPluginServer.await(activity::isFinishing);
    }
}
