/*
 * A mapping step in a create-topic Rx chain. Type 0 turns a forum into its ForumStatus through the
 * factory's retrying lookup. Any other type turns a list of picked images into UploadItems, one
 * per image and in the same order. Each item is stamped with the forum and user from the
 * activity's current forumStatus and the activity's uploadType.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import android.net.Uri;

import ads2.UploadItem;

import com.syledor.tapatalkpro.photo_selector.bean.Image;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.L;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.functions.Func1;

public final class CreateTopicUploadAction implements Func1 {

    public final int type;
    public final CreateTopicActivity activity;

    @Override
    public final Object call(Object obj) {
        CreateTopicActivity createTopicActivity = this.activity;
        switch (type) {
            case 0: {
                MelvodexForum forum = (MelvodexForum) obj;
                return ForumStatusFactory.getInstance()
                        .getForumStatusWithRetry(createTopicActivity.self, forum);
            }
            default: {
                List<Image> list = (List<Image>) obj;
                // The list is sized to the input up front, so an empty image list gives an empty
                // upload list.
                ArrayList upList = new ArrayList(list.size());
                Iterator<Image> it = list.iterator();
                while (it.hasNext()) {
                    Image img = it.next();
                    Uri uri = null;
                    try {
                        // If the stored URI fails to parse, the image's file path is used instead.
                        uri = Uri.parse(img.getUri());
                    } catch (Exception e) {
                        L.e(e);
                        uri = Uri.fromFile(new File(img.getPath()));
                    }
                    // The file name and MIME type are read from the content behind the resolved
                    // URI.
                    UploadFileInfo upInfo = com.bumptech.glide.PickedFileUtil.getUploadFileInfo(createTopicActivity, uri);
                    UploadItem item = new UploadItem();
                    // The activity's forumStatus has to be set before this branch runs, because
                    // every item takes its forum and user from it.
                    item.forumId = createTopicActivity.forumStatus.getForumId();
                    item.fileName = upInfo.getFileName();
                    item.userId = createTopicActivity.forumStatus.getUserId();
                    item.userName = createTopicActivity.forumStatus.melvodexForum.getUserName();
                    item.type = createTopicActivity.uploadType;
                    item.mimeType = upInfo.getMimeType();
                    item.uri = uri;
                    upList.add(item);
                }
                return upList;
            }
        }
    }

    public CreateTopicUploadAction(CreateTopicActivity createTopicActivity, int type) {
        this.type = type;
        this.activity = createTopicActivity;
    }
}
