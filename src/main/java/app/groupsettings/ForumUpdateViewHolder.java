/*
 * Row holder for a card that lists a group's next setup steps: logo, cover, short description,
 * welcome message, first topic and share to contacts. setItemState shows or hides one step. When a
 * step is chosen, it tints a check badge with the forum colour and greys the step text. onClick
 * maps the clicked view id to the matching card action and sends it through
 * ActivityTransitions.dispatchCardAction with this row's adapter position, while the more-action
 * icon reports to moreActionListener instead. The constructor sets none of the public fields, so
 * they stay null until assigned from outside.
 */
package app.groupsettings;

import app.base.BaseForumActivity;
import app.download.ActivityTransitions;
import app.feed.FeedCardAdapter;
import app.resources2.DrawableIds;
import app.resources2.ViewIds;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.syledor.tapatalkpro.view.ForumUpdateView;
import com.melvodex.base.R;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.ResUtil;

import v4.ActionResultCallback;

public final class ForumUpdateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ForumUpdateView[] updateViews;
    public Context context;
    public FeedCardAdapter adapter;
    public ActionResultCallback moreActionListener;
    /**
     * View ids of the six step items in card order; onClick compares against the same ids one by
     * one rather than reading this array.
     */
    public static final int[] updateItemIds;

    static {
        updateItemIds = new int[]{ViewIds.forum_update_logo, ViewIds.forum_update_cover, ViewIds.forum_update_add_short_desc, ViewIds.forum_update_welcome_message, ViewIds.forum_update_start_first_topic, ViewIds.forum_update_share_to_contacts};
    }

    public ForumUpdateViewHolder(View itemView) {
        super(itemView);
    }

    public final void setItemState(ForumUpdateView view, boolean visible, boolean chosen) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The badge is recoloured only when context is a BaseForumActivity, which the colour
        // lookup takes; otherwise tipChoose keeps whatever image it already had.
        if (chosen && this.context instanceof BaseForumActivity) {
            int color = ForumColorManager.getInstance().getResourceColorDefaultBlue((BaseForumActivity)this.context);
            // circle_choosed must be a LayerDrawable with a circle_bg layer, since only that layer
            // is tinted.
            LayerDrawable drawable = (LayerDrawable)view.getContext().getDrawable(DrawableIds.circle_choosed);
            Drawable background = drawable.findDrawableByLayerId(ViewIds.circle_bg);
            ResUtil.changeDrawableColor(background, color);
            view.tipChoose.setImageDrawable(drawable);
        }

        // The badge visibility and text colour below are set for both true and false, so calling
        // with chosen false resets a step that was chosen before.
        view.choosed = chosen;
        view.tipChoose.setVisibility(chosen ? View.VISIBLE : View.GONE);
        if (chosen) {
            view.tipText.setTextColor(ResUtil.getColor(view.getContext(), R.color.text_gray_9c));
        } else {
            // Unchosen text uses a theme-dependent colour, either the dark text colour or white.
            view.tipText.setTextColor(ResUtil.getColorByTheme(view.getContext(), R.color.text_black_3b, R.color.all_white));
        }

    }

    @Override
    public final void onClick(View view) {
        // Each step id maps to one ForumFeedNextStep action; an unlisted id, or the more-action
        // icon while moreActionListener is null, does nothing.
        int id = view.getId();
        if (id == ViewIds.forum_update_logo) {
            ActivityTransitions.dispatchCardAction(this.adapter, this.getAdapterPosition(), CardActionName.ForumFeedNextStep_AddLogo);
        } else if (id == ViewIds.forum_update_cover) {
            ActivityTransitions.dispatchCardAction(this.adapter, this.getAdapterPosition(), CardActionName.ForumFeedNextStep_AddCover);
        } else if (id == ViewIds.forum_update_add_short_desc) {
            ActivityTransitions.dispatchCardAction(this.adapter, this.getAdapterPosition(), CardActionName.ForumFeedNextStep_AddDescp);
        } else if (id == ViewIds.forum_update_welcome_message) {
            ActivityTransitions.dispatchCardAction(this.adapter, this.getAdapterPosition(), CardActionName.ForumFeedNextStep_AddWelcome);
        } else if (id == ViewIds.forum_update_start_first_topic) {
            ActivityTransitions.dispatchCardAction(this.adapter, this.getAdapterPosition(), CardActionName.ForumFeedNextStep_NewTopic);
        } else if (id == ViewIds.forum_update_share_to_contacts) {
            ActivityTransitions.dispatchCardAction(this.adapter, this.getAdapterPosition(), CardActionName.ForumFeedNextStep_ShareContacts);
        } else if (id == ViewIds.google_trending_group_moreaction_icon && this.moreActionListener != null) {
            // Reports the more-action name and position through the listener instead of through
            // the adapter.
            this.moreActionListener.onResult(CardActionName.ForumFeedForumUpdateCard_MoreAction, this.getAdapterPosition());
        }

    }
}
