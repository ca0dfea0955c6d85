/*
 * Handles every measurement event and, unless its origin is null or its name is in
 * BaseMediaSource.excludedEvents, sends the event to the owner's ContentLoadState as a new bundle.
 */
package analytics.bridge2;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.Objects;

public final class EventForwardListener implements AppMeasurementSdk.OnEventListener {
    public final EventForwarder owner;

    public EventForwardListener(EventForwarder eventForwarder) {
        Objects.requireNonNull(eventForwarder);
        this.owner = eventForwarder;
    }

    @Override
    public final void onEvent(String origin, String name, Bundle bundle, long timestamp) {
        if (origin == null || BaseMediaSource.excludedEvents.contains(name)) {
            return;
        }
        Bundle payload = new Bundle();
        payload.putString("name", name);
        payload.putLong("timestampInMillis", timestamp);
        // The event's own bundle is nested under params rather than merged, so its keys cannot
        // clash with name and timestampInMillis.
        payload.putBundle("params", bundle);
        this.owner.forwarder.sendEvent(payload);
    }
}
