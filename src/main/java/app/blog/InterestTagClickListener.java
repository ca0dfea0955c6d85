/*
 * Handles clicks with an action chosen by mode. Mode 0 reopens the adapter's forum through an
 * intent builder. Any other mode opens the search screen for the tapped interest tag.
 */
package app.blog;

import android.content.Intent;
import android.view.View;

import app.thread.ForumOpenIntentBuilder;

import com.syledor.tapatalkpro.bean.InterestTag;
import com.syledor.tapatalkpro.directory.search.TKSearchContainerActivity;
import com.syledor.tapatalkpro.ui.TagView;

public final class InterestTagClickListener implements View.OnClickListener {
    public final int mode;
    public final BlogFeedAdapter owner;

    public InterestTagClickListener(BlogFeedAdapter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ForumOpenIntentBuilder builder = new ForumOpenIntentBuilder(
                        owner.context,
                        owner.forumStatus.melvodexForum);
                // CLEAR_TOP brings an existing instance of the target activity forward and removes
                // the activities stacked above it, instead of adding a new instance.
                builder.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP;
                builder.defaultClick = 1201;
                builder.start();
                break;
            default:
                // Only a TagView carrying a non-null InterestTag starts a search; other views do
                // nothing.
                if (view instanceof TagView) {
                    InterestTag interestTag = ((TagView) view).getInterestTag();
                    if (interestTag != null) {
                        Intent intent = new Intent();
                        // The search screen gets a trend flag set to true and the tag's display
                        // text as its query keyword.
                        intent.putExtra("forumfeedtrend", true);
                        intent.putExtra("queryKeyword", interestTag.getTagDisplay());
                        intent.setClass(owner.context, TKSearchContainerActivity.class);
                        owner.context.startActivity(intent);
                    }
                }
        }
    }
}
