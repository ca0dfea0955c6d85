/*
 * Screen for searching a forum's members, with a search box above a UserPickerFragment that shows
 * and picks users. launch packs the forum id, origin, user list, excluded names, conversation and
 * tracking value into the Intent. When the inherited forumStatus is already set, onCreate goes
 * straight to setupSearch. Otherwise it shows the loading view, fetches the forum on an IO thread
 * and hands the result to a ForumStatusSubscriber on the main thread. setupSearch copies the
 * launch extras into the fragment's arguments, adds the fragment and feeds debounced text changes
 * to a subscriber. Activity results are passed on to the fragment once it exists.
 */
package com.syledor.tapatalkpro.forum.search;

import app.listeners.ConversationLoadSubscriber;

import app.feed.ClickDispatcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.PostedUiAndUploadTasks;
import androidx.appcompat.widget.Toolbar;

import app.handler.LockTaskNode;
import app.handler.LooperHandler;

import com.syledor.tapatalkpro.activity.forum.newtopic.NewTopicKeyListener;
import com.syledor.tapatalkpro.activity.forum.newtopic.TaskDispatcher;
import com.syledor.tapatalkpro.bean.Conversation;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.base.util.ResUtil;
import com.melvodex.localization.R;

import app.forum.search.ForumStatusSubscriber;
import app.forum.search.UserPickerFragment;

import app.download.ThemeUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import app.base.BaseForumActivity;

import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ui.textobservable.TextViewEvents;

public class GroupSelectMemberToMessageActivity extends BaseForumActivity {

    public Toolbar toolbar;
    public EditText searchInput;
    public View clearButton, loadingView;
    public UserPickerFragment memberFragment;

    /**
     * melvodexForum must be non-null because its id is read at once. A null requestCode starts the
     * screen without expecting a result; any other value goes through startActivityForResult, so
     * the caller's onActivityResult gets the outcome.
     */
    public static void launch(Activity activity,
                              MelvodexForum melvodexForum,
                              String origin,
                              ArrayList userList,
                              ArrayList<String> excludeUserNameList,
                              Integer requestCode,
                              Conversation bean,
                              int traceEventValue) {
        Intent intent = new Intent(activity, GroupSelectMemberToMessageActivity.class);
        intent.putExtra("melvodex_forum_id", melvodexForum.getId());
        intent.putExtra("origin", origin);
        // The raw user list travels as a Serializable extra, and setupSearch reads it back with
        // getSerializableExtra under the same key.
        intent.putExtra("user_list", userList);
        intent.putStringArrayListExtra("exclude_name_list", excludeUserNameList);
        intent.putExtra("conversation_bean", bean);
        intent.putExtra("trackevent_value", traceEventValue);
        if (requestCode!=null){
            activity.startActivityForResult(intent,requestCode);
        }else {
            activity.startActivity(intent);
        }

    }
    public static final int requestCode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the views are inflated
        // with it.
        ThemeUtils.applyAppTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.common_activity_layout_search_container);
        toolbar = findViewById(ViewIds.toolbar);
        searchInput = findViewById(ViewIds.search);
        clearButton = findViewById(ViewIds.clear);
        loadingView = findViewById(ViewIds.full_loading);

        // The toolbar and clear button are wired in both branches, before the forum status is
        // known.
        setupToolbarAndClear();

        // While the status is missing, the search box and clear button stay hidden behind the
        // loading view.
        if (forumStatus == null) {
            loadingView.setVisibility(View.VISIBLE);
            searchInput.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            // bindToLifecycle ties the subscription to this activity's lifecycle, so the
            // subscriber does not run against a finished screen.
            rxFetchForum(forumId)
                    .flatMap(new TaskDispatcher(this, 6))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.bindToLifecycle())
                    .subscribe(new ForumStatusSubscriber(this));
        } else {
            setupSearch();
        }
    }

    public final void setupToolbarAndClear() {
        setToolbar(toolbar);
        clearButton.setBackground(ForumColorManager.getInstance().getIcon(this, DrawableIds.explore_search_deleteicon));
        clearButton.setOnClickListener(new ClickDispatcher(this, 18));
    }

    public final void setupSearch() {
        loadingView.setVisibility(View.GONE);
        searchInput.setVisibility(View.VISIBLE);

        // Reads the inherited melvodexForum, so that field must be set before this method is
        // called.
        searchInput.setHint(getString(R.string.group_search_member_in, melvodexForum.getName()));
        // Builds a small linked list of task nodes that share one lock: an empty head node and a
        // node wrapping the delayed task.
        ReentrantLock lock = new ReentrantLock();
        LockTaskNode headNode = new LockTaskNode(lock, null);
        Handler mHandler = new LooperHandler();
        LockTaskNode runnableNode = new LockTaskNode(lock, new PostedUiAndUploadTasks(this, 14));
        // link the task node right after the head node
        ReentrantLock nodeLock = headNode.lock;
        // The new node is spliced in after the head under the shared lock. The head here is fresh,
        // so next is null and the task node becomes the only entry.
        nodeLock.lock();
        try {
            LockTaskNode next = headNode.next;
            if (next != null) {
                next.prev = runnableNode;
            }
            runnableNode.next = next;
            headNode.next = runnableNode;
            runnableNode.prev = headNode;
        } finally {
            nodeLock.unlock();
        }

        // Runs the wrapped task on the handler's looper half a second after the search box
        // appears.
        mHandler.postDelayed(runnableNode.runnable, 500);
        // A dark gray hint is used only when the forum's own color defaults to white and the theme
        // is light; every other case uses the forum search hint color.
        if (ForumColorManager.getInstance().isForumOriginalColorDefaultWhite(forumActivity)
                && AppUtils.isLightTheme(this)) {
            searchInput.setHintTextColor(ResUtil.getColor(this, com.melvodex.base.R.color.text_gray_6e));
        } else {
            searchInput.setHintTextColor(ResUtil.getColor(this, com.melvodex.base.R.color.forum_search_hint_text_color));
        }
        searchInput.setTextColor(ForumColorManager.getInstance().getContentColorInToolBar(this));
        memberFragment = new UserPickerFragment();
        Bundle bundle = new Bundle();
        // The fragment receives the same values launch put into the Intent, under the same keys.
        bundle.putString("origin",getIntent().getStringExtra("origin"));
        bundle.putSerializable("user_list", getIntent().getSerializableExtra("user_list"));
        bundle.putStringArrayList("exclude_name_list", getIntent().getStringArrayListExtra("exclude_name_list"));
        bundle.putSerializable("conversation_bean", getIntent().getSerializableExtra("conversation_bean"));
        // The default of 102 only applies when the Intent lacks the extra, because launch always
        // sets it.
        int trackEventValue = getIntent().getIntExtra("trackevent_value", 102);
        bundle.putInt("trackevent_value", trackEventValue);
        memberFragment.setArguments(bundle);
        // The fragment goes into content_frame. Its arguments were set above, before the add, so
        // it can read them when it is created.
        getSupportFragmentManager()
                .beginTransaction()
                .add(ViewIds.content_frame, memberFragment).commit();
        // The 400 ms debounce means a value is passed on only after typing pauses that long. Every
        // stage runs on the main thread, so the subscriber may touch views directly.
        TextViewEvents.textChanges(searchInput)
                .debounce(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new ConversationLoadSubscriber(this, 18));
        searchInput.setOnKeyListener(new NewTopicKeyListener(this, 1));
    }

    @Override
    public final void finish() {
        // The soft keyboard is hidden right after finishing, using the search field as its window
        // anchor.
        super.finish();
        KeyBoardUtils.hideSoftKeyb(this, searchInput);
    }


    @Override
    public final void onActivityResult(
                                    int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // memberFragment stays null until setupSearch runs, so a result that arrives while the
        // forum status is still loading is not forwarded.
        if (memberFragment != null) {
            memberFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
