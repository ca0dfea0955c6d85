/*
 * Adds an account entry activity reference to the shared purchase base.
 */
package vip;

import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;

public final class PurchaseAccountEntry extends PurchaseBase {
    public AccountEntryActivity accountEntryActivity;
}
