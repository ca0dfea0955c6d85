/*
 * Serves three callback roles for the forum-selection activity: an Rx error handler, a card-action
 * listener and a see-all listener. caseId, fixed at construction, decides what call does with an
 * error. A card tap maps the adapter position to a group and child through the expandable item
 * manager and looks up that group's forum. It then shows progress, fetches the ForumStatus on the
 * io scheduler and delivers it on the main thread. Successes go to LoginCheckCallback or
 * ForumSelectCallback, and errors come back to a new instance of this class.
 */
package app.compose;

import app.decor.CardActionCallback;
import app.decor.CardSeeAllListener;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.syledor.tapatalkpro.directory.topic.TKSelectForumToComposeTopicActivity;
import com.melvodex.base.model.GroupItem;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;
import com.trello.rxlifecycle.android.ActivityEvent;

import app.instanceid.MultiCallback;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class ForumSelectActionHandler implements Action1, CardActionCallback, CardSeeAllListener {
    /**
     * Within this file the error handlers are built with 0 and 4; 4 has no case of its own and
     * falls into default.
     */
    public final int caseId;
    public final TKSelectForumToComposeTopicActivity activity;

    public ForumSelectActionHandler(TKSelectForumToComposeTopicActivity tKSelectForumToComposeTopicActivity, int i) {
        this.caseId = i;
        this.activity = tKSelectForumToComposeTopicActivity;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        TKSelectForumToComposeTopicActivity tKSelectForumToComposeTopicActivity = this.activity;
        int i = this.caseId;
        // The cast runs before the switch, so every case expects a Throwable even though case 1
        // never reads it.
        Throwable th = (Throwable) obj;
        switch (i) {
            case 0:
                int defaultInt = TKSelectForumToComposeTopicActivity.DEFAULT_INT;
                // Case 0 and default behave the same: drop the progress indicator, then show the
                // error text as a long toast.
                tKSelectForumToComposeTopicActivity.hideProgress();
                ToastUtil.showToastForLong(tKSelectForumToComposeTopicActivity, th.getMessage());
                return;
            case 1:
                SubforumExpandableAdapter groupAdapter = tKSelectForumToComposeTopicActivity.adapter;
                // With no adapter yet there is nothing to clear, and the error is ignored.
                if (groupAdapter != null) {
                    groupAdapter.getGroups().clear();
                    groupAdapter.notifyDataSetChanged();
                    // This runs after the emptied group list has been announced to the adapter.
                    tKSelectForumToComposeTopicActivity.expandableItemManager.expandAll();
                    return;
                }
                return;
            default:
                int i3 = TKSelectForumToComposeTopicActivity.DEFAULT_INT;
                tKSelectForumToComposeTopicActivity.hideProgress();
                ToastUtil.showToastForLong(tKSelectForumToComposeTopicActivity, th.getMessage());
                return;
        }
    }

    @Override // app.decor.CardSeeAllListener
    public void onCardSeeAll(CardActionName cardActionName, Object obj, int i) {
        int defaultInt = TKSelectForumToComposeTopicActivity.DEFAULT_INT;
        TKSelectForumToComposeTopicActivity tKSelectForumToComposeTopicActivity = this.activity;
        // Only the group index is used here, and unlike onCardActionTriggered there is no -1 check
        // before indexing the group list.
        int packedPositionGroup = RecyclerViewExpandableItemManager.getPackedPositionGroup(tKSelectForumToComposeTopicActivity.expandableItemManager.getExpandablePosition(i));
        SubforumExpandableAdapter groupAdapter = tKSelectForumToComposeTopicActivity.adapter;
        if (groupAdapter != null) {
            MelvodexForum melvodexForum = ((GroupItem) groupAdapter.getGroups().get(packedPositionGroup)).getMelvodexForum();
            if (melvodexForum != null) {
                tKSelectForumToComposeTopicActivity.showProgress(tKSelectForumToComposeTopicActivity.getString(R.string.processing));
                // The request lives until DESTROY. Errors reach a handler with caseId 4, which
                // hides progress and toasts through the default branch.
                ForumStatusFactory.getInstance().getForumStatusWithOutRetry(tKSelectForumToComposeTopicActivity, melvodexForum).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(tKSelectForumToComposeTopicActivity.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new MultiCallback(new ForumSelectCallback(tKSelectForumToComposeTopicActivity, 1), 22), new ForumSelectActionHandler(tKSelectForumToComposeTopicActivity, 4));
            }
        }
    }

    @Override // app.decor.CardActionCallback
    public void onCardActionTriggered(CardActionName cardActionName, Object obj, int i) {
        int defaultInt = TKSelectForumToComposeTopicActivity.DEFAULT_INT;
        TKSelectForumToComposeTopicActivity tKSelectForumToComposeTopicActivity = this.activity;
        RecyclerViewExpandableItemManager recyclerViewExpandableItemManager = tKSelectForumToComposeTopicActivity.expandableItemManager;
        // The packed position encodes both indices; the child index below is unpacked from a
        // second lookup of the same position i.
        long expandablePosition = recyclerViewExpandableItemManager.getExpandablePosition(i);
        int packedPositionGroup = RecyclerViewExpandableItemManager.getPackedPositionGroup(expandablePosition);
        int packedPositionChild = RecyclerViewExpandableItemManager.getPackedPositionChild(recyclerViewExpandableItemManager.getExpandablePosition(i));
        // A group of -1 means the position maps to no group, so the method returns before touching
        // the adapter.
        if (-1 == packedPositionGroup) {
            return;
        }
        SubforumExpandableAdapter groupAdapter = tKSelectForumToComposeTopicActivity.adapter;
        if (groupAdapter != null) {
            MelvodexForum melvodexForum = ((GroupItem) groupAdapter.getGroups().get(packedPositionGroup)).getMelvodexForum();
            // A group row only opens a forum in lite mode; otherwise a child row is needed.
            if (melvodexForum != null && (-1 != packedPositionChild || melvodexForum.isLiteMode())) {
                tKSelectForumToComposeTopicActivity.showProgress(tKSelectForumToComposeTopicActivity.getString(R.string.processing));
                // This request is bound with bindToLifecycle rather than until DESTROY. The status
                // goes to LoginCheckCallback with both indices, and the child may still be -1 for
                // a lite-mode group row. Errors go to caseId 0.
                ForumStatusFactory.getInstance().getForumStatusWithOutRetry(tKSelectForumToComposeTopicActivity, melvodexForum).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(tKSelectForumToComposeTopicActivity.bindToLifecycle()).subscribe(new MultiCallback(new LoginCheckCallback(tKSelectForumToComposeTopicActivity, packedPositionGroup, packedPositionChild), 19), new ForumSelectActionHandler(tKSelectForumToComposeTopicActivity, 0));
            }
        }
    }
}
