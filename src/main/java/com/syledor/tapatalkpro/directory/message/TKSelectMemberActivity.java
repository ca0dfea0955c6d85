/*
 * Shows a list of members to pick for a private message, grouped under expandable group headers,
 * with `adapter.items` as the shared state. onCreate wires the RecyclerView through an expandable
 * wrapper. It then shows either a "no_data" marker when no account exists, or a "full_loading"
 * marker followed by an async fetch of following groups that is handed to FollowingListSubscriber
 * on the main thread. Both click callbacks convert the flat adapter position into group and child
 * positions through the expandable item manager before reading `adapter.items`.
 */
package com.syledor.tapatalkpro.directory.message;

import app.feed.CardActionListener;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.decor.CardSeeAllListener;
import app.decor.MultiTypeItemDecoration;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.syledor.tapatalkpro.forum.search.GroupSelectMemberToMessageActivity;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.GroupItem;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.ProgressDialogUtil;
import com.melvodex.localization.R;
import com.melvodex.postlib.action.FollowListActions;

import app.download.ThemeUtils;

import app.conversation.SelectMemberForumSubscriber;
import app.conversation.FollowingListSubscriber;
import app.conversation.SelectMemberAdapter;

import java.util.ArrayList;

import app.base.BaseActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.resources2.ViewIds;
import app.resources2.LayoutResources;

public class TKSelectMemberActivity extends BaseActivity implements CardActionListener, CardSeeAllListener {

    /**
     * Wraps `adapter` and maps the flat positions the RecyclerView reports to packed group/child
     * positions, so it must be the one that created the wrapped adapter.
     */
    public RecyclerViewExpandableItemManager expandableItemManager;
    /**
     * Its `items` list holds either single string markers such as "no_data" and "full_loading" or
     * group entries; the click handlers only act on GroupItem entries.
     */
    public SelectMemberAdapter adapter;
    public RecyclerView recyclerView;


    public final static int defaultTrackMode = 0;
    /**
     * Read from the "trackevent_value" extra, defaulting to 102, and passed unchanged to
     * GroupSelectMemberToMessageActivity on "see all".
     */
    public int trackEventValue;


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate and setContentView so the inflated layout
        // picks it up.
        ThemeUtils.applyAppTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.common_recycler_activity);
        setToolbar(findViewById(ViewIds.toolbar));
        trackEventValue = getIntent().getIntExtra("trackevent_value", 102);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.tk_select_member);
        }
        recyclerView = findViewById(ViewIds.recyclerview);
        // No saved state is passed, so expansion is not restored; every item change below is
        // followed by expandAll to show the children.
        expandableItemManager = new RecyclerViewExpandableItemManager(null);
        adapter = new SelectMemberAdapter(this);

        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        // The RecyclerView gets the wrapper, not `adapter`, which is why positions in the
        // callbacks must be translated through `expandableItemManager`.
        RecyclerView.Adapter menuAdapter = expandableItemManager.createWrappedAdapter(adapter);
        recyclerView.setAdapter(menuAdapter);
        adapter.cardActionListener = this;
        adapter.seeAllListener = this;
        recyclerView.addItemDecoration(new MultiTypeItemDecoration(this, 2));

        // With no account, a single "no_data" marker is shown and no fetch is started.
        if (CollectionUtil.isEmpty(TkAccountManager.getInstance().getAllAccount(this))) {
            adapter.items.clear();
            adapter.items.add("no_data");
            adapter.notifyDataSetChanged();
            expandableItemManager.expandAll();
            return;
        }
        adapter.items.clear();
        adapter.items.add("full_loading");
        adapter.notifyDataSetChanged();
        expandableItemManager.expandAll();
        FollowListActions followTopicActions = new FollowListActions(this);
        // The fetch runs on the io scheduler, results arrive on the main thread, and
        // bindToLifecycle ties the subscription to the activity's lifecycle.
        followTopicActions.rxFetchAllFollowingGroupsFollowingListCache()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new FollowingListSubscriber(this));
    }

    @Override
    public final void onCardAction(CardActionName name, int position) {

        // Starts as NO_POSITION, so a tap whose position is NO_POSITION, or does not map to a
        // group, returns at the next check.
        int groupPosition = RecyclerView.NO_POSITION;
        if (position != RecyclerView.NO_POSITION) {
            groupPosition =
                    RecyclerViewExpandableItemManager.getPackedPositionGroup(
                            expandableItemManager.getExpandablePosition(position));
        }
        if (groupPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int childPosition =
                RecyclerViewExpandableItemManager.getPackedPositionChild(
                        expandableItemManager.getExpandablePosition(position));

        // Acts only when the tapped group is a GroupItem and the tapped child is a UserBean;
        // marker strings and other child types are ignored.
        if ((adapter.items.get(groupPosition) instanceof GroupItem)
                && (((GroupItem) adapter.items.get(groupPosition))
                .getChildList()
                .get(childPosition) instanceof UserBean)) {
            UserBean userBean =
                    (UserBean)
                            ((GroupItem) adapter.items.get(groupPosition))
                                    .getChildList()
                                    .get(childPosition);
            MelvodexForum melvodexForum =
                    ((GroupItem) adapter.items.get(groupPosition)).getMelvodexForum();
            // Without a forum on the group, the tap does nothing.
            if (melvodexForum != null) {
                ProgressDialogUtil progressDialogUtil = new ProgressDialogUtil(this);
                // The forum status is loaded on io, and the chosen member and a new progress
                // dialog helper go with it to SelectMemberForumSubscriber on the main thread.
                ForumStatusFactory.getInstance()
                        .getForumStatusWithOutRetry(this, melvodexForum)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .subscribe(
                                new SelectMemberForumSubscriber(this, progressDialogUtil, userBean));
            }
        }
    }

    @Override
    public final void onCardSeeAll(CardActionName name, Object data, int position) {
        // Any other action name is ignored.
        if (CardActionName.COMMON_VIEW_ALL == name) {
            int groupPosition = RecyclerView.NO_POSITION;
            if (position != RecyclerView.NO_POSITION) {
                groupPosition =
                        RecyclerViewExpandableItemManager.getPackedPositionGroup(
                                expandableItemManager.getExpandablePosition(position));
                if (adapter.items.get(groupPosition) instanceof GroupItem) {
                    MelvodexForum melvodexForum =
                            ((GroupItem) adapter.items.get(groupPosition)).getMelvodexForum();
                    // Collects only the UserBean children, in order; for children [UserBean A,
                    // other, UserBean B] the list is [A, B].
                    ArrayList<UserBean> list = new ArrayList<>();
                    for (int num = 0;
                         num < ((GroupItem) adapter.items.get(groupPosition)).getChildList().size();
                         num++) {
                        if (((GroupItem) adapter.items.get(groupPosition)).getChildList().get(num)
                                instanceof UserBean) {
                            list.add(
                                    (UserBean)
                                            ((GroupItem) adapter.items.get(groupPosition))
                                                    .getChildList()
                                                    .get(num));
                        }
                    }
                    // Opens the group member picker with the group's forum, the "global_pm" value,
                    // the collected members and the tracking value; the three remaining arguments
                    // are passed as null.
                    GroupSelectMemberToMessageActivity.launch(
                            this,
                            melvodexForum,
                            "global_pm",
                            list,
                            null,
                            null,
                            null,
                            trackEventValue);
                }
            }
        }
    }
}
