/*
 * Feeds the create-group screen's RecyclerView from the mixed list items3. An ImageUrlHolder
 * becomes the header row, the strings "color" and "settings" become the colour and settings rows,
 * and any other entry falls through to BaseLoadingAdapter. Only the header is refreshed in this
 * class's bind. The colour and settings rows get their click and check listeners once, at
 * creation, and those listeners report to the NewGroupSettingsHolder in owner. items3 and owner
 * are public fields set after construction, so both must be assigned before the RecyclerView asks
 * for counts or views.
 */
package app.groupsettings;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.BaseLoadingAdapter;
import app.feed.FooterViewHolder;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.thread.ConversationItemDecoration;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.view.TKAvatarImageView;
import com.melvodex.localization.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

// RecyclerView adapter for the group-creation page.
public final class CreateGroupAdapter extends BaseLoadingAdapter {
    /**
     * Entries are matched by type or by equals against the row keys, so a different string such as
     * "Color" is handled by the base adapter.
     */
    public ArrayList items3;
    /**
     * Read when holders are created; every listener built then keeps that owner, even if this
     * field changes later.
     */
    public NewGroupSettingsHolder owner;
    public String groupTitle;

    /**
     * Adds no setup of its own; items3 and owner stay null until assigned.
     */
    public CreateGroupAdapter(Activity activity, ForumStatus forumStatus) {
        super(activity, forumStatus);
    }

    @Override
    public final int getItemCount() {
        return items3.size();
    }

    @Override
    public final int getItemViewType(int position) {
    	// The checks run in order, so a list of [ImageUrlHolder, "color", "settings"] yields types
    	// 1, 2 and 3.
    	if (items3.get(position) instanceof ImageUrlHolder)
    		return 1;
    	else if ("color".equals(items3.get(position)))
    		return 2;
    	else if ("settings".equals(items3.get(position)))
    		return 3;
        else
        	return super.getItemViewType(position);
    }

    // Binds the header row: group name, cover image, forum icon and cover caption.
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The base bind runs for every position before the header case; the colour and settings
        // rows get nothing more here.
        super.onBindViewHolder(viewHolder, position);

        int viewType = getItemViewType(position);

        if (1 == viewType) {
            CreateGroupHeaderHolder vh = (CreateGroupHeaderHolder) viewHolder;
            ImageUrlHolder imageModel = (ImageUrlHolder) items3.get(position);
            CreateGroupHeaderHolder headerHolder = vh;
            Context context = headerHolder.context;
            // The holder's url supplies the name text and is also the first argument of the icon
            // load below. name is the cover image source, and path decides whether an icon is
            // loaded.
            String groupTitle = imageModel.url;
            headerHolder.groupName.setText(groupTitle);

            if (!StringUtil.isEmpty(imageModel.name)) {
                DirectoryImageTools.loadCardPreviewImage(imageModel.name, headerHolder.backgroundView);
            } else {
                // Holders are recycled, so clearing both the resource and the drawable keeps an
                // earlier row's cover from showing when this item has none.
                headerHolder.backgroundView.setImageResource(android.R.color.transparent);
                headerHolder.backgroundView.setImageDrawable(null);
            }

            // Each branch sets both badges, so a recycled holder never keeps the other state's
            // badge.
            if (!StringUtil.isEmpty(imageModel.path)) {
                headerHolder.editIcon.setVisibility(View.VISIBLE);
                headerHolder.cameraIcon.setVisibility(View.GONE);
                DirectoryImageTools.loadForumIcon(imageModel.url, imageModel.path,
                        headerHolder.forumIcon, 0);
            } else {
                headerHolder.editIcon.setVisibility(View.GONE);
                headerHolder.cameraIcon.setVisibility(View.VISIBLE);
                headerHolder.forumIcon.setImageDrawable(null);
            }

            // The caption follows the same test as the cover above: edit wording when name is
            // non-empty, add wording otherwise.
            if (!StringUtil.isEmpty(imageModel.name)) {
                headerHolder.coverText.setText(context.getString(R.string.edit_cover_photo));
            } else {
                headerHolder.coverText.setText(context.getString(R.string.add_cover_photo));
            }
            return;
        }
    }

    // Builds the create-group header (type 1), colour row (type 2) and settings row (type 3);
    // other view types go to the base adapter.
    // header: white icon background; icon and cover caption get GroupImageClickListener modes 0 and 1;
    // colour row: keeps a weak reference to this adapter, its button gets ConversationItemDecoration(14);
    // settings row: attaches GroupSettingListener to the member-only and approve checkboxes.
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        final Context context = viewGroup.getContext();
        // GroupSettingListener reads owner.activity when a box changes, so owner must be set
        // before these rows are created.
        final NewGroupSettingsHolder owner = this.owner;
        if (1 == viewType) {
            CreateGroupHeaderHolder viewHolder = new CreateGroupHeaderHolder(
                    LayoutInflater.from(context).inflate(LayoutResources.create_group_header_lay,
                            viewGroup, false));
            viewHolder.context = viewHolder.itemView.getContext();
            viewHolder.backgroundView = (ImageView) viewHolder.itemView.findViewById(ViewIds.iv_homebg);
            ImageView coverLayout = (ImageView) viewHolder.itemView.findViewById(ViewIds.iv_homecover);
            TKAvatarImageView forumIcon = (TKAvatarImageView) viewHolder.itemView.findViewById(ViewIds.forum_icon);
            viewHolder.forumIcon = forumIcon;
            viewHolder.cameraIcon = (ImageView) viewHolder.itemView.findViewById(ViewIds.camera);
            viewHolder.editIcon = (ImageView) viewHolder.itemView.findViewById(ViewIds.edit_logo);
            viewHolder.groupName = (TextView) viewHolder.itemView.findViewById(ViewIds.group_name);
            viewHolder.coverText = (TextView) viewHolder.itemView.findViewById(ViewIds.cover_txt);
            forumIcon.setBackgroundColor(ResUtil.getColor(viewHolder.itemView.getContext(), com.melvodex.base.R.color.all_white));
            // Mode 0 is attached to the icon and mode 1 to the caption text, not to the cover
            // image itself.
            forumIcon.setOnClickListener(new GroupImageClickListener(owner, 0));
            viewHolder.coverText.setOnClickListener(new GroupImageClickListener(owner, 1));
            return viewHolder;
        }
        if (2 == viewType) {
            GridItemViewHolder gridHolder = new GridItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
                    LayoutResources.create_group_color_vh, viewGroup, false));
            gridHolder.container = gridHolder.itemView;
            gridHolder.context = gridHolder.container.getContext();
            // The adapter is held only weakly, so the holder does not keep it reachable.
            gridHolder.activityRef = new WeakReference<>(CreateGroupAdapter.this);
            gridHolder.thumbnail = (ImageView) gridHolder.itemView.findViewById(ViewIds.choose_color);
            gridHolder.thumbnail.setOnClickListener(new ConversationItemDecoration(14, gridHolder,
                    owner));
            return gridHolder;
        }
        if (3 == viewType) {
            FooterViewHolder footerHolder = new FooterViewHolder(
                    LayoutInflater.from(viewGroup.getContext()).inflate(
                            LayoutResources.create_group_settings_vh, viewGroup, false));
            // The checkboxes are not stored on the holder; their state reaches the owner only
            // through these listeners.
            CheckBox radio = (CheckBox) footerHolder.itemView.findViewById(ViewIds.member_only_radio);
            CheckBox approveRadio = (CheckBox) footerHolder.itemView.findViewById(ViewIds.member_approve_radio);
            radio.setOnCheckedChangeListener(new GroupSettingListener(owner, 0));
            approveRadio.setOnCheckedChangeListener(new GroupSettingListener(owner, 1));
            return footerHolder;
        }
        return super.onCreateViewHolder(viewGroup, viewType);
    }

}
