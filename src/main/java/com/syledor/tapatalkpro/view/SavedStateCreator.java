/*
 * Rebuilds a tab strip's saved state from a parcel. The state is built from the parcel, then the
 * current position is read as one int, matching the order it was written.
 */
package com.syledor.tapatalkpro.view;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        PagerSlidingTabStrip.SavedState savedState = new PagerSlidingTabStrip.SavedState(parcel);
        savedState.currentPosition = parcel.readInt();
        return savedState;
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new PagerSlidingTabStrip.SavedState[i];
    }
}
