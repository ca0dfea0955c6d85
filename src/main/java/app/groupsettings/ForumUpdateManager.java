/*
 * Sends group-setting changes for one forum on behalf of an activity. Text and colour edits go
 * through GroupSettingsApi.updateSetting, and image uploads go through ProgressTarget to the forum
 * update endpoint. Both paths build their own ProgressDialogUtil and show it when the Observable
 * is subscribed. They run the work on the io scheduler, deliver on the main thread, bind to the
 * activity lifecycle and pass the caller's StringBooleanCallback to the subscriber.
 * DeleteGroupDialogListener also reads the activity and ForumStatus that are fixed here at
 * construction.
 */
package app.groupsettings;

import android.net.Uri;

import app.account.sync.GroupSettingsApi;
import app.base.BaseActivity;
import app.feed.ActionSubscriber;
import analytics.AnalyticsUtils;
import app.melvodex.dispatch.TaskDispatcher;
import media.atom.HomeTabRouter;

import com.syledor.tools.uploadservice.ProgressTarget;
import com.syledor.tools.uploadservice.UpdateFieldSubscriber;
import com.syledor.tools.uploadservice.UploadInfo;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.ProgressDialogUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import java.util.HashMap;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public final class ForumUpdateManager {
    public final BaseActivity activity;
    public final ForumStatus forumStatus;

    public ForumUpdateManager(BaseActivity activity, ForumStatus forumStatus) {
        this.activity = activity;
        this.forumStatus = forumStatus;
    }

    /**
     * Validates the edit's size for its type, then maps the type to a setting key: 2 color, 3
     * name, 4 description, 5 welcome_message. A failed check shows a toast and returns before any
     * dialog or request is created.
     */
    public final void submitEdit(HomeTabRouter edit, StringBooleanCallback callback) {
        int type = edit.head;
        BaseActivity activity = this.activity;
        int length = edit.size;
        if (type == 3) {
            // Name size must be 3 to 25 inclusive: 2 or 26 shows the name tip, while 3 or 25
            // passes.
            if (length <= 25 && length >= 3) {
                ;
            } else {
                ToastUtil.showToastForLong(activity, activity.getString(R.string.edit_name_tips));
                return;
            }
        } else if (type == 4) {
            // Description size may be up to 140 with no lower bound, so 0 passes and 141 is
            // rejected.
            if (length <= 140) {
                ;
            } else {
                ToastUtil.showToastForLong(activity, activity.getString(R.string.edit_description_tips));
                return;
            }
        } else if (type == 5 && length > 2048) {
            ToastUtil.showToastForLong(activity, activity.getString(R.string.welcome_msg_tips));
            return;
        }

        ProgressDialogUtil progressDialog = new ProgressDialogUtil(activity, R.string.tapatalkid_progressbar);
        GroupSettingsApi api = new GroupSettingsApi(activity);
        ForumStatus forumStatus = this.forumStatus;
        String value = (String)edit.context;
        type = edit.head;
        Observable request;
        if (3 == type) {
            request = api.updateSetting(forumStatus.getForumId(), "name", value);
        } else if (4 == type) {
            request = api.updateSetting(forumStatus.getForumId(), "description", value);
        } else if (2 == type) {
            request = api.updateSetting(forumStatus.getForumId(), "color", value);
        } else if (5 == type) {
            request = api.updateSetting(forumStatus.getForumId(), "welcome_message", value);
        } else {
            // An unlisted type such as 1 or 6 produces an empty Observable, so the dialog still
            // shows on subscribe and the subscriber receives only completion.
            request = Observable.empty();
        }

        Observable observable = request;
        Scheduler scheduler = Schedulers.io();
        request = observable.subscribeOn(scheduler);
        scheduler = AndroidSchedulers.mainThread();
        request = request.observeOn(scheduler);
        Action0 showAction = new ProgressDialogShowAction(progressDialog, 1);
        request = request.doOnSubscribe(showAction);
        observable = request.compose(activity.bindToLifecycle());
        // The subscriber receives the edit itself as well as the dialog and callback.
        UpdateFieldSubscriber subscriber = new UpdateFieldSubscriber(progressDialog, callback, edit);
        observable.subscribe(subscriber);
    }

    /**
     * task.first is used as the local file path and task.second as the upload tag; uri feeds both
     * the name lookup and the upload.
     */
    public final void uploadGroupImage(Uri uri, TaskDispatcher task, StringBooleanCallback callback) {
        androidx.appcompat.widget.UploadOptions uploadOptions = new androidx.appcompat.widget.UploadOptions();
        ForumStatus forumStatus = this.forumStatus;
        uploadOptions.forumStatus = forumStatus;
        uploadOptions.forumUpload = true;
        // 3145728 bytes is 3 × 1024 × 1024, a 3 MiB limit.
        uploadOptions.maxFileSize = 3145728;
        ProgressTarget progressTarget = new ProgressTarget(this.activity, uploadOptions);
        BaseActivity activity = this.activity;
        ProgressDialogUtil progressDialog = new ProgressDialogUtil(activity, R.string.uploading);
        HashMap params = AnalyticsUtils.createCommonParams(activity);
        params.put("type", "image");
        // The numeric getId value is sent as text under fid; submitEdit uses the string getForumId
        // instead.
        params.put("fid", "" + forumStatus.getId());
        HashMap headers = new HashMap<>();
        new HashMap<>();
        String filePath = (String)task.first;
        String mimeType = com.bumptech.glide.PickedFileUtil.getFileName(activity, uri);
        UploadInfo uploadInfo = new UploadInfo();
        // The forum update endpoint is carried in UploadInfo.name.
        uploadInfo.name = "https://apis.example/api/forum/update";
        uploadInfo.headers = headers;
        uploadInfo.params = params;
        uploadInfo.filePath = filePath;
        uploadInfo.mimeType = mimeType;
        uploadInfo.enabled = false;
        uploadInfo.tag = (String)task.second;
        Observable upload = progressTarget.upload(uploadInfo, uri);
        Scheduler scheduler = Schedulers.io();
        Observable observable = upload.subscribeOn(scheduler);
        scheduler = AndroidSchedulers.mainThread();
        observable = observable.observeOn(scheduler);
        // Every index of ProgressDialogShowAction only shows the dialog, so 0 here only tags the
        // call site.
        Action0 showAction = new ProgressDialogShowAction(progressDialog, 0);
        upload = observable.doOnSubscribe(showAction);
        Observable lifecycleObservable = upload.compose(activity.bindToLifecycle());
        ActionSubscriber subscriber = new ActionSubscriber(progressDialog, callback, 16);
        lifecycleObservable.subscribe(subscriber);
    }
}
