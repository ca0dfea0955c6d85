/*
 * Registers a measurement event listener at construction that forwards only events whose names are
 * in allowedEvents, which starts empty, to the given ContentLoadState.
 */
package analytics.bridge2;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.HashSet;

import content.ContentLoadState;

public final class EventFilterRelay {
    public final HashSet allowedEvents;
    public final ContentLoadState forwarder;

    public EventFilterRelay(AppMeasurementSdk appMeasurementSdk, ContentLoadState contentLoadState) {
        this.forwarder = contentLoadState;
        this.allowedEvents = new HashSet();
        appMeasurementSdk.registerOnMeasurementEventListener(new FilteredEventListener(this));
    }
}
