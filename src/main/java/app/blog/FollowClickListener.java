/*
 * Handles a click on a follow button for one forum. It marks the button as followed at once, then
 * asks a presenter for the forum's follow state through a subscription tied to the adapter's
 * activity lifecycle. It also posts a delayed task to the main thread.
 */
package app.blog;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.PostedUiAndUploadTasks;

import app.base.ResultSubscriber;
import app.download.ForumFollowPresenter;

import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.view.FollowButton;

public final class FollowClickListener implements View.OnClickListener {
    public final BlogFeedAdapter owner;
    public final MelvodexForum forum;

    public FollowClickListener(BlogFeedAdapter owner, MelvodexForum forum) {
        this.owner = owner;
        this.forum = forum;
    }

    @Override
    public final void onClick(View v) {
        // Only a FollowButton acts on the click; any other view ignores it, and a null forum only
        // flips the button.
        if (v instanceof FollowButton) {
            ((FollowButton) v).setFollow(true);
            if (this.forum != null) {
                ForumFollowPresenter presenter = new ForumFollowPresenter(owner.context);
                this.forum.getSiteType();
                BlogFeedAdapter adapter = owner;
                presenter.checkFollowState(this.forum).compose(adapter.context
                        .bindToLifecycle()).subscribe(new ResultSubscriber(this, 9));
                // The task is scheduled 500 ms later on the main looper whether or not the state
                // check has returned.
                new Handler(Looper.getMainLooper()).postDelayed(new PostedUiAndUploadTasks(this,
                        28), 500);
            }
        }
    }
}
