/*
 * Binds one row of a feed card, either a blog entry or a trending topic, into a recycled list item
 * view. The constructor looks up the child views once, reads the theme, photo and smart-time
 * settings into final fields, and attaches a row click handler when an adapter is given. Each bind
 * call then writes the title, time, name, separator dot and photo, and records the bound object
 * with its card action name in public fields. The photo and dot are set to visible or gone on
 * every path, so a recycled holder does not keep the previous item's choice for them.
 */
package app.decor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.download.ThemeUtils;
import app.feed.CardClickListener;
import app.feed.model.TrendingTopicViewModel;
import app.resources2.ColorResIds;
import app.resources2.DrawableIds;
import app.resources2.ViewIds;

import com.syledor.tapatalkpro.bean.BlogListItem;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.melvodex.base.R;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.FormatUtil;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.TimeUtil;
import com.melvodex.base.view.NewTitleTextView;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.model.TopicPreviewInfoBean;
import com.melvodex.postlib.util.TopicTitleHelper;

public class FeedItemViewHolder extends RecyclerView.ViewHolder {
    public final NewTitleTextView titleView;
    public final TextView timeView;
    public final ImageView viewPointIcon;
    public final ImageView photoView;
    public final View unreadView;
    /**
     * Like lightTheme and showSmartTime, read once in the constructor, so a settings change only
     * affects holders created afterwards.
     */
    public final boolean showPhoto;
    /**
     * Set by each bind call to the blog or topic object shown; null until the first bind, and left
     * unchanged when bindTopic gets a view model without a topic.
     */
    public Object boundItem;
    /**
     * Card action name that goes with the bound item: fixed in bindBlog, chosen from the view
     * model type in bindTopic.
     */
    public CardActionName lastAction;
    public final View bottomDivider;
    public final boolean lightTheme;
    public final boolean showSmartTime;
    public final TextView keyView;
    public final TextView nameView;

    public FeedItemViewHolder(View itemView, FeedAdapter listener) {
        super(itemView);
        itemView.getContext();
        titleView = itemView.findViewById(ViewIds.title);
        timeView = itemView.findViewById(ViewIds.time);
        viewPointIcon = itemView.findViewById(ViewIds.view_point);
        bottomDivider = itemView.findViewById(ViewIds.bootom_divider);
        unreadView = itemView.findViewById(ViewIds.card_title_content_layout_unreadview);

        photoView = itemView.findViewById(ViewIds.card_photo_layout_photoview_small);
        keyView = itemView.findViewById(ViewIds.tv_key);
        nameView = itemView.findViewById(ViewIds.tv_name);
        // The key label starts hidden; only bindTopic shows it, and only for topics with a
        // keyword.
        keyView.setVisibility(View.GONE);
        keyView.setTextColor(ResUtil.getColorByTheme(itemView.getContext(),
                R.color.text_gray_6e, ColorResIds.glay_e8e8e8));
        bottomDivider.setVisibility(View.VISIBLE);
        lightTheme = AppUtils.isLightTheme(itemView.getContext());
        showPhoto = AppUtils.isShowPhoto(itemView.getContext());
        showSmartTime = TimeUtil.isShowSmartTime(itemView.getContext());

        // Picks the light or dark dot drawable for the current theme; bindBlog sets it again
        // whenever it shows the dot.
        viewPointIcon.setImageResource(ThemeUtils.pickByTheme(itemView.getContext(), R.drawable.topic_point,
                DrawableIds.topic_point_dark));


        // Without an adapter the row gets no click handler at all.
        if (listener != null) {
            itemView.setOnClickListener(new CardClickListener(14, this, listener));
        }

    }

    /**
     * Shows a blog entry: title, author name, formatted time and an optional preview image.
     */
    public final void bindBlog(BlogListItem blogBean) {
        this.boundItem = blogBean;
        this.lastAction = CardActionName.TrendingCard_Blog_NestedItem_Click;
        String title = blogBean.getBlogTitle();
        titleView.setText(title);
        String timeString = "";
        // The blog timestamp is a string; if parseInt fails on it (for example "abc" or null), the
        // catch formats time 0 instead, so a malformed value still yields a time text rather than
        // an exception.
        if(showSmartTime) {
            try {
                timeString = FormatUtil.getSmartTime(itemView.getContext(),
                        Integer.parseInt(blogBean.getTimeStamp()));
            } catch (Exception e) {
                timeString = FormatUtil.getSmartTime(itemView.getContext(), 0L);
            }
        } else {
            try {
                timeString = FormatUtil.getStandardTime(itemView.getContext(),
                        Integer.parseInt(blogBean.getTimeStamp()));
            } catch (Exception e) {
                timeString = FormatUtil.getStandardTime(itemView.getContext(), 0L);
            }
        }

        timeView.setText(timeString);
        nameView.setText(blogBean.getUserName());

        // The separator dot depends only on the time text here; unlike bindTopic, the author name
        // is not checked.
        if (!StringUtil.isEmpty(timeView.getText().toString())) {
            viewPointIcon.setVisibility(View.VISIBLE);
            viewPointIcon.setImageResource(ThemeUtils.pickByTheme(
                    itemView.getContext(), R.drawable.topic_point, DrawableIds.topic_point_dark));
        } else {
            viewPointIcon.setVisibility(View.GONE);
        }


        // Preview choice: a preview bean with a thumb or origin URL wins, preferring the thumb
        // (thumb empty and origin "a.jpg" loads "a.jpg"); otherwise the plain preview image
        // string; otherwise the photo is hidden. With the photo setting off it is hidden in every
        // case.
        if (showPhoto) {
            if (blogBean.getPreviewInfoBean() != null && (StringUtil.notEmpty(
                    blogBean.getPreviewInfoBean().getOriginUrl())
                    || StringUtil.notEmpty(blogBean.getPreviewInfoBean().getThumbUrl()))) {
                photoView.setVisibility(View.VISIBLE);
                TopicPreviewInfoBean previewInfoBean = blogBean.getPreviewInfoBean();
                DirectoryImageTools.loadCardPreviewImage(StringUtil.isEmpty(previewInfoBean.getThumbUrl()) ?
                        previewInfoBean.getOriginUrl() : previewInfoBean.getThumbUrl(), photoView, 0);
            } else if (StringUtil.notEmpty(blogBean.getPreviewImage())) {
                photoView.setVisibility(View.VISIBLE);
                DirectoryImageTools.loadCardPreviewImage(blogBean.getPreviewImage(), photoView, 0);
            } else {
                photoView.setVisibility(View.GONE);
            }
        } else {
            photoView.setVisibility(View.GONE);
        }
    }


    public final void bindTopic(TrendingTopicViewModel viewModel, ForumStatus status) {
        Topic topic = viewModel.topic;
        // Without a topic nothing is bound, and the views keep whatever the previous item set.
        if (topic == null) return;
        boundItem = topic;

        // Type 1 maps to the unread action, 4 to the subscribe action, 5 to the most-recent
        // see-more action, and any other type, such as 2, to the trending topic action.
        lastAction = viewModel.type == 1 ? CardActionName.Forum_Feed_Unread_DiscussionCard_NestedItem_Click
                : viewModel.type == 4 ? CardActionName.Forum_Feed_Subscribe_DiscussionCard_NestedItem_Click
                : viewModel.type == 5 ? CardActionName.Forum_Feed_Most_RecentCard_SeeMoreAction
                : CardActionName.TrendingCard_Topic_NestedItem_Click;

        TopicTitleHelper.setTopicTitle(titleView, topic);
        titleView.initTitleStyle(topic.isDeleted(), topic.getNewPost());

        timeView.setVisibility(View.VISIBLE);
        // Made visible here, then hidden again further down if the time or the name text ends up
        // empty.
        viewPointIcon.setVisibility(View.VISIBLE);
        // Time source in order: the topic timestamp if non-zero, else the last reply time if
        // present and non-zero (passed through TimeUtil.isoFormat), else an empty string; either
        // timestamp is formatted smart or standard according to showSmartTime.
        String timeText = topic.getTimeStamp() != 0 ?
                showSmartTime ? FormatUtil.getSmartTime(itemView.getContext(), topic.getTimeStamp())
                : FormatUtil.getStandardTime(itemView.getContext(), topic.getTimeStamp())
                : (topic.getLastReplyTime() != null && topic.getLastReplyTime().getTime() != 0L) ?
                        showSmartTime ? FormatUtil.getSmartTime(itemView.getContext(), TimeUtil.isoFormat(topic.getLastReplyTime()))
                        : FormatUtil.getStandardTime(itemView.getContext(), TimeUtil.isoFormat(topic.getLastReplyTime()))
                        : "";
        timeView.setText(timeText);
        timeView.setTextColor(ResUtil.getColor(itemView.getContext(), lightTheme ?
                ColorResIds.text_gray_88 : R.color.text_gray_cc));

        // With a keyword the row shows it wrapped in hashes and the forum name in place of a
        // person's name; keyword "news" gives "#news#".
        if (!StringUtil.isEmpty(topic.getKeyword())) {
            keyView.setVisibility(View.VISIBLE);
            keyView.setText("#" + topic.getKeyword() + "#");
            nameView.setText(topic.getMelvodexForumName());
        } else {
            keyView.setVisibility(View.GONE);
            // Name fallback: author display or user name, then last poster display name, then last
            // poster name, even if that one is empty.
            String name = StringUtil.notEmpty(topic.getAuthorDisplayNameOrUserName()) ? topic.getAuthorDisplayNameOrUserName() :
                    (!StringUtil.isEmpty(topic.getLastPosterDisplayName()) ?
                            topic.getLastPosterDisplayName() : topic.getLastPosterName());
            nameView.setText(name);

        }
        // The dot sits between time and name, so it is shown only when both texts are non-empty.
        if (StringUtil.notEmpty(timeView.getText().toString()) && StringUtil.notEmpty(nameView.getText().toString())) {
            viewPointIcon.setVisibility(View.VISIBLE);
        } else {
            viewPointIcon.setVisibility(View.GONE);
        }

        // Same photo rules as bindBlog, with the topic image URL as the second fallback.
        if (showPhoto) {
            if (topic.getPreview() != null && (StringUtil.notEmpty(topic.getPreview().getOriginUrl()) ||
                    StringUtil.notEmpty(topic.getPreview().getThumbUrl()))) {
                photoView.setVisibility(View.VISIBLE);
                TopicPreviewInfoBean previewInfoBean = topic.getPreview();
                DirectoryImageTools.loadCardPreviewImage(StringUtil.isEmpty(previewInfoBean.getThumbUrl()) ?
                        previewInfoBean.getOriginUrl() : previewInfoBean.getThumbUrl(), photoView, 0);
            } else if (StringUtil.notEmpty(topic.getTopicImgUrl())) {
                photoView.setVisibility(View.VISIBLE);
                DirectoryImageTools.loadCardPreviewImage(topic.getTopicImgUrl(), photoView, 0);
            } else {
                photoView.setVisibility(View.GONE);
            }
        } else {
            photoView.setVisibility(View.GONE);
        }

        // The unread marker needs a non-null, logged-in forum status and a new post for that
        // status; otherwise it is hidden.
        if (status != null && status.isLogin() && topic.getNewPost(status)) {
            ResUtil.setForumUnreadColor(itemView.getContext(), unreadView);
            unreadView.setVisibility(View.VISIBLE);
        } else {
            unreadView.setVisibility(View.GONE);
        }

    }
}
