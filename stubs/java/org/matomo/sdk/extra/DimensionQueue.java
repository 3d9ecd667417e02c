// Stand-in for the Matomo Android SDK's org.matomo.sdk.extra.DimensionQueue (not served): custom
// dimension values that go out with the next tracked request.
package org.matomo.sdk.extra;

import org.matomo.sdk.Tracker;

import java.util.ArrayList;
import java.util.List;

public class DimensionQueue {
    private final List<Object[]> queue = new ArrayList<>();

    public DimensionQueue(Tracker tracker) {
        tracker.addTrackingCallback(trackMe -> {
            synchronized (queue) {
                for (Object[] dimension : queue) {
                    if (trackMe.get("dimension" + dimension[0]) == null) {
                        trackMe.set("dimension" + dimension[0], (String) dimension[1]);
                    }
                }
                queue.clear();
            }
            return trackMe;
        });
    }

    public void add(int id, String value) {
        synchronized (queue) {
            queue.add(new Object[]{id, value});
        }
    }
}
