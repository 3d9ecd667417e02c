// Stand-in for the chat SDK's threading helper (written from the app's calls).
package com.peldavik.sdk.chat.core.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PeldavikAndroidUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    /** Runs r on the main thread after delayMillis. */
    public static void runOnUIThread(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }

    /** Runs r on the main thread: at once when already there, else as soon as it is free. */
    public static void runOnUIThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    /** Runs r on a worker thread. */
    public static void runOnBackgroundThread(Runnable r) {
        BACKGROUND.execute(r);
    }
}
