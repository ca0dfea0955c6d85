/*
 * Binds search result rows for a RecyclerView and turns person-row clicks into follow changes or
 * profile opens. The creator fills the public fields before the list asks for rows.
 * onCreateViewHolder then builds a holder for the mode, and onBindViewHolder fills it from items.
 * onItemClick, reached directly or through onItemAction, reads the clicked UserBean and reaches
 * the owning SearchUserFragment through fragmentRef for its activity and forum status. Every
 * method shares items and the casts of context, forum and fragmentRef, so these must match the
 * mode before the first layout pass.
 */
package app.forum.search;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.download.ItemActionListener;
import app.thread.ConversationItemDecoration;
import app.prefs.FollowItemHolder;
import app.prefs.ForumItemHolder;
import listener.OnRecyclerItemClickListener;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import com.syledor.tapatalkpro.forum.conversation.ConversationResultSubscriber;
import com.melvodex.base.R;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.BadgeUtil;
import com.melvodex.base.util.NumberUtil;
import com.melvodex.base.util.OpenForumProfileBuilder;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.view.FollowButton;
import com.melvodex.postlib.action.FollowRelationHelper;

import java.io.Serializable;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Serves one of two row sets chosen by viewType. Mode 0 shows UserBean rows, and any other mode
 * shows Subforum rows mixed with String title rows. The public fields are set by the creator after
 * construction and are cast per mode: context to LayoutInflater in mode 0 and to Activity
 * otherwise; forum to ForumStatus in mode 0 and to MelvodexForum otherwise.
 */
public final class ResultAdapter extends RecyclerView.Adapter implements ItemActionListener, OnRecyclerItemClickListener {
    /**
     * Chosen at construction; every override switches on this mode first.
     */
    public final int viewType;
    public Object context;
    public boolean lightTheme;
    public Serializable forum;
    public ArrayList items;
    /**
     * Cast to FragmentRef in onItemClick, so in mode 0 it must hold one before any click.
     */
    public Object fragmentRef;

    public ResultAdapter(int mode) {
        super();
        this.viewType = mode;
    }

    /**
     * Creates the list lazily, so modes other than 0 see an empty list rather than null.
     */
    public ArrayList getItems() {
        if (this.items == null) {
            this.items = new ArrayList();
        }

        return this.items;
    }

    @Override
    public final int getItemCount() {
        switch (this.viewType) {
            case 0:
                // Mode 0 reads the field directly, skipping the lazy creation in getItems, so
                // items must be set before the list is shown.
                return this.items.size();
            default:
                return this.getItems().size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch(viewType) {
            case 1:
                // Only mode 1 splits rows: Subforum rows get type 2, and anything else, such as
                // String titles, gets type 1. onCreateViewHolder picks the layout from this
                // number. Other modes fall back to the default type 0.
                return getItems().get(position) instanceof Subforum ? 2 : 1;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public void onItem(Object item) {
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        boolean flag;
        switch(viewType) {
            case 0:
                PersonViewHolder personHolder = (PersonViewHolder)viewHolder;
                UserBean bean = (UserBean)this.items.get(position);
                // The placeholder is the theme-dependent drawable stored on the holder when it was
                // created.
                DirectoryImageTools.loadTkLevelAvatar(bean.getForumAvatarUrl(), personHolder.avatar, personHolder.defaultAvatarRes);
                personHolder.usernameView.setText(bean.getForumUsername());
                BadgeUtil.setTidAndVipIconsVisibility(bean, personHolder.melvodexUserIcon, personHolder.vipLhView, personHolder.vipIcon, personHolder.vipPlusView);
                ForumStatus forumStatus = ((ForumStatus) this.forum);
                flag = forumStatus.isLogin();
                FollowButton followButton = personHolder.followButton;
                // The follow button shows only for a logged-in viewer and never on the viewer's
                // own row. The viewer's user id string is compared with the row's fuid as text, so
                // with user id "42" and fuid 42 the button is hidden.
                if (flag && !((ForumStatus) this.forum).getUserId().equals(String.valueOf(bean.getFuid()))) {
                    followButton.setVisibility(View.VISIBLE);
                    // Follow state is looked up by the row's fid, the viewer's id parsed to an
                    // int, and the row user's fuid. It is set on every bind, so a recycled row
                    // does not keep the previous user's state.
                    flag = FollowRelationHelper.isForumFollowing(bean.getFid(), NumberUtil.parserInt(((ForumStatus) this.forum).getUserId()), bean.getFuid());
                    followButton.setFollow(flag);
                } else {
                    followButton.setVisibility(View.GONE);
                }
                break;
            default:
                // In the other modes the holder class tells subforum rows from section titles,
                // matching the type chosen in getItemViewType.
                if (viewHolder instanceof FollowItemHolder) {
                    FollowItemHolder followHolder = (FollowItemHolder)viewHolder;
                    Subforum item = (Subforum)this.getItems().get(position);
                    // The list's Subforum serves only as a key: the name, parent and subscription
                    // come from the stored copy, fetched by this forum's id and the subforum id.
                    // If none is found the holder is left unchanged, so a recycled view keeps its
                    // earlier content.
                    Subforum subforum = TkForumDaoCore.getSubforumDao().fetchSubforum(((MelvodexForum)this.forum).getId().intValue(), item.getSubforumId());
                    if (subforum != null) {
                        followHolder.titleView.setText(subforum.getName());
                        flag = StringUtil.isEmpty(subforum.getParentForumName());
                        TextView subtitleView = followHolder.subtitleView;
                        // The parent forum name shows as the subtitle only when it is non-empty;
                        // otherwise the subtitle is removed from the layout.
                        if (!flag) {
                            subtitleView.setVisibility(View.VISIBLE);
                            subtitleView.setText(subforum.getParentForumName());
                        } else {
                            subtitleView.setVisibility(View.GONE);
                        }

                        // The follow button is visible only when lightTheme is set, but its
                        // followed state is still applied below.
                        if (this.lightTheme) {
                            followHolder.followButton.setVisibility(View.VISIBLE);
                        } else {
                            followHolder.followButton.setVisibility(View.GONE);
                        }

                        followHolder.followButton.setFollow(subforum.isSubscribe());
                        // A new listener is bound on each bind with code 16, this adapter and the
                        // fetched subforum, so clicks use the stored copy rather than the list
                        // item.
                        ConversationItemDecoration clickListener = new ConversationItemDecoration(16, this, subforum);
                        followHolder.container.setOnClickListener(clickListener);
                    }
                } else {
                    ForumItemHolder titleHolder = (ForumItemHolder)viewHolder;
                    String title = (String)this.getItems().get(position);
                    // Title rows show only the text: the action view is hidden and the container
                    // made visible.
                    TextView actionView = titleHolder.subtitleView;
                    actionView.setVisibility(View.GONE);
                    titleHolder.container.setVisibility(View.VISIBLE);
                    titleHolder.titleView.setText(title);
                }

                return;
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        Activity activity;
        View view;

        switch (viewType)
        {
            case 0:
                // Mode 0 expects context to be a LayoutInflater. The view is inflated without
                // attaching it to parent, leaving that to RecyclerView.
                View itemView = ((LayoutInflater) this.context).inflate(LayoutResources.layout_person_item, parent, false);
                PersonViewHolder personHolder = new PersonViewHolder(itemView);
                Context context = itemView.getContext();
                // The placeholder is chosen once per holder from the theme flag and reused on
                // every bind.
                personHolder.defaultAvatarRes = this.lightTheme ? R.drawable.default_avatar : R.drawable.default_avatar_dark;
                personHolder.avatar = (ImageView) itemView.findViewById(ViewIds.person_item_avatar);
                personHolder.followButton = (FollowButton) itemView.findViewById(ViewIds.person_item_follow);
                personHolder.usernameView = (TextView) itemView.findViewById(ViewIds.person_item_username);
                personHolder.vipIcon = (ImageView) itemView.findViewById(ViewIds.person_item_vip_img);
                // The forum name view is looked up only to be hidden; person rows never show it.
                TextView forumNameView = (TextView) itemView.findViewById(ViewIds.person_item_forum_name);
                personHolder.melvodexUserIcon = (ImageView) itemView.findViewById(ViewIds.person_item_tapauser_img);
                personHolder.vipLhView = itemView.findViewById(ViewIds.vip_lh);
                personHolder.vipPlusView = itemView.findViewById(ViewIds.vip_plus);
                personHolder.followButton.setVisibility(View.VISIBLE);
                forumNameView.setVisibility(View.GONE);
                // The follow button and the whole row get separate listeners, marked 0 and 1,
                // which share this holder and adapter.
                personHolder.followButton.setOnClickListener(new ItemClickListener(personHolder, this, 0));
                itemView.setOnClickListener(new ItemClickListener(personHolder, this, 1));
                MelvodexId.getInstance().getAuid();
                new FollowRelationHelper();
                return personHolder;
            default:
                activity = (Activity)this.context;
                RecyclerView.ViewHolder viewHolder;
                // Type 2 comes from getItemViewType for Subforum rows; any other type gets the
                // section title layout.
                if (type == 2) {
                    view = LayoutInflater.from(activity).inflate(LayoutResources.subforumlist_item_layout, parent, false);
                    viewHolder = new FollowItemHolder(view);
                    ((FollowItemHolder)viewHolder).container = (RelativeLayout)view.findViewById(ViewIds.subforum_item_layout);
                    ImageView forumIcon = (ImageView)view.findViewById(ViewIds.subforum_item_forumicon);
                    ((FollowItemHolder)viewHolder).followButton = (FollowButton)view.findViewById(ViewIds.subforum_item_followicon);
                    ((FollowItemHolder)viewHolder).titleView = (TextView)view.findViewById(ViewIds.subforum_item_forumname);
                    ((FollowItemHolder)viewHolder).subtitleView = (TextView)view.findViewById(ViewIds.subforum_item_des);
                    // Subforum rows in these results hide the forum icon.
                    forumIcon.setVisibility(View.GONE);
                } else {
                    view = LayoutInflater.from(activity).inflate(LayoutResources.searchlist_sectiontitle_item, parent, false);
                    viewHolder = new ForumItemHolder(view);
                    ForumItemHolder titleHolder = (ForumItemHolder)viewHolder;
                    titleHolder.container = (RelativeLayout)view.findViewById(ViewIds.titleitem_layout);
                    titleHolder.titleView = (TextView)view.findViewById(ViewIds.searchlist_stringtext);
                    titleHolder.subtitleView = (TextView)view.findViewById(ViewIds.searchlist_stringaction);
                }

                return viewHolder;
        }
    }

    @Override
    public void onItemAction(int position, View view) {
        // Action clicks take the same path as item clicks.
        onItemClick(position, view);
    }

    @Override
    public void onItemClick(int position, View view) {
        // A holder that is no longer bound reports NO_POSITION; such clicks are dropped before the
        // list is indexed.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        UserBean bean = (UserBean)this.items.get(position);
        // A tap on the follow button changes the follow status through the fragment's activity
        // with a login check; a tap anywhere else opens the user's profile.
        if (view.getId() == ViewIds.person_item_follow) {
            SearchUserFragment fragment = ((FragmentRef)this.fragmentRef).fragment;
            // Both subscription and observation run on the main thread, and the chain is bound to
            // the activity's lifecycle. The result goes to a subscriber given the fragment
            // reference, the row position and code 1.
            FollowRelationHelper.rxManualChangeForumFollowStatusWithLoginCheck(fragment.host2, fragment.forumStatus, bean).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).compose(fragment.host2.bindToLifecycle()).subscribe(new ConversationResultSubscriber((FragmentRef)this.fragmentRef, position, 1));
        } else {
            SearchUserFragment fragment = ((FragmentRef)this.fragmentRef).fragment;
            (new OpenForumProfileBuilder(fragment.host2, fragment.forumStatus.getId().intValue())).setForumUserId(String.valueOf(bean.getFuid())).setForumUserName(bean.getForumUsername()).setNeedGetConfig(false).create();
            // Only profile opens are tracked; follow taps send no event here.
            MelvodexTracker.getInstance().trackEvent("Forum Search: Search Result Click", "Type", "User");
        }
    }
}
