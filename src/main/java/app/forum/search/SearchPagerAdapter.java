/*
 * Supplies pager pages and titles from its own lists, fragments2 and titles, which must be set
 * before the pager asks for a page; the list passed to the constructor goes only to the
 * superclass. saveState returns null, so the pager keeps no saved state.
 */
package app.forum.search;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.pager.FragmentListPagerAdapter;

import java.util.ArrayList;

public final class SearchPagerAdapter extends FragmentListPagerAdapter {
    public ArrayList fragments2;
    public ArrayList titles;

    @Override
    public final Parcelable saveState() {
        return null;
    }

    @Override
    public final Fragment getItem(int position) {
        return (Fragment) this.fragments2.get(position);
    }

    @Override
    public final int getCount() {
        return this.fragments2.size();
    }

    public SearchPagerAdapter(FragmentManager fragmentManager, ArrayList fragments) {
        super(fragmentManager, fragments);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return (CharSequence)this.titles.get(position);
    }
}
