/*
 * Relays upload events for one attachment to the screen that started it. Type 0 drives
 * CreateMessageActivity and any other type drives CreateTopicActivity, so activityRef must hold
 * the matching class or the casts fail. Each callback first checks that the weakly held activity
 * still exists and is not destroyed, and otherwise does nothing. The uri and position come from
 * the UploadListener base, and position is the attachment's key in the activity's attachAdapter.
 * fileInfo must be set before a failure on either screen and before a topic success, since those
 * paths read it.
 */
package pm;

import android.net.Uri;
import android.widget.Toast;

import com.syledor.tapatalkpro.activity.forum.newtopic.AttachmentAdapter;
import com.syledor.tapatalkpro.activity.forum.newtopic.CreateTopicActivity;
import com.syledor.tapatalkpro.activity.forum.newtopic.UploadFileInfo;
import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;
import com.syledor.tools.uploadservice.UploadListener;
import com.syledor.tools.uploadservice.UploadManager;
import com.melvodex.localization.R;

import dialog.UploadDialogListener;

import java.lang.ref.WeakReference;

public final class AttachUploadCallback extends UploadListener {
    /**
     * Weak, so a pending upload does not keep a closed screen alive; when it is unset or cleared,
     * every callback becomes a no-op.
     */
    public WeakReference activityRef;
    public UploadFileInfo fileInfo;
    /**
     * 0 selects the message screen; every other value selects the topic screen.
     */
    public final int type;

    public AttachUploadCallback(int i) {
        super(1);
        this.type = i;
    }

    @Override
    public final void onSuccess(String attachId, String groupId) {
        // On success the id is appended to the activity's attachIds, the group id replaces any
        // earlier one, and the adapter item is marked Done.
        switch (this.type) {
            case 0:
                if (this.activityRef != null && this.activityRef.get() != null && !((CreateMessageActivity) this.activityRef.get()).isDestroyed()) {
                    CreateMessageActivity createMessageActivity = (CreateMessageActivity) this.activityRef.get();
                    Uri uri = this.uri;
                    int i = this.position;
                    createMessageActivity.attachIds.add(attachId);
                    createMessageActivity.attachGroupId = groupId;
                    // The message screen derives the file name from the uri rather than from
                    // fileInfo.
                    UploadFileInfo uploadFileInfo = com.bumptech.glide.PickedFileUtil.getUploadFileInfo(createMessageActivity, uri);
                    createMessageActivity.attachAdapter.setStatus(i, AttachmentAdapter.Status.Done);
                    // The second argument is the new id's index in attachIds: with two ids already
                    // stored, the third lands at index 2.
                    createMessageActivity.attachAdapter.onUploadSuccess(i, createMessageActivity.attachIds.size() - 1, uploadFileInfo.getFileName(), attachId);
                    return;
                }
                return;
            default:
                if (this.activityRef != null && this.activityRef.get() != null && !((CreateTopicActivity) this.activityRef.get()).isDestroyed()) {
                    CreateTopicActivity createTopicActivity = (CreateTopicActivity) this.activityRef.get();
                    int position = this.position;
                    createTopicActivity.attachIds.add(attachId);
                    createTopicActivity.attachGroupId = groupId;
                    createTopicActivity.attachAdapter.setStatus(position, AttachmentAdapter.Status.Done);
                    // Unlike the message branch, the name comes from fileInfo, so it must be
                    // non-null here.
                    createTopicActivity.attachAdapter.onUploadSuccess(position, createTopicActivity.attachIds.size() - 1, this.fileInfo.getFileName(), attachId);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onStart() {
        // Only forwards the base's uri and position to the activity's start handler.
        switch (this.type) {
            case 0:
                if (this.activityRef != null && this.activityRef.get() != null && !((CreateMessageActivity) this.activityRef.get()).isDestroyed()) {
                    ((CreateMessageActivity) this.activityRef.get()).onAttachUploadStart(this.uri, this.position);
                    return;
                }
                return;
            default:
                if (this.activityRef != null && this.activityRef.get() != null && !((CreateTopicActivity) this.activityRef.get()).isDestroyed()) {
                    ((CreateTopicActivity) this.activityRef.get()).onAttachUploadStart(this.uri, this.position);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onFailure(final UploadManager.FailType failType, String str) {
        switch (this.type) {
            case 0:
                if (this.activityRef != null && this.activityRef.get() != null && !((CreateMessageActivity) this.activityRef.get()).isDestroyed()) {
                    final CreateMessageActivity createMessageActivity = (CreateMessageActivity) this.activityRef.get();
                    final int i = this.position;
                    // A failure for a key the adapter no longer holds is ignored.
                    if (createMessageActivity.attachAdapter.hasKey(i)) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(createMessageActivity.context);
                        String name = createMessageActivity.forum.getName();
                        builder.setTitle(name);
                        builder.setMessage(createMessageActivity.getString(R.string.attachfailed_dialog_message));
                        // Cancel gets a DialogChoiceListener and yes gets an UploadDialogListener
                        // carrying fileInfo, both tied to the same position.
                        builder.setNegativeButton(createMessageActivity.getString(R.string.cancel), new DialogChoiceListener(createMessageActivity, i, 2));
                        builder.setPositiveButton(createMessageActivity.getString(R.string.yes), new UploadDialogListener(createMessageActivity, i, this.fileInfo, 2));
                        builder.show();
                        return;
                    }
                    return;
                }
                return;
            default:
                if (this.activityRef != null && this.activityRef.get() != null && !((CreateTopicActivity) this.activityRef.get()).isDestroyed()) {
                    CreateTopicActivity createTopicActivity = (CreateTopicActivity) this.activityRef.get();
                    final int position = this.position;
                    // This hosting flag decides whether the failed item is dropped from the list
                    // or only left marked Failed.
                    boolean enableMelvodexHosting = createTopicActivity.forumStatus.enableMelvodexHosting();
                    if (createTopicActivity.attachAdapter.hasKey(position)) {
                        createTopicActivity.attachAdapter.setStatus(position, AttachmentAdapter.Status.Failed);
                        if (enableMelvodexHosting) {
                            AttachmentAdapter adapter = createTopicActivity.attachAdapter;
                            // Turns the key into a list index; -1 means the item is already gone,
                            // so nothing is removed.
                            int index = adapter.findPositionByKey(position);
                            if (index != -1) {
                                adapter.items.remove(index);
                                adapter.notifyItemRemoved(index);
                            }
                            UploadFileInfo uploadFileInfo = this.fileInfo;
                            // Only image MIME types go to retryImageUpload; other files, and every
                            // failure without the hosting flag, show the failure text as a long
                            // toast.
                            if (uploadFileInfo.getMimeType().contains("image/")) {
                                createTopicActivity.retryImageUpload(uploadFileInfo, true);
                            } else {
                                Toast.makeText(createTopicActivity.context, str, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(createTopicActivity.context, str, Toast.LENGTH_LONG).show();
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onProgress(float f) {
        // Passes the progress value through unchanged, together with the attachment's position.
        switch (this.type) {
            case 0:
                if (this.activityRef != null && this.activityRef.get() != null && !((CreateMessageActivity) this.activityRef.get()).isDestroyed()) {
                    ((CreateMessageActivity) this.activityRef.get()).updateUploadProgress(f, this.position);
                    return;
                }
                return;
            default:
                if (this.activityRef != null && this.activityRef.get() != null && !((CreateTopicActivity) this.activityRef.get()).isDestroyed()) {
                    ((CreateTopicActivity) this.activityRef.get()).updateUploadProgress(f, this.position);
                    return;
                }
                return;
        }
    }
}
