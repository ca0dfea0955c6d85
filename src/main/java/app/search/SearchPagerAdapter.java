/*
 * Supplies the search screen's tab fragments and titles by position from two lists. Both lists
 * must be filled before the pager reads them and kept the same length, since the count comes from
 * fragments while titles is indexed by the same position. kind changes only state saving: kind 0
 * returns null from saveState so no fragment state is persisted, and other kinds use the
 * FragmentStatePagerAdapter default.
 */
package app.search;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public final class SearchPagerAdapter extends FragmentStatePagerAdapter{
    public ArrayList<Fragment> fragments;
    public ArrayList<String> titles;
    public final int kind;

    public SearchPagerAdapter(FragmentManager fm, int kind) {
        super(fm);
        this.kind = kind;
    }

    @Override
    public Fragment getItem(int position) {
        switch (kind) {
            case 0:
                return fragments.get(position);
            default:
                return fragments.get(position);
        }
    }

    @Override
    public int getCount() {
        switch (kind) {
            case 0:
                return fragments.size();
            default:
                return fragments.size();
        }
    }

    @Override
    public Parcelable saveState() {
        switch (kind) {
            case 0:
                return null;
            default:
                return super.saveState();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (kind) {
            case 0:
                return titles.get(position);
            default:
                return titles.get(position);
        }
    }
}
