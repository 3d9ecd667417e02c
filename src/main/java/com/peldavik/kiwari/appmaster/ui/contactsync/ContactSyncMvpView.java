/*
 * Callbacks the contact-sync presenter uses to restart the contact upload, move to the next screen
 * or report a failure.
 */
package com.peldavik.kiwari.appmaster.ui.contactsync;

import com.peldavik.kiwari.appmaster.ui.base.MvpView;

public interface ContactSyncMvpView extends MvpView {
    void syncContacts();

    void startMainActivity();

    void startProfileActivity();

    void showError();
}
