/*
 * Opens a confirmation dialog for a recommended-user card. The positive button passes this
 * listener to DialogActionHandler action 0, which closes the card through FeedCardHelper. The
 * negative button only dismisses.
 */
package app.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.decor.PersonListViewHolder;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import com.syledor.tapatalkpro.bean.FeedRecommendDataModel;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

public final class RecommendMoreClickListener implements View.OnClickListener {
    public final FeedCardHelper owner;
    public final FeedRecommendDataModel recommendation;
    public final PersonListViewHolder adapter;

    public RecommendMoreClickListener(FeedCardHelper owner, FeedRecommendDataModel recommendation, PersonListViewHolder adapter) {
        this.owner = owner;
        this.recommendation = recommendation;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        FeedCardHelper owner = this.owner;
        FeedRecommendDataModel recommendation = this.recommendation;
        View dialogTitle = LayoutInflater.from(owner.activity).inflate(LayoutResources.feedcard_dialog_title_textview, null);
        TextView title = (TextView) dialogTitle.findViewById(ViewIds.feedcard_dialog_title);
        String forumName = recommendation.getForumName();
        boolean empty = StringUtil.isEmpty(forumName);
        // With a forum name, the button says dismiss and the title quotes the name, so Cars
        // becomes the argument "\"Cars\""; with no name, the title is the show-less text and the
        // button says yes.
        int positiveText = !empty ? R.string.dismiss : R.string.yes;
        title.setText(!empty ? owner.activity.getString(R.string.leftright_card_moredialog_title, "\"" + forumName + "\"") : owner.activity.getString(R.string.showless));
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(owner.activity);
        builder.setCustomTitle(dialogTitle);
        // DialogActionHandler reads owner, recommendation and adapter back from this listener when
        // the button is pressed.
        builder.setPositiveButton(positiveText, new DialogActionHandler(this, 0));
        builder.setNegativeButton(R.string.cancel, new DialogClickHandler(0));
        builder.create().show();
    }
}
