/*
 * Fills an array indexed by each CardPositionStatus constant's ordinal with a small case number
 * (1, 2 or 3), so a switch can branch on the array value; other constants keep 0.
 */
package app.download;

import com.syledor.tapatalkpro.util.CardPositionStatus;

public abstract class CardPositionSwitchMap {
    public static final int[] $SwitchMap$com$syledor$tapatalkpro$util$CardPositionStatus = new int[CardPositionStatus.values().length];

    static {
        // Each store sits in its own try, so a constant that throws NoSuchFieldError leaves its
        // slot 0 without stopping the other stores.
        try {
            $SwitchMap$com$syledor$tapatalkpro$util$CardPositionStatus[CardPositionStatus.no_margin.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$util$CardPositionStatus[CardPositionStatus.margin_bottom.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$syledor$tapatalkpro$util$CardPositionStatus[CardPositionStatus.margin_top_bottom.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
    }
}
