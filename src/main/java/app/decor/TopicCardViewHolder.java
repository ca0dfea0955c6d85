/*
 * Builds and fills one topic card in a RecyclerView feed. The constructor inflates one of two
 * header view stubs: the card header when isCardView is true, or else the home-card header that
 * holds counters and status icons. It then inflates the title/content stub, adds a photo stub for
 * four type codes, and wires click listeners that report to the given CardActionListener.
 * bindTopic runs per item and calls the avatar, header, time, title, content, unread and indicator
 * binders in turn, then chooses between a preview image and a plain photo. The header text and
 * parsed content are cached on the Topic, so later binds of the same topic reuse them.
 */
package app.decor;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.CardActionListener;
import ads2.ListTagHandler;
import app.prefs.SettingsFragment;
import app.resources2.DimenResources;
import app.resources2.DrawableIds;
import app.resources2.ViewIds;

import com.melvodex.base.R;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.image.ForumImageTools;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.EmojiMappingUtil;
import com.melvodex.base.util.FormatUtil;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.NetWorkTools;
import com.melvodex.base.util.ParserUtil;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.TimeUtil;
import com.melvodex.base.view.NewTitleTextView;
import com.melvodex.base.view.TKAvatarImageView;
import com.nostra13.universalimageloader.core.image.TKImageView;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.model.TopicPreviewInfoBean;
import com.melvodex.postlib.model.TopicReplyInfoBean;
import com.melvodex.postlib.util.EmojiImageGetter;
import com.melvodex.postlib.util.TopicTitleHelper;

public final class TopicCardViewHolder extends RecyclerView.ViewHolder {
    public final Context context;
    /**
     * Re-read from the app setting on every loadAvatar call, so the initial true only holds until
     * the first bind.
     */
    public boolean showAvatar = true;
    public final boolean isLightTheme;
    /**
     * True means the card header was inflated; false means the home-card header, which is the only
     * branch that looks up the indicator views bindIndicators touches.
     */
    public final boolean showHeader;
    /**
     * Screen width minus two horizontal margins, in pixels, used as the target width when scaling
     * preview heights; for a 1080 px screen and a 24 px margin this is 1080 - 48 = 1032. Unlike
     * computeContentWidth it is not clamped at zero, which is why bindPreview only scales when it
     * is positive.
     */
    public final int contentWidth;
    /**
     * Together with maxImageHeight this is the clamp range for the large photo's height in
     * bindPreview, and the height loadPhoto resets the photo to.
     */
    public final int defaultImageHeight;
    public final int maxImageHeight;

    public final View contentLayout;
    public final TKAvatarImageView avatarIcon;
    public final TextView nameView;
    public final TextView timeView;
    public final ImageView moreIcon;
    public final NewTitleTextView titleView;
    public final TextView contentView;
    public final TKImageView smallPhotoView;
    public final TKImageView photoView;
    /**
     * These views are assigned only in the home-card branch of the constructor, except
     * forumNameView, which only the card branch assigns; in the other branch they stay null.
     */
    public ImageView stickIcon;
    public ImageView lockIcon;
    public ImageView followIcon;
    public ImageView waitIcon;
    public ImageView redirectIcon;
    public ImageView replyIcon;
    public ImageView viewIcon;
    public ImageView replyPointIcon;
    public ImageView viewPointIcon;
    public ImageView prefixPointIcon;
    public ImageView statusPointIcon;
    public ImageView markReadIcon;
    public TextView forumNameView;

    public TextView replyNumberView;
    public TextView prefixView;
    public TextView subforumNameView;
    public TextView viewNumberView;
    
    public final View unreadView;

    /**
     * Read only by bindUnreadView; left at its default false, the unread marker is never shown.
     */
    public boolean unreadHighlight;
    public boolean forceFullMode;

    /**
     * The type picks whether a photo stub is inflated and is handed to the avatar listener,
     * isCardView picks the header stub, and cardListener receives clicks tagged 0 for the more
     * icon, 1 for the mark-read icon and 2 for the whole item.
     */
    public TopicCardViewHolder(View itemView, int type, boolean isCardView, CardActionListener cardListener) {
        super(itemView);
        context = itemView.getContext();
        contentLayout = itemView.findViewById(ViewIds.content_lay);
        isLightTheme = AppUtils.isLightTheme(context);
        defaultImageHeight = (int) context.getResources().getDimension(DimenResources.trending_topic_image_height);
        maxImageHeight = (int) context.getResources().getDimension(R.dimen.trending_topic_image_max_height);
        contentWidth = (int) (context.getResources().getDisplayMetrics().widthPixels
                - context.getResources().getDimension(R.dimen.activity_lone_horizontal_margin) * 2.0F);

        showHeader = isCardView;
        // Each stub must be inflated before its child views are looked up, because those children
        // do not exist in the hierarchy until inflate replaces the stub.
        if (isCardView) {
            ViewStub stub_title = itemView.findViewById(ViewIds.card_layout_header_viewstub);
            stub_title.inflate();
            avatarIcon = itemView.findViewById(R.id.card_header_layout_icon);
            nameView = itemView.findViewById(R.id.card_header_layout_name);
            timeView = itemView.findViewById(R.id.card_header_layout_time);
            ImageView forumNamePoint = itemView.findViewById(R.id.card_header_layout_forumnamepoint);
            forumNameView = itemView.findViewById(R.id.card_header_layout_forumname);
            moreIcon = itemView.findViewById(R.id.card_header_layout_moreicon);

        } else {
            ViewStub stub_title = itemView.findViewById(ViewIds.card_layout_header_homecard_viewstub);
            stub_title.inflate();
            avatarIcon = itemView.findViewById(R.id.home_card_header_layout_icon);
            nameView = itemView.findViewById(R.id.home_card_header_layout_name);
            timeView = itemView.findViewById(ViewIds.home_card_header_layout_time);
            moreIcon = itemView.findViewById(R.id.home_card_header_layout_moreicon);
            markReadIcon = itemView.findViewById(ViewIds.markread_icon);
            // The mark-read drawable is fixed once here from the theme, since isLightTheme cannot
            // change for this holder.
            markReadIcon.setImageResource(isLightTheme
                    ? DrawableIds.cardview_markicon
                    : DrawableIds.cardview_markicon_dark
            );
            viewPointIcon = itemView.findViewById(ViewIds.home_card_header_layout_viewpoint);
            replyPointIcon = itemView.findViewById(ViewIds.home_card_header_layout_replypoint);
            prefixPointIcon = itemView.findViewById(R.id.home_card_header_layout_prefixpoint);
            statusPointIcon = itemView.findViewById(R.id.home_card_header_layout_statuspoint);

            viewIcon = itemView.findViewById(ViewIds.home_card_header_layout_viewicon);
            viewNumberView = itemView.findViewById(ViewIds.home_card_header_layout_viewnumber);
            replyIcon = itemView.findViewById(ViewIds.home_card_header_layout_replyicon);
            replyNumberView = itemView.findViewById(ViewIds.home_card_header_layout_reyplynumber);
            prefixView = itemView.findViewById(R.id.home_card_header_layout_prefix);
            lockIcon = itemView.findViewById(R.id.home_card_header_layout_lockicon);
            followIcon = itemView.findViewById(R.id.home_card_header_layout_followicon);
            waitIcon = itemView.findViewById(R.id.home_card_header_layout_waiticon);
            redirectIcon = itemView.findViewById(R.id.home_card_header_layout_redirecticon);
            stickIcon = itemView.findViewById(R.id.home_card_header_layout_stickicon);
            subforumNameView = itemView.findViewById(R.id.home_card_header_layout_subforumname);
        }
        // Both header branches assign moreIcon and avatarIcon, so these listeners can be attached
        // after the branch; markReadIcon exists only in the home-card branch, hence the null
        // check.
        moreIcon.setOnClickListener(new CardClickListener(this,cardListener, 0));
        avatarIcon.setOnClickListener(new CardAvatarClickListener(this, cardListener, type));
        if (markReadIcon != null) {
            markReadIcon.setOnClickListener(new CardClickListener(this, cardListener, 1));
        }
        // The title/content stub is inflated for every type, so titleView, unreadView and
        // contentView are available to all binders.
        ViewStub stub_title = itemView.findViewById(ViewIds.card_layout_title_content_viewstub);
        stub_title.inflate();
        titleView = itemView.findViewById(ViewIds.card_title_content_layout_titleview);
        unreadView = itemView.findViewById(ViewIds.card_title_content_layout_unreadview);
        contentView = itemView.findViewById(R.id.card_title_content_layout_contentview);

        // These card types carry a photo layout
        if (type == 102 
                    || type == 101 
                    || type == 105 
                    || type == 106) {
            ViewStub stub_photo = itemView.findViewById(ViewIds.card_layout_photo_viewstub);
            stub_photo.inflate();
            // Cards with a photo keep the text to two lines, while text-only cards allow four.
            contentView.setMaxLines(2);
        } else {
            contentView.setMaxLines(4);
        }
        // When the photo stub was not inflated these lookups may find nothing, which is why
        // bindTopic and loadPhoto test photoView for null before using it.
        smallPhotoView = itemView.findViewById(ViewIds.card_photo_layout_photoview_small);
        photoView = itemView.findViewById(ViewIds.card_photo_layout_photoview);

        itemView.setOnClickListener(new CardClickListener(this,cardListener, 2));
        NetWorkTools.getNetConnectedType(context);
    }

    /**
     * Same formula as the contentWidth field, but a negative result becomes 0; with a 300 px wide
     * window and 200 px margins, 300 - 400 = -100 returns 0.
     */
    public static int computeContentWidth(Context context) {
        float width = (context.getResources().getDisplayMetrics().widthPixels
                - context.getResources().getDimension(R.dimen.activity_lone_horizontal_margin) * 2);
        return width >= 0 ? (int) width : 0;
    }

    /**
     * Entry point for each item. The flags add a dimen_12 margin above or below, hasMarkRead must
     * only be true for home-card holders where markReadIcon exists, and the photo choice comes
     * last so the content widths set by bindPreview win.
     */
    public final void bindTopic(Topic topic, boolean hasTopSpace, boolean hasBottomSpace, boolean hasMarkRead) {
        int padding = (int) context.getResources().getDimension(R.dimen.dimen_12);
        // A fresh LayoutParams is built on every bind so that margins from a previous item on this
        // recycled view do not carry over.
        ViewGroup.MarginLayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int top = hasTopSpace ? padding : 0;
        int bottom = hasBottomSpace ? padding : 0;
        params.setMargins(0, top, 0, bottom);
        contentLayout.setLayoutParams(params);
        bindAvatarAndUser(topic);
        if (hasMarkRead) {
            boolean isNewPost = topic.getNewPost();
            // The mark-read icon is offered only for topics with new posts.
            if (isNewPost) {
                markReadIcon.setVisibility(View.VISIBLE);
            } else {
                markReadIcon.setVisibility(View.GONE);
            }
        }
        bindHeader(topic);
        bindTime(topic);
        TopicTitleHelper.setTopicTitle(titleView, topic);
        bindContent(topic);
        bindUnreadView(topic);
        // The indicator views exist only in the home-card header.
        if (!showHeader) {
            bindIndicators(topic);
        }

        boolean deleted = topic.isDeleted();
        boolean read = topic.getNewPost();
        // Called after setTopicTitle so the style for a deleted or new-post topic applies to the
        // text that was just set.
        titleView.initTitleStyle(deleted, read);

        // A preview takes priority over the plain topic image URL. With photos turned off, both
        // photo views are hidden.
        if (AppUtils.isShowPhoto(context)) {
            if (topic.getPreview() != null) {
                bindPreview(topic.getPreview());
            } else {
                loadPhoto(topic.getTopicImgUrl());
            }
        } else if (photoView != null) {
            photoView.setVisibility(View.GONE);
            smallPhotoView.setVisibility(View.GONE);
        }
    }

    /**
     * Requires the home-card header (showHeader false), since every view touched here is null in
     * the card header. Each branch sets both VISIBLE and GONE explicitly so that a recycled view
     * never keeps a previous topic's state.
     */
    public final void bindIndicators(Topic topic) {
        boolean hasAnyData = false;
        // A prefix shows its label, but the dot before it is hidden when the subforum name is
        // hidden too.
        if (!StringUtil.isEmpty(topic.getPrefix())) {
            if (topic.shouldHideSubforum()) {
                prefixPointIcon.setVisibility(View.GONE);
            } else {
                prefixPointIcon.setVisibility(View.VISIBLE);
            }
            prefixView.setVisibility(View.VISIBLE);
            prefixView.setText(topic.getPrefix());
        } else {
            prefixPointIcon.setVisibility(View.GONE);
            prefixView.setVisibility(View.GONE);
        }

        //view number
        if (topic.getViewCount() > 0) {
            viewPointIcon.setVisibility(View.VISIBLE);
            viewIcon.setVisibility(View.VISIBLE);
            viewNumberView.setVisibility(View.VISIBLE);
            viewNumberView.setText(String.valueOf(topic.getDisplayViewNumber()));
        } else {
            viewPointIcon.setVisibility(View.GONE);
            viewIcon.setVisibility(View.GONE);
            viewNumberView.setVisibility(View.GONE);
        }

        //reply number
        if (topic.getReplyCount() > 0) {
            replyPointIcon.setVisibility(View.VISIBLE);
            replyIcon.setVisibility(View.VISIBLE);
            replyNumberView.setVisibility(View.VISIBLE);
            replyNumberView.setText(String.valueOf(topic.getDisplayReplyNumber()));
        } else {
            replyPointIcon.setVisibility(View.GONE);
            replyIcon.setVisibility(View.GONE);
            replyNumberView.setVisibility(View.GONE);
        }
        
        if (topic.shouldHideSubforum()) {
            subforumNameView.setVisibility(View.GONE);
        }else {
            subforumNameView.setVisibility(View.VISIBLE);
            subforumNameView.setText(topic.getSubforumNameOrMelvodexForumName());
        }
        // follow icon, lock icon , wait icon
        if (topic.isSubscribe()) {
            followIcon.setVisibility(View.VISIBLE);
            hasAnyData = true;
        } else {
            followIcon.setVisibility(View.GONE);
        }
        if (topic.isClosed()) {
            lockIcon.setVisibility(View.VISIBLE);
            hasAnyData = true;
        } else {
            lockIcon.setVisibility(View.GONE);
        }
        if (!topic.isApproved()) {
            waitIcon.setVisibility(View.VISIBLE);
            hasAnyData = true;
        } else {
            waitIcon.setVisibility(View.GONE);
        }
        if (topic.isRedirect()) {
            redirectIcon.setVisibility(View.VISIBLE);
            hasAnyData = true;
        } else {
            redirectIcon.setVisibility(View.GONE);
        }
        //stick icon
        if (topic.isSticked()) {
            stickIcon.setVisibility(View.VISIBLE);
            hasAnyData = true;
        } else {
            stickIcon.setVisibility(View.GONE);
        }
        int visible = hasAnyData ? View.VISIBLE : View.GONE;
        statusPointIcon.setVisibility(visible);
    }

    /**
     * The marker appears only for a home-card topic with new posts that is not a post-search card,
     * and only while unreadHighlight is set. Every other path sets it GONE, which clears the
     * marker left on a recycled view.
     */
    public final void bindUnreadView(Topic topic) {
        if (topic.isHomeCard() && unreadHighlight) {
            if (unreadHighlight
                    && topic.getNewPost()
                    && !topic.isPostSearchCard()
            ) {
                ResUtil.setForumUnreadColor(itemView.getContext(), unreadView);
                unreadView.setVisibility(View.VISIBLE);
            } else unreadView.setVisibility(View.GONE);
        } else unreadView.setVisibility(View.GONE);
    }

    /**
     * isCardView here receives topic.isHomeCard() from bindAvatarAndUser. For non-home cards in
     * the trending and trend_tags feeds, the forum logo replaces the user avatar and a gray icon
     * becomes the fallback.
     */
    public final void loadAvatar(String feedType, String logoUrl,
                            String avatarUrl, boolean isCardView,
                            String userId, String forumId) {

        int defaultAvatarRes = isLightTheme
                ? R.drawable.default_square_avatar
                : R.drawable.default_square_avatar_dark;
        if (!isCardView && ("trending".equals(feedType)
                || "trend_tags".equals(feedType))) {
            avatarUrl = logoUrl;
            defaultAvatarRes = isLightTheme
                    ? R.drawable.melvodex_icon_gray
                    : R.drawable.melvodex_icon_gray_dark;
        }
        showAvatar = AppUtils.isShowAvatar(context);
        // Re-enabled on every bind because the guest path below disables the avatar and returns
        // early, and this holder is reused for other topics.
        avatarIcon.setEnabled(true);
        if (showAvatar) {
            avatarIcon.setVisibility(View.VISIBLE);
            // The forum id string is parsed with a default of 0. When a status exists and it marks
            // userId as a guest of that forum, a fixed guest image is shown, the avatar stops
            // taking clicks, and no network load happens.
            if(ForumStatusFactory.getInstance().getForumStatus(ParserUtil.optInteger(forumId,0))!=null){
                ForumStatus forumStatus = ForumStatusFactory.getInstance().getForumStatus(ParserUtil.optInteger(forumId,0));
                if(ForumStatus.isTtgGuest(forumStatus.melvodexForum,userId)){
                    avatarIcon.setImageResource(R.drawable.guest_avatar);
                    avatarIcon.setEnabled(false);
                    return;
                }
            }
            if (isCardView && !showAvatar) {
                avatarIcon.setImageResource(defaultAvatarRes);
            } else {
                // The avatar is drawn as a circle, and the load goes through ForumImageTools with
                // the theme-dependent fallback resource.
                avatarIcon.setCircle(true);
                ForumImageTools.loadForumAvatar(
                        ParserUtil.optInteger(forumId,0),
                        userId,
                        avatarUrl,
                        avatarIcon,
                        defaultAvatarRes
                );
            }
        } else avatarIcon.setVisibility(View.GONE);
    }

    /**
     * A previous bindPreview may have left a scaled height on this recycled view, so the large
     * photo is reset to defaultImageHeight before the plain image loads.
     */
    public final void loadPhoto(String photoUrl) {
        if (photoView != null
                && photoView.getHeight() != defaultImageHeight
        ) {
            photoView.getLayoutParams().height = defaultImageHeight;
        }
        if (photoView != null) {
            photoView.setVisibility(View.VISIBLE);
            smallPhotoView.setVisibility(View.GONE);
        }
        DirectoryImageTools.loadCardPreviewImage(photoUrl, photoView);
    }

    /**
     * Does nothing when the bean is null or has no origin URL, and leaves the photo views as they
     * were. When both original dimensions are positive it picks the large or small layout;
     * otherwise it falls back to loadPhoto with the origin URL.
     */
    public final void bindPreview(TopicPreviewInfoBean previewInfoBean) {
        boolean isLargeImage = false;
        if (previewInfoBean != null && !StringUtil.isEmpty(previewInfoBean.getOriginUrl())) {
            if (previewInfoBean.getOriginImgWidth() > 0
                    && previewInfoBean.getOriginImgHeight() > 0) {
                int originWidth = previewInfoBean.getOriginImgWidth();
                int originHeight = previewInfoBean.getOriginImgHeight();
                String url;
                // The full-width layout is used only when the bean does not ask for a thumbnail
                // and both sides are at least 500 px; an 800x600 image qualifies, but a 800x400
                // one gets the small thumbnail view.
                isLargeImage = !previewInfoBean.isShowThumb()
                        && originWidth >= 500
                        && originHeight >= 500;
                // The origin URL is used for large images, and also whenever no thumbnail URL
                // exists.
                if (isLargeImage
                        || StringUtil.isEmpty(previewInfoBean.getThumbUrl()))
                    url = previewInfoBean.getOriginUrl();
                else url = previewInfoBean.getThumbUrl();
                // The height keeps the original aspect ratio at contentWidth using integer
                // division; for 800x600 at a width of 1032 this gives 600 * 1032 / 800 = 774,
                // which is then clamped between defaultImageHeight and maxImageHeight.
                int height = originHeight;
                if (contentWidth > 0) {
                    height = ((originHeight * contentWidth) / originWidth);
                }
                if (height < defaultImageHeight) {
                    height = defaultImageHeight;
                } else if (height > maxImageHeight) {
                    height = maxImageHeight;
                }

                // The view's current measured height is compared with the target, and the layout
                // height is written only when they differ.
                if (photoView.getHeight() != height) {
                    photoView.getLayoutParams().height = height;
                }
                if (isLargeImage) {
                    photoView.setVisibility(View.VISIBLE);
                    smallPhotoView.setVisibility(View.GONE);
                    DirectoryImageTools.loadCardPreviewImage(
                            url,
                            photoView
                    );
                    //Reset content view width.
                    titleView.getLayoutParams().width = computeContentWidth(context);
                    contentView.getLayoutParams().width = titleView.getLayoutParams().width;
                } else {
                    photoView.setVisibility(View.GONE);
                    smallPhotoView.setVisibility(View.VISIBLE);
                    // The thumbnail gets a fixed square size from small_image_size.
                    smallPhotoView.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.small_image_size);
                    smallPhotoView.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.small_image_size);
                    DirectoryImageTools.loadCardPreviewImage(
                            url,
                            smallPhotoView
                    );
                    //SET width of content
                    titleView.getLayoutParams().width = computeContentWidth(context)
                            - (int) (context.getResources().getDimension(R.dimen.small_image_size))
                            - DensityUtil.dip2px(context, 46.0F);
                    contentView.getLayoutParams().width = titleView.getLayoutParams().width;
                }
            } else loadPhoto(previewInfoBean.getOriginUrl());
        }
    }

    /**
     * Content is shown only when the preview preference (default true) is on and the topic has
     * short content. Otherwise the view is hidden.
     */
    public final void bindContent(Topic topic) {
        int defaultMode = SettingsFragment.defaultMode;
        boolean showContent = Prefs.get(context).getBoolean("editdiscussioncard_showcontentpreview", true);
        if (showContent && !StringUtil.isEmpty(topic.getShortContent())) {
            contentView.setVisibility(View.VISIBLE);
            Spanned spannedText = topic.getTextSpanned();
            // The spanned text cached on the topic is reused, so the HTML and emoji parsing below
            // runs once per topic and the cached text keeps this holder's theme color.
            if (spannedText != null) {
                contentView.setText(spannedText);
            } else {
                EmojiImageGetter emojiImageGetter = new EmojiImageGetter(context);
                // &quot; entities are turned into plain quotes before emoji codes are mapped for
                // the topic's forum version.
                String content = topic.getShortContent()
                        .replaceAll("&quot;", "\"");
                String parsiedContent = EmojiMappingUtil
                        .parseEmojiForFeed(content, topic.getForumVersion());

                // The topic's short content is replaced by the emoji-parsed string, so any later
                // reader of getShortContent sees the parsed form.
                topic.setShortContent(parsiedContent);
                String htmlString = topic.getShortContent();
                String textColor = isLightTheme
                        ? "6e6e6e"
                        : "cccccc";
                // The HTML is wrapped in a font tag with a gray that suits the theme, and the
                // emoji image getter and list tag handler take part in the conversion.
                spannedText = Html.fromHtml(
                        "<font size = 14 color = #" + textColor + ">"
                                + htmlString
                                + "</font>",
                        emojiImageGetter,
                        new ListTagHandler()
                );
                topic.setTextSpanned(spannedText);
                contentView.setText(spannedText);
            }
        } else contentView.setVisibility(View.GONE);
    }

    /**
     * Whose avatar to show follows the same precedence as the name in bindHeader: for like_post
     * and thank_post the following user, then the first reply's author when replies exist, and
     * otherwise the topic author.
     */
    public final void bindAvatarAndUser(Topic topic) {
        String icon;
        String aid;
        if ("like_post".equals(topic.getFeedType())
                || "thank_post".equals(topic.getFeedType())) {
            icon = topic.getFollowUserAvatar();
            aid = topic.getFollowUserId();
        } else if (topic.getReplyList() != null && topic.getReplyList().size() > 0) {
            icon = topic.getReplyList().get(0).getUserIconUrl();
            aid = topic.getReplyList().get(0).getUserId();
        } else {
            icon = topic.getIconUrl();
            aid = topic.getAuthorId();
        }
        loadAvatar(
                topic.getFeedType(),
                topic.getForumLogoUrl(),
                icon,
                topic.isHomeCard(),
                aid,
                topic.getMelvodexForumId()
        );
    }
    
    /**
     * Decides whether the more icon shows, then builds the header line from the styled user name
     * and an action phrase picked by feed type. The result is cached on the topic, so the phrase
     * is computed only on the first bind of that topic.
     */
    public final void bindHeader(Topic topic) {
        String feedType = topic.getFeedType();
        Spanned headerTxt = topic.getHeaderTitle();
        String userName;
        if ("like_post".equals(feedType)
                || "thank_post".equals(feedType)) {
            userName = topic.getFollowUserName();
        } else if (topic.getReplyList() != null && topic.getReplyList().size() > 0) {
            userName = topic.getReplyList().get(0).getUserName();
        } else userName = topic.getDisplayUsername();

        // The more icon starts visible unless the signed-in account's auid equals the topic's.
        boolean show = MelvodexId.getInstance().getAuid() != topic.getTtAuid();
        // Without replies, the icon is also hidden when the forum account's user name equals the
        // topic author's name.
        if (CollectionUtil.isEmpty(topic.getReplyList())
                && topic.getMelvodexForum() != null
                && StringUtil.notEmpty(topic.getMelvodexForum().getUserName())
                && topic.getMelvodexForum().getUserName().equals(topic.getAuthorName())
        ) {
            show = false;
        }
        // With replies, the first reply decides: the icon is hidden if that reply's auid is the
        // signed-in account, or if its user name or user id matches the forum account's.
        if (CollectionUtil.notEmpty(topic.getReplyList())){
            if (topic.getReplyList().get(0).getAuId() == MelvodexId.getInstance().getAuid()) {
                show = false;
            } else if (topic.getMelvodexForum() != null
                    && (topic.getReplyList().get(0).getUserName().equals(topic.getMelvodexForum().getUserName())
                    || topic.getReplyList().get(0).getUserId().equals(topic.getMelvodexForum().getUserId()))){
                show = false;
            }
        }
        if (show) {
            moreIcon.setVisibility(View.VISIBLE);
        } else {
            moreIcon.setVisibility(View.GONE);}

        if (headerTxt == null) {
            // The user name is HTML-escaped before styling, because the combined string is parsed
            // with Html.fromHtml below and a name containing markup would otherwise change the
            // header.
            String userNameStyled = ResUtil.getStyledString(
                    context,
                    Html.escapeHtml(userName),
                    R.color.text_black_3b,
                    R.color.text_white,
                    true
            );
            String typeStyled = "";
            // Phrase by feed type: like/thank gives the liked phrase. Follow feeds give the
            // post-in subforum name when replies exist (left empty in lite mode), or the
            // lowercased new-topic phrase when there are none. subscribe_forum gives post-in
            // unless in lite mode, subscribe_topic gives the replied phrase, and any other feed
            // type adds nothing.
            if ("like_post".equals(feedType)
                    || "thank_post".equals(feedType)) {
                typeStyled = " " + context.getString(com.melvodex.localization.R.string.liked_this_post);
            } else if ("follows_tt_topic".equals(feedType) ||
                    "follows_feed".equals(feedType)) {
                if (topic.getReplyList() != null && topic.getReplyList().size() > 0) {
                    if (!topic.isLiteMode()) {
                        typeStyled = context.getString(com.melvodex.localization.R.string.post_in) + topic.getSubforumNameOrMelvodexForumName();
                    }
                } else {
                    typeStyled = " " + context.getString(com.melvodex.localization.R.string.started_a_new_topic).toLowerCase();
                }
            } else if ("subscribe_forum".equals(feedType)){
                if (!topic.isLiteMode()) {
                    typeStyled = context.getString(com.melvodex.localization.R.string.post_in) + topic.getSubforumNameOrMelvodexForumName();
                }
            } else if ("subscribe_topic".equals(feedType)){
                typeStyled = " " + context.getString(com.melvodex.localization.R.string.replied_to_a_post);
            }
            typeStyled = ResUtil.getStyledString(
                    context,
                    typeStyled,
                    R.color.text_black_3b,
                    R.color.text_white,
                    false
            );
            headerTxt = Html.fromHtml(userNameStyled + typeStyled);
            topic.setHeaderTitle(headerTxt);
        }
        nameView.setText(headerTxt);
    }

    /**
     * A non-zero timestamp takes precedence, and the last reply time is converted from ISO text
     * only when the timestamp is 0. The smart or standard format follows the user's setting, and
     * with neither value the text is set to empty, clearing the time from a recycled view.
     */
    public final void bindTime(Topic topic) {
        String timeTxt = "";
        if (topic.getTimeStamp() != 0) {
            if (TimeUtil.isShowSmartTime(context)) {
                timeTxt = FormatUtil.getSmartTime(context, topic.getTimeStamp());
            } else {
                timeTxt = FormatUtil.getStandardTime(context, topic.getTimeStamp());
            }
        } else if (topic.getLastReplyTime() != null) {
            if (TimeUtil.isShowSmartTime(context)) {
                timeTxt = FormatUtil.getSmartTime(context,
                        TimeUtil.isoFormat((topic.getLastReplyTime())));
            } else {
                timeTxt = FormatUtil.getStandardTime(context,
                        TimeUtil.isoFormat((topic.getLastReplyTime())));
            }
        }
        timeView.setText(timeTxt);
    }
}
