/*
 * Handles measurement events for the relay and acts only on names in the relay's allowedEvents
 * set, sending a bundle with a single events entry to the relay's ContentLoadState.
 */
package analytics.bridge2;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.android.gms.measurement.internal.zzjl;
import com.google.common.collect.ImmutableSet;

import java.util.Objects;

public final class FilteredEventListener implements AppMeasurementSdk.OnEventListener {
    public final EventFilterRelay relay;

    public FilteredEventListener(EventFilterRelay relay) {
        Objects.requireNonNull(relay);
        this.relay = relay;
    }

    @Override
    public final void onEvent(String origin, String name, Bundle bundle, long timestamp) {
        EventFilterRelay save = this.relay;
        if (save.allowedEvents.contains(name)) {
            Bundle payload = new Bundle();
            ImmutableSet excludedEvents = BaseMediaSource.excludedEvents;
            String eventName = zzjl.zza(name);
            // Falls back to the raw event name when zzjl.zza returns null, so the events entry
            // still carries a name.
            payload.putString("events", eventName != null ? eventName : name);
            save.forwarder.sendEvent(payload);
        }
    }
}
