// Stand-in for the Matomo Android SDK's org.matomo.sdk.TrackerBuilder (not served).
package org.matomo.sdk;

import android.content.Context;

public class TrackerBuilder {
    private final String apiUrl;
    private final int siteId;
    private final String trackerName;

    public TrackerBuilder(String apiUrl, int siteId, String trackerName) {
        this.apiUrl = apiUrl;
        this.siteId = siteId;
        this.trackerName = trackerName;
    }

    public static TrackerBuilder createDefault(String apiUrl, int siteId) {
        return new TrackerBuilder(apiUrl, siteId, "Default Tracker");
    }

    /**
     * Matomo's TrackerBuilder builds from a Matomo instance; this stub takes a Context instead.
     */
    public Tracker build(Context context) {
        return new Tracker(context.getApplicationContext() != null ? context.getApplicationContext() : context, apiUrl, siteId, trackerName);
    }
}
