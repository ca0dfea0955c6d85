/*
 * Turns a Topic into a discussion card view for a list and reuses recycled views where it can.
 * Display settings (theme, photos, content preview, avatars, smart time) are read once in the
 * constructor and kept in final fields. bindView inflates the card layout only when the given view
 * has no ThreadViewHolder tag, looks up the child views once and stores them in that holder. On
 * every bind it then sets the text, images and visibility of the optional parts, because a
 * recycled view still shows the previous topic's state. Some derived strings and the built preview
 * Spanned are written back onto the Topic, so later binds reuse them, and applyTextColor gives
 * secondary labels the theme's gray.
 */
package com.syledor.tapatalkpro.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.syledor.tapatalkpro.MelvodexApp;
import com.melvodex.base.R;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.EmojiMappingUtil;
import com.melvodex.base.util.FormatUtil;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.TimeUtil;
import com.melvodex.base.view.NewTitleTextView;
import com.melvodex.base.view.TKAvatarImageView;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.util.EmojiImageGetter;

import java.util.ArrayList;

import app.adapter.GalleryCallback;
import app.base.BaseForumActivity;
import app.feed2.FeedUserNames;
import ads2.ListTagHandler;
import app.feed.CardClickListener;
import app.prefs.SettingsFragment;
import app.resources2.ColorResIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

public final class DiscussionCardBuilder {
    public final Activity activity;
    public final ForumStatus forumStatus;
    public final GalleryCallback actionHandler;
    /**
     * These flags are read once here, so a settings change reaches the cards only through a new
     * builder instance.
     */
    public final boolean lightTheme;
    public final boolean showPhoto;
    public final boolean showContentPreview;
    public final boolean showAvatar;
    public final boolean showSmartTime;

    public DiscussionCardBuilder(Activity activity, ArrayList<Topic> feedList, ForumStatus forumStatus, GalleryCallback actionHandler) {
        this.activity = activity;
        this.forumStatus = forumStatus;
        this.actionHandler = actionHandler;
        lightTheme = AppUtils.isLightTheme(activity);
        showPhoto = AppUtils.isShowPhoto(activity);
        int defaultMode = SettingsFragment.defaultMode;
        if (MelvodexId.getInstance().isVIP()) {
            PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("disable_social", false);
        }
        // The content preview is shown by default when the preference has never been set.
        showContentPreview = Prefs.get(activity).getBoolean("editdiscussioncard_showcontentpreview", true);
        showAvatar = AppUtils.isShowAvatar(activity);
        showSmartTime = TimeUtil.isShowSmartTime(activity);
    }

    /**
     * Returns the view to display: btView itself when it already carries a ThreadViewHolder tag,
     * otherwise a newly inflated card. The forumStatus parameter shadows the field and is the one
     * used for emoji parsing and the mark-read check. When isclikable is false, the more-action
     * icon is made invisible and this call sets no click listener on it.
     */
    public final View bindView(View btView, ViewGroup parent, Topic topic, ForumStatus forumStatus, boolean isclikable) {
        ThreadViewHolder holder;
        Activity content = this.activity;
        View convertView = btView;
        // Recycling can pass in a view from another layout; any view without a ThreadViewHolder
        // tag is replaced by a new inflation instead of being cast.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ThreadViewHolder)) {
            // Passing parent with attachToRoot false gives the layout the parent's layout params
            // without adding it to the parent; the caller adds the returned view.
            convertView = LayoutInflater.from(content).inflate(LayoutResources.discussioncard_layout, parent, false);
            holder = new ThreadViewHolder(convertView);
            Activity context = (Activity) convertView.getContext();
            CardView cardView_layout = convertView.findViewById(ViewIds.cardview_layout);
            RelativeLayout forum_or_user_info_layout = convertView.findViewById(ViewIds.forum_or_user_info_layout);
            holder.forumOrUserIcon = convertView.findViewById(ViewIds.forum_or_user_icon);
            holder.forumOrUserName = convertView.findViewById(ViewIds.forum_or_user_name);
            holder.photo = convertView.findViewById(ViewIds.photo);
            holder.title = convertView.findViewById(ViewIds.title);
            holder.shortContent = convertView.findViewById(ViewIds.content);
            holder.cardStatusLayout = convertView.findViewById(ViewIds.cardstatus_layout);
            // The status row's children are looked up inside cardStatusLayout, so these ids only
            // need to be unique within that row.
            holder.time = holder.cardStatusLayout.findViewById(ViewIds.time);
            holder.subforumPoint = holder.cardStatusLayout.findViewById(ViewIds.subforum_point);
            holder.subforumName = holder.cardStatusLayout.findViewById(ViewIds.subforum_name);
            holder.replyPoint = holder.cardStatusLayout.findViewById(ViewIds.reply_point);
            holder.replyNumber = holder.cardStatusLayout.findViewById(ViewIds.reply_number);
            holder.viewPoint = holder.cardStatusLayout.findViewById(ViewIds.view_point);
            holder.viewNumber = holder.cardStatusLayout.findViewById(ViewIds.view_number);
            holder.statusIconLayout = holder.cardStatusLayout.findViewById(ViewIds.statusicon_layout);
            holder.statusPoint = holder.cardStatusLayout.findViewById(ViewIds.point);
            holder.cardTagIcon = holder.cardStatusLayout.findViewById(ViewIds.cardtag_icon);
            holder.moreActionIcon = convertView.findViewById(ViewIds.moreaction_icon);
            holder.markReadIcon = convertView.findViewById(ViewIds.markread_icon);
            ImageView cardtag_icon = convertView.findViewById(ViewIds.cardtag_icon);
            TextView cardtag_name = convertView.findViewById(ViewIds.cardtag_name);
            RelativeLayout recommendtag_headlayout = convertView.findViewById(ViewIds.recommendtag_headlayout);
            holder.recommendTagMoreActionIcon = convertView.findViewById(ViewIds.recommendtag_moreaction_icon);
            holder.redirectIcon = holder.cardStatusLayout.findViewById(ViewIds.redirect_icon);
            holder.lockIcon = holder.cardStatusLayout.findViewById(ViewIds.lock_icon);
            holder.waitIcon = holder.cardStatusLayout.findViewById(ViewIds.wait_icon);
            holder.stickIcon = holder.cardStatusLayout.findViewById(ViewIds.stick_icon);
            holder.annIcon = holder.cardStatusLayout.findViewById(ViewIds.ann_icon);
            holder.unreadTag = convertView.findViewById(ViewIds.unread_tag);
            holder.bottomDivider = convertView.findViewById(ViewIds.bootom_divider);
            holder.feedCardTypePoint = convertView.findViewById(ViewIds.feedcard_typepoint);
            ImageView feedcard_typeicon = convertView.findViewById(ViewIds.feedcard_typeicon);
            holder.replyLayout = convertView.findViewById(ViewIds.reply_layout);
            TKAvatarImageView reply_author_icon = holder.replyLayout.findViewById(ViewIds.reply_author_icon);
            holder.replyAuthorName = holder.replyLayout.findViewById(ViewIds.reply_author_name);
            holder.replyAuthorPoint = holder.replyLayout.findViewById(ViewIds.reply_author_point);
            ImageView reply_author_follow = holder.replyLayout.findViewById(ViewIds.reply_author_follow);
            TextView reply_content = holder.replyLayout.findViewById(ViewIds.reply_content);
            // Theme icons are chosen only at inflation, using the application context; a reused
            // view keeps the icons it got when it was first built.
            boolean lightTheme = AppUtils.isLightTheme(MelvodexApp.instance.getApplicationContext());
            holder.feedCardTypePoint.setImageResource(lightTheme ? R.drawable.topic_point : DrawableIds.topic_point_dark);
            holder.cardTagIcon.setImageResource(lightTheme ? DrawableIds.cardview_followingicon : DrawableIds.cardview_followingicon_dark);
            holder.redirectIcon.setImageResource(lightTheme ? R.drawable.topic_redirect : R.drawable.topic_redirect_dark);
            holder.lockIcon.setImageResource(lightTheme ? R.drawable.topic_locked : R.drawable.topic_locked_dark);
            holder.waitIcon.setImageResource(lightTheme ? R.drawable.topic_wait : R.drawable.topic_wait_dark);
            holder.stickIcon.setImageResource(lightTheme ? R.drawable.topic_sticky : R.drawable.topic_sticky_dark);
            holder.annIcon.setImageResource(lightTheme ? DrawableIds.topic_ann : DrawableIds.topic_ann_dark);
            holder.recommendTagMoreActionIcon.setImageResource(lightTheme ? R.drawable.more_action_icon : R.drawable.more_action_icon_dark);
            holder.moreActionIcon.setImageResource(lightTheme ? R.drawable.more_action_icon : R.drawable.more_action_icon_dark);
            holder.markReadIcon.setImageResource(lightTheme ? R.drawable.more_action_icon : R.drawable.more_action_icon_dark);
            holder.replyPoint.setImageResource(lightTheme ? R.drawable.topic_point : DrawableIds.topic_point_dark);
            holder.subforumPoint.setImageResource(lightTheme ? R.drawable.topic_point : DrawableIds.topic_point_dark);
            holder.viewPoint.setImageResource(lightTheme ? R.drawable.topic_point : DrawableIds.topic_point_dark);
            holder.statusPoint.setImageResource(lightTheme ? R.drawable.topic_point : DrawableIds.topic_point_dark);
            holder.replyAuthorPoint.setImageResource(lightTheme ? R.drawable.topic_point : DrawableIds.topic_point_dark);
            // Inside a forum screen, the name colours come from that forum's colour manager;
            // elsewhere ResUtil applies the author colour.
            if (context instanceof BaseForumActivity) {
                holder.forumOrUserName.setTextColor(ForumColorManager.getInstance().getResourceColorDefaultOrange((BaseForumActivity) context));
                holder.replyAuthorName.setTextColor(ForumColorManager.getInstance().getResourceColorDefaultOrange((BaseForumActivity) context));
            } else {
                ResUtil.setAuthorColor(context, holder.forumOrUserName);
                ResUtil.setAuthorColor(context, holder.replyAuthorName);
            }
            ResUtil.setForumUnreadColor(context, holder.unreadTag);
            // The divider is hidden once here and is not changed again on rebind.
            holder.bottomDivider.setVisibility(View.GONE);
            // Storing the holder sends later binds of this view to the else branch, which skips
            // every lookup.
            convertView.setTag(holder);
        } else {
            holder = (ThreadViewHolder) convertView.getTag();
        }
        // These are formatted on every bind and stored on the topic; the reply and view labels
        // further down read them back.
        topic.setDisplayViewNumber(FormatUtil.getFormatNumber(topic.getViewCount()));
        topic.setDisplayReplyNumber(FormatUtil.getFormatNumber(topic.getReplyCount()));
        TKAvatarImageView icon = holder.forumOrUserIcon;
        String avatar = topic.getIconUrl();
        // When avatars are shown, the loader is given a default avatar image that matches the
        // theme.
        if (showAvatar) {
            icon.setVisibility(View.VISIBLE);
            DirectoryImageTools.loadTkLevelAvatar(avatar, icon, lightTheme ? R.drawable.default_avatar : R.drawable.default_avatar_dark);
        } else {
            icon.setVisibility(View.GONE);
        }
        TextView name = holder.forumOrUserName;
        // The display name is chosen once and cached on the topic, so later binds of the same
        // topic skip FeedUserNames.
        if (StringUtil.isEmpty(topic.getDisplayUsername())) {
            topic.setDisplayUsername(FeedUserNames.pickDisplayName(topic));
        }
        name.setText(topic.getDisplayUsername());
        ImageView photo = holder.photo;
        // User feed topics follow the topic's own hasPhoto flag whatever the showPhoto setting is;
        // other topics need the setting on and a non-empty image URL.
        if (topic.isUserFeedTopic()) {
            if (topic.isHasPhoto()) {
                photo.setVisibility(View.VISIBLE);
                DirectoryImageTools.loadCardPreviewImage(topic.getTopicImgUrl(), photo);
            } else {
                photo.setVisibility(View.GONE);
            }
        } else {
            if (showPhoto && StringUtil.notEmpty(topic.getTopicImgUrl())) {
                DirectoryImageTools.loadCardPreviewImage(topic.getTopicImgUrl(), photo);
                photo.setVisibility(View.VISIBLE);
            } else {
                photo.setVisibility(View.GONE);
            }
        }
        TextView time = holder.time;
        // Stays empty when there is neither a timestamp nor a last reply time, which also clears
        // any time left on a recycled view.
        String timestampString = "";
        // A non-zero numeric timestamp wins; otherwise the last reply time string is converted
        // with TimeUtil.isoFormat before formatting.
        if (topic.getTimeStamp() != 0) {
            if (showSmartTime) {
                timestampString = FormatUtil.getSmartTime(content, topic.getTimeStamp());
            } else {
                timestampString = FormatUtil.getStandardTime(content, topic.getTimeStamp());
            }
        } else if (topic.getLastReplyTime() != null) {
            if (!showSmartTime) {
                timestampString = FormatUtil.getStandardTime(content, TimeUtil.isoFormat(topic.getLastReplyTime()));
            } else {
                timestampString = FormatUtil.getSmartTime(content, TimeUtil.isoFormat(topic.getLastReplyTime()));
            }
        }
        applyTextColor(time);
        time.setText(timestampString);
        // Set when at least one of the six status icons below is shown. For example, a sticky
        // topic with no other flags makes the icon row and its separating point visible, while a
        // topic with no flags hides both.
        boolean isfirstChildView = false;
        if (topic.isSubscribe()) {
            holder.cardTagIcon.setVisibility(View.VISIBLE);
            isfirstChildView = true;
        } else {
            holder.cardTagIcon.setVisibility(View.GONE);
        }
        if (topic.isRedirect()) {
            holder.redirectIcon.setVisibility(View.VISIBLE);
            isfirstChildView = true;
        } else {
            holder.redirectIcon.setVisibility(View.GONE);
        }
        if (topic.isClosed()) {
            holder.lockIcon.setVisibility(View.VISIBLE);
            isfirstChildView = true;
        } else {
            holder.lockIcon.setVisibility(View.GONE);
        }
        if (!topic.isApproved()) {
            holder.waitIcon.setVisibility(View.VISIBLE);
            isfirstChildView = true;
        } else {
            holder.waitIcon.setVisibility(View.GONE);
        }
        if (topic.isSticked()) {
            holder.stickIcon.setVisibility(View.VISIBLE);
            isfirstChildView = true;
        } else {
            holder.stickIcon.setVisibility(View.GONE);
        }
        if (topic.isAnn()) {
            holder.annIcon.setVisibility(View.VISIBLE);
            isfirstChildView = true;
        } else {
            holder.annIcon.setVisibility(View.GONE);
        }
        if (isfirstChildView) {
            holder.statusIconLayout.setVisibility(View.VISIBLE);
            holder.statusPoint.setVisibility(View.VISIBLE);
        } else {
            holder.statusIconLayout.setVisibility(View.GONE);
            holder.statusPoint.setVisibility(View.GONE);
        }
        // Post search cards have no title line.
        if (topic.isPostSearchCard()) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(topic.getTitle());
        }
        ShortContentView shortContent = holder.shortContent;
        // Hidden when the preview setting is off or the topic has no short content.
        if (!showContentPreview || StringUtil.isEmpty(topic.getShortContent())) {
            shortContent.setVisibility(View.GONE);
        } else {
            shortContent.setVisibility(View.VISIBLE);
            // The built Spanned is cached on the topic. From the second bind on, the quote and
            // emoji rewrite and the colour chosen at first build are reused unchanged; the
            // strike-through is a flag of the view, so it is set again for this topic.
            Spanned spanned = topic.getTextSpanned();
            if (spanned != null) {
                // OR sets and AND-NOT clears only the strike-through bit, so the view's other
                // paint flags are kept.
                shortContent.setPaintFlags(topic.isDeleted() ? shortContent.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG
                        : shortContent.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                shortContent.setText(spanned);
            } else {
                // Html.fromHtml passes each img tag's source to this getter to get its drawable.
                EmojiImageGetter imageGetter = new EmojiImageGetter(content);
                // Rewrites the topic's short content in place. This is the only point where the
                // "&quot;" replacement and emoji parsing for the forum version happen, and they
                // are skipped when forumStatus is null.
                if (forumStatus != null) {
                    String replaceQuot = topic.getShortContent().replaceAll("&quot;", "\"");
                    String replaceContent = EmojiMappingUtil.parseAllShortContentEmoji(replaceQuot, forumStatus.getVersion());
                    topic.setShortContent(replaceContent);
                }
                String color;
                // Colours are six hex digits without the hash, which the font tag below adds;
                // deleted topics get their own gray in each theme.
                if (topic.isDeleted()) {
                    shortContent.setPaintFlags(shortContent.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    color = lightTheme ? "ababab" : "8c8d8e";
                } else {
                    shortContent.setPaintFlags(shortContent.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    if (lightTheme) {
                        color = topic.getNewPost() ? "888888" : "888888";
                    } else {
                        color = topic.getNewPost() ? "cccccc" : "cccccc";
                    }
                }
                // Wraps the content in a font tag that carries the chosen colour; ListTagHandler
                // is called for any tag Html does not handle itself.
                spanned = Html.fromHtml("<font size = 14 color = #" + color + ">"
                        + topic.getShortContent() + "</font>", imageGetter, new ListTagHandler());
                // Because the result is cached here, the next bind of this topic takes the branch
                // above and does not repeat the rewrite or parsing.
                topic.setTextSpanned(spanned);
                // Adds 11 px between lines, with a multiplier of 1.
                shortContent.setLineSpacing(11, 1);
                shortContent.setText(spanned);
            }
        }
        View unread = holder.unreadTag;
        // The unread tag marks new posts, except on post search cards.
        if (topic.getNewPost() && !topic.isPostSearchCard()) {
            unread.setVisibility(View.VISIBLE);
        } else {
            unread.setVisibility(View.GONE);
        }
        ImageView moreAction = holder.moreActionIcon;
        // The icon is shown for cards that are neither profile cards nor post search cards; the
        // isclikable check at the end can still make it invisible.
        if (!topic.isProfileCard() && !topic.isPostSearchCard()) {
            moreAction.setVisibility(View.VISIBLE);
        }
        boolean deleted = topic.isDeleted();
        boolean newPost = topic.getNewPost();
        holder.title.initTitleStyle(deleted, newPost);
        // Replies show only for a positive count, outside search tag cards and the
        // follows_tt_topic feed. The label is the formatted number joined directly to the replies
        // string resource, with no separator added here.
        if (topic.getReplyCount() > 0 && !topic.isSearchTagCard()
                && !"follows_tt_topic".equals(topic.getFeedType())) {
            holder.replyPoint.setVisibility(View.VISIBLE);
            holder.replyNumber.setVisibility(View.VISIBLE);
            holder.replyNumber.setText(topic.getDisplayReplyNumber() + content.getString(com.melvodex.localization.R.string.replies));
            applyTextColor(holder.replyNumber);
        } else {
            holder.replyPoint.setVisibility(View.GONE);
            holder.replyNumber.setVisibility(View.GONE);
        }
        // View counts follow the same rule, except that home cards are excluded instead of search
        // tag cards.
        if (topic.getViewCount() > 0 && !topic.isHomeCard()
                && !"follows_tt_topic".equals(topic.getFeedType())) {
            holder.viewPoint.setVisibility(View.VISIBLE);
            holder.viewNumber.setVisibility(View.VISIBLE);
            holder.viewNumber.setText(topic.getDisplayViewNumber() + content.getString(com.melvodex.localization.R.string.views));
            applyTextColor(holder.viewNumber);
        } else {
            holder.viewPoint.setVisibility(View.GONE);
            holder.viewNumber.setVisibility(View.GONE);
        }
        // User feed topics hide the subforum label for the trending, trend_tags and
        // follows_tt_topic feeds, or when no forum name is set. Tag feeds show the tag text
        // instead of the forum name.
        if (topic.isUserFeedTopic()) {
            if (StringUtil.isEmpty(topic.getMelvodexForumName())
                    || "trending".equals(topic.getFeedType())
                    || "trend_tags".equals(topic.getFeedType())
                    || "follows_tt_topic".equals(topic.getFeedType())) {
                holder.subforumName.setVisibility(View.GONE);
                holder.subforumPoint.setVisibility(View.GONE);
            } else {
                holder.subforumName.setVisibility(View.VISIBLE);
                holder.subforumPoint.setVisibility(View.VISIBLE);
                if ("tag".equals(topic.getFeedType())) {
                    holder.subforumName.setText(topic.getTagDisplay());
                } else {
                    holder.subforumName.setText(topic.getMelvodexForumName());
                }
                applyTextColor(holder.subforumName);
            }
        } else {
            // Other topics hide the label when shouldHideSubforum is true or on post search cards;
            // otherwise they show it only when the subforum name getter returns a non-empty
            // string.
            if (topic.shouldHideSubforum() || topic.isPostSearchCard()) {
                holder.subforumPoint.setVisibility(View.GONE);
                holder.subforumName.setVisibility(View.GONE);
            } else {
                if (StringUtil.isEmpty(topic.getSubforumNameOrMelvodexForumName())) {
                    holder.subforumPoint.setVisibility(View.GONE);
                    holder.subforumName.setVisibility(View.GONE);
                } else {
                    holder.subforumPoint.setVisibility(View.VISIBLE);
                    holder.subforumName.setVisibility(View.VISIBLE);
                    holder.subforumName.setText(topic.getSubforumNameOrMelvodexForumName());
                    applyTextColor(holder.subforumName);
                }
            }
        }
        // The mark-read icon only shows for logged-in (or forum-less) unread topics on the subscribe/unread tabs
        Boolean isshow = false;
        if ((forumStatus == null || forumStatus.isLogin()) && topic.getNewPost()
                && (topic.isHomeSubscribeTab() || topic.isHomeUnreadTab())) {
            isshow = true;
        }
        if (!isshow) {
            holder.markReadIcon.setVisibility(View.GONE);
        } else {
            holder.markReadIcon.setVisibility(View.VISIBLE);
        }
        // Runs after the subforum rules above and overrides them: lite mode hides the label, and
        // subforum cards show the topic prefix in its place or hide it when there is none.
        if (topic.isLiteMode()) {
            holder.subforumPoint.setVisibility(View.GONE);
            holder.subforumName.setVisibility(View.GONE);
        } else {
            if (topic.isSubForumCard()) {
                if (!StringUtil.isEmpty(topic.getPrefix())) {
                    holder.subforumPoint.setVisibility(View.VISIBLE);
                    holder.subforumName.setVisibility(View.VISIBLE);
                    holder.subforumName.setText(topic.getPrefix());
                } else {
                    holder.subforumPoint.setVisibility(View.GONE);
                    holder.subforumName.setVisibility(View.GONE);
                }
            }
            applyTextColor(holder.subforumName);
        }
        // The listener receives this builder and the topic. INVISIBLE, unlike GONE, keeps the
        // icon's space, so the rest of the card does not shift.
        if (isclikable) {
            moreAction.setOnClickListener(new CardClickListener(27, this, topic));
        } else {
            moreAction.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Uses ColorResIds.text_gray_88 in the light theme and R.color.text_gray_cc otherwise. The
     * theme is checked again from the activity on each call rather than taken from the lightTheme
     * field.
     */
    public final void applyTextColor(final TextView textView) {
        final Context mContext = activity;
        final Resources resources = mContext.getResources();
        final int color;
        color = AppUtils.isLightTheme(mContext)
                ? ColorResIds.text_gray_88
                : R.color.text_gray_cc;
        textView.setTextColor(resources.getColor(color));
    }
}
