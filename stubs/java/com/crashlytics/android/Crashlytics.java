// Stand-in for Crashlytics' com.crashlytics.android.Crashlytics (its service and SDK are gone): a
// crash recorder with no upload. Once started by Fabric.with it logs every uncaught exception with
// the user set here, then hands the exception to the previous handler.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";
    private static volatile String userIdentifier;
    private static volatile String userEmail;
    private static volatile String userName;

    @Override
    protected void onStart(Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Log.e(TAG, "Crash in " + context.getPackageName() + " on thread " + thread.getName()
                    + " (user id=" + userIdentifier + ", email=" + userEmail + ", name=" + userName + ")", e);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static void setUserEmail(String email) {
        userEmail = email;
    }

    public static void setUserName(String name) {
        userName = name;
    }
}
