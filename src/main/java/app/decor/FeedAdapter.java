/*
 * Fills a RecyclerView with a mixed list of topics, blog items, users, interest tags, subforums,
 * forums, notifications, private messages and gallery entries, and gives each item its own layout.
 * getItemViewType turns each item's class into an integer view type code, and for topics and
 * subforums it also reads the viewMode field. onCreateViewHolder inflates the layout for that code
 * and attaches click listeners that report back to this adapter. onBindViewHolder fills the holder
 * from the item at that position. Card actions first refresh the affected row and then go to the
 * callback given at construction, and anything not handled here falls through to
 * BaseLoadingAdapter.
 */
package app.decor;

import app.feed.ActionClickListener;
import app.feed.BaseLoadingAdapter;
import app.feed.CardClickListener;
import app.feed.model.TrendingTopicViewModel;
import app.base.BaseActivity;
import app.download.ThemeUtils;
import app.forum.action.TopicCardViewHolder;
import app.forum.browse.SubforumViewHolder;
import app.listener.ItemClickListener;
import app.notification.adapter.SubscriptionTabHolder;
import app.notification.StyledTextHelper;
import app.resources2.ColorResIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.search.InterestTagViewHolder;
import app.userlist.UserViewHolder;
import pm.MessageViewHolder;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.bean.BlogListItem;
import com.syledor.tapatalkpro.bean.InterestTagBean;
import com.syledor.tapatalkpro.bean.NotificationData;
import com.syledor.tapatalkpro.bean.PrivateMessage;
import com.syledor.tapatalkpro.bean.SubforumDisplayItemBean;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.syledor.tapatalkpro.directory.feed.view.vm.FeedGalleryVM;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.image.ForumImageTools;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.FormatUtil;
import com.melvodex.base.util.ParserUtil;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.TimeUtil;
import com.melvodex.base.view.TKAvatarImageView;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.util.TopicTitleHelper;

/**
 * The adapter is its own CardActionCallback, so the holders and listeners built in
 * onCreateViewHolder report to it first, and it then passes each action on to the outer callback.
 */
public final class FeedAdapter extends BaseLoadingAdapter implements CardActionCallback {
    /**
     * Kept for binding: notification rows cast it to BaseActivity without a check and test whether
     * it is a SlidingMenuActivity, so those rows require an activity of that type. Sticky topic
     * rows use it to pick the themed dot drawable.
     */
    public final Activity activity3;
    /**
     * Gets every card action after the row has been refreshed. onCardActionTriggered calls it
     * directly, so it has to be non-null.
     */
    public final CardActionCallback actionListener;
    /**
     * Layout switch read when view types are chosen: 3 sends Topic items to the
     * sticky/announcement layout, and 1 sends Subforum items to the child-count variant. The value
     * is also handed to each SubforumViewHolder when it is created, so a holder gets the mode that
     * was current at its creation.
     */
    public int viewMode;
    /**
     * Forum context for binding topics, users, subforums and messages. The feed item path checks
     * it for null, but the sticky topic path calls isLiteMode on it directly, so that path needs
     * it to be set.
     */
    public ForumStatus forumStatus3;

    /**
     * Activity and forum status also go to the base adapter; the inflater and the item list used
     * throughout come from that base class.
     */
    public FeedAdapter(Activity activity, ForumStatus forumStatus, CardActionCallback callback) {
        super(activity, forumStatus);
        this.activity3 = activity;
        this.forumStatus3 = forumStatus;
        this.actionListener = callback;
    }

    @Override
    public void onCardActionTriggered(CardActionName actionName, Object value, int position) {
        // The row is rebound first so its new state shows. Then the action, value and position are
        // passed on unchanged to the outer callback.
        notifyItemChanged(position);
        this.actionListener.onCardActionTriggered(actionName, value, position);
    }

    @Override
    public int getItemCount() {
        // Only index 0 is checked, so any list that starts with a FeedGalleryVM is capped at 10
        // rows; 25 gallery entries show the first 10. A null or empty list skips the cap.
        if (this.getItems() != null && this.getItems().size() > 0 && this.getItems().get(0) instanceof FeedGalleryVM) {
            return Math.min(this.getItems().size(), 10);
        }
        // Lists that don't start with a gallery item use the base count, which may include rows
        // the base adapter adds itself.
        return super.getItemCount();
    }

    /**
     * Each item is tested against the classes in the order written, and the first match wins. An
     * unlisted class gets the base adapter's type.
     */
    @Override
    public int getItemViewType(int position) {
        // Both Topic and TrendingTopicViewModel land here. viewMode 3 selects the
        // sticky/announcement card layout for a Topic; anything else takes the feed item layout.
        if ((this.getItem(position) instanceof Topic) || (this.getItem(position) instanceof TrendingTopicViewModel)) {
            // With viewMode 3, a Topic gets the sticky code, while a TrendingTopicViewModel in the
            // same mode still gets the feed item code.
            if (3 == this.viewMode && this.getItem(position) instanceof Topic) {
                return 16777230;
            } else {
                // The feed item code covers both classes; onBindViewHolder wraps a bare Topic into
                // a view model before binding it.
                return 16777221;
            }
        } else if (this.getItem(position) instanceof BlogListItem) {
            // Blog items share the feed item layout in onCreateViewHolder but are bound through
            // bindBlog.
            return 16777222;
        } else if (this.getItem(position) instanceof TrendingTopicViewModel) {
            // The view model's type field chooses between two nested-item codes: 2 and 3 each have
            // their own, and any other value leaves this branch and ends at the base type.
            int n = ((TrendingTopicViewModel) this.getItem(position)).type;
            if (2 == n) {
                return 16777218;
            } else if (3 == n) {
                return 16777217;
            }
        } else if (this.getItem(position) instanceof UserBean) {
            return 16777223;
        } else if (this.getItem(position) instanceof InterestTagBean) {
            return 16777224;
        } else if (this.getItem(position) instanceof Subforum) {
            // With viewMode 1 the holder is later bound to show the child count; any other mode
            // shows the parent instead.
            if (1 == this.viewMode) {
                return 16777225;
            }
            return 16777226;
        } else if (this.getItem(position) instanceof MelvodexForum) {
            return 16777227;
        } else if (this.getItem(position) instanceof NotificationData) {
            // NotificationData rows use the subscription layout; most of onBindViewHolder is spent
            // on them.
            return 16777228;
        } else if (this.getItem(position) instanceof PrivateMessage) {
            return 16777229;
        } else if (this.getItem(position) instanceof FeedGalleryVM) {
            return 16777231;
        }
        return super.getItemViewType(position);
    }

    /**
     * Each code made here is bound later by onBindViewHolder under the same code, so a code added
     * in getItemViewType needs a branch in both methods. Listeners are attached once for each
     * created holder rather than on each bind, and each gets the holder and this adapter.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All four feed codes share one layout, and the holder gets this adapter as the receiver
        // of its actions.
        if (16777221 == viewType || 16777222 == viewType || 16777218 == viewType || 16777217 == viewType) {
            View view = this.inflater.inflate(LayoutResources.layout_forum_feed_toplic_list_item, parent, false);
            return new FeedItemViewHolder(view, this);
        } else if (16777223 == viewType) {
            View view = this.inflater.inflate(LayoutResources.layout_person_item, parent, false);
            UserViewHolder viewHolder = new UserViewHolder(view);
            // The row and the follow button use the same listener class and differ only in the
            // last argument: 0 for the row, 1 for the follow button.
            view.setOnClickListener(new app.userlist.CardClickListener(viewHolder, this, 0));
            viewHolder.followButton.setOnClickListener(new app.userlist.CardClickListener(viewHolder, this, 1));
            return viewHolder;
        } else if (16777224 == viewType) {
            View interestView = this.inflater.inflate(LayoutResources.ob_interest_first_item_layout, parent, false);
            InterestTagViewHolder tagViewHolder = new InterestTagViewHolder(interestView);
            // The icon and title views are looked up here and stored on the holder before the
            // listener is attached; only the icon gets a click listener from this adapter, with
            // code 8.
            tagViewHolder.icon = interestView.findViewById(ViewIds.iv_ob_interest_logo);
            tagViewHolder.title = interestView.findViewById(ViewIds.tv_ob_interest_title);
            tagViewHolder.icon.setOnClickListener(new ItemClickListener(8, tagViewHolder, this));
            return tagViewHolder;
        } else if (16777225 == viewType || 16777226 == viewType) {
            View subforumView = this.inflater.inflate(LayoutResources.subforum_itemview, parent, false);
            // Both subforum codes use one layout; what tells them apart is the pair of flags set
            // during bind.
            return new SubforumViewHolder(subforumView, this, this.viewMode);
        } else if (16777227 == viewType) {
            View forumView = this.inflater.inflate(LayoutResources.feed_recommendforum_itemview_vertical, parent, false);
            ForumCardViewHolder forumHolder = new ForumCardViewHolder(forumView);
            forumHolder.forumCardView = forumView.findViewById(ViewIds.forum_layout);
            // The follow button and the whole card share ForumRecommendClickListener, with 0 for
            // follow and 1 for the card. The rounded border is applied once, when the holder is
            // created.
            forumHolder.forumCardView.setOnClickListenerForFollowButton(new ForumRecommendClickListener(forumHolder, this, 0));
            forumView.setOnClickListener(new ForumRecommendClickListener(forumHolder, this, 1));
            forumHolder.forumCardView.setRoundBorder();
            return forumHolder;
        } else if (16777228 == viewType) {
            // The notification holder's view fields are filled here one by one rather than inside
            // the holder; bind uses every one of them.
            View subscriptionView = this.inflater.inflate(LayoutResources.notification_subscriptiontab_layout, parent, false);
            SubscriptionTabHolder subscriptionHolder = new SubscriptionTabHolder(subscriptionView);
            subscriptionHolder.avatarView = subscriptionView.findViewById(ViewIds.notificationsubscription_forumicon);
            subscriptionHolder.titleView = subscriptionView.findViewById(ViewIds.notificationsubscription_title);
            subscriptionHolder.timeView = subscriptionView.findViewById(ViewIds.notificationsubscription_time);
            subscriptionHolder.pointView = subscriptionView.findViewById(ViewIds.notificationsubscription_point);
            subscriptionHolder.forumNameView = subscriptionView.findViewById(ViewIds.notificationsubscription_forumname);
            // The mute point view is not stored on the holder; its drawable is set only here.
            View mutePointView = subscriptionView.findViewById(ViewIds.notificationsubscription_mutepoint);
            View muteIconView = subscriptionView.findViewById(ViewIds.notificationsubscription_muteicon);
            subscriptionHolder.unreadIconView = subscriptionView.findViewById(ViewIds.notification_unreadicon);
            subscriptionHolder.userInfoLayout = subscriptionView.findViewById(ViewIds.notificationsubscription_userinfo);
            subscriptionHolder.displayItemLayout = subscriptionView.findViewById(ViewIds.notificationsubscription_displayitemlayout);
            subscriptionHolder.userIcon1 = subscriptionView.findViewById(ViewIds.user_icon1);
            subscriptionHolder.userIcon2 = subscriptionView.findViewById(ViewIds.user_icon2);
            subscriptionHolder.userIcon3 = subscriptionView.findViewById(ViewIds.user_icon3);
            subscriptionHolder.userIcon4 = subscriptionView.findViewById(ViewIds.user_icon4);
            subscriptionHolder.userIcon5 = subscriptionView.findViewById(ViewIds.user_icon5);
            subscriptionHolder.userIcon6 = subscriptionView.findViewById(ViewIds.user_icon6);
            subscriptionHolder.userNumberView = subscriptionView.findViewById(ViewIds.user_number);
            ((ImageView) subscriptionHolder.pointView).setImageDrawable(ResUtil.getDrawableByTheme(subscriptionView.getContext(), com.melvodex.base.R.drawable.topic_point, DrawableIds.topic_point_dark));
            ((ImageView) mutePointView).setImageDrawable(ResUtil.getDrawableByTheme(subscriptionView.getContext(), com.melvodex.base.R.drawable.topic_point, DrawableIds.topic_point_dark));
            // Long press uses code 4 and tap uses code 3; both get the holder, whose
            // notificationData is set on each bind.
            subscriptionView.setOnLongClickListener(new FeedLongClickListener(4, subscriptionHolder, this));
            subscriptionView.setOnClickListener(new ItemClickListener(3, subscriptionHolder, this));
            return subscriptionHolder;
        } else if (16777229 == viewType) {
            View messageView = this.inflater.inflate(LayoutResources.notification_messagetab_layout, parent, false);
            MessageViewHolder messageHolder = new MessageViewHolder(messageView);
            // Unlike the notification holder above, this holder finds its own views through
            // initViews, and then the row gets tap code 20.
            messageHolder.initViews();
            messageView.setOnClickListener(new CardClickListener(20, messageHolder, this));
            return messageHolder;
        } else if (16777230 == viewType) {
            View stickyView = this.inflater.inflate(LayoutResources.stick_ann_lis_item, parent, false);
            TopicCardViewHolder stickyHolder = new TopicCardViewHolder(stickyView);
            // Sticky rows get tap code 22 and long-press code 2; bind stores the Topic in the
            // holder's topic field.
            stickyView.setOnClickListener(new CardClickListener(22, stickyHolder, this));
            stickyView.setOnLongClickListener(new FeedLongClickListener(2, stickyHolder, this));
            return stickyHolder;
        } else if (16777231 == viewType) {
            View galleryView = this.inflater.inflate(LayoutResources.layout_feed_gallery_item, parent, false);
            FeedGalleryHolder galleryHolder = new FeedGalleryHolder(galleryView);
            // Gallery rows get tap code 12 and are bound through the holder's bind method.
            galleryView.setOnClickListener(new CardClickListener(12, galleryHolder, this));
            return galleryHolder;
        }
        // Codes not handled above, such as loading rows from the base class, are created by the
        // base adapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Object item = this.getItem(position);
        // The view type is worked out again from the item, so it has to match the code the holder
        // was created for; each branch casts the holder and the item to the types that code
        // implies.
        int viewType = this.getItemViewType(position);
        if (16777221 == viewType) {
            if (item instanceof Topic) {
                // A bare Topic is wrapped in a new view model on every bind, and the wrapper is
                // not saved back into the list; an existing TrendingTopicViewModel is used as it
                // is.
                item = new TrendingTopicViewModel((Topic) item);
            }
            // Lite mode is copied onto the topic only when there is forum status; otherwise the
            // topic keeps the mode it had.
            if (this.forumStatus3 != null && ((TrendingTopicViewModel) item).topic != null) {
                ((TrendingTopicViewModel) item).topic.setLiteMode(this.forumStatus3.isLiteMode());
            }
            // A topic takes priority over a blog item. A view model with neither leaves the holder
            // showing what it had before.
            if (((TrendingTopicViewModel) item).topic != null) {
                ((FeedItemViewHolder) viewHolder).bindTopic((TrendingTopicViewModel) item, this.forumStatus3);
            } else if (((TrendingTopicViewModel) item).blogItem != null) {
                ((FeedItemViewHolder) viewHolder).bindBlog(((TrendingTopicViewModel) item).blogItem);
            }
        } else if (16777222 == viewType) {
            ((FeedItemViewHolder) viewHolder).bindBlog((BlogListItem) item);
        } else if (16777218 == viewType) {
            FeedItemViewHolder feedItemViewHolder = (FeedItemViewHolder) viewHolder;
            TrendingTopicViewModel viewModel = (TrendingTopicViewModel) item;
            // The item and the action name are stored on the holder; the nested blog branch below
            // stores a different action name.
            feedItemViewHolder.boundItem = viewModel;
            feedItemViewHolder.lastAction = CardActionName.TrendingCard_Topic_NestedItem_Click;
            feedItemViewHolder.titleView.setText(viewModel.titleSpan);
            feedItemViewHolder.nameView.setText(viewModel.forumName);
            feedItemViewHolder.timeView.setText(viewModel.time);
            // The keyword 'news' shows as #news#, and an empty keyword hides the view so a
            // recycled row doesn't keep an old tag. This path needs viewModel.topic to be
            // non-null.
            if (!StringUtil.isEmpty(viewModel.topic.getKeyword())) {
                feedItemViewHolder.keyView.setVisibility(View.VISIBLE);
                feedItemViewHolder.keyView.setText("#" + viewModel.topic.getKeyword() + "#");
            } else {
                feedItemViewHolder.keyView.setVisibility(View.GONE);
            }
            // Visibility is set in both branches because the holder may come from a row that
            // showed a photo.
            if (!StringUtil.isEmpty(viewModel.imageUrl)) {
                feedItemViewHolder.photoView.setVisibility(View.VISIBLE);
                DirectoryImageTools.loadCardPreviewImage(viewModel.imageUrl, feedItemViewHolder.photoView, 0);
            } else {
                feedItemViewHolder.photoView.setVisibility(View.GONE);
            }
        } else if (16777217 == viewType) {
            FeedItemViewHolder feedItemViewHolder = (FeedItemViewHolder) viewHolder;
            TrendingTopicViewModel viewModel = (TrendingTopicViewModel) item;
            feedItemViewHolder.boundItem = viewModel;
            // Same steps as the nested topic card, but with the blog action name and no keyword
            // step.
            feedItemViewHolder.lastAction = CardActionName.TrendingCard_Blog_NestedItem_Click;
            feedItemViewHolder.titleView.setText(viewModel.titleSpan);
            feedItemViewHolder.nameView.setText(viewModel.forumName);
            feedItemViewHolder.timeView.setText(viewModel.time);
            if (!StringUtil.isEmpty(viewModel.imageUrl)) {
                feedItemViewHolder.photoView.setVisibility(View.VISIBLE);
                DirectoryImageTools.loadCardPreviewImage(viewModel.imageUrl, feedItemViewHolder.photoView, 0);
            } else {
                feedItemViewHolder.photoView.setVisibility(View.GONE);
            }
        } else if (16777223 == viewType) {
            ((UserViewHolder) viewHolder).bindUser((UserBean) item, this.forumStatus3, 2, false);
        } else if (16777224 == viewType) {
            ((InterestTagViewHolder) viewHolder).bindTag((InterestTagBean) item);
        } else if (16777225 == viewType) {
            SubforumViewHolder subforumViewHolder = (SubforumViewHolder) viewHolder;
            // The flags are set before bindStatus reads them: child count on, parent off. The
            // other subforum code sets them the other way round.
            subforumViewHolder.showChildCount = true;
            subforumViewHolder.showParent = false;
            subforumViewHolder.bindStatus(this.forumStatus3, (Subforum) item);
        } else if (16777226 == viewType) {
            SubforumViewHolder subforumViewHolder = (SubforumViewHolder) viewHolder;
            subforumViewHolder.showParent = true;
            subforumViewHolder.showChildCount = false;
            subforumViewHolder.bindStatus(this.forumStatus3, (Subforum) item);
        } else if (16777227 == viewType) {
            ((ForumCardViewHolder) viewHolder).forum = (MelvodexForum) item;
            ((ForumCardViewHolder) viewHolder).forumCardView.showForumInfo(((ForumCardViewHolder) viewHolder).forum);
        } else if (16777228 == viewType) {
            // The cast needs a BaseActivity. The helper built here styles user names and is also
            // given to the avatar and display-item click listeners.
            final BaseActivity baseActivity = (BaseActivity) this.activity3;
            StyledTextHelper styledTextHelper = new StyledTextHelper(baseActivity);
            ((SubscriptionTabHolder) viewHolder).notificationData = (NotificationData) item;

            // Types other than blog and newtopic build their title from a count label, the styled
            // user names, the word 'in' and the bold topic title; blog and newtopic use the else
            // branch.
            if (!"blog".equals(((NotificationData) item).getNotificationType()) && !"newtopic".equals(((NotificationData) item).getNotificationType())) {
                String string;
                // How the label is chosen: a group above 1 uses a plural count, the unread-topics
                // text for sub and follows_topic and the new-messages text for the rest. A group
                // of 1 or less uses the singular forms with the count fixed at 1. For example,
                // group 4 of type sub formats the unread-topics string with 4.
                if (((NotificationData) item).getGroup() > 1) {
                    if (!"sub".equals(((NotificationData) item).getNotificationType()) && !"follows_topic".equals(((NotificationData) item).getNotificationType())) {
                        string = baseActivity.getString(R.string.notificationmsg_newmsgs, ((NotificationData) item).getGroup());
                    } else {
                        string = baseActivity.getString(R.string.notificationsub_unreadtopics, ((NotificationData) item).getGroup());
                    }
                } else if (!"sub".equals(((NotificationData) item).getNotificationType()) && !"follows_topic".equals(((NotificationData) item).getNotificationType())) {
                    // mytopic stores its finished content at once, a gray label followed by the
                    // bold title, and leaves the label empty, so the null check below doesn't
                    // rebuild it.
                    if ("mytopic".equals(((NotificationData) item).getNotificationType())) {
                        String title = ResUtil.getStyledString(baseActivity, ((NotificationData) item).getTitle(), com.melvodex.base.R.color.text_black_3b, com.melvodex.base.R.color.all_white, true);
                        ((NotificationData) item).setContentSpanned(Html.fromHtml(ResUtil.getStyledString(baseActivity, baseActivity.getString(R.string.notification_mytopic) + " ", ColorResIds.text_gray_73, com.melvodex.base.R.color.text_gray_cc, false) + title));
                        string = "";
                    } else {
                        string = baseActivity.getString(R.string.notificationmsg_newmsg, 1);
                    }
                } else {
                    string = baseActivity.getString(R.string.notificationsub_unreadtopic, 1);
                }
                // The spanned title is built once and kept on the NotificationData; later binds of
                // the same item reuse it, so field changes made after the first bind don't show
                // while a value is stored.
                if (((NotificationData) item).getContentSpanned() == null) {
                    // The label is styled gray, with light-theme and dark-theme colors chosen by
                    // ResUtil; the bold title added later uses its own pair of colors.
                    String prefix = ResUtil.getStyledString(baseActivity, androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.joinTwo(string, " "), ColorResIds.text_gray_73, com.melvodex.base.R.color.text_gray_cc, false);
                    String userNames = "";
                    // Names depend on the count: 1 gives A, 2 gives A and B, 3 gives A, B and C,
                    // and more than 3 gives A, B and others, using the localized 'and' and 'and
                    // others' strings. A null or empty user list leaves the names empty.
                    if (((NotificationData) item).getUserList() != null && ((NotificationData) item).getUserList().size() != 0) {
                        int size = ((NotificationData) item).getUserList().size();
                        String styledString = ResUtil.getStyledString(baseActivity, " " + baseActivity.getString(R.string.and) + " ", ColorResIds.text_gray_73, com.melvodex.base.R.color.text_gray_cc, false);
                        String andOthers = ResUtil.getStyledString(baseActivity, " " + baseActivity.getString(R.string.notificationsub_andothers) + " ", ColorResIds.text_gray_73, com.melvodex.base.R.color.text_gray_cc, false);
                        if (size == 1) {
                            userNames = styledTextHelper.getStyledText(((NotificationData) item).getUserList().get(0).getUsername());
                        } else if (size == 2) {
                            userNames = styledTextHelper.getStyledText(((NotificationData) item).getUserList().get(0).getUsername()) + styledString + styledTextHelper.getStyledText(((NotificationData) item).getUserList().get(1).getUsername());
                        } else if (size == 3) {
                            userNames = styledTextHelper.getStyledText(((NotificationData) item).getUserList().get(0).getUsername() + ", " + ((NotificationData) item).getUserList().get(1).getUsername()) + styledString + styledTextHelper.getStyledText(((NotificationData) item).getUserList().get(2).getUsername());
                        } else {
                            userNames = styledTextHelper.getStyledText(((NotificationData) item).getUserList().get(0).getUsername() + ", " + ((NotificationData) item).getUserList().get(1).getUsername()) + andOthers;
                        }
                    }
                    ((NotificationData) item).setContentSpanned(Html.fromHtml(prefix + userNames + ResUtil.getStyledString(baseActivity, " " + baseActivity.getString(R.string.in) + " ", ColorResIds.text_gray_73, com.melvodex.base.R.color.text_gray_cc, false) + ResUtil.getStyledString(baseActivity, ((NotificationData) item).getTitle(), com.melvodex.base.R.color.text_black_3b, com.melvodex.base.R.color.all_white, true)));
                }
                ((SubscriptionTabHolder) viewHolder).titleView.setText(((NotificationData) item).getContentSpanned());
            } else {
                // A blog notification with exactly one display item shows only its bold title. The
                // display-item list further down skips this case, so the item is not shown twice.
                if ("blog".equals(((NotificationData) item).getNotificationType()) && ((NotificationData) item).getDisplayItemList().size() == 1) {
                    String title = ((NotificationData) item).getTitle();
                    if (((NotificationData) item).getContentSpanned() == null) {
                        ((NotificationData) item).setContentSpanned(Html.fromHtml(ResUtil.getStyledString(baseActivity, title, com.melvodex.base.R.color.text_black_3b, com.melvodex.base.R.color.all_white, true)));
                    }
                    ((SubscriptionTabHolder) viewHolder).titleView.setText(((NotificationData) item).getContentSpanned());
                } else {

                    String message;
                    // For a group above 1 the count goes into the plural string. Otherwise the
                    // group number is put directly in front of the singular text: a group of 1
                    // gives "1" followed by that text.
                    if (((NotificationData) item).getGroup() > 1) {
                        if ("blog".equals(((NotificationData) item).getNotificationType())) {
                            message = baseActivity.getString(R.string.notificationsub_newblog_posts, ((NotificationData) item).getGroup());
                        } else {
                            message = baseActivity.getString(R.string.notificationsub_newtopics, ((NotificationData) item).getGroup());
                        }
                    } else if ("blog".equals(((NotificationData) item).getNotificationType())) {
                        message = ((NotificationData) item).getGroup() + baseActivity.getString(R.string.notificationsub_newblog_post);
                    } else {
                        message = ((NotificationData) item).getGroup() + baseActivity.getString(R.string.notificationsub_newtopic);
                    }

                    // Cached the same way as the other branch: the gray count message plus the
                    // bold subforum name, built once per item.
                    if (((NotificationData) item).getContentSpanned() == null) {
                        String forum;
                        String styledString = ResUtil.getStyledString(baseActivity, message, ColorResIds.text_gray_73, com.melvodex.base.R.color.text_gray_cc, false);
                        forum = styledString + ResUtil.getStyledString(baseActivity, ((NotificationData) item).getSubForumName(), com.melvodex.base.R.color.text_black_3b, com.melvodex.base.R.color.all_white, true);
                        ((NotificationData) item).setContentSpanned(Html.fromHtml(forum));
                        ((SubscriptionTabHolder) viewHolder).titleView.setText(((NotificationData) item).getContentSpanned());
                    } else {
                        ((SubscriptionTabHolder) viewHolder).titleView.setText(((NotificationData) item).getContentSpanned());
                    }
                }
            }

            // The dot and forum name are hidden when the host is a SlidingMenuActivity or the item
            // is a grouped blog notification; otherwise they are shown.
            if (baseActivity instanceof SlidingMenuActivity || ("blog".equals(((NotificationData) item).getNotificationType()) && ((NotificationData) item).getGroup() > 1)) {
                ((SubscriptionTabHolder) viewHolder).pointView.setVisibility(View.GONE);
                ((SubscriptionTabHolder) viewHolder).forumNameView.setVisibility(View.GONE);
            } else {
                ((SubscriptionTabHolder) viewHolder).pointView.setVisibility(View.VISIBLE);
                ((SubscriptionTabHolder) viewHolder).forumNameView.setVisibility(View.VISIBLE);
                // Single items that are neither sub nor blog show the subforum name; grouped, sub
                // or blog items show the forum name.
                if (((NotificationData) item).getGroup() <= 1 && !"sub".equals(((NotificationData) item).getNotificationType()) && !"blog".equals(((NotificationData) item).getNotificationType())) {
                    ((SubscriptionTabHolder) viewHolder).forumNameView.setText(((NotificationData) item).getSubForumName());
                } else {
                    ((SubscriptionTabHolder) viewHolder).forumNameView.setText(((NotificationData) item).getForumName());
                }
            }

            int default_avatar;
            ((TKAvatarImageView) ((SubscriptionTabHolder) viewHolder).avatarView).setCircle(true);
            // The first display item's author avatar is loaded into the main avatar, with the
            // default drawable chosen by theme; when the user list is non-empty, the branch below
            // loads into this same view again.
            if (((NotificationData) item).getDisplayItemList().size() > 0) {
                int color = AppUtils.isLightTheme(baseActivity) ? com.melvodex.base.R.drawable.default_avatar : com.melvodex.base.R.drawable.default_avatar_dark;
                DirectoryImageTools.loadTkLevelAvatar(((NotificationData) item).getDisplayItemList().get(0).getAuthorAvatar(), ((SubscriptionTabHolder) viewHolder).avatarView, color);
            }

            // The avatar click listener is set only when the item has a forum; no listener is
            // removed here in the other case.
            if (((NotificationData) item).getMelvodexForum() != null) {
                ((SubscriptionTabHolder) viewHolder).avatarView.setOnClickListener(new ItemClickListener(styledTextHelper, (NotificationData) item, position));
            }
            int time = ((NotificationData) item).getTime();
            // Smart or standard time formatting follows the user's time setting, as it does for
            // sticky topics below.
            if (TimeUtil.isShowSmartTime(baseActivity)) {
                ((SubscriptionTabHolder) viewHolder).timeView.setText(FormatUtil.getSmartTime(baseActivity, time));
            } else {
                ((SubscriptionTabHolder) viewHolder).timeView.setText(FormatUtil.getStandardTime(baseActivity, time));
            }

            if (((NotificationData) item).isNewItem()) {
                // New items get a highlight background: orange in the light theme, the dark second
                // background in the dark theme.
                int color = AppUtils.isLightTheme(baseActivity) ? ColorResIds.background_orange_fd : com.melvodex.base.R.color.black_2nd_bg_dark_1c1c1f;
                ((SubscriptionTabHolder) viewHolder).itemView.setBackgroundResource(color);
            } else {
                // Items that aren't new get white or the same dark background, chosen by
                // ThemeUtils.
                int color = ThemeUtils.pickByTheme(baseActivity, com.melvodex.base.R.color.text_white, com.melvodex.base.R.color.black_2nd_bg_dark_1c1c1f);
                ((SubscriptionTabHolder) viewHolder).itemView.setBackgroundResource(color);
            }

            // Every type except newtopic and blog shows the user strip. All six icons and the
            // counter are hidden first and then shown only when the list has enough users, so a
            // recycled row keeps no icons from a longer list.
            if (!"newtopic".equals(((NotificationData) item).getNotificationType()) && !"blog".equals(((NotificationData) item).getNotificationType())) {

                ((SubscriptionTabHolder) viewHolder).userInfoLayout.setVisibility(View.VISIBLE);
                ((SubscriptionTabHolder) viewHolder).userIcon1.setVisibility(View.GONE);
                ((SubscriptionTabHolder) viewHolder).userIcon2.setVisibility(View.GONE);
                ((SubscriptionTabHolder) viewHolder).userIcon3.setVisibility(View.GONE);
                ((SubscriptionTabHolder) viewHolder).userIcon4.setVisibility(View.GONE);
                ((SubscriptionTabHolder) viewHolder).userIcon5.setVisibility(View.GONE);
                ((SubscriptionTabHolder) viewHolder).userIcon6.setVisibility(View.GONE);
                ((SubscriptionTabHolder) viewHolder).userNumberView.setVisibility(View.GONE);
                if (((NotificationData) item).getUserList() != null && ((NotificationData) item).getUserList().size() != 0) {
                    if (((NotificationData) item).getUserList().size() > 0) {
                        ((TKAvatarImageView) ((SubscriptionTabHolder) viewHolder).avatarView).setCircle(true);
                        ((SubscriptionTabHolder) viewHolder).avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ((SubscriptionTabHolder) viewHolder).avatarView.setBackground(null);
                        default_avatar = AppUtils.isLightTheme(baseActivity) ? com.melvodex.base.R.drawable.default_avatar : com.melvodex.base.R.drawable.default_avatar_dark;
                        // The main avatar is replaced by the first user's forum avatar, loaded
                        // with the forum id converted by ParserUtil.optInteger together with that
                        // user's id and avatar URL.
                        ForumImageTools.loadForumAvatar(ParserUtil.optInteger(((NotificationData) item).getForumId()), ((NotificationData) item).getUserList().get(0).getUserid(), ((NotificationData) item).getUserList().get(0).getUserAvatarUrl(), ((SubscriptionTabHolder) viewHolder).avatarView, default_avatar);
                    }

                    if (((NotificationData) item).getUserList().size() > 0) {
                        ((SubscriptionTabHolder) viewHolder).userIcon1.setVisibility(View.VISIBLE);
                        default_avatar = AppUtils.isLightTheme(baseActivity) ? com.melvodex.base.R.drawable.default_avatar : com.melvodex.base.R.drawable.default_avatar_dark;
                        ForumImageTools.loadForumAvatar(ParserUtil.optInteger(((NotificationData) item).getForumId()), ((NotificationData) item).getUserList().get(0).getUserid(), ((NotificationData) item).getUserList().get(0).getUserAvatarUrl(), ((SubscriptionTabHolder) viewHolder).userIcon1, default_avatar);
                    }
                    // Icons 2 to 5 follow the same pattern, and each one needs one more user in
                    // the list than the one before.
                    if (((NotificationData) item).getUserList().size() > 1) {
                        ((SubscriptionTabHolder) viewHolder).userIcon2.setVisibility(View.VISIBLE);
                        default_avatar = AppUtils.isLightTheme(baseActivity) ? com.melvodex.base.R.drawable.default_avatar : com.melvodex.base.R.drawable.default_avatar_dark;
                        ForumImageTools.loadForumAvatar(ParserUtil.optInteger(((NotificationData) item).getForumId()), ((NotificationData) item).getUserList().get(1).getUserid(), ((NotificationData) item).getUserList().get(1).getUserAvatarUrl(), ((SubscriptionTabHolder) viewHolder).userIcon2, default_avatar);
                    } else {
                        ((SubscriptionTabHolder) viewHolder).userIcon1.setVisibility(View.GONE);
                    }
                    if (((NotificationData) item).getUserList().size() > 2) {
                        ((SubscriptionTabHolder) viewHolder).userIcon3.setVisibility(View.VISIBLE);
                        default_avatar = AppUtils.isLightTheme(baseActivity) ? com.melvodex.base.R.drawable.default_avatar : com.melvodex.base.R.drawable.default_avatar_dark;
                        ForumImageTools.loadForumAvatar(ParserUtil.optInteger(((NotificationData) item).getForumId()), ((NotificationData) item).getUserList().get(2).getUserid(), ((NotificationData) item).getUserList().get(2).getUserAvatarUrl(), ((SubscriptionTabHolder) viewHolder).userIcon3, default_avatar);
                    }
                    if (((NotificationData) item).getUserList().size() > 3) {
                        ((SubscriptionTabHolder) viewHolder).userIcon4.setVisibility(View.VISIBLE);
                        default_avatar = AppUtils.isLightTheme(baseActivity) ? com.melvodex.base.R.drawable.default_avatar : com.melvodex.base.R.drawable.default_avatar_dark;
                        ForumImageTools.loadForumAvatar(ParserUtil.optInteger(((NotificationData) item).getForumId()), ((NotificationData) item).getUserList().get(3).getUserid(), ((NotificationData) item).getUserList().get(3).getUserAvatarUrl(), ((SubscriptionTabHolder) viewHolder).userIcon4, default_avatar);
                    }
                    if (((NotificationData) item).getUserList().size() > 4) {
                        ((SubscriptionTabHolder) viewHolder).userIcon5.setVisibility(View.VISIBLE);
                        default_avatar = AppUtils.isLightTheme(baseActivity) ? com.melvodex.base.R.drawable.default_avatar : com.melvodex.base.R.drawable.default_avatar_dark;
                        ForumImageTools.loadForumAvatar(ParserUtil.optInteger(((NotificationData) item).getForumId()), ((NotificationData) item).getUserList().get(4).getUserid(), ((NotificationData) item).getUserList().get(4).getUserAvatarUrl(), ((SubscriptionTabHolder) viewHolder).userIcon5, default_avatar);
                    }
                    // The sixth slot is a counter: it shows only with at least 5 users in the list
                    // and an author count above 5, and it displays the author count minus 5,
                    // capped at +99. For example, 8 authors give +3 and 120 authors give +99.
                    if (((NotificationData) item).getUserList().size() > 4 && ((NotificationData) item).getAuthorCount() > 5) {
                        ((SubscriptionTabHolder) viewHolder).userIcon6.setVisibility(View.VISIBLE);
                        ((SubscriptionTabHolder) viewHolder).userNumberView.setVisibility(View.VISIBLE);
                        int color = ThemeUtils.pickByTheme(baseActivity, DrawableIds.usericonbg, DrawableIds.usericonbg_dark);
                        ((SubscriptionTabHolder) viewHolder).userIcon6.setImageResource(color);
                        String string = ((NotificationData) item).getAuthorCount() - 5 > 99 ? "+99" : "+" + (((NotificationData) item).getAuthorCount() - 5);
                        ((SubscriptionTabHolder) viewHolder).userNumberView.setText(string);
                    }
                }
            } else {
                ((SubscriptionTabHolder) viewHolder).userInfoLayout.setVisibility(View.GONE);
            }

            ((SubscriptionTabHolder) viewHolder).displayItemLayout.removeAllViews();
            // The container is emptied on every bind before rows are added. The list is skipped
            // when it is empty, and for a blog notification with exactly one item, whose title
            // already shows that item. At most 5 rows are added, so 8 display items give 5 rows.
            if (!CollectionUtil.isEmpty(((NotificationData) item).getDisplayItemList()) && ("blog".equals(((NotificationData) item).getNotificationType()) == false || ((NotificationData) item).getDisplayItemList().size() != 1)) {
                for (int i = 0; i < ((NotificationData) item).getDisplayItemList().size() && i < 5; ++i) {
                    final SubforumDisplayItemBean displayItem = ((NotificationData) item).getDisplayItemList().get(i);
                    // Each row is inflated against the container without being attached and is
                    // then added explicitly; its listener gets code 2, the notification and that
                    // display item.
                    View view = LayoutInflater.from(baseActivity).inflate(LayoutResources.notification_subscription_displayitem_layout, ((SubscriptionTabHolder) viewHolder).displayItemLayout, false);
                    TextView titleView = view.findViewById(ViewIds.displayitem_title);
                    titleView.setText(displayItem.getTopicTitle());
                    view.setOnClickListener(new ActionClickListener(styledTextHelper, 2, (NotificationData) item, displayItem));
                    ((SubscriptionTabHolder) viewHolder).displayItemLayout.addView(view);
                }
            }

            // A read item sets the unread icon to INVISIBLE rather than GONE, so the icon keeps
            // its space in the layout.
            if (((NotificationData) item).isUnread()) {
                ((SubscriptionTabHolder) viewHolder).unreadIconView.setVisibility(View.VISIBLE);
                ResUtil.setForumUnreadColor(baseActivity, ((SubscriptionTabHolder) viewHolder).unreadIconView);
            } else {
                ((SubscriptionTabHolder) viewHolder).unreadIconView.setVisibility(View.INVISIBLE);
            }
        } else if (16777229 == viewType) {
            ((MessageViewHolder) viewHolder).bind(this.forumStatus3, true, (PrivateMessage) item);
        } else if (16777230 == viewType) {
            ((Topic) item).setLiteMode(this.forumStatus3.isLiteMode());
            ((TopicCardViewHolder) viewHolder).topic = (Topic) item;
            // Announcements and stickies differ only in the type icon; both show the unread
            // marker, in the forum's unread color, when the topic has a new post.
            if (((Topic) item).isAnn()) {
                ((TopicCardViewHolder) viewHolder).typeIcon.setImageResource(DrawableIds.announcement_tip_w);
                if (((Topic) item).getNewPost()) {
                    ResUtil.setForumUnreadColor(((TopicCardViewHolder) viewHolder).itemView.getContext(), ((TopicCardViewHolder) viewHolder).unreadView);
                    ((TopicCardViewHolder) viewHolder).unreadView.setVisibility(View.VISIBLE);
                } else {
                    ((TopicCardViewHolder) viewHolder).unreadView.setVisibility(View.GONE);
                }
            } else {
                ((TopicCardViewHolder) viewHolder).typeIcon.setImageResource(DrawableIds.stickies_tip_w);
                if (((Topic) item).getNewPost()) {
                    ResUtil.setForumUnreadColor(((TopicCardViewHolder) viewHolder).itemView.getContext(), ((TopicCardViewHolder) viewHolder).unreadView);
                    ((TopicCardViewHolder) viewHolder).unreadView.setVisibility(View.VISIBLE);
                } else {
                    ((TopicCardViewHolder) viewHolder).unreadView.setVisibility(View.GONE);
                }
            }

            ((TopicCardViewHolder) viewHolder).bottomDivider.setVisibility(View.VISIBLE);
            // The title text comes from TopicTitleHelper, and its style depends on the topic's
            // deleted and new-post state.
            TopicTitleHelper.setTopicTitle(((TopicCardViewHolder) viewHolder).titleView, (Topic) item);
            ((TopicCardViewHolder) viewHolder).titleView.initTitleStyle(((Topic) item).isDeleted(), ((Topic) item).getNewPost());
            String time = "";
            // Time source: the timestamp when it is non-zero, otherwise the ISO last-reply time
            // when present, otherwise an empty string. Smart or standard format follows the user's
            // setting.
            if (((Topic) item).getTimeStamp() != 0) {
                if (TimeUtil.isShowSmartTime(((TopicCardViewHolder) viewHolder).itemView.getContext())) {
                    time = FormatUtil.getSmartTime(((TopicCardViewHolder) viewHolder).itemView.getContext(), ((Topic) item).getTimeStamp());
                } else {
                    time = FormatUtil.getStandardTime(((TopicCardViewHolder) viewHolder).itemView.getContext(), ((Topic) item).getTimeStamp());
                }
            } else if (((Topic) item).getLastReplyTime() != null && !((Topic) item).getLastReplyTime().equals("")) {
                if (!TimeUtil.isShowSmartTime(((TopicCardViewHolder) viewHolder).itemView.getContext())) {
                    time = FormatUtil.getStandardTime(((TopicCardViewHolder) viewHolder).itemView.getContext(), TimeUtil.isoFormat(((Topic) item).getLastReplyTime()));
                } else {
                    time = FormatUtil.getSmartTime(((TopicCardViewHolder) viewHolder).itemView.getContext(), TimeUtil.isoFormat(((Topic) item).getLastReplyTime()));
                }
            }

            ((TopicCardViewHolder) viewHolder).timeView.setText(time);
            String name = "";
            // Name order: author display name, then author name, then last poster display name,
            // then last poster name. For example, an empty author display name with an author name
            // set gives the author name; if both author fields are empty, the last poster's names
            // are used.
            if (!StringUtil.isEmpty(((Topic) item).getAuthorName()) || !StringUtil.isEmpty(((Topic) item).getAuthorDisplayName())) {
                if (!StringUtil.isEmpty(((Topic) item).getAuthorDisplayName())) {
                    name = ((Topic) item).getAuthorDisplayName();
                } else {
                    name = ((Topic) item).getAuthorName();
                }
            } else if (!StringUtil.isEmpty(((Topic) item).getLastPosterDisplayName())) {
                name = ((Topic) item).getLastPosterDisplayName();
            } else {
                name = ((Topic) item).getLastPosterName();
            }

            ((TopicCardViewHolder) viewHolder).usernameView.setText(name);
            // The dot between time and name appears only when the time text just set is non-empty,
            // which is read back from the view.
            if (!StringUtil.isEmpty(((TopicCardViewHolder) viewHolder).timeView.getText().toString())) {
                ((TopicCardViewHolder) viewHolder).viewPointIcon.setVisibility(View.VISIBLE);
                ((TopicCardViewHolder) viewHolder).viewPointIcon.setImageDrawable(ResUtil.getDrawableByTheme(this.activity3, com.melvodex.base.R.drawable.topic_point, DrawableIds.topic_point_dark));
            } else {
                ((TopicCardViewHolder) viewHolder).viewPointIcon.setVisibility(View.GONE);
            }

            // Time and username are reset on each bind to gray in the light theme and a lighter
            // gray in the dark theme.
            int color = ResUtil.getColorByTheme(((TopicCardViewHolder) viewHolder).itemView.getContext(), ColorResIds.text_gray_88, com.melvodex.base.R.color.text_gray_cc);
            ((TopicCardViewHolder) viewHolder).timeView.setTextColor(color);
            color = ResUtil.getColorByTheme(((TopicCardViewHolder) viewHolder).itemView.getContext(), ColorResIds.text_gray_88, com.melvodex.base.R.color.text_gray_cc);
            ((TopicCardViewHolder) viewHolder).usernameView.setTextColor(color);
        } else if (16777231 == viewType) {
            ((FeedGalleryHolder) viewHolder).bind((FeedGalleryVM) item);
        }
        // The base adapter's bind runs for every position after the branch for its type.
        super.onBindViewHolder(viewHolder, position);
    }


}
