/*
 * Shows a forum list from which the user picks a target forum, or the topics or posts to merge
 * into, inside a moderation or image-share flow. onCreateView inflates the layout and finds the
 * list, the share button and the no-result view, and onActivityCreated relies on those views.
 * onActivityCreated takes forumStatus from the host ModerateActivity and titles the action bar by
 * moderateType. It then builds a ForumListAdapter, restores saved moderation cookies and starts
 * loading in one of three ways: a subforum request for type 4, the host's post list for type 5, or
 * requestForums otherwise. onPrepareOptionsMenu relabels or hides the share button from the
 * adapter's selectedForum, and the home button walks back through the adapter's forum stack before
 * finishing with the forum cookie as the result.
 */
package moderation.forum.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import action.RequestAction;
import adapter.SubforumRequest;
import app.base.BaseActivity;
import app.base.BaseForumActivity;
import forumlist.ForumListAdapter;
import fragments.BaseFragment;
import listener.ForumListListener;
import onboarding2.TaskCallback;
import request.SubforumListRequest;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import com.syledor.tapatalkpro.forum.moderator.ModerateActivity;
import com.syledor.tapatalkpro.ui.GroupBean;
import com.syledor.tapatalkpro.view.DiscussionCardBuilder;
import com.syledor.tapatalkpro.view.SectionTitleListView;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.cache.file.AppCacheManager;
import com.melvodex.base.cache.file.ForumCookiesCache;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.view.MelvoDexLoading;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.Topic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

@Deprecated
public class ForumSelectFragment extends BaseFragment {

    /**
     * Expandable list; onActivityCreated gives it the adapter, the child-click listener and the
     * scroll callback.
     */
    public SectionTitleListView listView;
    /**
     * Stays null until onActivityCreated builds it, and that build runs only while it is null; the
     * menu handlers read its forumStack, selectedForum and shareForumName.
     */
    public ForumListAdapter adapter = null;
    /**
     * Taken from the host ModerateActivity; its cookies may be replaced by the cached moderation
     * cookies, and its cookie goes back to the caller when the screen finishes.
     */
    public ForumStatus forumStatus;
    public View rootView = null;
    /**
     * Action button whose label is "prefix + forum name" and which is hidden when there is no
     * selection to act on.
     */
    public TextView shareToText;
    public LinearLayout noResultLayout = null;

    /**
     * The host activity, cast to BaseActivity in onActivityCreated and used for resources, the
     * action bar and setResult.
     */
    public BaseActivity activity;
    public ProgressDialog progressDialog;
    /**
     * When set and moderateType is 2, its title becomes the action bar title.
     */
    public Topic topic;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tints the share button with the forum's colour only when the host is a
        // BaseForumActivity.
        activity = (BaseActivity)getActivity();
        if(activity instanceof BaseForumActivity){
            shareToText.setBackground(ForumColorManager.getInstance().getForumBaseStateListDrawable((BaseForumActivity) activity));
        }
        forumStatus = ((ModerateActivity)activity).forumStatus;
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // moderateType picks the title: 0 uses create_topic_select_forum, 3 moderation_move_post,
        // 4 moderation_merge_topic, 5 moderation_merge_post, and 2 the topic title; any other
        // value leaves the title unchanged.
        if (activity instanceof ModerateActivity) {
            if (((ModerateActivity) activity).moderateType == 0) {
                actionBar.setTitle(activity.getResources().getString(R.string.create_topic_select_forum));
            } else if (((ModerateActivity) activity).moderateType == 3) { // move post
                actionBar.setTitle(activity.getResources().getString(R.string.moderation_move_post));
            } else if (((ModerateActivity) activity).moderateType == 4) { // merge topic
                actionBar.setTitle(activity.getResources().getString(R.string.moderation_merge_topic));
            } else if (((ModerateActivity) activity).moderateType == 5) {
                actionBar.setTitle(activity.getResources().getString(R.string.moderation_merge_post));
            }else if( ((ModerateActivity) activity).moderateType == 2 && topic != null) {
                actionBar.setTitle(topic.getTitle());
            }
        } else {
            actionBar.setTitle(activity.getResources().getString(R.string.share_image_title));
        }
        shareToText.setOnClickListener(new ShareClickListener(this));
        // The adapter is built only once, while it is still null and both forumStatus and the list
        // exist; on later calls only the scroll callback and the menu refresh below run again.
        if (adapter == null && forumStatus != null && listView != null) {
            if (activity instanceof ModerateActivity && (((ModerateActivity) activity).moderateType == 4)) {
                // Merging a topic lists topics page by page, so load-more is enabled only for type
                // 4.
                listView.setLoadingMoreEnabled(true);
            }
            ForumListAdapter forumListAdapter = new ForumListAdapter();
            // Defaults to hiding the move-forum entries; type 4 turns this off later.
            forumListAdapter.notShowMoveForum = true;
            forumListAdapter.forumItems = new ArrayList<>();
            new ArrayList<>();
            forumListAdapter.forumStack = new Stack<>();
            ArrayList groupTitles = new ArrayList<>();
            forumListAdapter.groupTitles = groupTitles;
            ArrayList childForums = forumListAdapter.childForums = new ArrayList<>();
            forumListAdapter.forumMap = new HashMap<>();
            forumListAdapter.cachedForums = new ArrayList<>();
            forumListAdapter.loadedForums = new ArrayList<>();
            forumListAdapter.recentGroupTitle = null;
            forumListAdapter.allGroupTitle = null;
            forumListAdapter.pendingRequest = null;
            forumListAdapter.subforumRequest = null;
            forumListAdapter.isLoading = false;
            forumListAdapter.canLoadMore = true;
            forumListAdapter.lastClicked = null;
            forumListAdapter.isRefreshing = false;
            forumListAdapter.moveForumList = new ArrayList<>();
            forumListAdapter.searchResults = new ArrayList<>();
            forumListAdapter.shareForumName = "";
            forumListAdapter.activity = activity;
            forumListAdapter.listView = listView;
            forumListAdapter.forumStatus = forumStatus;
            AppCacheManager.getForumCacheUrl(activity, forumStatus.getUrl(), forumStatus.melvodexForum.getUserNameOrDisplayName());
            // The recent-forums cache is keyed by the forum URL and the user's name, so each
            // account on each forum keeps its own recent list.
            forumListAdapter.recentCacheUrl = AppCacheManager.getRecentForumCacheUrl(activity, forumStatus.getUrl(),
                    forumStatus.melvodexForum.getUserNameOrDisplayName());
            childForums.clear();
            // The group titles are read once here; the moderateType branch below uses one of them
            // as the only group heading.
            String allForumTitle = forumListAdapter.activity.getResources().getString(R.string.move_forum_group_allforum_title);
            forumListAdapter.allGroupTitle = allForumTitle;
            forumListAdapter.recentGroupTitle = forumListAdapter.activity.getResources().getString(R.string.move_forum_group_recentforum_title);
            String mergeTopicTitle = forumListAdapter.activity.getResources().getString(R.string.moderation_merge_topic);
            String mergePostTitle = forumListAdapter.activity.getResources().getString(R.string.moderation_merge_post);
            // The moderation cookie cache uses the same URL-and-user key pattern as the other
            // caches.
            String moderateCookieCacheUrl = AppCacheManager.getModerateCookieCacheUrl(forumListAdapter.activity,
                    forumStatus.melvodexForum.getUrl(), forumStatus.melvodexForum.getUserNameOrDisplayName());
            forumListAdapter.loading = new MelvoDexLoading(activity);
            // The card builder gets the same forumItems list the adapter fills, so rows it builds
            // reflect the adapter's current items.
            forumListAdapter.cardBuilder = new DiscussionCardBuilder(forumListAdapter.activity, forumListAdapter.forumItems, forumStatus, forumListAdapter);
            // Reuse the cookies saved for moderation on this forum
            ForumCookiesCache forumCookiesData = ForumCookiesCache.getForumCookiesData(moderateCookieCacheUrl);
            // When cached cookies exist they replace forumStatus.cookies and clear loginExpire, so
            // later requests reuse the saved moderation session.
            if (forumCookiesData != null) {
                HashMap<String, String> cookies = forumCookiesData.cookies;
                if (cookies != null) {
                    forumStatus.cookies = cookies;
                    forumStatus.loginExpire = false;
                }
            }
            boolean isModerate = forumListAdapter.activity instanceof ModerateActivity;
            // Types 4 and 5 leave groups empty, store a separate merge group and hide the sticky
            // header; every other type gets a single "all forums" group and starts by loading
            // cached forums.
            if (isModerate && ((ModerateActivity) forumListAdapter.activity).moderateType == 4) {
                forumListAdapter.notShowMoveForum = false;
                if (forumListAdapter.groups == null) {
                    forumListAdapter.groups = new ArrayList<>();
                }
                forumListAdapter.groups.clear();
                forumListAdapter.mergeTopicGroup = new GroupBean(mergeTopicTitle);
                forumListAdapter.listView.setmHeaderViewVisible(false);
                groupTitles.add(mergeTopicTitle);
            } else if (isModerate && ((ModerateActivity) forumListAdapter.activity).moderateType == 5) {
                if (forumListAdapter.groups == null) {
                    forumListAdapter.groups = new ArrayList<>();
                }
                forumListAdapter.groups.clear();
                forumListAdapter.mergePostGroup = new GroupBean(mergePostTitle);
                forumListAdapter.listView.setmHeaderViewVisible(false);
                groupTitles.add(mergePostTitle);
            } else {
                if (forumListAdapter.groups == null) {
                    forumListAdapter.groups = new ArrayList<>();
                }
                forumListAdapter.groups.clear();
                GroupBean bean = new GroupBean(allForumTitle);
                forumListAdapter.groups.add(bean);
                groupTitles.add(allForumTitle);
                forumListAdapter.loadCachedForums();
            }
            new SparseIntArray();
            forumListAdapter.listView.setOnChildClickListener(forumListAdapter);
            forumListAdapter.listView.setAdapter(forumListAdapter);
            // Every group is expanded so its children show without a tap; with an empty groups
            // list, as for types 4 and 5, the loop does nothing.
            for (int index = 0; index < forumListAdapter.groups.size(); index++) {
                forumListAdapter.listView.expandGroup(index);
            }
            adapter = forumListAdapter;
            // Starts the first load: type 4 fetches subforums of the topic's forum, type 5 shows
            // the host's posts, and every other case calls requestForums.
            if (activity instanceof ModerateActivity) {
                ModerateActivity moderateActivity = (ModerateActivity) activity;
                int moderateType = moderateActivity.moderateType;
                if (moderateType == 4) {
                    forumListAdapter.notShowMoveForum = false;
                    ForumStatus adapterForumStatus = forumListAdapter.forumStatus;
                    if (adapterForumStatus != null) {
                        AppCompatActivity adapterActivity = forumListAdapter.activity;
                        Topic moderateTopic = ((ModerateActivity) adapterActivity).topic;
                        if (moderateTopic != null) {
                            // Finds the forum that holds the topic being merged, looked up by the
                            // topic's forum id; it can be null, which leads to the no-fetch branch
                            // below.
                            Subforum forumById = adapterForumStatus.getForumById(adapterActivity, moderateTopic.getForumId());
                            // isLoading is set before the request starts so the adapter sees a
                            // load in progress until the listener reports back.
                            forumListAdapter.isLoading = true;
                            AppCompatActivity requestActivity = forumListAdapter.activity;
                            // The listener is given type 4, so the loaded results are handed back
                            // to the adapter for merge-topic mode.
                            ForumListListener listener = new ForumListListener(forumListAdapter, 4);
                            SubforumRequest subforumRequest = new SubforumRequest();
                            subforumRequest.page = 0;
                            subforumRequest.engine = null;
                            subforumRequest.subforums = new ArrayList<>();
                            subforumRequest.topics = new ArrayList<>();
                            subforumRequest.stickyTopics = new ArrayList<>();
                            subforumRequest.announcements = new ArrayList<>();
                            subforumRequest.unreadTopics = new ArrayList<>();
                            subforumRequest.loadFinished = Boolean.FALSE;
                            subforumRequest.isLoading = false;
                            subforumRequest.isLoadedAll = false;
                            subforumRequest.cacheUrl = "";
                            subforumRequest.useNewApi = true;
                            subforumRequest.waitForRemote = false;
                            subforumRequest.pendingForums = new ArrayList<>();
                            ArrayList localSubforums = new ArrayList<>();
                            subforumRequest.activity = requestActivity;
                            subforumRequest.forum = forumById;
                            subforumRequest.forumStatus = adapterForumStatus;
                            subforumRequest.callback = listener;
                            subforumRequest.waitForRemote = true;
                            if (adapterForumStatus.getApiLevel() >= 4) {
                                subforumRequest.useNewApi = true;
                            }
                            subforumRequest.action = new RequestAction(28);
                            // cacheUrl is set inline to the forum user-name cache key before it is
                            // read; only a cached HashMap is used, and null or any other type
                            // gives an empty map.
                            Object cacheData = AppCacheManager.getCacheData(subforumRequest.cacheUrl = AppCacheManager.getForumUseNameUrl(requestActivity,
                                    adapterForumStatus.getUrl(), adapterForumStatus.melvodexForum.getLowerUserName()));
                            if (cacheData == null) {
                                subforumRequest.forumUserNames = new HashMap<>();
                            } else if (cacheData instanceof HashMap) {
                                subforumRequest.forumUserNames = (HashMap) cacheData;
                            } else {
                                subforumRequest.forumUserNames = new HashMap<>();
                            }
                            // The engine takes the request itself, so it is built only after the
                            // request's fields, callback and action are set.
                            subforumRequest.engine = new MelvodexEngine(subforumRequest, adapterForumStatus, requestActivity);
                            localSubforums.clear();
                            // Subforums already stored in the local database
                            if (forumById != null) {
                                ArrayList<Subforum> childData = TkForumDaoCore.getSubforumDao()
                                        .fetchChildData(forumById.getMelvodexForumId(), forumById.getSubforumId());
                                // Child rows from the database are copied one by one into
                                // localSubforums; an empty or null result leaves that list empty.
                                if (!CollectionUtil.isEmpty(childData)) {
                                    for (int index = 0; index < childData.size(); index++) {
                                        localSubforums.add(childData.get(index));
                                    }
                                }
                            }
                            // Local results are delivered at once only when not waiting for the
                            // remote list; waitForRemote was set true above, so on this path the
                            // callback comes from the fetch or from the else branch.
                            if (!subforumRequest.waitForRemote) {
                                ArrayList subforums = subforumRequest.subforums;
                                subforums.addAll(localSubforums);
                                subforumRequest.callback.onSubforumsLoaded(subforums);
                            }
                            Subforum requestForum = subforumRequest.forum;
                            // A remote fetch runs only for a forum that was found and is not
                            // sub-only; otherwise the callback fires at once with subforums, which
                            // at this point is still the empty list created above.
                            if (requestForum != null && !requestForum.isSubOnly()) {
                                ForumStatus requestForumStatus = subforumRequest.forumStatus;
                                Activity requestHost = subforumRequest.activity;
                                new SubforumListRequest(requestHost, requestForumStatus).fetchSubforums(subforumRequest.forum.getSubforumId(), subforumRequest);
                            } else {
                                subforumRequest.callback.onSubforumsLoaded(subforumRequest.subforums);
                            }
                            requestActivity.getApplicationContext();
                            // The request is stored on the adapter only after its fetch or
                            // callback has been started.
                            forumListAdapter.subforumRequest = subforumRequest;
                        }
                    }
                } else if (moderateType == 5) {
                    ArrayList postList = moderateActivity.postList;
                    // The posts come from the host activity and fill the merge-post group;
                    // load-more is then turned off because the whole list is already present.
                    forumListAdapter.mergePostGroup.setChildrenList(postList);
                    for (int index = 0; index < forumListAdapter.groups.size(); index++) {
                        forumListAdapter.listView.expandGroup(index);
                    }
                    forumListAdapter.notifyDataSetChanged();
                    forumListAdapter.listView.setLoadingMoreEnabled(false);
                } else {
                    forumListAdapter.requestForums();
                }
            } else {
                forumListAdapter.requestForums();
            }
        }

        // Registered on every call, including when the adapter already existed.
        listView.setOnScrollListenerForOther(new TaskCallback(this, 28));

        // Invalidating the menu triggers onPrepareOptionsMenu, which sets the share button's label
        // and visibility from the new adapter state.
        activity.invalidateOptionsMenu();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the layout's root layout params are not resolved against the
        // container; the views found here are needed by onActivityCreated.
        rootView = inflater.inflate(LayoutResources.forummainview, null);
        listView = (SectionTitleListView) rootView.findViewById(ViewIds.topicmain);
        shareToText = (TextView) rootView.findViewById(ViewIds.share_to);
        noResultLayout = (LinearLayout) rootView.findViewById(ViewIds.no_result_lay);

        return rootView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // Home acts as "back one level": while the adapter's forum stack holds entries,
                // one level is popped and the menu refreshed; only at the top does the screen
                // close.
                if (adapter.forumStack != null && !adapter.forumStack.empty()) {
                    adapter.popForum();
                    activity.invalidateOptionsMenu();
                } else {
                    Intent intent = new Intent();
                    // The caller receives RESULT_OK with the forum's current cookie under
                    // "cookie", which may be the session restored from the moderation cache.
                    intent.putExtra("cookie", forumStatus.getCookie());
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Items in menu group 0 are removed on every prepare, so none of them remains in the menu.
        menu.removeGroup(0);
        // Returns early while the fragment is detached or onActivityCreated has not yet stored the
        // activity.
        if (activity == null || getActivity() == null) {
            return;
        }

        // In moderation the label is a prefix string plus the forum name in quotes; for example
        // type 2 with a selected forum named News gives the topic_move text followed by "News" in
        // double quotes.
        if(shareToText != null && adapter !=null && getActivity() instanceof ModerateActivity) {
            if (((ModerateActivity) getActivity()).moderateType == 0) {
                if (adapter.selectedForum != null) {
                    shareToText.setText(getActivity().getResources().getString(R.string.post_to) + "\"" + adapter.selectedForum.getName() + "\"");
                } else {
                    shareToText.setVisibility(View.GONE);
                }
            } else if (((ModerateActivity) getActivity()).moderateType == 4 || ((ModerateActivity) getActivity()).moderateType == 5) {
                shareToText.setVisibility(View.GONE);
            } else if (((ModerateActivity) getActivity()).moderateType == 2 || ((ModerateActivity) getActivity()).moderateType == 3) {
                if (adapter.selectedForum != null) {
                    shareToText.setText(getActivity().getResources().getString(R.string.topic_move) + "\"" + adapter.selectedForum.getName() + "\"");
                } else {
                    shareToText.setVisibility(View.GONE);
                }
            } else if (((ModerateActivity) getActivity()).moderateType == 6) {
                if (adapter.selectedForum != null) {
                    shareToText.setText(getActivity().getResources().getString(R.string.topic_merge) + "\"" + adapter.selectedForum.getName() + "\"");
                } else {
                    shareToText.setVisibility(View.GONE);
                }
            } else {
                // Any other moderateType shows the share label only when child forums are loaded
                // and the selected forum is not sub-only, since a sub-only forum cannot take
                // posts.
                if (adapter != null && adapter.childForums.size() > 0 && adapter.selectedForum != null && !adapter.selectedForum.isSubOnly()) {
                    shareToText.setText(getActivity().getResources().getString(R.string.share_image_buttom) + "\"" + adapter.selectedForum.getName() + "\"");
                } else {
                    shareToText.setVisibility(View.GONE);
                }
            }
        } else if(shareToText != null) {
            // Outside moderation the share name is appended without quotes, and the button is
            // shown only when that name is non-empty.
            if (adapter != null && !StringUtil.isEmpty(adapter.shareForumName)) {
                shareToText.setVisibility(View.VISIBLE);
                shareToText.setText(activity.getString(R.string.share_image_buttom) + adapter.shareForumName);
            } else {
                shareToText.setVisibility(View.GONE);
            }
        }

    }

}
