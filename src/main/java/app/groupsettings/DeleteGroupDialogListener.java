/*
 * Dialog click listener whose constructor index selects one of two delete-group steps on
 * ManageGroupActivity. Index 0 sends a remove-group setting update for the current forum through
 * GroupSettingsApi. A progress dialog is shown on subscribe and the result goes to an
 * ActionSubscriber. Any other index finishes the activity and posts a delete event carrying the
 * forum id. The pressed button (which) is not read, so every button of a dialog runs the same
 * branch.
 */
package app.groupsettings;

import android.content.DialogInterface;

import app.account.sync.GroupSettingsApi;
import adapter.MultiCallback;
import app.feed.ActionSubscriber;

import com.syledor.tapatalkpro.forum.createforum.ManageGroupActivity;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.ProgressDialogUtil;
import com.melvodex.base.view.TKBaseActivity;
import com.melvodex.localization.R;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public final class DeleteGroupDialogListener implements DialogInterface.OnClickListener {
    public final int index;
    public final ManageGroupActivity activity;

    public DeleteGroupDialogListener(ManageGroupActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.index) {
            case 0:
                // The activity's ForumUpdateManager is used only for its activity and forumStatus;
                // the request is built here rather than through the manager's methods.
                ForumUpdateManager manager = this.activity.groupUploader;
                MultiCallback callback = new MultiCallback(this, 9);
                int messageRes = R.string.tapatalkid_progressbar;
                TKBaseActivity baseActivity = manager.activity;
                ProgressDialogUtil progressDialog = new ProgressDialogUtil(baseActivity, messageRes);
                GroupSettingsApi api = new GroupSettingsApi(baseActivity);

                String forumId = manager.forumStatus.getForumId();
                // Setting key remove with value group, through the same updateSetting call that
                // ForumUpdateManager.submitEdit uses for name or colour edits.
                Observable observable = api.updateSetting(forumId, "remove", "group");
                observable = observable.subscribeOn(Schedulers.io());
                observable = observable.observeOn(AndroidSchedulers.mainThread());
                Action0 showAction = new ProgressDialogShowAction(progressDialog, 2);
                // doOnSubscribe sits below subscribeOn, so the dialog is shown on the thread that
                // calls subscribe, here the click thread.
                observable = observable.doOnSubscribe(showAction);
                Observable lifecycleObservable = observable.compose(baseActivity.bindToLifecycle());
                // The same dialog instance goes to both the show action and the subscriber.
                ActionSubscriber subscriber = new ActionSubscriber(progressDialog, callback, 17);
                lifecycleObservable.subscribe(subscriber);
                break;
            default:
                ManageGroupActivity groupActivity = this.activity;
                // The screen is finished before the event is posted.
                groupActivity.finish();
                Integer groupForumId = groupActivity.forumStatus.getId();
                groupForumId.intValue();
                EventBusItem item = new EventBusItem("com.syledor.tapatalkpro.activity|moderate_delete_group");
                // The numeric id from getId is stored boxed under forumid, not the string id used
                // for the request above.
                item.put("forumid", groupForumId);
                BaseEventBusUtil.post(item);
        }

    }
}
