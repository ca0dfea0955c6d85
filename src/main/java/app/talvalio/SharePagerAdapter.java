/*
 * Supplies a view pager with the fragments in the given list, titling the first page as people and
 * the second as groups.
 */
package app.talvalio;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentManager;

import com.syledor.tapatalkpro.share.TkShareActivity;
import com.melvodex.localization.R;

import java.util.ArrayList;

public final class SharePagerAdapter extends FragmentStatePagerAdapter {

    public final TkShareActivity activity;

    /**
     * Kept as passed, not copied. getItem casts each entry to Fragment, so every element must be
     * one.
     */
    public final ArrayList fragments;

    public SharePagerAdapter(TkShareActivity activity, FragmentManager fragmentManager, ArrayList fragments) {
        super(fragmentManager);
        this.activity = activity;
        this.fragments = fragments;
    }

    /**
     * FragmentStatePagerAdapter calls this when it needs a page's fragment and holds none, and the
     * list supplies it.
     */
    @Override
    public Fragment getItem(int position) {
        return (Fragment) this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title;
        switch (position) {
            case 0:
                TkShareActivity shareActivity = this.activity;
                title = shareActivity.getString(R.string.uppercase_people);
                break;
            case 1:
                shareActivity = this.activity;
                title =
                        shareActivity.getString(R.string.uppercase_groups);
                break;
            // Positions past 1 fall back to the base adapter's title, which PagerAdapter returns
            // as null.
            default:
                title = super.getPageTitle(position);
        }

        return title;
    }
}
