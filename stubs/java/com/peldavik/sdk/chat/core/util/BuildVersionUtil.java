// Stand-in for the chat SDK's platform version helper (written from the app's calls).
package com.peldavik.sdk.chat.core.util;

import android.os.Build;

public class BuildVersionUtil {
    /** True from Android 8.0 (API 26), where notification channels exist. */
    public static boolean isOreoOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
