// Stand-in for the chat SDK's number helper (written from the app's calls).
package com.peldavik.sdk.chat.core.util;

public class PeldavikNumberUtil {
    /** Narrows a long to int, clamping values outside the int range. */
    public static int convertToInt(long value) {
        if (value > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        if (value < Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        return (int) value;
    }
}
