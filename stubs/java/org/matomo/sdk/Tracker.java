// Stand-in for the Matomo Android SDK's org.matomo.sdk.Tracker (not served): an analytics tracker
// that records each tracked request in memory and in the log instead of sending it. Callbacks may
// change a request or drop it by returning null.
package org.matomo.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tracker {
    private final Context context;
    private final String apiUrl;
    private final int siteId;
    private final String name;
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private final List<TrackMe> tracked = new ArrayList<>();

    public interface Callback {
        TrackMe onTrack(TrackMe trackMe);
    }

    Tracker(Context context, String apiUrl, int siteId, String name) {
        this.context = context;
        this.apiUrl = apiUrl;
        this.siteId = siteId;
        this.name = name;
    }

    public Context getContext() {
        return context;
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences("org.matomo.sdk_" + name, Context.MODE_PRIVATE);
    }

    public void addTrackingCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void track(TrackMe trackMe) {
        trackMe.set("idsite", String.valueOf(siteId));
        for (Callback callback : callbacks) {
            trackMe = callback.onTrack(trackMe);
            if (trackMe == null) return;
        }
        synchronized (tracked) {
            tracked.add(trackMe);
        }
        Log.i("Matomo", name + " -> " + apiUrl + "?" + trackMe);
    }

    /** The requests tracked so far, oldest first. */
    public List<TrackMe> getTrackedEvents() {
        synchronized (tracked) {
            return new ArrayList<>(tracked);
        }
    }
}
