package app.prefs;

import android.os.Handler;
import android.preference.Preference;

import tasks.NotifyRunnable;

/**
 * SummaryChangeListener - Listens for changes in the invitation title/content preference.
 *
 * This listener shows the new value as the preference summary and posts a follow-up task.
 */
public final class SummaryChangeListener implements Preference.OnPreferenceChangeListener {

    /**
     * 0 posts NotifyRunnable with 2; any other value posts it with 3.
     */
    public final int type;
    public final InvitationSettingsFragment fragment;

    public SummaryChangeListener(InvitationSettingsFragment invitationSettingsFragment, int i) {
        this.type = i;
        this.fragment = invitationSettingsFragment;
    }

    /**
     * The new text becomes the summary, and the NotifyRunnable runs later on this thread's looper,
     * after this call returns. Returning true lets the preference store the value.
     */
    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        switch (this.type) {
            case 0:
                preference.setSummary(obj.toString());
                new Handler().post(new NotifyRunnable(this, 2));
                return true;
            default:
                preference.setSummary(obj.toString());
                new Handler().post(new NotifyRunnable(this, 3));
                return true;
        }
    }
}
