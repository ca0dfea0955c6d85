package app.search;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.decor.CardSeeAllListener;
import app.feed.ActionClickListener;
import app.resources2.DimenResources;
import com.syledor.tapatalkpro.activity.forum.newtopic.MultiRoleCallback;
import com.melvodex.base.R;
import com.melvodex.base.util.ResUtil;

/**
 * The ViewHolder root doubles as the card: bindCard styles and wires clicks on itemView itself.
 */
public final class TopicCardHolder extends RecyclerView.ViewHolder {
    public TopicCardHolder(View view) {
        super(view);
    }

    /**
     * Binds with no role callback; the text is applied only when the root view is a TextView and
     * is dropped otherwise.
     */
    public TopicCardHolder(View view, CardSeeAllListener cardActionListener, String text) {
        super(view);
        bindCard(null, cardActionListener);
        if(view instanceof TextView){
            ((TextView)view).setText(text);
        }
    }

    public final void bindCard(MultiRoleCallback multiRoleCallback, CardSeeAllListener cardActionListener) {
        this.itemView.setBackgroundColor(ResUtil.getColorByTheme(this.itemView.getContext(), R.color.text_white, R.color.black_1c1c1f));
        this.itemView.setElevation(this.itemView.getContext().getResources().getDimension(DimenResources.card_shadow_size));
        // Clicks go to ActionClickListener with mode 7; multiRoleCallback may be null, as the
        // constructor above passes.
        this.itemView.setOnClickListener(new ActionClickListener(this, 7, multiRoleCallback, cardActionListener));
    }
}
