/*
 * Handles clicks for feed, notification, onboarding, profile and search rows with one listener
 * class, choosing the behaviour by an integer action code fixed at construction. The holder,
 * payload and extra fields are untyped, and each branch casts them to the types it expects, so
 * whoever creates the listener must pass objects that match the branch for its code. Depending on
 * the code, a click follows users, asks before hiding a card, opens a thread or blog, toggles an
 * interest tag, or passes the row's adapter position on to a callback.
 */
package app.feed;

import android.view.View;

import com.syledor.tapatalkpro.bean.BlogListItem;
import com.syledor.tapatalkpro.bean.FeedRecommendDataModel;
import com.syledor.tapatalkpro.bean.InterestTagBean;
import com.syledor.tapatalkpro.bean.NotificationData;
import com.syledor.tapatalkpro.bean.SubforumDisplayItemBean;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.syledor.tapatalkpro.directory.onboarding.OnboardingClickName;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;
import com.melvodex.postlib.action.OpenThreadAction;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.util.OpenThreadBuilder;

import java.util.ArrayList;

import adapter.FollowUserAction;
import app.download.ActivityTransitions;
import app.heartbeat.MiscDelegate;
import app.notification.StyledTextHelper;
import app.onboarding.InterestViewHolder;
import app.onboarding.OnboardingClickListener;
import app.ui.click.SwitcherHolder;
import app.ui.click.ProfileItem;
import app.ui.click.ProfileCardHolder;
import app.ui.click.EmptyViewHolder;
import app.search.TopicCardHolder;
import app.decor.CardSeeAllListener;
import app.decor.PersonListViewHolder;
import com.syledor.tapatalkpro.activity.forum.newtopic.MultiRoleCallback;
import com.syledor.tapatalkpro.directory.profile.view.EntryProfileClickHandler;

import androidx.recyclerview.widget.RecyclerView;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick. Codes 0 to 6 each have their own case, and any other value
     * falls to the topic-card branch.
     */
    public final int actionType;

    /**
     * Usually the view holder or helper that owns the clicked view; its concrete type depends on
     * actionType.
     */
    public final Object holder;

    /**
     * Branch-specific data, such as the recommendation model for code 0, the card type string for
     * code 1, the shared tag list for code 3, or the item click handler for codes 4 to 6.
     */
    public final Object payload;

    /**
     * Second branch-specific object, such as the target view holder, the list of profile items, or
     * an optional listener; only code 3 and the default branch check it for null.
     */
    public final Object extra;

    public ActionClickListener(Object holder, int actionType, Object payload, Object extra) {
        this.actionType = actionType;
        this.holder = holder;
        this.payload = payload;
        this.extra = extra;
    }


    @Override
    public void onClick(View v) {
        switch (actionType) {
            case 0:
                // Follow the recommended users, then close the recommendation card
                FeedRecommendDataModel data = (FeedRecommendDataModel) payload;
                // Joins the recommended users' ids into one string; when it is empty no follow
                // request is sent, but the card is still closed on the next step.
                String uids = ActivityTransitions.joinUserIds(data.getDataList());
                if (!StringUtil.isEmpty(uids))
                    new FollowUserAction(((FeedCardHelper) holder).activity).followUsers(uids, new MiscDelegate(1));
                FeedCardHelper.closeRecommendUserCard(((FeedCardHelper) holder), data, (PersonListViewHolder) extra);
                break;
            case 1:
                // Ask before hiding the card
                String typeStr = (String) payload;
                // Any card type other than "registration" is tracked as "Confirm", so both confirm
                // card types share one label.
                String type = typeStr.equals("registration") ? "SignUp" : "Confirm";
                MelvodexTracker.getInstance().recordFeedCardTypeAndPosition(type, "More");
                CardHolder cardHolder = (CardHolder) extra;
                // The position is read when the button is pressed and handed to the
                // positive-button listener, so the card it acts on is fixed before the dialog
                // opens.
                int position = cardHolder.getAdapterPosition();
                int messageId = R.string.showless;
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(((FeedCardHelper) holder).activity);
                builder.setTitle(messageId);
                builder.setPositiveButton(R.string.yes, new FeedAndMessageDialogListener(((FeedCardHelper) holder), typeStr, position));
                builder.setNegativeButton(R.string.cancel, new DialogClickHandler(1));
                builder.create().show();
                break;
            case 2:
                // For StyledTextHelper
                NotificationData notification = (NotificationData) payload;
                // The new-item flag is cleared on the notification object before either navigation
                // path runs.
                if (notification.isNewItem()) {
                    notification.setIsNewItem(false);
                }

                SubforumDisplayItemBean item = (SubforumDisplayItemBean) extra;

                // Only the "newtopic" type opens a thread; every other type, including a null type
                // since the constant is on the left of equals, is opened as a blog post.
                if ("newtopic".equals(notification.getNotificationType())) {
                    Topic topic = new Topic();
                    topic.setId(item.getTopicId());
                    topic.setTitle(item.getTopicTitle());
                    topic.setMelvodexForumId(notification.getForumId());
                    // The topic is built from the display item's id and title plus the
                    // notification's forum id, and opens at its first post.
                    OpenThreadAction.openThreadFromTK(((StyledTextHelper) holder).activity, topic, "notification_tab", "feed", OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_POST);
                } else {
                    BlogListItem blogListItem = new BlogListItem();
                    blogListItem.setMelvodexForumId(notification.getForumId());
                    blogListItem.setBlogId(item.getTopicId());
                    blogListItem.setBlogTitle(item.getTopicTitle());
                    // The first user in the notification's list supplies the avatar; with a null
                    // or empty list no avatar is set.
                    if (notification.getUserList() != null && notification.getUserList().size() > 0) {
                        blogListItem.setAvatar(notification.getUserList().get(0).getUserAvatarUrl());
                    }
                    blogListItem.openBlog(((StyledTextHelper) holder).activity, true);
                }
                break;
            case 3:
                // For InterestViewHolder
                InterestViewHolder interestViewHolder = (InterestViewHolder) holder;
                int pos = interestViewHolder.getAdapterPosition();
                // A negative position means the holder is not bound to an adapter item, so the
                // click is ignored.
                if (pos >= 0) {
                    InterestTagBean tagId = interestViewHolder.tag;
                    // Toggles membership in the shared selection list: a tag already present is
                    // removed, otherwise it is appended, so two clicks restore the list. The list
                    // is changed in place, so every holder built with the same list sees the
                    // change.
                    if (((ArrayList) payload).contains(tagId)) {
                        ((ArrayList) payload).remove(interestViewHolder.tag);
                    } else {
                        ((ArrayList) payload).add(interestViewHolder.tag);
                    }
                    OnboardingClickListener listener = (OnboardingClickListener) extra;
                    if (listener != null) {
                        // The listener is told about the tag and its position only after the list
                        // has been updated.
                        listener.onOnboardingClick(OnboardingClickName.Interest_Follow_Btn_Click, interestViewHolder.tag, pos);
                    }
                }
                break;
            case 4:
                // For SwitcherHolder
                SwitcherHolder switcherHolder = (SwitcherHolder) holder;
                int switcherPosition = switcherHolder.getAdapterPosition();
                // The position indexes extra, so that list must match the adapter's items.
                if (switcherPosition != RecyclerView.NO_POSITION) {
                    ProfileItem switcherItem = ((ArrayList<ProfileItem>) extra).get(switcherPosition);
                    ((EntryProfileClickHandler) payload).handleItemClick(switcherItem);
                }
                break;
            case 5:
                // For ProfileCardHolder
                ProfileCardHolder profileCardHolder = (ProfileCardHolder) holder;
                int cardPosition = profileCardHolder.getAdapterPosition();
                // Same lookup as the switcher branch: NO_POSITION (-1) skips the click, otherwise
                // the item at that adapter position goes to the handler.
                if (cardPosition != RecyclerView.NO_POSITION) {
                    ProfileItem cardItem = ((ArrayList<ProfileItem>) extra).get(cardPosition);
                    ((EntryProfileClickHandler) payload).handleItemClick(cardItem);
                }
                break;
            case 6:
                // For EmptyViewHolder
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                int emptyPosition = emptyViewHolder.getAdapterPosition();
                // Empty-state rows also look up their item by adapter position and pass it to the
                // same handler.
                if (emptyPosition != RecyclerView.NO_POSITION) {
                    ProfileItem emptyItem = ((ArrayList<ProfileItem>) extra).get(emptyPosition);
                    ((EntryProfileClickHandler) payload).handleItemClick(emptyItem);
                }
                break;
            default:
                // For TopicCardHolder
                TopicCardHolder topicCardHolder = (TopicCardHolder) holder;
                // Reached for any actionType outside 0 to 6; the adapter position is read again
                // for each callback instead of being stored.
                if (topicCardHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    MultiRoleCallback multiRoleCallback = (MultiRoleCallback) payload;
                    if (multiRoleCallback != null) {
                        // Both callbacks are optional and run in order: first the search item
                        // click with the clicked view, then the view-all action with a null second
                        // argument.
                        multiRoleCallback.onSearchItemClick(topicCardHolder.getAdapterPosition(), v);
                    }

                    CardSeeAllListener cardActionListener = (CardSeeAllListener) extra;
                    if (cardActionListener != null) {
                        cardActionListener.onCardSeeAll(CardActionName.COMMON_VIEW_ALL, null, topicCardHolder.getAdapterPosition());
                    }
                }
                break;
        }
    }
}
