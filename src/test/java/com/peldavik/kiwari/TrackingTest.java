/*
 * Tests check that analytics events reach Mixpanel and the Matomo tracker. Mixpanel is read
 * through the events it queues in its on-device database. Matomo is read through the tracker's
 * list of tracked requests, reached via the application.
 */
package com.peldavik.kiwari;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.peldavik.kiwari.custom.ui.splash.ChatAjaSplashActivity;
import com.peldavik.tracker.matomo.MatomoTracker;

import org.json.JSONObject;
import org.junit.Test;
import org.matomo.sdk.TrackMe;
import org.matomo.sdk.extra.MatomoApplication;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Analytics events reach Mixpanel and the Matomo tracker. */
public class TrackingTest extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The event Mixpanel queued on the device for sending, or null. */
    private JSONObject mixpanelEvent(String name) throws Exception {
        // Polls about 3 s in total (30 tries of 100 ms), reading Mixpanel's local queue read-only,
        // and returns the first event with that name.
        File db = app.getDatabasePath("mixpanel");
        for (int tries = 0; tries < 30; tries++) {
            idle(Duration.ofMillis(100));
            // The database file appears only once Mixpanel has written something, so a missing
            // file means try again.
            if (!db.exists()) continue;
            try (SQLiteDatabase read = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                 Cursor rows = read.rawQuery("SELECT data FROM events", null)) {
                while (rows.moveToNext()) {
                    JSONObject event = new JSONObject(rows.getString(0));
                    if (name.equals(event.optString("event"))) return event;
                }
            }
        }
        return null;
    }

    @Test
    public void trackedScreenEventReachesMixpanelWithAppIdAndVersion() throws Exception {
        Robolectric.buildActivity(ChatAjaSplashActivity.class).setup();
        JSONObject event = mixpanelEvent("splashscreen");
        assertNotNull(event);
        JSONObject properties = event.getJSONObject("properties");
        assertEquals(app.getString(R.string.chat_sdk_app_id), properties.getString("app_id"));
        // The version property is expected to be "1.0" here, beside the app id and the Mixpanel
        // token.
        assertEquals("1.0", properties.getString("version"));
        assertEquals(app.getString(R.string.mixpanel_token), properties.getString("token"));
    }

    @Test
    public void matomoHasTheDownloadFromStartUpAndTheQueuedDimensionGoesWithTheNextRequest() {
        List<TrackMe> sent = ((MatomoApplication) app).getTracker().getTrackedEvents();
        // Start-up alone has sent exactly one request, the download event, and it has no
        // dimension0.
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).get("download").startsWith("http://" + app.getPackageName() + ":1"));
        assertNull(sent.get(0).get("dimension0"));

        // The screen request's URL is the package name plus the path, and it carries dimension0
        // "test", which the download request lacked.
        MatomoTracker.trackScreen(app, "/chats", "Chats");
        sent = ((MatomoApplication) app).getTracker().getTrackedEvents();
        TrackMe screen = sent.get(sent.size() - 1);
        assertEquals("http://" + app.getPackageName() + "/chats", screen.get("url"));
        assertEquals("Chats", screen.get("action_name"));
        assertEquals("test", screen.get("dimension0"));
    }
}
