/*
 * Forwards post-upload events to the composing screen held in activityRef: kind 0 targets a
 * CreateMessageActivity and any other kind a CreateTopicActivity. Completion, progress, failure
 * and inserted links are passed on with the inherited uri and uploadId, only while the screen is
 * still referenced and not destroyed.
 */
package pm;

import androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers;

import com.syledor.tapatalkpro.activity.forum.newtopic.CreateTopicActivity;
import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;
import com.syledor.tools.uploadservice.UploadListener;
import com.syledor.tools.uploadservice.UploadManager;

import java.lang.ref.WeakReference;

public final class PostUploadCallback extends UploadListener {
    /**
     * Decides which activity class activityRef is cast to, so it must match the activity stored
     * there.
     */
    public final int kind;
    /**
     * Left null by the constructor; it must be set before events arrive, since a null reference
     * makes every event a no-op.
     */
    public WeakReference activityRef;

    public PostUploadCallback(int kind) {
        // Passes 2 to UploadListener, where ImageUploadCallback passes 3.
        super(2);
        this.kind = kind;
    }

    @Override
    public final void onComplete() {
        switch(this.kind) {
            case 0:
                WeakReference messageRef = this.activityRef;
                // A cleared reference or destroyed activity drops the event, so a closed screen is
                // not called.
                if (messageRef != null && messageRef.get() != null && !((CreateMessageActivity)this.activityRef.get()).isDestroyed()) {
                    ((CreateMessageActivity)this.activityRef.get()).addImageUri(this.uri, this.uploadId);
                    return;
                }

                return;
            // Every kind other than 0, not just 1, is treated as a topic screen.
            default:
                WeakReference topicRef = this.activityRef;
                if (topicRef != null && topicRef.get() != null && !((CreateTopicActivity)this.activityRef.get()).isDestroyed()) {
                    ((CreateTopicActivity)this.activityRef.get()).addImageUri(this.uri, this.uploadId);
                }

        }
    }

    @Override
    public final void onProgress(float progress) {
        switch(this.kind) {
            case 0:
                WeakReference messageRef = this.activityRef;
                if (messageRef != null && messageRef.get() != null && !((CreateMessageActivity)this.activityRef.get()).isDestroyed()) {
                    CreateMessageActivity activity = (CreateMessageActivity)this.activityRef.get();
                    int uploadId = this.uploadId;
                    activity.updateProgress(progress, uploadId);
                    return;
                }

                return;
            default:
                WeakReference topicRef = this.activityRef;
                if (topicRef != null && topicRef.get() != null && !((CreateTopicActivity)this.activityRef.get()).isDestroyed()) {
                    ((CreateTopicActivity)this.activityRef.get()).updateProgress(progress, this.uploadId);
                }
        }
    }

    @Override
    public final void onFailed(UploadManager.FailType failType, String message) {
        switch(this.kind) {
            case 0:
                WeakReference messageRef = this.activityRef;
                if (messageRef != null && messageRef.get() != null && !((CreateMessageActivity)this.activityRef.get()).isDestroyed()) {
                    CreateMessageActivity activity = (CreateMessageActivity)this.activityRef.get();
                    int uploadId = this.uploadId;
                    // The message screen gets only the upload id on failure, while the topic
                    // screen also receives the message.
                    activity.showUploadError(uploadId);
                    return;
                }

                return;
            default:
                WeakReference topicRef = this.activityRef;
                if (topicRef != null && topicRef.get() != null && !((CreateTopicActivity)this.activityRef.get()).isDestroyed()) {
                    ((CreateTopicActivity)this.activityRef.get()).showUploadError(this.uploadId, message);
                }
        }
    }

    @Override
    public final void onInsertLink(String url) {
        switch(this.kind) {
            case 0:
                WeakReference messageRef = this.activityRef;
                if (messageRef != null && messageRef.get() != null && !((CreateMessageActivity)this.activityRef.get()).isDestroyed()) {
                    // The url is wrapped as [URL] BBCode and inserted with this upload id, the
                    // same way on both screens.
                    String linkCode = StringBuildHelpers.wrap("[URL]", url, "[/URL]");
                    CreateMessageActivity activity = (CreateMessageActivity)this.activityRef.get();
                    int uploadId = this.uploadId;
                    activity.insertBbCode(uploadId, linkCode);
                    return;
                }

                return;
            default:
                WeakReference topicRef = this.activityRef;
                if (topicRef != null && topicRef.get() != null && !((CreateTopicActivity)this.activityRef.get()).isDestroyed()) {
                    String linkCode = StringBuildHelpers.wrap("[URL]", url, "[/URL]");
                    ((CreateTopicActivity)this.activityRef.get()).insertBbCode(this.uploadId, linkCode);
                }

        }
    }
}
