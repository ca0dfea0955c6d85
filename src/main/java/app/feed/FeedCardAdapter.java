/*
 * Feeds a RecyclerView with mixed cards: each entry of getItems() is either a String marker such
 * as "item_inbox" or a model such as Topic, BlogListItem, FeedRecommendDataModel or ViewItem.
 * getItemViewType maps an entry to an int view type. onCreateViewHolder inflates and wires a
 * holder class for that type, and onBindViewHolder casts the holder back to that class, so the
 * three must agree on every shared type. Marker cards read their rows from list fields on the
 * adapter, while models carry their own data. forumStatus2, fixed at construction, separates the
 * forum feed from the other feed, and removals refill an emptied list with "nodata_view_card".
 */
package app.feed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.syledor.tapatalkpro.bean.BlogListItem;
import com.syledor.tapatalkpro.bean.FeedRecommendDataModel;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.syledor.tapatalkpro.view.ForumUpdateView;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.FormatUtil;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.L;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.TimeUtil;
import com.melvodex.base.view.ForumCardView;
import com.melvodex.base.view.SyledorFragment;
import com.melvodex.base.view.TKAvatarImageView;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.util.TopicTitleHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import me.relex.circleindicator.CircleIndicator;

import ads.AdLoader;
import ads2.PostBodyLazy;
import ads2.ViewItem;
import app.account.sync.FeedCache;
import app.adapter.GalleryCallback;
import app.base.BaseActivity;
import app.base.BaseForumActivity;
import v4.ActionResultCallback;
import app.decor.CardFrameHolder;
import app.decor.DirectoryCardAdapter;
import app.decor.BaseCardHolder;
import app.decor.FavForumPagerAdapter;
import app.decor.FeedAdapter;
import app.decor.FollowForumClickListener;
import app.decor.FollowForumViewHolder;
import app.decor.ForumFeedCoverHolder;
import app.decor.ForumListSectionHolder;
import app.decor.ForumViewHolder;
import app.decor.IndexViewHolder;
import app.decor.MoreClickListener;
import app.decor.MultiTypeItemDecoration;
import app.decor.MyGroupsViewHolder;
import app.decor.PersonListViewHolder;
import app.decor.PersonalizeClickListener;
import app.decor.PersonalizeMelvodexHolder;
import app.decor.QuickActionAdapter;
import app.decor.SharedPools;
import app.decor.TopicCardViewHolder;
import app.decor.TrendingGroupViewHolder;
import app.decor.VipBannerHolder;
import app.directory.feed.SpacingItemDecoration;
import app.dispatch.ActivityCallbackTask;
import app.dispatch2.TaggedDispatcher;
import app.feature.ListenerAdapter;
import app.feed.model.FollowForumViewModel;
import app.groupsettings.ForumUpdateViewHolder;
import app.handler.LockTaskNode;
import app.handler.LooperHandler;
import app.notification.NotificationAdapter;
import app.resources2.ColorResIds;
import app.resources2.DimenResources;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.topiclist.PostContentBuilder;
import app.versions.TaggedDelegate;

/**
 * Besides the RecyclerView callbacks, the overrides onCancel, onItem and onCardAction let other
 * components report back: the first two refresh the list or drop an entry from it, and the last
 * forwards an action to actionHandler.
 */
public final class FeedCardAdapter extends BaseLoadingAdapter implements GalleryCallback, CardActionListener {
    /**
     * Receives the actions forwarded by onCardAction. It is also handed to the donation and
     * recent-groups holders when they are created, so replacing it later does not reach holders
     * that already exist; wherever it is cast to app.decor.CardActionListener it must implement
     * that interface.
     */
    public SyledorFragment actionHandler;
    /**
     * Welcome-message body drawn by view type 16785411. The first bind of a holder copies it into
     * that holder, and a null value collapses the card to zero height.
     */
    public PostBodyLazy forumInfo;
    /**
     * Rows of the "item_lite_ann_topics" section, bound with FeedAdapter viewMode 3; created empty
     * on first use by getAnnouncements.
     */
    public ArrayList announcements;
    /**
     * Rows of the "item_forum_subscribed_forums" section (viewMode 2), created lazily by
     * getSubscribedForums.
     */
    public ArrayList subscribedForums;
    /**
     * Rows of the "item_forum_forums" section (viewMode 1), created lazily by getSubForums.
     */
    public ArrayList subForums;
    /**
     * Users shown when the "item_forum_recommendedUsers" marker is bound; the bind wraps this list
     * in a new "people" FeedRecommendDataModel and creates the list empty if it is still null.
     */
    public ArrayList recommendUsers;
    public ArrayList pendingItems;
    /**
     * Rows of the "item_inbox" section; onBindViewHolder creates it empty when null instead of
     * passing null on.
     */
    public ArrayList inboxItems;
    /**
     * Built in the constructor with the activity and a back-reference to this adapter; the
     * user-state and people cards build their click listeners on it.
     */
    public final FeedCardHelper cardHelper;
    public ArrayList galleryList;
    /**
     * Rows of the "item_currently_online" section, created empty on first bind when null.
     */
    public ArrayList onlineUsers;
    /**
     * Forum of a forum feed, or null for the other feed. The user-state, donation, checklist and
     * recommended-users marker branches dereference it, so those cards only work when it is set.
     */
    public final ForumStatus forumStatus2;
    /**
     * Forums searched by findForum when forumStatus2 is null; findForum creates it empty on first
     * use.
     */
    public ArrayList forumCache;
    public int pendingPosition;
    /**
     * Set to 0 by the constructor and by resetData.
     */
    public int scrollOffset;
    /**
     * True exactly when the constructor received a non-null ForumStatus. It flags topics and blogs
     * as forum-feed or user-feed items, picks the header listener and title of the people card,
     * and chooses the VipBannerHolder mode.
     */
    public boolean isHome;
    public FeedFragment headerCard;
    public SyledorFragment fragment;
    public final Activity activity2;
    /**
     * Set to true by addSignInCard.
     */
    public boolean signInVisible;
    /**
     * Created on demand by getDataLoader; go through that getter, since this field stays null
     * until the first call.
     */
    public AdLoader dataLoader;
    public SyledorFragment footerFragment;
    public SyledorFragment contentFragment;
    /**
     * These four listener objects are built once per adapter, each with this adapter and an int
     * tag. onCreateViewHolder hands them to the click listeners and inner adapters of holders, so
     * all holders of one adapter share them.
     */
    public final TaggedDispatcher actionListener = new TaggedDispatcher(this, 2);
    public final TaggedDelegate feedListener = new TaggedDelegate(this, 3);
    public final ListenerAdapter moreListener = new ListenerAdapter(this, 3);
    public final ActionResultCallback viewListener = new ActionResultCallback(this, 2);

    @Override
    public final int getItemCount() {
        // Counts every entry, marker strings included, so markers take positions like any other
        // card.
        return this.getItems().size();
    }

    /**
     * Empties the list and tears down the loader's holders, creating the loader first if it was
     * never requested. It sends no notify, so the caller must refresh the view afterward.
     */
    public final void resetData() {
        this.getItems().clear();
        this.getDataLoader().destroyHolders();
        this.scrollOffset = 0;
    }

    /**
     * Never returns null: a missing list is replaced by a new empty one, and later calls keep
     * returning that same list.
     */
    public final ArrayList getAnnouncements() {
        if (this.announcements == null) {
            this.announcements = new ArrayList<>();
        }
        return this.announcements;
    }

    /**
     * Puts the sign-in marker at the top exactly once, because an existing copy is removed before
     * the insert. For example, [A, sign-in, B] becomes [sign-in, A, B]. No notify is sent.
     */
    public final void addSignInCard() {
        // Returns quietly if the item list is null.
        if (this.getItems() == null) {
            return;
        }
        if (this.getItems().contains("item_sign_in_card")) {
            this.getItems().remove("item_sign_in_card");
        }
        this.signInVisible = true;
        this.getItems().add(0, "item_sign_in_card");
    }

    /**
     * isHome and forumStatus2 both come from the forumStatus argument, so a forum-feed adapter is
     * built with a status and the other feed with null.
     */
    public FeedCardAdapter(Activity activity, ForumStatus forumStatus) {
        super(activity, null);
        this.isHome = false;
        this.scrollOffset = 0;
        this.activity2 = activity;
        if (forumStatus != null) {
            this.isHome = true;
        }
        if (activity instanceof SlidingMenuActivity) {
            SlidingMenuActivity slidingMenuActivity = (SlidingMenuActivity) activity;
        }
        this.forumStatus2 = forumStatus;
        this.getItems();
        // The helper gets both the activity and this adapter before it is stored, so the listeners
        // built on it can reach the adapter later.
        FeedCardHelper controller = new FeedCardHelper();
        new ArrayList<>();
        controller.activity = activity;
        controller.adapter = this;
        AppUtils.isLightTheme(activity);
        this.cardHelper = controller;
    }

    /**
     * A negative position is ignored with no refresh. A position past the end removes nothing but
     * still refreshes. Example: with one item, removeItemAt(0) empties the list, which then gets
     * "nodata_view_card" (view type 1002).
     */
    public final void removeItemAt(int n) {
        if (n < 0) {
            return;
        }
        if (this.getItems().size() > n) {
            this.getItems().remove(n);
        }
        if (this.getItems().size() == 0) {
            this.getItems().add("nodata_view_card");
        }
        this.notifyDataSetChanged();
    }

    /**
     * Follows the same lazy rule as getAnnouncements: it creates an empty list once and returns
     * that list from then on.
     */
    public final List getSubscribedForums() {
        if (this.subscribedForums == null) {
            this.subscribedForums = new ArrayList<>();
        }
        return this.subscribedForums;
    }

    @Override
    public final int getItemViewType(int n) {
        // Marker strings are matched one by one with equals. Unknown strings, unknown models and
        // unknown model sub-types all fall through to super.getItemViewType. Several sources share
        // one type, so the bind branch for that type must handle every class that can produce it.
        Object e = this.getItems().get(n);
        if (e instanceof String) {
            if ("item_welcome".equals(e)) {
                return 16781313;
            }
            if ("nodata_view_card".equals(e)) {
                return 1002;
            }
            if ("item_sign_in_card".equals(e)) {
                return 16785409;
            }
            if ("item_next_step_card".equals(e)) {
                return 16785410;
            }
            if ("item_user_state".equals(e)) {
                return 16785412;
            }
            if ("item_forum_subscribed_forums".equals(e)) {
                return 16777736;
            }
            if ("item_donation".equals(e)) {
                return 16785416;
            }
            if ("item_forum_recommendedUsers".equals(e)) {
                return 16777734;
            }
            if ("item_forum_forums".equals(e)) {
                return 16777733;
            }
            if ("item_space".equals(e)) {
                return 29;
            }
            if ("item_lite_ann_topics".equals(e)) {
                return 16777730;
            }
            if ("item_welcome_message".equals(e)) {
                return 16785411;
            }
            if ("item_forum_feed_gallery".equals(e)) {
                return 16777475;
            }
            if ("item_inbox".equals(e)) {
                return 16777732;
            }
            if ("item_notification".equals(e)) {
                return 16777735;
            }
            if ("item_currently_online".equals(e)) {
                return 16777745;
            }
            if ("item_quick_action".equals(e)) {
                return 16781315;
            }
            if ("item_vip_ads".equals(e)) {
                return 16785415;
            }
            if ("personalize_melvodex".equals(e)) {
                return 16781318;
            }
            if ("item_scroll_card".equals(e)) {
                return 16781319;
            }
        } else {
            // The recent-groups cache is bound later by MyGroupsViewHolder.
            if (e instanceof FeedCache) {
                return 16777474;
            }
            // Blog and Topic entries report their own card type, and the bind branch for loading
            // view types casts to Topic or else to BlogListItem.
            if (e instanceof BlogListItem) {
                return ((BlogListItem) e).getCardType();
            }
            if (e instanceof FollowForumViewModel) {
                return 16781314;
            }
            if (e instanceof FeedRecommendDataModel) {
                // feedType decides the type. "recommend_forums" gives 16777473, "people" reuses
                // the recommended-users type 16777734 and "gallery" reuses the gallery type
                // 16777475. "trendinglist", "blogs" and "trend_tags" all give the section type
                // 16777479, and any other value falls to super.
                String feedType = ((FeedRecommendDataModel) e).getFeedType();
                if ("recommend_forums".equals(feedType)) {
                    return 16777473;
                }
                if ("people".equals(feedType)) {
                    return 16777734;
                }
                // The negated test sends "trendinglist" and "blogs" to the else branch below.
                if (!("trendinglist".equals(feedType) || "blogs".equals(feedType))) {
                    if ("gallery".equals(feedType)) {
                        return 16777475;
                    }
                    if ("trend_tags".equals(feedType)) {
                        return 16777479;
                    }
                    // "category" gets the type that bind hands to TrendingGroupViewHolder.
                    if ("category".equals(feedType)) {
                        return 16777476;
                    }
                } else {
                    return 16777479;
                }
            } else {
                if (e instanceof Topic) {
                    return ((Topic) e).getCardType();
                }
                // Type 13 gives the notification card and 15 the gallery card. Types 2, 3, 7, 8
                // and 9 all end at a 16777479 return. Trace for 7: it is not 13, 3, 2, 15, 8 or 9,
                // and the "!= 7" test is false, so control skips the super return and reaches the
                // shared return below. Any other type goes to super.
                if (e instanceof ViewItem) {
                    int itemType = ((ViewItem) e).type;
                    if (itemType == 13) {
                        return 16777735;
                    }
                    if (itemType == 3) return 16777479;
                    if (itemType != 2) {
                        if (itemType == 15) {
                            return 16777475;
                        }
                        if (itemType != 8) {
                            if (itemType == 9) return 16777479;
                            if (itemType != 7) return super.getItemViewType(n);
                        }
                    }
                    return 16777479;
                }
            }
        }
        return super.getItemViewType(n);
    }

    @Override
    public final void onCancel() {
        // Only refreshes; the list itself is unchanged.
        this.notifyDataSetChanged();
    }

    @Override
    public final void onItem(Object object) {
        // Drops the first entry equal to the object, if there is one. An emptied list is then
        // refilled with the no-data marker before the refresh, so it is not left empty.
        if (this.getItems().contains(object)) {
            this.getItems().remove(object);
        }
        if (this.getItems().size() == 0) {
            this.getItems().add("nodata_view_card");
        }
        this.notifyDataSetChanged();
    }

    /**
     * actionHandler must implement app.decor.CardActionListener. Positions outside 0 to getItemCount() - 1
     * pass a null item but keep the position.
     */
    @Override
    public final void onCardAction(CardActionName cardActionName, int n) {
        // With no handler set, the action is dropped.
        SyledorFragment syledorFragment = this.actionHandler;
        if (syledorFragment != null) {
            ((app.decor.CardActionListener) syledorFragment).onCardAction(cardActionName,
                    n >= 0 && n < this.getItemCount() ? this.getItem(n) : null, n);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int n) {
        // Reads the entry and its type at the position and runs the matching branch. Each branch
        // casts the holder to the class onCreateViewHolder made for that type, so a mismatch there
        // shows up here as a ClassCastException. Types not handled here fall to
        // super.onBindViewHolder at the end.
        Object e = this.getItems().get(n);
        int viewType = this.getItemViewType(n);
        if (16781317 == viewType) {
            if (e == null) {
                CardHolder userStateHolder = (CardHolder) holder;
                throw null;
            }
            throw new ClassCastException();
        }
        FeedCardHelper controller = this.cardHelper;
        ForumStatus forumStatus = this.forumStatus2;
        // User-state card: it needs forumStatus2, and the user type must be non-null, because a
        // switch on a null String throws NullPointerException.
        if (16785412 == viewType) {
            CardHolder cardHolder = (CardHolder) holder;
            String userType = forumStatus.getUserType();
            // The optional views are hidden first so a recycled holder does not keep them from its
            // previous state. Only the confirm_email case shows anotherButton again, and only
            // registration shows loginLayout again.
            cardHolder.anotherButton.setVisibility(View.GONE);
            View loginLayout = cardHolder.loginLayout;
            loginLayout.setVisibility(View.GONE);
            TextView loginText = cardHolder.loginText;
            View anotherButton = cardHolder.anotherButton;
            View buttonLayout = cardHolder.buttonLayout;
            TextView title = cardHolder.title;
            TextView cardText = cardHolder.cardText;
            ImageView iconView = cardHolder.cardIcon;
            TextView button = cardHolder.button;
            View moreActionIcon = cardHolder.moreActionIcon;
            int state;
            // Maps the type string to a state index. An unmatched type gives -1, which reaches
            // default and leaves the icon, texts and button layout as the holder last had them.
            switch (userType) {
                case "unapproved":
                    state = 0;
                    break;
                case "banned":
                    state = 1;
                    break;
                case "registration":
                    state = 2;
                    break;
                case "confirm_profile":
                    state = 3;
                    break;
                case "validating":
                    state = 4;
                    break;
                case "inactive":
                    state = 5;
                    break;
                case "confirm_email":
                    state = 6;
                    break;
                default:
                    state = -1;
                    break;
            }
            switch (state) {
                // unapproved and validating share the pending look, which has no button.
                case 0:
                case 4:
                    iconView.setImageResource(DrawableIds.feed_card_icon_pending);
                    cardText.setText(R.string.feed_card_text_forum_pending);
                    title.setText(R.string.feed_card_title_forum_pending);
                    moreActionIcon.setVisibility(View.INVISIBLE);
                    buttonLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    iconView.setImageResource(DrawableIds.feed_card_icon_banned);
                    cardText.setText(R.string.feed_card_text_forum_banned);
                    title.setText(R.string.feed_card_title_forum_banned);
                    moreActionIcon.setVisibility(View.INVISIBLE);
                    buttonLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    iconView.setImageResource(DrawableIds.sign_in_logo_mini);
                    cardText.setText(R.string.sign_up_content);
                    title.setText(R.string.sign_up_for_melvodex);
                    button.setText(R.string.onboarding_signup);
                    // The button and login text take the forum's blue only when the context is a
                    // BaseForumActivity; otherwise the layout's colours stay.
                    if (button.getContext() instanceof BaseForumActivity) {
                        BaseForumActivity context = (BaseForumActivity) button.getContext();
                        button.setBackground(ResUtil.getBtnBgDrawable(context,
                                ForumColorManager.getInstance().getResourceColorDefaultBlue(context), false));
                        loginText.setTextColor(ForumColorManager.getInstance().getResourceColorDefaultBlue(context));
                    }
                    moreActionIcon.setVisibility(View.VISIBLE);
                    buttonLayout.setVisibility(View.VISIBLE);
                    loginLayout.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    iconView.setImageResource(DrawableIds.feed_card_icon_register_tid);
                    cardText.setText(R.string.feed_card_text_register);
                    title.setText(R.string.feed_card_title_register_melvodex);
                    button.setText(R.string.onboarding_signup);
                    moreActionIcon.setVisibility(View.VISIBLE);
                    buttonLayout.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    iconView.setImageResource(DrawableIds.feed_card_icon_tid_unconfirm);
                    cardText.setText(R.string.feed_card_text_forum_confirm);
                    title.setText(R.string.feed_card_title_confirm_email);
                    moreActionIcon.setVisibility(View.INVISIBLE);
                    buttonLayout.setVisibility(View.GONE);
                    break;
                case 6:
                    iconView.setImageResource(DrawableIds.feed_card_icon_tid_unconfirm);
                    cardText.setText(R.string.feed_card_text_confirm_email);
                    title.setText(R.string.feed_card_title_confirm_email);
                    button.setText(R.string.sso_status_action_confirm_melvodex_email);
                    anotherButton.setVisibility(View.VISIBLE);
                    moreActionIcon.setVisibility(View.VISIBLE);
                    buttonLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            moreActionIcon.setVisibility(View.INVISIBLE);
            // Listeners are rebuilt on every bind with the current userType, so a recycled holder
            // acts on the state it now shows.
            button.setOnClickListener(new RegistrationClickListener(controller, userType));
            // Only the confirm_email state wires the second button; in every other state that
            // button was hidden above.
            if ("confirm_email".equals(userType)) {
                anotherButton.setOnClickListener(new ClickDispatcher(controller, 0));
            }
            moreActionIcon.setOnClickListener(new ActionClickListener(controller, 1, userType, cardHolder));
            loginText.setOnClickListener(new CardClickListener(0, controller, userType));
            return;
        }
        // Follow-forum card. When the model has no forum nothing is rebound, and the holder keeps
        // its earlier content.
        if (16781314 == viewType) {
            FollowForumViewHolder followHolder = (FollowForumViewHolder) holder;
            FollowForumViewModel model = (FollowForumViewModel) e;
            MelvodexForum forum = model.melvodexForum;
            if (forum != null) {
                Context context = followHolder.context;
                TKAvatarImageView avatarView = followHolder.avatarView;
                // Avatars follow the user's show-avatar setting, with a square placeholder that
                // matches the theme.
                if (AppUtils.isShowAvatar(context)) {
                    avatarView.setVisibility(View.VISIBLE);
                    DirectoryImageTools.loadTkLevelAvatar(model.ttAvatar, avatarView,
                            AppUtils.isLightTheme(context) ? com.melvodex.base.R.drawable.default_square_avatar
                                    : com.melvodex.base.R.drawable.default_square_avatar_dark);
                } else {
                    avatarView.setVisibility(View.GONE);
                }
                followHolder.titleView.setText(model.nameSpan);
                followHolder.subtitleView.setText(model.time);
                followHolder.cardView.showForumInfo(forum);
            }
            return;
        }
        Context context = this.activity2;
        // The activity must be a BaseForumActivity for this cast to succeed.
        if (16785409 == viewType) {
            ((ForumFeedCoverHolder) holder).bindCard((BaseForumActivity) context, forumStatus);
            return;
        }
        boolean isHome = this.isHome;
        // People card. It is built either from the "item_forum_recommendedUsers" marker, which
        // wraps recommendUsers in a new "people" model named after forumStatus2's forum, or from a
        // FeedRecommendDataModel entry.
        if (16777734 == viewType) {
            FeedRecommendDataModel feedRecommendDataModel;
            if (e instanceof String && "item_forum_recommendedUsers".equals(this.getItem(n))) {
                feedRecommendDataModel = new FeedRecommendDataModel();
                feedRecommendDataModel.setFeedType("people");
                feedRecommendDataModel.setForumName(forumStatus.melvodexForum.getName());
                feedRecommendDataModel.setForumID(forumStatus.getForumId());
                if (this.recommendUsers == null) {
                    this.recommendUsers = new ArrayList<>();
                }
                feedRecommendDataModel.setDataList(this.recommendUsers);
            } else {
                feedRecommendDataModel = (FeedRecommendDataModel) e;
            }
            PersonListViewHolder personHolder = (PersonListViewHolder) holder;
            ArrayList dataList = feedRecommendDataModel.getDataList();
            personHolder.forumStatus = forumStatus;
            boolean notEmpty = CollectionUtil.notEmpty(dataList);
            ImageView headerImage = personHolder.headerImage;
            RecyclerView recyclerView = personHolder.recyclerView;
            // Only a non-empty list switches the card from its create-time placeholder to the
            // list; an empty list leaves these views as they were.
            if (notEmpty) {
                recyclerView.setVisibility(View.VISIBLE);
                personHolder.loadingView.setVisibility(View.VISIBLE);
                headerImage.setVisibility(View.VISIBLE);
                personHolder.footerView.setVisibility(View.GONE);
            }
            // Copies the data list. A null list here throws NullPointerException, and the marker
            // path avoids that by creating recommendUsers first.
            personHolder.users = new ArrayList<>(dataList);
            TextView subtitleView = personHolder.subtitleView;
            // The subtitle is hidden for exactly one user; zero or several users show it.
            if (personHolder.users.size() == 1) {
                subtitleView.setVisibility(View.GONE);
            } else {
                subtitleView.setVisibility(View.VISIBLE);
            }
            RecyclerView.Adapter adapter = personHolder.adapter;
            // The inner DirectoryCardAdapter is created on the first bind and stored; later binds
            // only notify it about the new users list.
            if (adapter == null) {
                recyclerView.setAdapter(personHolder.adapter = new DirectoryCardAdapter(personHolder, 0));
            } else {
                adapter.notifyDataSetChanged();
            }
            Context activityContext = personHolder.activity;
            ResUtil.setForumStyleTextColor(activityContext, subtitleView);
            TextView titleView = personHolder.titleView;
            // A forum id of "global" selects the upper-cased opinion-leaders title and sets
            // showForumName true. Any other id formats top_users_in with the upper-cased forum
            // name and sets it false.
            if (!"global".equals(feedRecommendDataModel.getForumID())) {
                titleView.setText(activityContext.getString(R.string.top_users_in,
                        feedRecommendDataModel.getForumName().toUpperCase()));
                personHolder.showForumName = false;
            } else {
                titleView.setText(activityContext.getString(R.string.opinion_leaders_to_follow).toUpperCase());
                personHolder.showForumName = true;
            }
            // loggedIn was copied from isHome at creation. The header icon therefore gets
            // ShowLessClickListener in the forum feed and RecommendMoreClickListener otherwise.
            if (personHolder.loggedIn) {
                headerImage.setOnClickListener(new ShowLessClickListener(controller, feedRecommendDataModel, personHolder));
            } else {
                headerImage.setOnClickListener(
                        new RecommendMoreClickListener(controller, feedRecommendDataModel, personHolder));
            }
            subtitleView.setOnClickListener(new ActionClickListener(controller, 0, feedRecommendDataModel, personHolder));
            // In the forum feed the title set above is replaced by the opinion-leaders string,
            // without upper-casing.
            if (isHome) {
                String title = context.getString(R.string.opinion_leaders_to_follow);
                personHolder.titleView.setText(title);
            }
            return;
        }
        // Recommended forums. A new vertical LinearLayoutManager is set on every bind, but the
        // item decoration is added only while none is present, so rebinding does not stack
        // spacing.
        if (16777473 == viewType) {
            ForumListSectionHolder sectionHolder = (ForumListSectionHolder) holder;
            FeedRecommendDataModel model = (FeedRecommendDataModel) e;
            sectionHolder.headMoreAction = CardActionName.TrendingCard_Feed_Recommend_Forum_MoreAction;
            LinearLayoutManager manager = new LinearLayoutManager(sectionHolder.itemView.getContext(), LinearLayoutManager.VERTICAL, false);
            RecyclerView recyclerView = sectionHolder.recyclerView;
            recyclerView.setLayoutManager(manager);
            if (recyclerView.getItemDecorationCount() <= 0) {
                recyclerView.addItemDecoration(new MultiTypeItemDecoration(sectionHolder, 0));
            }
            sectionHolder.bindData(model.getDataList(), sectionHolder.forumStatus, sectionHolder.adapter);
            sectionHolder.countView.setVisibility(View.GONE);
            sectionHolder.iconView.setVisibility(View.GONE);
            sectionHolder.containerView.setVisibility(View.GONE);
            TextView titleView = sectionHolder.titleView;
            // Non-global forums format members_also_follow with the forum name and return early;
            // "global" uses the upper-cased you_might_also_like string.
            if (!"global".equals(model.getForumID())) {
                titleView.setText(sectionHolder.itemView.getContext()
                        .getString(R.string.members_also_follow, model.getForumName()));
                return;
            }
            titleView.setText(sectionHolder.itemView.getContext().getString(R.string.you_might_also_like).toUpperCase());
            return;
        }
        if (16777476 == viewType) {
            ((TrendingGroupViewHolder) holder).bindData(((FeedRecommendDataModel) e).getDataList());
            return;
        }
        if (16777474 == viewType) {
            ((MyGroupsViewHolder) holder).bindData(((FeedCache) this.getItem(n)).items);
            return;
        }
        // Donation card. It needs forumStatus2, and the holder context must be a BaseForumActivity
        // for the colour lookup. An empty donation message falls back to the donation_des string.
        if (16785416 == viewType) {
            BaseCardHolder donationHolder = (BaseCardHolder) holder;
            String donationMessage = forumStatus.melvodexForum.getTkForum().getDonationMessage();
            ForumColorManager instance = ForumColorManager.getInstance();
            Context holderContext = donationHolder.context;
            StateListDrawable btnBgDrawable = ResUtil.getBtnBgDrawable(holderContext,
                    instance.getColorDefaultBlue((BaseForumActivity) holderContext), false);
            donationHolder.donateButton.setBackground(btnBgDrawable);
            TextView descriptionView = donationHolder.descriptionView;
            if (StringUtil.isEmpty(donationMessage)) {
                descriptionView.setText(holderContext.getString(R.string.donation_des));
                return;
            }
            descriptionView.setText(donationMessage);
            return;
        }
        // Topic and blog cards. A Topic takes the first path, and any other entry here is cast to
        // BlogListItem.
        if (BaseLoadingAdapter.isLoadingViewType(viewType)) {
            if (e instanceof Topic) {
                Topic topic = (Topic) e;
                // A topic without a forum gets one from findForum, which in a forum feed returns
                // forumStatus2's forum whatever the id.
                if (topic.getMelvodexForum() == null) {
                    topic.setMelvodexForum(this.findForum(topic.getMelvodexForumId()));
                }
                topic.setFeedTopic(true);
                if (isHome) {
                    topic.setHomeCard(true);
                    topic.setForumFeedTopic(true);
                } else {
                    topic.setUserFeedTopic(true);
                }
                // Card positions are 1-based: the entry at adapter position 0 becomes card 1.
                topic.setCardPosition(n + 1);
                // Lite mode is copied from the forum only when there is one; otherwise the topic
                // keeps its own value, which the lines below read.
                if (forumStatus != null) {
                    topic.setLiteMode(forumStatus.isLiteMode());
                }
                TopicCardViewHolder cardHolder = (TopicCardViewHolder) holder;
                cardHolder.bindHeader(topic);
                // The counters and status icons are in the home-card header only (not in card mode).
                if (!cardHolder.showHeader) cardHolder.bindIndicators(topic);
                cardHolder.bindAvatarAndUser(topic);
                cardHolder.bindTime(topic);
                boolean liteMode = topic.isLiteMode();
                Context cardContext = cardHolder.context;
                // Lite mode shows unread state and title styling instead of a forum name, unless
                // the holder forces full mode.
                if (liteMode && !cardHolder.forceFullMode) {
                    cardHolder.bindUnreadView(topic);
                    boolean deleted = topic.isDeleted();
                    boolean newPost = topic.getNewPost();
                    cardHolder.titleView.initTitleStyle(deleted, newPost);
                } else {
                    TextView forumNameView = cardHolder.forumNameView;
                    if (forumNameView != null) {
                        // Feeds other than the two follow feeds show the forum name, prefixed with
                        // trending_in for "trending". Follow feeds on view types 101 to 104 prefer
                        // the subforum name, and other follow-feed cards show the forum name.
                        // Example: feed "trending" in forum "Cars" gives the trending_in text, a
                        // space, then "Cars".
                        if (!"follows_tt_topic".equals(topic.getFeedType())
                                && !"follows_feed".equals(topic.getFeedType())) {
                            if ("trending".equals(topic.getFeedType())) {
                                forumNameView.setText(cardContext.getString(R.string.trending_in) + " "
                                        + topic.getMelvodexForumName());
                            } else {
                                forumNameView.setText(topic.getMelvodexForumName());
                            }
                        } else if (viewType != 101 && viewType != 102 && viewType != 104 && viewType != 103) {
                            forumNameView.setText(topic.getMelvodexForumName());
                        } else {
                            forumNameView.setText(topic.getSubforumNameOrMelvodexForumName());
                        }
                    }
                }
                TopicTitleHelper.setTopicTitle(cardHolder.titleView, topic);
                boolean userFeedTopic = topic.isUserFeedTopic();
                TextView contentView = cardHolder.contentView;
                // User-feed topics cap the body text at two lines.
                if (userFeedTopic) {
                    contentView.setMaxLines(2);
                }
                // When replies exist, the first reply's short content stands in for the topic
                // body.
                if (!CollectionUtil.isEmpty(topic.getReplyList())) {
                    contentView.setText(topic.getReplyList().get(0).getShortContent());
                } else {
                    cardHolder.bindContent(topic);
                }
                // Photos follow the show-photo setting, and a parsed preview is preferred over
                // loading the topic image URL. With photos off, both photo views are hidden when
                // the layout has them.
                if (AppUtils.isShowPhoto(cardContext)) {
                    if (topic.getPreview() != null) {
                        cardHolder.bindPreview(topic.getPreview());
                        return;
                    }
                    cardHolder.loadPhoto(topic.getTopicImgUrl());
                    return;
                }
                if (cardHolder.photoView != null) {
                    cardHolder.photoView.setVisibility(View.GONE);
                    cardHolder.smallPhotoView.setVisibility(View.GONE);
                }
                return;
            }
            BlogListItem item = (BlogListItem) e;
            // Uses the same forum lookup and feed flags as the topic path, but without setHomeCard
            // or a card position.
            if (item.getMelvodexForum() == null) {
                item.setMelvodexForum(this.findForum(item.getMelvodexForumId()));
            }
            item.setFeedTopic(true);
            if (isHome) {
                item.setForumFeedTopic(true);
            } else {
                item.setUserFeedTopic(true);
            }
            TopicCardViewHolder cardHolder = (TopicCardViewHolder) holder;
            // A positive auid selects the Melvodex user's avatar and name over the forum user's.
            String avatar = item.getAuid() > 0 ? item.getTtUserAvatar() : item.getAvatar();
            cardHolder.loadAvatar(item.getFeedType(), item.getForumLogo(), avatar, item.isHomeCard(),
                    item.getUserId(), item.getMelvodexForumId());
            Spanned headerTitle = item.getHeaderTitle();
            Context cardContext = cardHolder.context;
            String emptyTime = "";
            // The styled header is built once and cached on the item, so later binds reuse it. For
            // "seemore_blog" only the user name is shown; otherwise the name is followed by a
            // space and the post_a_newarticle text, each styled with theme colours and a different
            // final flag.
            if (headerTitle == null) {
                String userName = item.getAuid() > 0 ? item.getTtUserName() : item.getUserName();
                String action = "seemore_blog".equals(item.getFeedType()) ? ""
                        : " " + cardContext.getString(R.string.post_a_newarticle);
                headerTitle = Html.fromHtml(ResUtil.getStyledString(cardContext, userName,
                        com.melvodex.base.R.color.text_black_3b, com.melvodex.base.R.color.text_white, true)
                        + ResUtil.getStyledString(cardContext, action, com.melvodex.base.R.color.text_black_3b,
                        com.melvodex.base.R.color.text_white, false));
                item.setHeaderTitle(headerTitle);
            }
            cardHolder.nameView.setText(headerTitle);
            // An empty timestamp or the literal text "null" shows nothing. Any other value goes
            // through Integer.parseInt, so a non-numeric value throws NumberFormatException. The
            // smart or standard format follows the user's setting.
            String time = !StringUtil.isEmpty(item.getTimeStamp()) && !item.getTimeStamp().equals("null")
                    ? TimeUtil.isShowSmartTime(cardContext)
                    ? FormatUtil.getSmartTime(cardContext, Integer.parseInt(item.getTimeStamp()))
                    : FormatUtil.getStandardTime(cardContext, Integer.parseInt(item.getTimeStamp())) : emptyTime;
            cardHolder.timeView.setText(time);
            cardHolder.forumNameView.setText(item.getForumName());
            String blogTitle = item.getBlogTitle();
            cardHolder.titleView.setText(blogTitle);
            String contentPreview = item.getContentPreview();
            cardHolder.contentView.setText(contentPreview);
            // Only view types 101, 102, 105 and 106 show a blog photo; other types stop after the
            // text.
            if (viewType != 102 && viewType != 101 && viewType != 105 && viewType != 106) {
                return;
            }
            if (AppUtils.isShowPhoto(cardContext)) {
                if (item.getPreviewInfoBean() != null) {
                    cardHolder.bindPreview(item.getPreviewInfoBean());
                    return;
                }
                cardHolder.loadPhoto(item.getPreviewImage());
                return;
            }
            cardHolder.photoView.setVisibility(View.GONE);
            cardHolder.smallPhotoView.setVisibility(View.GONE);
            return;
        }
        // Subscribed forums section: FeedAdapter viewMode 2 with the subscribed-forum actions. The
        // list is logged at verbose level on each bind.
        if (viewType == 16777736) {
            ForumListSectionHolder sectionHolder = (ForumListSectionHolder) holder;
            List list = this.getSubscribedForums();
            FeedAdapter adapter = sectionHolder.adapter;
            adapter.viewMode = 2;
            sectionHolder.headMoreAction = CardActionName.TrendingCard_ForumFeed_Subscribed_SubForum_MoreAction;
            sectionHolder.seeMoreAction = CardActionName.TrendingCard_ForumFeed_Subscribed_SubForum_SeeMoreAction;
            sectionHolder.countView.setVisibility(View.GONE);
            String title = sectionHolder.itemView.getContext().getString(R.string.subscribed_forums).toUpperCase();
            sectionHolder.titleView.setText(title);
            sectionHolder.bindData((ArrayList) list, sectionHolder.forumStatus, adapter);
            L.v("-----------------bind subscribe subforum data " + this.getSubscribedForums().toString());
            return;
        }
        // Announcements section: viewMode 3, with every header extra and the footer hidden.
        if (viewType == 16777730) {
            ForumListSectionHolder sectionHolder = (ForumListSectionHolder) holder;
            ArrayList list = this.getAnnouncements();
            FeedAdapter adapter = sectionHolder.adapter;
            adapter.viewMode = 3;
            sectionHolder.countView.setVisibility(View.GONE);
            sectionHolder.iconView.setVisibility(View.GONE);
            sectionHolder.moreView.setVisibility(View.GONE);
            sectionHolder.containerView.setVisibility(View.GONE);
            sectionHolder.footerView.setVisibility(View.GONE);
            String title = sectionHolder.itemView.getContext().getString(R.string.announcements_and_sticks)
                    .toUpperCase();
            sectionHolder.titleView.setText(title);
            sectionHolder.bindData(list, sectionHolder.forumStatus, adapter);
            return;
        }
        // Forum setup checklist, bound only in a forum feed. Each update view is matched by id and
        // given two flags, the second computed from the forum's current data or from saved
        // preferences. Views with any other id are left untouched.
        if (16785410 == viewType) {
            if (forumStatus != null) {
                ForumUpdateViewHolder updateHolder = (ForumUpdateViewHolder) holder;
                for (ForumUpdateView updateView : updateHolder.updateViews) {
                    int id = updateView.getId();
                    if (id == ViewIds.forum_update_logo) {
                        // Logo item: the second flag is true only when an icon URL exists and it
                        // is not the default icon.
                        updateHolder.setItemState(updateView, true,
                                StringUtil.notEmpty(forumStatus.melvodexForum.getIconUrl())
                                        && !forumStatus.melvodexForum.isDefaultIcon());
                    } else if (id == ViewIds.forum_update_cover) {
                        updateHolder.setItemState(updateView, true,
                                StringUtil.notEmpty(forumStatus.melvodexForum.getHeaderImgUrl()));
                    } else if (id == ViewIds.forum_update_add_short_desc) {
                        updateHolder.setItemState(updateView, true,
                                StringUtil.notEmpty(forumStatus.melvodexForum.getDescription()));
                    } else if (id == ViewIds.forum_update_welcome_message) {
                        updateHolder.setItemState(updateView, forumStatus.melvodexForum.enableWelcomeMessage(),
                                StringUtil.notEmpty(forumStatus.melvodexForum.getWelcomeMessage()));
                    } else if (id == ViewIds.forum_update_start_first_topic) {
                        // First-topic item: the second flag is true when the preference says so or
                        // the forum already has more than one post. Example: a post count of 1
                        // with the preference false gives false.
                        updateHolder.setItemState(updateView, forumStatus.melvodexForum.isTtg(),
                                Prefs.shouldShowAlreadyStartFirstTopic(updateHolder.itemView.getContext(),
                                        forumStatus.getForumId()) || forumStatus.melvodexForum.getPostCount() > 1);
                    } else if (id == ViewIds.forum_update_share_to_contacts) {
                        updateHolder.setItemState(updateView, forumStatus.melvodexForum.isTtg(),
                                Prefs.shouldShowAlreadyShareToYourContacts(updateHolder.itemView.getContext(),
                                        forumStatus.getForumId()));
                    }
                }
            }
            return;
        }
        // Subforums section, viewMode 1.
        if (16777733 == viewType) {
            ForumListSectionHolder sectionHolder = (ForumListSectionHolder) holder;
            List list = this.getSubForums();
            FeedAdapter adapter = sectionHolder.adapter;
            adapter.viewMode = 1;
            sectionHolder.headMoreAction = CardActionName.TrendingCard_ForumFeed_SubForum_MoreAction;
            sectionHolder.seeMoreAction = CardActionName.TrendingCard_ForumFeed_SubForum_SeeMoreAction;
            sectionHolder.bindData((ArrayList) list, sectionHolder.forumStatus, adapter);
            sectionHolder.countView.setVisibility(View.GONE);
            String title = sectionHolder.itemView.getContext().getString(R.string.upper_forums).toUpperCase();
            sectionHolder.titleView.setText(title);
            return;
        }
        // Spacer: the 12 dp height is applied only when it differs from the stored one, so
        // repeated binds skip the layout-param update.
        if (29 == viewType) {
            IndexViewHolder spaceHolder = (IndexViewHolder) holder;
            int dpToPx = DensityUtil.dpToPx(context, 12.0F);
            if (spaceHolder.height == dpToPx) {
                return;
            }
            spaceHolder.height = dpToPx;
            spaceHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(0, dpToPx));
            return;
        }
        // Section card for FeedRecommendDataModel and ViewItem entries. For models, the count view
        // that creation hid in a forum feed is shown again here.
        if (16777479 == viewType) {
            if (e instanceof FeedRecommendDataModel) {
                ForumListSectionHolder sectionHolder = (ForumListSectionHolder) holder;
                FeedRecommendDataModel model = (FeedRecommendDataModel) e;
                sectionHolder.headMoreAction = model.headMoreActionName;
                sectionHolder.seeMoreAction = model.seeMoreActionName;
                sectionHolder.titleView.setText(model.title);
                TextView countView = sectionHolder.countView;
                countView.setVisibility(View.VISIBLE);
                // A date range is added only for "trendinglist" with both times set: the subtitle,
                // a middle dot, then the date text.
                if ("trendinglist".equals(model.getFeedType()) && !StringUtil.isEmpty(model.startTime)
                        && !StringUtil.isEmpty(model.endTime)) {
                    StringBuilder builder = new StringBuilder().append(model.subTitle).append(" \u00b7 ");
                    String startTime = model.startTime;
                    String endTime = model.endTime;
                    // The current time is converted from milliseconds to seconds before it is
                    // formatted.
                    String today = TimeUtil.timeStamp2Date(String.valueOf(System.currentTimeMillis() / 1000L));
                    String startDate = TimeUtil.timeStamp2Date(startTime);
                    String endDate = TimeUtil.timeStamp2Date(endTime);
                    // When start, end and today are all equal, the today string is used. Different
                    // start and end give time_to_time, formatted with endDate first and then
                    // startDate. Equal start and end on another day keep that single date.
                    // Example: start and end both on day D, not today, give "subTitle · D".
                    if (today.equals(startDate) && today.equals(endDate)) {
                        startDate = sectionHolder.itemView.getContext().getString(R.string.today);
                    } else if (!startDate.equals(endDate)) {
                        startDate = sectionHolder.itemView.getContext().getString(R.string.time_to_time, endDate,
                                startDate);
                    }
                    countView.setText(builder.append(startDate).toString());
                } else {
                    countView.setText(model.subTitle);
                }
                sectionHolder.iconView.setVisibility(View.VISIBLE);
                String forumName = model.getForumName();
                String iconUrl = model.iconUrl;
                // The fallback icon is the same drawable in both themes.
                int intValue = ResUtil.getValueByTheme(sectionHolder.itemView.getContext(),
                        DrawableIds.melvodex_trending, DrawableIds.melvodex_trending).intValue();
                float dimension = sectionHolder.itemView.getResources().getDimension(DimenResources.tk_textsize_20);
                DirectoryImageTools.loadForumIcon(forumName, iconUrl, sectionHolder.iconView, intValue, "", dimension);
                // Models bind with a null ForumStatus, unlike the ViewItem path below.
                sectionHolder.bindData(model.getDataList(), null, sectionHolder.adapter);
                // The tag is the feed type joined to the forum id; for example, "trendinglist" and
                // "global" give "trendinglistglobal".
                sectionHolder.itemView.setTag(model.getFeedType() + model.getForumID());
                return;
            }
            // ViewItem path: the head and see-more actions depend on type 2, 3, 7, 8 or 9, and any
            // other type sets both to null. Example: type 8 gives the subscribed-discussions more
            // action and its see-more action.
            ForumListSectionHolder sectionHolder = (ForumListSectionHolder) holder;
            ViewItem viewItem = (ViewItem) e;
            FeedAdapter adapter = sectionHolder.adapter;
            // The inner adapter gets forumStatus2 on every bind.
            adapter.forumStatus = forumStatus;
            int type = viewItem.type;
            sectionHolder.headMoreAction = type != 2
                    ? type != 3
                    ? type != 7
                    ? type != 8 ? type != 9 ? null : CardActionName.ForumFeedMostRecentCard_MoreAction
                    : CardActionName.ForumFeedSubscribedDiscussionsCard_MoreAction
                    : CardActionName.ForumFeedUnreadDiscussionsCard_MoreAction
                    : CardActionName.TrendingCard_ForumFeed_NewArticles_HeadMore
                    : CardActionName.TrendingCard_Trending_Discussion_HeadMore;
            CardActionName seeMoreName = null;
            if (type != 2) {
                if (type != 3) {
                    if (type != 7) {
                        if (type != 8) {
                            if (type == 9) {
                                seeMoreName = CardActionName.Forum_Feed_Most_RecentCard_SeeMoreAction;
                            }
                        } else {
                            seeMoreName = CardActionName.Forum_Feed_Subscribe_DiscussionCard_SeeMoreAction;
                        }
                    } else {
                        seeMoreName = CardActionName.Forum_Feed_Unread_DiscussionCard_SeeMoreAction;
                    }
                } else {
                    seeMoreName = CardActionName.TrendingCard_ForumFeed_NewArticles_SeeMore;
                }
            } else {
                seeMoreName = CardActionName.TrendingCard_Trending_Discussion_SeeMore;
            }
            sectionHolder.seeMoreAction = seeMoreName;
            String tag = viewItem.tag;
            sectionHolder.titleView.setText(tag);
            sectionHolder.countView.setVisibility(View.GONE);
            sectionHolder.iconView.setVisibility(View.GONE);
            sectionHolder.bindData((List) viewItem.data, forumStatus, adapter);
            // Type 2 hides the view-all text.
            if (viewItem.type == 2) {
                sectionHolder.containerView.setVisibility(View.GONE);
            }
            return;
        }
        // Welcome message: the holder keeps the body it shows in card, taking forumInfo on its
        // first bind.
        if (16785411 == viewType) {
            CardFrameHolder frameHolder = (CardFrameHolder) holder;
            PostBodyLazy welcomeMessage = this.forumInfo;
            if (frameHolder.card == null) {
                frameHolder.card = welcomeMessage;
            }
            PostBodyLazy card = frameHolder.card;
            View contentView = frameHolder.contentView;
            // Without a body the card is hidden and collapsed to height 0, so it takes no space in
            // the list. The params are rewritten only when the height is not already 0.
            if (card == null) {
                contentView.setVisibility(View.GONE);
                frameHolder.itemView.setVisibility(View.GONE);
                if (frameHolder.itemView.getLayoutParams() != null
                        && frameHolder.itemView.getLayoutParams().height != 0) {
                    frameHolder.itemView.getLayoutParams().height = 0;
                    View itemView = frameHolder.itemView;
                    itemView.setLayoutParams(itemView.getLayoutParams());
                }
                return;
            }
            contentView.setVisibility(View.VISIBLE);
            frameHolder.itemView.setVisibility(View.VISIBLE);
            // A height of 0 left by an earlier hidden bind is restored to WRAP_CONTENT.
            if (frameHolder.itemView.getLayoutParams() != null && frameHolder.itemView.getLayoutParams().height == 0) {
                frameHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                View itemView = frameHolder.itemView;
                itemView.setLayoutParams(itemView.getLayoutParams());
            }
            // When forumInfo's title differs, it replaces the holder's body and the container is
            // cleared, forcing the rebuild below. An equal title, ignoring case, keeps what is
            // already built.
            boolean sameTitle = frameHolder.card.title.equalsIgnoreCase(welcomeMessage.title);
            ViewGroup container = frameHolder.container;
            if (!sameTitle) {
                frameHolder.card = welcomeMessage;
                container.removeAllViews();
            }
            // Content is built only into an empty container, so repeated binds of the same body
            // reuse the existing views.
            if (container.getChildCount() == 0) {
                BaseActivity baseActivity = (BaseActivity) frameHolder.itemView.getContext();
                PostContentBuilder postContentBuilder = new PostContentBuilder(baseActivity, forumStatus, false);
                // buildViews receives a non-null image list, which is created empty if missing.
                if (welcomeMessage.images == null) {
                    welcomeMessage.images = new ArrayList<>();
                }
                View[] views = postContentBuilder.buildViews(welcomeMessage.images, welcomeMessage, false);
                // The content layout lives on the body object and is reused across binds and
                // holders. It is cleared and then refilled with the newly built views.
                if (welcomeMessage.contentLayout == null) {
                    Context layoutContext = frameHolder.itemView.getContext();
                    LinearLayout layout = new LinearLayout(layoutContext);
                    layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    layout.setOrientation(LinearLayout.VERTICAL);
                    welcomeMessage.contentLayout = layout;
                }
                welcomeMessage.contentLayout.removeAllViews();
                for (View view : views) {
                    welcomeMessage.contentLayout.addView(view);
                }
                // A view can have only one parent, and Android throws IllegalStateException when
                // adding a child that still has one, so the layout is first detached from any
                // earlier container.
                if (welcomeMessage.contentLayout.getParent() instanceof ViewGroup) {
                    ((ViewGroup) welcomeMessage.contentLayout.getParent()).removeView(welcomeMessage.contentLayout);
                }
                container.addView(welcomeMessage.contentLayout);
                // Post the delayed task through a weak chain node guarded by the shared lock
                ReentrantLock lock = new ReentrantLock();
                // The root node and the task node share one lock. The new node is spliced in right
                // after root, and because root is created fresh on each bind, the chain holds only
                // these two nodes.
                LockTaskNode root = new LockTaskNode(lock, null);
                Handler handler = new LooperHandler();
                ActivityCallbackTask task = new ActivityCallbackTask(frameHolder, 8, welcomeMessage, false);
                LockTaskNode node = new LockTaskNode(lock, task);
                lock.lock();
                try {
                    LockTaskNode next = root.next;
                    if (next != null) {
                        next.prev = node;
                    }
                    node.next = next;
                    root.next = node;
                    node.prev = root;
                } finally {
                    lock.unlock();
                }
                // The task runs 500 ms later through the node's wrapper.
                handler.postDelayed(node.wrapper, 500L);
            }
            return;
        }
        // Gallery card: the TrendingCardViewHolder bind overload is chosen by the entry's class,
        // and entries that are not models are cast to ViewItem.
        if (16777475 == viewType) {
            if (e instanceof FeedRecommendDataModel) {
                ((TrendingCardViewHolder) holder).bind((FeedRecommendDataModel) e);
                return;
            }
            ((TrendingCardViewHolder) holder).bind((ViewItem) e);
            return;
        }
        // Inbox section: inboxItems is created empty when null.
        if (16777732 == viewType) {
            ForumListSectionHolder sectionHolder = (ForumListSectionHolder) holder;
            if (this.inboxItems == null) {
                this.inboxItems = new ArrayList<>();
            }
            ArrayList list = this.inboxItems;
            sectionHolder.headMoreAction = CardActionName.TrendingCard_ForumFeed_Inbox_MoreAction;
            sectionHolder.seeMoreAction = CardActionName.TrendingCard_ForumFeed_Inbox_SeeMoreAction;
            sectionHolder.countView.setVisibility(View.GONE);
            sectionHolder.iconView.setVisibility(View.GONE);
            String title = sectionHolder.itemView.getContext().getString(R.string.inbox).toUpperCase();
            sectionHolder.titleView.setText(title);
            sectionHolder.bindData(list, sectionHolder.forumStatus, sectionHolder.adapter);
            return;
        }
        // Notification card: the head actions and title are set on every bind, and the data comes
        // from the ViewItem at this position.
        if (16777735 == viewType) {
            FeedCardViewHolder cardHolder = (FeedCardViewHolder) holder;
            ViewItem viewItem = (ViewItem) this.getItem(n);
            cardHolder.primaryAction = CardActionName.TrendingCard_ForumFeed_Notification_MoreAction;
            cardHolder.secondaryAction = CardActionName.TrendingCard_ForumFeed_Notification_SeeMoreAction;
            List data = (List) viewItem.data;
            cardHolder.countView.setVisibility(View.GONE);
            cardHolder.avatarView.setVisibility(View.GONE);
            String title = cardHolder.itemView.getContext().getString(R.string.notifications).toUpperCase();
            cardHolder.titleView.setText(title);
            boolean notEmpty = CollectionUtil.notEmpty(data);
            View viewAllView = cardHolder.viewAllView;
            View centerLayout = cardHolder.centerLayout;
            View recyclerView = cardHolder.recyclerView;
            // DiffUtil.calculateDiff runs at once on the old and new lists, so it must come before
            // the old items are cleared. The adapter's list is then replaced and the diff
            // dispatched, so only changed rows are redrawn.
            if (notEmpty) {
                recyclerView.setVisibility(View.VISIBLE);
                centerLayout.setVisibility(View.GONE);
                viewAllView.setVisibility(View.VISIBLE);
                BaseLoadingAdapter notificationAdapter = cardHolder.cardModel;
                ArrayList oldItems = notificationAdapter.getItems();
                androidx.recyclerview.widget.DiffUtil.DiffResult diffResult = androidx.recyclerview.widget.DiffUtil.calculateDiff(
                        new com.bumptech.glide.manager.CardListDiffCallback(oldItems, data, false));
                notificationAdapter.getItems().clear();
                notificationAdapter.addItems((ArrayList) data);
                // Dispatch the diff result to the adapter
                diffResult.dispatchUpdatesTo(notificationAdapter);
                return;
            }
            // With no notifications, the placeholder shows and the list, view-all and footer are
            // hidden.
            recyclerView.setVisibility(View.GONE);
            viewAllView.setVisibility(View.GONE);
            centerLayout.setVisibility(View.VISIBLE);
            cardHolder.footerView.setVisibility(View.GONE);
            return;
        }
        // Currently online section: onlineUsers is created empty when null and bound with
        // forumStatus2.
        if (16777745 == viewType) {
            ForumListSectionHolder sectionHolder = (ForumListSectionHolder) holder;
            if (this.onlineUsers == null) {
                this.onlineUsers = new ArrayList<>();
            }
            ArrayList list = this.onlineUsers;
            sectionHolder.headMoreAction = CardActionName.ForumCurrentlyOnlineCard_HeadMoreAction;
            sectionHolder.seeMoreAction = CardActionName.ForumCurrentlyOnlineCard_SeeMoreAction;
            CardActionName headIconAction = CardActionName.ForumCurrentlyOnlineCard_HeadIconAction;
            String title = sectionHolder.itemView.getContext().getString(R.string.currently_online).toUpperCase();
            sectionHolder.titleView.setText(title);
            sectionHolder.countView.setVisibility(View.GONE);
            sectionHolder.bindData(list, forumStatus, sectionHolder.adapter);
            return;
        }
        // Any type not handled above, including the no-data marker's 1002, is bound by the base
        // adapter.
        super.onBindViewHolder(holder, n);
    }

    /**
     * Created once and then reused. Without a forum it is a "feed" loader with null extras;
     * otherwise it is a "topic_list" loader for forumStatus2.
     */
    public final AdLoader getDataLoader() {
        if (this.dataLoader == null) {
            ForumStatus forumStatus = this.forumStatus2;
            if (forumStatus == null) {
                this.dataLoader = new AdLoader(this.activity2, null, null, null, "feed");
            } else {
                this.dataLoader = new AdLoader(this.activity2, forumStatus, "topic_list");
            }
        }
        return this.dataLoader;
    }

    public final List getSubForums() {
        if (this.subForums == null) {
            this.subForums = new ArrayList<>();
        }
        return this.subForums;
    }

    /**
     * In a forum feed the id is ignored and forumStatus2's forum is returned. Otherwise forumCache
     * is searched by comparing each forum's id as a string, so id 42 matches "42". A miss falls
     * back to TkAccountManager.getAccountById.
     */
    public final MelvodexForum findForum(String forumId) {
        ForumStatus forumStatus = this.forumStatus2;
        if (forumStatus != null) {
            return forumStatus.melvodexForum;
        }
        if (this.forumCache == null) {
            this.forumCache = new ArrayList<>();
        }
        for (MelvodexForum melvodexForum : (ArrayList<MelvodexForum>) this.forumCache) {
            if (String.valueOf(melvodexForum.getId()).equals(forumId)) {
                return melvodexForum;
            }
        }
        return TkAccountManager.getInstance().getAccountById(forumId);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int n) {
        // Types 1000 to 1002 and 2000, 2001 and 2010 to 2012 are created by the base adapter.
        if (1002 == n || 1000 == n || 1001 == n || n == 2012 || n == 2010 || n == 2000 || n == 2001 || n == 2011) {
            return super.onCreateViewHolder(parent, n);
        }
        // Both user-state types use the same confirm-profile layout and CardHolder.
        if (n == 16781317) {
            View view = this.inflater.inflate(LayoutResources.feed_confirm_profileinfo_cardview, parent, false);
            return new CardHolder(view);
        }
        if (n == 16785412) {
            View view = this.inflater.inflate(LayoutResources.feed_confirm_profileinfo_cardview, parent, false);
            return new CardHolder(view);
        }
        // Follow-forum card: the more icon, user row, follow button and whole card each get a
        // FollowForumClickListener, with tags 0 to 3.
        if (n == 16781314) {
            View view = this.inflater.inflate(LayoutResources.feedcard_followsforum_view, parent, false);
            FollowForumViewHolder followHolder = new FollowForumViewHolder(view);
            followHolder.context = view.getContext();
            View userInfoLayout = (RelativeLayout) view.findViewById(ViewIds.feedcard_followsforum_view_userinfolayout);
            followHolder.avatarView = (TKAvatarImageView) view.findViewById(ViewIds.feedcard_followsforum_view_usericon);
            followHolder.titleView = (TextView) view.findViewById(ViewIds.feedcard_followsforum_view_username);
            followHolder.subtitleView = (TextView) view.findViewById(ViewIds.feedcard_followsforum_view_time);
            View moreAction = (ImageView) view.findViewById(ViewIds.feedcard_followsforum_view_moreaction_icon);
            ForumCardView cardView = followHolder.cardView = (ForumCardView) view.findViewById(ViewIds.forum_layout);
            moreAction.setOnClickListener(new FollowForumClickListener(followHolder, this, 0));
            userInfoLayout.setOnClickListener(new FollowForumClickListener(followHolder, this, 1));
            cardView.setOnClickListenerForFollowButton(new FollowForumClickListener(followHolder, this, 2));
            view.setOnClickListener(new FollowForumClickListener(followHolder, this, 3));
            return followHolder;
        }
        if (n == 16785409) {
            View view = this.inflater.inflate(LayoutResources.forumhome_sign_in_card, parent, false);
            return new ForumFeedCoverHolder(view, this);
        }
        boolean bl = this.isHome;
        ActionResultCallback viewListener = this.viewListener;
        // Personalize card: it reuses the confirm-profile layout, and its texts and icon are set
        // here once, since no branch of onBindViewHolder here handles this type.
        if (n == 16781318) {
            View view = this.inflater.inflate(LayoutResources.feed_confirm_profileinfo_cardview, parent, false);
            PersonalizeMelvodexHolder personalizeMelvodexHolder = new PersonalizeMelvodexHolder(view);
            ImageView moreAction = (ImageView) view.findViewById(ViewIds.google_trending_group_moreaction_icon);
            TextView button = (TextView) view.findViewById(ViewIds.feed_confirm_card_button);
            TextView title = (TextView) view.findViewById(ViewIds.google_trending_group_title);
            TextView text = (TextView) view.findViewById(ViewIds.feed_confirm_card_text);
            ImageView icon = (ImageView) view.findViewById(ViewIds.feed_confirm_card_icon);
            title.setText(R.string.customize_title);
            text.setText(R.string.customize_description);
            icon.setImageResource(DrawableIds.feed_card_icon_tid_personalize);
            button.setText(R.string.personalize_melvodex);
            moreAction.setVisibility(View.VISIBLE);
            moreAction.setOnClickListener(new PersonalizeClickListener(personalizeMelvodexHolder, viewListener, bl));
            button.setOnClickListener(new PersonalizeClickListener(personalizeMelvodexHolder, bl, this));
            return personalizeMelvodexHolder;
        }
        Activity activity = this.activity2;
        // The people card starts with its list, blank view and more icon hidden and the
        // placeholder shown; bind switches to the list once users arrive. loggedIn is copied from
        // isHome for bind to read.
        if (n == 16777734) {
            View view = this.inflater.inflate(LayoutResources.trending_v_list_view, parent, false);
            PersonListViewHolder peopleListHolder = new PersonListViewHolder(view);
            peopleListHolder.activity = activity;
            boolean lightTheme = AppUtils.isLightTheme(activity);
            peopleListHolder.lightTheme = lightTheme;
            peopleListHolder.loggedIn = bl;
            RecyclerView recyclerView = (RecyclerView) view.findViewById(ViewIds.layout_recommend_card_view_recyclerview);
            peopleListHolder.recyclerView = recyclerView;
            peopleListHolder.titleView = (TextView) view.findViewById(ViewIds.google_trending_group_title);
            peopleListHolder.titleView.setTextColor(ResUtil.getColor(activity,
                    lightTheme ? com.melvodex.base.R.color.text_black_3b : com.melvodex.base.R.color.all_white));
            TextView selectAll = (TextView) view.findViewById(ViewIds.layout_recommend_card_view_selectall_btn);
            peopleListHolder.subtitleView = selectAll;
            ImageView moreAction = (ImageView) view.findViewById(ViewIds.google_trending_group_moreaction_icon);
            peopleListHolder.headerImage = moreAction;
            peopleListHolder.loadingView = view.findViewById(ViewIds.layout_recommend_card_view_blankview);
            peopleListHolder.loadingView.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
            selectAll.setVisibility(View.VISIBLE);
            moreAction.setVisibility(View.VISIBLE);
            moreAction.setImageResource(lightTheme ? com.melvodex.base.R.drawable.more_action_icon
                    : com.melvodex.base.R.drawable.more_action_icon_dark);
            ResUtil.setForumStyleTextColor(activity, selectAll);
            selectAll.setOnClickListener(new ClickDispatcher(peopleListHolder, 8));
            // loadingView is assigned again with the same view found above. The visibility calls
            // below set the initial state and override the VISIBLE given to the more icon earlier.
            View blankView = peopleListHolder.loadingView = view.findViewById(ViewIds.layout_recommend_card_view_blankview);
            View placeholder = peopleListHolder.footerView = view.findViewById(ViewIds.placeholder_card);
            view.findViewById(com.melvodex.postlib.R.id.topPadding).setVisibility(View.GONE);
            view.findViewById(com.melvodex.postlib.R.id.bottomPadding).setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            blankView.setVisibility(View.GONE);
            moreAction.setVisibility(View.GONE);
            placeholder.setVisibility(View.VISIBLE);
            return peopleListHolder;
        }
        // Donation card: actionHandler is read now and cast to app.decor.CardActionListener, so it
        // must be set, and must implement that interface, before this type is first created.
        if (n == 16785416) {
            View view = this.inflater.inflate(LayoutResources.feed_donation_cardview, parent, false);
            SyledorFragment handler = this.actionHandler;
            BaseCardHolder donationHolder = new BaseCardHolder(view);
            Context context = donationHolder.context = view.getContext();
            donationHolder.contentView = view.findViewById(ViewIds.content);
            TextView title = (TextView) view.findViewById(ViewIds.google_trending_group_title);
            View moreAction = (ImageView) view.findViewById(ViewIds.google_trending_group_moreaction_icon);
            title.setText(context.getString(R.string.donations));
            ImageView icon = (ImageView) view.findViewById(ViewIds.donation_icon);
            donationHolder.descriptionView = (TextView) view.findViewById(ViewIds.donation_des);
            View donateButton = donationHolder.donateButton = view.findViewById(ViewIds.donation_btn);
            CardClickListener donateListener = new CardClickListener(donationHolder, (app.decor.CardActionListener) handler);
            moreAction.setOnClickListener(new CardClickListener(9, donationHolder, viewListener));
            donateButton.setOnClickListener(donateListener);
            return donationHolder;
        }
        // Recent groups: maxRows 2 and the current orientation are stored on the holder. The pager
        // adapter refers to the holder through a WeakReference, which does not keep it reachable.
        if (n == 16777474) {
            View view = this.inflater.inflate(LayoutResources.layout_recent_forum, parent, false);
            SyledorFragment handler = this.actionHandler;
            MyGroupsViewHolder groupsHolder = new MyGroupsViewHolder(view);
            groupsHolder.maxRows = 2;
            groupsHolder.orientation = view.getContext().getResources().getConfiguration().orientation;
            groupsHolder.fragment = handler;
            ViewPager viewPager = (ViewPager) view.findViewById(ViewIds.inner_viewpager);
            groupsHolder.viewPager = viewPager;
            groupsHolder.titleView = (TextView) view.findViewById(ViewIds.google_trending_group_title);
            ImageView moreAction = (ImageView) view.findViewById(ViewIds.google_trending_group_moreaction_icon);
            groupsHolder.topDivider = view.findViewById(ViewIds.top_divider);
            CircleIndicator indicator = (CircleIndicator) view.findViewById(ViewIds.pager_indicator);
            groupsHolder.indicator = indicator;
            groupsHolder.emptyStub = (ViewStub) view.findViewById(ViewIds.no_data_vs);
            Context context = groupsHolder.itemView.getContext();
            FavForumPagerAdapter pagerAdapter = new FavForumPagerAdapter();
            pagerAdapter.items = new ArrayList<>();
            pagerAdapter.pageViews = new ArrayList<>();
            pagerAdapter.context = context;
            pagerAdapter.fragment = handler;
            pagerAdapter.holderRef = new WeakReference<>(groupsHolder);
            groupsHolder.pagerAdapter = pagerAdapter;
            viewPager.setAdapter(pagerAdapter);
            // The indicator is attached to the pager and then registered as an observer, so it
            // redraws when the pages change.
            indicator.setViewPager(viewPager);
            groupsHolder.pagerAdapter.registerDataSetObserver(indicator.getDataSetObserver());
            moreAction.setVisibility(View.GONE);
            return groupsHolder;
        }
        // Topic and blog cards share card_layout; isCardView is false only for a lite-mode forum.
        boolean isLoading = BaseLoadingAdapter.isLoadingViewType(n);
        ForumStatus forumStatus = this.forumStatus2;
        if (isLoading) {
            View view = this.inflater.inflate(LayoutResources.card_layout, parent, false);
            boolean isCardView = forumStatus == null || !forumStatus.isLiteMode();
            return new TopicCardViewHolder(view, n, isCardView, this);
        }
        // Forum update checklist: six update views are found by the ids in updateItemIds. Inside a
        // BaseForumActivity, each tip icon gets a freshly fetched circle_choosed drawable
        // recoloured to the forum blue. Every update view and the more icon send their clicks to
        // the holder.
        if (16785410 == n) {
            View view = this.inflater.inflate(LayoutResources.card_forum_update, parent, false);
            ForumUpdateViewHolder updateHolder = new ForumUpdateViewHolder(view);
            updateHolder.updateViews = new ForumUpdateView[6];
            updateHolder.context = view.getContext();
            ((TextView) view.findViewById(ViewIds.google_trending_group_title)).setText(R.string.perfect_group_setting);
            updateHolder.adapter = this;
            updateHolder.moreActionListener = viewListener;
            ((ImageView) view.findViewById(ViewIds.google_trending_group_moreaction_icon))
                    .setOnClickListener(updateHolder);
            for (int i = 0; i < 6; i++) {
                updateHolder.updateViews[i] = (ForumUpdateView) view.findViewById(ForumUpdateViewHolder.updateItemIds[i]);
                if (updateHolder.context instanceof BaseForumActivity) {
                    ForumUpdateView updateView = updateHolder.updateViews[i];
                    int resourceColorDefaultBlue = ForumColorManager.getInstance()
                            .getResourceColorDefaultBlue((BaseForumActivity) updateHolder.context);
                    LayerDrawable drawable = (LayerDrawable) updateView.getContext()
                            .getDrawable(DrawableIds.circle_choosed);
                    ResUtil.changeDrawableColor(drawable.findDrawableByLayerId(ViewIds.circle_bg),
                            resourceColorDefaultBlue);
                    updateView.tipIcon.setImageDrawable(drawable);
                }
                updateHolder.updateViews[i].setOnClickListener(updateHolder);
            }
            return updateHolder;
        }
        // Spacer: a bare View, 12 dp high and full width.
        if (29 == n) {
            View view = new View(activity);
            int dip2px = DensityUtil.dip2px(activity, 12.0F);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px));
            return new IndexViewHolder(view);
        }
        // Welcome message holder: the title row gets a minimum height and the more icon a
        // MoreClickListener.
        if (16785411 == n) {
            View view = this.inflater.inflate(LayoutResources.layout_forum_feed_welcome_message, parent, false);
            CardFrameHolder frameHolder = new CardFrameHolder(view);
            frameHolder.contentView = view.findViewById(ViewIds.feed_card_title);
            View moreAction = frameHolder.anchorView = view.findViewById(ViewIds.google_trending_group_moreaction_icon);
            frameHolder.container = (FrameLayout) view.findViewById(ViewIds.container);
            ((RelativeLayout) view.findViewById(ViewIds.feed_card_title))
                    .setMinimumHeight(DensityUtil.getDimenPixelOffset(view.getContext(),
                            DimenResources.card_title_without_avatar_min_height));
            ((TextView) view.findViewById(ViewIds.google_trending_group_title)).setText(R.string.welcome_message);
            moreAction.setOnClickListener(new MoreClickListener(frameHolder, view, viewListener));
            return frameHolder;
        }
        // Quick actions: a four-span horizontal grid whose clicks report to this adapter.
        if (16781315 == n) {
            View view = this.inflater.inflate(LayoutResources.layout_quick_action, parent, false);
            ForumViewHolder forumViewHolder = new ForumViewHolder(view);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(ViewIds.inner_recyclerview);
            forumViewHolder.view = view.findViewById(ViewIds.top_divider);
            recyclerView.getContext();
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4, GridLayoutManager.HORIZONTAL, false));
            QuickActionAdapter quickActionAdapter = new QuickActionAdapter();
            quickActionAdapter.items = new ArrayList<>();
            quickActionAdapter.listener = this;
            forumViewHolder.adapter = quickActionAdapter;
            recyclerView.setAdapter(quickActionAdapter);
            QuickActionAdapter quickAdapter = forumViewHolder.adapter;
            // The items are fixed to the integers 1, 3, 2, 4 in that order, replacing the empty
            // list set just above.
            List list = Arrays.asList(new Integer[]{1, 3, 2, 4});
            quickAdapter.items = new ArrayList<>(list);
            return forumViewHolder;
        }
        if (16785415 == n) {
            View view = this.inflater.inflate(LayoutResources.me_item_vip_with_space, parent, false);
            // Mode 1 is used outside the forum feed and mode 2 inside it.
            return new VipBannerHolder(view, !bl ? 1 : 2);
        }
        TaggedDelegate feedListener = this.feedListener;
        ListenerAdapter moreListener = this.moreListener;
        TaggedDispatcher actionListener = this.actionListener;
        // Gallery card: it starts by showing the placeholder, and the date and icon are hidden in
        // a forum feed.
        if (16777475 == n) {
            View view = this.inflater.inflate(LayoutResources.trending_v_list_view, parent, false);
            TrendingCardViewHolder trendingCardViewHolder = new TrendingCardViewHolder(view);
            trendingCardViewHolder.forumStatus = forumStatus;
            trendingCardViewHolder.orientation = view.getContext().getResources().getConfiguration().orientation;
            TextView titleView = trendingCardViewHolder.titleView = (TextView) view
                    .findViewById(ViewIds.google_trending_group_title);
            View moreView = view.findViewById(ViewIds.google_trending_group_moreaction_icon);
            trendingCardViewHolder.moreView = moreView;
            RecyclerView recyclerView = (RecyclerView) view.findViewById(ViewIds.layout_recommend_card_view_recyclerview);
            trendingCardViewHolder.recyclerView = recyclerView;
            TextView viewAllText = (TextView) view.findViewById(ViewIds.layout_recommend_card_view_selectall_btn);
            trendingCardViewHolder.viewAllText = viewAllText;
            ImageView iconView = (ImageView) view.findViewById(ViewIds.forum_icon);
            trendingCardViewHolder.iconView = iconView;
            trendingCardViewHolder.cardRoot = view.findViewById(ViewIds.feed_card_title);
            TextView dateText = (TextView) view.findViewById(ViewIds.trending_title_sub_title);
            trendingCardViewHolder.dateText = dateText;
            moreView.setVisibility(View.VISIBLE);
            trendingCardViewHolder.dividerView = view.findViewById(ViewIds.google_trending_group_divider);
            titleView.setTextColor(AppUtils.isLightTheme(view.getContext())
                    ? ResUtil.getColor(view.getContext(), com.melvodex.base.R.color.text_black_3b)
                    : ResUtil.getColor(view.getContext(), com.melvodex.base.R.color.all_white));
            viewAllText.setText(R.string.view_all);
            recyclerView.setPadding(
                    DensityUtil.getDimenPixelOffset(view.getContext(), DimenResources.gallery_card_padding_start),
                    DensityUtil.getDimenPixelOffset(view.getContext(), DimenResources.gallery_card_padding_top),
                    DensityUtil.getDimenPixelOffset(view.getContext(), DimenResources.gallery_card_padding_end),
                    DensityUtil.getDimenPixelOffset(view.getContext(), DimenResources.gallery_card_padding_start));
            viewAllText.setOnClickListener(new CardClickListener(1, trendingCardViewHolder, moreListener));
            moreView.setOnClickListener(new CardClickListener(2, trendingCardViewHolder, viewListener));
            iconView.setOnClickListener(new CardClickListener(3, trendingCardViewHolder, feedListener));
            View blankView = trendingCardViewHolder.dividerAboveView = view
                    .findViewById(ViewIds.layout_recommend_card_view_blankview);
            View placeholder = trendingCardViewHolder.emptyView = view.findViewById(ViewIds.placeholder_card);
            view.findViewById(com.melvodex.postlib.R.id.topPadding).setVisibility(View.GONE);
            view.findViewById(com.melvodex.postlib.R.id.bottomPadding).setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            blankView.setVisibility(View.GONE);
            placeholder.setVisibility(View.VISIBLE);
            if (forumStatus != null) {
                dateText.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
            } else {
                dateText.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.VISIBLE);
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
            linearLayoutManager.setRecycleChildrenOnDetach(true);
            linearLayoutManager.setItemPrefetchEnabled(true);
            linearLayoutManager.setInitialPrefetchItemCount(5);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Inner lists share a recycled view pool per forum id, or a default pool when there is
            // no forum, so cards of the same forum reuse each other's rows.
            if (forumStatus == null) {
                recyclerView.setRecycledViewPool(SharedPools.pools.defaultPool);
            } else {
                recyclerView.setRecycledViewPool(SharedPools.pools.getPool(forumStatus.getId()));
            }
            // A two-column staggered grid replaces the linear manager set above, while the pool
            // set alongside it stays on the RecyclerView.
            RecyclerView.LayoutManager staggeredManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            staggeredManager.setItemPrefetchEnabled(true);
            recyclerView.setLayoutManager(staggeredManager);
            recyclerView.setNestedScrollingEnabled(false);
            // Spacing is added only once.
            if (recyclerView.getItemDecorationCount() <= 0) {
                Context decorationContext = view.getContext();
                recyclerView.addItemDecoration(new SpacingItemDecoration(decorationContext));
            }
            // The view's context must be an Activity for this cast to succeed.
            Activity holderActivity = (Activity) view.getContext();
            recyclerView.setAdapter(trendingCardViewHolder.adapter = new FeedAdapter(holderActivity, forumStatus,
                    actionListener));
            return trendingCardViewHolder;
        }
        // Scroll card: both backgrounds must be GradientDrawable for these casts, and they are
        // tinted with fixed colour resources.
        if (16781319 == n) {
            View view = this.inflater.inflate(LayoutResources.home_feed_top_three_card, parent, false);
            FooterViewHolder footerViewHolder = new FooterViewHolder(view);
            View groupBackground = (RelativeLayout) view.findViewById(ViewIds.group_bg);
            View adsBackground = (RelativeLayout) view.findViewById(ViewIds.ads_bg);
            ((GradientDrawable) groupBackground.getBackground())
                    .setColor(view.getResources().getColor(ColorResIds.card_group_bg));
            ((GradientDrawable) adsBackground.getBackground())
                    .setColor(view.getResources().getColor(ColorResIds.card_ads_bg));
            return footerViewHolder;
        }
        // One section holder serves these seven view types, and bind fills the title, actions and
        // rows for each type.
        if (16777479 == n || 16777745 == n || 16777732 == n || 16777733 == n || 16777736 == n || 16777473 == n
                || 16777730 == n) {
            View view = this.inflater.inflate(LayoutResources.trending_v_list_view, parent, false);
            ForumListSectionHolder sectionHolder = new ForumListSectionHolder(view);
            sectionHolder.forumStatus = forumStatus;
            int orientation = view.getContext().getResources().getConfiguration().orientation;
            TextView titleView = sectionHolder.titleView = (TextView) view
                    .findViewById(ViewIds.google_trending_group_title);
            View moreView = view.findViewById(ViewIds.google_trending_group_moreaction_icon);
            sectionHolder.moreView = moreView;
            RecyclerView recyclerView = (RecyclerView) view.findViewById(ViewIds.layout_recommend_card_view_recyclerview);
            sectionHolder.recyclerView = recyclerView;
            TextView viewAllText = (TextView) view.findViewById(ViewIds.layout_recommend_card_view_selectall_btn);
            // containerView and contentHeaderView are both the view-all text, so hiding
            // containerView in bind hides that text.
            sectionHolder.containerView = sectionHolder.contentHeaderView = viewAllText;
            ImageView iconView = (ImageView) view.findViewById(ViewIds.forum_icon);
            sectionHolder.iconView = iconView;
            sectionHolder.headerView = view.findViewById(ViewIds.feed_card_title);
            TextView countView = (TextView) view.findViewById(ViewIds.trending_title_sub_title);
            sectionHolder.countView = countView;
            moreView.setVisibility(View.VISIBLE);
            sectionHolder.dividerView = view.findViewById(ViewIds.google_trending_group_divider);
            titleView.setTextColor(AppUtils.isLightTheme(view.getContext())
                    ? ResUtil.getColor(view.getContext(), com.melvodex.base.R.color.text_black_3b)
                    : ResUtil.getColor(view.getContext(), com.melvodex.base.R.color.all_white));
            ResUtil.setForumStyleTextColor(view.getContext(), viewAllText);
            viewAllText.setText(R.string.view_all);
            // View-all, more and icon clicks use tags 15, 16 and 17 with the shared listeners.
            viewAllText.setOnClickListener(new CardClickListener(15, sectionHolder, moreListener));
            moreView.setOnClickListener(new CardClickListener(16, sectionHolder, viewListener));
            iconView.setOnClickListener(new CardClickListener(17, sectionHolder, feedListener));
            View blankView = sectionHolder.footerView = view.findViewById(ViewIds.layout_recommend_card_view_blankview);
            View placeholder = sectionHolder.emptyView = view.findViewById(ViewIds.placeholder_card);
            view.findViewById(com.melvodex.postlib.R.id.topPadding).setVisibility(View.GONE);
            view.findViewById(com.melvodex.postlib.R.id.bottomPadding).setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            blankView.setVisibility(View.GONE);
            placeholder.setVisibility(View.VISIBLE);
            // The count and icon start hidden in a forum feed and visible otherwise; the model
            // bind shows them again.
            if (forumStatus != null) {
                countView.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
            } else {
                countView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.VISIBLE);
            }
            // Rows go back to the shared pool when the list detaches, and five inner items are
            // prefetched ahead of display.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
            linearLayoutManager.setRecycleChildrenOnDetach(true);
            linearLayoutManager.setItemPrefetchEnabled(true);
            linearLayoutManager.setInitialPrefetchItemCount(5);
            recyclerView.setLayoutManager(linearLayoutManager);
            if (forumStatus == null) {
                recyclerView.setRecycledViewPool(SharedPools.pools.defaultPool);
            } else {
                recyclerView.setRecycledViewPool(SharedPools.pools.getPool(forumStatus.getId()));
            }
            // Nested scrolling is off, so the outer feed handles the scrolling.
            recyclerView.setNestedScrollingEnabled(false);
            Activity holderActivity = (Activity) view.getContext();
            recyclerView.setAdapter(sectionHolder.adapter = new FeedAdapter(holderActivity, forumStatus, actionListener));
            return sectionHolder;
        }
        // Notification card: the header is wired like the sections, but the inner adapter is a
        // NotificationAdapter kept in cardModel, which bind diffs against.
        if (16777735 == n) {
            View view = this.inflater.inflate(LayoutResources.trending_v_list_view, parent, false);
            FeedCardViewHolder feedCardViewHolder = new FeedCardViewHolder(view);
            ForumStatus cardForumStatus = this.forumStatus2;
            int orientation = view.getContext().getResources().getConfiguration().orientation;
            TextView titleView = feedCardViewHolder.titleView = (TextView) view
                    .findViewById(ViewIds.google_trending_group_title);
            View moreView = view.findViewById(ViewIds.google_trending_group_moreaction_icon);
            feedCardViewHolder.moreView = moreView;
            RecyclerView recyclerView = (RecyclerView) view.findViewById(ViewIds.layout_recommend_card_view_recyclerview);
            feedCardViewHolder.recyclerView = recyclerView;
            TextView viewAllView = (TextView) view.findViewById(ViewIds.layout_recommend_card_view_selectall_btn);
            feedCardViewHolder.viewAllView = viewAllView;
            ImageView avatarView = (ImageView) view.findViewById(ViewIds.forum_icon);
            feedCardViewHolder.avatarView = avatarView;
            feedCardViewHolder.root = view.findViewById(ViewIds.feed_card_title);
            TextView countView = (TextView) view.findViewById(ViewIds.trending_title_sub_title);
            feedCardViewHolder.countView = countView;
            moreView.setVisibility(View.VISIBLE);
            feedCardViewHolder.divider = view.findViewById(ViewIds.google_trending_group_divider);
            feedCardViewHolder.adapterBinder = actionListener;
            titleView.setTextColor(AppUtils.isLightTheme(view.getContext())
                    ? ResUtil.getColor(view.getContext(), com.melvodex.base.R.color.text_black_3b)
                    : ResUtil.getColor(view.getContext(), com.melvodex.base.R.color.all_white));
            ResUtil.setForumStyleTextColor(view.getContext(), viewAllView);
            viewAllView.setText(R.string.view_all);
            viewAllView.setOnClickListener(new CardClickListener(4, feedCardViewHolder, moreListener));
            moreView.setOnClickListener(new CardClickListener(5, feedCardViewHolder, viewListener));
            avatarView.setOnClickListener(new CardClickListener(6, feedCardViewHolder, feedListener));
            View blankView = feedCardViewHolder.footerView = view
                    .findViewById(ViewIds.layout_recommend_card_view_blankview);
            View placeholder = feedCardViewHolder.centerLayout = view.findViewById(ViewIds.placeholder_card);
            view.findViewById(com.melvodex.postlib.R.id.topPadding).setVisibility(View.GONE);
            view.findViewById(com.melvodex.postlib.R.id.bottomPadding).setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            blankView.setVisibility(View.GONE);
            placeholder.setVisibility(View.VISIBLE);
            if (cardForumStatus != null) {
                countView.setVisibility(View.GONE);
                avatarView.setVisibility(View.GONE);
            } else {
                countView.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.VISIBLE);
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
            linearLayoutManager.setRecycleChildrenOnDetach(true);
            linearLayoutManager.setItemPrefetchEnabled(true);
            linearLayoutManager.setInitialPrefetchItemCount(5);
            recyclerView.setLayoutManager(linearLayoutManager);
            if (cardForumStatus == null) {
                recyclerView.setRecycledViewPool(SharedPools.pools.defaultPool);
            } else {
                recyclerView.setRecycledViewPool(SharedPools.pools.getPool(cardForumStatus.getId()));
            }
            recyclerView.setNestedScrollingEnabled(false);
            BaseActivity baseActivity = (BaseActivity) view.getContext();
            // The notification adapter's callback is a TaggedDelegate on this holder, with tag 4.
            TaggedDelegate notificationCallback = new TaggedDelegate(feedCardViewHolder, 4);
            recyclerView.setAdapter(feedCardViewHolder.cardModel = new NotificationAdapter(baseActivity, "", null,
                    cardForumStatus, notificationCallback));
            return feedCardViewHolder;
        }
        // Category card: TrendingGroupViewHolder receives forumStatus2 and all four shared
        // listeners.
        if (16777476 == n) {
            View view = this.inflater.inflate(LayoutResources.trending_v_list_view, parent, false);
            return new TrendingGroupViewHolder(view, this.forumStatus2, this.moreListener, this.feedListener,
                    actionListener, this.viewListener);
        }
        // No branch matched this view type.
        return null;
    }
}
