/*
 * Supplies a ViewPager2 with one page per entry in the host activity's items list. Each page is a
 * new ReactionUserListFragment whose arguments carry that entry as the reaction type, plus the
 * activity's topicId and postData.
 */
package app.galdedex;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.syledor.tapatalkpro.forum.thread.react.GaldeDexListContainerActivity;

import rallevan.ReactionUserListFragment;

public final class ReactionPagerAdapter extends FragmentStateAdapter {

    public final GaldeDexListContainerActivity activity;

    public ReactionPagerAdapter(GaldeDexListContainerActivity activity) {
        super(activity);
        this.activity = activity;
    }


    @Override
    public int getItemCount() {
        // The count is read from activity.items on every call, so it tracks that list's current
        // size.
        return activity.items.size();
    }

    /** Page i lists the people of the reaction type items[i] on this post. */
    @Override
    public Fragment createFragment(int position) {
        Bundle bundle = new Bundle();
        // The cast throws ClassCastException at run time if the item at this position is not
        // Serializable.
        bundle.putSerializable("react_type", (java.io.Serializable) activity.items.get(position));
        bundle.putString("melvodex_topic_id", activity.topicId);
        bundle.putSerializable("post_data", activity.postData);
        ReactionUserListFragment fragment = new ReactionUserListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
