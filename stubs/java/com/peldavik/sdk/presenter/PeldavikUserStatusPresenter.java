// Stand-in for the chat SDK's presence presenter of the chat screen (written from the app's chat activities).
package com.peldavik.sdk.presenter;

import com.peldavik.sdk.chat.core.data.remote.PeldavikApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Asks the chat server every few seconds, while started, whether the listened users are online
 * and when they were last active, and reports each answer to the view.
 */
public class PeldavikUserStatusPresenter {
    private static final long POLL_SECONDS = 10;

    public interface View {
        void onUserStatusChanged(String user, boolean online, Date lastActive);
    }

    private final View view;
    private final Set<String> users = new LinkedHashSet<>();
    private Subscription subscription;

    public PeldavikUserStatusPresenter(View view) {
        this.view = view;
    }

    public void listenUser(String email) {
        if (users.add(email) && subscription != null) {
            stop();
            start();
        }
    }

    public void unlistenUser(String email) {
        users.remove(email);
    }

    public void start() {
        if (subscription != null) {
            return;
        }
        subscription = Observable.interval(0, POLL_SECONDS, TimeUnit.SECONDS)
                .flatMap(tick -> Observable.from(new ArrayList<>(users)))
                .flatMap(email -> PeldavikApi.getInstance().getUserStatus(email)
                        .onErrorResumeNext(Observable.empty()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> view.onUserStatusChanged(status.optString("email"),
                        status.optBoolean("online"), new Date(status.optLong("last_active"))),
                        Throwable::printStackTrace);
    }

    public void stop() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
