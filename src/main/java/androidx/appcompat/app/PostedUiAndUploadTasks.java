/*
 * Runs one task chosen by kind against target, usually posted to a handler or view. Kinds 6, 13,
 * 14, 18 and 28 change views, so they belong on the main thread. Kind 21 does blocking network
 * I/O, so it must run off the main thread. It gets its connection, image bytes and form body from
 * ImageUploader, then posts the reply back to the main thread.
 */
package androidx.appcompat.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.melvodex.base.util.KeyBoardUtils;
import com.syledor.tapatalkpro.directory.onboarding.ObForumSearchActivity;
import com.syledor.tapatalkpro.forum.search.ForumSearchActivity;
import com.syledor.tapatalkpro.forum.search.GroupSelectMemberToMessageActivity;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import adapter.ImageUploader;
import app.blog.FollowClickListener;
import app.forum.action.SubforumFragment;

/**
 * The app's posted tasks; target is what each kind acts on. 6: the follow card of a subforum goes
 * away once it has shown "following". 13, 14, 18: the keyboard opens on a search screen's field.
 * 21: ImageUploader's upload thread. 28: the follow tip of a blog goes away after the follow.
 */
public final class PostedUiAndUploadTasks implements Runnable {
    /**
     * Picks the case in run; a kind without a case does nothing.
     */
    public final int kind;
    public final Object target;

    public PostedUiAndUploadTasks(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6:
                ((SubforumFragment) target).followCard.setVisibility(View.GONE);
                return;
            case 13: {
                ForumSearchActivity activity = (ForumSearchActivity) target;
                activity.searchInput.requestFocus();
                KeyBoardUtils.showSoftKeyb(activity, activity.searchInput);
                return;
            }
            case 14: {
                GroupSelectMemberToMessageActivity activity = (GroupSelectMemberToMessageActivity) target;
                activity.searchInput.requestFocus();
                KeyBoardUtils.showSoftKeyb(activity, activity.searchInput);
                return;
            }
            case 18: {
                ObForumSearchActivity activity = (ObForumSearchActivity) target;
                activity.searchInput.requestFocus();
                KeyBoardUtils.showSoftKeyb(activity, activity.searchInput);
                return;
            }
            case 21:
                upload((ImageUploader) target);
                return;
            case 28: {
                FollowClickListener listener = (FollowClickListener) target;
                // The adapter drops the followed forum from its items and redraws, so the tip row
                // disappears.
                listener.owner.getItems().remove(listener.forum);
                listener.owner.notifyDataSetChanged();
                return;
            }
            default:
        }
    }

    // Posts the multipart body (form fields, then the image as JPEG) and hands the reply text to
    // the callback on the main thread; a failed request hands it null.
    private static void upload(ImageUploader uploader) {
        // Stays null unless an HTTP 200 reply is read to the end, so the callback sees null for
        // every failure.
        String reply = null;
        HttpURLConnection conn = null;
        OutputStream out = null;
        BufferedReader reader = null;
        try {
            conn = uploader.openConnection();
            // With no connection nothing is sent, but the callback still gets null.
            if (conn != null) {
                // Without a uri, buildBody(false) writes the form fields with no image part.
                ByteArrayOutputStream image = uploader.uri != null ? uploader.compressImage(uploader.uri) : null;
                out = conn.getOutputStream();
                out.write(uploader.buildBody(image != null).getBytes("UTF-8"));
                if (image != null) {
                    image.writeTo(out);
                    // The image part ends with CRLF before the closing boundary, as multipart
                    // requires.
                    out.write("\r\n".getBytes("UTF-8"));
                }
                out.write(("--" + ImageUploader.boundary + "--\r\n").getBytes("UTF-8"));
                out.flush();
                out.close();
                // Any other status leaves reply null.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine strips line breaks, so a reply of several lines arrives joined
                        // without separators.
                        sb.append(line);
                    }
                    reader.close();
                    reply = sb.toString();
                }
                conn.disconnect();
            }
        } catch (Exception e) {
            // This also covers failures in compressImage, not only in the network calls.
            reply = null;
        } finally {
            // On success these were already closed or disconnected; closing again is allowed, and
            // closeQuietly ignores any IOException.
            closeQuietly(out);
            closeQuietly(reader);
            if (conn != null) {
                conn.disconnect();
            }
        }
        // The lambda can only capture an effectively final copy of reply.
        final String result = reply;
        if (uploader.callback != null) {
            // The callback runs on the main thread, so it may touch views directly.
            new Handler(Looper.getMainLooper()).post(() -> uploader.callback.onResult(result));
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
