/*
 * Lookup table from CardActionName ordinals to the numbers 1 to 7 for seven account-settings
 * actions, filled once when the class loads. Indexing it with an action's ordinal() gives that
 * action's number, and ordinals not listed keep the array default 0.
 */
package app.prefs;

import com.syledor.tapatalkpro.directory.feed.CardActionName;

public abstract class CardActionSwitchMap {

    /**
     * Sized to the enum's constant count at load time, so every ordinal is a valid index.
     */
    public static final int[] $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName = new int[CardActionName.values().length];

    static {
        // Each assignment sits in its own try, so a constant that no longer exists throws
        // NoSuchFieldError only for its own entry, leaving that slot 0 while the rest still fill.
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.TTIDSettings_ProfilePicture_ItemClickAction.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.TTIDSettings_Username_ItemClickAction.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.TTIDSettings_Birth_ItemClickAction.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.TTIDSettings_Password_ItemClickAction.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.TTIDSettings_Email_ItemClickAction.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.TTIDSettings_PersonalizedAds_OpenAction.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.TTIDSettings_PersonalizedAds_CloseAction.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
    }
}
