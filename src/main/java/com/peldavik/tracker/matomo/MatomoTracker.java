/*
 * Sends Matomo screen-view and download events through the Matomo SDK's TrackHelper. Each public
 * call first reloads the static tracker from the application, so it needs no separate init. The
 * application must be a MatomoApplication, or the cast throws ClassCastException.
 */
package com.peldavik.tracker.matomo;

import android.app.Application;

import org.matomo.sdk.Tracker;
import org.matomo.sdk.extra.MatomoApplication;
import org.matomo.sdk.extra.TrackHelper;

public class MatomoTracker {

    public static Tracker tracker;
    public static String MATOMO_SITE_ID = "1";
    public static String MATOMO_SITE_URL = "https://analytics.example/matomo.php";

    public static void initMatomoTracker(Application application){
        tracker =  ((MatomoApplication) application).getTracker();
    }

    public static void trackScreen(Application application, String screenName, String title){
        initMatomoTracker(application);

        TrackHelper.track()
                .screen(screenName)
                .title(title)
                .with(tracker);
    }

    public static void download(Application application){
        initMatomoTracker(application);
        TrackHelper.track().download().with(tracker);
    }
}
