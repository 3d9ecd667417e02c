// Stand-in for the Matomo Android SDK's org.matomo.sdk.extra.MatomoApplication (not served): an
// Application that makes its tracker from onCreateTrackerConfig() on first use.
package org.matomo.sdk.extra;

import android.app.Application;

import org.matomo.sdk.Tracker;
import org.matomo.sdk.TrackerBuilder;

public abstract class MatomoApplication extends Application {
    private Tracker tracker;

    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = onCreateTrackerConfig().build(this);
        }
        return tracker;
    }

    public abstract TrackerBuilder onCreateTrackerConfig();
}
