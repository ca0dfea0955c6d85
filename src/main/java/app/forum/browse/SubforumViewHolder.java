/*
 * Binds one subforum row in a RecyclerView, filling name, second line, child count, icon and
 * unread marker from a Subforum. bindStatus works with a ForumStatus and decides the unread marker
 * from login and new-post state, while bindForum works with a MelvodexForum and always hides the
 * marker; both share bindTexts for the text rows and the name margin. The three-argument
 * constructor also wires click and long-click listeners, and bindStatus stores the subforum in a
 * field that the long-click listener reads, which bindForum does not set.
 */
package app.forum.browse;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.base.BaseForumActivity;
import app.decor.CardActionCallback;
import app.decor.CardAvatarClickListener;
import app.resources2.DrawableIds;
import app.resources2.ViewIds;

import com.melvodex.base.R;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;

/**
 * View holder for one subforum row: icon, name, description or parent
 * forum name, child forum count and unread marker.
 */
public final class SubforumViewHolder extends RecyclerView.ViewHolder {
    public final View unreadView;
    public final BaseActivity activity;
    public final TextView nameText;
    public final TextView countText;
    public final TextView descText;
    /**
     * Set by the caller before binding: showParent makes the second line the parent forum name
     * instead of the description, and showChildCount enables the child count text.
     */
    public boolean showParent;
    public boolean showChildCount;
    public final ImageView iconView;
    /**
     * Fixed to true in the constructor, so only the login, isBB and new-post checks can hide the
     * unread marker.
     */
    public final boolean showUnread;
    /**
     * Set only by bindStatus; SubforumCardLongClickListener reads it when reporting a long click.
     */
    public Subforum subforum;

    /**
     * Both listeners receive the card type i; the long-click listener reports only for type 1.
     */
    public SubforumViewHolder(View view, CardActionCallback cardActionCallback, int i) {
        this(view);
        view.setOnClickListener(new CardAvatarClickListener(this, i, cardActionCallback));
        view.setOnLongClickListener(new SubforumCardLongClickListener(this, i, cardActionCallback));
    }

    /**
     * A null forum status or subforum leaves the row untouched, keeping whatever an earlier bind
     * showed.
     */
    public final void bindStatus(ForumStatus forumStatus, Subforum subforum) {
        if (forumStatus != null && subforum != null) {
            this.subforum = subforum;
            forumStatus.getId();
            bindTexts(subforum);
            ImageView imageView = this.iconView;
            View view = this.unreadView;
            // Link subforums get the web icon and never an unread marker, and return before the
            // subscribed check.
            if (subforum.isLinkSubforum()) {
                view.setVisibility(View.GONE);
                imageView.setImageResource(DrawableIds.web_subforum_w);
                return;
            }
            BaseActivity baseActivity = this.activity;
            if (subforum.isSubscribe()) {
                imageView.setImageResource(DrawableIds.subforum_subscribed);
                // The marker shows only when showUnread is set, the user is logged in, isBB is
                // false and checkNewPost reports new posts for this subforum id; any failing check
                // hides it.
                if (!this.showUnread || !forumStatus.isLogin() || forumStatus.isBB() || !forumStatus.checkNewPost(subforum.getSubforumId())) {
                    view.setVisibility(View.GONE);
                } else if (baseActivity instanceof BaseForumActivity) {
                    ResUtil.setForumUnreadColor(baseActivity, view);
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                // Unsubscribed subforums get the plain icon but follow the same unread rules as
                // subscribed ones.
                imageView.setImageResource(DrawableIds.subforums_w);
                if (!this.showUnread || !forumStatus.isLogin() || forumStatus.isBB() || !forumStatus.checkNewPost(subforum.getSubforumId())) {
                    view.setVisibility(View.GONE);
                } else if (baseActivity instanceof BaseForumActivity) {
                    ResUtil.setForumUnreadColor(baseActivity, view);
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Icon choice matches bindStatus, but the icon background is reset to gray and the unread
     * marker is always hidden, since no ForumStatus is available here to check for new posts.
     */
    public final void bindForum(MelvodexForum melvodexForum, Subforum subforum) {
        if (melvodexForum != null && subforum != null) {
            melvodexForum.getId();
            bindTexts(subforum);
            this.iconView.setBackground(new ColorDrawable(ResUtil.getColor(this.activity, R.color.text_gray_99)));
            ImageView imageView = this.iconView;
            if (subforum.isLinkSubforum()) {
                imageView.setImageResource(DrawableIds.web_subforum_w);
            } else if (subforum.isSubscribe()) {
                imageView.setImageResource(DrawableIds.subforum_subscribed);
            } else {
                imageView.setImageResource(DrawableIds.subforums_w);
            }
            this.unreadView.setVisibility(View.GONE);
        }
    }

    public final void bindTexts(Subforum subforum) {
        String name = subforum.getName();
        TextView nameText = this.nameText;
        nameText.setText(name);
        // The second line shows the parent forum name or the description depending on showParent,
        // and is hidden when that string is empty.
        String parentForumName = this.showParent ? subforum.getParentForumName() : subforum.getDescription();
        if (!StringUtil.isEmpty(parentForumName)) {
            this.descText.setVisibility(View.VISIBLE);
            this.descText.setText(parentForumName);
        } else {
            this.descText.setVisibility(View.GONE);
        }
        // The count shows only when showChildCount is set and the child list is not empty. With 3
        // children the text is "3 " followed by the plural string; exactly 1 child uses the
        // singular string.
        if (!this.showChildCount || !CollectionUtil.notEmpty(subforum.getChildForumList())) {
            this.countText.setVisibility(View.GONE);
        } else {
            StringBuilder append = new StringBuilder().append(subforum.getChildForumList().size()).append(" ");
            int size = subforum.getChildForumList().size();
            Context context = this.activity;
            int i = com.melvodex.localization.R.string.upper_forum;
            if (size != 1) {
                i = com.melvodex.localization.R.string.upper_forums;
            }
            String sb = append.append(context.getString(i)).toString();
            this.countText.setVisibility(View.VISIBLE);
            this.countText.setText(sb);
        }
        // When both secondary lines are gone the name loses its top margin, otherwise it gets 12
        // dp; the cast requires margin layout params on the name view.
        if (this.countText.getVisibility() == View.GONE && this.descText.getVisibility() == View.GONE) {
            android.view.ViewGroup.MarginLayoutParams layoutParams = (android.view.ViewGroup.MarginLayoutParams) nameText.getLayoutParams();
            layoutParams.topMargin = 0;
            nameText.setLayoutParams(layoutParams);
            return;
        }
        android.view.ViewGroup.MarginLayoutParams marginParams = (android.view.ViewGroup.MarginLayoutParams) nameText.getLayoutParams();
        marginParams.topMargin = DensityUtil.dip2px(nameText.getContext(), 12.0f);
        nameText.setLayoutParams(marginParams);
    }

    /**
     * The view's context is cast to BaseActivity, so the row must be inflated with such an
     * activity's context; showParent and showChildCount start false and showUnread true.
     */
    public SubforumViewHolder(View view) {
        super(view);
        this.showParent = false;
        this.showChildCount = false;
        this.showUnread = true;
        this.activity = (BaseActivity) view.getContext();
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(ViewIds.subforum_item_layout);
        AppUtils.isLightTheme(this.activity);
        this.unreadView = view.findViewById(ViewIds.unreadview);
        this.iconView = (ImageView) view.findViewById(ViewIds.subforum_icon);
        this.nameText = (TextView) view.findViewById(ViewIds.subforum_name);
        // The name color is picked by theme from the two given colors.
        this.nameText.setTextColor(ResUtil.getColorByTheme(this.activity, R.color.black_1c1c1f, R.color.text_white));
        this.countText = (TextView) view.findViewById(ViewIds.subforum_count);
        this.descText = (TextView) view.findViewById(ViewIds.subforum_des);
        this.iconView.setBackground(new ColorDrawable(ResUtil.getColor(this.activity, R.color.text_gray_99)));
        AppUtils.isShowPhoto(this.activity);
    }
}
