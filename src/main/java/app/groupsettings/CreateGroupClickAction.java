/*
 * Handles the final create-group click. It logs an analytics event, shows the activity's progress
 * dialog, copies the form state held on NewGroupSettingsActivity into a GroupCreateParams, and
 * starts the create request as an Observable. The request runs on the io scheduler, delivers on
 * the main thread and is tied to the activity lifecycle. CreateGroupSubscriber handles the
 * outcome.
 */
package app.groupsettings;

import com.syledor.tapatalkpro.forum.createforum.NewGroupSettingsActivity;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.util.ProgressDialogUtil;

import app.account.sync.GroupCreateOnSubscribe;
import app.account.sync.GroupCreateParams;
import app.emailinvite.InviteSender;

import rx.Emitter;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class CreateGroupClickAction implements Action1 {
    public final NewGroupSettingsActivity activity;

    public CreateGroupClickAction(NewGroupSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void call(Object clickEvent) {
        MelvodexTracker.getInstance().trackEvent("Create Group Step2 Click", "Type", "Done", MelvodexTracker.TrackerType.ALL);
        NewGroupSettingsActivity activity = this.activity;
        ProgressDialogUtil progressDialog = activity.progressDialog;
        // Only shown here; it is closed in CreateGroupSubscriber.onNext.
        progressDialog.showProgressDialog();
        GroupCreateParams params = new GroupCreateParams();
        String value = activity.createGroupName;
        params.groupName = value;
        value = activity.createGroupId;
        params.groupId = value;
        // onlyMember is copied into privacy and needApproval into flag; the names differ between
        // the two classes, so match fields by these assignments.
        boolean flag = activity.onlyMember;
        params.privacy = flag;
        flag = activity.needApproval;
        params.flag = flag;
        value = activity.pendingDescription;
        params.description = value;
        // Both image fields come from groupModel, which ClearFieldCallback sets to empty strings
        // when a picked image is cleared.
        ImageUrlHolder groupModel = activity.groupModel;
        value = groupModel.path;
        params.imagePath = value;
        value = groupModel.name;
        params.imageName = value;
        InviteSender provider = activity.appContextProvider;
        // BUFFER keeps emissions queued if the subscriber is slower than the emitter.
        Observable observable = Observable.create(new GroupCreateOnSubscribe(provider, params), Emitter.BackpressureMode.BUFFER);
        Scheduler scheduler = Schedulers.io();
        observable = observable.subscribeOn(scheduler);
        scheduler = AndroidSchedulers.mainThread();
        observable = observable.observeOn(scheduler);
        // Composed after observeOn so results stop being delivered once the activity's lifecycle
        // ends.
        Observable lifecycleObservable = observable.compose(activity.bindToLifecycle());
        Subscriber subscriber = new CreateGroupSubscriber(this);
        lifecycleObservable.subscribe(subscriber);
    }
}
