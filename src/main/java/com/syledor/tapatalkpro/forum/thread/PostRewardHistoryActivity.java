/*
 * A screen listing the users who rewarded one post. The launch method packs the forum id, post id,
 * optional topic id and payer count into the intent. onCreate applies the theme and builds a
 * vertical list with a RewardHistoryAdapter, then sets the title from the payer count. It then
 * subscribes to the reward history produced by RewardHistoryEmitter over a RewardApi, delivering
 * results to RewardHistoryObserver. The adapter reports row taps back through onCardAction, which
 * opens the tapped user's forum profile through a router URI.
 */
package com.syledor.tapatalkpro.forum.thread;

import app.base.BaseForumActivity;
import app.download.ThemeUtils;
import app.melvodex.pro.api.RewardApi;
import app.melvodex.pro.api.RewardHistoryEmitter;
import app.feed.CardActionListener;
import app.melvodex.pro.forum.thread.RewardHistoryAdapter;
import app.melvodex.pro.forum.thread.RewardHistoryObserver;
import app.base.core.util.ProfileSource;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syledor.melvodexHD.R;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.OpenForumProfileBuilder;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PostRewardHistoryActivity extends BaseForumActivity implements CardActionListener {

    public RecyclerView recyclerView;
    public RewardHistoryAdapter adapter;
    /**
     * Taken from the number_of_reward_payer extra, defaulting to 0, and used only to format the
     * title.
     */
    public int rewardPayerCount;
    public String postId;
    public String topicId;
    public LinearLayoutManager layoutManager;


    /**
     * Adds 12dp below the first row only. This happens when that row is a UserBean whose display
     * name, or user name, equals the forum's user name. For example, when the viewer is the first
     * payer listed, their own row gets the gap.
     */
    public RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Any exception here, such as a missing forum or name, is swallowed, and the row keeps
            // its default offsets.
            try {
                int childPosition = parent.getChildAdapterPosition(view);
                if (childPosition == 0) {

                    if (adapter.getItem(childPosition) instanceof UserBean) {
                        UserBean userBean = (UserBean) adapter.getItem(childPosition);
                        if (melvodexForum.getUserName().equals(userBean.getForumUserDisplayNameOrUserName())) {
                            // dip2px turns 12dp into pixels for this activity's screen density.
                            outRect.bottom = DensityUtil.dip2px(PostRewardHistoryActivity.this, 12.0F);
                        }
                    }
                }
            } catch (Exception ignore) {
            }
        }
    };

    public static void launch(Context context, int melvodexForumId, String postId, String topicId, int numberOfRewardPayer) {
        Intent intent = new Intent(context, PostRewardHistoryActivity.class);
        intent.putExtra("melvodex_forum_id", melvodexForumId);
        intent.putExtra("post_id", postId);
        // topic_id is added only when non-empty, so onCreate reads null for it otherwise and
        // passes that null on to the emitter.
        if (StringUtil.notEmpty(topicId)) {
            intent.putExtra("topic_id", topicId);
        }
        intent.putExtra("number_of_reward_payer", numberOfRewardPayer);
        context.startActivity(intent);
    }

    public final void updateTitle() {
        if (getSupportActionBar() != null){
            // The payer count fills the string's format argument, so a count of 3 yields the title
            // with 3 in it.
            getSupportActionBar().setTitle(getString(R.string.group_post_reward_history_activity_title, rewardPayerCount));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView, so the window and the
        // inflated views pick it up.
        ThemeUtils.applyAppTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_recycler_activity);

        setToolbar(findViewById(R.id.toolbar));

        recyclerView = findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        adapter = new RewardHistoryAdapter(this, melvodexForum);
        adapter.listener = this;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(itemDecoration);

        // loadData runs before postId, topicId and rewardPayerCount are read below, so those
        // fields are still unset when it is called.
        adapter.loadData();

        postId = getIntent().getStringExtra("post_id");
        topicId = getIntent().getStringExtra("topic_id");
        rewardPayerCount = getIntent().getIntExtra("number_of_reward_payer", 0);
        updateTitle();

        RewardApi rewardApi = new RewardApi(this);
        // The history is fetched on the io scheduler and delivered to RewardHistoryObserver on the
        // main thread, composed with bindToLifecycle(). The forum id is passed as a string.
        Observable.create(new RewardHistoryEmitter(rewardApi, String.valueOf(forumId), postId, topicId),
                        Emitter.BackpressureMode.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new RewardHistoryObserver(this));

        // The event is logged once per onCreate, which includes each recreation of the activity.
        MelvodexTracker.getInstance().trackEvent("Discussion: View Tip List");
    }

    @Override
    public void onCardAction(CardActionName cardActionName, int position) {
        // Only UserBean rows react, and a tap on any other item type does nothing.
        if (adapter.getItems().get(position) instanceof UserBean) {
            UserBean item = (UserBean) adapter.getItems().get(position);
            int forumId = melvodexForum.getId();
            OpenForumProfileBuilder.ProfileParams params = new OpenForumProfileBuilder.ProfileParams((ProfileSource) null);
            Intent intent = new Intent("android.intent.action.VIEW");
            // The target screen is chosen by a URI built from the router_schema string plus a
            // fixed profile path, not by a class name.
            intent.setData(Uri.parse(getString(com.melvodex.base.R.string.router_schema) + "://profile/view_forum_profile"));
            params.forumId = forumId;
            intent.putExtra("melvodex_forum_id", forumId);
            params.userId = String.valueOf(item.getFuid());
            params.userName = item.getForumUserDisplayNameOrUserName();
            intent.putExtra("forum_profile", params);
            // Nothing here sets requestCode, so the ProfileParams default decides whether a result
            // is requested; 0 means a plain start.
            int requestCode = params.requestCode;
            if (requestCode != 0) {
                startActivityForResult(intent, requestCode);
            } else {
                startActivity(intent);
            }
        }
    }
}
