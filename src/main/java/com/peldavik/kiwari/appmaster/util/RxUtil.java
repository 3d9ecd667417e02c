package com.peldavik.kiwari.appmaster.util;

import rx.Subscription;

public class RxUtil {

    /**
     * Ends a subscription that may be null or already ended.
     */
    public static void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
