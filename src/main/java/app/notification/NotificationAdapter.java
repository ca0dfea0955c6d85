/*
 * Feeds a RecyclerView in one of two modes chosen by the constructor: notification tabs or a
 * conversation list. In tab mode, getItemViewType sorts each NotificationData into view types 1 to
 * 4 by its notification type, onCreateViewHolder inflates and wires the matching holder, and
 * onBindViewHolder works out the type again to fill it. Most tab bindings build a styled HTML
 * Spanned once and cache it on the NotificationData, so later binds of the same item reuse that
 * text. In conversation mode, Conversation items use type 1 and a ConversationViewHolder. Any
 * other item goes to BaseLoadingAdapter in both modes. The untyped fields source, fragment and
 * extra hold different objects in each mode and are cast back at create or bind time.
 */
package app.notification;

import app.feed.BaseLoadingAdapter;
import app.base.BaseActivity;
import app.conversation.ConversationViewHolder;
import app.download.ThemeUtils;
import app.notification.adapter.AvatarHolderClickListener;
import app.notification.adapter.AvatarNotificationHolder;
import app.notification.adapter.DefaultNotificationHolder;
import app.notification.adapter.HolderClickListener;
import app.notification.adapter.HolderLongClickListener;
import app.notification.adapter.MultiDisplayNotificationHolder;
import app.notification.adapter.SimpleHolderClickListener;
import app.notification.adapter.SimpleNotificationHolder;
import app.resources2.ColorResIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.bean.Conversation;
import com.syledor.tapatalkpro.bean.NotificationData;
import com.syledor.tapatalkpro.bean.Participant;
import com.syledor.tapatalkpro.bean.SubforumDisplayItemBean;
import com.syledor.tapatalkpro.forum.conversation.ConversationListFragment;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.image.ForumImageTools;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.FormatUtil;
import com.melvodex.base.util.ParserUtil;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.TimeUtil;
import com.melvodex.base.view.SyledorFragment;
import com.melvodex.base.view.TKAvatarImageView;
import com.melvodex.localization.R;

/**
 * Single adapter whose behaviour forks on viewKind in every overridden method, so a new mode needs
 * a branch in getItemViewType, onCreateViewHolder and onBindViewHolder together.
 */
public final class NotificationAdapter extends BaseLoadingAdapter {

    // 0: notification tabs, 1: conversation list
    public final int viewKind;
    /**
     * In tab mode this holds the "from" string. In conversation mode onCreateViewHolder casts it
     * to ConversationListFragment and uses it as the click target, so it must hold that type or be
     * null.
     */
    public Object source;
    /**
     * In tab mode this is the NotificationTabFragment. In conversation mode it is cast to
     * ConversationListFragment and used as the long-click target; null means no long-click
     * listener is attached.
     */
    public SyledorFragment fragment;
    /**
     * Holds the NotificationTabListener in tab mode. In conversation mode onBindViewHolder casts
     * it to ForumStatus and reads the forum id for avatar loading, so it must be set to a
     * ForumStatus before conversation rows bind.
     */
    public Object extra;

    /**
     * Conversation-list mode. source, fragment and extra are not set here; they are public fields,
     * and while source and fragment stay null the created rows get no click or long-click
     * listeners.
     */
    public NotificationAdapter(Activity caller, ForumStatus forumStatus) {
        super(caller, forumStatus);
        this.viewKind = 1;
    }


    /**
     * Notification-tab mode. It keeps the from string, the tab fragment and the listener in the
     * shared fields; the listener is later handed to every tab holder that onCreateViewHolder
     * creates.
     */
    public NotificationAdapter(BaseActivity activity, String from, NotificationTabFragment fragment, ForumStatus forumStatus, NotificationTabListener listener) {
        super(activity, forumStatus);
        this.viewKind = 0;
        this.source = from;
        this.fragment = fragment;
        boolean isSlidingMenu = activity instanceof SlidingMenuActivity;
        this.extra = listener;
    }

    /**
     * Maps each item to a view type. Both onCreateViewHolder and onBindViewHolder switch on the
     * numbers returned here, so the three must stay in step.
     */
    @Override
    public final int getItemViewType(int position) {
        switch (this.viewKind) {
            case 0: {
                // The type sets are tested in a fixed order and the first match wins. A type found
                // in both MESSAGE_TYPE_SET and YOU_TYPE_SET becomes 1, not 2.
                Object item = this.getItem(position);
                if (item instanceof NotificationData) {
                    String type = ((NotificationData)item).getNotificationType();
                    if (NotificationData.MESSAGE_TYPE_SET.contains(type)) {
                        return 1;
                    }

                    if (NotificationData.YOU_TYPE_SET.contains(type)) {
                        return 2;
                    }

                    if (NotificationData.SUBSCRIPTION_TYPE_SET.contains(type)) {
                        return 3;
                    }

                    if (NotificationData.FOLLOW_TYPE_SET.contains(type)) {
                        return 4;
                    }
                }

                // A NotificationData whose type is in none of the four sets, or a non-notification
                // item, gets the base adapter's type and is created and bound by the base class.
                return super.getItemViewType(position);
            }
            default:{
                // Conversation mode has only one type of its own: 1 for Conversation items.
                // Everything else falls through to the base class.
                Object item = this.getItem(position);
                return item instanceof Conversation ? 1 : super.getItemViewType(position);
            }
        }
    }

    /**
     * Inflates a layout for the given view type and stores its child views in holder fields, so
     * that onBindViewHolder never has to look views up. Listeners are attached here once per
     * holder rather than on every bind.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
        switch (this.viewKind) {
            case 0: {
                // Read once for the whole tab branch. A null listener leaves the row and its
                // avatar or icon without click handling in every tab holder type.
                NotificationTabListener listener = (NotificationTabListener)this.extra;
                switch (viewType) {

                    // Placed first but only reached when no numbered case matches, because a Java
                    // switch picks its case by value, not by order.
                    default:
                        return super.onCreateViewHolder(parentView, viewType);
                    // Message rows. The holder's title field holds the content view, subtitle
                    // holds the time view, and time holds the forum-name view. onBindViewHolder
                    // relies on this mapping, so the two methods must be changed together.
                    case 1: {
                        View view = this.inflater.inflate(LayoutResources.notification_messagetab_layout, parentView, false);
                        AvatarNotificationHolder notificationHolder = new AvatarNotificationHolder(view);
                        notificationHolder.listener = listener;
                        notificationHolder.avatar = (TKAvatarImageView)view.findViewById(ViewIds.notificationmessage_usericon);
                        TextView username = (TextView)view.findViewById(ViewIds.notificationmessage_username);
                        TextView title = (TextView)view.findViewById(ViewIds.notificationmessage_title);
                        TextView content = (TextView)view.findViewById(ViewIds.notificationmessage_content);
                        notificationHolder.title = content;
                        notificationHolder.subtitle = (TextView)view.findViewById(ViewIds.notificationmessage_time);
                        notificationHolder.icon = (ImageView)view.findViewById(ViewIds.notificationmessage_point);
                        notificationHolder.time = (TextView)view.findViewById(ViewIds.notificationmessage_forumname);
                        notificationHolder.root = view.findViewById(ViewIds.notification_unreadicon);
                        // The point icon is themed once at creation because the theme does not
                        // change across binds of this holder.
                        notificationHolder.icon.setImageDrawable(ResUtil.getDrawableByTheme(notificationHolder.context,
                                com.melvodex.base.R.drawable.topic_point, DrawableIds.topic_point_dark));
                        // The username and title views of the shared message layout are hidden,
                        // since message rows show all their text in the content view.
                        username.setVisibility(View.GONE);
                        title.setVisibility(View.GONE);
                        // The content view's top margin is set to zero while the views above it
                        // are hidden. The cast is guarded because only MarginLayoutParams carry a
                        // margin.
                        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
                        if ( layoutParams instanceof ViewGroup.MarginLayoutParams ) {
                            ((ViewGroup.MarginLayoutParams)layoutParams).topMargin = 0;
                            content.setLayoutParams(layoutParams);
                        }

                        // The row and the avatar get separate AvatarHolderClickListener instances,
                        // with code 0 for the row and 1 for the avatar, so the listener can tell
                        // which one was tapped.
                        if (listener != null) {
                            view.setOnClickListener(new AvatarHolderClickListener(notificationHolder, 0));
                            view.setOnLongClickListener(new HolderLongClickListener(notificationHolder, 1));
                            notificationHolder.avatar.setOnClickListener(new AvatarHolderClickListener(notificationHolder, 1));
                        }
                        return notificationHolder;
                    }

                    // Rows for notifications aimed at the user. The layout mapping is the same as
                    // in message rows: subtitle shows the time and time shows the forum name.
                    case 2: {
                        View view = this.inflater.inflate(LayoutResources.notification_youtab_layout, parentView, false);
                        SimpleNotificationHolder simpleHolder = new SimpleNotificationHolder(view);
                        simpleHolder.listener = listener;
                        simpleHolder.avatar = (TKAvatarImageView)view.findViewById(ViewIds.notificationpoststatus_usericon);
                        simpleHolder.title = (TextView)view.findViewById(ViewIds.notificationpoststatus_content);
                        simpleHolder.subtitle = (TextView)view.findViewById(ViewIds.notificationpoststatus_time);
                        simpleHolder.icon = (ImageView)view.findViewById(ViewIds.notificationpoststatus_point);
                        simpleHolder.time = (TextView)view.findViewById(ViewIds.notificationpoststatus_forumname);
                        simpleHolder.root = view.findViewById(ViewIds.notification_unreadicon);
                        simpleHolder.icon.setImageDrawable(ResUtil.getDrawableByTheme(view.getContext(),
                                com.melvodex.base.R.drawable.topic_point, DrawableIds.topic_point_dark));

                        // Unlike the other tab types, this one wires click handling only; these
                        // rows get no long-click listener.
                        if (listener != null) {
                            view.setOnClickListener(new SimpleHolderClickListener(simpleHolder, 0));
                            simpleHolder.avatar.setOnClickListener(new SimpleHolderClickListener(simpleHolder, 1));
                        }
                        return simpleHolder;
                    }

                    // Subscription rows can show up to five topic lines, so both arrays are sized
                    // 5 to match displayItemLayoutIds and displayItemTitleIds, and the loop below
                    // fills them.
                    case 3: {
                        View view = this.inflater.inflate(LayoutResources.notification_subscriptiontab_layout, parentView, false);
                        MultiDisplayNotificationHolder multiHolder = new MultiDisplayNotificationHolder(view);
                        multiHolder.displayLayouts = new View[5];
                        multiHolder.displayTitles = new TextView[5];
                        multiHolder.listener = listener;
                        multiHolder.forumIcon = (ImageView)view.findViewById(ViewIds.notificationsubscription_forumicon);
                        multiHolder.titleView = (TextView)view.findViewById(ViewIds.notificationsubscription_title);
                        multiHolder.timeView = (TextView)view.findViewById(ViewIds.notificationsubscription_time);
                        multiHolder.actionIcon = (ImageView)view.findViewById(ViewIds.notificationsubscription_point);
                        multiHolder.subtitleView = (TextView)view.findViewById(ViewIds.notificationsubscription_forumname);
                        // The mute point is themed below, like the action point.
                        ImageView mutePointView = (ImageView)view.findViewById(ViewIds.notificationsubscription_mutepoint);
                        ImageView muteIconView = (ImageView)view.findViewById(ViewIds.notificationsubscription_muteicon);
                        // The unread indicator is held as rootView here, and onBindViewHolder
                        // passes it to bindUnreadIndicator.
                        multiHolder.rootView = view.findViewById(ViewIds.notification_unreadicon);
                        multiHolder.contentLayout = (RelativeLayout) view.findViewById(ViewIds.notificationsubscription_userinfo);
                        // The six user icon views and the footer count are bound per item in
                        // onBindViewHolder, which first hides them all.
                        multiHolder.avatarIcon = (ImageView) view.findViewById(ViewIds.user_icon1);
                        multiHolder.iconOne = (ImageView) view.findViewById(ViewIds.user_icon2);
                        multiHolder.iconTwo = (ImageView) view.findViewById(ViewIds.user_icon3);
                        multiHolder.iconThree = (ImageView) view.findViewById(ViewIds.user_icon4);
                        multiHolder.iconFour = (ImageView) view.findViewById(ViewIds.user_icon5);
                        multiHolder.iconFive = (ImageView) view.findViewById(ViewIds.user_icon6);
                        multiHolder.footerText = (TextView) view.findViewById(ViewIds.user_number);
                        multiHolder.actionIcon.setImageDrawable(ResUtil.getDrawableByTheme(view.getContext(), com.melvodex.base.R.drawable.topic_point,
                                DrawableIds.topic_point_dark));
                        mutePointView.setImageDrawable(ResUtil.getDrawableByTheme(view.getContext(), com.melvodex.base.R.drawable.topic_point,
                                DrawableIds.topic_point_dark));

                        // The holder itself is the click and long-click listener for the row and
                        // the forum icon, instead of a separate wrapper object.
                        if (listener != null) {
                            view.setOnClickListener(multiHolder);
                            view.setOnLongClickListener(multiHolder);
                            multiHolder.forumIcon.setOnClickListener(multiHolder);
                        }
                        // Each of the five topic lines gets the holder as its click listener even
                        // when listener is null, unlike the row and icon above.
                        for (int index = 0; index < 5; index++) {
                            multiHolder.displayLayouts[index] = view.findViewById(MultiDisplayNotificationHolder.displayItemLayoutIds[index]);
                            multiHolder.displayLayouts[index].setOnClickListener(multiHolder);
                            multiHolder.displayTitles[index] = (TextView)view.findViewById(MultiDisplayNotificationHolder.displayItemTitleIds[index]);
                        }
                        return multiHolder;
                    }

                    // Follow rows reuse the subscription ids but fill a DefaultNotificationHolder:
                    // icon is the forum-icon view and time is the forum-name view.
                    case 4: {
                        View view = this.inflater.inflate(LayoutResources.notification_follow_layout, parentView, false);
                        DefaultNotificationHolder defaultHolder = new DefaultNotificationHolder(view);
                        defaultHolder.listener = listener;
                        defaultHolder.icon = (ImageView)view.findViewById(ViewIds.notificationsubscription_forumicon);
                        defaultHolder.title = (TextView)view.findViewById(ViewIds.notificationsubscription_title);
                        defaultHolder.subtitle = (TextView)view.findViewById(ViewIds.notificationsubscription_time);
                        defaultHolder.actionIcon = (ImageView)view.findViewById(ViewIds.notificationsubscription_point);
                        defaultHolder.time = (TextView)view.findViewById(ViewIds.notificationsubscription_forumname);
                        ImageView mutePointView = (ImageView)view.findViewById(ViewIds.notificationsubscription_mutepoint);
                        ImageView muteIconView = (ImageView)view.findViewById(ViewIds.notificationsubscription_muteicon);
                        // userInfoLayout and the display-item layout are looked up but never
                        // stored or changed; this holder does not bind per-user icons or topic
                        // lines.
                        RelativeLayout userInfoLayout = (RelativeLayout)view.findViewById(ViewIds.notificationsubscription_userinfo);
                        defaultHolder.root = view.findViewById(ViewIds.notification_unreadicon);
                        LinearLayout layout = (LinearLayout)view.findViewById(ViewIds.notificationsubscription_displayitemlayout);
                        defaultHolder.actionIcon.setImageDrawable(ResUtil.getDrawableByTheme(view.getContext(),
                                com.melvodex.base.R.drawable.topic_point, DrawableIds.topic_point_dark));
                        mutePointView.setImageDrawable(ResUtil.getDrawableByTheme(view.getContext(),
                                com.melvodex.base.R.drawable.topic_point, DrawableIds.topic_point_dark));
                        // The row click uses code 0 and the icon click code 1. The long-click
                        // listener is built with 0 here, while message rows pass 1.
                        if (listener != null) {
                            view.setOnClickListener(new HolderClickListener(defaultHolder, 0));
                            view.setOnLongClickListener(new HolderLongClickListener(defaultHolder, 0));
                            defaultHolder.icon.setOnClickListener(new HolderClickListener(defaultHolder, 1));
                        }
                        return defaultHolder;
                    }
                }
            }

            // Conversation mode. Only type 1 gets a holder built here; any other type goes to the
            // base class.
            default:
                if (viewType == 1) {
                    View view = this.inflater.inflate(LayoutResources.notification_messagetab_layout, parentView, false);
                    ConversationViewHolder conversationViewHolder = new ConversationViewHolder(view);
                    // Both casts happen at creation, so source and fragment must hold
                    // ConversationListFragment instances or null by then, or a ClassCastException
                    // is thrown.
                    ConversationListFragment clickFragment = (ConversationListFragment)this.source;
                    conversationViewHolder.clickFragment = clickFragment;
                    ConversationListFragment longClickFragment = (ConversationListFragment)this.fragment;
                    conversationViewHolder.longClickFragment = longClickFragment;
                    conversationViewHolder.avatar = (TKAvatarImageView)view.findViewById(ViewIds.notificationmessage_usericon);
                    conversationViewHolder.username = (TextView)view.findViewById(ViewIds.notificationmessage_username);
                    conversationViewHolder.time = (TextView)view.findViewById(ViewIds.notificationmessage_time);
                    conversationViewHolder.title = (TextView)view.findViewById(ViewIds.notificationmessage_title);
                    TextView contentView = (TextView)view.findViewById(ViewIds.notificationmessage_content);
                    conversationViewHolder.content = contentView;
                    conversationViewHolder.unreadIcon = view.findViewById(ViewIds.notification_unreadicon);
                    // Theme and smart-time settings are read once per holder and cached, so
                    // binding does not query them for every row.
                    conversationViewHolder.isLightTheme = AppUtils.isLightTheme(view.getContext());
                    conversationViewHolder.isSmartTime = TimeUtil.isShowSmartTime(view.getContext());
                    // setTextSize(float) uses scaled pixels, so this is 15sp. The line spacing
                    // adds no extra space and multiplies line height by 1.1.
                    contentView.setTextSize(15.0F);
                    contentView.setLineSpacing(0.0F, 1.1F);

                    // Username and title share one themed colour pair, dark in the light theme and
                    // white in the dark theme.
                    conversationViewHolder.username.setTextColor(ResUtil.getColorByTheme(view.getContext(),
                            com.melvodex.base.R.color.text_black_3b, com.melvodex.base.R.color.text_white));
                    conversationViewHolder.title.setTextColor(ResUtil.getColorByTheme(view.getContext(),
                            com.melvodex.base.R.color.text_black_3b, com.melvodex.base.R.color.text_white));

                    // The holder handles the long click itself, but only when there is a fragment
                    // to receive it.
                    if (longClickFragment != null) {
                        view.setOnLongClickListener(conversationViewHolder);
                    }

                    // A tap on the avatar and a tap on the row both go to the same holder
                    // listener, so they lead to the same handling.
                    if (clickFragment != null) {
                        conversationViewHolder.avatar.setOnClickListener(conversationViewHolder);
                        view.setOnClickListener(conversationViewHolder);
                    }

                    return conversationViewHolder;
                }
                return super.onCreateViewHolder(parentView, viewType);
        }
    }

    /**
     * Fills a recycled holder. Each branch sets both the text and the visibility of every optional
     * view it uses, since a holder reused from an earlier row keeps that row's state.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Shared scratch string for several cases. It stays empty unless a branch assigns it; for
        // example, a task_finish item whose token type is not vip renders Html.fromHtml("").
        String text = "";
        switch (this.viewKind) {
            case 0:{
                Object item = this.getItem(position);
                // The type is worked out again from the item instead of taken from the holder. It
                // matches the holder's type only while the item at this position keeps the
                // notification type it had when the holder was created.
                int itemViewType = this.getItemViewType(position);
                // Default text for the final fallback. A notification type matched by none of the
                // branches below renders this single space.
                String message = " ";
                switch (itemViewType) {
                    case 1: {
                        AvatarNotificationHolder avatarNotificationHolder = (AvatarNotificationHolder) holder;
                        NotificationData notificationData = (NotificationData)item;
                        Spanned contentSpanned = notificationData.getContentSpanned();
                        Context context = avatarNotificationHolder.context;
                        // Built once: usernames, then a grey "sent you a message" phrase padded
                        // with spaces, then the bold themed content. Later binds reuse the cached
                        // Spanned, so a change to the notification's content shows only if the
                        // cache is cleared.
                        if (contentSpanned == null) {
                            notificationData.setContentSpanned(Html.fromHtml(avatarNotificationHolder.getUsernamesText(notificationData)
                                    + ResUtil.getStyledString(context, " " + context.getString(R.string.sent_you_a_message) + " ", ColorResIds.text_gray_73,
                                    com.melvodex.base.R.color.text_gray_cc, false)
                                    + ResUtil.getStyledString(context, notificationData.getContent(),
                                    com.melvodex.base.R.color.text_black_3b, com.melvodex.base.R.color.all_white, true)));
                        }
                        avatarNotificationHolder.title.setText(notificationData.getContentSpanned());
                        avatarNotificationHolder.bindUnreadIndicator(notificationData, avatarNotificationHolder.root);
                        avatarNotificationHolder.bindAvatar(avatarNotificationHolder.avatar, notificationData);
                        ImageView icon = avatarNotificationHolder.icon;
                        TextView forumName = avatarNotificationHolder.time;
                        // In a SlidingMenuActivity the forum name and its point icon are hidden;
                        // elsewhere they are shown and filled, and both visibilities are set every
                        // time because the holder is recycled.
                        if (context instanceof SlidingMenuActivity) {
                            icon.setVisibility(View.GONE);
                            forumName.setVisibility(View.GONE);
                        } else {
                            icon.setVisibility(View.VISIBLE);
                            forumName.setVisibility(View.VISIBLE);
                            forumName.setText(notificationData.getForumName());
                        }

                        avatarNotificationHolder.bindTime(notificationData.getTime(), avatarNotificationHolder.subtitle);
                        break;
                    }

                    // Builds the sentence for "you" notifications by notification type. The result
                    // is cached on the item as a Spanned, except for activation rows, which set
                    // plain text on every bind.
                    case 2: {
                        SimpleNotificationHolder simpleNotificationHolder = (SimpleNotificationHolder)holder;
                        NotificationData notificationData = (NotificationData)item;
                        Context context = simpleNotificationHolder.context;
                        ImageView icon = simpleNotificationHolder.icon;
                        TextView forumName = simpleNotificationHolder.time;
                        // The forum line is shown only outside the sliding menu and only when a
                        // forum name exists; otherwise the name and its icon are both hidden.
                        if (!(context instanceof SlidingMenuActivity) && !StringUtil.isEmpty(notificationData.getForumName())) {
                            forumName.setVisibility(View.VISIBLE);
                            icon.setVisibility(View.VISIBLE);
                            forumName.setText(notificationData.getForumName());
                        } else {
                            forumName.setVisibility(View.GONE);
                            icon.setVisibility(View.GONE);
                        }

                        simpleNotificationHolder.bindTime(notificationData.getTime(), simpleNotificationHolder.subtitle);
                        TextView title = simpleNotificationHolder.title;
                        TKAvatarImageView avatar = simpleNotificationHolder.avatar;
                        // Activation rows show a fixed envelope icon and the raw message, and
                        // never use or fill the content cache.
                        if ("activation".equals(notificationData.getNotificationType())) {
                            avatar.setImageResource(DrawableIds.emailactivation_icon);
                            title.setText(notificationData.getMsg());
                        } else {
                            simpleNotificationHolder.bindAvatar(avatar, notificationData);
                            String username;
                            // The first user in the list is the actor named in most sentences;
                            // with an empty list the name is an empty string and the sentence is
                            // still built.
                            if (notificationData.getUserList().size() > 0) {
                                username = notificationData.getUserList().get(0).getUsername();
                            } else {
                                username = "";
                            }

                            if (notificationData.getContentSpanned() == null) {
                                // The topic title is styled once as bold themed text and inserted
                                // into most of the templates below.
                                String styledTitle = ResUtil.getStyledString(context,
                                        notificationData.getTitle(), com.melvodex.base.R.color.text_black_3b, com.melvodex.base.R.color.all_white, true);
                                Spanned spanned;
                                if ("mypost".equals(notificationData.getNotificationType())) {
                                    spanned = Html.fromHtml(context.getString(R.string.notification_mypost_to_some_topic, styledTitle));
                                } else if ("mytopic".equals(notificationData.getNotificationType())) {
                                    spanned = Html.fromHtml(ResUtil.getStyledString(context,
                                            context.getString(R.string.notification_mytopic) + " ", ColorResIds.text_gray_73,
                                            com.melvodex.base.R.color.text_gray_cc, false) + styledTitle);
                                } else if ("mypm".equals(notificationData.getNotificationType())) {
                                    spanned = Html.fromHtml(context.getString(R.string.notification_mypm_params,
                                            simpleNotificationHolder.styleText(notificationData.getUserName()), styledTitle));
                                } else if ("task_finish".equals(notificationData.getNotificationType())) {
                                    // VIP rewards are told in months when the token count is a
                                    // whole number of 30-day blocks. For example, 60 gives "2
                                    // months", 30 gives "1 month", 7 gives "7 days" and 1 gives "1
                                    // day". A count of 0 also takes the one-month branch, since 0
                                    // % 30 is 0 and 0 / 30 is not above 1.
                                    if ("vip".equalsIgnoreCase(notificationData.getTokenType())) {
                                        String reward;
                                        if (notificationData.getTokenCount() % 30 == 0) {
                                            if (notificationData.getTokenCount() / 30 > 1) {
                                                reward = context.getString(R.string.common_months_ad_free,
                                                        Integer.valueOf(notificationData.getTokenCount() / 30));
                                            } else {
                                                reward = context.getString(R.string.common_month_ad_free);
                                            }
                                        } else if (notificationData.getTokenCount() > 1) {
                                            reward = context.getString(R.string.common_days_ad_free,
                                                    Integer.valueOf(notificationData.getTokenCount()));
                                        } else {
                                            reward = context.getString(R.string.common_day_ad_free);
                                        }
                                        text = context.getString(R.string.common_task_vip_reward, simpleNotificationHolder.styleText(reward));
                                    }
                                    spanned = Html.fromHtml(text);
                                } else if ("award".equalsIgnoreCase(notificationData.getNotificationType())) {
                                    // Picks the award name from the subtype. An unknown subtype
                                    // leaves text at its earlier value, which is empty for this
                                    // item.
                                    if ("emotion_silver_award".equalsIgnoreCase(notificationData.getSubType())) {
                                        text = context.getString(R.string.group_post_silver_award);
                                    } else if ("emotion_gold_award".equalsIgnoreCase(notificationData.getSubType())) {
                                        text = context.getString(R.string.group_post_gold_award);
                                    } else if ("emotion_diamond_award".equalsIgnoreCase(notificationData.getSubType())) {
                                        text = context.getString(R.string.group_post_diamond_award);
                                    } else if ("participated_award".equalsIgnoreCase(notificationData.getSubType())) {
                                        text = context.getString(R.string.group_post_gold_point);
                                    } else if ("vip_award".equalsIgnoreCase(notificationData.getSubType())) {
                                        text = context.getString(R.string.oneMonthVip);
                                    }

                                    String awardText;
                                    // The award sentence is chosen by subtype. participated_award
                                    // adds the airdrop count in front of the award name, for
                                    // example 5 and "Gold Points" give "5 Gold Points".
                                    if ("participated_award".equalsIgnoreCase(notificationData.getSubType())) {
                                        awardText = context.getString(R.string.group_push_receive_airdrop_content,
                                                simpleNotificationHolder.styleText("Melvodex"),
                                                simpleNotificationHolder.styleText(notificationData.getAirDropCount() + " " + text),
                                                simpleNotificationHolder.styleText(notificationData.getTitle()));
                                    } else if ("generic_award".equals(notificationData.getSubType())) {
                                        // The title text itself is the message. The regex wraps
                                        // the brand word and a phrase such as "12 Gold Points" in
                                        // styled markup; the "$1" inside the styled string is a
                                        // back-reference, so the matched phrase ends up inside the
                                        // style.
                                        awardText = notificationData.getTitle()
                                                .replaceAll("Melvodex", simpleNotificationHolder.styleText("Melvodex"))
                                                .replaceAll("(\\d+ Gold Points)", simpleNotificationHolder.styleText("$1"));
                                    } else if ("vip_award".equals(notificationData.getSubType())) {
                                        // vip_award and the remaining subtypes use the same
                                        // template: actor, award name and title, each styled.
                                        awardText = context.getString(R.string.group_push_receive_award_content,
                                                simpleNotificationHolder.styleText(username),
                                                simpleNotificationHolder.styleText(text),
                                                simpleNotificationHolder.styleText(notificationData.getTitle()));
                                    } else {
                                        awardText = context.getString(R.string.group_push_receive_award_content,
                                                simpleNotificationHolder.styleText(username),
                                                simpleNotificationHolder.styleText(text),
                                                simpleNotificationHolder.styleText(notificationData.getTitle()));
                                    }
                                    spanned = Html.fromHtml(awardText);
                                } else {
                                    // The remaining types are sentences about an actor, so the
                                    // username is styled once here for every branch below.
                                    String styledUsername = simpleNotificationHolder.styleText(username);
                                    if ("pending_post".equals(notificationData.getNotificationType())) {
                                        // The awaiting-approval suffix is added in grey after the
                                        // bold title before both go into the pending-post
                                        // template.
                                        String pendingTitle = net.pubnative.lite.sdk.AppHelpers.newBuilder(styledTitle)
                                                .append(ResUtil.getStyledString(context,
                                                        context.getString(R.string.notification_awaiting_approval),
                                                        ColorResIds.text_gray_73, com.melvodex.base.R.color.text_gray_cc, false))
                                                .toString();
                                        spanned = Html.fromHtml(context.getString(R.string.notification_someone_pending_post,
                                                styledUsername, pendingTitle));
                                    } else if ("pending_topic".equals(notificationData.getNotificationType())) {
                                        // For pending topics the title itself is grey rather than
                                        // bold, unlike the pending-post case.
                                        String pendingTitle = ResUtil.getStyledString(context, notificationData.getTitle(),
                                                ColorResIds.text_gray_73, com.melvodex.base.R.color.text_gray_cc, false);
                                        spanned = Html.fromHtml(context.getString(R.string.notification_someone_pending_topic,
                                                styledUsername, pendingTitle));
                                    } else if ("pending_user".equals(notificationData.getNotificationType())) {
                                        spanned = Html.fromHtml(context.getString(R.string.notification_pending_user, styledUsername));
                                    } else if ("new_user".equals(notificationData.getNotificationType())) {
                                        spanned = Html.fromHtml(context.getString(R.string.notification_new_user, styledUsername));
                                    } else {
                                        // Maps each simple activity type to its template. Most
                                        // take the actor and the title, while follow and
                                        // conv_invite take only the actor.
                                        String notificationType = notificationData.getNotificationType();
                                        if ("quote".equals(notificationType)) {
                                            message = context.getResources()
                                                    .getString(R.string.notificationme_someone_quoted_your_post, styledUsername, styledTitle);
                                        } else if ("like".equals(notificationType)) {
                                            message = context.getResources()
                                                    .getString(R.string.notificationme_someone_liked_your_post, styledUsername, styledTitle);
                                        } else if ("thank".equals(notificationType)) {
                                            message = context.getResources()
                                                    .getString(R.string.notificationme_someone_thanked_your_post, styledUsername, styledTitle);
                                        } else if ("tag".equals(notificationType)) {
                                            message = context.getResources()
                                                    .getString(R.string.notificationme_someone_mentioned_you, styledUsername, styledTitle);
                                        } else if ("sub".equals(notificationType)) {
                                            message = context.getResources()
                                                    .getString(R.string.feed_notification_someone_reply_your_subscribe, styledUsername, styledTitle);
                                        } else if ("newtopic".equals(notificationType)) {
                                            message = context.getResources()
                                                    .getString(R.string.feed_notification_someone_start_a_new_thread, styledUsername, styledTitle);
                                        } else if ("pm".equals(notificationType)) {
                                            message = context.getResources()
                                                    .getString(R.string.feed_notification_someone_send_you_pm, styledUsername, styledTitle);
                                        } else if ("conv".equals(notificationType)) {
                                            message = context.getResources()
                                                    .getString(R.string.feed_notification_someone_send_you_conversation, styledUsername, styledTitle);
                                        } else if ("follow".equals(notificationType)) {
                                            message = context.getResources()
                                                    .getString(R.string.feed_notifiaction_someone_follow_you, styledUsername);
                                        } else if ("conv_invite".equals(notificationType)) {
                                            message = context.getResources().getString(R.string.pm_notification_someone_invite, styledUsername);
                                        }
                                        spanned = Html.fromHtml(message);
                                    }
                                }
                                // Storing the result means this whole chain runs once per item;
                                // the title colour and text below are still set on every bind.
                                notificationData.setContentSpanned(spanned);
                            }

                            // The base colour is set every bind because a recycled holder may last
                            // have shown an activation row.
                            title.setTextColor(ResUtil.getColorByTheme(context, ColorResIds.text_gray_73, com.melvodex.base.R.color.text_gray_cc));
                            title.setText(notificationData.getContentSpanned());
                        }

                        // Done for every type in this case, activation included.
                        simpleNotificationHolder.bindUnreadIndicator(notificationData, simpleNotificationHolder.root);
                        break;
                    }

                    // Subscription, blog and new-topic rows: a summary line, an optional forum
                    // line, an avatar, a strip of up to five user icons and up to five topic
                    // lines.
                    case 3: {
                        MultiDisplayNotificationHolder multiDisplayNotificationHolder = (MultiDisplayNotificationHolder)holder;
                        NotificationData notificationData = (NotificationData)item;
                        boolean isBlog = "blog".equals(notificationData.getNotificationType());
                        Context context = multiDisplayNotificationHolder.context;
                        TextView titleView = multiDisplayNotificationHolder.titleView;
                        // The first branch covers types other than blog and newtopic. It chooses a
                        // count phrase from the group size and whether the type is sub or
                        // follows_topic.
                        if (!isBlog && !"newtopic".equals(notificationData.getNotificationType())) {
                            int group = notificationData.getGroup();
                            Integer one = 1;
                            // A group above 1 uses the plural template with the count; for
                            // example, group 3 of type sub gives the unread-topics phrase with 3.
                            if (group > 1) {
                                if (!"sub".equals(notificationData.getNotificationType()) && !"follows_topic".equals(notificationData.getNotificationType())) {
                                    text = context.getString(R.string.notificationmsg_newmsgs, Integer.valueOf(notificationData.getGroup()));
                                } else {
                                    text = context.getString(R.string.notificationsub_unreadtopics, Integer.valueOf(notificationData.getGroup()));
                                }
                            } else if (!"sub".equals(notificationData.getNotificationType()) && !"follows_topic".equals(notificationData.getNotificationType())) {
                                // mytopic replaces the cached text on every bind and leaves text
                                // empty, so the null check below skips the generic sentence for
                                // it.
                                if ("mytopic".equals(notificationData.getNotificationType())) {
                                    String styledTitle = ResUtil.getStyledString(context, notificationData.getTitle(),
                                            com.melvodex.base.R.color.text_black_3b, com.melvodex.base.R.color.all_white, true);
                                    notificationData.setContentSpanned(Html.fromHtml(ResUtil.getStyledString(context,
                                            context.getString(R.string.notification_mytopic) + " ", ColorResIds.text_gray_73,
                                            com.melvodex.base.R.color.text_gray_cc, false) + styledTitle));
                                } else {
                                    text = context.getString(R.string.notificationmsg_newmsg, one);
                                }
                            } else {
                                text = context.getString(R.string.notificationsub_unreadtopic, one);
                            }

                            // The generic sentence is the grey count phrase with a space added,
                            // the usernames, a grey "in", and then the bold title.
                            if (notificationData.getContentSpanned() == null) {
                                notificationData.setContentSpanned(Html.fromHtml(
                                        ResUtil.getStyledString(context, androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.joinTwo(text, " "),
                                                ColorResIds.text_gray_73, com.melvodex.base.R.color.text_gray_cc, false)
                                                + multiDisplayNotificationHolder.getUsernamesText(notificationData)
                                                + ResUtil.getStyledString(context, " " + context.getString(R.string.in) + " ",
                                                ColorResIds.text_gray_73, com.melvodex.base.R.color.text_gray_cc, false)
                                                + ResUtil.getStyledString(context, notificationData.getTitle(),
                                                com.melvodex.base.R.color.text_black_3b, com.melvodex.base.R.color.all_white, true)));
                            }

                            titleView.setText(notificationData.getContentSpanned());
                        } else if ("blog".equals(notificationData.getNotificationType()) && notificationData.getDisplayItemList().size() == 1) {
                            String title = notificationData.getTitle();
                            if (notificationData.getContentSpanned() == null) {
                                notificationData.setContentSpanned(Html.fromHtml(ResUtil.getStyledString(context, title,
                                        com.melvodex.base.R.color.text_black_3b, com.melvodex.base.R.color.all_white, true)));
                            }

                            titleView.setText(notificationData.getContentSpanned());
                        } else {
                            // Newtopic rows, and blog rows with other than one topic line, show a
                            // count phrase followed by the bold subforum name.
                            String countText;
                            if (notificationData.getGroup() > 1) {
                                if ("blog".equals(notificationData.getNotificationType())) {
                                    countText = context.getString(R.string.notificationsub_newblog_posts, Integer.valueOf(notificationData.getGroup()));
                                } else {
                                    countText = context.getString(R.string.notificationsub_newtopics, Integer.valueOf(notificationData.getGroup()));
                                }
                            } else if ("blog".equals(notificationData.getNotificationType())) {
                                // In the singular branch the group number is put directly in front
                                // of the phrase, so group 1 gives "1" plus the new-blog-post
                                // string.
                                countText = notificationData.getGroup() + context.getString(R.string.notificationsub_newblog_post);
                            } else {
                                countText = notificationData.getGroup() + context.getString(R.string.notificationsub_newtopic);
                            }

                            if (notificationData.getContentSpanned() == null) {
                                notificationData.setContentSpanned(Html.fromHtml(
                                        ResUtil.getStyledString(context, countText, ColorResIds.text_gray_73, com.melvodex.base.R.color.text_gray_cc, false)
                                                + ResUtil.getStyledString(context, notificationData.getSubForumName(),
                                                com.melvodex.base.R.color.text_black_3b, com.melvodex.base.R.color.all_white, true)));
                            }

                            titleView.setText(notificationData.getContentSpanned());
                        }

                        ImageView actionIcon = multiDisplayNotificationHolder.actionIcon;
                        TextView subtitleView = multiDisplayNotificationHolder.subtitleView;
                        // The forum line is hidden in the sliding menu and for blog groups above
                        // 1. When shown, single non-sub, non-blog items name the subforum and all
                        // others name the forum.
                        if (!(context instanceof SlidingMenuActivity) && (!"blog".equals(notificationData.getNotificationType()) || notificationData.getGroup() <= 1)) {
                            actionIcon.setVisibility(View.VISIBLE);
                            subtitleView.setVisibility(View.VISIBLE);
                            if (notificationData.getGroup() <= 1 && !"sub".equals(notificationData.getNotificationType())
                                    && !"blog".equals(notificationData.getNotificationType())) {
                                subtitleView.setText(notificationData.getSubForumName());
                            } else {
                                subtitleView.setText(notificationData.getForumName());
                            }
                        } else {
                            actionIcon.setVisibility(View.GONE);
                            subtitleView.setVisibility(View.GONE);
                        }

                        // The forum icon view is treated as a TKAvatarImageView and drawn as a
                        // circle. Its image comes from the first topic line's author when such a
                        // line exists.
                        ImageView forumIcon = multiDisplayNotificationHolder.forumIcon;
                        TKAvatarImageView avatarView = (TKAvatarImageView)forumIcon;
                        avatarView.setCircle(true);
                        if (notificationData.getDisplayItemList().size() > 0) {
                            DirectoryImageTools.loadTkLevelAvatar(notificationData.getDisplayItemList().get(0).getAuthorAvatar(),
                                    forumIcon,
                                    AppUtils.isLightTheme(context) ? com.melvodex.base.R.drawable.default_avatar
                                            : com.melvodex.base.R.drawable.default_avatar_dark);
                        }

                        multiDisplayNotificationHolder.bindTime(notificationData.getTime(), multiDisplayNotificationHolder.timeView);
                        boolean isNewTopic = "newtopic".equals(notificationData.getNotificationType());
                        View contentLayout = multiDisplayNotificationHolder.contentLayout;
                        // The user-icon strip is used only for types other than newtopic and blog.
                        // All six icons and the footer are hidden first so that a recycled holder
                        // shows only this item's users.
                        if (!isNewTopic && !"blog".equals(notificationData.getNotificationType())) {
                            contentLayout.setVisibility(View.VISIBLE);
                            ImageView avatarIcon = multiDisplayNotificationHolder.avatarIcon;
                            avatarIcon.setVisibility(View.GONE);
                            ImageView iconOne = multiDisplayNotificationHolder.iconOne;
                            iconOne.setVisibility(View.GONE);
                            ImageView iconTwo = multiDisplayNotificationHolder.iconTwo;
                            iconTwo.setVisibility(View.GONE);
                            ImageView iconThree = multiDisplayNotificationHolder.iconThree;
                            iconThree.setVisibility(View.GONE);
                            ImageView iconFour = multiDisplayNotificationHolder.iconFour;
                            iconFour.setVisibility(View.GONE);
                            ImageView iconFive = multiDisplayNotificationHolder.iconFive;
                            iconFive.setVisibility(View.GONE);
                            TextView footerText = multiDisplayNotificationHolder.footerText;
                            footerText.setVisibility(View.GONE);
                            if (notificationData.getUserList() != null && notificationData.getUserList().size() != 0) {
                                if (notificationData.getUserList().size() > 0) {
                                    // When users exist, the forum icon is loaded again with the
                                    // first user's avatar, and that user is also put in the first
                                    // strip slot.
                                    avatarView.setCircle(true);
                                    forumIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    forumIcon.setBackground(null);
                                    ForumImageTools.loadForumAvatar(ParserUtil.optInteger(notificationData.getForumId()).intValue(),
                                            notificationData.getUserList().get(0).getUserid(),
                                            notificationData.getUserList().get(0).getUserAvatarUrl(), forumIcon,
                                            AppUtils.isLightTheme(context) ? com.melvodex.base.R.drawable.default_avatar
                                                    : com.melvodex.base.R.drawable.default_avatar_dark);
                                }

                                if (notificationData.getUserList().size() > 0) {
                                    avatarIcon.setVisibility(View.VISIBLE);
                                    ForumImageTools.loadForumAvatar(ParserUtil.optInteger(notificationData.getForumId()).intValue(),
                                            notificationData.getUserList().get(0).getUserid(),
                                            notificationData.getUserList().get(0).getUserAvatarUrl(), avatarIcon,
                                            AppUtils.isLightTheme(context) ? com.melvodex.base.R.drawable.default_avatar
                                                    : com.melvodex.base.R.drawable.default_avatar_dark);
                                }

                                // Each further slot from 1 to 4 is filled only if the list has an
                                // entry at that index; for example, three users fill the first
                                // three strip views.
                                if (notificationData.getUserList().size() > 1) {
                                    iconOne.setVisibility(View.VISIBLE);
                                    ForumImageTools.loadForumAvatar(ParserUtil.optInteger(notificationData.getForumId()).intValue(),
                                            notificationData.getUserList().get(1).getUserid(),
                                            notificationData.getUserList().get(1).getUserAvatarUrl(), iconOne,
                                            AppUtils.isLightTheme(context) ? com.melvodex.base.R.drawable.default_avatar
                                                    : com.melvodex.base.R.drawable.default_avatar_dark);
                                } else {
                                    avatarIcon.setVisibility(View.GONE);
                                }

                                if (notificationData.getUserList().size() > 2) {
                                    iconTwo.setVisibility(View.VISIBLE);
                                    ForumImageTools.loadForumAvatar(ParserUtil.optInteger(notificationData.getForumId()).intValue(),
                                            notificationData.getUserList().get(2).getUserid(),
                                            notificationData.getUserList().get(2).getUserAvatarUrl(), iconTwo,
                                            AppUtils.isLightTheme(context) ? com.melvodex.base.R.drawable.default_avatar
                                                    : com.melvodex.base.R.drawable.default_avatar_dark);
                                }

                                if (notificationData.getUserList().size() > 3) {
                                    iconThree.setVisibility(View.VISIBLE);
                                    ForumImageTools.loadForumAvatar(ParserUtil.optInteger(notificationData.getForumId()).intValue(),
                                            notificationData.getUserList().get(3).getUserid(),
                                            notificationData.getUserList().get(3).getUserAvatarUrl(), iconThree,
                                            AppUtils.isLightTheme(context) ? com.melvodex.base.R.drawable.default_avatar
                                                    : com.melvodex.base.R.drawable.default_avatar_dark);
                                }

                                if (notificationData.getUserList().size() > 4) {
                                    iconFour.setVisibility(View.VISIBLE);
                                    ForumImageTools.loadForumAvatar(ParserUtil.optInteger(notificationData.getForumId()).intValue(),
                                            notificationData.getUserList().get(4).getUserid(),
                                            notificationData.getUserList().get(4).getUserAvatarUrl(), iconFour,
                                            AppUtils.isLightTheme(context) ? com.melvodex.base.R.drawable.default_avatar
                                                    : com.melvodex.base.R.drawable.default_avatar_dark);
                                }

                                // The sixth slot shows a themed background plus a count of authors
                                // beyond five, capped as "+99". For example, 12 authors give "+7"
                                // and 150 give "+99". It needs more than four listed users and
                                // more than five authors.
                                if (notificationData.getUserList().size() > 4 && notificationData.getAuthorCount() > 5) {
                                    iconFive.setVisibility(View.VISIBLE);
                                    footerText.setVisibility(View.VISIBLE);
                                    iconFive.setImageResource(ThemeUtils.pickByTheme(context, DrawableIds.usericonbg, DrawableIds.usericonbg_dark));
                                    footerText.setText(notificationData.getAuthorCount() - 5 > 99 ? "+99" : "+" + (notificationData.getAuthorCount() - 5));
                                }
                            }
                        } else {
                            contentLayout.setVisibility(View.GONE);
                        }

                        // Shows one line per topic item up to five and hides the rest. With an
                        // empty list lastIndex is -1, so all five are hidden.
                        for (int index = 0; index < 5; index++) {
                            int lastIndex = notificationData.getDisplayItemList().size() - 1;
                            View[] displayLayouts = multiDisplayNotificationHolder.displayLayouts;
                            if (index > lastIndex) {
                                displayLayouts[index].setVisibility(View.GONE);
                            } else {
                                SubforumDisplayItemBean bean = notificationData.getDisplayItemList().get(index);
                                displayLayouts[index].setVisibility(View.VISIBLE);
                                multiDisplayNotificationHolder.displayTitles[index].setText(bean.getTopicTitle());
                            }
                        }

                        multiDisplayNotificationHolder.bindUnreadIndicator(notificationData, multiDisplayNotificationHolder.rootView);
                        break;
                    }

                    // Follow rows: usernames, the started-a-new-topic phrase and the bold title,
                    // cached on the item like the other types.
                    case 4: {
                        DefaultNotificationHolder viewHolder = (DefaultNotificationHolder)holder;
                        NotificationData notificationData = (NotificationData)item;
                        int startedNewTopicId = R.string.notificaton_started_a_new_topic;
                        Context context = viewHolder.context;
                        String startedNewTopic = context.getString(startedNewTopicId);
                        if (notificationData.getContentSpanned() == null) {
                            notificationData.setContentSpanned(Html.fromHtml(viewHolder.getUsernamesText(notificationData) + startedNewTopic
                                    + ResUtil.getStyledString(context, notificationData.getTitle(), com.melvodex.base.R.color.text_black_3b,
                                    com.melvodex.base.R.color.all_white, true)));
                        }

                        viewHolder.title.setText(notificationData.getContentSpanned());
                        ImageView actionIcon = viewHolder.actionIcon;
                        TextView forumName = viewHolder.time;
                        // Outside the sliding menu, lite-mode forums show the forum name and all
                        // others show the subforum name.
                        if (context instanceof SlidingMenuActivity) {
                            forumName.setVisibility(View.GONE);
                            actionIcon.setVisibility(View.GONE);
                        } else {
                            forumName.setVisibility(View.VISIBLE);
                            actionIcon.setVisibility(View.VISIBLE);
                            if (notificationData.getMelvodexForum() != null && notificationData.getMelvodexForum().isLiteMode()) {
                                forumName.setText(notificationData.getForumName());
                            } else {
                                forumName.setText(notificationData.getSubForumName());
                            }
                        }

                        // Assumes the user list has at least one entry, since the first user's
                        // avatar is read without a size check.
                        String userAvatarUrl = notificationData.getUserList().get(0).getUserAvatarUrl();
                        int defaultAvatar = AppUtils.isLightTheme(viewHolder.itemView.getContext())
                                ? com.melvodex.base.R.drawable.default_avatar
                                : com.melvodex.base.R.drawable.default_avatar_dark;
                        DirectoryImageTools.loadTkLevelAvatar(userAvatarUrl, viewHolder.icon, defaultAvatar);
                        viewHolder.bindTime(notificationData.getTime(), viewHolder.subtitle);
                        viewHolder.bindUnreadIndicator(notificationData, viewHolder.root);
                        break;
                    }

                    default: {
                        super.onBindViewHolder(holder, position);
                    }
                }
                return;
            }
            default: {
                // Conversation mode binds only its own holder type; any other holder goes to the
                // base class.
                if (holder instanceof ConversationViewHolder) {
                    ConversationViewHolder conversationViewHolder = (ConversationViewHolder)holder;
                    Conversation conversation = (Conversation)this.getItem(position);

                    View unreadIcon = conversationViewHolder.unreadIcon;
                    // An unread conversation gets the forum's unread colour. A read one uses
                    // INVISIBLE, not GONE, so the indicator keeps its space and the row layout
                    // does not shift.
                    if (conversation.isNew_post()) {
                        ResUtil.setForumUnreadColor(conversationViewHolder.itemView.getContext(), unreadIcon);
                        unreadIcon.setVisibility(View.VISIBLE);
                    } else {
                        unreadIcon.setVisibility(View.INVISIBLE);
                    }

                    TextView content = conversationViewHolder.content;
                    // The preview line is removed from the layout when there is no content.
                    if (StringUtil.isEmpty(conversation.getContent())) {
                        content.setVisibility(View.GONE);
                    } else {
                        content.setVisibility(View.VISIBLE);
                        content.setText(conversation.getContent());
                    }

                    conversationViewHolder.title.setText(conversation.getConv_subject());
                    TextView time = conversationViewHolder.time;
                    // Smart or standard formatting follows the cached setting. A non-zero
                    // timestamp is used directly; a zero one falls back to parsing the ISO
                    // last-conversation time.
                    if (conversationViewHolder.isSmartTime) {
                        if (conversation.getTimestamp() != 0) {
                            time.setText(FormatUtil.getSmartTime(conversationViewHolder.itemView.getContext(), conversation.getTimestamp()));
                        } else {
                            time.setText(FormatUtil.getSmartTime(conversationViewHolder.itemView.getContext(),
                                    TimeUtil.isoFormat(conversation.getLast_conv_time())));
                        }
                    } else if (conversation.getTimestamp() != 0) {
                        time.setText(FormatUtil.getStandardTime(conversationViewHolder.itemView.getContext(), conversation.getTimestamp()));
                    } else {
                        time.setText(FormatUtil.getStandardTime(conversationViewHolder.itemView.getContext(),
                                TimeUtil.isoFormat(conversation.getLast_conv_time())));
                    }

                    // The shown participant is the last user, looked up by id. When the lookup
                    // finds nobody, a placeholder with empty id and icon and a "no participant"
                    // name is built instead, so the code below never sees null.
                    Participant participant = conversation.getPartcipated().get(conversation.getLast_user_id());
                    if (participant == null) {
                        participant = new Participant();
                        participant.setIcon_url("");
                        participant.setUserId("");
                        participant.setUserName(conversationViewHolder.itemView.getContext().getResources().getString(R.string.conversation_no_participant_name));
                        participant.setOnline(false);
                    }

                    // A found participant with an empty name also gets the placeholder name.
                    if (StringUtil.isEmpty(participant.getUserName())) {
                        participant.setUserName(conversationViewHolder.itemView.getContext().getResources().getString(R.string.conversation_no_participant_name));
                    }

                    TKAvatarImageView avatar = conversationViewHolder.avatar;
                    avatar.setCircle(true);
                    conversationViewHolder.username.setText(participant.getUserName());
                    boolean isLightTheme = conversationViewHolder.isLightTheme;
                    // extra is cast to ForumStatus here, so in conversation mode it must hold one.
                    // The avatar falls back to the themed default image.
                    ForumImageTools.loadForumAvatar(
                            ((ForumStatus)this.extra).getId(),
                            participant.getUserId(),
                            participant.getIcon_url(),
                            avatar,
                            isLightTheme ? com.melvodex.base.R.drawable.default_avatar : com.melvodex.base.R.drawable.default_avatar_dark);

                    // A selected row gets the blue highlight and other rows get the theme
                    // background. All rows set a background so that a recycled selected row is
                    // reset.
                    if (conversation.isSelected()) {
                        ThemeUtils.applyBlueBackground((Activity)conversationViewHolder.itemView.getContext(), conversationViewHolder.itemView);
                    } else if (isLightTheme) {
                        View itemView = conversationViewHolder.itemView;
                        itemView.setBackgroundColor(itemView.getContext().getColor(ColorResIds.white_f8f8f8));
                    } else {
                        View itemView = conversationViewHolder.itemView;
                        itemView.setBackgroundColor(itemView.getContext().getColor(com.melvodex.base.R.color.black_2nd_bg_dark_1c1c1f));
                    }

                } else {
                    super.onBindViewHolder(holder, position);
                }
                return;
            }
        }
    }
}
