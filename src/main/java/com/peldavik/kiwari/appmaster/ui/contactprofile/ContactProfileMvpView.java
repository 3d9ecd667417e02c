package com.peldavik.kiwari.appmaster.ui.contactprofile;

import com.peldavik.kiwari.appmaster.ui.base.MvpView;

/**
 * Another user's profile as ContactProfilePresenter fills it.
 */
public interface ContactProfileMvpView extends MvpView {
    void loadAvatar(String avatarUrl);

    void showName(String name);

    void showStatus(String status);

    void showPhoneNumber(String phoneNumber);

    void showGender(String gender);

    void showAge(int age);

    /**
     * True when the user is already in the phone book (or can't be added: official, bot,
     * channel), so the add button hides.
     */
    void showAddContact(boolean isContact);
}
