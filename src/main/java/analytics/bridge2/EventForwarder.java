/*
 * Attaches an EventForwardListener to the measurement SDK at construction, so events are passed to
 * the given ContentLoadState with no allow list, only the listener's exclusions.
 */
package analytics.bridge2;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import content.ContentLoadState;

public final class EventForwarder {
    public final ContentLoadState forwarder;

    public EventForwarder(AppMeasurementSdk appMeasurementSdk, ContentLoadState contentLoadState) {
        this.forwarder = contentLoadState;
        appMeasurementSdk.registerOnMeasurementEventListener(new EventForwardListener(this));
    }
}
