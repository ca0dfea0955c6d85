/*
 * Renders a mixed feed for a blog's detail screen as list rows: the post body, numbered comment
 * rows, ad slots, users who liked the post, interest-tag chips, a recommended-forum card and a
 * horizontal related-discussions strip. getItemViewType picks a row type from each entry's runtime
 * class, or from the marker string "recommended_blogs_tag", and getView builds or reuses that row.
 * Each row keeps a holder in its view's tag, so a recycled view is matched by holder type. Public
 * fields such as context, forumStatus, trendingList with trendingChanged, reachedEnd and
 * topAdHidden are read during binding. items, likeUsers and the ad loader are created lazily on
 * first use.
 */
package app.blog;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import ads.AdHolder;
import ads.AdLoader;
import ads.AdSlot;
import ads2.PostBody;
import app.base.BaseActivity;
import app.decor.DirectoryCardAdapter;
import app.decor.MultiTypeItemDecoration;
import app.resources2.ColorResIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.search.GroupViewHolder;
import app.sidemenu.ViewClickListener;
import app.topiclist.PostContentBuilder;

import com.syledor.tapatalkpro.bean.InterestTag;
import com.syledor.tapatalkpro.directory.search.RecommendedGroupViewHolder;
import com.syledor.tapatalkpro.link.LinkifyUtils;
import com.syledor.tapatalkpro.ui.ThreadTagView;
import com.syledor.tapatalkpro.view.FlowLayout;
import com.melvodex.base.R;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.TimeUtil;
import com.melvodex.base.view.TKAvatarImageView;
import com.melvodex.postlib.view.TtfTypeTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class BlogFeedAdapter extends BaseAdapter {

    public ArrayList extraItems;
    /**
     * Read when an ad slot is bound: a slot with loadMode "bottom" gets isDestroyed set while this
     * is true.
     */
    public boolean reachedEnd;
    public boolean hasRelatedPosts;
    public boolean followCardHidden;
    public boolean enabled;
    public ArrayList insertedItems;
    public ArrayList appendedItems;
    public ArrayList pendingItems;

    @Override
    public final int getViewTypeCount() {
        return 8;
    }

    /**
     * Activity used for inflation, strings, colours, theme checks and preferences; it must be set
     * before getAdHelper or any getView call, since both read it.
     */
    public BaseActivity context;

    /**
     * Mixed feed entries; the runtime class of each one selects its row type, so adding a new
     * entry class means adding a branch in both getItemViewType and getView.
     */
    public ArrayList items;
    /**
     * Tells the related-discussions row to push trendingList into its inner adapter on its next
     * bind; that bind resets it to false.
     */
    public boolean trendingChanged;

    /**
     * Creates the list on first call so callers, including getCount, never see null.
     */
    public final ArrayList getItems() {
        if (items == null) {
            items = new ArrayList();
        }
        return items;
    }

    /**
     * Source for the horizontal related-discussions strip; when null or empty, that row's item
     * view is hidden.
     */
    public ArrayList trendingList;

    /**
     * Supplies the forum id for the dismissal preferences and link handling, and is passed to the
     * ad loader and the post content builder.
     */
    public ForumStatus forumStatus;

    /**
     * For a "top" ad slot, isClosed is set true only while this field is false.
     */
    public boolean topAdHidden;

    /**
     * Post checked by shouldShowRelatedDiscussions; post body rows bind the PostBody taken from
     * items, not this field.
     */
    public PostBody blog;
    /**
     * Like users shown as rows; getView compares each like-user row with the first and last
     * entries here to decide its dividers.
     */
    public ArrayList likeUsers;

    public AdLoader adHelper;

    /**
     * Created on first use with the "topic_detail" placement name from the current context and
     * forumStatus, so those must be set before the first ad row binds; later changes to them do
     * not reach the cached loader.
     */
    public final AdLoader getAdHelper() {
        if (adHelper == null) {
            adHelper = new AdLoader(context, forumStatus, "topic_detail");
        }
        return adHelper;
    }

    public final ArrayList getLikeUsers() {
        if (likeUsers == null) {
            likeUsers = new ArrayList();
        }
        return likeUsers;
    }

    /**
     * Returns false when this blog's related discussions were dismissed, or when the last
     * dismissal in this forum is under a week old; otherwise returns true. Any exception, such as
     * from a null blog, forumStatus or thumbUrl, is swallowed and the method returns true.
     */
    public final boolean shouldShowRelatedDiscussions() {
        BaseActivity context = this.context;
        try {
            // hide when the related discussions of this blog were dismissed
            if (Prefs.getTriggerDismissBlogRelatedDiscussionsBlogIds(
                            context, forumStatus.getForumId())
                    .matches("(.*-)?" + Pattern.quote(blog.thumbUrl) + "(-.*)?")) {
                // Reached when thumbUrl is one whole token of the hyphen-joined stored list: with
                // stored "a-b-c", thumbUrl "b" matches, but with "a-bb-c" it does not.
                // Pattern.quote makes any regex characters in thumbUrl match literally.
                return false;
            }
            // hide for a week after the last dismissal
            long now = System.currentTimeMillis();
            long dismissTime =
                    Prefs.getLastDismissBlogRelatedDiscussionsTimeMills(
                            context, forumStatus.getForumId());
            // Zero means no recorded dismissal, and a stored time later than now is not treated as
            // recent.
            if (dismissTime > 0 && dismissTime <= now) {
                long interval = now - dismissTime;
                // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms. A dismissal three days ago gives
                // 259,200,000 ms, which is smaller, so the section stays hidden.
                if (interval < 7 * 24 * 60 * 60 * 1000L) {
                    return false;
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return true;
    }

    @Override
    public final int getCount() {
        return getItems().size();
    }

    @Override
    public final Object getItem(int position) {
        // Reads the field directly, unlike getCount, so items must already exist; getCount creates
        // it.
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the position, so it changes whenever entries are inserted above.
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // The checks run in this order and the first match wins; any entry matching none,
        // including strings other than the marker, falls through to 1, the comment row.
        if (items.get(position) instanceof MelvodexForum) { // group view
            return -1;
        } else if (items.get(position) instanceof PostBody) { // blog item
            return 0;
        } else if (items.get(position) instanceof UserBean) { // like user
            return 5;
        } else if (items.get(position) instanceof AdSlot) { // ad
            return 2;
        } else if (items.get(position) instanceof ArrayList) { // interest
            // tag
            return 6;
        } else if ("recommended_blogs_tag".equals(items.get(position))) {
            return 7;
        } else {
            return 1;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Forum card: a fresh view is inflated on every bind, without reusing convertView, and the
        // holder wires the row click and the follow button to this forum.
        if (getItemViewType(position) == -1) {
            MelvodexForum melvodexForum = (MelvodexForum) items.get(position);
            convertView =
                    LayoutInflater.from(context)
                            .inflate(LayoutResources.layout_recommended_group, parent, false);

            GroupViewHolder holder = new GroupViewHolder(convertView, null, RecommendedGroupViewHolder.GroupChannel.BLOG_FOLLOW_FORUM_TIP);
            holder.itemView.setOnClickListener(new InterestTagClickListener(this, 0));
            holder.cardView.getFollowForumButton()
                    .setOnClickListener(new FollowClickListener(this, melvodexForum));

            convertView.setTag(holder);
            if (net.pubnative.lite.sdk.AppHelpers.isNotNull(melvodexForum)) holder.cardView.showForumInfo(melvodexForum);
        } else if (getItemViewType(position) == 0) {
            final PostBody blog = (PostBody) items.get(position);
            TagViewHolder holder;
            // A recycled view is reused only when its tag is a TagViewHolder; its container is
            // emptied because the post content is reattached further down.
            if (convertView != null
                    && convertView.getTag() != null
                    && convertView.getTag() instanceof TagViewHolder) {
                holder = (TagViewHolder) convertView.getTag();
                holder.container.removeAllViews();
            } else {
                holder = new TagViewHolder();
                // Inflated without a parent, so the root's layout attributes from the XML are not
                // turned into LayoutParams here.
                convertView =
                        LayoutInflater.from(context)
                                .inflate(LayoutResources.blog_detail, null);
                holder.titleView =
                        (TtfTypeTextView) convertView.findViewById(ViewIds.topic_title);
                holder.container =
                        (LinearLayout) convertView.findViewById(ViewIds.post_content);
                holder.countView =
                        (TextView) convertView.findViewById(ViewIds.webview_link);
                holder.descriptionView =
                        (TextView) convertView.findViewById(ViewIds.blog_user_name);
                if (AppUtils.isLightTheme(context)) {
                    convertView.setBackgroundColor(
                            context.getResources().getColor(ColorResIds.white_f8f8f8));
                } else {
                    convertView.setBackgroundColor(
                            context.getResources()
                                    .getColor(R.color.black_2nd_bg_dark_1c1c1f));
                }
                convertView.setTag(holder);
            }

            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(blog.quoteAuthor);
            String time;
            // The timestamp is avatarUrl parsed as an int and handed to a formatter; when
            // isShowSmartTime is false, getSmartTimeString is used, otherwise getTimeString.
            if (!TimeUtil.isShowSmartTime(context)) {
                try {
                    time =
                            TimeUtil.getSmartTimeString(
                                    context, Integer.parseInt(blog.avatarUrl));
                } catch (Exception e) {
                    // A null or non-numeric value throws NumberFormatException, and time 0 is
                    // formatted instead.
                    time =
                            TimeUtil.getSmartTimeString(
                                    context, 0L);
                }
            } else {
                try {
                    time =
                            TimeUtil.getTimeString(context, Integer.parseInt(blog.avatarUrl));
                } catch (Exception e) {
                    time = TimeUtil.getTimeString(context, 0L);
                }
            }
            // Joins the time, a spaced middle dot and quoteText, giving "<time> · <quoteText>".
            holder.descriptionView.setText(
                    net.pubnative.lite.sdk.AppHelpers.newBuilder(time, " " + "\u00B7" + " ")
                            .append(blog.quoteText)
                            .toString());

            // read more link
            if (!StringUtil.isEmpty(blog.content)) {
                // Shown only when the post has content; the link text is the localized read-more
                // string in #598ecb, and taps are handled by a ForumLinkOpener built for this post
                // and set as the movement method.
                holder.countView.setVisibility(View.VISIBLE);
                String readMore =
                        "<a href='Close'>"
                                + context.getResources().getString(com.melvodex.localization.R.string.read_more)
                                + "</a>";
                holder.countView.setText(
                        Html.fromHtml("<font color = #598ecb>" + readMore + "</font>"));
                Spanned span =
                        Html.fromHtml("<font color = #598ecb>" + readMore + "</font>");
                LinkifyUtils.linkifySpannable(
                        new SpannableString(span),
                        context,
                        forumStatus.getForumId(),
                        context.getResources()
                                .getColor(R.color.link_blue));
                holder.countView.setMovementMethod(
                        new ForumLinkOpener(this, blog));
            } else {
                holder.countView.setVisibility(View.GONE);
            }

            // create views by pendingImages
            if (blog.postContentLayout == null) {
                // Body views are built once per PostBody from pendingImages and cached on it in
                // postContentLayout, so rebinding the row reuses them instead of building them
                // again.
                LinearLayout container = new LinearLayout(context);
                container.setLayoutParams(
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                container.setOrientation(LinearLayout.VERTICAL);
                blog.postContentLayout = container;
                ForumStatus forumStatus = this.forumStatus;
                PostContentBuilder postContentBuilder =
                        new PostContentBuilder(context, forumStatus, false);
                List pendingImgaes = blog.pendingImages;
                int startIndex = 0;
                postContentBuilder.startIndex = startIndex;
                View[] views =
                        postContentBuilder.buildViews(pendingImgaes, blog, false);
                for (int i = 0; i < views.length; i++) {
                    View view = views[i];
                    // buildViews can leave null slots in the array; those are skipped.
                    if (view == null) {
                        continue;
                    }
                    blog.postContentLayout.addView(view);
                }
            }

            // A View can have only one parent, and adding one that already has a parent throws, so
            // the cached layout is first detached from the row that held it. The cast expects that
            // parent to be a LinearLayout, as holder.container is.
            if (blog.postContentLayout.getParent() != null) {
                LinearLayout oldParent = (LinearLayout) blog.postContentLayout.getParent();
                oldParent.removeView(blog.postContentLayout);
                holder.container.addView(blog.postContentLayout);
            } else {
                holder.container.addView(blog.postContentLayout);
            }
        } else if (getItemViewType(position) == 1) {
            // Comment row: only the floor label is bound, as "#" plus the adapter position, so
            // position 3 shows "#3".
            LabelViewHolder holder;
            if (convertView != null
                    && convertView.getTag() != null
                    && convertView.getTag() instanceof LabelViewHolder) {
                holder = (LabelViewHolder) convertView.getTag();
            } else {
                convertView =
                        LayoutInflater.from(context)
                                .inflate(
                                        LayoutResources.blog_commentview,
                                        null);
                holder = new LabelViewHolder();
                TKAvatarImageView avatarView = (TKAvatarImageView)
                        convertView.findViewById(ViewIds.blog_commentview_usericon);
                TtfTypeTextView nameView =
                        (TtfTypeTextView)
                                convertView.findViewById(
                                        ViewIds.blog_commentview_username);
                TtfTypeTextView timeView =
                        (TtfTypeTextView)
                                convertView.findViewById(
                                        ViewIds.blog_commentview_time);
                TextView contentView =
                        (TextView)
                                convertView.findViewById(
                                        ViewIds.blog_commentview_content);
                holder.label =
                        (TextView)
                                convertView.findViewById(ViewIds.blog_commentview_floor);
                convertView.setTag(holder);
            }
            holder.label.setText("#" + position);
        } else if (getItemViewType(position) == 2) {
            AdSlot item = ((AdSlot) items.get(position));
            // Both flags are recomputed on every bind: a "top" slot is closed while topAdHidden is
            // false, and a "bottom" slot is destroyed once reachedEnd is true; other modes get
            // neither.
            boolean closed = "top".equals(item.loadMode) && !topAdHidden;
            boolean destroyed = "bottom".equals(item.loadMode) && reachedEnd;
            AdLoader adHelper = getAdHelper();
            // Built on each bind but used only when a load has to start below.
            AdapterChangeObserver observer = new AdapterChangeObserver(this);
            item.isDestroyed = destroyed;
            item.isClosed = closed;
            View childAt;
            try {
                // A recycled FrameLayout may already hold an ad view as its first child. Any other
                // convertView is dropped and a new ad_container is inflated with the ad loader's
                // context, leaving no child to reuse.
                if (convertView != null && convertView instanceof FrameLayout) {
                    childAt = ((FrameLayout) convertView).getChildAt(0);
                } else {
                    convertView =
                            LayoutInflater.from(adHelper.context)
                                    .inflate(LayoutResources.ad_container, parent, false);
                    childAt = null;
                }
            } catch (Exception e) {
                childAt = null;
            }
            ViewGroup adContainer = (ViewGroup) convertView;
            // Three cases: the recycled child already carries this slot's holder, so only its
            // margins are refreshed; the ad has loaded, so its holder is created and bound once,
            // or reused with refreshed margins; or the ad has not loaded yet.
            if (childAt != null
                    && childAt.getTag() instanceof AdHolder
                    && childAt.getTag().equals(item.adHolder)) {
                ((AdHolder) childAt.getTag()).updateMargins();
            } else if (item.hasLoadedSuccess) {
                AdHolder adHolder = item.adHolder;
                if (adHolder == null) {
                    (item.adHolder = AdSlot.createViewHolder(adContainer, item.getAdViewType())).bind(item, null);
                } else {
                    adHolder.updateMargins();
                }
                RecyclerView.ViewHolder viewHolder = item.adHolder;
                childAt = viewHolder.itemView;
                // Tagging the ad view with its holder lets the first case match when this frame
                // comes back for the same slot.
                childAt.setTag(viewHolder);
            } else {
                // If the ad is not loaded yet, a load is started with an observer tied to this
                // adapter. Any ad view left in a recycled frame is cleared.
                childAt = null;
                adContainer.removeAllViews();
                item.loadAd(observer);
            }
            if (childAt != null) {
                FrameLayout frame = (FrameLayout) convertView;
                // The view is moved only when it is not already in this frame. The frame is
                // emptied, and the view's old parent is emptied too because a View can have only
                // one parent; exceptions during the move are printed rather than thrown.
                if (!frame.equals(childAt.getParent())) {
                    try {
                        frame.removeAllViews();
                        if (childAt.getParent() != null) {
                            ((ViewGroup) childAt.getParent()).removeAllViews();
                        }
                        frame.addView(childAt);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (getItemViewType(position) == 5) {
            UserBean bean = (UserBean) items.get(position);
            AvatarViewHolder holder;
            if (convertView != null
                    && convertView.getTag() != null
                    && convertView.getTag() instanceof AvatarViewHolder) {
                holder = (AvatarViewHolder) convertView.getTag();
            } else {
                convertView =
                        LayoutInflater.from(context)
                                .inflate(
                                        LayoutResources.layout_chat_gallery_item_likeuser,
                                        parent,
                                        false);
                holder = new AvatarViewHolder();
                holder.nameView = (TextView) convertView.findViewById(ViewIds.like_text);
                holder.avatarView = (TKAvatarImageView) convertView.findViewById(ViewIds.avatar);
                holder.topView = convertView.findViewById(ViewIds.top_divider);
                holder.bottomView = convertView.findViewById(ViewIds.bottom_divider);
                convertView.setTag(holder);
            }

            // The top divider shows only on the row whose auid equals the first like user's, and
            // the bottom divider only on the row equal to the last. With likers A, B, C, A gets
            // the top line, C the bottom and B neither, while a single liker gets both. A null
            // first or last entry leaves that divider as it was.
            if (getLikeUsers().get(0) != null) {
                if (bean.getAuid() == ((UserBean) getLikeUsers().get(0)).getAuid()) {
                    holder.topView.setVisibility(View.VISIBLE);
                } else {
                    holder.topView.setVisibility(View.GONE);
                }
            }
            if (getLikeUsers().size() >= 1 && getLikeUsers().get(getLikeUsers().size() - 1) != null ) {
                if (bean.getAuid()
                        == ((UserBean) getLikeUsers()
                                .get(getLikeUsers().size() - 1))
                                .getAuid()) {
                    holder.bottomView.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomView.setVisibility(View.GONE);
                }
            }

            // The username is rendered in #f1642c, followed by the localized liked-this-blog text.
            holder.nameView.setText(
                    Html.fromHtml(
                            "<font color = \"#f1642c\">"
                                    + bean.getTapaUsername()
                                    + "</font> "
                                    + context.getString(
                                            com.melvodex.localization.R.string.liked_this_blog)));

            // The avatar falls back to the default avatar drawable for the current theme.
            DirectoryImageTools.loadTkLevelAvatar(
                    bean.getTapaAvatarUrl(),
                    holder.avatarView,
                    AppUtils.isLightTheme(context)
                            ? R.drawable.default_avatar
                            : R.drawable.default_avatar_dark);

            convertView.setOnClickListener(new ViewClickListener(1));

        } else if (getItemViewType(position) == 6) {

            Object tags = items.get(position);
            // Guards the unchecked cast to a tag list below.
            if (!(tags instanceof ArrayList)) return null;

            // Inflated only when there is no convertView; the top padding strip is then coloured
            // for the theme.
            if (convertView == null) {
                convertView =
                        LayoutInflater.from(context)
                                .inflate(
                                        LayoutResources.thread_recommend_tag_view,
                                        parent,
                                        false);
                if (AppUtils.isLightTheme(context)) {
                    convertView
                            .findViewById(ViewIds.top_padding)
                            .setBackgroundColor(
                                    context.getColor(R.color.background_gray_l));
                } else {
                    convertView
                            .findViewById(ViewIds.top_padding)
                            .setBackgroundColor(
                                    context.getColor(R.color.dark_bg_color));
                }
            }
            FlowLayout flowLayout =
                    (FlowLayout) convertView.findViewById(ViewIds.thread_flowlayout);

            ArrayList<InterestTag> suggestTags = (ArrayList<InterestTag>) tags;
            // An empty or null tag list keeps the row but hides it.
            if (CollectionUtil.isEmpty(suggestTags)) {
                convertView.setVisibility(View.GONE);
                return convertView;
            }

            // Chips are created only in an empty flow layout, so rebinding the same row does not
            // add a second set; each chip click goes to an InterestTagClickListener in mode 1.
            if (flowLayout.getChildCount() == 0) {
                for (InterestTag interestTag : suggestTags) {
                    ThreadTagView threadTagView = new ThreadTagView(context, null, 0);
                    threadTagView.setInterestTag(interestTag);
                    threadTagView.setOnClickListener(
                            new InterestTagClickListener(this, 1));
                    flowLayout.addView(threadTagView);
                }
            }

            convertView.setVisibility(View.VISIBLE);

        } else if (getItemViewType(position) == 7) {
            TrendingGroupHolder trendingGroupHolder;
            // Reused only when the recycled view's tag is a TrendingGroupHolder; otherwise the
            // whole strip is inflated and configured once here.
            if (convertView == null || !(convertView.getTag() instanceof TrendingGroupHolder)) {
                // Do initiation
                convertView =
                        LayoutInflater.from(context)
                                .inflate(
                                        LayoutResources.layout_google_trending_group,
                                        parent,
                                        false);
                trendingGroupHolder = new TrendingGroupHolder(convertView);
                // Change top and bottom margin
                if (convertView.getLayoutParams()
                        instanceof ViewGroup.MarginLayoutParams params) {
                    // Sets a zero bottom margin and a 12dp top margin; dip2px converts dp to
                    // pixels for the screen density.
                    params.bottomMargin = 0;
                    params.topMargin = DensityUtil.dip2px(convertView.getContext(), 12);
                }

                RecyclerView trendingRecyclerView =
                        (RecyclerView)
                                convertView.findViewById(
                                        ViewIds.google_trending_group_recyclerview);
                trendingGroupHolder.recyclerView = trendingRecyclerView;

                View trendingTopDivider =
                        convertView.findViewById(ViewIds.top_divider);
                trendingGroupHolder.topDivider = trendingTopDivider;
                trendingTopDivider.setVisibility(View.VISIBLE);
                if (AppUtils.isLightTheme(convertView.getContext())) {
                    trendingTopDivider.setBackgroundColor(
                            convertView.getContext().getColor(R.color.background_gray_l));
                } else {
                    trendingTopDivider.setBackgroundColor(
                            convertView.getContext().getColor(R.color.dark_bg_color));
                }

                TextView trendingTitle =
                        (TextView)
                                convertView.findViewById(ViewIds.google_trending_group_title);
                trendingTitle.setVisibility(View.VISIBLE);
                trendingTitle.setText(
                        convertView
                                .getContext()
                                .getResources()
                                .getString(
                                        com.melvodex.localization.R.string.upper_related_discussions));
                trendingTitle.setPadding(
                        0, DensityUtil.dip2px(convertView.getContext(), 12), 0, 0);

                ImageView trendingMoreActionLayout =
                        (ImageView)
                                convertView.findViewById(
                                        ViewIds.google_trending_group_moreaction_icon);
                trendingGroupHolder.moreActionIcon = trendingMoreActionLayout;

                View trendingBottomDivider =
                        convertView.findViewById(
                                ViewIds.google_trending_group_divider);
                trendingBottomDivider.setVisibility(View.VISIBLE);
                trendingGroupHolder.divider = trendingBottomDivider;

                LinearLayoutManager layoutManager =
                        new LinearLayoutManager(
                                convertView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                trendingRecyclerView.setLayoutManager(layoutManager);
                trendingRecyclerView.setLayoutManager(layoutManager);
                // LinearSnapHelper makes a fling settle with the nearest card centred.
                LinearSnapHelper snapHelper = new LinearSnapHelper();
                snapHelper.attachToRecyclerView(trendingRecyclerView);
                trendingRecyclerView.setOnFlingListener(snapHelper);
                trendingRecyclerView.addItemDecoration(
                        new MultiTypeItemDecoration(convertView, 11));
                // The theme-dependent icon, background colour and default image are stored on the
                // holder, which is handed to DirectoryCardAdapter below.
                boolean isLightTheme = AppUtils.isLightTheme(convertView.getContext());
                trendingGroupHolder.lightTheme = isLightTheme;
                trendingMoreActionLayout.setVisibility(View.VISIBLE);
                trendingGroupHolder.fallbackIcon =
                        isLightTheme
                                ? R.drawable.melvodex_icon_gray
                                : R.drawable.melvodex_icon_gray_dark;
                trendingGroupHolder.backgroundColor =
                        convertView
                                .getContext()
                                .getResources()
                                .getColor(
                                        isLightTheme
                                                ? R.color.background_white_l
                                                : R.color.color_383b3e);
                trendingGroupHolder.defaultImage =
                        isLightTheme
                                ? DrawableIds.trending_def_image
                                : DrawableIds.trending_def_image_dark;
                convertView.setTag(trendingGroupHolder);
            } else {
                trendingGroupHolder = (TrendingGroupHolder) convertView.getTag();
            }
            boolean changed = trendingChanged;
            ArrayList trending = trendingList;
            // An empty or null trendingList hides the strip; otherwise the inner adapter is
            // touched only when trendingChanged was set.
            if (CollectionUtil.isEmpty(trending)) {
                trendingGroupHolder.itemView.setVisibility(View.GONE);
            } else {
                trendingGroupHolder.itemView.setVisibility(View.VISIBLE);
                if (changed) {
                    // On the first change, the holder keeps trendingList itself as dataList and
                    // gets a new adapter. On later changes, dataList is cleared, refilled from
                    // trendingList and the adapter notified.
                    if (trendingGroupHolder.adapter == null) {
                        trendingGroupHolder.dataList = trending;
                        trendingGroupHolder.adapter = new DirectoryCardAdapter(trendingGroupHolder, 1);
                        trendingGroupHolder.recyclerView.setAdapter(trendingGroupHolder.adapter);
                    } else {
                        trendingGroupHolder.dataList.clear();
                        trendingGroupHolder.dataList.addAll(trending);
                        trendingGroupHolder.adapter.notifyDataSetChanged();
                    }
                }
            }
            // Cleared on every bind of this row, so a rebind without a new change leaves the inner
            // adapter as it is.
            trendingChanged = false;
            // The more-action icon gets a new listener holding this row's position on every bind.
            View.OnClickListener showLess =
                    new ShowLessClickListener(this, position);
            trendingGroupHolder.moreActionIcon.setOnClickListener(showLess);
        }

        return convertView;
    }
}
