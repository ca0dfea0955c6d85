package com.syledor.tools.uploadservice;

import java.io.InputStream;

import ads2.UploadItem;
import rx.Subscriber;

/**
 * Uploads the stream a prepare step emits: a picked UploadItem goes to the directory image
 * service, anything else (a resized avatar) to the forum as its avatar. The listener hears the
 * outcome, and also a failure of the prepare step.
 */
public final class UploadResultSubscriber extends Subscriber<Object> {
    public final UploadPreparer uploadPreparer;
    public final UploadListener listener;
    public final Object item;

    public UploadResultSubscriber(UploadPreparer uploadPreparer, UploadListener listener, Object item) {
        this.uploadPreparer = uploadPreparer;
        this.listener = listener;
        this.item = item;
    }

    @Override
    public final void onNext(Object obj) {
        UploadPreparer preparer = this.uploadPreparer;
        UploadTask task = item instanceof UploadItem
                ? new MelvodexImageUpload(preparer.appContext, preparer.forumStatus, (UploadItem) item)
                : new ForumUpload(preparer.appContext, preparer.forumStatus, new UploadItem(), 0);
        int tag = preparer.tagCounter;
        listener.uploadId = tag;
        task.listener = listener;
        task.uploadStream((InputStream) obj, tag);
        preparer.requestTags.add(tag);
        preparer.tagCounter++;
    }

    @Override
    public final void onError(Throwable e) {
        listener.onFailure(UploadManager.FailType.DEFAULT, e.getMessage());
    }

    @Override
    public final void onCompleted() {
    }
}
