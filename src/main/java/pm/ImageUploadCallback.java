/*
 * Forwards image-upload events to the screen or presenter that started the upload. The kind
 * decides how target is read: 0 expects a WeakReference to a CreateMessageActivity, 1 a
 * WeakReference to a CreateTopicActivity, and 2, set by the presenter constructor, an
 * ImageUploadPresenter held directly. Completion, progress, failure and the uploaded image are
 * each routed to that receiver together with the inherited uri and uploadId.
 */
package pm;

import androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers;

import com.android.billingclient.api.UploadedImage;
import com.syledor.tapatalkpro.activity.forum.newtopic.CreateTopicActivity;
import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;
import com.syledor.tools.uploadservice.UploadListener;
import com.syledor.tools.uploadservice.UploadManager;
import com.melvodex.base.util.L;

import java.lang.ref.WeakReference;

import upload.presenter.ImageUploadPresenter;
import upload.presenter.UploadView;

public final class ImageUploadCallback extends UploadListener {
    public final int kind;
    /**
     * Typed Object because it holds either a WeakReference or a presenter depending on kind; the
     * int constructor leaves it null, so it must be set before events arrive or kinds 0 and 1 drop
     * them.
     */
    public Object target;

    public ImageUploadCallback(int kind) {
        super(3);
        this.kind = kind;
    }

    @Override
    public final void onComplete() {
        switch(this.kind) {
            case 0:
                WeakReference messageRef = (WeakReference)this.target;
                // Events reach the activity only while it is still referenced and not destroyed;
                // otherwise they are dropped silently, keeping calls off a closed screen.
                if (messageRef != null && messageRef.get() != null && !((CreateMessageActivity)((WeakReference)this.target).get()).isDestroyed()) {
                    ((CreateMessageActivity)((WeakReference)this.target).get()).addImageUri(this.uri, this.uploadId);
                    return;
                }

                return;
            case 1:
                WeakReference topicRef = (WeakReference)this.target;
                if (topicRef != null && topicRef.get() != null && !((CreateTopicActivity)((WeakReference)this.target).get()).isDestroyed()) {
                    ((CreateTopicActivity)((WeakReference)this.target).get()).addImageUri(this.uri, this.uploadId);
                }

                return;
            default:
                // Presenter events sit inside a catch that logs, so a null target or view, or a
                // view that is not an UploadView, is logged instead of thrown to the caller.
                try {
                    ((UploadView)((ImageUploadPresenter)this.target).getView()).addImageUri(this.uri, this.uploadId);
                } catch (Exception e) {
                    L.e(e);
                }

        }
    }

    @Override
    public final void onProgress(float progress) {
        switch(this.kind) {
            case 0:
                WeakReference messageRef = (WeakReference)this.target;
                if (messageRef != null && messageRef.get() != null && !((CreateMessageActivity)((WeakReference)this.target).get()).isDestroyed()) {
                    CreateMessageActivity activity = (CreateMessageActivity)((WeakReference)this.target).get();
                    int uploadId = this.uploadId;
                    activity.updateProgress(progress, uploadId);
                    return;
                }

                return;
            case 1:
                WeakReference topicRef = (WeakReference)this.target;
                if (topicRef != null && topicRef.get() != null && !((CreateTopicActivity)((WeakReference)this.target).get()).isDestroyed()) {
                    ((CreateTopicActivity)((WeakReference)this.target).get()).updateProgress(progress, this.uploadId);
                }

                return;
            default:
                try {
                    ((UploadView)((ImageUploadPresenter)this.target).getView()).updateProgress(progress, this.uploadId);
                } catch (Exception e) {
                    L.e(e);
                }

        }
    }

    @Override
    public final void onFailed(UploadManager.FailType failType, String message) {
        switch(this.kind) {
            case 0:
                WeakReference messageRef = (WeakReference)this.target;
                // The message screen's error display takes only the upload id, while the topic and
                // presenter paths also get the failure message.
                if (messageRef != null && messageRef.get() != null && !((CreateMessageActivity)((WeakReference)this.target).get()).isDestroyed()) {
                    CreateMessageActivity activity = (CreateMessageActivity)((WeakReference)this.target).get();
                    int uploadId = this.uploadId;
                    activity.showUploadError(uploadId);
                    return;
                }

                return;
            case 1:
                WeakReference topicRef = (WeakReference)this.target;
                if (topicRef != null && topicRef.get() != null && !((CreateTopicActivity)((WeakReference)this.target).get()).isDestroyed()) {
                    ((CreateTopicActivity)((WeakReference)this.target).get()).showUploadError(this.uploadId, message);
                }

                return;
            default:
                ImageUploadPresenter presenter = (ImageUploadPresenter)this.target;

                try {
                    ((UploadView)presenter.getView()).showUploadError(this.uploadId, message);
                    // Only the presenter path looks at the fail type: exceeding the limit also
                    // opens the upgrade dialog after the error is shown.
                    if (UploadManager.FailType.EXCEED_LIMITATION == failType) {
                        ImageUploadPresenter.showVipUpgradeDialog(presenter);
                    }
                } catch (Exception e) {
                    L.e(e);
                }
        }
    }

    @Override
    public final void onImage(UploadedImage image) {
        switch(this.kind) {
            case 0:
                WeakReference messageRef = (WeakReference)this.target;
                if (messageRef != null && messageRef.get() != null && !((CreateMessageActivity)((WeakReference)this.target).get()).isDestroyed()) {
                    // The image url is wrapped in [IMG] and [/IMG] BBCode and inserted together
                    // with this upload id.
                    String imageCode = StringBuildHelpers.appendToString(new StringBuilder("[IMG]"), image.url, "[/IMG]");
                    CreateMessageActivity activity = (CreateMessageActivity)((WeakReference)this.target).get();
                    int uploadId = this.uploadId;
                    activity.insertBbCode(uploadId, imageCode);
                    return;
                }

                return;
            case 1:
                WeakReference topicRef = (WeakReference)this.target;
                if (topicRef != null && topicRef.get() != null && !((CreateTopicActivity)((WeakReference)this.target).get()).isDestroyed()) {
                    String imageCode = StringBuildHelpers.appendToString(new StringBuilder("[IMG]"), image.url, "[/IMG]");
                    ((CreateTopicActivity)((WeakReference)this.target).get()).insertBbCode(this.uploadId, imageCode);
                }

                return;
            // The presenter's view shows the BBCode as an upload result instead of inserting it
            // into text.
            default:
                try {
                    // Example: an image.url of "p.png" yields "[IMG]p.png[/IMG]".
                    String imageCode = "[IMG]" + image.url + "[/IMG]";
                    ((UploadView)((ImageUploadPresenter)this.target).getView()).showUploadResult(this.uploadId, imageCode);
                } catch (Exception e) {
                    L.e(e);
                }

        }
    }

    /**
     * The presenter is stored as target directly, not through a WeakReference; both constructors
     * pass 3 to UploadListener.
     */
    public ImageUploadCallback(ImageUploadPresenter presenter) {
        super(3);
        this.kind = 2;
        this.target = presenter;
    }
}
