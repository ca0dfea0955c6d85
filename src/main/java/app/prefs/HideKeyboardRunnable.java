/*
 * Runs deferred work for the settings screen, chosen by kind. With kind 0 it hides the soft
 * keyboard for the fragment's activity. DisplayPrefChangeListener posts it after updating a
 * summary.
 */
package app.prefs;

import com.melvodex.base.util.KeyBoardUtils;

public final class HideKeyboardRunnable implements Runnable {

    public final int kind;
    public final SettingsFragment owner;

    public HideKeyboardRunnable(SettingsFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                int i = SettingsFragment.defaultMode;
                KeyBoardUtils.hideSoftKeyb(this.owner.getActivity());
                return;
            default:
                int i2 = SettingsFragment.defaultMode;
                this.owner.getClass();
                throw null;
        }
    }
}
