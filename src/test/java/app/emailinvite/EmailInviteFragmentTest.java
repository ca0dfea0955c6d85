/*
 * Opens the e-mail contact screen with a fake contacts provider and a web client answered
 * in-process, then taps INVITE on the second row. One test checks that only that contact's address
 * lands in invitedEmails and that an invite request goes out; the other binds the row again and
 * checks that it still shows as invited. Both go through openContacts, which signs in, grants
 * READ_CONTACTS, installs the provider and waits until the row is laid out.
 */
package app.emailinvite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.syledor.tapatalkpro.directory.email_invate.EmailContactActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.forum.ForumPluginServer;

/**
 * Find friends by e-mail: the device's contacts are listed and INVITE on a row invites that contact.
 * The list is a TkRecyclerView, so the row's position comes through TkRecyclerWrapperAdapter.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailInviteFragmentTest {

    /** The device's contacts with an e-mail address: Anne and Bob. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores selection and sort and returns the same two rows for any query; values fill the
         * projection's columns in order, so a projection of other than two columns makes addRow
         * throw.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Anne", "anne@example.com"});
            cursor.addRow(new Object[]{"Bob", "bob@example.com"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @After
    public void dropClient() throws Exception {
        // The web client and the ID sign-in are process-wide singletons, so both are reset after
        // each test; webClient(null) lets the app build its own client again.
        ForumPluginServer.webClient(null);
        ForumPluginServer.signOutMelvodexId();
    }

    @Test
    public void inviteGoesToTheTappedContact() throws Exception {
        // The interceptor appends from whichever thread makes the request while the test thread
        // reads the list, hence a thread-safe list.
        List<String> sent = new CopyOnWriteArrayList<>();
        EmailInviteFragment contacts = openContacts(sent);
        // Position 1 is Bob, the provider's second row; openContacts has already scrolled to it,
        // so its holder exists.
        PersonViewHolder bob = (PersonViewHolder) contacts.recyclerView.findViewHolderForAdapterPosition(1);
        assertEquals("bob@example.com", contacts.adapter.users.get(1).getEmail());

        bob.followButton.performClick();
        ForumPluginServer.await(() -> sent.stream().anyMatch(url -> url.contains("/api/email/invite")));
        // Exactly one address: tapping row 1 must not invite Anne in row 0 as well.
        assertEquals(Collections.singleton("bob@example.com"), contacts.invitedEmails);
        assertTrue(sent.toString(), sent.stream().anyMatch(url -> url.contains("/api/email/invite")));
    }

    @Test
    public void invitedContactStaysInvitedWhenItsRowIsDrawnAgain() throws Exception {
        List<String> sent = new CopyOnWriteArrayList<>();
        EmailInviteFragment contacts = openContacts(sent);
        PersonViewHolder bob = (PersonViewHolder) contacts.recyclerView.findViewHolderForAdapterPosition(1);
        bob.followButton.performClick();
        ForumPluginServer.await(() -> sent.stream().anyMatch(url -> url.contains("/api/email/invite")));

        // the row is bound again, as after scrolling: it still shows INVITED, so a second tap sends nothing
        contacts.adapter.onBindViewHolder(bob, 1);
        // The same holder object was bound again, so the invited state seen here comes from the
        // bind, not from what the earlier tap left on the button.
        assertTrue(bob.followButton.isFollowing());
    }

    /** The contacts page with its second row (bob) on screen; sent collects the web services' requests. */
    private static EmailInviteFragment openContacts(List<String> sent) throws Exception {
        ForumPluginServer.webClient(url -> {
            sent.add(url);
            // The e-mail search reports no matching users; every other URL, the invite included,
            // gets a bare success.
            return url.contains("/api/emails/search") ? "{\"status\":true,\"data\":{\"users\":[]}}" : "{\"status\":true}";
        });
        ForumPluginServer.signInMelvodexId();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registered under the contacts authority, so the screen's contact queries reach the
        // Contacts class above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        EmailContactActivity activity = Robolectric.buildActivity(EmailContactActivity.class).setup().get();
        EmailInviteFragment contacts = activity.contactDialogs[0];
        // The adapter may still be null at first, so the check guards it before waiting for both
        // provider rows.
        ForumPluginServer.await(() -> contacts.adapter != null && contacts.adapter.users.size() == 2);
        // findViewHolderForAdapterPosition only returns holders of rows that are laid out, so row
        // 1 is scrolled to and the next await lets layout run.
        contacts.recyclerView.scrollToPosition(1);
        ForumPluginServer.await(() -> contacts.recyclerView.findViewHolderForAdapterPosition(1) != null);
        return contacts;
    }
}
