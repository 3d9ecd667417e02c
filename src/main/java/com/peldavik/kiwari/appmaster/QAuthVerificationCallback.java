/*
 * Finishes sign-in after the auth library verifies the user. The device token is registered, the
 * cached identity token signs the user in to the chat SDK, and the user is registered for calls. A
 * fresh task then opens either contact sync or the profile screen. The work runs on the io
 * scheduler and the result is handled on the main thread; any error is shown as a toast.
 */
package com.peldavik.kiwari.appmaster;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.ui.contactsync.ContactSyncActivity;
import com.peldavik.kiwari.appmaster.ui.profile.ProfileActivity;
import com.peldavik.qisme.auth.QAuth;
import com.peldavik.qisme.auth.data.local.QAuthCache;
import com.peldavik.qisme.auth.data.model.QIdentity;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.call.wrapper.PeldavikRtc;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class QAuthVerificationCallback implements QAuth.VerificationCallback {

    final KiwariMasterApp app;

    QAuthVerificationCallback(KiwariMasterApp app) {
        this.app = app;
    }

    @Override
    public void onSuccess(QIdentity identity, Context context) {
        handleSuccessPeldavikAuth(identity, context);
    }

    @Override
    public void onError(Throwable throwable) {
        Toast.makeText(app, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void handleSuccessPeldavikAuth(QIdentity peldavikIdentity, Context context) {
        QAuth instance = QAuth.Companion.getInstance();

        // Each step runs only after the previous one emits. The device token result is dropped in
        // favour of the cached identity token, which starts the chat SDK session, and call
        // registration then uses the verified identity's email, name and avatar.
        this.app.dataManager
                .registerDeviceToken()
                .map(_peldavikToken -> QAuthCache.Companion.getIdentityToken())
                .flatMap(Peldavik::setUserAsObservable)
                .doOnNext(peldavikAccount -> {
                    PeldavikRtc.register(peldavikIdentity.getPeldavikEmail(),
                            peldavikIdentity.getFullname(),
                            peldavikIdentity.getAvatarUrl());
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(peldavikAccount -> {

                    // True when the identity already has a full name, which opens
                    // ContactSyncActivity; without a name, the first-register flag is stored and
                    // ProfileActivity opens.
                    boolean firstRegister = instance.getIdentity().getFullname() != null;

                    if (!firstRegister) {
                        PreferencesHelper.getInstance().putFirstRegisterAccount(true);
                    }

                    Intent newIntent = new Intent(context,
                            firstRegister ?   ContactSyncActivity.class : ProfileActivity.class);
                    // NEW_TASK is needed because the application starts the activity, and
                    // CLEAR_TASK drops the auth screens from the back stack.
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    app.startActivity(newIntent);
                }, throwable -> {
                    Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                });
    }

}
