/*
 * Feed view holder for a card row. It reads the card shadow dimension once, sets the row
 * background from a theme-dependent color, and installs a click listener built from this holder
 * and the callback only when a callback is given. The superclass receives null as its second
 * argument.
 */
package app.search;

import android.view.View;

import app.decor.FeedItemViewHolder;
import app.resources2.DimenResources;
import app.thread.ConversationItemDecoration;

import com.syledor.tapatalkpro.activity.forum.newtopic.MultiRoleCallback;
import com.melvodex.base.R;
import com.melvodex.base.util.ResUtil;

public final class GroupCardViewHolder extends FeedItemViewHolder {
    /**
     * Read from card_shadow_size at construction and not applied to any view here.
     */
    public final float cardShadowSize;

    public GroupCardViewHolder(View view, MultiRoleCallback multiRoleCallback) {
        super(view, null);

        this.cardShadowSize =
                view.getContext()
                        .getResources()
                        .getDimension(DimenResources.card_shadow_size);

        view.setBackgroundColor(
                ResUtil.getColorByTheme(
                        view.getContext(),
                        R.color.text_white,
                        R.color.black_1c1c1f));

        // With a null callback the row gets no click listener.
        if (multiRoleCallback != null) {
            view.setOnClickListener(
                    new ConversationItemDecoration(
                            10,
                            this,
                            multiRoleCallback));
        }
    }
}
