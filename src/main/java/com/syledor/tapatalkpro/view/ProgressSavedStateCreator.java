/*
 * Rebuilds a floating action button's saved progress state from a parcel. The state is first built
 * from the parcel, then each field is read in a fixed order that must match the order in which the
 * fields were written.
 */
package com.syledor.tapatalkpro.view;

import android.os.Parcel;
import android.os.Parcelable;

public final class ProgressSavedStateCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        FloatingActionButton.ProgressSavedState progressSavedState = new FloatingActionButton.ProgressSavedState(parcel);
        progressSavedState.currentProgress = parcel.readFloat();
        progressSavedState.targetProgress = parcel.readFloat();
        // Booleans travel as ints, and any nonzero value reads as true.
        progressSavedState.progressBarVisible = parcel.readInt() != 0;
        progressSavedState.spinSpeed = parcel.readFloat();
        progressSavedState.progressWidth = parcel.readInt();
        progressSavedState.progressColor = parcel.readInt();
        progressSavedState.progressBackgroundColor = parcel.readInt();
        progressSavedState.progress = parcel.readInt();
        progressSavedState.progressBarEnabled = parcel.readInt() != 0;
        progressSavedState.progressIndeterminate = parcel.readInt() != 0;
        progressSavedState.shouldProgressIndeterminate = parcel.readInt() != 0;
        progressSavedState.shouldSetProgress = parcel.readInt() != 0;
        progressSavedState.animateProgress = parcel.readInt() != 0;
        progressSavedState.showProgressBackground = parcel.readInt() != 0;
        return progressSavedState;
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new FloatingActionButton.ProgressSavedState[i];
    }
}
