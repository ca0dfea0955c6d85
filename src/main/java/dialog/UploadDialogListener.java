/*
 * Handles the retry button. It drops the failed attachment's row from the adapter, then builds one
 * new UploadItem from the file info and the activity's forum account and hands it to the
 * attachment manager as a one-item list.
 */
package dialog;

import android.content.DialogInterface;

import com.syledor.tapatalkpro.activity.forum.newtopic.AttachmentAdapter;
import com.syledor.tapatalkpro.activity.forum.newtopic.UploadFileInfo;
import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;

import java.util.ArrayList;

import ads2.UploadItem;

/**
 * "Try again" on a failed message attachment: its row goes and the file is uploaded anew.
 */
public final class UploadDialogListener implements DialogInterface.OnClickListener {
    public final CreateMessageActivity activity;
    public final int position;
    public final UploadFileInfo fileInfo;
    public final int kind;

    public UploadDialogListener(CreateMessageActivity activity, int position, UploadFileInfo fileInfo, int kind) {
        this.activity = activity;
        this.position = position;
        this.fileInfo = fileInfo;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AttachmentAdapter adapter = activity.attachAdapter;
        // position is a key, not a row index. findPositionByKey maps it to the row's current
        // index, or to -1 when the row is already gone.
        int index = adapter.findPositionByKey(position);
        // When the row is missing nothing is removed, but the upload below still starts.
        if (index != -1) {
            adapter.items.remove(index);
            // Removing from items first and then notifying keeps the adapter's count in step with
            // the change it reports.
            adapter.notifyItemRemoved(index);
        }
        UploadItem item = new UploadItem();
        // The forum and user ids are read from the activity when the button is clicked.
        item.forumId = activity.forumStatus.getForumId();
        item.uri = fileInfo.getUri();
        item.fileName = fileInfo.getFileName();
        item.userId = activity.forumStatus.getUserId();
        item.userName = activity.forum.getUserName();
        item.mimeType = fileInfo.getMimeType();
        ArrayList items = new ArrayList();
        items.add(item);
        activity.attachmentManager.upload(items);
    }
}
