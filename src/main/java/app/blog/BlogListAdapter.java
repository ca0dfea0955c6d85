/*
 * Turns one mixed item list into RecyclerView rows. getItemViewType maps each entry to a type,
 * onCreateViewHolder inflates the matching holder and onBindViewHolder fills it. Blog cards get a
 * preview image sized to the card width, plus author, time, counts and click listeners. The
 * sign-in and category marker strings get their own holders, and every other type is left to
 * BaseLoadingAdapter. The owning fragment fills the public fields after construction, so binding
 * relies on context, forumStatus9 and the image sizes being set. appendItems adds loaded entries
 * and puts ads every six positions, and addSignInCard keeps at most one sign-in marker at the head
 * of the list.
 */
package app.blog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.bean.BlogListItem;
import com.syledor.tapatalkpro.util.CardPositionStatus;
import com.syledor.tapatalkpro.view.ItemClickListener;
import com.syledor.tapatalkpro.view.ShortContentView;
import com.melvodex.base.R;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.FormatUtil;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.TimeUtil;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.model.TopicPreviewInfoBean;

import app.base.BaseForumActivity;
import app.feed.BaseLoadingAdapter;
import app.decor.ForumFeedCoverHolder;
import app.download.ThemeUtils;
import app.callbacks.ForumRefreshListener;
import app.prefs.SettingsFragment;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.ui.click.ActionClickListener;
import ads.AdLoader;
import ads.AdSlot;

import java.util.ArrayList;

/**
 * Feeds a RecyclerView from a mixed item list: BlogListItem cards, marker strings for the sign-in
 * card and the category footer, topics and AdSlot ads. The fragment sets the public fields
 * right after construction, and they must be set before the first bind.
 */
public final class BlogListAdapter extends BaseLoadingAdapter {

    /**
     * Activity used for inflation, preferences, strings and theme checks; every bind and create
     * reads it, so it must be non-null before the first layout.
     */
    public BaseForumActivity context;
    /**
     * Forum state read by addSignInCard, the sign-in card bind and the AdLoader; it is separate
     * from the status passed to the constructor, which the fragment passes as null.
     */
    public ForumStatus forumStatus9;
    public String categoryUrl;
    public ArrayList itemList;
    public BlogListTabFragment fragment;
    /**
     * Category shown in the footer row; when null or its name is empty the footer shows the
     * all-categories string instead.
     */
    public BlogListItem selectedCategory;
    public int selectedPosition;
    /**
     * Built on first use by getTopicListHelper; appendItems reads the size of its holders list
     * before inserting, to decide where the next ad goes.
     */
    public AdLoader topicListHelper;
    public boolean isRssSource;
    /**
     * Lowest preview height in pixels; a scaled image shorter than this is raised to it, and
     * images without usable origin sizes get exactly this height.
     */
    public int trendingImageHeight;
    /**
     * Highest preview height in pixels; a scaled image taller than this is cut down to it.
     */
    public int trendingImageMaxHeight;
    /**
     * Card width in pixels that origin heights are scaled against; when zero or less, the origin
     * height is clamped without scaling.
     */
    public int imageWidth;

    public BlogListAdapter(Activity activity, ForumStatus forumStatus) {
        super(activity, forumStatus);
    }

    @Override
    public final int getItemCount() {
        // Counts every entry, marker strings and inserted ads included, so positions line up with
        // getItems indices.
        return this.getItems().size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Types are 0 for a BlogListItem, 2 for the sign-in marker, 1 for the category marker and
        // 3 for a Topic whose feed type is recommend_forums. Other strings and objects go to the
        // base class. Type 3 has no branch in onCreateViewHolder, so the base class creates its
        // holder.
        Object obj = this.getItems().get(position);
        int viewType;
        if (obj instanceof BlogListItem) {
            viewType = 0;
        } else if (obj instanceof String) {
            if ("view_type_sign_in_card".equals(obj)) {
                return 2;
            }

            if ("tag_view_type_category".equals(obj)) {
                return 1;
            }

            viewType = super.getItemViewType(position);
        } else if (obj instanceof Topic && "recommend_forums".equals(((Topic) obj).getFeedType())) {
            viewType = 3;
        } else {
            viewType = super.getItemViewType(position);
        }

        return viewType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the item so that each cast below matches the holder class
        // onCreateViewHolder made for that type.
        int viewType = this.getItemViewType(position);
        BaseForumActivity act = this.context;

        int imgH;
        if (viewType == 0) {
            final BlogCardViewHolder cardViewHolder = (BlogCardViewHolder) holder;
            Object itemObject = this.getItems().get(position);
            if (itemObject instanceof BlogListItem) {
                final BlogListItem blogingObj = (BlogListItem) itemObject;
                int max;
                // The preview shows only when the item has a preview URL and the photo setting
                // allows it; otherwise the image view is set to GONE and takes no space.
                if (!StringUtil.isEmpty(blogingObj.getPreviewImage())) {
                    if (AppUtils.isShowPhoto(act)) {
                        cardViewHolder.avatarView.setVisibility(View.VISIBLE);
                        TopicPreviewInfoBean bean = blogingObj.getPreviewInfoBean();
                        max = trendingImageHeight;
                        // Origin sizes are used only when the URL and both dimensions are present
                        // and positive, which also keeps originWidth non-zero for the division
                        // below.
                        if (bean != null && !StringUtil.isEmpty(bean.getOriginUrl()) && bean.getOriginImgWidth() > 0 && bean.getOriginImgHeight() > 0) {
                            int originWidth = blogingObj.getPreviewInfoBean().getOriginImgWidth();
                            imgH = blogingObj.getPreviewInfoBean().getOriginImgHeight();
                            // scale the image height to the card width, then keep it between the default and the maximum height
                            if (imageWidth > 0) {
                                // Example: an 800-high, 1200-wide origin on a 1000-pixel card
                                // gives 800 * 1000 / 1200 = 666 after integer division.
                                imgH = imgH * imageWidth / originWidth;
                            }
                            // With a default of 400 and a maximum of 800, a scaled 666 stays 666,
                            // 300 is raised to 400 and 1200 is cut to 800.
                            max = imgH < max ? max : (imgH > trendingImageMaxHeight ? trendingImageMaxHeight : imgH);
                            if (cardViewHolder.avatarView.getHeight() != max) {
                                cardViewHolder.avatarView.getLayoutParams().height = max;
                            }

                            DirectoryImageTools.loadCardPreviewImage(blogingObj.getPreviewInfoBean().getOriginUrl(), cardViewHolder.avatarView);
                        } else {
                            // Without usable origin sizes, the image gets the default height and
                            // the plain preview URL is loaded.
                            if (cardViewHolder.avatarView.getHeight() != max) {
                                cardViewHolder.avatarView.getLayoutParams().height = max;
                            }

                            DirectoryImageTools.loadCardPreviewImage(blogingObj.getPreviewImage(), cardViewHolder.avatarView);
                        }
                    } else {
                        cardViewHolder.avatarView.setVisibility(View.GONE);
                    }
                } else {
                    cardViewHolder.avatarView.setVisibility(View.GONE);
                }

                int statusIconId;
                String username;
                android.content.SharedPreferences prefs;
                boolean showContentPreview;
                String timeStampLong;
                ShortContentView shortcontentview;
                // dateView holds the username view (see onCreateViewHolder), so the author name
                // and author color go there.
                ResUtil.setAuthorColor(act, cardViewHolder.dateView);
                username = blogingObj.getUserName();
                cardViewHolder.dateView.setText(username);
                ImageView authorView;
                if (AppUtils.isShowAvatar(act)) {
                    cardViewHolder.iconView.setVisibility(View.VISIBLE);
                    authorView = cardViewHolder.iconView;
                    // username is reused to carry the avatar URL; the name itself was already
                    // written above.
                    username = blogingObj.getAvatar();
                    int defId = AppUtils.isLightTheme(act) ? R.drawable.default_avatar : R.drawable.default_avatar_dark;
                    DirectoryImageTools.loadTkLevelAvatar(username, authorView, defId);
                } else {
                    cardViewHolder.iconView.setVisibility(View.GONE);
                }

                // statusIconView holds the more view; its icon is picked for the light or dark
                // theme.
                statusIconId = ThemeUtils.pickByTheme(act, R.drawable.more_action_icon, R.drawable.more_action_icon_dark);
                authorView = cardViewHolder.statusIconView;
                authorView.setImageResource(statusIconId);
                cardViewHolder.titleView.setText(blogingObj.getBlogTitle());
                // The time and preview are bound only when there is a user name and the timestamp
                // is neither empty nor the text "null". Otherwise the text of both views is
                // cleared.
                if (blogingObj.getUserName() != null && blogingObj.getTimeStamp() != null && !blogingObj.getTimeStamp().equals("") && !blogingObj.getTimeStamp().equals("null")) {
                    imgH = 0;

                    try {
                        // A timestamp that does not parse leaves imgH at 0, and 0 is then
                        // formatted as a time; the row is not skipped.
                        imgH = Integer.parseInt(blogingObj.getTimeStamp());
                    } catch (Exception ignored) {
                    }

                    if (TimeUtil.isShowSmartTime(act)) {
                        timeStampLong = FormatUtil.getSmartTime(act, imgH);
                    } else {
                        timeStampLong = FormatUtil.getStandardTime(act, imgH);
                    }

                    cardViewHolder.authorView.setText(timeStampLong);
                    int defaultMode = SettingsFragment.defaultMode;
                    prefs = Prefs.get(act);
                    // The content preview shows unless this preference was saved as false; a key
                    // that has never been written counts as true.
                    showContentPreview = prefs.getBoolean("editdiscussioncard_showcontentpreview", true);
                    shortcontentview = cardViewHolder.contentView;
                    if (showContentPreview) {
                        shortcontentview.setVisibility(View.VISIBLE);
                        shortcontentview.setText(blogingObj.getContentPreview());
                    } else {
                        shortcontentview.setVisibility(View.GONE);
                    }
                } else {
                    cardViewHolder.authorView.setText("");
                    cardViewHolder.contentView.setText("");
                }

                // Avatar taps and more-icon taps go to BlogItemClickListener with the same item;
                // the last argument tells the two apart.
                cardViewHolder.iconView.setOnClickListener(new BlogItemClickListener(this, blogingObj, 0));
                cardViewHolder.statusIconView.setOnClickListener(new BlogItemClickListener(this, blogingObj, 1));
                // max and imgH are reused here for the like and comment counts; replyCountView
                // holds the like view and viewCountView the comment view, and a count of zero
                // hides its label.
                max = blogingObj.getLikeNumber();
                imgH = blogingObj.getCommentNumber();
                TextView countView = cardViewHolder.replyCountView;
                if (max == 0) {
                    countView.setVisibility(View.GONE);
                } else {
                    countView.setVisibility(View.VISIBLE);
                    // One like renders as " · 1" followed by the singular string, five as " · 5"
                    // followed by the plural string; number and word are joined with nothing
                    // between them.
                    cardViewHolder.replyCountView.setText(" · " + max + (max == 1 ? this.context.getString(com.melvodex.localization.R.string.like) : this.context.getString(com.melvodex.localization.R.string.likes)));
                }

                countView = cardViewHolder.viewCountView;
                if (imgH == 0) {
                    countView.setVisibility(View.GONE);
                } else {
                    countView.setVisibility(View.VISIBLE);
                    cardViewHolder.viewCountView.setText(" · " + imgH + (imgH == 1 ? this.context.getString(com.melvodex.localization.R.string.comment) : this.context.getString(com.melvodex.localization.R.string.comments)));
                }

                // positionStatus is fixed to margin_bottom, so only that branch runs: -2dp on both
                // sides, 0 on top and 12dp at the bottom.
                CardPositionStatus positionStatus = CardPositionStatus.margin_bottom;

                FrameLayout.LayoutParams params;
                try {
                    // New WRAP_CONTENT params are built on every bind and replace whatever params
                    // the card had before.
                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    switch (positionStatus) {
                        case no_margin:
                            params.setMargins(DensityUtil.dip2px(act, -2.0F), DensityUtil.dip2px(act, 0.0F), DensityUtil.dip2px(act, -2.0F), DensityUtil.dip2px(act, 0.0F));
                            break;
                        case margin_bottom:
                            params.setMargins(DensityUtil.dip2px(act, -2.0F), DensityUtil.dip2px(act, 0.0F), DensityUtil.dip2px(act, -2.0F), DensityUtil.dip2px(act, 12.0F));
                            break;
                        case margin_top_bottom:
                            params.setMargins(DensityUtil.dip2px(act, -2.0F), DensityUtil.dip2px(act, 12.0F), DensityUtil.dip2px(act, -2.0F), DensityUtil.dip2px(act, 12.0F));
                            break;
                        default:
                            params.setMargins(DensityUtil.dip2px(act, -2.0F), DensityUtil.dip2px(act, 12.0F), DensityUtil.dip2px(act, -2.0F), DensityUtil.dip2px(act, 0.0F));
                    }

                    cardViewHolder.cardView.setLayoutParams(params);
                } catch (Exception ignored) {
                }

                // Card taps go to ItemClickListener with the position as it was when this row was
                // bound.
                cardViewHolder.cardView.setOnClickListener(new ItemClickListener(this, position, 4));
            }
        } else if (viewType == 2) {
            ((ForumFeedCoverHolder) holder).bindCard(act, forumStatus9);
        } else if (viewType == 1) {
            final BlogFooterViewHolder footHolder = (BlogFooterViewHolder) holder;
            if (this.selectedCategory != null && !StringUtil.isEmpty(this.selectedCategory.getCategoryName())) {
                footHolder.footerTextView.setText(this.selectedCategory.getCategoryName());
            } else {
                // With no category selected, or an unnamed one, the footer reads as all
                // categories.
                footHolder.footerTextView.setText(act.getString(com.melvodex.localization.R.string.blogsallcategories));
            }

            footHolder.footerView.setOnClickListener(new ActionClickListener(this, 9));
        }

        // The base bind runs for every type, after the branch for that type.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views are inflated with attachToRoot false, as RecyclerView requires. Type 0 wires every
        // card view by id into BlogCardViewHolder, types 2 and 1 build the sign-in and footer
        // holders, and all other types come from the base class.
        BaseForumActivity activity = this.context;
        if (viewType == 0) {
            View blogView = LayoutInflater.from(activity).inflate(LayoutResources.blog, parent, false);
            BlogCardViewHolder cardViewHolder = new BlogCardViewHolder(blogView);
            cardViewHolder.cardView = blogView.findViewById(ViewIds.cardview_layout);
            cardViewHolder.titleView = blogView.findViewById(ViewIds.blog_topictitle);
            cardViewHolder.contentView = blogView.findViewById(ViewIds.blogs_content);
            cardViewHolder.authorView = blogView.findViewById(ViewIds.time);
            cardViewHolder.avatarView = blogView.findViewById(ViewIds.content_imageview);
            cardViewHolder.iconView = blogView.findViewById(ViewIds.avatar);
            cardViewHolder.dateView = blogView.findViewById(ViewIds.username);
            cardViewHolder.statusIconView = blogView.findViewById(ViewIds.more);
            cardViewHolder.replyCountView = blogView.findViewById(ViewIds.like_number);
            cardViewHolder.viewCountView = blogView.findViewById(ViewIds.comment_number);
            return cardViewHolder;
        } else if (viewType == 2) {
            // The sign-in holder gets a ForumRefreshListener bound to this adapter to handle its
            // actions.
            return new ForumFeedCoverHolder(LayoutInflater.from(activity).inflate(LayoutResources.forumhome_sign_in_card, parent, false), new ForumRefreshListener(this, 22));
        } else if (viewType == 1) {
            View footerView = LayoutInflater.from(activity).inflate(LayoutResources.blog_category_item, parent, false);
            BlogFooterViewHolder footerViewHolder = new BlogFooterViewHolder(footerView);
            footerViewHolder.footerView = footerView;
            footerViewHolder.footerTextView = footerView.findViewById(ViewIds.blog_category_name);
            ImageView imgView = footerView.findViewById(ViewIds.blog_category_select);
            return footerViewHolder;
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * Acts only when the forum's site type is 3. The scan returns early when a marker is already
     * present, so the list never holds two markers, and that return also skips
     * notifyDataSetChanged.
     */
    public final void addSignInCard() {
        ForumStatus status = this.forumStatus9;
        if (status.melvodexForum.getSiteType() == 3) {
            for (int i = 0; i < this.getItems().size(); i++) {
                Object item = this.getItems().get(i);
                if (item != null && item instanceof String && "view_type_sign_in_card".equals(item)) {
                    return;
                }
            }

            long now = System.currentTimeMillis();
            android.content.SharedPreferences prefs = Prefs.get(this.context);
            String keyPrefix = "feed_sign_in_card_time_new_";
            // The last-shown time is stored per forum id under this prefix, and a missing key
            // reads as 0.
            long lastTime = prefs.getLong(keyPrefix + status.getForumId(), 0L);
            // show the card when no time is stored or at least 30 days have passed
            if (lastTime == 0L || now - lastTime >= 2592000000L) {
                // The marker goes to index 0, ahead of any cards and ads already in the list.
                this.getItems().add(0, "view_type_sign_in_card");
            }
        }

        // Runs whether or not a marker was added, including for other site types.
        this.notifyDataSetChanged();
    }

    /**
     * Creates the AdLoader for the topic_list placement on the first call and returns the same one
     * afterwards, until the fragment destroys its holders.
     */
    public final AdLoader getTopicListHelper() {
        AdLoader helper;
        if ((helper = this.topicListHelper) == null) {
            ForumStatus status = this.forumStatus9;
            BaseForumActivity activity = this.context;
            this.topicListHelper = helper = new AdLoader(activity, status, "topic_list");
        }

        return helper;
    }

    /**
     * A null list adds nothing, but the loop below still places ads over the items already
     * present.
     */
    public final void appendItems(ArrayList list) {
        if (list != null) {
            for (Object item : list) {
                this.getItems().add(item);
            }
        }

        AdLoader helper = this.getTopicListHelper();
        int adCount = this.getTopicListHelper().holders.size();
        // an ad goes into every sixth position after the ones already placed
        int index = adCount * 6 + 1;
        while (index <= this.getItems().size()) {
            AdSlot ad;
            // When createAd returns null nothing is inserted, but the index still moves on by six,
            // so that slot stays empty.
            if ((ad = helper.createAd("inside")) != null) {
                // Each inserted ad starts with isClosed set to true.
                ad.isClosed = true;
                this.getItems().add(index, ad);
            }

            index += 6;
        }
    }
}
