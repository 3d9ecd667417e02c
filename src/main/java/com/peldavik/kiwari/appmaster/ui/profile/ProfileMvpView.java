/*
 * Callbacks a profile screen implements so a presenter can fill in avatar, name, birth date,
 * status and phone, show progress and messages, and move to the next screen.
 */
package com.peldavik.kiwari.appmaster.ui.profile;

import com.peldavik.kiwari.appmaster.ui.base.MvpView;

public interface ProfileMvpView extends MvpView {
    void loadAvatar(String avatarUrl);

    void showName(String name);

    void showDateOfBirth(String dateOfBirth);

    void showStatus(String status);

    void showLoading();

    void dismissLoading();

    void startMainActivity();

    void startContactSyncActivity();

    void showPhoneNumber(String phoneNumber);

    void showToast(String errorMessage);
}
