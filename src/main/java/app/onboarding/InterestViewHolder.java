package app.onboarding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.view.ForumCardView;
import com.syledor.tapatalkpro.activity.forum.newtopic.TaskDispatcher;
import com.syledor.tapatalkpro.bean.InterestTagBean;

import java.util.ArrayList;
import java.util.HashMap;

import app.feed.ActionClickListener;
import app.resources2.ViewIds;

/**
 * A row of the onboarding lists: the search bar, a section header, an interest tag (4098), a
 * forum card (4103), the skip row, or a category with its own horizontal forum list.
 */
public final class InterestViewHolder extends RecyclerView.ViewHolder {

    public final OnboardingClickListener listener;

    /** Interest tag rows. */
    public InterestTagBean tag;
    public View card;
    public ImageView icon;
    public TextView title;

    /** Section header rows. */
    public TextView headerTitle;

    /** Forum rows. */
    public ForumCardView forumCard;
    public ForumCardView followView;

    /** Category rows: their forum list and its paging. */
    public RecyclerView forumList;
    public LinearLayoutManager layoutManager;
    public TaskDispatcher forumCallback;
    public boolean isLoading;
    public int page = 1;

    public InterestViewHolder(View itemView, int viewType, OnboardingClickListener listener, ArrayList selectedTags) {
        super(itemView);
        this.listener = listener;
        this.headerTitle = (TextView) itemView.findViewById(ViewIds.ob_category_title);
        if (viewType == 4098) {
            this.card = itemView;
            this.icon = (ImageView) itemView.findViewById(ViewIds.iv_ob_interest_logo);
            this.title = (TextView) itemView.findViewById(ViewIds.tv_ob_interest_title);
            // A tap toggles the tag in the selected list and tells the listener.
            itemView.setOnClickListener(new ActionClickListener(this, 3, selectedTags, listener));
        }
        if (viewType == 4096) {
            // The search bar opens the forum search.
            itemView.setOnClickListener(new ObClickListener(listener, 0));
        }
        if (itemView instanceof ForumCardView) {
            this.followView = (ForumCardView) itemView;
        }
    }

    public InterestViewHolder(View itemView, OnboardingClickListener listener) {
        super(itemView);
        this.listener = listener;
        this.forumList = (RecyclerView) itemView.findViewById(ViewIds.rv_ob_interest_third);
        this.layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        if (this.forumList != null) {
            this.forumList.setLayoutManager(this.layoutManager);
        }
    }

    /** The tag bound to this row, shown as chosen or not. */
    public void setChecked(boolean checked) {
        this.itemView.setSelected(checked);
        if (this.icon != null && this.tag != null) {
            String key = "" + this.tag.getFirstId();
            HashMap backgrounds = checked ? ObInterestFragment.colorBackgrounds : ObInterestFragment.grayBackgrounds;
            HashMap icons = checked ? ObInterestFragment.whiteIcons : ObInterestFragment.colorIcons;
            if (backgrounds != null && backgrounds.get(key) != null) {
                this.icon.setBackground((Drawable) backgrounds.get(key));
            }
            if (icons != null && icons.get(key) != null) {
                this.icon.setImageDrawable((Drawable) icons.get(key));
            }
        }
    }
}
