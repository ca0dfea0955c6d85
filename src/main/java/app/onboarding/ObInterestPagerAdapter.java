/*
 * Pager adapter over a fixed list of fragments: a position indexes straight into the list and the
 * count is the list size. saveState returns null and restoreState does nothing, so this adapter
 * keeps no state across recreation.
 */
package app.onboarding;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import app.pager.FragmentListPagerAdapter;

public final class ObInterestPagerAdapter extends FragmentListPagerAdapter {

    public final ArrayList fragments;

    @Override
    public final Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    public ObInterestPagerAdapter(FragmentManager fragmentManager, ArrayList fragments) {
        super(fragmentManager, fragments);
        this.fragments = fragments;
    }

    @Override
    public final Parcelable saveState() {
        return null;
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
    }
}
