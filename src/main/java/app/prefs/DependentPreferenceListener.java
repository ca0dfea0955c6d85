/*
 * Accepts every change to a boolean preference and enables the owner's signature row only when the
 * new value is true and expectedValue is 1.
 */
package app.prefs;

import android.preference.Preference;

public final class DependentPreferenceListener
implements Preference.OnPreferenceChangeListener
{
    public final ForumSignatureSettingsFragment owner;
    public final int expectedValue;

    public DependentPreferenceListener(
            final ForumSignatureSettingsFragment owner, final int expectedValue)
    {
        this.owner = owner;
        this.expectedValue = expectedValue;
    }

    public final boolean onPreferenceChange(
            final Preference preference, final Object newValue)
    {
        // Any expectedValue other than 1 disables the row for both true and false.
        owner.signaturePref.setEnabled(((boolean) newValue) && expectedValue == 1);
        return true;
    }
}
