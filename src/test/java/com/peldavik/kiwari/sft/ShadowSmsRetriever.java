package com.peldavik.kiwari.sft;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Google Play services' SMS Retriever on the device: the JVM host has no Play services,
 * so the served client's start task never completes there. Here the retriever starts at once; the
 * test then delivers SMS_RETRIEVED_ACTION itself, as Play services would when the SMS arrives.
 */
@Implements(SmsRetriever.class)
public class ShadowSmsRetriever {

    @Implementation
    public static SmsRetrieverClient getClient(Activity activity) {
        return new SmsRetrieverClient(activity) {
            @Override
            public Task<Void> startSmsRetriever() {
                return Tasks.forResult(null);
            }
        };
    }

    @Implementation
    public static SmsRetrieverClient getClient(Context context) {
        return new SmsRetrieverClient(context) {
            @Override
            public Task<Void> startSmsRetriever() {
                return Tasks.forResult(null);
            }
        };
    }
}
