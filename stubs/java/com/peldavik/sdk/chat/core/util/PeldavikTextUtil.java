// Stand-in for the chat SDK's text helper (written from the app's calls).
package com.peldavik.sdk.chat.core.util;

import androidx.annotation.StringRes;

import com.peldavik.sdk.Peldavik;

public class PeldavikTextUtil {
    /** A string resource of the application. */
    public static String getString(@StringRes int resId) {
        return Peldavik.getApps().getString(resId);
    }
}
