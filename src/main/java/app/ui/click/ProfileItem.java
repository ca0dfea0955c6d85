/*
 * Holds one profile row's itemType, which selects its adapter view type.
 */
package app.ui.click;

import com.syledor.tapatalkpro.directory.profile.EntryProfileItem;

public final class ProfileItem {
    public EntryProfileItem.ItemType itemType;
}
