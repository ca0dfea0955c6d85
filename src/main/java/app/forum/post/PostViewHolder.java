/*
 * Binds one forum post onto a recycled list row and forwards taps on that row to a ThreadFragment.
 * bindPost is the entry point: it sets the poll header for the first floor, the author, client,
 * pending, floor, title and time labels, then runs bindEditInfo, bindContent, bindBackground,
 * bindAvatar, bindAward and bindActions in that order, and finally sets the role and topic-author
 * markers. The post body and its attachment layout are kept on the PostData and moved into
 * whichever holder binds it, so they are built once and reparented later. Several icons are loaded
 * on first use and kept on the holder. The public fields, such as forumActivity, lightTheme and
 * the paint flags, are not assigned here and must hold values before bindPost runs, because it
 * reads them.
 */
package app.forum.post;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ads2.AttachmentViewFactory;

import app.download.ThemeUtils;
import app.resources2.ColorResIds;
import app.resources2.ViewIds;
import app.thread.ThreadFragment;
import app.topiclist.PostContentBuilder;

import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.image.ForumImageTools;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.BadgeUtil;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.IForumActivity;
import com.melvodex.base.util.L;
import com.melvodex.base.util.NumberUtil;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.TimeUtil;
import com.melvodex.base.view.TKAvatarImageView;
import com.melvodex.postlib.R;
import com.melvodex.postlib.model.Attachment;
import com.melvodex.postlib.model.BBcodeUtil;
import com.melvodex.postlib.model.Poll;
import com.melvodex.postlib.model.PostData;
import com.melvodex.postlib.model.PostVipAwardStatus;
import com.melvodex.postlib.model.Topic;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The constructor assigns none of the view fields, so every view reference below must be set
 * before the first bind. Because the row is recycled, each bind has to set every visibility, text
 * and color again, or values from the previous post stay on screen.
 */
public final class PostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public View adminIcon;
    /**
     * Baseline paint flags for the author name. They are restored on every non-deleted post, which
     * removes a strike-through left by a deleted post bound earlier to this row.
     */
    public int authorPaintFlags;
    public TextView authorName;
    public View authorMarker;
    public TextView awardCountText;
    public View awardDivider;
    public TKAvatarImageView avatarView;
    public ImageView badgeIcon;
    public LinearLayout attachLayout;
    public View contentDivider;
    public LinearLayout contentLayout;
    public View editAction;
    public TextView editText;
    public ImageView onlineIcon;
    public ImageView approveIcon;
    public ImageView clientIcon;
    public TextView floorText;
    public TextView giftText;
    public View giftDivider;
    public ThreadFragment listener;
    public TextView likeText;
    public TextView likeCountText;
    public View likeDivider;
    public View likeCountDivider;
    public View modIcon;
    public TextView pollTitle;
    public ImageView pollIcon;
    public View pollBottom;
    public View pollDivider;
    public View pollHeader;
    public TextView replyAction;
    public View replyDivider;
    /**
     * Baseline paint flags for the time label, restored for non-deleted posts in the same way as
     * authorPaintFlags.
     */
    public int timePaintFlags;
    /**
     * Original color list of the time label, captured on the first bind before any gray is
     * applied, so it can be put back after a deleted post.
     */
    private ColorStateList timeTextColors;
    public TextView timeText;
    public TextView titleText;
    public View tidIcon;
    public TextView thankText;
    public TextView thankCountText;
    public View thankDivider;
    public View thankCountDivider;
    public View vipBadge;
    public ImageView vipIcon;
    /**
     * Chooses between light and dark resources for the author color, pending icon, background and
     * default avatar.
     */
    public boolean lightTheme;
    /**
     * When false, bindAvatar hides both the avatar and the online indicator.
     */
    public boolean showAvatar;
    public boolean useSmartTime;
    public IForumActivity forumActivity;
    /**
     * Icon drawables stay null until first needed. They are then loaded once with their bounds set
     * and reused on later binds of this holder.
     */
    public Drawable awardIcon;
    public Drawable awardHighlightIcon;
    public Drawable thankIcon;
    public Drawable thankedIcon;
    public Drawable likeIcon;
    public Drawable likedIcon;
    /**
     * Compared against the current user's auid in bindAward only.
     */
    public int userId;

    public PostViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * TextView.setCompoundDrawables draws nothing for a drawable without bounds, so every cached
     * icon passes through here once, sized to its intrinsic width and height.
     */
    public static void setDrawableBounds(Drawable d) {
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
    }

    /**
     * Floor 1 is treated as the topic's opening post, so only it gets the poll header and the
     * topic title. topic is read without a null check on those paths and in bindActions, although
     * a later step does check it for null.
     */
    public final void bindPost(PostData pd, int position, int floor, Topic topic,
                               ForumStatus status, UserBean currUserBean, boolean currPostIsMine,
                               PostVipAwardStatus vipAwardStatus) {
        //poll
        if (floor == 1 && topic.getPoll() != null) {
            // The poll's length is measured in seconds from the topic's creation timestamp.
            Poll p = topic.getPoll();
            Long voteTime = Long.valueOf(topic.getCreateTimestamp());
            List<String> mVotitems = p.getMyVotesList();
            int pollTimeout = p.getLength();
            // The gray poll icon is used when the poll has a positive length that has run out, or
            // when revoting is off and the user already has votes. For example, created at 1000,
            // length 600, now 1600 means 1600 >= 1600, so the gray icon shows. A length of 0 never
            // expires.
            if ((pollTimeout > 0 && new Date().getTime() / 1000 >= voteTime + p.getLength()) || (!p.isCanRevoting() && CollectionUtil.notEmpty(mVotitems))) {
                pollIcon.setImageResource(R.drawable.poll);
            } else {
                pollIcon.setImageResource(R.drawable.poll_blue);
            }
            // The header and its divider are shown together and hidden together in the else
            // branch.
            pollHeader.setVisibility(View.VISIBLE);
            pollDivider.setVisibility(View.VISIBLE);

            pollTitle.setText(p.getTitle());

        } else {
            pollHeader.setVisibility(View.GONE);
            pollDivider.setVisibility(View.GONE);
        }


        // base info
        contentDivider.setVisibility(View.VISIBLE);

        // Views from the post previously bound to this recycled row are removed first. Otherwise
        // the new post's body and attachments would be appended after the old ones.
        contentLayout.removeAllViews();
        attachLayout.removeAllViews();

        // Captured only once, so a later bind cannot store the gray color that a deleted post
        // applied.
        if (timeTextColors == null) {
            timeTextColors = timeText.getTextColors();
        }
        if (pd.isDeleted()) {
            authorName.setTextColor(Color.GRAY);
            timeText.setTextColor(Color.GRAY);
            // The strike flag is ORed onto the existing flags, so the other paint flags are kept.
            authorName.setPaintFlags(authorName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            timeText.setPaintFlags(timeText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Setting the stored baseline flags clears any strike-through left by a previously
            // bound deleted post.
            authorName.setPaintFlags(authorPaintFlags);
            timeText.setPaintFlags(timePaintFlags);
            timeText.setTextColor(timeTextColors);
        }
        authorName.setText(pd.getAuthor().getForumUserDisplayNameOrUserName());

        String clientType = pd.getClientType();
        // Only the three client types web, app and mobile show an icon. An empty or unknown client
        // type hides it.
        if (StringUtil.notEmpty(clientType) && (clientType.equals("web") || clientType.equals("app") || clientType.equals("mobile"))) {
            clientIcon.setVisibility(View.VISIBLE);
            clientIcon.setImageResource("web".equals(pd.getClientType()) ? R.drawable.post_client_desktop :
                    "app".equals(pd.getClientType()) ? R.drawable.post_client_app :
                            "mobile".equals(pd.getClientType()) ? R.drawable.post_client_mobile : 0);
        } else {
            clientIcon.setVisibility(View.GONE);
        }

        //author name color
        authorName.setTextColor(lightTheme ? ForumColorManager.getInstance().getResourceColorDefaultOrange(forumActivity) : ResUtil.getColor(forumActivity.getActivity(), com.melvodex.base.R.color.group_post_author_text_color_dark));

        //pending icon
        if (pd.isApprove()) {
            // Approved posts hide the pending marker. Unapproved ones show it in the theme's
            // variant.
            approveIcon.setVisibility(View.GONE);
        } else {
            approveIcon.setVisibility(View.VISIBLE);
            approveIcon.setImageResource(lightTheme ? com.melvodex.base.R.drawable.topic_wait : com.melvodex.base.R.drawable.topic_wait_dark);
        }

        // The floor label is built from the floor number and a "#" marker.
        String floorStr = androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.prefixNumber(floor, "#");
        floorText.setText(floorStr);

        if (floor == 1) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(topic.getTitle());
        } else {
            titleText.setVisibility(View.GONE);
        }

        // A timestamp of 0 means none was given, so the reply time text from the post data is
        // shown as it is.
        if (pd.getTimeStamp() != 0) {
            if (!useSmartTime) {
                timeText.setText(TimeUtil.getSmartTimeString(forumActivity.getActivity(), pd.getTimeStamp()));
            } else {
                timeText.setText(TimeUtil.getTimeString(forumActivity.getActivity(), pd.getTimeStamp()));
            }
        } else {
            timeText.setText(pd.getReplyTime());
        }
        // An exception in any step of this block is only logged, and the steps after it are
        // skipped. If bindContent fails, for example, the background, avatar, awards and actions
        // keep the values from the previous post.
        try {
            // publish info
            bindEditInfo(pd);
            // post content
            bindContent(status, pd,  position);
            // post attachment

            if (pd.attach != null && pd.attach.getChildCount() > 0) {
                // A view can have only one parent, and addView throws if the child already has
                // one. The cached attachment view is therefore detached from the holder it was
                // last bound to. The cast assumes that old parent is a LinearLayout.
                if (pd.attach.getParent() != null) {
                    ((LinearLayout) pd.attach.getParent()).removeView(pd.attach);
                    attachLayout.addView(pd.attach);
                } else {
                    attachLayout.addView(pd.attach);
                }
            }
            // bindAward must run before bindActions, because the divider logic in bindActions
            // reads the visibility of giftText and awardCountText.
            bindBackground(currPostIsMine);
            bindAvatar(status, pd);
            BadgeUtil.setTidAndVipIconsVisibility(currUserBean, badgeIcon, tidIcon, vipIcon, vipBadge);
            bindAward(status, currUserBean, pd, vipAwardStatus);
            bindActions(status, pd, topic);
        } catch (Exception e) {
            L.d(e);
        }

        // A string switch throws a NullPointerException on a null identity. An unknown value
        // reaches the default branch and leaves both icons as the previous bind left them.
        switch (pd.getUserIndentity()) {
            case "normal":
                adminIcon.setVisibility(View.GONE);
                modIcon.setVisibility(View.GONE);
                break;
            case "mod":
                adminIcon.setVisibility(View.GONE);
                modIcon.setVisibility(View.VISIBLE);
                break;
            case "admin":
                adminIcon.setVisibility(View.VISIBLE);
                modIcon.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // The topic-starter marker shows when the post author's display name equals the topic's
        // display name or author name. A null author leaves the marker as it was.
        if (topic != null) {
            String author = pd.getAuthor().getForumUserDisplayNameOrUserName();
            if (author != null) {
                if (author.equals(topic.getAuthorDisplayName()) || author.equals(topic.getAuthorName())) {
                    authorMarker.setVisibility(View.VISIBLE);
                } else {
                    authorMarker.setVisibility(View.GONE);
                }
            }
        } else {
            authorMarker.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the award count badge and the award colors. It has to run before bindActions, which
     * reads the resulting visibilities.
     */
    public final void bindAward(ForumStatus status, UserBean currUserBean, PostData pd, PostVipAwardStatus vipAwardStatus) {
        if (currUserBean.getAuid() != userId &&
                pd.getAuthor().getFuid() != NumberUtil.parserInt(status.getUserId()) &&
                !TKBaseApplication.getInstance().isByo() &&
                !TKBaseApplication.getInstance().isPro() &&
                status.isLogin()) {

            giftText.setVisibility(View.GONE);
        } else {
            giftText.setVisibility(View.GONE);
        }

        // The shown count is the post's gold award count plus the VIP award count, and either
        // source can turn on the highlight. For example, 2 gold awards plus 3 VIP awards with VIP
        // highlight set shows "5" in blue with the highlight icon.
        int count = pd.getGoldPointAwardCount();
        boolean hightLight = pd.isGoldPointAwardHighLight();
        if (vipAwardStatus != null) {
            count += vipAwardStatus.getCount();
            if (vipAwardStatus.getHighLight()) {
                hightLight = true;
            }
        }

        if (hightLight) {
            awardCountText.setTextColor(itemView.getContext().getColor(com.melvodex.base.R.color.theme_light_blue_2092f2));
            giftText.setTextColor(itemView.getContext().getColor(com.melvodex.base.R.color.theme_light_blue_2092f2));
            giftText.setText(com.melvodex.localization.R.string.gifted);
        } else {
            awardCountText.setTextColor(ResUtil.getColor(forumActivity.getActivity(), com.melvodex.base.R.color.text_gray_a8));
            giftText.setTextColor(ResUtil.getColor(forumActivity.getActivity(), com.melvodex.base.R.color.text_gray_a8));
            giftText.setText(com.melvodex.localization.R.string.gift);
        }

        // The badge is hidden when the total is 0 or when the application reports isByo.
        if (count > 0 && !TKBaseApplication.getInstance().isByo()) {
            awardCountText.setVisibility(View.VISIBLE);
            awardCountText.setText(String.valueOf(count));
            Drawable d;
            if (hightLight) {
                // Each of the two icons is loaded and bounded once, then reused on later binds.
                if (awardHighlightIcon == null) {
                    awardHighlightIcon = ResUtil.getDrawable(itemView.getContext(), R.drawable.post_award_highlight_icon);
                    setDrawableBounds(awardHighlightIcon);
                }
                d = awardHighlightIcon;
            } else {
                if (awardIcon == null) {
                    awardIcon = ResUtil.getDrawable(itemView.getContext(), R.drawable.post_award_icon);
                    setDrawableBounds(awardIcon);
                }
                d = awardIcon;
            }
            awardCountText.setCompoundDrawables(d, null, null, null);
        } else {
            awardCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the like icon on the first call and returns the same bounded instance on every later
     * call.
     */
    public final Drawable getLikeIcon() {
        if (likeIcon == null) {
            likeIcon = ResUtil.getDrawable(itemView.getContext(), R.drawable.thread_like);
            setDrawableBounds(likeIcon);
        }
        return likeIcon;
    }

    /**
     * Builds the post body once per PostData and stores it on that PostData. Every bind, including
     * the first, then moves it into this holder's contentLayout. The position is handed to the
     * builder only when the body is first built.
     */
    public final void bindContent(@NonNull ForumStatus status,
                             PostData pd,
                             int position) {
        // A layout already stored on the post skips the whole build, so changes to the post's
        // cells after the first bind do not show up here.
        if (pd.getPostContentLayout() == null) {
            pd.setPostContentLayout(new LinearLayout(forumActivity.getActivity()));
            pd.getPostContentLayout().setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            pd.getPostContentLayout().setOrientation(LinearLayout.VERTICAL);

            PostContentBuilder builder = new PostContentBuilder(forumActivity.getActivity(), status, true);
            List<BBcodeUtil.BBElement> postCells = pd.getPosts();
            // The row number is set before buildViews so the builder has it while creating views.
            builder.postRowNum = position;
            // actual drawing
            for (View view : builder.buildViews(postCells, pd,false)) {
                // Null entries from the builder are skipped instead of being added.
                if (view != null) {
                    pd.getPostContentLayout().addView(view);
                }
            }

            // Bottom attachments go into their own vertical layout stored on the post. This method
            // does not add that layout to the holder.
            if (!CollectionUtil.isEmpty(pd.getBottomAttachments())) {
                LinearLayout attach_lay = new LinearLayout(this.forumActivity.getActivity());
                attach_lay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                attach_lay.setOrientation(LinearLayout.VERTICAL);

                for (Attachment att : pd.getBottomAttachments()) {
                    View v = AttachmentViewFactory.createView(this.forumActivity.getActivity(), status, att, pd);
                    attach_lay.addView(v);
                }
                pd.setAttachLay(attach_lay);
            }

        }

        // The cached body may still be attached to another holder's contentLayout. It is detached
        // first, because a view with a parent cannot be added elsewhere. The cast assumes that
        // parent is a LinearLayout.
        if (pd.getPostContentLayout().getParent() != null) {
            ((LinearLayout) pd.getPostContentLayout().getParent()).removeView(pd.getPostContentLayout());
            contentLayout.addView(pd.getPostContentLayout());
        } else {
            contentLayout.addView(pd.getPostContentLayout());
        }
    }

    /**
     * The background is set on every bind, because a recycled row would otherwise keep the
     * previous post's background. The user's own posts get the blue background, and other posts
     * get a solid color picked by theme.
     */
    public final void bindBackground(boolean currPostIsMine) {
        if (currPostIsMine) {
            ThemeUtils.applyBlueBackground(this.forumActivity.getActivity(), itemView);
        } else if(lightTheme){
            itemView.setBackgroundColor(this.forumActivity.getActivity().getColor(ColorResIds.white_f8f8f8));
        }  else {
            itemView.setBackgroundColor(this.forumActivity.getActivity().getColor(com.melvodex.base.R.color.black_2nd_bg_dark_1c1c1f));
        }
    }

    /**
     * An edit time of 0 means the post was never edited, and the label is hidden.
     */
    public final void bindEditInfo(PostData pd) {
        int editTime = pd.getEdit_time();
        if (editTime != 0) {
            // The label text is the last-edit string, the editor name, a space, the formatted edit
            // time, and then ": reason" only when a reason exists. With a null reason it ends at
            // the time.
            StringBuilder sb = new StringBuilder();
            sb.append(this.forumActivity.getActivity().getResources().getString(R.string.edit_reason_last_edit_by)).append(pd.getEdit_name()).append(" ")
                    .append(TimeUtil.getTimeString(this.forumActivity.getActivity(), pd.getEdit_time()))
                    .append(pd.getEdit_reason() == null ? "" : ": " + pd.getEdit_reason());
            // The text is wrapped in small, italic, colored HTML and converted with Html.fromHtml,
            // so any markup inside the editor name or reason is parsed as well.
            String str = "<small><i><font color=\"" + this.forumActivity.getActivity().getResources().getColor(com.melvodex.base.R.color.forum_title_color) + "\">" + sb.toString() + "</font><i></small>";
            editText.setText(Html.fromHtml(str));
            editText.setVisibility(View.VISIBLE);
        } else {
            editText.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the reply, like, thank and edit actions, then the dividers between them. The dividers
     * depend on the visibilities set earlier in this method and in bindAward.
     */
    public final void bindActions(ForumStatus status, PostData pd, Topic topic) {
        // reply status
        if (status.isLogin() || (status.isEnableGuestReplyPost() && topic.isCanReply())) {
            if (topic.isAnn() && status.isVB()) {
                replyAction.setVisibility(View.GONE);
                replyDivider.setVisibility(View.GONE);
            } else {
                replyAction.setVisibility(View.VISIBLE);
                replyDivider.setVisibility(View.VISIBLE);
            }
        } else {
            replyAction.setVisibility(View.GONE);
            replyDivider.setVisibility(View.GONE);
        }

        boolean loggedIn = status.isLogin();

        // A logged-out user loses every action except reply. The early return skips the divider
        // pass below, so replyDivider keeps the value set by the reply block above.
        if (!loggedIn) {
            thankText.setVisibility(View.GONE);
            thankDivider.setVisibility(View.GONE);
            thankCountText.setVisibility(View.GONE);
            thankCountDivider.setVisibility(View.GONE);
            likeText.setVisibility(View.GONE);
            likeDivider.setVisibility(View.GONE);
            likeCountText.setVisibility(View.GONE);
            likeCountDivider.setVisibility(View.GONE);
            giftDivider.setVisibility(View.GONE);
            awardDivider.setVisibility(View.GONE);
            awardCountText.setVisibility(View.GONE);
            editAction.setVisibility(View.GONE);
            return;
        }

        // When the forum lists emotion types, the like state comes from the post's emotion entries
        // named "like". Otherwise it comes from the post's own like flags in the else branch.
        if (!CollectionUtil.isEmpty(status.getEmotionTypes())) {
            if (status.getEmotionTypes().contains("like")) {
                likeText.setVisibility(View.VISIBLE);
            }
            ArrayList<PostData.EmotionData> emotionDataLst = pd.getEmotionDataList();
            if (!CollectionUtil.isEmpty(emotionDataLst)) {
                for (PostData.EmotionData data : emotionDataLst) {
                    if ("like".equals(data.getEmotionName())) {
                        // A highlighted entry is drawn as already liked: the "liked" text, the
                        // liked icon and blue colors.
                        if (data.isHighLight()) {
                            likeText.setText(itemView.getContext().getString(com.melvodex.localization.R.string.liked).toUpperCase());
                            if (likedIcon == null) {
                                likedIcon = ResUtil.getDrawable(itemView.getContext(), R.drawable.thread_liked);
                                setDrawableBounds(likedIcon);
                            }
                            likeCountText.setCompoundDrawables(likedIcon, null, null, null);
                            likeText.setTextColor(itemView.getContext().getColor(com.melvodex.base.R.color.theme_light_blue_2092f2));
                            likeCountText.setTextColor(itemView.getContext().getColor(com.melvodex.base.R.color.theme_light_blue_2092f2));
                            //if disable unlike, hide like action
                            if (pd.isDisableUnlike()) {
                                likeText.setVisibility(View.GONE);
                            }
                        } else {
                            likeText.setText(itemView.getContext().getString(com.melvodex.localization.R.string.like).toUpperCase());
                            likeCountText.setCompoundDrawables(getLikeIcon(), null, null, null);
                            likeText.setTextColor(itemView.getContext().getColor(com.melvodex.base.R.color.text_gray_a8));
                            likeCountText.setTextColor(itemView.getContext().getColor(com.melvodex.base.R.color.text_gray_a8));
                        }

                        // The count badge follows the entry's count and is hidden at 0.
                        if (data.getCount() > 0){
                            likeCountText.setVisibility(View.VISIBLE);
                            likeCountText.setText(String.valueOf(data.getCount()));
                        } else {
                            likeCountText.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else {
            // The legacy path shows the like action when the post can be liked or is already
            // liked.
            if (pd.isCanLike() || pd.isLike()) {
                likeText.setVisibility(View.VISIBLE);
                //for liked person count/list
                if (pd.isLike()) {
                    likeText.setText(itemView.getContext().getString(com.melvodex.localization.R.string.liked).toUpperCase());
                    if (likedIcon == null) {
                        likedIcon = ResUtil.getDrawable(itemView.getContext(), R.drawable.thread_liked);
                        setDrawableBounds(likedIcon);
                    }
                    likeCountText.setCompoundDrawables(likedIcon, null, null, null);
                    likeText.setTextColor(itemView.getContext().getColor(com.melvodex.base.R.color.theme_light_blue_2092f2));
                    likeCountText.setTextColor(itemView.getContext().getColor(com.melvodex.base.R.color.theme_light_blue_2092f2));
                    //if disable unlike, hide like action
                    if (pd.isDisableUnlike()) {
                        likeText.setVisibility(View.GONE);
                    }
                } else {
                    likeText.setText(itemView.getContext().getString(com.melvodex.localization.R.string.like).toUpperCase());
                    likeCountText.setCompoundDrawables(getLikeIcon(), null, null, null);
                    likeText.setTextColor(itemView.getContext().getColor(com.melvodex.base.R.color.text_gray_a8));
                    likeCountText.setTextColor(itemView.getContext().getColor(com.melvodex.base.R.color.text_gray_a8));
                }

            } else {
                // need set like icon
                likeCountText.setCompoundDrawables(getLikeIcon(), null, null, null);
                // like action isn't shown
                likeText.setVisibility(View.GONE);
            }

            // The like count is the size of the liker list, which must not be null.
            if (pd.getLikeUsers().size() > 0 ) {
                likeCountText.setVisibility(View.VISIBLE);
                likeCountText.setText(String.valueOf(pd.getLikeUsers().size()));
            } else {
                likeCountText.setVisibility(View.GONE);
            }
        }

        // The thank action shows when the post can be thanked or is already thanked. Already
        // thanked means blue text and the thanked icon.
        boolean isCanThank = pd.isCanThank();
        boolean isThanked = pd.isThank();
        if (isCanThank || isThanked) {
            thankText.setVisibility(View.VISIBLE);
            if (isThanked) {
                thankText.setText(com.melvodex.localization.R.string.thanked);
                thankText.setTextColor(itemView.getContext().getColor(com.melvodex.base.R.color.theme_light_blue_2092f2));
                thankCountText.setTextColor(itemView.getContext().getColor(com.melvodex.base.R.color.theme_light_blue_2092f2));
                if (thankedIcon == null) {
                    thankedIcon = ResUtil.getDrawable(itemView.getContext(), R.drawable.thread_thanked);
                    setDrawableBounds(thankedIcon);
                }
                thankCountText.setCompoundDrawables(thankedIcon, null, null, null);
            } else {
                thankText.setText(com.melvodex.localization.R.string.thank);
                thankText.setTextColor(itemView.getContext().getColor(com.melvodex.base.R.color.text_gray_a8));
                thankCountText.setTextColor(itemView.getContext().getColor(com.melvodex.base.R.color.text_gray_a8));
                if (thankIcon == null) {
                    thankIcon = ResUtil.getDrawable(itemView.getContext(), R.drawable.thread_thank);
                    setDrawableBounds(thankIcon);
                }
                thankCountText.setCompoundDrawables(thankIcon, null, null, null);
            }
        } else {
            // The plain thank icon is still set, so the count label keeps its icon even while the
            // action is hidden.
            if (thankIcon == null) {
                thankIcon = ResUtil.getDrawable(itemView.getContext(), R.drawable.thread_thank);
                setDrawableBounds(thankIcon);
            }
            thankCountText.setCompoundDrawables(thankIcon, null, null, null);
            thankText.setVisibility(View.GONE);
        }

        // The thank count is the size of the thanker list, which must not be null, and the label
        // is hidden when that list is empty.
        if (pd.getThanksUsers().size() > 0) {
            thankCountText.setVisibility(View.VISIBLE);
            thankCountText.setText(String.valueOf(pd.getThanksUsers().size()));
        } else {
            thankCountText.setVisibility(View.GONE);
        }

        if (status.isLogin()) {
            // Edit shows when the user can edit, cannot moderate and cannot delete. It also shows
            // when the user can edit on a non-BB forum, or can delete. For example, can edit, can
            // moderate, cannot delete on a BB forum gives GONE.
            if (pd.isCanEdit() && !status.isCanModerate() && !pd.isCanDelete()) {
                editAction.setVisibility(View.VISIBLE);
            } else if ((pd.isCanEdit() && !status.isBB()) || pd.isCanDelete()) {
                editAction.setVisibility(View.VISIBLE);
            } else {
                editAction.setVisibility(View.GONE);
            }
        } else {
            editAction.setVisibility(View.GONE);
        }
        /* bottom line */
        if (replyAction.getVisibility() == View.VISIBLE
                && (likeText.getVisibility() == View.VISIBLE || likeCountText.getVisibility() == View.VISIBLE ||
                thankText.getVisibility() == View.VISIBLE || thankCountText.getVisibility() == View.VISIBLE ||
                    giftText.getVisibility() == View.VISIBLE || awardCountText.getVisibility() == View.VISIBLE || editAction.getVisibility() == View.VISIBLE)) {
            // Items run in the order reply, like, like count, thank, thank count, gift, award
            // count, edit. Each divider shows only when its own item is visible and at least one
            // item after it is, so no divider trails the last visible item.
            replyDivider.setVisibility(View.VISIBLE);
        } else {
            replyDivider.setVisibility(View.GONE);
        }

        // Like divider, by the same rule as the reply divider, checking the items after the like
        // action.
        if (likeText.getVisibility() == View.VISIBLE && (likeCountText.getVisibility() == View.VISIBLE || thankText.getVisibility() == View.VISIBLE || thankCountText.getVisibility() == View.VISIBLE
                || giftText.getVisibility() == View.VISIBLE || awardCountText.getVisibility() == View.VISIBLE || editAction.getVisibility() == View.VISIBLE)) {
            likeDivider.setVisibility(View.VISIBLE);
        } else {
            likeDivider.setVisibility(View.GONE);
        }

        // Like-count divider, checking thank, thank count, gift, award count and edit.
        if (likeCountText.getVisibility() == View.VISIBLE && (thankText.getVisibility() == View.VISIBLE || thankCountText.getVisibility() == View.VISIBLE
                || giftText.getVisibility() == View.VISIBLE || awardCountText.getVisibility() == View.VISIBLE || editAction.getVisibility() == View.VISIBLE)) {
            likeCountDivider.setVisibility(View.VISIBLE);
        } else {
            likeCountDivider.setVisibility(View.GONE);
        }

        // Thank divider, checking thank count, gift, award count and edit.
        if (thankText.getVisibility() == View.VISIBLE && (thankCountText.getVisibility() == View.VISIBLE || giftText.getVisibility() == View.VISIBLE
                || awardCountText.getVisibility() == View.VISIBLE || editAction.getVisibility() == View.VISIBLE)) {
            thankDivider.setVisibility(View.VISIBLE);
        } else {
            thankDivider.setVisibility(View.GONE);
        }

        // Thank-count divider, checking award count, gift and edit.
        if (thankCountText.getVisibility() == View.VISIBLE && (awardCountText.getVisibility() == View.VISIBLE || giftText.getVisibility() == View.VISIBLE || editAction.getVisibility() == View.VISIBLE)) {
            thankCountDivider.setVisibility(View.VISIBLE);
        } else {
            thankCountDivider.setVisibility(View.GONE);
        }

        if (giftText.getVisibility() == View.VISIBLE && (awardCountText.getVisibility() == View.VISIBLE || editAction.getVisibility() == View.VISIBLE)) {
            giftDivider.setVisibility(View.GONE);
        } else {
            giftDivider.setVisibility(View.GONE);
        }

        // The award divider needs only the edit action to follow it, because edit is the last
        // item.
        if (awardCountText.getVisibility() == View.VISIBLE && editAction.getVisibility() == View.VISIBLE) {
            awardDivider.setVisibility(View.VISIBLE);
        } else {
            awardDivider.setVisibility(View.GONE);
        }
    }

    /**
     * With avatars on, the online indicator follows the post's online flag. When
     * ForumStatus.isTtgGuest matches the author's fuid, a fixed guest avatar is set. Otherwise the
     * avatar is loaded by forum id and fuid, with a theme-dependent default image.
     */
    public final void bindAvatar(ForumStatus status, PostData pd) {
        if (showAvatar) {
            avatarView.setVisibility(View.VISIBLE);
            if (pd.isOnline()) {
                onlineIcon.setVisibility(View.VISIBLE);
            } else {
                onlineIcon.setVisibility(View.GONE);
            }
            if (ForumStatus.isTtgGuest(status.melvodexForum, String.valueOf(pd.getAuthor().getFuid()))) {
                avatarView.setImageResource(com.melvodex.base.R.drawable.guest_avatar);
            } else {
                ForumImageTools.loadForumAvatar(status.getId(),
                        String.valueOf(pd.getAuthor().getFuid()),
                        pd.getAuthor().getForumAvatarUrl(),
                        avatarView,
                        lightTheme ? com.melvodex.base.R.drawable.default_avatar : com.melvodex.base.R.drawable.default_avatar_dark);
            }
        } else {
            avatarView.setVisibility(View.GONE);
            onlineIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the tapped view's id to an integer event code and sends it to the listener with this
     * holder's adapter position. Any id not listed falls through to code 7.
     */
    @Override
    public final void onClick(View v) {
        // With no listener attached, taps are ignored.
        if (!net.pubnative.lite.sdk.AppHelpers.isNotNull(listener)) {
            return;
        }

        // getAdapterPosition can return RecyclerView.NO_POSITION while a layout is pending, and
        // that value is passed to the listener unchanged.
        int vId = v.getId();

        // Some events are reachable from two ids, such as the icon area and the author name, or an
        // action and its point view. Both ids send the same code.
        if (vId == R.id.icon_lay || vId == R.id.post_author_name) {
            listener.onPostEvent(0, v, getAdapterPosition());

        } else if (vId == R.id.like_action || vId == R.id.like_action_point) {
            listener.onPostEvent(1, v, getAdapterPosition());

        } else if (vId == R.id.quote_icon) {
            listener.onPostEvent(2, v, getAdapterPosition());

        } else if (vId == R.id.thankuser_action || vId == R.id.thank_action_point) {
            listener.onPostEvent(3, v, getAdapterPosition());

        } else if (vId == R.id.like_count || vId == R.id.like_count_point) {
            listener.onPostEvent(5, v, getAdapterPosition());

        } else if (vId == R.id.thank_count) {
            listener.onPostEvent(6, v, getAdapterPosition());

        } else if (vId == R.id.moderate_action) {
            listener.onPostEvent(13, v, getAdapterPosition());

        } else if (vId == R.id.poll_area || vId == ViewIds.iv_poll || vId == ViewIds.tv_poll_title || vId == R.id.iv_arrow) {
            listener.onPostEvent(9, v, getAdapterPosition());

        } else if (vId == R.id.giftAction || vId == R.id.giftActionPoint) {
            listener.onPostEvent(14, v, getAdapterPosition());
        } else if (vId == R.id.award_count_text || vId == R.id.award_count_point) {
            listener.onPostEvent(15, v, getAdapterPosition());
        } else {
            listener.onPostEvent(7, v, getAdapterPosition());
        }
    }
}
