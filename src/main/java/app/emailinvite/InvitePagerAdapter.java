/*
 * Supplies the activity's contactDialogs array to a ViewPager. Each position returns the fragment
 * already held at that index instead of creating a new one, and the page count is the array
 * length. Only positions 0 and 1 have their own titles; any other position falls back to the
 * superclass title.
 */
package app.emailinvite;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentManager;

import com.syledor.tapatalkpro.directory.email_invate.EmailContactActivity;
import com.melvodex.localization.R;

/**
 * There is one page per entry of contactDialogs. Page 0 is friends to invite, page 1 friends
 * already on Melvodex.
 */
public final class InvitePagerAdapter extends FragmentStatePagerAdapter {

    public final EmailContactActivity activity;

    public InvitePagerAdapter(EmailContactActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public final Fragment getItem(int position) {
        return this.activity.contactDialogs[position];
    }

    @Override
    public final int getCount() {
        return this.activity.contactDialogs.length;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // The activity itself is the Context used for string lookups.
        Context context = this.activity;

        switch (position) {
            case 0:
                return context.getString(R.string.friends_to_invite);
            case 1:
                return context.getString(R.string.friends_on_tk);
            default:
                return super.getPageTitle(position);
        }
    }
}
