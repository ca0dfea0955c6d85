package common;

import android.location.Location;

/**
 * Asks for the device's last known location on behalf of a host, which keeps the latest one.
 */
public class LocationFetcher {

    public final Host host;

    public LocationFetcher(Host host) {
        this.host = host;
    }

    public static class Host {
        /** Stays at the previous value when a lookup gives no location. */
        public Location lastLocation;
    }
}
