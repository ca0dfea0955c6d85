/*
 * Feeds a draggable, expandable RecyclerView of favorite forums: group rows are optional tip and
 * spacer headers, one row per forum and a trailing add-more row, with subforums as child rows. The
 * shared forumData object supplies every row, and its headerCount plus the size of its forums list
 * bound the forum range that ids, drag ranges and drops check against. compactMode picks the
 * 257/258 types (fav_forum_item layout) over the 513/514 grid types, and only compactMode reports
 * children. A drag is armed by setting draggingPosition. A move reorders forumData.forums, then
 * refreshGroupItem clears that position and redraws, and the new order is sent through the
 * fragment held by syncHolder.
 */
package app.forum2;

import app.feed.FeedScrollChecker;

import app.download.ThemeUtils;

import app.callback.WeakCallbackListener;

import app.dispatch3.MultiTaskHandler;

import onboarding2.TaskCallback;

import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import app.ui.click.ActionClickListener;

import app.runnable.NotifyRunnable;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableDraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.syledor.tapatalkpro.directory.account.FollowingGroupsActivity;
import com.melvodex.base.R;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.model.AccountOrderItem;
import com.melvodex.base.model.SsoStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.UpdateAccountOrderAction;
import com.melvodex.base.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

@SuppressWarnings({"ConstantConditions", "unchecked"})
public final class FavForumAdapter extends AbstractExpandableItemAdapter implements ExpandableDraggableItemAdapter {
    public LayoutInflater inflater;
    public Activity activity;
    public ItemClickHandler listener;
    public TaskCallback presenter;

    public com.google.android.material.internal.FavForumGroups forumData;
    // Group position of the row currently allowed to drag, or -1 for none;
    // onCheckGroupCanStartDrag and the bind highlight both test against it, and refreshGroupItem
    // resets it.
    public int draggingPosition;
    // Weak link to the owning FavoriteForumFragment; onMoveGroupItem uses it to push the new forum
    // order and skips the push if it is unset or cleared.
    public WeakCallbackListener syncHolder;
    public MultiTaskHandler tagHelper;
    public FeedScrollChecker iconLoaderRef;
    // True selects types 257/258 and enables child rows; false selects grid types 513/514 with no
    // children.
    public boolean compactMode;
    public RecyclerViewExpandableItemManager expandableManager;

    // Returns the group of the row holding the given view, or -1 when the view is in no holder or
    // its holder has no adapter position.
    public int getGroupPositionOf(View i_view) {
        RecyclerView.ViewHolder viewHolder = RecyclerViewAdapterUtils.getViewHolder(i_view);
        if (viewHolder == null) {
            return -1;
        } else {
            int adapterPosition = viewHolder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return -1;
            } else {
                // The manager maps the flat adapter position to a packed group/child value; only
                // the group half is returned, so a child row yields its parent group.
                long expandablePosition = this.expandableManager.getExpandablePosition(adapterPosition);
                return RecyclerViewExpandableItemManager.getPackedPositionGroup(expandablePosition);
            }
        }
    }

    // Scales, fades and raises a row while it is the drag target, and restores the plain look
    // otherwise. selected picks a milder 1.05 scale for list rows against 1.2 for grid tiles; the
    // reset branch undoes all four properties because holders are reused.
    public static void setItemHighlight(View itemView, boolean selected, boolean draggedOver) {

        if (draggedOver) {
            final float scale = !selected ? 1.2F : 1.05F;
            final float elevation = 2F;
            final float alpha = 0.95F;
            itemView.setScaleX(scale);
            itemView.setScaleY(scale);
            itemView.setAlpha(alpha);
            ViewCompat.setElevation(itemView, elevation);
            return;
        }
        itemView.setScaleX(1.0F);
        itemView.setScaleY(1.0F);
        ViewCompat.setElevation(itemView, 0.0F);
        itemView.setAlpha(1.0F);

    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Recycled holders may still carry drag scale, alpha and elevation, so they are reset
        // before reuse.
        setItemHighlight(holder.itemView, false, false);
    }

    // Chooses a type by position: 4 for a tip at row 0, 32 for the spacer, and 257/513 or 258/514
    // for forum or add-more rows. Example outside FollowingGroupsActivity with showTip and
    // showSpacer true, headerCount 2 and three forums: row 0 is 4, row 1 is 32, rows 2 to 4 are
    // forum rows, and row 5 (2 + 3) is the add-more row.
    @Override
    public int getGroupItemViewType(int groupPosition) {
        // A FollowingGroupsActivity host has no trailing add-more row, so the position check below
        // is skipped there.
        boolean isFollowingGroups = ((Context) (this.forumData.host)) instanceof FollowingGroupsActivity;
        if (!isFollowingGroups && groupPosition == this.forumData.headerCount() + ((ArrayList) this.forumData.forums).size()) {
            return compactMode ? 258 : 514;
        }

        // A group whose data equals the string "less_tags" is drawn with the add-more types too.
        if (forumData.getGroup(groupPosition).equals("less_tags")) {
            return (compactMode ? 258 : 514);
        }
        int defaultGroupNum = forumData.showTip ? 1 : 0;
        // In a FollowingGroupsActivity host row 0 is always the tip type, even when showTip is
        // false.
        if ((defaultGroupNum != 0 || ((Context) (forumData.host)) instanceof FollowingGroupsActivity) && groupPosition == 0) {
            return 4;
        }
        // With the tip shown the spacer sits at row 1, otherwise at row 0.
        return forumData.showSpacer && groupPosition == defaultGroupNum ? 32 : (compactMode ? 257 : 513);

    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        // Masking with -769 clears bits 256 and 512, collapsing each list/grid pair: 257 and 513
        // become 1, 258 and 514 become 2, while 4 and 32 pass through unchanged.
        int viewType = getGroupItemViewType(groupPosition) & -769;
        if (viewType == 1) {
            // Any failure reading the first character, such as a missing child or an empty name,
            // is printed and falls back to the masked group type.
            try {
                Subforum subforum = this.forumData.getChild(groupPosition, childPosition);
                char ch = subforum.getName().charAt(0);
                // subforum names starting with a Hebrew or Arabic character get their own view type
                if (ch >= 1424 && ch <= 1791) {
                    return 8;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return viewType;
    }

    @Override
    public int getGroupCount() {
        return this.forumData.groupCount();
    }

    @Override
    public int getChildCount(int i_groupPos) {
        // Grid mode reports no children, so subforum rows exist only in compactMode.
        return compactMode ? this.forumData.childCount(i_groupPos) : 0;
    }

    /**
     * assign stable id
     */
    @Override
    public long getGroupId(int i_groupPos) {
        // Forum rows derive the id from the forum id times 10000, leaving the low four digits for
        // child ids; other rows hash their group object. Example: forum id 20000 gives 200000000 %
        // 134217727 = 65782273.
        if (i_groupPos < this.forumData.headerCount() + ((ArrayList) this.forumData.forums).size() && i_groupPos >= this.forumData.headerCount()) {
            MelvodexForum forum = (MelvodexForum) this.forumData.getGroup(i_groupPos);
            return (int) (forum.getId() * 10000 % 134217727L);
        } else {
            // Java's remainder keeps the hash's sign, so non-forum rows can get negative ids.
            int hash = this.forumData.getGroup(i_groupPos).hashCode();
            return (int) (hash % 134217727L);
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only forum rows have child ids; tip, spacer, add-more rows and a null forum give 0.
        if (forumData.headerCount() <= groupPosition && forumData.headerCount() + ((ArrayList) forumData.forums).size() > groupPosition) {
            final MelvodexForum forum = (MelvodexForum) forumData.getGroup(groupPosition);
            if (forum != null) {
                final Subforum subforum = forumData.getChild(groupPosition, childPosition);
                if (subforum == null) {
                    // A missing child falls back to the parent's own group id value.
                    return (int) (forum.getId() * 10000 % 134217727L);
                }
                int subforumId;
                try {
                    // Numeric subforum ids are used directly; others hash to a value in
                    // -9999..9999.
                    subforumId = Integer.valueOf(subforum.getSubforumId());
                } catch (NumberFormatException e) {
                    subforumId = subforum.getSubforumId().hashCode() % 10000;
                }
                // Example: forum 7 with subforum "42" gives (42 + 70000) % 134217727 = 70042.
                return (int) ((subforumId + forum.getId() * 10000) % 134217727L);
            }
        }
        return 0;
    }

    // True only for a 257 forum row that has subforums and whose forum id is not marked collapsed
    // in Prefs; onBindChildViewHolder binds nothing otherwise.
    public boolean isGroupExpandable(int groupPosition) {
        if (getGroupItemViewType(groupPosition) == 257) {
            MelvodexForum forum = (MelvodexForum) forumData.getGroup(groupPosition);
            int groupType = getGroupItemViewType(groupPosition) & -769;
            if (groupType == 1 && forumData.childCount(groupPosition) > 0) {
                int fid = forum.getId();
                if (!Prefs.isCollapse(activity, fid)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onCheckChildCanStartDrag(@NonNull RecyclerView.ViewHolder holder, int i_groupPos, int i_childPos, int i_x, int i_y) {
        // Subforum rows can never be dragged; only groups reorder.
        return false;
    }

    // Limits group drags to forum rows, from the first row after the headers to the last forum,
    // leaving out the trailing add-more row except in FollowingGroupsActivity, which has none.
    // Example: one header, five forums and an add-more row give groupCount 7 and range 1..5.
    @Override
    public ItemDraggableRange onGetGroupItemDraggableRange(@NonNull RecyclerView.ViewHolder holder, int groupPosition) {
        final com.google.android.material.internal.FavForumGroups forumData = this.forumData;
        if (((Context) forumData.host) instanceof FollowingGroupsActivity && forumData.headerCount() == 0) {
            return null;
        }
        int start = forumData.headerCount();
        int end = forumData.groupCount() - (((Context) forumData.host) instanceof FollowingGroupsActivity ? 0 : 1) - 1;
        return new ItemDraggableRange(start, end);
    }

    @Override
    public ItemDraggableRange onGetChildItemDraggableRange(@NonNull RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public boolean onCheckGroupCanStartDrag(@NonNull RecyclerView.ViewHolder holder, int i_groupPos, int i_x, int i_y) {
        // Only the row armed in draggingPosition can start a drag; -1 blocks every row.
        return this.draggingPosition != -1 && i_groupPos == this.draggingPosition;
    }

    @Override
    public void onMoveChildItem(int i_fromGroupPos, int i_fromChildPos, int i_toGroupPos, int i_toChildPos) {
    }

    @Override
    public boolean onCheckChildCanDrop(int i_draggingGroupPos, int i_draggingChildPos, int i_dropGroupPos, int i_dropChildPos) {
        return false;
    }

    @Override
    public void onMoveGroupItem(int fromGroupPosition, int toGroupPosition) {
        // Group positions are shifted by headerCount to index the forums list; a move with either
        // end outside that list leaves the order as it is but still refreshes and syncs.
        int from = fromGroupPosition - this.forumData.headerCount();
        int to = toGroupPosition - this.forumData.headerCount();
        if (from >= 0 && from < ((ArrayList) forumData.forums).size() && to >= 0 && to < ((ArrayList) forumData.forums).size()) {
            AccountOrderItem item = (AccountOrderItem) ((ArrayList) forumData.forums).remove(from);
            ((ArrayList) forumData.forums).add(to, item);
        }

        // Clears draggingPosition and redraws the destination row, so the moved item loses its
        // drag look.
        refreshGroupItem(toGroupPosition);
        if (syncHolder != null) {
            WeakCallbackListener sh = syncHolder;
            FavoriteForumFragment fragment;
            // The order is synced only while the fragment is still reachable through the weak
            // reference, and it sends the list held by that fragment's adapter.
            if (sh.getTargetRef() != null && (fragment = (FavoriteForumFragment)
                    sh.getTargetRef().get()) != null) {
                ArrayList<AccountOrderItem> order = (ArrayList) fragment.adapter.forumData.forums;
                new UpdateAccountOrderAction(fragment.activity).syncAccount(order);
            }
        }
    }

    @Override
    public boolean onCheckGroupCanDrop(int i_draggingGroupPos, int i_dropGroupPos) {
        // Drops are accepted only onto forum rows, so headers and the add-more row never move.
        return i_dropGroupPos < this.forumData.headerCount() + ((ArrayList) forumData.forums).size() && i_dropGroupPos >= this.forumData.headerCount();
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(@NonNull RecyclerView.ViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Touches never expand or collapse a group through the manager.
        return false;
    }

    // Builds a holder per group type; 258 and 514 reuse the forum layouts as the add-more row,
    // with its text and add icon set once here because bind handles only 257 and 513. A type
    // without a branch returns null.
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        final LayoutInflater inflater = this.inflater;
        final Context ctx = this.activity;

        if (viewType == 257) {
            View view = inflater.inflate(LayoutResources.fav_forum_item, viewGroup, false);
            ItemClickHandler handler = this.listener;
            TaskCallback tCallback = this.presenter;
            FavForumViewHolder viewHolder = new FavForumViewHolder(view, this, handler, tCallback);
            // Theme-dependent drawables are chosen at creation; bind later swaps moreButton
            // between the more and move icons.
            viewHolder.moreButton.setImageResource(ThemeUtils.pickByTheme(ctx, DrawableIds.cardview_moreicon_s, DrawableIds.cardview_moreicon_s_dark));
            viewHolder.floatingTopView.setBackgroundResource(ThemeUtils.pickByTheme(ctx, DrawableIds.list_item_floating_top, DrawableIds.list_item_floating_top_dark));
            viewHolder.floatingBottomView.setBackgroundResource(ThemeUtils.pickByTheme(ctx, DrawableIds.list_item_floating_bottom, DrawableIds.list_item_floating_bottom_dark));
            return viewHolder;
        }

        if (viewType == 513) {
            View view = inflater.inflate(LayoutResources.fav_forum_grid_item, viewGroup, false);
            ItemClickHandler handler = this.listener;
            TaskCallback tCallback = this.presenter;
            TagItemViewHolder viewHolder = new TagItemViewHolder(view, this, handler, tCallback);
            viewHolder.iconView.setImageResource(R.drawable.melvodex_icon_gray);
            return viewHolder;
        }

        if (viewType == 258) {
            View view = inflater.inflate(LayoutResources.fav_forum_item, viewGroup, false);
            ItemClickHandler handler = this.listener;
            TaskCallback tCallback = this.presenter;
            FavForumViewHolder viewHolder = new FavForumViewHolder(view, this, handler, tCallback);
            viewHolder.titleView.setText(ctx.getString(com.melvodex.localization.R.string.forum_list_no_account_action));
            viewHolder.logoView.setImageResource(ThemeUtils.pickByTheme(ctx, DrawableIds.menu_add_more, DrawableIds.menu_add_more_dark));
            viewHolder.logoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The add-more row shows no more button, floating edges or URL.
            viewHolder.moreButton.setImageDrawable(null);
            viewHolder.floatingTopView.setVisibility(View.GONE);
            viewHolder.floatingBottomView.setVisibility(View.GONE);
            viewHolder.urlView.setVisibility(View.GONE);
            return viewHolder;
        }

        if (viewType == 514) {
            View view = inflater.inflate(LayoutResources.fav_forum_grid_item, viewGroup, false);
            ItemClickHandler handler = this.listener;
            TaskCallback presenter = this.presenter;
            TagItemViewHolder viewHolder = new TagItemViewHolder(view, this, handler, presenter);
            viewHolder.labelView.setText(ctx.getString(com.melvodex.localization.R.string.forum_list_no_account_action));
            viewHolder.iconView.setImageResource(ThemeUtils.pickByTheme(ctx, DrawableIds.menu_add_more, DrawableIds.menu_add_more_dark));
            viewHolder.iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            return viewHolder;
        }

        if (viewType == 4) {
            View view = inflater.inflate(LayoutResources.large_tip_layout, viewGroup, false);
            ItemClickHandler handler = this.listener;
            LargeTipViewHolder viewHolder = new LargeTipViewHolder(view);
            viewHolder.listener = null;
            viewHolder.adapterRef = new WeakReference<>(this);
            viewHolder.listener = handler;
            viewHolder.rootView = view;
            ImageView tipIcon = (ImageView) view.findViewById(ViewIds.large_tip_icon);
            TextView tipContent = (TextView) view.findViewById(ViewIds.large_tip_text);
            ((ImageView) view.findViewById(ViewIds.large_tip_close_icon)).setOnClickListener(new ActionClickListener(viewHolder, 13));
            return viewHolder;
        }

        if (viewType == 32) {
            View view = inflater.inflate(LayoutResources.me_linear, viewGroup, false);
            return new SpacerViewHolder(view);
        }

        return null;
    }

    // Only forum rows (257, 513) are bound; tip, spacer and add-more rows keep what
    // onCreateGroupViewHolder set, and group data that is not a MelvodexForum is skipped.
    @Override
    public void onBindGroupViewHolder(@NonNull RecyclerView.ViewHolder holder, int groupPosition, int viewType) {
        ExpandableViewHolder genericViewHolder = (ExpandableViewHolder) holder;
        com.google.android.material.internal.FavForumGroups forumData = this.forumData;
        Object forum;

        if (viewType == 257) {
            FavForumViewHolder viewHolder = (FavForumViewHolder) genericViewHolder;
            forum = forumData.getGroup(groupPosition);
            if (forum instanceof MelvodexForum) {
                MelvodexForum favForum = (MelvodexForum) forum;
                viewHolder.titleView.setText(favForum.getName());
                viewHolder.urlView.setText(favForum.getShortUrl());
                if (favForum.isOwner()
                        || favForum.getSsoStatus().equals(SsoStatus.ErrorStatus.SSO_SUCCESS_ADMIN)) {
                    viewHolder.adminIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.adminIcon.setVisibility(View.GONE);
                }

                // Locally created forums show the gray placeholder and never the proboards badge;
                // others load the icon remotely with the same placeholder.
                if (favForum.isLocalCreatedForum()) {
                    viewHolder.logoView.setImageResource(R.drawable.melvodex_icon_gray);
                    viewHolder.proBoardIcon.setVisibility(View.GONE);
                } else {
                    DirectoryImageTools.loadForumIcon(favForum.getName(), favForum.getIconUrl(), viewHolder.logoView,
                            R.drawable.melvodex_icon_gray);
                    if (!StringUtil.isEmpty(favForum.getType())
                            && favForum.getType().equals("proboards")) {
                        viewHolder.proBoardIcon.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.proBoardIcon.setVisibility(View.GONE);
                    }
                }

                viewHolder.titleView.setCompoundDrawablePadding(10);
                int dragState = 0;
                boolean highlight;
                // highlight starts true in both branches and is cleared only when the drag flags
                // have bit 1 set and bit 2 clear; the check after the block also requires this row
                // to be the armed one.
                dragCheck: {
                    // The armed row shows its floating edges and the move icon; every other row is
                    // restored, since holders are reused.
                    if (groupPosition == this.draggingPosition) {
                        Object floatingView = viewHolder.floatingTopView;
                        ((View) floatingView).setVisibility(View.VISIBLE);
                        floatingView = viewHolder.floatingBottomView;
                        ((View) floatingView).setVisibility(View.VISIBLE);
                        viewHolder.moreButton.setImageResource(ThemeUtils.pickByTheme(activity, DrawableIds.cardview_moveicon, DrawableIds.cardview_moveicon_dark));
                        highlight = true;
                    } else {
                        viewHolder.floatingTopView.setVisibility(View.GONE);
                        viewHolder.floatingBottomView.setVisibility(View.GONE);
                        viewHolder.moreButton.setImageResource(ThemeUtils.pickByTheme(activity, DrawableIds.cardview_moreicon_s, DrawableIds.cardview_moreicon_s_dark));
                        highlight = true;
                    }

                    dragState = viewHolder.getDragStateFlags();
                    int activeFlag = 2 & dragState;
                    if (activeFlag == 0 && (dragState & 1) != 0) {
                        highlight = false;
                        break dragCheck;
                    }
                }

                if (groupPosition == this.draggingPosition && highlight) {
                    highlight = true;
                } else {
                    highlight = false;
                }

                // selected is true here, so an armed list row scales to 1.05.
                setItemHighlight(viewHolder.itemView, true, highlight);
            }
        } else if (viewType == 513) {
            TagItemViewHolder tagHolder = (TagItemViewHolder) genericViewHolder;
            forum = forumData.getGroup(groupPosition);
            if (forum instanceof MelvodexForum) {
                MelvodexForum melvodexForum = (MelvodexForum) forum;
                tagHolder.labelView.setText(melvodexForum.getName());

                if (melvodexForum.isLocalCreatedForum()) {
                    tagHolder.iconView.setImageResource(DrawableIds.melvodex_icon_gray_grid);
                } else {
                    tagHolder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    DirectoryImageTools.loadForumIcon(melvodexForum.getName(), melvodexForum.getIconUrl(), tagHolder.iconView,
                            DrawableIds.melvodex_icon_gray_grid);

                    int dragState = tagHolder.getDragStateFlags();
                    // Same rule as the list row: no highlight when bit 1 is set without bit 2; a
                    // highlighted grid tile scales to 1.2. Locally created tiles do not reach this
                    // call.
                    boolean notDragging = ((2 & dragState) != 0) || ((dragState & 1) == 0);
                    setItemHighlight(tagHolder.itemView, false, groupPosition == this.draggingPosition && notDragging);
                }
            }
        }
    }

    @Override
    public void onBindChildViewHolder(@NonNull RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType) {
        // Children are bound only for expandable groups; otherwise the holder is left as it is.
        boolean expandable = this.isGroupExpandable(groupPosition);
        if (!expandable) {
            return;
        }

        int groupViewType = this.getGroupItemViewType(groupPosition);
        int viewTypeMod = groupViewType & -769;
        // Both type 1 and type 8 children are SubforumViewHolder instances, so either gets the
        // name set.
        if (viewTypeMod == 1 || viewType == 8) {
            SubforumViewHolder viewHolder = (SubforumViewHolder) holder;
            Subforum subforum = this.forumData.getChild(groupPosition, childPosition);
            String name = subforum.getName();
            viewHolder.nameView.setText(name);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        final LayoutInflater inflater = this.inflater;

        View view = inflater.inflate(LayoutResources.subscribe_forum_item, viewGroup, false);
        MultiTaskHandler tagHelper = this.tagHelper;
        FeedScrollChecker loader = this.iconLoaderRef;
        SubforumViewHolder viewHolder = new SubforumViewHolder(view);
        viewHolder.dataHolder = null;
        viewHolder.iconLoader = null;
        viewHolder.adapterRef = new WeakReference<>(this);
        viewHolder.dataHolder = tagHelper;
        viewHolder.iconLoader = loader;
        viewHolder.rootView = view;
        viewHolder.nameView = view.findViewById(ViewIds.subforum_item_forum_name_tv);
        viewHolder.dividerView = view.findViewById(ViewIds.subforum_item_divider);
        viewHolder.bottomDividerView = view.findViewById(ViewIds.subforum_bottom_divider);
        ImageView iconView = (ImageView) view.findViewById(ViewIds.subforum_item_icon);
        view.setOnClickListener(new ActionClickListener(viewHolder, 14));
        view.setOnLongClickListener(new ItemLongClickListener(viewHolder, 1));

        return viewHolder;
    }


    @Override
    public void onGroupDragStarted(int i_groupPos) {
    }

    @Override
    public void onChildDragStarted(int i_groupPos, int i_childPos) {
    }

    @Override
    public void onGroupDragFinished(int i_fromGroupPos, int i_toGroupPos, boolean i_result) {
    }

    @Override
    public void onChildDragFinished(int i_fromGroupPos, int i_fromChildPos, int i_toGroupPos, int i_toChildPos, boolean i_result) {
    }

    // new Handler() binds to the calling thread's Looper, so this must run on a Looper thread such
    // as the UI thread. -1 means the armed row, and that value is read before draggingPosition is
    // reset.
    public void refreshGroupItem(int i_groupPos) {
        Handler handler = new Handler();
        handler.post(new NotifyRunnable(this, 1));
        if (i_groupPos == -1) {
            i_groupPos = this.draggingPosition;
        }

        // Reset before notifying so the rebind draws the row in its non-drag state.
        this.draggingPosition = -1;
        RecyclerViewExpandableItemManager manager = this.expandableManager;
        manager.notifyGroupItemChanged(i_groupPos);
    }

}
