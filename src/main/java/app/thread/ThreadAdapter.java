/*
 * Feeds the RecyclerView that shows a thread. getItemViewType maps each list item to a view type
 * by its class or by a tag string. onCreateViewHolder builds and wires a holder for that type, and
 * onBindViewHolder fills it for one position. Posts, a page-end summary, a breadcrumb bar, an
 * ignored-posts summary, an inline ad slot and a VIP banner are built here; every other type goes
 * to the base loading adapter. Binding reads thread state from the ThreadFragment in accessor,
 * while clicks go to the ThreadFragment in fragment. Author beans are cached per forum user id,
 * and award status is looked up per post id.
 */
package app.thread;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calsavex.ads.Controller;
import com.calsavex.ads.ads.Ad;
import com.calsavex.ads.containers.InlineContainer;
import com.calsavex.ads.containers.InterscrollerContainer;
import com.calsavex.ads.placements.InterscrollerPlacement;
import com.syledor.tapatalkpro.view.ItemClickListener;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.IForumActivity;
import com.melvodex.base.util.L;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.TimeUtil;
import com.melvodex.base.view.TKAvatarImageView;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.PostData;
import com.melvodex.postlib.model.PostVipAwardStatus;
import com.melvodex.postlib.model.Topic;

import java.util.ArrayList;
import java.util.HashMap;

import app.feed.BaseLoadingAdapter;
import ads2.DisplayIoAd;
import app.decor.VipBannerHolder;
import app.forum.post.ContainerViewHolder;
import app.forum.post.DetailViewHolder;
import app.forum.post.PostViewHolder;
import app.forum.post.TextViewHolder;
import app.resources2.ColorResIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

public final class ThreadAdapter extends BaseLoadingAdapter {
    /**
     * Receives clicks from post rows, the ignored-posts expander and breadcrumb crumbs. It is
     * copied into holders when they are created, so it must be assigned before the list creates
     * rows.
     */
    public ThreadFragment fragment;
    /**
     * Inflates every row layout except ad slots. If it is still null when onCreateViewHolder runs,
     * a NullPointerException is thrown.
     */
    public LayoutInflater inflater3;

    /**
     * Supplies topic, forum status, page counts, breadcrumb titles and post selection during
     * binding. The page-end and breadcrumb branches call it without a null check, so it must be
     * set before those rows bind.
     */
    public ThreadFragment accessor;

    /**
     * Keyed by the author's forum user id as a string. It is created lazily by getUserBeanCache,
     * so read it through that getter rather than through this field.
     */
    public HashMap<String, UserBean> userBeanCache;
    /**
     * Zero-based index of the page on screen. It is compared with accessor.getPageNum() - 1 to
     * detect the last page.
     */
    public int currentPage;
    public int countPerPage;

    /**
     * Keyed by post id. The first post bind creates it if it is null, and a post with no entry
     * passes a null award status to its holder.
     */
    public HashMap<String, PostVipAwardStatus> awardStatusMap;

    /**
     * Type checks come before tag checks. Posts map to 0, ignored-post groups to 11, the
     * page-bottom tag to 2, the breadcrumb tag to 4, display ads to 12 and the VIP tag to 13. Each
     * tag test calls equals on the constant, so a null item falls through to the base class.
     */
    @Override
    public int getItemViewType(int position) {

        Object item = getItem(position);
        if(item instanceof PostData) return 0;
        if (item instanceof PostListHolder) return 11;
        if ("THREAD_PAGE_BOTTOM_TAG".equals(item)) return 2;
        if ("THREAD_BREADCRUMB_TAG".equals(item)) return 4;
        if (item instanceof DisplayIoAd) return 12;
        if ("item_vip_ads".equals(item)) return 13;

        return super.getItemViewType(position);
    }

    /**
     * Each branch casts the holder and the item to the types that onCreateViewHolder and
     * getItemViewType produce for that view type, so the three methods must stay in step.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);
        if (viewType == 0) {
            // Any exception while binding a post is logged as an error and the row is hidden, so
            // it does not keep showing an earlier post.
            try {
                PostData post = (PostData) getItem(position);
                PostViewHolder postHolder = ((PostViewHolder)holder);
                // Authors are looked up by fuid converted to a string, the same key used when a
                // bean is stored below.
                UserBean userBean = getUserBeanCache().get(String.valueOf(post.getAuthor().getFuid()));
                // An author who is not yet cached gets a placeholder bean built from the post's
                // author data: not following, auid 0 and profile disabled. The placeholder is
                // cached, so later rows by the same author reuse it.
                if (userBean == null) {
                    userBean = new UserBean();
                    userBean.setIsFollowing(false);
                    userBean.setAuid(0);
                    userBean.setFuid(post.getAuthor().getFuid());
                    userBean.setForumProfileEnable(false);
                    userBean.setForumUserDisplayName(post.getAuthor().getForumUserDisplayNameOrUserName());
                    userBean.setForumUsername(post.getAuthor().getForumUsername());
                    userBean.setForumAvatarUrl(post.getAuthor().getForumAvatarUrl());
                    getUserBeanCache().put(String.valueOf(post.getAuthor().getFuid()), userBean);
                }
                int floor = post.getFloor();
                Topic tpc = accessor.getTopic();
                ForumStatus fStatus = accessor.getForumStatus();
                boolean isPostSelect = accessor.isPostSelected(post);
                if (awardStatusMap == null)
                    awardStatusMap = new HashMap<>();
                PostVipAwardStatus awardStatus = awardStatusMap.get(post.getPostId());

                // Visibility is set again on every successful bind because a recycled holder may
                // have been hidden by an earlier failed bind.
                holder.itemView.setVisibility(View.VISIBLE);
                postHolder.bindPost(post, position, floor, tpc, fStatus, userBean, isPostSelect, awardStatus);

            } catch (Exception e) {
                L.e(e);
                holder.itemView.setVisibility(View.INVISIBLE);
            }
        }
        else if (viewType == 2) {
            DetailViewHolder pageHolder = (DetailViewHolder) holder;
            int totalPostNum = accessor.getTotalPostNum();
            Context context = pageHolder.context;
            TextView text = pageHolder.titleView;
            // A thread with exactly one post shows the first-to-reply prompt, whatever the page.
            if (totalPostNum == 1) {
                text.setText(context.getResources().getString(R.string.thread_first_to_reply));
                return;
            }
            int pageNum = accessor.getPageNum();
            // With several pages, the last page shows the end text. Any other page shows the
            // number of posts left. For example, 45 posts at 20 per page with currentPage 0 gives
            // 45 - 20 * 1 = 25.
            if (pageNum > 1) {
                if (currentPage == accessor.getPageNum() - 1) {
                    text.setText(context.getResources().getString(R.string.thread_end));
                    return;
                }
                text.setText(String.format(context.getResources().getString(R.string.thread_more_post),
                        accessor.getTotalPostNum() - accessor.getCountPerPage() * (currentPage + 1)));
            }
            else if (currentPage == accessor.getPageNum() - 1) {
                text.setText(context.getResources().getString(R.string.thread_end));
            }
        }
        else if (viewType == 4) {
            ContainerViewHolder breadHolder = (ContainerViewHolder) holder;
            // Lite mode hides the whole bar before any titles are read.
            if (accessor.getForumStatus() != null && accessor.getForumStatus().isLiteMode()) {
                breadHolder.container.setVisibility(View.GONE);
                return;
            }
            ArrayList<String> titles = accessor.getBreadCrumbTitleList();
            boolean empty = CollectionUtil.isEmpty(titles);
            LinearLayout breadcrumbList = breadHolder.container;
            // A null or empty title list hides the bar and keeps any crumbs that were added
            // earlier.
            if (empty) {
                breadcrumbList.setVisibility(View.GONE);
                return;
            }
            breadcrumbList.setVisibility(View.VISIBLE);
            // Only rebuild the crumbs when the number of entries changed
            if (breadcrumbList.getChildCount() == 0 || breadcrumbList.getChildCount() != titles.size()) {
                breadcrumbList.removeAllViews();
                for (int index = 0; index < titles.size(); index++) {
                    LayoutInflater crumbInflater = breadHolder.inflater;
                    View crumb;
                    // The first crumb uses the forum layout and a home icon. Every later crumb
                    // uses the detail layout and an arrow icon, each picked for the light or dark
                    // theme.
                    if (index == 0) {
                        crumb = crumbInflater.inflate(LayoutResources.thread_breadcrumb_forum_detail, breadcrumbList, false);
                    } else {
                        crumb = crumbInflater.inflate(LayoutResources.thread_breadcrumb_detail, breadcrumbList, false);
                    }
                    // Titles are stored innermost first, so they are shown in reverse order
                    TextView title = (TextView) crumb.findViewById(ViewIds.forum_describe);
                    title.setText(titles.get(titles.size() - index - 1));
                    // Every crumb except the last gets the primary text color. The last one, which
                    // shows titles.get(0), is drawn in gray.
                    int lastIndex = titles.size() - 1;
                    Context context = breadHolder.context;
                    if (index != lastIndex) {
                        title.setTextColor(AppUtils.isLightTheme(context)
                                ? context.getResources().getColor(com.melvodex.base.R.color.text_black)
                                : context.getResources().getColor(com.melvodex.base.R.color.all_white));
                    } else {
                        title.setTextColor(AppUtils.isLightTheme(context)
                                ? context.getResources().getColor(com.melvodex.base.R.color.text_gray_a8)
                                : context.getResources().getColor(ColorResIds.text_gray_88));
                    }
                    ImageView navigation = (ImageView) crumb.findViewById(ViewIds.navigation_image);
                    if (index == 0) {
                        navigation.setImageResource(AppUtils.isLightTheme(context) ? DrawableIds.bc_home : DrawableIds.bc_home_dark);
                    } else {
                        navigation.setImageResource(AppUtils.isLightTheme(context) ? DrawableIds.bc_arrow : DrawableIds.bc_arrow_dark);
                    }
                    // Index into titles for this crumb. With 3 titles, index 0 gives 2 and index 2
                    // gives 0. It is passed to the listener together with the fixed value 2.
                    int crumbPosition = titles.size() - index - 1;
                    // A click listener is attached only when the holder has an item.
                    // onCreateViewHolder sets that item to fragment.
                    if (net.pubnative.lite.sdk.AppHelpers.isNotNull(breadHolder.item)) {
                        title.setOnClickListener(new ItemClickListener(breadHolder, crumbPosition, 2));
                    }
                    breadcrumbList.addView(crumb);
                }
            }
        }
        else if (viewType == 11) {
            TextViewHolder dHolder = (TextViewHolder) holder;
            PostListHolder lHolder = (PostListHolder) getItem(position);
            int size = lHolder.items.size();
            TextView description = dHolder.titleView;
            // A group of one post uses the singular string. An empty group also gets the singular
            // string. Larger groups format their size into the plural string.
            if (size <= 1) {
                description.setText(dHolder.itemView.getContext().getString(R.string.ignored_post));
                return;
            }
            description.setText(dHolder.itemView.getContext().getString(R.string.ignored_posts, size));
        }
        else if (viewType == 12) {
            try {
                DisplayIoAd da = (DisplayIoAd) getItem(position);
                // A null item or a null item view returns at once and leaves the slot as it was.
                if (da == null) return;
                String requestId = da.requestId;
                if (holder.itemView == null) return;
                Controller c = Controller.getInstance();
                // The placement is found by the ad's placement id and cast to the interscroller
                // kind. When no placement is found, the slot's children are removed.
                InterscrollerPlacement p = (InterscrollerPlacement) c.getPlacement(da.placementId);
                if (p == null) {
                    ((ViewGroup) holder.itemView).removeAllViews();
                    return;
                }

                Ad ad = p.getAdRequestById(requestId).getAd();
                // A missing ad, or one that has already been impressed, empties the slot so the
                // recycled view shows nothing.
                if (ad == null || ad.isImpressed()) {
                    ((ViewGroup) holder.itemView).removeAllViews();
                    return;
                }
                // With no container for the request, the slot keeps whatever children it already
                // had.
                InterscrollerContainer container = p.getContainer(requestId);
                if (container != null) container.bindTo((ViewGroup) holder.itemView);

            } catch (Exception e) {
                if (holder != null && holder.itemView != null) {
                    ((ViewGroup) holder.itemView).removeAllViews();
                }
                L.e(e);
                return;
            }
            // A bound ad row still goes through the base binding
            super.onBindViewHolder(holder, position);
        }
        else {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * Builds the holder for a view type once, caching its view references and settings, so binding
     * can fill the rows without repeating the lookups.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;

        if (viewType == 0) {
            // For post rows, every sub-view the holder binds is looked up once and stored on it,
            // and the action views use the holder as their click listener.
            v = inflater3.inflate(com.melvodex.postlib.R.layout.new_postitem, parent, false);
            PostViewHolder postHolder = new PostViewHolder(v);
            // The row's context comes from inflater3 and is cast to IForumActivity. If inflater3
            // was created from a context that does not implement it, this line throws
            // ClassCastException.
            IForumActivity forumActivity = postHolder.forumActivity = (IForumActivity) v.getContext();
            postHolder.listener = fragment;
            postHolder.contentDivider = v.findViewById(ViewIds.top_divider);
            TKAvatarImageView avatar = postHolder.avatarView = (TKAvatarImageView) v.findViewById(com.melvodex.postlib.R.id.icon_lay);
            TextView authorName = (TextView) v.findViewById(com.melvodex.postlib.R.id.post_author_name);
            postHolder.authorName = authorName;
            TextView replyTime = postHolder.timeText = (TextView) v.findViewById(com.melvodex.base.R.id.post_reply_time);
            postHolder.floorText = (TextView) v.findViewById(com.melvodex.postlib.R.id.post_reply_floornumber);
            postHolder.titleText = (TextView) v.findViewById(ViewIds.topic_title);
            postHolder.contentLayout = (LinearLayout) v.findViewById(ViewIds.post_content);
            postHolder.attachLayout = (LinearLayout) v.findViewById(com.melvodex.postlib.R.id.post_attach);
            postHolder.onlineIcon = (ImageView) v.findViewById(ViewIds.onlineStatus);
            postHolder.approveIcon = (ImageView) v.findViewById(com.melvodex.postlib.R.id.approve);
            // The starting paint flags of the author name and the time are saved on the holder
            // before binding changes anything.
            postHolder.authorPaintFlags = authorName.getPaintFlags();
            postHolder.timePaintFlags = replyTime.getPaintFlags();
            postHolder.editText = (TextView) v.findViewById(com.melvodex.postlib.R.id.edit_reason);
            postHolder.badgeIcon = (ImageView) v.findViewById(com.melvodex.postlib.R.id.melvodex_icon);
            TextView quoteAction = (TextView) v.findViewById(com.melvodex.postlib.R.id.quote_icon);
            postHolder.replyAction = quoteAction;
            postHolder.replyDivider = v.findViewById(com.melvodex.postlib.R.id.quote_action_point);
            TextView likeAction = (TextView) v.findViewById(com.melvodex.postlib.R.id.like_action);
            postHolder.likeText = likeAction;
            View likeActionPoint = postHolder.likeDivider = v.findViewById(com.melvodex.postlib.R.id.like_action_point);
            TextView likeCount = (TextView) v.findViewById(com.melvodex.postlib.R.id.like_count);
            postHolder.likeCountText = likeCount;
            View likeCountPoint = postHolder.likeCountDivider = v.findViewById(com.melvodex.postlib.R.id.like_count_point);
            TextView thankAction = (TextView) v.findViewById(com.melvodex.postlib.R.id.thankuser_action);
            postHolder.thankText = thankAction;
            View thankActionPoint = postHolder.thankDivider = v.findViewById(com.melvodex.postlib.R.id.thank_action_point);
            TextView thankCount = (TextView) v.findViewById(com.melvodex.postlib.R.id.thank_count);
            postHolder.thankCountText = thankCount;
            postHolder.thankCountDivider = v.findViewById(com.melvodex.postlib.R.id.thank_count_point);
            TextView giftAction = (TextView) v.findViewById(com.melvodex.postlib.R.id.giftAction);
            postHolder.giftText = giftAction;
            postHolder.giftDivider = v.findViewById(com.melvodex.postlib.R.id.giftActionPoint);
            TextView awardCount = postHolder.awardCountText = (TextView) v.findViewById(com.melvodex.postlib.R.id.award_count_text);
            View awardCountPoint = postHolder.awardDivider = v.findViewById(com.melvodex.postlib.R.id.award_count_point);
            View moderateAction = postHolder.editAction = v.findViewById(com.melvodex.postlib.R.id.moderate_action);
            postHolder.vipIcon = (ImageView) v.findViewById(com.melvodex.postlib.R.id.vip_icon);
            postHolder.modIcon = v.findViewById(ViewIds.moderator_logo);
            postHolder.adminIcon = v.findViewById(ViewIds.admin_logo);
            postHolder.authorMarker = v.findViewById(com.melvodex.postlib.R.id.op_logo);
            postHolder.clientIcon = (ImageView) v.findViewById(com.melvodex.postlib.R.id.post_client_type);
            View pollTitle = postHolder.pollTitle = (TextView) v.findViewById(ViewIds.tv_poll_title);
            View pollIcon = postHolder.pollIcon = (ImageView) v.findViewById(ViewIds.iv_poll);
            View pollDivider = postHolder.pollDivider = v.findViewById(com.melvodex.postlib.R.id.poll_divider);
            postHolder.pollBottom = v.findViewById(com.melvodex.postlib.R.id.iv_arrow);
            postHolder.tidIcon = v.findViewById(ViewIds.vip_lh);
            postHolder.vipBadge = v.findViewById(ViewIds.vip_plus);
            View pollArea = postHolder.pollHeader = v.findViewById(com.melvodex.postlib.R.id.poll_area);
            // Every new post row starts with quote visible and like hidden.
            quoteAction.setVisibility(View.VISIBLE);
            likeAction.setVisibility(View.GONE);
            // Theme, avatar and smart-time settings are read here once per holder and stored on
            // it.
            postHolder.lightTheme = AppUtils.isLightTheme(forumActivity.getActivity());
            postHolder.showAvatar = AppUtils.isShowAvatar(forumActivity.getActivity());
            postHolder.useSmartTime = TimeUtil.isShowSmartTime(forumActivity.getActivity());
            Context context = v.getContext();
            // Action labels are converted to upper case with the default locale.
            quoteAction.setText(context.getString(com.melvodex.postlib.R.string.QuickAction_Quote).toUpperCase());
            likeAction.setText(forumActivity.getActivity().getString(com.melvodex.postlib.R.string.QuickAction_Like).toUpperCase());
            likeAction.setTextColor(v.getContext().getColor(com.melvodex.base.R.color.text_gray_a8));
            likeCount.setTextColor(forumActivity.getActivity().getColor(com.melvodex.base.R.color.text_gray_a8));
            thankAction.setText(forumActivity.getActivity().getString(com.melvodex.postlib.R.string.QuickAction_Thanks).toUpperCase());
            thankCount.setTextColor(forumActivity.getActivity().getColor(com.melvodex.base.R.color.text_gray_a8));
            quoteAction.setTextColor(forumActivity.getActivity().getColor(com.melvodex.base.R.color.text_gray_a8));
            v.setOnClickListener(postHolder);
            authorName.setOnClickListener(postHolder);
            avatar.setOnClickListener(postHolder);
            likeAction.setOnClickListener(postHolder);
            likeCount.setOnClickListener(postHolder);
            likeActionPoint.setOnClickListener(postHolder);
            likeCountPoint.setOnClickListener(postHolder);
            quoteAction.setOnClickListener(postHolder);
            likeAction.setOnClickListener(postHolder);
            thankAction.setOnClickListener(postHolder);
            thankCount.setOnClickListener(postHolder);
            thankActionPoint.setOnClickListener(postHolder);
            moderateAction.setOnClickListener(postHolder);
            giftAction.setOnClickListener(postHolder);
            giftAction.setOnClickListener(postHolder);
            awardCount.setOnClickListener(postHolder);
            awardCountPoint.setOnClickListener(postHolder);
            pollArea.setOnClickListener(postHolder);
            pollIcon.setOnClickListener(postHolder);
            pollTitle.setOnClickListener(postHolder);
            pollDivider.setOnClickListener(postHolder);
            v.setTag("preventautoscroll");
            // The current account's auid is taken at creation time and stored on the holder.
            postHolder.userId = MelvodexId.getInstance().getAuid();
            return postHolder;
        }
        else if (viewType == 2) {
            v = inflater3.inflate(LayoutResources.thread_pageview, parent, false);
            DetailViewHolder pageHolder = new DetailViewHolder(v);
            Context context = v.getContext();
            pageHolder.context = context;
            TextView text = pageHolder.titleView = (TextView) v.findViewById(ViewIds.text);
            // Only the dark theme overrides the text color of the page-end label. The light theme
            // keeps the color from the layout.
            if (!AppUtils.isLightTheme(context)) {
                text.setTextColor(context.getColor(ColorResIds.dark_page_color));
            }
            return pageHolder;
        }
        else if (viewType == 11) {
            v = inflater3.inflate(LayoutResources.threadignored, parent, false);
            TextViewHolder ignoredHolder = new TextViewHolder(v);
            Context context = v.getContext();
            TextView description = ignoredHolder.titleView = (TextView) v.findViewById(ViewIds.post_ignored_disc);
            TextView expand = (TextView) v.findViewById(ViewIds.post_ignored_expand);
            // The view link is underlined by wrapping the localized text in an HTML u tag.
            expand.setText(Html.fromHtml("<u>" + context.getString(R.string.view) + "</u>"));
            // Taps on the expander go to a ConversationItemDecoration built with the fixed value
            // 7, this holder and fragment.
            expand.setOnClickListener(new ConversationItemDecoration(7, ignoredHolder, fragment));
            if (!AppUtils.isLightTheme(context)) {
                description.setTextColor(ResUtil.getColor(context, com.melvodex.base.R.color.text_gray_cc));
                expand.setTextColor(ResUtil.getColor(context, com.melvodex.base.R.color.text_gray_cc));
            }
            return ignoredHolder;
        }
        else if (viewType == 4) {
            v = inflater3.inflate(LayoutResources.thread_breadcrumb, parent, false);
            ContainerViewHolder breadHolder = new ContainerViewHolder(v);
            Context context = v.getContext();
            breadHolder.context = context;
            // The layout inflater is fetched from the row's context and stored on the holder.
            // Binding uses it to inflate each crumb.
            breadHolder.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
            // The bar background is chosen by theme here, so binding never sets it.
            v.setBackgroundResource(AppUtils.isLightTheme(context) ? ColorResIds.gray_f4f4 : ColorResIds.background_gray_1c);
            breadHolder.container = (LinearLayout) v.findViewById(ViewIds.breadcrumb_list);
            breadHolder.item = fragment;
            return breadHolder;
        }
        else if (viewType == 12) {
            RelativeLayout adView;
            try {
                // The ad view is built from the adapter's activity. If that throws, the error is
                // logged and the base adapter supplies the holder for this view type.
                adView = InlineContainer.getAdView(activity);
            } catch (Exception e) {
                L.e(e);
                return super.onCreateViewHolder(parent, viewType);
            }
            ThreadViewHolder adHolder = new ThreadViewHolder(adView);
            // The parent RecyclerView is stored on the ad holder as its container.
            adHolder.container = parent;
            return adHolder;
        }
        else if (viewType == 13) {
            v = inflater3.inflate(LayoutResources.me_item_vip_with_space, parent, false);
            // The banner holder is created with the fixed value 3. Rows of type 13 are then bound
            // by the base adapter.
            return new VipBannerHolder(v, 3);
        }
        else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * Creates the author cache on first use, so callers never get null. Later calls return the
     * same map until the field is reassigned.
     */
    public HashMap<String, UserBean> getUserBeanCache() {
        if(userBeanCache == null){
            userBeanCache = new HashMap<String, UserBean>();
        }
        return userBeanCache;
    }

    /**
     * Passes only the activity and forum status to the base adapter. The public fields fragment,
     * accessor and inflater3 still have to be assigned before rows are created or bound.
     */
    public ThreadAdapter(Activity activity, ForumStatus forumStatus) {
        super(activity, forumStatus);
    }
}
