/*
 * Routes one View click to one of twenty-one handlers chosen by kind. The handlers cover poll
 * menus, notifications, feed cards, onboarding, subforums, color pickers, tab customization,
 * ignored discussions and account screens. Each instance holds a target and a payload whose
 * concrete types depend on kind. onClick casts them per case, so the kind fixed at construction
 * must match the objects passed or the click throws ClassCastException. Several cases reach
 * further objects through fields of the target, such as a callback's own target, and cast those
 * too.
 */
package app.thread;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.download.ItemActionListener;
import app.base.BaseActivity;
import app.base.BaseForumActivity;
import app.blog.TrendingForumViewHolder;
import app.blog.TrendingGroupHolder;
import app.forum.browse.SubforumBrowseFragment;
import app.callbacks2.ActionDispatcher;
import app.decor.FeedAdapter;
import app.forum.action.AlertDialogClickListener;
import app.forum.action.ChoiceDialogClickListener;
import app.groupsettings.ColorAdapter;
import app.groupsettings.ColorItemHolder;
import app.groupsettings.ColorPickerDialog;
import app.groupsettings.CreateGroupAdapter;
import app.groupsettings.GridItemViewHolder;
import adapter.MultiCallback;
import app.dialog.ThreadActionAdapter;
import app.feed.ClickDispatcher;
import app.feed.ForumStatusDialogs;
import app.feed.ItemKey;
import onboarding2.TaskCallback;
import ads2.LinkInfo;
import app.callbacks.ForumRefreshListener;
import app.moretab.TabItemViewHolder;
import app.notification.NotificationTabHelper;
import app.notification.adapter.NotificationViewHolder;
import app.notification.StyledTextHelper;
import app.onboarding.InterestViewHolder;
import app.onboarding.OnboardingClickListener;
import app.talvalio.ForumPickerFragment;
import app.talvalio.ImageTextHolder;
import app.forum.post.TextViewHolder;
import app.prefs.AccountSettingsAdapter;
import app.prefs.FeedIgnoreAdapter;
import app.ui.click.ProfileCardHolder;
import app.search.GroupCardViewHolder;
import app.search.InterestTagViewHolder;
import app.search.SearchEntryViewHolder;
import app.forum.search.ResultAdapter;

import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.activity.forum.newtopic.MultiRoleCallback;
import com.syledor.tapatalkpro.bean.BlogListItem;
import com.syledor.tapatalkpro.bean.NotificationData;
import com.syledor.tapatalkpro.bean.SubforumDisplayItemBean;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.syledor.tapatalkpro.directory.onboarding.OnboardingClickName;
import com.syledor.tapatalkpro.directory.profile.view.EntryProfileClickHandler;
import com.syledor.tapatalkpro.directory.profile.view.EntryProfileFragment;
import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;
import com.syledor.tapatalkpro.forum.CustomizationTabsActivity;
import com.syledor.tapatalkpro.forum.thread.ThreadPollActivity;
import com.syledor.tapatalkpro.settings.AllSubforumListActivity;
import com.syledor.tapatalkpro.settings.FeedIgnoreDiscussionActivity;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.tab.CustomizationTabBean;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.UserInfo;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.NumberUtil;
import com.melvodex.base.util.OpenForumProfileBuilder;
import com.melvodex.base.util.ParserUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;
import com.melvodex.postlib.listener.IThreadIgnoredListener;

import java.util.ArrayList;

// Shared click listener; kind selects which of the target/payload pairs it handles.
public final class ConversationItemDecoration implements View.OnClickListener {
    /**
     * Picks the branch of onClick. Values 0 to 19 have their own case, and any other value falls
     * to the account-settings default.
     */
    public final int kind;
    /**
     * Its type depends on kind and onClick casts it per case: ThreadPollActivity for kind 0, a
     * CustomizationTabBean for kind 12, an AccountSettingsAdapter for the default.
     */
    public final Object target;
    /**
     * Second per-kind object, such as a MenuItem, NotificationData, view holder or
     * SharedPreferences. It may be null only in cases that check for null, as kinds 7 and 18 do.
     */
    public final Object payload;

    /**
     * General form: the caller chooses kind and must supply target and payload in the types that
     * case casts them to.
     */
    public ConversationItemDecoration(final int action, final Object owner, final Object code) { kind = action; target = owner; payload = code; }

    @Override
    public void onClick(final View view) {
        // Only kind 2 uses this. It stays null unless a user list or a display item supplies a
        // user.
        UserInfo userInfo = null;
        switch (this.kind) {
            // Forwards the click as if the MenuItem in payload had been picked from the poll
            // activity's options menu.
            case 0:
                ((ThreadPollActivity) this.target).onOptionsItemSelected((MenuItem) this.payload);
                return;
            case 1: {
                final ThreadFragment threadFragment = (ThreadFragment) this.target;
                // payload must be a String. After dialogShowing is cleared, the string becomes the
                // id of a "thread" ItemKey with 257, which goes with the fragment's forumStatus to
                // the status error handler.
                threadFragment.activity.dialogShowing = false;
                ForumStatusDialogs.handleStatusError(new ItemKey("thread", 257, ((String) this.payload).toString()), threadFragment.activity, threadFragment.forumStatus);
                return;
            }
            case 2: {
                final BaseActivity activity = ((StyledTextHelper) this.target).activity;
                final NotificationTabHelper notificationTabHelper = new NotificationTabHelper(activity);
                final NotificationData notificationData = (NotificationData) this.payload;
                // When the notification has no forum, only "follow" notifications go on. Every
                // other type shows the unavailable dialog instead of opening a profile.
                if (notificationData.getMelvodexForum() == null && !"follow".equals(notificationData.getNotificationType())) {
                    notificationTabHelper.showUnavailableDialog(notificationData);
                } else {
                    // The user comes from the first entry of the user list. Failing that, it is
                    // built from the author name, id and avatar of the first display item. With
                    // both lists empty, the click is ignored.
                    if (CollectionUtil.isEmpty(notificationData.getUserList())) {
                        if (CollectionUtil.isEmpty(notificationData.getDisplayItemList())) {
                            return;
                        }
                        if (notificationData.getDisplayItemList().size() > 0) {
                            final SubforumDisplayItemBean subforumDisplayItemBean = notificationData.getDisplayItemList().get(0);
                            userInfo = new UserInfo();
                            userInfo.initUserInfo(subforumDisplayItemBean.getAuthorName(), subforumDisplayItemBean.getAuthorId(), subforumDisplayItemBean.getAuthorAvatar());
                        }
                    } else {
                        userInfo = notificationData.getUserList().get(0);
                    }
                    // Award notifications whose user id parses to 0 open nothing. Every other type
                    // only needs a user to be found.
                    if (userInfo != null && (!"award".equals(notificationData.getNotificationType())
                            || NumberUtil.parserInt(userInfo.getUserid()) != 0)) {
                        final MelvodexForum melvodexForum = notificationData.getMelvodexForum();
                        final int parserInteger = ParserUtil.optInteger(notificationData.getForumId());
                        // The forum id comes from the attached forum object when there is one.
                        // Otherwise it falls back to ParserUtil.optInteger on the notification's
                        // forumId string.
                        final int forumId = melvodexForum != null ? melvodexForum.getId().intValue() : parserInteger;
                        // Opens that forum's profile for the chosen user's name and id, with
                        // setNeedGetConfig(true) on the builder.
                        new OpenForumProfileBuilder(activity, forumId).setForumUserName(userInfo.getUsername())
                                .setForumUserId(userInfo.getUserid()).setNeedGetConfig(true).create();
                    }
                }
                return;
            }
            // Sends a notification-item card action to the FeedAdapter in payload, with the
            // holder's bound NotificationData and whatever getAdapterPosition returns. There is no
            // NO_POSITION check here, unlike the neighbouring cases.
            case 3: {
                final CardActionName trendingCard_ForumFeed_Notification_Item_Click = CardActionName.TrendingCard_ForumFeed_Notification_Item_Click;
                final NotificationViewHolder notificationViewHolder = (NotificationViewHolder) this.target;
                final NotificationData data = notificationViewHolder.notificationData;
                final int adapterPosition = notificationViewHolder.getAdapterPosition();
                ((FeedAdapter) this.payload).onCardActionTriggered(trendingCard_ForumFeed_Notification_Item_Click, data, adapterPosition);
                return;
            }
            case 4: {
                // target is a MultiRoleCallback whose own target must be the
                // SubforumBrowseFragment. Its list helper opens the Subforum in payload.
                final SubforumBrowseFragment subforumBrowseFragment = (SubforumBrowseFragment) ((MultiRoleCallback) this.target).target;
                subforumBrowseFragment.listHelper.openSubforum((Subforum) this.payload);
                return;
            }
            case 5: {
                final InterestViewHolder interestViewHolder = (InterestViewHolder) this.target;
                // An unbound holder has no position, so the click is ignored.
                if (interestViewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    final OnboardingClickListener listener = interestViewHolder.listener;
                    if (listener != null) {
                        final OnboardingClickName clickName = OnboardingClickName.Interest_Follow_Btn_Click;
                        final MelvodexForum melvodexForum = (MelvodexForum) this.payload;
                        // The listener hears about the click before the favorite flag is flipped,
                        // so it sees the old state. The follow button is then redrawn from the new
                        // value; for example, an unfollowed forum becomes favorite and shows as
                        // following.
                        listener.onOnboardingClick(clickName, melvodexForum, 0);
                        melvodexForum.setFavorite(melvodexForum.isFavorite() ^ true);
                        interestViewHolder.followView.setFollowingForUI(melvodexForum.isFavorite());
                    }
                }
                return;
            }
            case 6:
                if (((ProfileCardHolder) this.target).getAdapterPosition() != RecyclerView.NO_POSITION) {
                    final EntryProfileFragment fragment = ((EntryProfileClickHandler) this.payload).fragment;
                }
                return;
            case 7: {
                // payload is the ThreadFragment, acting as the ignored-post listener. When it is
                // present, it is asked to expand the ignored post at the TextViewHolder's adapter
                // position.
                final IThreadIgnoredListener listener = (ThreadFragment) this.payload;
                if (net.pubnative.lite.sdk.AppHelpers.isNotNull(listener)) {
                    listener.onExpandIngoredPost(((TextViewHolder) this.target).getAdapterPosition());
                }
                return;
            }
            case 8: {
                final InterestTagViewHolder interestTagViewHolder = (InterestTagViewHolder) this.target;
                // Only a holder with position 0 or above reports its tagBean to the FeedAdapter as
                // a recommended-category item click, along with that position.
                if (interestTagViewHolder.getAdapterPosition() >= 0) {
                    ((FeedAdapter) this.payload).onCardActionTriggered(CardActionName.FeedRecommendCategoryCard_ItemClickAction, interestTagViewHolder.tagBean,
                            interestTagViewHolder.getAdapterPosition());
                }
                return;
            }
            case 9: {
                // Hands the search entry's adapter position and the clicked view, unchecked, to
                // the ItemActionListener in payload.
                final int adapterPosition = ((SearchEntryViewHolder) this.target).getAdapterPosition();
                ((ItemActionListener) this.payload).onItemAction(adapterPosition, view);
                return;
            }
            case 10: {
                final RecyclerView.ViewHolder groupCardViewHolder = (GroupCardViewHolder) this.target;
                // Bound group cards pass their position and the clicked view to the search-item
                // handler of the MultiRoleCallback in payload.
                if (groupCardViewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    ((MultiRoleCallback) this.payload).onSearchItemClick(groupCardViewHolder.getAdapterPosition(), view);
                }
                return;
            }
            case 11: {
                ((CustomizationTabsActivity) this.target).tipView.setVisibility(View.GONE);
                final SharedPreferences.Editor edit = ((SharedPreferences) this.payload).edit();
                edit.putBoolean("show_tip_for_customizationtab", false);
                edit.apply();
                return;
            }
            case 12: {
                // The roles are swapped here: payload is the holder and target is the tab bean, as
                // the two-argument constructor sets them. The checkbox is toggled and its new
                // state is copied into the bean's local show flag.
                final TabItemViewHolder tabItemViewHolder = (TabItemViewHolder) this.payload;
                final CompoundButton checkBox = tabItemViewHolder.checkBox;
                checkBox.setChecked(!checkBox.isChecked());
                final boolean checked = tabItemViewHolder.checkBox.isChecked();
                ((CustomizationTabBean) this.target).setIsShowByLocal(checked);
                return;
            }
            case 13: {
                // payload is the color holder and target is the ColorAdapter. For a bound
                // position, a set click listener's ColorPickerDialog gets that position's color
                // value and hex string for its callback. This only happens when the position is
                // inside colorValues.
                final RecyclerView.ViewHolder colorItemHolder = (ColorItemHolder) this.payload;
                if (colorItemHolder.getAdapterPosition() >= 0) {
                    final int adapterPosition = colorItemHolder.getAdapterPosition();
                    final ColorAdapter colorAdapter = (ColorAdapter) this.target;
                    final ActionDispatcher clickListener = colorAdapter.clickListener;
                    if (clickListener != null) {
                        final Integer color = (Integer) colorAdapter.colors.get(adapterPosition);
                        if (adapterPosition >= 0) {
                            final ColorPickerDialog colorPickerDialog = (ColorPickerDialog) clickListener.target;
                            if (adapterPosition < colorPickerDialog.colorValues.size()) {
                                final Integer colorValue = (Integer) colorPickerDialog.colorValues.get(adapterPosition);
                                final String hexColor = (String) colorPickerDialog.hexColors.get(adapterPosition);
                                colorPickerDialog.callback.onColorSelected(colorValue, hexColor);
                            }
                        }
                    }
                    // The selection moves and every row redraws even when there is no click
                    // listener or the position is past colorValues.
                    colorAdapter.selectedIndex = adapterPosition;
                    colorAdapter.notifyDataSetChanged();
                }
                return;
            }
            case 14: {
                final GridItemViewHolder gridItemViewHolder = (GridItemViewHolder) this.target;
                // The new picker reports back through a ForumRefreshListener built on this
                // listener with code 17.
                final ColorPickerDialog colorPickerDialog = new ColorPickerDialog(gridItemViewHolder.context, new ForumRefreshListener(this, 17));
                String string;
                // The starting value is the CreateGroupAdapter's groupTitle, but only while the
                // weak reference still holds the adapter and that string is non-empty. Otherwise
                // it is the forum's original color string, which requires the holder's context to
                // be a BaseForumActivity.
                if (gridItemViewHolder.activityRef.get() != null) {
                    string = ((CreateGroupAdapter) gridItemViewHolder.activityRef.get()).groupTitle;
                } else {
                    string = "";
                }
                colorPickerDialog.showColorPicker(StringUtil.isEmpty(string) ? ForumColorManager.getInstance().getForumOriginalColorStr((BaseForumActivity) gridItemViewHolder.context)
                        : string, false);
                return;
            }
            case 15: {
                final TrendingForumViewHolder trendingForumViewHolder = (TrendingForumViewHolder) this.target;
                final int adapterPosition = trendingForumViewHolder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    // The tracking event fires only for bound holders, before the blog opens.
                    MelvodexTracker.getInstance().trackEvent("click_related_bogs");
                    // The blog index is the position modulo the list size, so positions past the
                    // end wrap around: position 7 with 5 blogs opens index 2. The Activity used to
                    // open it is the context of the View in payload.
                    final TrendingGroupHolder adapter = trendingForumViewHolder.adapter;
                    final ArrayList blogs = adapter.dataList;
                    ((BlogListItem) blogs.get(CollectionUtil.isEmpty(blogs) ? 0 : adapterPosition % adapter.dataList.size()))
                            .openBlog((Activity) ((View) this.payload).getContext(), false);
                }
                return;
            }
            case 16: {
                // fragmentRef holds a MultiCallback whose target is the AllSubforumListActivity.
                // Nothing happens when that reference is null.
                final MultiCallback multiCallback = (MultiCallback) ((ResultAdapter) this.target).fragmentRef;
                if (multiCallback != null) {
                    final AllSubforumListActivity allSubforumListActivity = (AllSubforumListActivity) multiCallback.target;
                    final boolean isFromAddMore = allSubforumListActivity.isFromAddMore;
                    final Subforum subforum = (Subforum) this.payload;
                    // In add-more mode, the click flips the subforum's subscription through the
                    // lifecycle listener, in either direction. Otherwise the subforum is handed to
                    // finishWithSubforum with false.
                    if (isFromAddMore) {
                        if (subforum.isSubscribe()) {
                            allSubforumListActivity.lifecycleListener.setSubscribed(subforum, false);
                        } else {
                            allSubforumListActivity.lifecycleListener.setSubscribed(subforum, true);
                        }
                    } else {
                        AllSubforumListActivity.finishWithSubforum(allSubforumListActivity, subforum, false);
                    }
                }
                return;
            }
            case 17: {
                final TaskCallback dataSource = ((FeedIgnoreAdapter) this.target).dataSource;
                if (dataSource != null) {
                    final FeedIgnoreDiscussionActivity feedIgnoreDiscussionActivity = (FeedIgnoreDiscussionActivity) dataSource.target;
                    // The dialog's items come from a ThreadActionAdapter built for the
                    // ignore-discussion channel, and the LinkInfo's link is the title.
                    final ThreadActionAdapter threadActionAdapter = new ThreadActionAdapter(feedIgnoreDiscussionActivity.activity, "channel_feedsetting_ignorediscussion");
                    threadActionAdapter.buildActions();
                    final AlertDialog.Builder builder = new AlertDialog.Builder(feedIgnoreDiscussionActivity.activity);
                    final LinkInfo linkInfo = (LinkInfo) this.payload;
                    final String link = linkInfo.link;
                    // A picked item goes to an AlertDialogClickListener with code 9, which carries
                    // the same adapter and the LinkInfo.
                    builder.setAdapter(threadActionAdapter, new AlertDialogClickListener(feedIgnoreDiscussionActivity, 9, threadActionAdapter, linkInfo));
                    builder.setTitle(link);
                    builder.create().show();
                }
                return;
            }
            case 18: {
                final AccountEntryActivity accountEntryActivity = (AccountEntryActivity) this.target;
                // Clears hasPopView and refreshes the account list before the same view is
                // forwarded to the optional ClickDispatcher in payload.
                accountEntryActivity.hasPopView = false;
                accountEntryActivity.refreshAccounts();
                final ClickDispatcher clickDispatcher = (ClickDispatcher) this.payload;
                if (clickDispatcher != null) {
                    clickDispatcher.onClick(view);
                }
                return;
            }
            case 19:
                ((AccountEntryActivity) this.target).showPopView((ImageView) this.payload);
                return;
            default: {
                // Reached for any kind outside 0 to 19. The ImageTextHolder in payload supplies
                // the position that selects a forum from the adapter's items. This only goes on
                // when the adapter's settingsActivity dispatcher is set.
                final AccountSettingsAdapter accountSettingsAdapter = (AccountSettingsAdapter) this.target;
                final app.callbacks2.ActionDispatcher settingsActivity = (app.callbacks2.ActionDispatcher) accountSettingsAdapter.settingsActivity;
                if (settingsActivity != null) {
                    final MelvodexForum melvodexForum = (MelvodexForum) accountSettingsAdapter.items.get(((ImageTextHolder) this.payload).getAdapterPosition());
                    final ForumPickerFragment forumPickerFragment = (ForumPickerFragment) settingsActivity.target;
                    // Silent users get ObJoinActivity launched with "data_from_share_forum_to"
                    // instead of the dialog.
                    if (MelvodexId.getInstance().isSilentUser()) {
                        ObJoinActivity.launch(forumPickerFragment.host, "data_from_share_forum_to", null);
                    } else {
                        // Everyone else gets a dialog titled with the forum name, listing start
                        // topic and start PM in that order. The chosen index goes to a
                        // ChoiceDialogClickListener with code 3, the picker fragment and the
                        // forum.
                        final String name = melvodexForum.getName();
                        final ArrayList list = new ArrayList<>();
                        list.add(forumPickerFragment.getString(R.string.start_topic));
                        list.add(forumPickerFragment.getString(R.string.start_pm));
                        final CharSequence[] array = (CharSequence[]) list.toArray(new CharSequence[list.size()]);
                        final AlertDialog.Builder builder = new AlertDialog.Builder(forumPickerFragment.host);
                        builder.setTitle(name);
                        builder.setItems(array, new ChoiceDialogClickListener(3, forumPickerFragment, melvodexForum));
                        builder.create().show();
                    }
                }
                return;
            }
        }
    }

    /**
     * Always kind 12. The holder becomes payload and the bean becomes target, the reverse of the
     * argument order.
     */
    public ConversationItemDecoration(TabItemViewHolder holder, CustomizationTabBean bean) {
        kind = 12;
        payload = holder;
        target = bean;
    }

    /**
     * Always kind 2, with the helper as target and the notification as payload.
     */
    public ConversationItemDecoration(StyledTextHelper helper, NotificationData data, int position) {
        kind = 2;
        target = helper;
        payload = data;
    }
}
