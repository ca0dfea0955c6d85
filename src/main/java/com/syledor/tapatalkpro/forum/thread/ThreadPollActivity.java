/*
 * Shows a topic's poll as a list of options and lets the user submit a vote. launch passes the
 * forum id, topic id, creation timestamp and Poll. onCreate reads those extras, finishes on any
 * missing or unreadable value and computes the poll's end time. It then sets up a PollAdapter with
 * its tint colors and fetches the forum status with retry, handing the result to a
 * ConversationLoadSubscriber. The Submit menu item appears only when the adapter's flags allow a
 * vote. onOptionsItemSelected turns the selected positions into option ids, applies the revote
 * rules and sends a "vote" call through MelvodexEngine. loadThread re-requests the thread with a
 * callback that holds this activity weakly.
 */
package com.syledor.tapatalkpro.forum.thread;

import com.melvodex.base.model.MelvodexForum;
import app.listeners.ConversationLoadSubscriber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.forum.conversation.ConversationListCallback;
import com.syledor.tapatalkpro.link.EngineCallback;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;
import com.melvodex.postlib.action.ThreadActions;
import com.melvodex.postlib.model.Poll;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.model.VoteOption;

import app.download.ActivityTransitions;
import app.download.ThemeUtils;

import app.thread.ConversationItemDecoration;
import app.thread.PollActivityRef;
import app.thread.PollAdapter;
import app.thread.ThreadPollCallback;

import app.request.ProfileRequestHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import app.base.BaseForumActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.resources2.ColorResIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

public class ThreadPollActivity extends BaseForumActivity {

    public boolean canRevote;
    public ThreadPollActivity pollActivity;
    public String topicId;
    public long createTimestamp, endTimestamp;
    public ActionBar actionBar;
    public Poll poll;
    public PollAdapter pollAdapter;
    public RecyclerView recyclerView;
    public final static int requestCode = 0;

    public static void launch(Activity activity,
                              Integer forumId,
                              Topic topic) {
        Intent intent = new Intent(activity, ThreadPollActivity.class);
        intent.putExtra("melvodex_forum_id", forumId);
        intent.putExtra("melvodex_topic_id", topic.getId());
        // onCreate reads this value back as a String extra, so the two ends must agree on its
        // type.
        intent.putExtra("melvodex_topic_create_timestamp", topic.getCreateTimestamp());
        intent.putExtra("melvodex_topic_poll", topic.getPoll());
        activity.startActivity(intent);
        ActivityTransitions.applyOpenTransition(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ThemeUtils.applyAppTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_base_recyclerview_and_toolbar);
        // This self-reference is used as the context for the thread request in loadThread and for
        // the menu views.
        this.pollActivity = this;
        // Any exception while reading the extras, including a null or non-numeric timestamp string
        // reaching Long.valueOf, ends the screen. This means the code below never sees a null
        // poll.
        try {
            topicId = getIntent().getStringExtra("melvodex_topic_id");
            createTimestamp = Long.valueOf(getIntent().getStringExtra("melvodex_topic_create_timestamp"));
            poll = (Poll) getIntent().getSerializableExtra("melvodex_topic_poll");
            if (StringUtil.isEmpty(topicId) || poll == null) {
                finish();
                return;
            }
        } catch (Exception e) {
            finish();
            return;
        }
        // End time is the creation time plus the poll length, in whatever unit both share; for
        // example, 1000 + 600 gives 1600.
        endTimestamp = createTimestamp + poll.getLength();
        canRevote = poll.isCanRevoting();
        setToolbar((Toolbar) findViewById(ViewIds.toolbar));
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(R.string.poll);
        }
        recyclerView = findViewById(ViewIds.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is built with a null second argument, and all its colors and data are set
        // through its fields below.
        PollAdapter adapter = new PollAdapter(this, null);
        boolean lightTheme = AppUtils.isLightTheme(this);
        adapter.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter.endTimeSeconds = endTimestamp;
        adapter.setPoll(poll);
        // In each two-entry ColorStateList below, the first entry is the unchecked state and the
        // second is the checked state. Unchecked is plain gray on a light theme and bg_gray_ed on
        // a dark one.
        int disabledColor = Color.GRAY;
        int uncheckedColor;
        if (lightTheme) {
            uncheckedColor = Color.GRAY;
        } else {
            uncheckedColor = adapter.activity.getColor(ColorResIds.bg_gray_ed);
        }
        // The alternate tint uses the forum's own color for checked buttons, while the plain tint
        // below uses a fixed light blue.
        adapter.buttonTintAlt = new ColorStateList(
                new int[][]{{-android.R.attr.state_checked}, {android.R.attr.state_checked}},
                new int[]{uncheckedColor,
                        ForumColorManager.getInstance().getResourceColorDefaultBlue((BaseForumActivity) adapter.activity)});
        adapter.buttonTint = new ColorStateList(
                new int[][]{{-android.R.attr.state_checked}, {android.R.attr.state_checked}},
                new int[]{uncheckedColor,
                        adapter.activity.getColor(com.melvodex.base.R.color.theme_light_blue_2092f2)});
        // Disabled buttons get the reverse pairing: bg_gray_ed on a light theme and plain gray on
        // a dark one, with the same color whether checked or not.
        if (lightTheme) {
            disabledColor = adapter.activity.getColor(ColorResIds.bg_gray_ed);
        }
        adapter.buttonTintDisabled = new ColorStateList(
                new int[][]{{-android.R.attr.state_checked}, {android.R.attr.state_checked}},
                new int[]{disabledColor, disabledColor});
        // An empty state set matches every state, so each progress tint is one fixed color.
        adapter.progressTintSelected = new ColorStateList(
                new int[][]{new int[0]},
                new int[]{ForumColorManager.getInstance().getResourceColorDefaultBlue((BaseForumActivity) adapter.activity)});
        adapter.progressTint = new ColorStateList(
                new int[][]{new int[0]},
                new int[]{adapter.activity.getColor(ColorResIds.text_gray_88)});
        adapter.progressBackgroundTint = new ColorStateList(
                new int[][]{new int[0]},
                new int[]{adapter.activity.getColor(ColorResIds.bg_gray_ed)});
        pollAdapter = adapter;
        adapter.listener = new PollActivityRef(this);
        recyclerView.setAdapter(pollAdapter);
        // Rebuilds the menu now that pollAdapter exists, so the Submit check in
        // onCreateOptionsMenu can see the adapter's flags.
        invalidateOptionsMenu();
        pollAdapter.notifyDataSetChanged();
        // The forum is fetched first, then its status with retry, both off the main thread; the
        // subscriber receives the result on the main thread.
        rxFetchForum(forumId)
                .flatMap(forum -> rxForumStatusWithRetry((MelvodexForum) forum))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ConversationLoadSubscriber(this, 22));
    }

    /**
     * Uses forumStatus, so it must run after the status has loaded.
     */
    public final void loadThread() {
        ThreadActions actions = new ThreadActions(forumStatus, pollActivity);
        // The callback holds this activity through a WeakReference, so a pending request does not
        // keep a closed screen alive.
        ThreadPollCallback callback = new ThreadPollCallback();
        callback.activityRef = new WeakReference<>(this);
        actions.getThread(topicId, 0, 9, callback);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Submit is shown only if voting is allowed, the poll has no deadline or has not expired,
        // and the user has no votes yet or may revote; otherwise the menu stays empty.
        if (pollAdapter != null &&
                pollAdapter.canVoting &&
                (pollAdapter.noDeadline || !pollAdapter.expired) &&
                (pollAdapter.hasNoVotes || pollAdapter.canRevoting)) {
            // Item id 0 is the one handled by case 0 in onOptionsItemSelected.
            MenuItem itemMenu = menu.add(0, 0, 0, getString(R.string.submit));
            TextView textView = new TextView(pollActivity);
            textView.setText(getString(R.string.submit));
            textView.setTextColor(ForumColorManager.getInstance().getContentColorInToolBar(forumActivity));
            textView.setTextSize(18);
            textView.setPadding(0, 0, 50, 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            ConversationItemDecoration listener = new ConversationItemDecoration(0, pollActivity, itemMenu);
            textView.setOnClickListener(listener);
            itemMenu.setActionView(textView);
            itemMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            return super.onCreateOptionsMenu(menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case 0:
                // A tap during a running activity transition is ignored.
                if (ActivityTransitions.isInProgress())
                    return super.onOptionsItemSelected(item);
                ArrayList<String> options = new ArrayList<>();
                ArrayList<Integer> selected = pollAdapter.selectedPositions;
                // With nothing selected, the user gets a toast and no request is sent.
                if (CollectionUtil.isEmpty(selected)) {
                    ToastUtil.showToast(getString(R.string.poll_option_select_empty));
                    break;
                }
                // Each selected adapter position is mapped to its VoteOption id.
                for (int i : selected)
                    options.add(((VoteOption) pollAdapter.getItem(i)).getId());
                // With no earlier votes, the code goes straight on to submit. With earlier votes
                // and no revoting allowed, it stops with a toast.
                if (poll.getMyVotesList() == null) {
                } else if (!canRevote) {
                    ToastUtil.showToast(getString(R.string.poll_cannot_revote));
                    break;
                } else if (poll.getMyVotesList().containsAll(options) && options.containsAll(poll.getMyVotesList())) {
                    ToastUtil.showToast(getString(R.string.poll_success));
                    break;
                }
                ProfileRequestHolder requestHolder = new ProfileRequestHolder();
                ConversationListCallback callback = new ConversationListCallback();
                callback.activityRef = new WeakReference<>(this);
                // The vote request sends the topic id and the list of option ids. The engine
                // callback gets the same options list along with the result callback.
                new MelvodexEngine(
                        new EngineCallback(requestHolder, options, callback),
                        forumStatus,
                        getApplicationContext()
                ).call("vote", new ArrayList<>(Arrays.asList(
                        topicId,
                        options
                )));
                break;
        }
        // Every path, including the early breaks, ends with the base class handling the item.
        return super.onOptionsItemSelected(item);
    }
}
