/*
 * Receives values for a message-composing screen as an Rx callback whose behaviour is fixed by the
 * type given at construction. Type 1 passes a list of uploads to the screen's attachment manager,
 * and any other type shows a long upload-failure toast. toUploadItems builds those uploads from
 * picked file details, stamping each with the screen's forum id, user id and user name.
 */
package pm;

import com.syledor.tapatalkpro.activity.forum.newtopic.UploadFileInfo;
import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import ads2.UploadItem;
import app.base.BaseForumActivity;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public final class AttachmentUploadHandler implements Action1 {
    public final int type;
    public final CreateMessageActivity activity;

    public AttachmentUploadHandler(CreateMessageActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    // Turns the picked files into upload items for the current forum account
    public Object toUploadItems(Object list) {
        BaseForumActivity forumActivity = AttachmentUploadHandler.this.activity;
        List files = (List)list;
        // The output has one item per file in input order, and an empty input yields an empty
        // list.
        ArrayList items = new ArrayList(files.size());
        for (UploadFileInfo info : (List<UploadFileInfo>) files) {
            UploadItem item = new UploadItem();
            item.forumId = forumActivity.forumStatus.getForumId();
            item.uri = info.getUri();
            item.fileName = info.getFileName();
            item.userId = forumActivity.forumStatus.getUserId();
            item.userName = forumActivity.melvodexForum.getUserName();
            item.mimeType = info.getMimeType();
            items.add(item);
        }

        return items;
    }

    @Override
    public void call(Object list) {
        // The argument is read only for type 1, and every other type ignores it.
        switch (type) {
            case 1:
                List uploads = (List)list;
                AttachmentUploadHandler.this.activity.attachmentManager.upload(uploads);
                return;
            default:
                CreateMessageActivity createActivity = AttachmentUploadHandler.this.activity;
                ToastUtil.showToastForLong(createActivity.context, createActivity.getString(R.string.NewPostAdapter_upload_fail));
        }
    }
}
