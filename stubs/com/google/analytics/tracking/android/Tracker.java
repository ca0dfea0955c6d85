// Stand-in for the Google Analytics v3 Tracker (com.google.analytics.tracking.android), which no registry serves: records nothing.
package com.google.analytics.tracking.android;

public class Tracker {
    public void trackView(String appScreen) {
    }
}
