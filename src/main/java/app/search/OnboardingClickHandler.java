/*
 * Routes clicks from the category lists of a CategoryHorizontalActivity by click name. A see-more
 * click opens CategoryActivity with the inner tag and page 3 as extras. A forum item click passes
 * the forum through MelvodexForumParser.getForumFromAccount, marks the result favorite and opens
 * it. A follow button click sets the "search" channel on the forum and runs the presenter's follow
 * check, redrawing the list when it reports true. Other click names do nothing.
 */
package app.search;

import android.content.Intent;

import com.syledor.tapatalkpro.bean.InterestTagBean;
import com.syledor.tapatalkpro.directory.onboarding.OnboardingClickName;
import com.syledor.tapatalkpro.directory.search.CategoryActivity;
import com.syledor.tapatalkpro.directory.search.CategoryHorizontalActivity;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.parse.MelvodexForumParser;

import rx.Observable;

import app.onboarding.OnboardingClickListener;
import app.thread.ForumOpenIntentBuilder;
import app.download.ForumFollowPresenter;
import app.feed.ActionCallback;

public final class OnboardingClickHandler implements OnboardingClickListener {

    public final CategoryHorizontalActivity activity;

    public OnboardingClickHandler(CategoryHorizontalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOnboardingClick(OnboardingClickName clickName, Object bean, int position) {
        if (clickName == OnboardingClickName.Category_see_more) {
            // For this click name, the bean must be an InterestTagBean.InnerTag, or the cast
            // throws.
            InterestTagBean.InnerTag tagBean = (InterestTagBean.InnerTag) bean;
            Intent intent = new Intent(this.activity, CategoryActivity.class);
            intent.putExtra("category_inner", tagBean);
            intent.putExtra("page", 3);
            activity.startActivity(intent);
        } else {
            Object obj;
            if (clickName == OnboardingClickName.Interest_Forum_Item_Click) {
                obj = bean;
                if (obj instanceof MelvodexForum) {
                    final MelvodexForum forum = MelvodexForumParser.getForumFromAccount(this.activity, (MelvodexForum) bean);
                    // Set on the forum returned by the parser before ForumOpenIntentBuilder is
                    // given it.
                    forum.setFavorite(true);
                    ForumOpenIntentBuilder forumOpenIntentBuilder = new ForumOpenIntentBuilder(this.activity, forum);
                    forumOpenIntentBuilder.start();
                }
            } else if (clickName == OnboardingClickName.Interest_Follow_Btn_Click && bean instanceof MelvodexForum) {
                MelvodexForum forum = (MelvodexForum) bean;
                if (forum != null) {
                    // The channel is set before the forum is handed to the presenter.
                    forum.setChannel("search");
                    ForumFollowPresenter presenter = new ForumFollowPresenter(activity);
                    // Following emits TRUE at once; unfollowing waits for the confirmation dialog.
                    Observable observable = presenter.checkFollowState(forum);
                    // Bound to the activity lifecycle so the subscription ends with the screen. A
                    // done follow or unfollow (true) redraws the rows, whose cards read the state.
                    observable.compose(activity.bindToLifecycle()).doOnNext(done -> {
                        if ((Boolean) done) activity.adapter.notifyDataSetChanged();
                    }).subscribe(new ActionCallback(13));
                }
            }

        }
    }
}
