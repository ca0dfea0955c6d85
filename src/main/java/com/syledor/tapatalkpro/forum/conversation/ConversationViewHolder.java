/*
 * Holds the views of one conversation message row and handles clicks on them through the
 * callback's target fragment. A click on the author name or the icon area opens that message
 * participant's profile. A click on the quote icon shows the fragment's shared loading dialog and
 * creates the fragment's conversation service if it has none. It then follows the author if needed
 * and loads the quote on an I/O thread. The result is delivered on the main thread to an
 * ActionSubscriber, bound to the activity's lifecycle.
 */
package com.syledor.tapatalkpro.forum.conversation;

import app.feed.ActionSubscriber;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.activity.forum.newtopic.NotificationParams;
import com.melvodex.base.view.TKAvatarImageView;
import com.melvodex.postlib.R;

import app.forum.request.QuoteConversationLoader;
import app.forum.request.ConversationContext;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public  final class  ConversationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TKAvatarImageView avatarView;
    public TextView nameText;

    public ImageView lockIcon;

    public LinearLayout contentLayout;
    public LinearLayout avatarContainer;

    public TextView subjectText;
    public TextView timeText;
    public ImageView attachIcon;
    public TextView badgeText;
    public TextView countText;
    public ImageView statusIcon;
    public View divider;
    public View topView;
    public View middleView;
    public View bottomView;

    /**
     * Stays null until assigned; while it is null, onClick does nothing.
     */
    public NotificationParams callback;


    /**
     * callback.target must be a ConversationFragment. Clicks are ignored without a callback or when
     * the holder has no adapter position.
     */
    @Override
    public void onClick(View v) {
        if (callback != null) {
            int position = this.getAdapterPosition();
            // NO_POSITION means the row is being laid out or removed, so there is no item to act
            // on.
            if (position == RecyclerView.NO_POSITION) return;
            int viewId = v.getId();
            ConversationFragment fragment = (ConversationFragment) callback.target;
            if (viewId == R.id.post_author_name || viewId == R.id.icon_lay){
                callback.openUserProfile(((ConversationData)fragment.adapter.getItem(position)).getParticipant());
            }else if (viewId == R.id.quote_icon) {
                final ConversationData con = (ConversationData) fragment.adapter.getItem(position);
                try {
                    // The dialog is created once and then stored on the fragment, so later quote
                    // clicks reuse it.
                    if (fragment.progressDialog == null) {
                        fragment.progressDialog = new ProgressDialog(fragment.activity);
                        fragment.progressDialog.setMessage(fragment.getString(com.melvodex.localization.R.string.loading));
                        fragment.progressDialog.setCancelable(true);
                    }
                    // Any exception from building or showing the dialog is swallowed, so the quote
                    // request below still starts.
                    fragment.progressDialog.show();
                } catch (Exception e) {
                }
                // The service is created only once and kept on the fragment for later requests.
                if (fragment.service == null)
                    fragment.service = new ConversationContext(fragment.activity, fragment.forumStatus);
                fragment.followAuthorIfNeeded(true, con);
                // bindToLifecycle drops the subscription when the activity's lifecycle ends, so no
                // result arrives after that point; ActionSubscriber is built with code 2, the
                // fragment and the clicked message.
                Observable.create(new QuoteConversationLoader(fragment.service, con.getConv_id(), con.getMsg_id()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(fragment.activity.bindToLifecycle())
                        .subscribe(new ActionSubscriber(2, fragment, con));
            }
        }
    }

    public ConversationViewHolder(View itemView) {
        super(itemView);
    }
}
