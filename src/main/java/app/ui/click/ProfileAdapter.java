/*
 * Drives the list on the profile screen. Each element of items is a ProfileItem, and
 * getItemViewType turns its itemType into an integer key. onCreateViewHolder uses that key to
 * inflate a layout and wire most click listeners once per holder. onBindViewHolder uses the same
 * key to fill text, colors, icons and visibility for a position. activity, listener, inflater and
 * items are public fields that the adapter never assigns, so they must be set before the
 * RecyclerView asks for views. Account state comes from the MelvodexId and Profile singletons,
 * read again on every bind, so rebinding a row shows their current values.
 */
package app.ui.click;

import app.download.ActivityTransitions;
import app.download.ThemeUtils;
import app.feed.ClickDispatcher;
import app.feed.FooterViewHolder;
import app.resources2.ColorResIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.directory.profile.view.EntryProfileClickHandler;
import com.syledor.tapatalkpro.view.ItemClickListener;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.model.Profile;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.FormatUtil;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.IForumActivity;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.view.TkDividerView;
import com.melvodex.localization.R;

import java.util.ArrayList;

public final class ProfileAdapter extends RecyclerView.Adapter {
    /**
     * Host activity, used as the Context for resources, theme checks and strings on bind, and
     * passed to the footer divider and the silent-card login listener on create.
     */
    public Activity activity;
    /**
     * Click handler given to the listeners built in onCreateViewHolder; it is read into a local
     * there, so replacing this field only affects holders created afterwards.
     */
    public EntryProfileClickHandler listener;
    /**
     * Inflater for every layout-based holder; it must be set before the first onCreateViewHolder
     * call.
     */
    public LayoutInflater inflater;

    /**
     * Raw list whose elements are cast to ProfileItem in getItemViewType, so any other element
     * type throws ClassCastException; listeners built on create keep this same list object, so
     * they see later edits to it but not a new list assigned to the field.
     */
    public ArrayList items;

    @Override
    public int getItemCount() {
        // One row per element; the list itself is not checked for null.
        return items.size();
    }

    // Maps each profile entry type to the view type used by the holders below
    @Override
    public int getItemViewType(int i) {
        // The returned numbers are only keys shared with onCreateViewHolder and onBindViewHolder,
        // so changing one here means changing the matching cases there; any type not listed falls
        // to 16, which is created as the same plain divider footer as DividerOuter (15).
        ProfileItem item = (ProfileItem) this.items.get(i);
        // A null itemType throws NullPointerException here, because switching on an enum
        // dereferences it.
        switch (item.itemType) {
            case Profile:
                return 0;
            case UnConfirmEmail:
                return 1;
            case SilentTid:
                return 2;
            case FollowList:
                return 3;
            case Space:
                return 4;
            case NarrowSpace:
                return 5;
            case MiddleSpace:
                return 23;
            case Setting:
                return 6;
            case PushSetting:
                return 9;
            case FeedSetting:
                return 10;
            case MyPosts:
                return 18;
            case MyResourse:
                return 20;
            case AppVer:
                return 12;
            case SignOut:
                return 13;
            case Vip:
                return 8;
            case Vip_Top:
                return 27;
            case ConnectUs:
                return 7;
            case EditProfile:
                return 11;
            case DividerOuter:
                return 15;
            case SectionCPF:
                return 17;
            case AppVersion:
                return 21;
            case SilentTidCard:
                return 22;
            case TellFriends:
                return 24;
            case Groups:
                return 25;
            case MyAccount:
                return 26;
            default:
                return 16;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Holds the text for the bound row; it starts empty, so a case that sets nothing leaves an
        // empty label.
        String activityName = "";
        int resID = 0;
        // Recomputed from the position instead of read from the holder; it matches the holder's
        // type as long as items was not changed between create and bind.
        int type = getItemViewType(i);
        Context context = activity;
        switch (type) {
            // Types 0, 1 and 2 (Profile, UnConfirmEmail, SilentTid) share one holder class and
            // layout and differ only in what is shown here.
            case 0:
            case 1:
            case 2:
                ProfileCardHolder profileHolder = (ProfileCardHolder) viewHolder;
                // Silent variant: orange name, action layout and a fixed summary shown, info
                // layout hidden. Each branch sets the name color and all three visibilities, so a
                // recycled holder keeps nothing from its previous bind.
                if (type == 2) {
                    profileHolder.nameText.setTextColor(context.getResources().getColor(ColorResIds.orange_f0642c));
                    profileHolder.actionLayout.setVisibility(View.VISIBLE);
                    profileHolder.infoLayout.setVisibility(View.GONE);
                    profileHolder.summaryText.setVisibility(View.VISIBLE);
                    profileHolder.summaryText.setText(R.string.profile_notid_detail_text);
                } else if (type == 1) {
                    profileHolder.nameText.setTextColor(context.getResources().getColor(ColorResIds.orange_f0642c));
                    profileHolder.summaryText.setVisibility(View.VISIBLE);
                    profileHolder.actionLayout.setVisibility(View.VISIBLE);
                    profileHolder.infoLayout.setVisibility(View.VISIBLE);
                    profileHolder.summaryText.setText(String.format(context.getResources().getString(R.string.me_profile_confrim_email), MelvodexId.getInstance().getMelvodexIdEmail()));
                } else {
                    // Normal profile: the name color follows the light or dark theme, and all
                    // extra layouts are hidden.
                    if (AppUtils.isLightTheme(context)) {
                        profileHolder.nameText.setTextColor(context.getResources().getColor(ColorResIds.dark_222222));
                    } else {
                        profileHolder.nameText.setTextColor(context.getResources().getColor(com.melvodex.base.R.color.all_white));
                    }
                    profileHolder.summaryText.setVisibility(View.GONE);
                    profileHolder.infoLayout.setVisibility(View.GONE);
                    profileHolder.actionLayout.setVisibility(View.GONE);
                }

                context.getString(R.string.fav_guest_label).toUpperCase();

                // The silent card always shows the theme's default avatar; the others load the
                // stored avatar with that same default as fallback.
                if (type == 2) {
                    profileHolder.avatar.setImageResource(ThemeUtils.pickByTheme(context, DrawableIds.default_profile_avatar, DrawableIds.default_profile_avatar_dark));
                } else {
                    String uavatar = Profile.getInstance(context).getAvatar();
                    int defaultvatatResId = ThemeUtils.pickByTheme(context, DrawableIds.default_profile_avatar, DrawableIds.default_profile_avatar_dark);
                    DirectoryImageTools.loadTkLevelAvatar(uavatar, profileHolder.avatar, defaultvatatResId);
                }
                // Name choice: a normal user shows username or email, a user who is neither normal
                // nor silent shows the guest label, and a silent user keeps the empty string.
                if (MelvodexId.getInstance().isNormalUser()) {
                    activityName = MelvodexId.getInstance().getUsernameOrEmail();
                } else if (!MelvodexId.getInstance().isSilentUser()) {
                    activityName = context.getString(R.string.fav_guest_label);
                }
                profileHolder.nameText.setText(activityName);
                // spacer is shown for VIP plus, bottomDivider for lighthouse users, and badgeIcon
                // for VIP.
                View vipUnderLine = profileHolder.spacer;
                View lhDiv = profileHolder.bottomDivider;
                ImageView vipV = profileHolder.badgeIcon;
                // The silent card hides all three marks; otherwise each flag is checked on its
                // own, so a user who is both VIP and VIP plus shows both the badge and the spacer.
                if (2 == type) {
                    vipV.setVisibility(View.GONE);
                    lhDiv.setVisibility(View.GONE);
                    vipUnderLine.setVisibility(View.GONE);
                } else {
                    if (MelvodexId.getInstance().isLightHouse()) {
                        lhDiv.setVisibility(View.VISIBLE);
                    } else {
                        lhDiv.setVisibility(View.GONE);
                    }
                    if (MelvodexId.getInstance().isVIP()) {
                        vipV.setVisibility(View.VISIBLE);
                    } else {
                        vipV.setVisibility(View.GONE);
                    }
                    if (MelvodexId.getInstance().isVipPlus()) {
                        vipUnderLine.setVisibility(View.VISIBLE);
                    } else {
                        vipUnderLine.setVisibility(View.GONE);
                    }
                }
                return;
            case 3:
                // Follower and following counts; from the ids set on create, title and value are
                // the follower number and text, and subtitle and badge are the following number
                // and text.
                DetailHolder detailHolder = (DetailHolder) viewHolder;
                Profile profile = Profile.getInstance(context);
                // A zero count greys both the number and its caption, using light-theme or
                // dark-theme greys; a nonzero count uses normal text colors.
                if (AppUtils.isLightTheme(context)) {
                    if (profile.getFollowingCount() == 0) {
                        detailHolder.subtitle.setTextColor(context.getResources().getColor(com.melvodex.base.R.color.grey_cccc));
                        detailHolder.badge.setTextColor(context.getResources().getColor(com.melvodex.base.R.color.grey_cccc));
                    } else {
                        detailHolder.subtitle.setTextColor(context.getResources().getColor(com.melvodex.base.R.color.text_black));
                        detailHolder.badge.setTextColor(context.getResources().getColor(com.melvodex.base.R.color.text_gray_a8));
                    }
                    if (profile.getFollowerCount() == 0) {
                        detailHolder.title.setTextColor(context.getResources().getColor(com.melvodex.base.R.color.grey_cccc));
                        detailHolder.value.setTextColor(context.getResources().getColor(com.melvodex.base.R.color.grey_cccc));
                    } else {
                        detailHolder.title.setTextColor(context.getResources().getColor(com.melvodex.base.R.color.text_black));
                        detailHolder.value.setTextColor(context.getResources().getColor(com.melvodex.base.R.color.text_gray_a8));
                    }
                } else {
                    if (profile.getFollowingCount() == 0) {
                        detailHolder.subtitle.setTextColor(context.getResources().getColor(ColorResIds.follow_disable_dark));
                        detailHolder.badge.setTextColor(context.getResources().getColor(ColorResIds.follow_disable_dark));
                    } else {
                        detailHolder.subtitle.setTextColor(context.getResources().getColor(com.melvodex.base.R.color.text_white));
                        detailHolder.badge.setTextColor(context.getResources().getColor(com.melvodex.base.R.color.text_gray_a8));
                    }
                    if (profile.getFollowerCount() == 0) {
                        detailHolder.title.setTextColor(context.getResources().getColor(ColorResIds.follow_disable_dark));
                        detailHolder.value.setTextColor(context.getResources().getColor(ColorResIds.follow_disable_dark));
                    } else {
                        detailHolder.title.setTextColor(context.getResources().getColor(com.melvodex.base.R.color.text_white));
                        detailHolder.value.setTextColor(context.getResources().getColor(com.melvodex.base.R.color.text_gray_a8));
                    }
                }

                // Counts go through FormatUtil.formatNumber before display, so the following count
                // is read once into a local and reused.
                detailHolder.title.setText(FormatUtil.formatNumber(profile.getFollowerCount()));
                int followingCount = profile.getFollowingCount();
                detailHolder.subtitle.setText(FormatUtil.formatNumber(followingCount));
                // Each area is enabled only while its count is above zero, so with 0 followers the
                // follower area is disabled while the following area can still be enabled.
                detailHolder.container.setEnabled(profile.getFollowerCount() > 0);
                detailHolder.divider.setEnabled(profile.getFollowingCount() > 0);
                return;
            case 4:
            case 5:
            case 23:
                // Spacing rows differ only in height: type 4 is 10 dp, type 5 is 14 dp and type 23
                // is 12 dp, converted to pixels by DensityUtil.
                DividerHolder dividerHolder = (DividerHolder) viewHolder;
                int dip = 0;
                if (type == 4) {
                    dip = DensityUtil.dip2px(context, 10f);
                } else if (type == 5) {
                    dip = DensityUtil.dip2px(context, 14f);
                } else if (type == 23) {
                    dip = DensityUtil.dip2px(context, 12f);
                }

                // New full-width layout params are set on each bind, replacing the height the
                // recycled view had before.
                LinearLayout.LayoutParams paras =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip);

                dividerHolder.divider.setLayoutParams(paras);
                return;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 13:
            case 18:
            case 19:
            case 20:
            case 24:
            case 25:
            case 26:
                // Icon-and-label rows share one layout; the extra value text and the text switcher
                // are always hidden and only the label and icon are used.
                SwitcherHolder switcherHolder = (SwitcherHolder) viewHolder;
                switcherHolder.valueText.setVisibility(View.GONE);
                switcherHolder.label.setVisibility(View.VISIBLE);
                switcherHolder.textSwitcher.setVisibility(View.GONE);
                // Each type picks its string and passes a pair of drawables to
                // ThemeUtils.pickByTheme, which chooses one by theme.
                switch (type) {
                    case 6:
                        activityName = context.getString(R.string.Settings);
                        resID = ThemeUtils.pickByTheme(context,DrawableIds.ic_profile_setting, DrawableIds.ic_profile_setting_dark);
                        break;
                    case 7:
                        activityName = context.getString(R.string.connect_us);
                        resID = ThemeUtils.pickByTheme(context,DrawableIds.contact_us_icon, DrawableIds.contact_us_dark_icon);
                        break;
                    case 8:
                        activityName = context.getString(R.string.settings_vip);
                        resID = ThemeUtils.pickByTheme(context,DrawableIds.vip_icon, DrawableIds.vip_dark_icon);
                        break;
                    case 9:
                        activityName = context.getString(R.string.settings_pushnotifications);
                        resID = ThemeUtils.pickByTheme(context,DrawableIds.ic_profile_notification, DrawableIds.ic_profile_notification_dark);
                        break;
                    case 10:
                        activityName = context.getString(R.string.settings_edit_feed);
                        resID = ThemeUtils.pickByTheme(context,DrawableIds.ic_feedsetting, DrawableIds.ic_feedsetting_dark);
                        break;
                    case 11:
                        activityName = context.getString(R.string.edit_profile);
                        resID = ThemeUtils.pickByTheme(context,DrawableIds.my_post_icon, DrawableIds.my_post_dark_icon);
                        break;
                    case 13:
                        activityName = context.getString(R.string.ics_slidingmenu_signout);
                        resID = ThemeUtils.pickByTheme(context,DrawableIds.sign_out_icon, DrawableIds.sign_out_dark_icon);
                        break;
                    case 18:
                        activityName = context.getString(R.string.my_posts);
                        resID = ThemeUtils.pickByTheme(context,DrawableIds.my_post_icon, DrawableIds.my_post_dark_icon);
                        break;
                    case 19:
                        activityName = context.getString(R.string.my_history);
                        resID = ThemeUtils.pickByTheme(context,DrawableIds.my_history_icon, DrawableIds.my_history_dark_icon);
                        break;
                    case 20:
                        activityName = context.getString(R.string.my_resourse);
                        resID = ThemeUtils.pickByTheme(context,DrawableIds.my_resources_icon, DrawableIds.my_resources_dark_icon);
                        break;
                    case 24:
                        activityName = context.getString(R.string.tell_a_friend);
                        resID = ThemeUtils.pickByTheme(context, DrawableIds.tell_a_friend, DrawableIds.tell_a_friend_dark);
                        break;
                    case 25:
                        activityName = context.getString(R.string.my_groups);
                        resID = ThemeUtils.pickByTheme(context, DrawableIds.profile_icon_groups, DrawableIds.profile_icon_groups_dark);
                        break;
                    case 26:
                        activityName = context.getString(R.string.my_account);
                        resID = ThemeUtils.pickByTheme(context, DrawableIds.my_account, DrawableIds.my_account_dark);
                        break;
                }
                // A type with no inner case keeps the empty label and resource id 0.
                switcherHolder.label.setText(activityName);
                switcherHolder.iconView.setImageResource(resID);
                return;
            case 11:
            case 12:
                // Plain-text rows: type 11 shows the edit-profile label and type 12 inserts the
                // app version name into the version string.
                CountHolder countHolder = (CountHolder) viewHolder;
                switch (type) {
                    case 6:
                        activityName = context.getString(R.string.Settings);
                        break;
                    case 7:
                        activityName = context.getString(R.string.connect_us);
                        break;
                    case 8:
                        activityName = context.getString(R.string.settings_upgrade_vip);
                        break;
                    case 11:
                        activityName = context.getString(R.string.edit_profile);
                        break;
                    case 12:
                        activityName = context.getString(R.string.app_version, AppUtils.getAppVersionNameString(context));
                        break;
                    case 13:
                        activityName = context.getString(R.string.ics_slidingmenu_signout);
                        break;
                }
                countHolder.countText.setText(activityName);
                // Unlike the other rows, this listener is created on every bind and captures the
                // bound position i, so the position it carries is only refreshed when the row is
                // bound again.
                countHolder.divider.setOnClickListener(new ItemClickListener(this, i, 1));
                return;
            case 17:
                // Section header with a fixed title string.
                LabelHolder labelHolder = (LabelHolder) viewHolder;
                if (type != 17) {
                    break;
                }
                labelHolder.label.setText(context.getString(R.string.settings_create_forum_group_title));
                return;
            case 21:
                // Version row text is built as name and code, for example versionName 5.2 with
                // versionCode 120 gives "5.2(120)".
                TitleHolder titleHolder = (TitleHolder) viewHolder;
                String versionName = "";
                // Any exception from the package lookup is swallowed and leaves versionName empty,
                // so the row still binds.
                if (context != null) {
                    PackageInfo info = null;
                    try {
                        info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        versionName = info.versionName + "(" + info.versionCode + ")";
                    } catch (Exception e) {
                    }
                }

                titleHolder.title.setText(context.getString(R.string.app_version, versionName));
                return;
            // The silent card button gets a ClickDispatcher holding this adapter and the code 29
            // on each bind.
            case 22:
                ((TextViewHolder) viewHolder).textView.setOnClickListener(new ClickDispatcher(this,29));
                return;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Fields are read into locals once, so every listener built below keeps the activity,
        // handler and inflater current at creation time.
        RecyclerView.ViewHolder holder;
        Activity context = activity;
        EntryProfileClickHandler clickListener = listener;
        LayoutInflater inflater = this.inflater;
        switch (i) {
            case 0:
            case 1:
            case 2:
                // Profile card for types 0 to 2; views are looked up once here and stored on the
                // holder for onBindViewHolder.
                View profileCardView = inflater.inflate(LayoutResources.me_item_profile_info, viewGroup, false);
                holder = new ProfileCardHolder(profileCardView);
                // Card background is applied once on create rather than on every bind.
                ActivityTransitions.setCardBackground(profileCardView.getContext(), profileCardView, true);
                ((ProfileCardHolder) holder).divider = profileCardView.findViewById(ViewIds.fl_content);
                ImageView ivAvatar = profileCardView.findViewById(ViewIds.rv_avatar);
                ((ProfileCardHolder) holder).avatar = ivAvatar;
                ImageView ivCamera = profileCardView.findViewById(ViewIds.iv_camera);
                ((ProfileCardHolder) holder).nameText = profileCardView.findViewById(ViewIds.ttv_username);
                ((ProfileCardHolder) holder).badgeIcon = profileCardView.findViewById(ViewIds.profile_vip);
                ((ProfileCardHolder) holder).actionLayout = profileCardView.findViewById(ViewIds.ll_confirm_email);
                ((ProfileCardHolder) holder).infoLayout = profileCardView.findViewById(ViewIds.ll_resend_confirm_email);
                ((ProfileCardHolder) holder).summaryText = profileCardView.findViewById(ViewIds.ttv_confirm_description);

                ((ProfileCardHolder) holder).bottomDivider = profileCardView.findViewById(ViewIds.profile_vip_lh);
                ((ProfileCardHolder) holder).spacer = profileCardView.findViewById(ViewIds.profile_vip_plus);

                // The silent variant gets no avatar click and no camera button, and it returns
                // before any listener below is attached.
                if (i == 2) {
                    ivAvatar.setOnClickListener(null);
                    ivCamera.setVisibility(View.GONE);
                    return holder;
                }
                // The listener keeps this list object, not a copy.
                ArrayList finalItems = this.items;

                // Avatar taps go to app.feed.ActionClickListener with the holder, code 5, the
                // handler and the list.
                ivAvatar.setOnClickListener(new app.feed.ActionClickListener(holder,5, clickListener,finalItems));

                ivCamera.setVisibility(View.VISIBLE);
                // Camera button taps go through app.thread.ConversationItemDecoration with code 6,
                // the holder and the handler.
                ivCamera.setOnClickListener(new app.thread.ConversationItemDecoration(6,holder,clickListener));
                // Only the unconfirmed-email variant wires the info layout, with
                // ProfileItemClickListener code 2.
                if (i == 1) {
                    ((ProfileCardHolder) holder).infoLayout.setOnClickListener(new ProfileItemClickListener(clickListener,2));
                }
                return holder;
            case 3:
                // Follow row: the following area gets ProfileItemClickListener code 0 and the
                // follower area code 1, set once here.
                View followAreaView = inflater.inflate(LayoutResources.me_item_follow_layout, viewGroup, false);
                holder = new DetailHolder(followAreaView);
                ((DetailHolder) holder).container = followAreaView.findViewById(ViewIds.profile_item_follower_area);
                ((DetailHolder) holder).divider = followAreaView.findViewById(ViewIds.profile_item_following_area);
                ((DetailHolder) holder).title = followAreaView.findViewById(ViewIds.profile_item_follower_number);
                ((DetailHolder) holder).subtitle = followAreaView.findViewById(ViewIds.profile_item_following_number);
                ((DetailHolder) holder).value = followAreaView.findViewById(ViewIds.profile_item_follower_text);
                ((DetailHolder) holder).badge = followAreaView.findViewById(ViewIds.profile_item_following_text);
                ((DetailHolder) holder).divider.setOnClickListener(new ProfileItemClickListener(clickListener,0));
                ((DetailHolder) holder).container.setOnClickListener(new ProfileItemClickListener(clickListener,1));
                return holder;
            case 4:
            case 5:
            case 23:
                // Spacing row keeps only the inner view, whose height is set on bind.
                View spaceView = inflater.inflate(LayoutResources.me_linear, viewGroup, false);
                holder = new DividerHolder(spaceView);
                ((DividerHolder) holder).divider = spaceView.findViewById(ViewIds.view);
                return holder;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 13:
            case 18:
            case 19:
            case 20:
            case 24:
            case 25:
            case 26:

                // One layout serves all icon-and-label types; which text and icon it shows is
                // decided on bind.
                View settingView = inflater.inflate(LayoutResources.me_item_image_text, viewGroup, false);
                ArrayList items = this.items;
                holder = new SwitcherHolder(settingView);
                // The fl_content view is stored as container and takes the row click.
                View divider = settingView.findViewById(ViewIds.fl_content);
                ((SwitcherHolder) holder).container = divider;
                ((SwitcherHolder) holder).label = settingView.findViewById(ViewIds.profile_item_image_text);
                ((SwitcherHolder) holder).textSwitcher = settingView.findViewById(ViewIds.kin_text_switcher);
                ((SwitcherHolder) holder).textSwitcher.setFactory(new TextViewFactory((SwitcherHolder) holder));
                ((SwitcherHolder) holder).iconView = settingView.findViewById(ViewIds.profile_item_image_text_icon);
                ((SwitcherHolder) holder).valueText = settingView.findViewById(ViewIds.additional_text);
                // Row taps go to app.feed.ActionClickListener with code 4, set once per holder
                // along with the handler and list.
                divider.setOnClickListener(new app.feed.ActionClickListener(holder,4, clickListener,items));
                return holder;
            case 11:
            case 12:
                // Plain-text rows get no listener here; onBindViewHolder attaches one on every
                // bind.
                View plainText = inflater.inflate(LayoutResources.profile_item_plain_text, viewGroup, false);
                holder = new CountHolder(plainText);
                ((CountHolder) holder).divider = plainText.findViewById(ViewIds.fl_content);
                ((CountHolder) holder).countText = plainText.findViewById(ViewIds.profile_item_plain_text);
                return holder;
            case 15:
            case 16:
                // Types 15 and 16 are a TkDividerView built in code with no layout and no bind
                // step.
                TkDividerView footerView = new TkDividerView(context);
                holder = new FooterViewHolder(footerView);
                return holder;
            case 17:
                // Section header; its title is set on bind.
                View labelView = inflater.inflate(LayoutResources.profile_item_section, viewGroup, false);
                holder = new LabelHolder(labelView);
                ((LabelHolder) holder).label = labelView.findViewById(ViewIds.profile_item_section_tv);
                ((LabelHolder) holder).divider = labelView.findViewById(ViewIds.content);
                return holder;
            case 21:
                // Version row; its text is filled on bind from the package manager.
                View versionView = inflater.inflate(LayoutResources.profile_item_version, viewGroup, false);
                holder = new TitleHolder(versionView);
                ((TitleHolder) holder).title = versionView.findViewById(ViewIds.profile_app_version);
                ((TitleHolder) holder).icon = versionView.findViewById(ViewIds.content);
                return holder;
            case 22:
                // Silent card: the button is wired on bind, while the login text is wired here
                // with this package's ActionClickListener, not the app.feed one.
                View silentTidView = inflater.inflate(LayoutResources.silenttidcard_layout, viewGroup, false);
                holder = new TextViewHolder(silentTidView);
                ((TextViewHolder) holder).textView = silentTidView.findViewById(ViewIds.silenttidcard_button);
                TextView textView = silentTidView.findViewById(ViewIds.tv_login);
                textView.setOnClickListener(new ActionClickListener(context,0));
                return holder;
            case 27:
                // VIP banner is fully built here, because onBindViewHolder has no case for 27, so
                // the lighthouse description is chosen at creation time only.
                View vipView = inflater.inflate(LayoutResources.me_item_vip, viewGroup, false);
                ArrayList profileItems = this.items;
                holder = new EmptyViewHolder(vipView);
                TextView buyVipBtn = vipView.findViewById(ViewIds.buy_click);
                ImageView colseBtn = vipView.findViewById(ViewIds.vip_close);
                TextView tvDes = vipView.findViewById(ViewIds.vip_des);
                if (MelvodexId.getInstance().isLightHouse()) {
                    tvDes.setText(R.string.vip_banner_msg_for_lighthouse);
                }
                // Buy button uses app.feed.ActionClickListener with code 6; the close button gets
                // a listener holding this adapter.
                buyVipBtn.setOnClickListener(new app.feed.ActionClickListener(holder,6, clickListener,profileItems));
                colseBtn.setOnClickListener(new VipCloseListener(this));
                // The button color comes from ForumColorManager when the view's context implements
                // IForumActivity, otherwise from the default blue resource.
                Drawable vipButtonBackground = (vipView.getContext() instanceof IForumActivity) ? ResUtil.getBtnBgDrawable(vipView.getContext(),
                        ForumColorManager.getInstance().getColorDefaultBlue((IForumActivity) vipView.getContext()),false) :
                        ResUtil.getBtnBgDrawable(vipView.getContext(), ResUtil.getResourceColorDefaultBlue(vipView.getContext()),false);
                buyVipBtn.setBackground(vipButtonBackground);
                return holder;
            default:
                // Only keys produced by getItemViewType are expected here; any other key returns
                // null.
                return null;
        }
    }
}
