// Stand-in for the Matomo Android SDK's org.matomo.sdk.extra.TrackHelper (not served): builders for
// screen views and app downloads.
package org.matomo.sdk.extra;

import org.matomo.sdk.TrackMe;
import org.matomo.sdk.Tracker;

public class TrackHelper {

    public static TrackHelper track() {
        return new TrackHelper();
    }

    public Screen screen(String path) {
        return new Screen(path);
    }

    public Download download() {
        return new Download();
    }

    public static class Screen {
        private final String path;
        private String title;

        Screen(String path) {
            this.path = path;
        }

        public Screen title(String title) {
            this.title = title;
            return this;
        }

        public void with(Tracker tracker) {
            // Without a title the path is sent as action_name here, where the Matomo SDK sends
            // none; a null path throws here rather than tracking nothing.
            String url = "http://" + tracker.getContext().getPackageName() + (path.startsWith("/") ? "" : "/") + path;
            tracker.track(new TrackMe().set("url", url).set("action_name", title != null ? title : path));
        }
    }

    public static class Download {
        private DownloadTracker.Extra extra = new DownloadTracker.Extra.None();

        public Download identifier(DownloadTracker.Extra extra) {
            this.extra = extra;
            return this;
        }

        /** Tracks the app's download once per installed version. */
        public void with(Tracker tracker) {
            new DownloadTracker(tracker).trackOnce(extra);
        }
    }
}
