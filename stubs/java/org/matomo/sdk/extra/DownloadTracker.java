// Stand-in for the Matomo Android SDK's org.matomo.sdk.extra.DownloadTracker (not served): tracks
// an app download once per version code, identified by an Extra such as the APK's MD5.
package org.matomo.sdk.extra;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.matomo.sdk.TrackMe;
import org.matomo.sdk.Tracker;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class DownloadTracker {
    private final Tracker tracker;

    public DownloadTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Everything here runs on the caller's thread, including hashing the APK for ApkChecksum,
     * whereas the Matomo SDK sends the download event from a background thread.
     */
    public void trackOnce(Extra extra) {
        Context context = tracker.getContext();
        String packageName = context.getPackageName();
        long versionCode;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }
        String key = "downloaded:" + packageName + ":" + versionCode;
        SharedPreferences prefs = tracker.getPreferences();
        if (prefs.getBoolean(key, false)) return;
        String identifier = extra.buildExtraIdentifier();
        String url = "http://" + packageName + ":" + versionCode + (identifier != null ? "/" + identifier : "");
        tracker.track(new TrackMe().set("url", url).set("download", url).set("action_name", "application/downloaded"));
        prefs.edit().putBoolean(key, true).apply();
    }

    public abstract static class Extra {
        /** The identifier appended to the download URL, or null for none. */
        public abstract String buildExtraIdentifier();

        public static class None extends Extra {
            @Override
            public String buildExtraIdentifier() {
                return null;
            }
        }

        /** The MD5 of the installed APK file. */
        public static class ApkChecksum extends Extra {
            private final String apkPath;

            public ApkChecksum(Context context) {
                this.apkPath = context.getPackageCodePath();
            }

            @Override
            public String buildExtraIdentifier() {
                if (apkPath == null) return null;
                try (InputStream in = new FileInputStream(apkPath)) {
                    MessageDigest md5 = MessageDigest.getInstance("MD5");
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) md5.update(buffer, 0, n);
                    StringBuilder hex = new StringBuilder();
                    for (byte b : md5.digest()) hex.append(String.format("%02x", b));
                    return hex.toString();
                } catch (Exception e) {
                    return null;
                }
            }
        }
    }
}
