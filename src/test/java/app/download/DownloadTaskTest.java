/*
 * Checks that starting an attachment download hands exactly one request to the system
 * DownloadManager, for the given URL and carrying the forum session's cookie and a Referer header.
 * Robolectric's shadow manager is read afterwards to see what was enqueued.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.util.Pair;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.List;

/** A post attachment saved through the system download manager, as the attachment click handler starts it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    @Test
    public void attachmentIsEnqueuedWithForumCookie() {
        Context context = RuntimeEnvironment.getApplication();
        MelvodexForum forum = new MelvodexForum();
        forum.setId(99);
        forum.setUrl("http://forum.test/board");
        ForumStatus status = new ForumStatus(context);
        status.melvodexForum = forum;
        // The single cookie put here must come back as the request's Cookie header in name=value
        // form, sid=abc.
        status.getCookies().put("sid", "abc");

        DownloadTask task = new DownloadTask();
        // The context is assigned straight to the field before startDownload, the only setup the
        // task gets in this test.
        task.context = context;
        task.startDownload("http://forum.test/board/attachment.php?id=5", "a.pdf", null, status, null);

        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(manager);
        assertEquals(1, shadow.getRequestCount());
        // Looking the request up by task.downloadId also checks that the task kept the id the
        // manager gave it on enqueue.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadow.getRequest(task.downloadId));
        assertEquals("http://forum.test/board/attachment.php?id=5", request.getUri().toString());
        List<Pair<String, String>> headers = request.getRequestHeaders();
        assertTrue(headers.toString(), headers.contains(new Pair<>("Cookie", "sid=abc")));
        assertTrue(headers.toString(), headers.contains(new Pair<>("Referer", "http://forum.test/")));
    }
}
