// Stand-in for the chat SDK's date helper (written from the app's calls).
package com.peldavik.sdk.chat.core.util;

import android.text.format.DateUtils;

import java.util.Date;

public class PeldavikDateUtil {
    /** How long ago the date was, e.g. "5 minutes ago", "Yesterday". */
    public static String getRelativeTimeDiff(Date date) {
        long now = System.currentTimeMillis();
        if (now - date.getTime() < DateUtils.MINUTE_IN_MILLIS) {
            return DateUtils.getRelativeTimeSpanString(date.getTime(), now, DateUtils.SECOND_IN_MILLIS).toString();
        }
        return DateUtils.getRelativeTimeSpanString(date.getTime(), now, DateUtils.MINUTE_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_RELATIVE).toString();
    }
}
