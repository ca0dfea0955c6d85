/*
 * Feeds a RecyclerView that mixes stuck or announcement topics, subforums, section headings and
 * other topics typed by their own card type. getItemViewType maps each item to a type number, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills the row, then sets a
 * card shadow based on the next item. Types it does not handle go to BaseLoadingAdapter. context,
 * inflater2 and listener are public and must be set from outside before rows are created or bound.
 * Card actions reach listener through onCardAction, and onItem removes an item.
 */
package app.forum.action;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.melvodex.base.R;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.FormatUtil;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.TimeUtil;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.util.TopicTitleHelper;

import app.adapter.GalleryCallback;
import app.base.BaseForumActivity;
import app.decor.FeedLongClickListener;
import app.feed.BaseLoadingAdapter;
import app.feed.CardActionListener;
import app.feed.CardClickListener;
import app.forum.browse.SubforumViewHolder;
import app.resources2.ColorResIds;
import app.resources2.DimenResources;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import ads.AdSlot;

public final class TopicListAdapter extends BaseLoadingAdapter implements GalleryCallback, CardActionListener {

   /**
    * Used for strings, colours, the time setting and the shadow size, so most bind paths need it
    * set.
    */
   public BaseForumActivity context;
   /**
    * Only types 3, 2 and 5 use this inflater; card views inflate through
    * LayoutInflater.from(context) instead.
    */
   public LayoutInflater inflater2;
   /**
    * When null, stuck, announcement and subforum rows get no click listeners and onCardAction does
    * nothing.
    */
   public SubforumFragment listener;

   public TopicListAdapter(Activity activity, ForumStatus forumStatus) {
      super(activity, forumStatus);
   }

   @Override
   public final int getItemCount() {
      return this.getItems().size();
   }

   @Override
   public final int getItemViewType(int position) {
      if (this.getItems().get(position) instanceof Topic) {
         Topic topic = (Topic)this.getItems().get(position);
         // Announcements and stuck topics share type 3 whatever their card type; every other topic
         // keeps getCardType().
         return !topic.isAnn() && !topic.isSticked() ? topic.getCardType() : 3;
      } else if (this.getItems().get(position) instanceof Subforum) {
         return 2;
      } else {
         // Only these three exact strings count as section titles; any other string takes the base
         // adapter's type.
         if (this.getItems().get(position) instanceof String && ("sectiontitle_stick_announce".equals(this.getItems().get(position)) || "sectiontitle_forums".equals(this.getItems().get(position)) || "sectiontitle_topics".equals(this.getItems().get(position)))) {
            return 5;
         }

         return super.getItemViewType(position);
      }
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      int type = this.getItemViewType(position);
      if (3 == type) {
         TopicCardViewHolder ann = (TopicCardViewHolder) holder;
         Topic item = (Topic)this.getItems().get(position);
         // Only the icon differs between announcements and stuck topics; both show the unread
         // marker in the forum's blue when the topic has new posts.
         if (item.isAnn()) {
            ann.typeIcon.setImageResource(DrawableIds.announcement_tip_w);
            if (item.getNewPost()) {
               ann.unreadView.setBackgroundColor(ForumColorManager.getInstance().getResourceColorDefaultBlue(this.context));
               ann.unreadView.setVisibility(View.VISIBLE);
            } else {
               ann.unreadView.setVisibility(View.GONE);
            }
         } else {
            ann.typeIcon.setImageResource(DrawableIds.stickies_tip_w);
            if (item.getNewPost()) {
               ann.unreadView.setBackgroundColor(ForumColorManager.getInstance().getResourceColorDefaultBlue(this.context));
               ann.unreadView.setVisibility(View.VISIBLE);
            } else {
               ann.unreadView.setVisibility(View.GONE);
            }
         }

         // The divider shows only when the next item is also a Topic, so the last row and a row
         // before a heading or subforum have none. Comparing position with the last index first
         // keeps get(position + 1) in range.
         if (position != this.getItems().size() - 1
             && this.getItems().get(position + 1) != null && this.getItems().get(position + 1) instanceof Topic) {
            ann.bottomDivider.setVisibility(View.VISIBLE);
         } else {
            ann.bottomDivider.setVisibility(View.GONE);
         }

         TopicTitleHelper.setTopicTitle(ann.titleView, item);
         ann.titleView.initTitleStyle(item.isDeleted(), item.getNewPost());

         // A non-zero numeric timestamp wins; otherwise the ISO last reply time is used, and with
         // neither the text stays empty. The user's setting picks smart or standard format.
         String time = "";
         if (item.getTimeStamp() != 0) {
            if (TimeUtil.isShowSmartTime(this.context)) {
                time = FormatUtil.getSmartTime(this.context, item.getTimeStamp());
            } else {
               time = FormatUtil.getStandardTime(this.context, item.getTimeStamp());
            }
         } else if (item.getLastReplyTime() != null && !item.getLastReplyTime().equals("")) {
            if (!TimeUtil.isShowSmartTime(this.context)) {
               time = FormatUtil.getStandardTime(this.context, TimeUtil.isoFormat(item.getLastReplyTime()));
            } else {
               time = FormatUtil.getSmartTime(this.context, TimeUtil.isoFormat(item.getLastReplyTime()));
            }
         }

         ann.timeView.setText(time);
         // Order of preference: author display name, then author name; when both are empty, last
         // poster display name, then last poster name.
         String authName = "";
         if (StringUtil.isEmpty(item.getAuthorName()) && StringUtil.isEmpty(item.getAuthorDisplayName())) {
            if (!StringUtil.isEmpty(item.getLastPosterDisplayName())) {
               authName = item.getLastPosterDisplayName();
            } else {
               authName = item.getLastPosterName();
            }
         } else {
            if (!StringUtil.isEmpty(item.getAuthorDisplayName())) {
               authName = item.getAuthorDisplayName();
            } else {
               authName = item.getAuthorName();
            }
         }

         ann.usernameView.setText(authName);
         // The point icon shows only when some time text was written, so an empty time leaves it
         // hidden.
         if (!StringUtil.isEmpty(ann.timeView.getText().toString())) {
            ann.viewPointIcon.setVisibility(View.VISIBLE);
            ann.viewPointIcon.setImageDrawable(ResUtil.getDrawableByTheme(this.context, R.drawable.topic_point, DrawableIds.topic_point_dark));
         } else {
            ann.viewPointIcon.setVisibility(View.GONE);
         }

         ann.timeView.setTextColor(ResUtil.getColorByTheme(this.context, ColorResIds.text_gray_88, R.color.text_gray_cc));
         ann.usernameView.setTextColor(ResUtil.getColorByTheme(this.context, ColorResIds.text_gray_88, R.color.text_gray_cc));
      } else if (2 == type) {
         Subforum subforum = (Subforum)this.getItems().get(position);
         SubforumViewHolder holdera = (SubforumViewHolder) holder;
         holdera.bindStatus(this.forumStatus, subforum);
      } else if (5 == type) {
         SectionTitleViewHolder holderb = (SectionTitleViewHolder) holder;
         String tag = (String)this.getItems().get(position);
         String string = "";
         if ("sectiontitle_forums".equals(tag)) {
            // Any tag other than the forums and stick_announce tags gets the topics heading.
            string = this.context.getString(com.melvodex.localization.R.string.forums);
         } else {
            string = "sectiontitle_stick_announce".equals(tag) ? this.context.getString(com.melvodex.localization.R.string.announcements_and_sticks) : this.context.getString(com.melvodex.localization.R.string.topics);
         }

         holderb.titleView.setText(string);
      } else if (BaseLoadingAdapter.isLoadingViewType(type)) {
         // Items of a card type are cast to Topic and flagged as subforum-list cards before
         // binding. Lite mode and unreadHighlight are set only when forumStatus exists.
         Topic topic = (Topic)this.getItems().get(position);
         topic.setHomeCard(true);
         topic.setSubforumEvent(true);
         topic.setSubForumCard(true);
         if (forumStatus != null) {
            topic.setLiteMode(forumStatus.isLiteMode());
            ((app.decor.TopicCardViewHolder) holder).unreadHighlight = forumStatus.isLogin();
         }
         ((app.decor.TopicCardViewHolder) holder).bindTopic((Topic) this.getItems().get(position),
                 false, true, false  );
      }

      // Base binding runs for every type, after the type-specific work.
      super.onBindViewHolder(holder, position);
      // only the last item, card items and items before a section title or an ad get a shadow
      if (position != this.getItemCount() - 1
              && !BaseLoadingAdapter.isLoadingViewType(this.getItemViewType(position))
              && (position >= this.getItemCount() - 1 || this.getItemViewType(position + 1) != 5)
              && (position >= this.getItemCount() - 1 || !(this.getItem(position + 1) instanceof AdSlot))) {
         // Rows inside a block lie flat. Example: with 5 items, position 4 always gets the
         // card_shadow_size elevation, and position 1 gets it when item 2 is a section title.
         holder.itemView.setElevation(0.0F);
      } else {
         holder.itemView.setElevation(this.context.getResources().getDimension(DimenResources.card_shadow_size));
      }

   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // inflater2 must be set before the first row of type 3, 2 or 5 is created.
      LayoutInflater cardInflater = inflater2;
      if (3 == viewType) {
         View stickAnnItemView = cardInflater.inflate(LayoutResources.stick_ann_lis_item, parent, false);
         TopicCardViewHolder stickAnnTopicViewHolder = new TopicCardViewHolder(stickAnnItemView);
         if (this.listener != null) {
            // Stuck rows and subforum rows get the same codes: 3 for the long-click listener and
            // 23 for the click listener.
            stickAnnItemView.setOnLongClickListener(new FeedLongClickListener(3, this, stickAnnTopicViewHolder));
         }

         if (this.listener != null) {
            stickAnnItemView.setOnClickListener(new CardClickListener(23, this, stickAnnTopicViewHolder));
         }
         return stickAnnTopicViewHolder;
      } else if (2 == viewType) {
         View subforumView = cardInflater.inflate(LayoutResources.subforum_itemview, parent, false);
         SubforumViewHolder subforumViewHolder = new SubforumViewHolder(subforumView);
         if (listener != null) {
            subforumView.setOnLongClickListener(new FeedLongClickListener(3, this, subforumViewHolder));
         }

         if (listener != null) {
            subforumView.setOnClickListener(new CardClickListener(23, this, subforumViewHolder));
         }

         return subforumViewHolder;
      } else if (5 == viewType) {
         View sectionTitleView = cardInflater.inflate(LayoutResources.sectiontitle_item, parent, false);
         SectionTitleViewHolder sectionTitleViewHolder = new SectionTitleViewHolder(sectionTitleView);
         // SectionTitleViewHolder does not look up its own views, so they are filled in right
         // after construction.
         sectionTitleViewHolder.titleView = sectionTitleView.findViewById(ViewIds.sectiontitle_text);
         sectionTitleViewHolder.bottomBlankView = sectionTitleView.findViewById(ViewIds.bottom_blankview);
         return sectionTitleViewHolder;
      } else if (BaseLoadingAdapter.isLoadingViewType(viewType)) {
         View itemView;
         itemView = LayoutInflater.from(context).inflate(LayoutResources.card_layout, parent, false);
         // The card holder receives the view type and this adapter.
         return new app.decor.TopicCardViewHolder(itemView, viewType, false, this);
      }
      return super.onCreateViewHolder(parent, viewType);
   }

   @Override
   public final void onCancel() {
      // Cancelling only redraws.
      notifyDataSetChanged();
   }

   @Override
   public final void onItem(Object data) {
      // Removal goes by equality and only when the item is present, followed by a full redraw; an
      // absent item changes nothing.
      if (this.getItems().contains(data)) {
         this.getItems().remove(data);
         this.notifyDataSetChanged();
      }

   }

   @Override
   public final void onCardAction(CardActionName cardActionName, int position) {
      if (this.listener != null) {
         // The item is read at position here, so position must still be valid in the current list.
         this.listener.onCardAction(cardActionName, this.getItems().get(position), position);
      }

   }
}
