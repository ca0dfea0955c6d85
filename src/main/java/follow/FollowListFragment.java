/*
 * Shows a list of people in a RecyclerView (followers, followings or likers of a blog) and keeps
 * it in step with follow and block changes. onCreateView inflates the root view, and
 * onActivityCreated then reads its arguments from saved state or the activity intent, builds the
 * adapter and starts the first load. loadMoreItem picks a request by listType and hands each
 * result page to a FollowPageReceiver through FollowListCallback or FollowListSubscriber. Activity
 * results and bus events then patch the adapter rows, itemCount and followCount, while updateTitle
 * and onPause push those counts into the title and Profile.
 */
package follow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagingAndKeyboardScrollListener;

import app.base.BaseActivity;
import app.download.ForumEventPoster;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import ads2.ValueHolder;

import com.syledor.tapatalkpro.activity.forum.newtopic.MultiRoleCallback;
import com.syledor.tapatalkpro.activity.forum.newtopic.NotificationParams;
import com.syledor.tapatalkpro.directory.follow.FollowListType;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.Profile;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.network.action.GetFollowListAction;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.NumberUtil;
import com.melvodex.base.view.SyledorFragment;
import com.melvodex.localization.R;
import com.melvodex.postlib.action.FollowListActions;

import java.util.ArrayList;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FollowListFragment extends SyledorFragment {
    public View rootView;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public PeopleAdapter adapter;
    /**
     * Set to true by loadMoreItem each time a request starts.
     */
    public boolean loading = false;
    /**
     * Count shown in the title; lowered as rows are removed, and written into Profile on pause for
     * the AUID following list.
     */
    public int itemCount;
    public boolean hideFollow = false;
    /**
     * Page number sent with each request at a page size of 30; onActivityCreated resets it to 1
     * before the first load.
     */
    public int page = 1;
    public int auid;
    public int forumId;
    public int uid;
    /**
     * Starts at 0, is lowered when a blocked user leaves an auid list, and is returned to the
     * caller as tag_follow_count.
     */
    public int followCount = 0;
    public BaseActivity activity;
    public FollowListType listType;
    public Profile profile;
    public MelvodexForum melvodexForum;
    public ForumStatus forumStatus;
    public String blogId;
    public String selfUsername;
    public String likerAuids;
    /**
     * Forum user id of the viewer; comparing it with uid tells whether the forum profile shown is
     * the viewer's own.
     */
    public int forumUserId;

    public AppContextHolder appContext;

    /**
     * Needs rootView from onCreateView, because the RecyclerView is looked up in it here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();

        // Saved state wins over the intent extras, so a recreated fragment uses the values written
        // by onSaveInstanceState.
        Bundle b;
        if(savedInstanceState != null){
            b = savedInstanceState;
        }else if(activity.getIntent() != null && activity.getIntent().getExtras() != null){
            b = activity.getIntent().getExtras();
        }else{
            b = null;
        }
        if(b != null){
            listType = (FollowListType) b.getSerializable("follow_list_type");
            itemCount = b.getInt("follow_list_item_count", 0);
            auid = b.getInt("follow_list_auid", 0);
            blogId = b.getString("tag_string_blogid");
            uid = b.getInt("follow_list_uid", 0);
            forumId = b.getInt("melvodex_forum_id", 0);
            melvodexForum = TkAccountManager.getInstance().getAccountById(forumId);

            forumStatus = ForumStatusFactory.getInstance().getForumStatus(forumId);
            hideFollow = b.getBoolean("tag_boolean_hide_follow", false);
            selfUsername = b.getString("self_forum_username", "");
            likerAuids = b.getString("tag_liker_auids", "");

            // A missing type falls back to AUID_PROFILE_FOLLOWERS, the same default updateTitle
            // uses.
            if(listType == null)
                listType =  FollowListType.AUID_PROFILE_FOLLOWERS;

            // forumUserId is still 0 on first creation, so the forum status user id is taken
            // first. A non-null melvodexForum then overrides it, so the account value wins when
            // both exist.
            if (forumStatus != null && forumUserId == 0) {
                forumUserId = NumberUtil.parserInt(forumStatus.getUserId());
            }

            if (melvodexForum != null) {
                forumUserId = melvodexForum.getUserIdInt();
            }

            // An auid of 0 means none was passed, so the auid from MelvodexId is used, which makes
            // the list the viewer's own.
            if (auid == 0)
                auid = MelvodexId.getInstance().getAuid();
            else
                MelvodexId.getInstance().getAuid();
        }

        appContext = new AppContextHolder(activity);
        profile = Profile.getInstance(activity);
        setHasOptionsMenu(true);
        recyclerView = rootView.findViewById(ViewIds.follow_list_lv);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PeopleAdapter(activity, forumStatus);
        adapter.isLiker = false;
        adapter.hideFollowButton = hideFollow;
        recyclerView.setAdapter(adapter);
        // Blog liker lists come from one request with no page or page size, so no paging scroll
        // listener is attached to them.
        if (listType != FollowListType.BLOG_LIKER_LIST) {
            recyclerView.addOnScrollListener(new PagingAndKeyboardScrollListener(this, 6));
        }
        // The adapter gets the viewer id and list type before any rows arrive.
        adapter.currentFuid = forumUserId;
        adapter.followListType = listType;
        adapter.listener = new MultiRoleCallback(this, 5);
        // Any previous loading row is cleared and a full-screen loading row is shown until the
        // first page is delivered.
        adapter.removeMelvodexLoading();
        page = 1;
        if (appContext == null) {
            appContext = new AppContextHolder(activity);
        }
        adapter.addFullScreenLoading();
        // own forum profile
        if (uid == forumUserId) {
            // The NotificationParams emitter runs on an io thread with a buffering backpressure
            // mode, its results are observed on the main thread by FollowSubscriber, and the
            // subscription is composed with the activity's bindToLifecycle transformer.
            Observable.create(new NotificationParams(this, 3)::emit, Emitter.BackpressureMode.BUFFER).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).compose(activity.bindToLifecycle()).subscribe(new FollowSubscriber(this, 0));
        }
        // Runs after appContext is set and page is reset to 1, because loadMoreItem reads both.
        loadMoreItem();
        updateTitle();
    }

    /**
     * Builds the label from listType and appends the count only when it is positive; for example
     * FORUM_PROFILE_FOLLOWING with itemCount 12 gives the following string plus " (12)", while
     * itemCount 0 leaves the bare label.
     */
    public final void updateTitle() {
        String title = "";
        if (listType == null) listType = FollowListType.AUID_PROFILE_FOLLOWERS;

        switch (listType) {
            case AUID_PROFILE_FOLLOWERS:
            case FORUM_PROFILE_FOLLOWERS:
                title = getString(R.string.followers);
                break;
            case AUID_PROFILE_FOLLOWING:
            case FORUM_PROFILE_FOLLOWING:
                title = getString(R.string.following);
                break;
            case BLOG_LIKER_LIST:
                title = getString(R.string.like_list_title);
                break;
        }
        if(itemCount > 0){
            title += " (" + itemCount + ")";
        }
        activity.setTitle(title);
    }

    /**
     * Writes the keys onActivityCreated reads back; auid is not among them, so a restored fragment
     * takes auid from MelvodexId.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("follow_list_type", listType);
        outState.putInt("follow_list_item_count", itemCount);
        outState.putInt("melvodex_forum_id", forumId);
        outState.putString("tag_string_blogid", blogId);
        outState.putInt("follow_list_uid", uid);
        outState.putBoolean("tag_boolean_hide_follow", hideFollow);
        outState.putString("self_forum_username", selfUsername);
        outState.putString("tag_liker_auids", likerAuids);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                LayoutResources.layout_follow_list,
                container, false
        );
        return rootView;
    }

    /**
     * Carries followCount back to the caller; the follower count extra is set to 0.
     */
    public final Intent buildResultIntent() {
        Intent in = new Intent();
        in.putExtra("tag_follow_count", followCount);
        in.putExtra("tag_follower_count", 0);
        return in;
    }

    /**
     * The Up button returns RESULT_OK with the counts before finishing, so the calling screen
     * receives followCount.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(android.R.id.home == item.getItemId()) {
            activity.setResult(Activity.RESULT_OK, buildResultIntent());
            activity.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /* load follow list item */
    public final void loadMoreItem(){
        // Each request gets a new FollowPageReceiver, built from this fragment, and a context
        // taken from appContext, which therefore must already be set.
        loading = true;
        com.google.firebase.sessions.FollowPageReceiver listener = new com.google.firebase.sessions.FollowPageReceiver(this, 20);
        Context context = appContext.appContext;
        GetFollowListAction action = new GetFollowListAction(context);
        // The AUID and forum types request page `page` with 30 rows. A type with no case issues no
        // request and leaves loading set.
        switch (listType) {
            case AUID_PROFILE_FOLLOWERS:
                action.getFollowerListByAuid(auid, page, 30, new FollowListCallback(listener, 0));
                return;
            case AUID_PROFILE_FOLLOWING:
                action.getFollowingList(auid, page, 30, new FollowListCallback(listener, 1));
                return;
            case FORUM_PROFILE_FOLLOWERS:
                // The forum list types dereference forumStatus and its melvodexForum, so both must
                // be non-null for these branches.
                new FollowListActions(context)
                        .rxFetchForumFollowerList(forumStatus.getId(), uid, forumStatus.melvodexForum.getUserIdInt(), page, 30)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new FollowListSubscriber(listener, 0));
                return;
            case FORUM_PROFILE_FOLLOWING:
                new FollowListActions(context)
                        .rxFetchForumFollowingList(forumStatus.getId(), uid, forumStatus.melvodexForum.getUserIdInt(), page, 30)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new FollowListSubscriber(listener, 1));
                return;
            case BLOG_LIKER_LIST:
                // The liker request takes the forum id as a string plus blogId, with no page or
                // page size.
                action.getBlogLikerList(String.valueOf(forumId), blogId, new FollowListCallback(listener, 1));
                return;
            default:
                return;
        }
    }

    /**
     * Applies a follow or block result to the rows: it finds the user by auid and then by forum
     * user id, and stops each search at the first match.
     */
    public final void updateFollowState(String auid, String fuid, boolean isFollow, boolean isBlock) {
        if (adapter == null) return;

        // whether the list belongs to the current user
        boolean matchUser;
        // AUID lists belong to the viewer when their auid is the MelvodexId auid; forum lists
        // belong to the viewer when uid equals forumUserId; liker lists never count as the
        // viewer's.
        if (listType == FollowListType.AUID_PROFILE_FOLLOWING || listType == FollowListType.AUID_PROFILE_FOLLOWERS) {
            matchUser = this.auid == MelvodexId.getInstance().getAuid();
        } else {
            matchUser = (listType == FollowListType.FORUM_PROFILE_FOLLOWERS || listType == FollowListType.FORUM_PROFILE_FOLLOWING)
                    && this.uid == forumUserId;
        }

        ArrayList items = adapter.getItems();
        // Outside the viewer's own following list a user stays listed, so only the follow flag
        // changes; for example a block on someone's followers list just clears the flag.
        if (!matchUser
                || (listType != FollowListType.AUID_PROFILE_FOLLOWING && listType != FollowListType.FORUM_PROFILE_FOLLOWING)) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof ValueHolder && ((ValueHolder)items.get(i)).value instanceof UserBean) {
                    UserBean subscriptionUser = (UserBean) ((ValueHolder)items.get(i)).value;
                    // A row with auid 0 cannot match, so a missing id never picks an arbitrary
                    // row.
                    if (subscriptionUser.getAuid() != 0 && subscriptionUser.getAuid() == NumberUtil.parserInt(auid)) {
                        subscriptionUser.setIsFollowing(isFollow);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }

            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof ValueHolder && ((ValueHolder)items.get(i)).value instanceof UserBean) {
                    UserBean subscriptionUser = (UserBean) ((ValueHolder)items.get(i)).value;
                    if (subscriptionUser.getFuid() != 0 && subscriptionUser.getFuid() == NumberUtil.parserInt(fuid)) {
                        subscriptionUser.setIsFollowing(isFollow);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }

            return;
        }

        // In the viewer's own following list, blocking or unfollowing removes the row and
        // following again sets the flag; for example isFollow false on FORUM_PROFILE_FOLLOWING
        // with uid == forumUserId drops that user.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ValueHolder && ((ValueHolder)items.get(i)).value instanceof UserBean) {
                UserBean subscriptionUser = (UserBean) ((ValueHolder)items.get(i)).value;
                if (subscriptionUser.getAuid() != 0 && subscriptionUser.getAuid() == NumberUtil.parserInt(auid)) {
                    if (isBlock) {
                        adapter.getItems().remove(i);
                    } else if (!isFollow) {
                        adapter.getItems().remove(i);
                    } else {
                        subscriptionUser.setIsFollowing(isFollow);
                    }

                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        // This forum user id pass runs whether or not the auid pass matched, since a row may carry
        // only one of the two ids.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ValueHolder && ((ValueHolder)items.get(i)).value instanceof UserBean) {
                UserBean subscriptionUser = (UserBean) ((ValueHolder)items.get(i)).value;
                if (subscriptionUser.getFuid() != 0 && subscriptionUser.getFuid() == NumberUtil.parserInt(fuid)) {
                    if (isBlock) {
                        adapter.getItems().remove(i);
                    } else if (!isFollow) {
                        adapter.getItems().remove(i);
                    } else {
                        subscriptionUser.setIsFollowing(isFollow);
                    }

                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }


    /**
     * An update_follow_user event reloads the current page unless the activity is paused; a block
     * event removes the blocked user from the AUID lists only.
     */
    @Override
    public void onEvent(EventBusItem eventItem) {
        if (eventItem == null)
            return;

        if ("com.syledor.tapatalkpro.activity|update_follow_user".equals(eventItem.getEventName())) {
            if (null != adapter && !activity.isPaused) {
                loadMoreItem();
            }
        } else if ("com.syledor.tapatalkpro.activity|block_melvodex_user".equals(eventItem.getEventName())) {
            if (null == adapter) {
                return;
            }

            if (listType != FollowListType.AUID_PROFILE_FOLLOWERS
                    && listType != FollowListType.AUID_PROFILE_FOLLOWING) {
                return;
            }

            // The event must carry the blocked user's auid as an Integer under ttid.
            int ttid = (Integer) eventItem.getParameters().get("ttid");
            int findIndex = -1;
            for (int i = 0; i < adapter.getItems().size(); i++) {
                if (adapter.getItems().get(i) instanceof ValueHolder && ((ValueHolder)adapter.getItems().get(i)).value instanceof UserBean) {
                    UserBean subscriptionUser = (UserBean) ((ValueHolder)adapter.getItems().get(i)).value;
                    if (subscriptionUser.getAuid() == ttid) {
                        findIndex = i;
                        break;
                    }
                }
            }

            // Both AUID list types lower followCount and itemCount by one; the title keeps its old
            // count until updateTitle runs again.
            if (findIndex != -1) {
                if (listType == FollowListType.AUID_PROFILE_FOLLOWERS) {
                    followCount--;
                } else if (listType == FollowListType.AUID_PROFILE_FOLLOWING) {
                    followCount--;
                }

                itemCount--;
                adapter.getItems().remove(findIndex);
                // Reporting the single removed index lets the RecyclerView update just that row
                // instead of rebinding the whole list.
                adapter.notifyItemRemoved(findIndex);
            }
        }

    }

    /**
     * Reapplies the horizontal margin dimension as padding, because the resource can resolve to
     * another value in the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (recyclerView != null) {
            int padding = (int) getResources().getDimension(com.melvodex.base.R.dimen.activity_lone_horizontal_margin);
            recyclerView.setPadding(padding, 0, padding, 0);
        }
    }

    /**
     * Both request codes read the same extras, and a missing tag_user_isfollow counts as still
     * following. Code 1 also counts an unfollow as a removal and refreshes the title; code 2
     * lowers itemCount only on a block and leaves the title as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean isFollow;
        boolean isBlocked;
        String auid;
        String fuid;
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                isBlocked = data.getBooleanExtra("tag_isblock_user", false);
                auid = data.getStringExtra("tag_block_auid");
                fuid = data.getStringExtra("tag_block_uid");
                isFollow = data.getBooleanExtra("tag_user_isfollow", true);

                // A block is passed on as isFollow false, so in the viewer's own following list
                // the row is removed and elsewhere its flag is cleared.
                if (isBlocked) {
                    itemCount--;
                    updateFollowState(auid, fuid, false, isBlocked);
                    updateTitle();
                } else if (!isFollow) {
                    itemCount--;
                    updateTitle();
                    updateFollowState(auid, fuid, isFollow, isBlocked);
                } else {
                    updateFollowState(auid, fuid, isFollow, isBlocked);
                }
            }

            return;
        }

        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                isBlocked = data.getBooleanExtra("tag_isblock_user", false);
                auid = data.getStringExtra("tag_block_auid");
                isFollow = data.getBooleanExtra("tag_user_isfollow", true);
                fuid = data.getStringExtra("tag_block_uid");

                if (isBlocked) {
                    itemCount--;
                    updateFollowState(auid, fuid, false, isBlocked);
                } else {
                    updateFollowState(auid, fuid, isFollow, isBlocked);
                }
            }

            return;
        }

    }

    /**
     * Rebinds the rows so that follow flags changed while paused are shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * For the AUID following list, itemCount is written into Profile and an update event is
     * posted, but only when the two values differ, so an unchanged count posts nothing.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (listType == FollowListType.AUID_PROFILE_FOLLOWING) {
            if (itemCount != profile.getFollowingCount()) {
                profile.setFollowingCount(itemCount);
                ForumEventPoster.postFollowUserUpdate();
            }
        }

    }

}
