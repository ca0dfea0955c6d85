/*
 * Serves ViewPager pages straight from a caller-supplied list of Fragment objects, casting each
 * element as it is looked up.
 */
package app.pager;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {
    public final ArrayList fragments;
    public FragmentListPagerAdapter(FragmentManager fm, ArrayList list) {
        super(fm);
        // The list is stored by reference, so the caller's later changes to it show up in getItem
        // and getCount.
        this.fragments = list;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Parcelable saveState() {
        // Returning null gives the pager no saved fragment states from this adapter.
        return null;
    }
}
