/*
 * Routes clicks from many feed cards, forum lists, message lists and the poll and message
 * composers through one View.OnClickListener, with the integer kind choosing the behaviour. Each
 * instance stores an untyped target and payload, and onClick casts them only for the chosen kind,
 * so whoever builds the listener must pair the kind with matching types or the tap throws
 * ClassCastException. Most kinds read the holder's adapter position at click time and pass a
 * CardActionName with that position to a callback. Some of these skip the call when the position
 * is NO_POSITION or the callback is null. Kinds 0 to 28 each have a case, and any other value goes
 * to the default branch.
 */
package app.feed;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import v4.ActionResultCallback;
import app.base.BaseActivity;
import app.download.ItemActionListener;
import app.decor.BaseCardHolder;
import app.decor.CardActionListener;
import app.decor.CardViewHolder;
import app.decor.FavForumGridAdapter;
import app.decor.FeedAdapter;
import app.decor.FeedGalleryHolder;
import app.decor.FeedItemViewHolder;
import app.decor.ForumListSectionHolder;
import app.decor.MyGroupsViewHolder;
import app.decor.QuickActionHolder;
import app.decor.VipBannerHolder;
import app.feature.ListenerAdapter;
import app.forum.action.SubforumClickHandler;
import app.forum.action.SubforumFragment;
import app.forum.action.TopicCardViewHolder;
import app.forum.action.TopicListAdapter;
import app.forum.action.TopicModerator;
import app.feed.FeedCardAdapter;
import pm.MessageListFragment;
import pm.MessageViewHolder;
import app.login.ForumLoginFlow;
import ads2.PostBody;
import profile.ProfileFragment;
import app.versions.TaggedDelegate;
import app.dialog.ThreadActionAdapter;
import analytics.AnalyticsUtils;

import com.syledor.tapatalkpro.activity.forum.newtopic.PrefixAdapter;
import com.syledor.tapatalkpro.activity.forum.newtopic.OptionViewHolder;
import com.syledor.tapatalkpro.activity.forum.newtopic.TaskDispatcher;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;
import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;
import com.syledor.tapatalkpro.forum.poll.CreatePollActivity;
import com.syledor.tapatalkpro.view.DiscussionCardBuilder;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.view.SyledorFragment;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.Topic;

/**
 * Click listener shared by many cards and screens; {@code kind} selects which action runs.
 */
public final class CardClickListener implements View.OnClickListener {

    /**
     * Picks the switch branch in onClick. It is fixed at construction, so one instance always
     * performs the same action.
     */
    public final int kind;
    /**
     * Its meaning depends on kind. It is usually the view holder or adapter whose position or
     * items are read, but kind 11 stores a ForumStatus here and kind 19 an activity.
     */
    public final Object target;
    /**
     * Its meaning also depends on kind. It is usually the callback that receives the action, but
     * kind 7 stores a holder here and kind 18 the clicked view.
     */
    public final Object payload;

    /**
     * Stores the three values without checking them. Any mismatch between kind and types only
     * shows up when the view is tapped.
     */
    public CardClickListener(final int kind, final Object target, final Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Fills the same fields as the three-argument constructor from a different argument order. The
     * boolean is not stored and has no effect on the listener.
     */
    public CardClickListener(final Object payload, final int kind, final Object target, final boolean ignored) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Always kind 8. The listener must also be a SyledorFragment or this cast throws, and case 8
     * casts it back to CardActionListener.
     */
    public CardClickListener(final BaseCardHolder holder, final CardActionListener listener) {
        this.kind = 8;
        this.target = holder;
        this.payload = (SyledorFragment) listener;
    }

    /**
     * Both fields are cast freshly on every click, so the adapter position read here reflects the
     * holder's binding at the moment of the tap.
     */
    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            case 0: {
                // Calling equals on the constant means a null payload does nothing instead of
                // throwing.
                if ("registration".equals(this.payload)) {
                    ObJoinActivity.launch(((FeedCardHelper) this.target).activity, "data_from_entry_profile_login", null);
                }
                break;
            }
            case 2: {
                final TrendingCardViewHolder context = (TrendingCardViewHolder) this.target;
                // NO_POSITION is returned while the holder is unbound or being removed. The action
                // only runs when the holder is still bound and both the callback and its action
                // are set.
                if (context.getAdapterPosition() != RecyclerView.NO_POSITION && this.payload != null && context.moreAction != null) {
                    ((ActionResultCallback) this.payload).onCardAction(context.moreAction, context.getAdapterPosition());
                }
                break;
            }
            // Unlike kind 2, there is no NO_POSITION check here, so the delegate can receive -1 if
            // the holder is unbound when tapped.
            case 3: {
                final TrendingCardViewHolder context = (TrendingCardViewHolder) this.target;
                if (this.payload != null) {
                    ((TaggedDelegate) this.payload).notifySelected(context.getAdapterPosition());
                }
                break;
            }
            // Forwards the holder's see-more action only when both the listener and the action are
            // set. The position is passed as read, with no NO_POSITION check.
            case 1: {
                final ListenerAdapter listener = (ListenerAdapter) this.payload;
                if (listener != null) {
                    final CardActionName seeMoreAction = ((TrendingCardViewHolder) this.target).seeMoreAction;
                    if (seeMoreAction != null) {
                        listener.onCardAction(seeMoreAction, ((TrendingCardViewHolder) this.target).getAdapterPosition());
                    }
                }
                break;
            }
            // Follows the same pattern as kind 1 for the feed card's secondary action.
            case 4: {
                final ListenerAdapter feedListener = (ListenerAdapter) this.payload;
                if (feedListener != null) {
                    final CardActionName secondaryAction = ((FeedCardViewHolder) this.target).secondaryAction;
                    if (secondaryAction != null) {
                        feedListener.onCardAction(secondaryAction, ((FeedCardViewHolder) this.target).getAdapterPosition());
                    }
                }
                break;
            }
            // Mirrors kind 2 for the feed card's primary action: the holder must still be bound
            // and both the callback and the action must be non-null.
            case 5: {
                final FeedCardViewHolder cardHolder = (FeedCardViewHolder) this.target;
                if (cardHolder.getAdapterPosition() != RecyclerView.NO_POSITION && this.payload != null && cardHolder.primaryAction != null) {
                    ((ActionResultCallback) this.payload).onCardAction(cardHolder.primaryAction, cardHolder.getAdapterPosition());
                }
                break;
            }
            // Mirrors kind 3 for the feed card, with the same lack of a position check.
            case 6: {
                final FeedCardViewHolder cardHolder = (FeedCardViewHolder) this.target;
                if (this.payload != null) {
                    ((TaggedDelegate) this.payload).notifySelected(cardHolder.getAdapterPosition());
                }
                break;
            }
            // The roles are swapped compared with most kinds: target is the adapter that handles
            // the action and payload is the gallery holder supplying the position.
            case 7: {
                ((FeedCardAdapter) this.target).onCardAction(CardActionName.FeedGalleryCard_ItemClickAction, ((FeedGalleryHolder) this.payload).getAdapterPosition());
                break;
            }
            // Sends the donation action with no data object, and only while the holder is bound.
            case 8: {
                final int adapterPosition = ((BaseCardHolder) this.target).getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    ((CardActionListener) this.payload).onCardAction(CardActionName.Forum_Feed_Donation_Action, null, adapterPosition);
                    break;
                }
                break;
            }
            // A null callback or an unbound holder makes the tap do nothing.
            case 9: {
                if (this.payload != null) {
                    final int donationPosition = ((BaseCardHolder) this.target).getAdapterPosition();
                    if (donationPosition != RecyclerView.NO_POSITION) {
                        ((ActionResultCallback) this.payload).onCardAction(CardActionName.Forum_Feed_Donation_MoreAction, donationPosition);
                        break;
                    }
                    break;
                }
                break;
            }
            // Two positions are involved. The tapped cell's position indexes the grid's items,
            // while the enclosing group holder's position is what the fragment receives. For
            // example, tapping the third cell of a group card at feed row 5 looks up items.get(2)
            // and reports 5.
            case 10: {
                final CardViewHolder card = (CardViewHolder) this.payload;
                if (card.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    break;
                }
                final FavForumGridAdapter favForumGridAdapter = (FavForumGridAdapter) this.target;
                // The group holder reference can be missing or already cleared. In that case, or
                // when either holder is unbound, the tap is ignored.
                if (favForumGridAdapter.groupHolderRef != null && favForumGridAdapter.groupHolderRef.get() != null) {
                    if (favForumGridAdapter.groupHolderRef.get().getAdapterPosition() == RecyclerView.NO_POSITION) {
                        break;
                    }
                    // A forum item opens that forum and records a group cell hit first. The two
                    // marker strings below select the add-more and more-than-thirty actions, and
                    // any other item does nothing.
                    if (favForumGridAdapter.items.get(card.getAdapterPosition()) instanceof MelvodexForum) {
                        MelvodexTracker.getInstance().recordFeedCardTypeAndPosition("Group", "Cell");
                        ((CardActionListener) favForumGridAdapter.fragment).onCardAction(CardActionName.TrendingCard_Group_Card_Open_MelvodexForum, favForumGridAdapter.items.get(card.getAdapterPosition()), favForumGridAdapter.groupHolderRef.get().getAdapterPosition());
                        break;
                    }
                    if ("add_more".equals(favForumGridAdapter.items.get(card.getAdapterPosition()))) {
                        ((CardActionListener) favForumGridAdapter.fragment).onCardAction(CardActionName.TrendingCard_Group_Card_Add_More, null, favForumGridAdapter.groupHolderRef.get().getAdapterPosition());
                        break;
                    }
                    if ("num_30_more".equals(favForumGridAdapter.items.get(card.getAdapterPosition()))) {
                        ((CardActionListener) favForumGridAdapter.fragment).onCardAction(CardActionName.TrendingCard_Group_Card_NUM_30_More, null, favForumGridAdapter.groupHolderRef.get().getAdapterPosition());
                        break;
                    }
                    break;
                }
                break;
            }
            // Starts the forum login flow on the payload activity for the target forum status,
            // passing null as the second argument.
            case 11: {
                new ForumLoginFlow((Activity) this.payload).login((ForumStatus) this.target, null);
                break;
            }
            // Reports the gallery holder's bound item with its position. There is no NO_POSITION
            // check.
            case 12: {
                ((FeedAdapter) this.payload).onCardActionTriggered(CardActionName.TrendingCard_Feed_ForumFeed_Gallery_NestedItem_Click, ((FeedGalleryHolder) this.target).galleryItem, ((FeedGalleryHolder) this.target).getAdapterPosition());
                break;
            }
            // Each shortcut button carries its own CardActionName as its view tag, so one listener
            // can serve every button. A view without such a tag makes this cast throw. The click
            // is recorded even when no host is set.
            case 13: {
                MelvodexTracker.getInstance().recordFeedCardTypeAndPosition("ShortCut", "Button");
                final CardActionName tag = (CardActionName) view.getTag();
                final int shortcutPosition = ((QuickActionHolder) this.target).getAdapterPosition();
                // The shortcut is carried out by the feed screen that holds the adapter, if any.
                final FeedFragment shortcutHost = ((FeedCardAdapter) this.payload).headerCard;
                if (shortcutHost != null) {
                    shortcutHost.onCardAction(tag, null, shortcutPosition);
                }
                break;
            }
            // Requires a callback and a recorded last action. The holder's bound item is passed
            // along as the action's data.
            case 14: {
                if (this.payload != null) {
                    final CardActionName lastAction = ((FeedItemViewHolder) this.target).lastAction;
                    if (lastAction != null) {
                        ((FeedAdapter) this.payload).onCardActionTriggered(lastAction, ((FeedItemViewHolder) this.target).boundItem, ((FeedItemViewHolder) this.target).getAdapterPosition());
                        break;
                    }
                    break;
                }
                break;
            }
            // Follows the same see-more pattern as kind 1, for a forum list section header.
            case 15: {
                final ListenerAdapter sectionListener = (ListenerAdapter) this.payload;
                if (sectionListener != null) {
                    final CardActionName moreAction = ((ForumListSectionHolder) this.target).seeMoreAction;
                    if (moreAction != null) {
                        sectionListener.onCardAction(moreAction, ((ForumListSectionHolder) this.target).getAdapterPosition());
                    }
                }
                break;
            }
            // Follows the same guarded pattern as kind 2, using the section's head-more action.
            case 16: {
                final ForumListSectionHolder sectionHolder = (ForumListSectionHolder) this.target;
                if (sectionHolder.getAdapterPosition() != RecyclerView.NO_POSITION && this.payload != null && sectionHolder.headMoreAction != null) {
                    ((ActionResultCallback) this.payload).onCardAction(sectionHolder.headMoreAction, sectionHolder.getAdapterPosition());
                }
                break;
            }
            // Merges the quote into the editor. The text becomes header, blank line, quote,
            // newline, then the existing text. For example, header "Re: x", quote "q" and existing
            // "hi" give "Re: x\n\nq\nhi". The quote preview is then cleared and hidden, and
            // quoteAdded is set.
            case 19: {
                final CreateMessageActivity ctx = (CreateMessageActivity) this.target;
                final String string = ctx.replyHeaderView.getText().toString();
                final String quote = ((PostBody) this.payload).quoteText;
                final String currentText = ctx.contentEditText.getText().toString();
                ctx.quoteAdded = true;
                ctx.quotePreviewLayout.removeAllViews();
                ctx.quotePreviewLayout.setVisibility(View.GONE);
                ctx.contentEditText.setText(string + "\n\n" + quote + "\n" + currentText);
                ctx.contentEditText.requestFocus();
                final EditText contentEditText = ctx.contentEditText;
                // Selecting at the full length places the caret after the last character, so
                // typing continues below the inserted quote.
                contentEditText.setSelection(contentEditText.getText().toString().length());
                break;
            }
            // Ignores taps while the message holder is unbound. Otherwise it reports the holder's
            // private message.
            case 20: {
                final MessageViewHolder msg = (MessageViewHolder) this.target;
                if (msg.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    break;
                }
                ((FeedAdapter) this.payload).onCardActionTriggered(CardActionName.TrendingCard_ForumFeed_Inbox_NestedItem_Click, msg.privateMessage, msg.getAdapterPosition());
                break;
            }
            // Reports the topic bound to the card. The position is passed without a NO_POSITION
            // check.
            case 22: {
                ((FeedAdapter) this.payload).onCardActionTriggered(CardActionName.TrendingCard_ForumFeed_Ann_Stick_NestedItem_Click, ((TopicCardViewHolder) this.target).topic, ((TopicCardViewHolder) this.target).getAdapterPosition());
                break;
            }
            // Here payload is the row holder and target is the adapter. A Subforum item opens
            // through SubforumClickHandler and records a subforum click. Any other item goes to
            // the listener as a discussion item click, carrying the item and its position.
            case 23: {
                final int subforumPosition = ((RecyclerView.ViewHolder) this.payload).getAdapterPosition();
                if (subforumPosition != RecyclerView.NO_POSITION) {
                    final TopicListAdapter topicListAdapter = (TopicListAdapter) this.target;
                    if (topicListAdapter.getItems().get(subforumPosition) instanceof Subforum) {
                        final SubforumFragment subforumFragment = topicListAdapter.listener;
                        final Subforum subforum = (Subforum) topicListAdapter.getItems().get(subforumPosition);
                        new SubforumClickHandler(subforumFragment.activity, subforumFragment.forumStatus).openSubforum(subforum);
                        MelvodexTracker.getInstance().trackEvent("Forum Subforum: Click", "Type", "Subforum");
                        break;
                    }
                    topicListAdapter.listener.onCardAction(CardActionName.DiscussionCard_ItemClickAction, topicListAdapter.getItems().get(subforumPosition), subforumPosition);
                    break;
                } else {
                    break;
                }
            }
            // Routes the payload menu item through the activity's own options-menu handling, so
            // the same code runs as for a toolbar item.
            case 24: {
                ((CreatePollActivity) this.target).onOptionsItemSelected((MenuItem) this.payload);
                break;
            }
            // Asks for confirmation before removing a poll option. The yes button hands the option
            // view in payload to ActionDialogListener kind 6, and cancel only dismisses. Both
            // labels are upper-cased.
            case 25: {
                final CreatePollActivity pollActivity = (CreatePollActivity) this.target;
                final AlertDialog.Builder builder = new AlertDialog.Builder(pollActivity);
                builder.setMessage("Delete this option item?");
                builder.setPositiveButton(pollActivity.getString(R.string.yes).toUpperCase(), new ActionDialogListener(6, pollActivity, (View) this.payload));
                builder.setNegativeButton(pollActivity.getString(R.string.cancel).toUpperCase(), new DismissClickListener(14));
                builder.create().show();
                break;
            }
            // A checked box makes the tapped row the selected index. An unchecked box resets the
            // index to -1 only when hasSelection is false, and otherwise keeps the previous value.
            // The full refresh then redraws every row's check box.
            case 26: {
                if (((OptionViewHolder) this.payload).checkBox.isChecked()) {
                    ((PrefixAdapter) this.target).selectedIndex = ((OptionViewHolder) this.payload).getAdapterPosition();
                }
                else if (!((PrefixAdapter) this.target).hasSelection) {
                    ((PrefixAdapter) this.target).selectedIndex = -1;
                }
                ((PrefixAdapter) this.target).notifyDataSetChanged();
                break;
            }
            // A feed topic is bound through FeedCardController only when it has a forum, so a feed
            // topic without one does nothing. Every other topic opens TopicModerator's merge
            // dialog.
            case 27: {
                final DiscussionCardBuilder menuHelper = (DiscussionCardBuilder) this.target;
                final Topic topic = (Topic) this.payload;
                if (topic.isFeedTopic()) {
                    if (topic.getMelvodexForum() != null) {
                        new FeedCardController(menuHelper.activity).bindTopic(topic, menuHelper.actionHandler, topic.isForumFeedTopic());
                    }
                }
                else {
                    final TopicModerator topicModerator = new TopicModerator(menuHelper.activity, menuHelper.forumStatus);
                    String channel;
                    // Topics shown on the unread or subscribed home tab get the unread-tab channel
                    // name, and all other topics get the plain channel.
                    if (topic.isHomeUnreadTab() || topic.isHomeSubscribeTab()) {
                        final int default_TYPE = ThreadActionAdapter.DEFAULT_TYPE;
                        channel = "channel_forumnormalcard_unreadtab";
                    }
                    else {
                        final int default_TYPE2 = ThreadActionAdapter.DEFAULT_TYPE;
                        channel = "channel_forumnormalcard";
                    }
                    topic.isSubForumCard();
                    topicModerator.createMergeDialog(menuHelper.actionHandler, topic, channel).show();
                    break;
                }
                break;
            }
            // Passes the footer's position, which is not checked for NO_POSITION, together with
            // the tapped view.
            case 28: {
                final FooterViewHolder footerHolder = (FooterViewHolder) this.target;
                final int footerPosition = footerHolder.getAdapterPosition();
                ((ItemActionListener) this.payload).onItemAction(footerPosition, view);
                break;
            }
            default: {
                // Payload must be a TaskDispatcher whose target is the ProfileFragment. Without a forumStatus nothing happens.
                final ProfileFragment profileFragment = (ProfileFragment) ((TaskDispatcher) this.payload).target;
                if (profileFragment.forumStatus != null) {
                    final BaseActivity profileActivity = profileFragment.activity;
                    final ForumLoginFlow forumLoginFlow = new ForumLoginFlow(profileActivity);
                    // The profile membership message is stored in the flow's username field before
                    // the login starts.
                    forumLoginFlow.username = profileActivity.getString(R.string.required_membership_profile);
                    forumLoginFlow.login(profileFragment.forumStatus, null);
                    break;
                }
                break;
            }
            // Notifies the delegate with the section's position, as kinds 3 and 6 do for their
            // holders.
            case 17: {
                final TaggedDelegate taggedDelegate = (TaggedDelegate) this.payload;
                if (taggedDelegate != null) {
                    taggedDelegate.notifySelected(((ForumListSectionHolder) this.target).getAdapterPosition());
                }
                break;
            }
            // Records a VIP button hit, then starts subscription tracking with a card type taken
            // from the banner's position. Position 1 gives "FeedCard", 2 gives "HomeCard", and any
            // other value, including 0 or negative numbers, gives "TopicCard".
            case 18: {
                MelvodexTracker.getInstance().recordFeedCardTypeAndPosition("VIP", "Button");
                final int position = ((VipBannerHolder) this.target).position;
                String cardType;
                if (1 == position) {
                    cardType = "FeedCard";
                }
                else if (2 == position) {
                    cardType = "HomeCard";
                }
                else {
                    cardType = "TopicCard";
                }
                MelvodexTracker.getInstance().trackVipSubscriptionStart(cardType);
                final View clickedView = (View) this.payload;
                // The extra click event is sent only when the payload view lives inside a
                // BaseActivity.
                if (clickedView.getContext() instanceof BaseActivity) {
                    AnalyticsUtils.trackVipClick();
                }
                break;
            }
            // Forwards the tapped view and position to the message list fragment, but only while
            // the holder is bound.
            case 21: {
                final RecyclerView.ViewHolder holder = (MessageViewHolder) this.target;
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    ((MessageListFragment) this.payload).onItemAction(holder.getAdapterPosition(), view);
                    break;
                }
                break;
            }
        }
    }
}
