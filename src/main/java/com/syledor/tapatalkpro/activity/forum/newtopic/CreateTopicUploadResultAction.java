/*
 * A final step in a create-topic Rx chain. Type 2 hands the prepared upload items to the
 * activity's attachment manager. Any other type shows a long upload-failed toast and ignores the
 * value it receives.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import ads2.UploadItem;

import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import java.util.List;

import rx.functions.Action1;

public final class CreateTopicUploadResultAction implements Action1 {

    public final int type;
    public final CreateTopicActivity activity;

    @Override
    public void call(Object obj) {
        switch (type) {
            case 2:
                List<UploadItem> upList = (List<UploadItem>) obj;
                // The list is passed on unchanged, so the manager uploads the items in the order
                // they were built.
                this.activity.attachmentManager.upload(upList);
                break;
            default:
                CreateTopicActivity createTopicActivity = this.activity;
                ToastUtil.showToastForLong(createTopicActivity.self,
                        createTopicActivity.getString(R.string.NewPostAdapter_upload_fail));
                break;
        }
    }

    public CreateTopicUploadResultAction(CreateTopicActivity createTopicActivity, int type) {
        this.type = type;
        this.activity = createTopicActivity;
    }
}
