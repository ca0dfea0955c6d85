/*
 * Adapter for the forum search list, whose items mix plain strings and Topic objects. The string
 * type_clear_history becomes a clear-history row, other strings become keyword rows with an arrow
 * or delete icon, and everything else becomes a topic card. Card clicks come back through
 * onCardAction, which uses the presenter to open the thread, the card menu or the author's
 * profile. A topic removed from that menu arrives through onItem. Items, host, inflater, presenter
 * and the callbacks are public fields that must be set before the list is shown.
 */
package app.forum.search;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.GalleryCallback;
import app.base.BaseForumActivity;
import app.dispatch2.DispatchHandler;
import app.download.ThemeUtils;
import app.feed.CardActionListener;
import app.feed.FeedNavigator;
import app.feed.FooterViewHolder;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.search.SearchEntryViewHolder;

import ads2.ListTagHandler;

import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.activity.forum.newtopic.MultiRoleCallback;
import com.syledor.tapatalkpro.activity.forum.newtopic.NotificationParams;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.melvodex.base.R;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.image.ForumImageTools;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.EmojiMappingUtil;
import com.melvodex.base.util.FormatUtil;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.TimeUtil;
import com.melvodex.postlib.action.OpenThreadAction;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.util.EmojiImageGetter;
import com.melvodex.postlib.util.OpenThreadBuilder;

import java.util.ArrayList;
import java.util.Iterator;

public final class SearchResultAdapter extends RecyclerView.Adapter implements CardActionListener, GalleryCallback {
	/**
	 * Mixed list of Strings and Topics; getItemCount assumes it is non-null, while clearHistory
	 * tolerates null.
	 */
	public ArrayList items;
	public BaseForumActivity host;
	public NotificationParams actionCallback;
	public boolean darkTheme;
	/**
	 * When true, keyword rows show a delete icon routed to actionListener instead of an arrow
	 * routed to actionCallback.
	 */
	public boolean historyMode;
	public MultiRoleCallback actionListener;
	/**
	 * Passed to each card's DispatchHandler when the card is created, so changing it later does
	 * not affect holders that already exist.
	 */
	public String keyword;
	/**
	 * Required for card actions; without it onCardAction does nothing.
	 */
	public ForumSearchPresenter presenter;
	public LayoutInflater inflater;

	public final void clearHistory() {
		if (items != null) {
			// Removes every String row, keyword and clear-history entries alike, and keeps only
			// non-String items; the whole list is then redrawn.
			for (Iterator it = items.iterator(); it.hasNext();) {
				if(it.next() instanceof String) {
					it.remove();
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public final int getItemCount() {
		return items.size();
	}

	// 0: clear-history row, 1: keyword row, 2: topic card
	@Override
	public final int getItemViewType(int position) {
		// Any non-String item is typed 2, even one that is not a Topic; binding then skips it
		// because of the Topic check.
		if (items.get(position) instanceof String) {
			if(((String) items.get(position)).equals("type_clear_history")) {
				return 0;
			} else {
				return 1;
			}
		}
		return 2;
	}

	@Override
	public final void onCancel() {
		// Cancelling only redraws.
		notifyDataSetChanged();
	}

	@Override
	public final void onItem(final Object obj) {
		// Only Topic objects are handled: the topic is removed by equality and the list is
		// redrawn. Other objects are ignored and cause no redraw.
		if (obj instanceof Topic) {
			if(items.contains(obj)) {
				items.remove(obj);
			}
			this.notifyDataSetChanged();
		}
	}

	@Override
	public final void onCardAction(final CardActionName cardActionName, final int pos) {
		// Does nothing without a presenter, for NO_POSITION, or when the row at pos is not a Topic.
		if (presenter != null && pos != RecyclerView.NO_POSITION) {
			if (items.get(pos) instanceof Topic) {
				Topic topic = (Topic) items.get(pos);
				String type = "Topic";
				// Item and reply-area clicks open the thread in jump-to-post mode and are tracked.
				// The more action opens the card menu with this adapter as its callback. Avatar
				// and reply-profile clicks open the author's profile, using the display name when
				// the author name is null, and are tracked. A presenter searchType of 2 is tracked
				// as Title, and any other value as Topic.
				switch (cardActionName) {
					case DiscussionCard_ReplyArea_ClickAction:
					case DiscussionCard_ItemClickAction:
						OpenThreadAction.openThreadFromForum(presenter.activity, topic, presenter.forumStatus, "search", "feed", OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_SPECIAL_POST);
						MelvodexTracker.getInstance()
								.trackEvent("Forum Search: Search Result Click", "Type", presenter.searchType == 2 ? "Title" : type);
						break;
					case DiscussionCard_MoreAction:
						FeedNavigator.showForumCard(presenter.activity, presenter.forumStatus, topic, this);
						break;
					case DiscussionCard_ReplyArea_OpenProfileAction:
					case DiscussionCard_UserHeaderIconClickAction: {
						String authorName = topic.getAuthorName() != null ? topic.getAuthorName() : topic.getAuthorDisplayName();
						FeedNavigator.openForumProfile(presenter.activity, authorName, topic.getAuthorId(), topic.getIconUrl(), presenter.forumStatus.melvodexForum);
						MelvodexTracker.getInstance()
								.trackEvent("Forum Search: Search Result Click", "Type", presenter.searchType == 2 ? "Title" : type);
						break;
					}
					default:
						break;
				}
				// Redraws the clicked card after every action, including ones that match no case.
				notifyItemChanged(pos);
			}
		}
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (getItemViewType(position) == 1) {
			// A keyword row gets true when the next row is a topic card, or when it is the last
			// row and its index is under 5. For example, in ["a", "b", topic] row 1 gets true and
			// row 0 gets false; in ["a"] row 0 gets true.
			if ((position + 1 < items.size() && getItemViewType(position + 1) == 2) || (position == items.size() - 1 && position < 5)) {
				((SearchEntryViewHolder) holder).bindTitle((String) items.get(position), true);
			} else {
				((SearchEntryViewHolder) holder).bindTitle((String) items.get(position), false);
			}
			ImageView arrowIcon = holder.itemView.findViewById(ViewIds.searchlist_search_arrowicon);
			if (historyMode) {
				arrowIcon.setImageResource(ThemeUtils.pickByTheme(MelvodexApp.instance.getApplicationContext(), DrawableIds.history_delete, DrawableIds.history_delete));
				// The listener keeps the position from this bind, so it carries the row index at
				// bind time rather than at click time.
				arrowIcon.setOnClickListener(new SearchResultClickListener(this, position, 0));
			} else {
				arrowIcon.setImageResource(ThemeUtils.pickByTheme(MelvodexApp.instance.getApplicationContext(), DrawableIds.icon_arrow, DrawableIds.icon_arrow_dark));
				arrowIcon.setOnClickListener(new SearchResultClickListener(this, position, 1));
			}
		}else if(getItemViewType(position) == 2){
			Object object = items.get(position);
			if (object instanceof Topic) {
				Topic entity = (Topic) object;
				if (holder instanceof ResultViewHolder) {
					ResultViewHolder resultHolder = (ResultViewHolder) holder;
					ForumStatus status = host.getForumStatus();
					int forumId = 0;
					// A missing or non-numeric forum id is swallowed, and 0 is used for the avatar
					// lookup.
					try {forumId = Integer.valueOf(entity.getMelvodexForumId());} catch (Exception ignored) {}
					ForumImageTools.loadForumAvatar(forumId, entity.getAuthorId(), entity.getIconUrl(), resultHolder.avatar, resultHolder.defaultAvatar);
					final String displayName = entity.getAuthorName() != null ? entity.getAuthorName() : entity.getAuthorDisplayName();
					resultHolder.authorName.setText(displayName);

					final int messageTime = entity.getTimeStamp();
					final Context context = resultHolder.context;
					final boolean showSmartTime = resultHolder.showSmartTime;
					// A nonzero timestamp wins; otherwise the last-reply time converted by
					// TimeUtil.isoFormat is used, and with neither the time text is empty. In both
					// cases the holder's setting chooses smart or standard formatting.
					final String timeText = messageTime != 0
							? (showSmartTime ? FormatUtil.getSmartTime(context, entity.getTimeStamp()) : FormatUtil.getStandardTime(context, entity.getTimeStamp()))
							: entity.getLastReplyTime() != null
							? (!showSmartTime ? FormatUtil.getStandardTime(context, TimeUtil.isoFormat(entity.getLastReplyTime())) : FormatUtil.getSmartTime(context, TimeUtil.isoFormat(entity.getLastReplyTime())))
							: "";

					resultHolder.timeText.setText(timeText);
					// The view counter and the reply counter each hide their dot, icon and number
					// together when the count is zero or less.
					if (entity.getViewCount() > 0) {
						resultHolder.viewPoint.setVisibility(View.VISIBLE);
						resultHolder.viewIcon.setVisibility(View.VISIBLE);
						resultHolder.viewCount.setVisibility(View.VISIBLE);
						resultHolder.viewCount.setText(String.valueOf(entity.getViewCount()));
					} else {
						resultHolder.viewPoint.setVisibility(View.GONE);
						resultHolder.viewIcon.setVisibility(View.GONE);
						resultHolder.viewCount.setVisibility(View.GONE);
					}

					if (entity.getReplyCount() > 0) {
						resultHolder.replyPoint.setVisibility(View.VISIBLE);
						resultHolder.replyIcon.setVisibility(View.VISIBLE);
						resultHolder.replyCount.setVisibility(View.VISIBLE);
						resultHolder.replyCount.setText(String.valueOf(entity.getReplyCount()));
					} else {
						resultHolder.replyPoint.setVisibility(View.GONE);
						resultHolder.replyIcon.setVisibility(View.GONE);
						resultHolder.replyCount.setVisibility(View.GONE);
					}

					Spanned contentSpanned = entity.getTextSpanned();
					// Only built when the topic has no ready-made spanned text. The topic's short
					// content is rewritten in place, turning &quot; into quotes and mapping emoji.
					// It is then wrapped in a grey font tag whose shade follows the dark-theme
					// flag and rendered with emoji images and list tags.
					if (null == contentSpanned) {
						EmojiImageGetter imageGetter = new EmojiImageGetter(context);
						entity.setShortContent(EmojiMappingUtil.parseEmojiForFeed(
								entity.getShortContent().replaceAll("&quot;", "\""), entity.getForumVersion()));
						String ownerDiscussion = "<font size = 14 color = #" + (resultHolder.darkTheme ? "6e6e6e" : "cccccc") + ">" + entity.getShortContent() + "</font>";
						contentSpanned = Html.fromHtml(ownerDiscussion, imageGetter, new ListTagHandler());
					}
					// Content and title both go through the holder's DispatchHandler, which was
					// created with the adapter's keyword.
					resultHolder.textHelper.highlightMatches(resultHolder.contentView, contentSpanned);

					resultHolder.textHelper.highlightMatches(resultHolder.titleView, entity.getTitle());

					// The unread marker needs a logged-in forum status, a new post for that
					// status, and a card that is not a post-search card.
					if (status != null && status.isLogin() && entity.getNewPost(status) && !entity.isPostSearchCard()) {
						ResUtil.setForumUnreadColor(resultHolder.itemView.getContext(), resultHolder.unreadView);
						resultHolder.unreadView.setVisibility(View.VISIBLE);
					} else {
						resultHolder.unreadView.setVisibility(View.GONE);
					}

					if (entity.isSubscribe()) {
						resultHolder.statusPoint.setVisibility(View.VISIBLE);
						resultHolder.followIcon.setVisibility(View.VISIBLE);
					} else {
						resultHolder.statusPoint.setVisibility(View.GONE);
						resultHolder.followIcon.setVisibility(View.GONE);
					}
				}
			}
		}
	}


	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == 0) {
			// Clear-history and keyword rows share actionCallback; the clear-history footer also
			// receives the host activity.
			return new FooterViewHolder(inflater.inflate(LayoutResources.clear_history_layout, parent, false), actionCallback, host);
		} else if (viewType == 1) {
			return new SearchEntryViewHolder(inflater.inflate(LayoutResources.searchlist_search_interestitem, parent, false), actionCallback);
		} else if (viewType == 2) {
			// Cards are inflated with their parent so that layout params exist; the margins become
			// 0 at the bottom and 12 dp at the top.
			View view = inflater.inflate(LayoutResources.card_layout, parent, false);
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
				((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = 0;
				((ViewGroup.MarginLayoutParams) layoutParams).topMargin = DensityUtil.dip2px(host, 12.0F);
			}
			view.setLayoutParams(layoutParams);
			ResultViewHolder holder = new ResultViewHolder(view);
			Context context = view.getContext();
			holder.context = context;
			holder.darkTheme = darkTheme;
			holder.showSmartTime = TimeUtil.isShowSmartTime(context);
			holder.textHelper = new DispatchHandler(context, keyword);

			ViewStub headStub = view.findViewById(ViewIds.card_layout_header_homecard_viewstub);
			// Both view stubs must be inflated before the header and body views can be found; each
			// new holder inflates them once here.
			headStub.inflate();
			holder.avatar = view.findViewById(R.id.home_card_header_layout_icon);
			holder.authorName = view.findViewById(R.id.home_card_header_layout_name);
			holder.timeText = view.findViewById(ViewIds.home_card_header_layout_time);
			ImageView moreIcon = view.findViewById(R.id.home_card_header_layout_moreicon);
			holder.viewPoint = view.findViewById(ViewIds.home_card_header_layout_viewpoint);
			holder.replyPoint = view.findViewById(ViewIds.home_card_header_layout_replypoint);
			holder.viewCount = view.findViewById(ViewIds.home_card_header_layout_viewnumber);
			holder.replyCount = view.findViewById(ViewIds.home_card_header_layout_reyplynumber);
			holder.viewIcon = view.findViewById(ViewIds.home_card_header_layout_viewicon);
			holder.replyIcon = view.findViewById(ViewIds.home_card_header_layout_replyicon);
			holder.followIcon = view.findViewById(R.id.home_card_header_layout_followicon);
			holder.statusPoint = view.findViewById(R.id.home_card_header_layout_statuspoint);

			ViewStub bodyStub = view.findViewById(ViewIds.card_layout_title_content_viewstub);
			bodyStub.inflate();
			holder.titleView = view.findViewById(ViewIds.card_title_content_layout_titleview);
			holder.unreadView = view.findViewById(ViewIds.card_title_content_layout_unreadview);
			holder.contentView = view.findViewById(R.id.card_title_content_layout_contentview);

			holder.defaultAvatar = darkTheme ? R.drawable.default_avatar : R.drawable.default_avatar_dark;
			holder.authorName.setTypeface(holder.authorName.getTypeface(), Typeface.BOLD);

			// The more icon, the avatar and the whole card get action types 0, 1 and 2, which
			// CardClickListener maps to card actions.
			moreIcon.setOnClickListener(new CardClickListener(holder, this, 0));
			holder.avatar.setOnClickListener(new CardClickListener(holder, this, 1));
			view.setOnClickListener(new CardClickListener(holder, this, 2));
			return holder;
		} else {
			return null;
		}
	}
}
