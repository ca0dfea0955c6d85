/*
 * Collects a new group's name and id. onCreate registers the activity with ActivityStack and
 * disables the next button. It then wires three text-change streams: the id field to
 * GroupIdHelperCallback, the name field to GroupNameInputCallback, and a debounced id stream that
 * maps each pause in typing through GroupIdInputFunc into GroupIdCheckCallback. Clicks on the next
 * button go to an ActionClickListener with code 7, and a GroupCreateRequest is created that points
 * back at this activity.
 */
package com.syledor.tapatalkpro.forum.createforum;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.syledor.tapatalkpro.ui.ObNextBtnView;
import com.syledor.tapatalkpro.view.TkTextInputLayout;
import com.melvodex.base.R;
import com.melvodex.base.analytics.MelvodexTracker;

import ui.textobservable.TextViewEvents;

import app.onboarding.ActivityStack;

import java.util.concurrent.TimeUnit;

import app.base.BaseForumActivity;

import app.account.sync.GroupCreateRequest;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.groupsettings.GroupIdHelperCallback;
import app.groupsettings.GroupIdInputFunc;
import app.groupsettings.GroupNameInputCallback;
import app.groupsettings.GroupIdCheckCallback;

import app.ui.click.ActionClickListener;

import app.resources2.LayoutResources;
import app.resources2.ViewIds;

public class CreateGroupActivity extends BaseForumActivity {

    public View scrollView;
    public ObNextBtnView nextButton;
    public EditText groupNameEdit, groupIdEdit;
    public String pendingName;
    public String pendingId;
    public CreateGroupActivity activity;
    public boolean isSubmitting = false;
    public GroupCreateRequest groupCreateRequest;
    public Toolbar toolbar;
    public TkTextInputLayout groupNameLayout, groupIdLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.create_group_new_lay);
        activity = this;
        ActivityStack.getInstance().track(activity);
        scrollView = findViewById(ViewIds.scrollView);
        nextButton = findViewById(ViewIds.ob_choose_next_btn);
        toolbar = findViewById(ViewIds.toolbar);
        groupNameEdit = findViewById(ViewIds.groupName);
        groupIdEdit = findViewById(ViewIds.groupId);
        groupNameLayout = findViewById(ViewIds.groupNameTip);
        groupIdLayout = findViewById(ViewIds.groupIdTip);
        // The next button starts disabled, and this class never re-enables it itself.
        nextButton.setEnabled(false);

        setToolbar(toolbar);
        getSupportActionBar().setTitle(com.melvodex.localization.R.string.name_your_group);

        groupCreateRequest = new GroupCreateRequest();
        groupCreateRequest.activity = CreateGroupActivity.this;
        nextButton.setOnClickListener(new ActionClickListener(this, 7));

        // Unlike the two streams below, this subscription has no lifecycle binding and no
        // scheduler change.
        TextViewEvents.textChanges(groupIdEdit)
                .subscribe(new GroupIdHelperCallback(CreateGroupActivity.this));

        Observable<CharSequence> groupNameObservable = TextViewEvents.textChanges(groupNameEdit);
        // The last observeOn is the main thread, so the name callback runs there; the io hop
        // before it does not change where the callback executes.
        groupNameObservable
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new GroupNameInputCallback(CreateGroupActivity.this));

        Observable<CharSequence> groupIdObservable = TextViewEvents.textChanges(groupIdEdit);
        // skip(1) drops the first emitted value. debounce(500 ms) passes a value only once typing
        // pauses, so typing "abc" with gaps under 500 ms yields one check, for "abc". flatMap
        // swaps each id for the Observable from GroupIdInputFunc, and its results, again delivered
        // on the main thread, reach GroupIdCheckCallback.
        groupIdObservable
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .flatMap(new GroupIdInputFunc(CreateGroupActivity.this))
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new GroupIdCheckCallback(CreateGroupActivity.this));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up button is tracked, as a Back event; the super call still does the
        // default handling for every item.
        if (item.getItemId() == android.R.id.home) {
            MelvodexTracker.getInstance().trackEvent("Create Group Step1 Click", "Type", "Back",
                    MelvodexTracker.TrackerType.ALL);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-reads the horizontal margin on each configuration change and applies it as left and
        // right padding of the scroll view, with top and bottom at zero.
        if (scrollView != null) {
            int margin = (int) getResources().getDimension(R.dimen.activity_lone_horizontal_margin);
            scrollView.setPadding(margin, 0, margin, 0);
        }
    }
}
