/*
 * Loads the stored logged-in user into a profile view and sends the user's edits to DataManager.
 * updateAvatar turns a picked image Uri into a file, shrinks it and uploads it. saveProfile sends
 * the profile fields, then routes the view to contact sync on the first registration or to the
 * main screen otherwise. Both async paths show a loading state before they start and deliver
 * results on the Android main thread, touching the view only if it is still attached.
 */
package com.peldavik.kiwari.appmaster.ui.profile;

import android.net.Uri;

import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.base.BasePresenter;
import com.peldavik.kiwari.appmaster.util.FileUtil;
import com.peldavik.tracker.Tracker;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;

import rx.android.schedulers.AndroidSchedulers;

public class ProfilePresenter extends BasePresenter<ProfileMvpView> {
    private final DataManager dataManager;

    public ProfilePresenter(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    /**
     * A stored user with no full name counts as a first sign-in, meaning the profile has not been
     * filled in yet.
     */
    public boolean isFirstSignIn() {
        return dataManager.getPreferencesHelper().getLoggedInUser().getFullname() == null;
    }

    public void getInitialData() {
        checkViewAttached();

        User user = dataManager.getPreferencesHelper().getLoggedInUser();

        getMvpView().loadAvatar(user.getAvatarUrl());
        getMvpView().showName(user.getFullname());
        getMvpView().showDateOfBirth(user.getDateOfBirth());
        getMvpView().showStatus(user.getDescription());
        getMvpView().showPhoneNumber(user.getPhoneNumber());
    }

    public User getUserData() {
        checkViewAttached();

        return dataManager.getPreferencesHelper().getLoggedInUser();
    }

    public void updateAvatar(Uri uri) {
        checkViewAttached();
        getMvpView().showLoading();

        // A null path means the Uri could not be turned into a file; the else branch then only
        // hides the loading state and shows no message.
        String path = FileUtil.getRealPathFromUri(getContext(), uri);
        File src;
        if (path != null) {
            src = new File(path);
            File dest = null;
            try {
                // Compressor scales the image to fit within 480 by 640 pixels at quality 85 before
                // upload; if this fails, the exception message is shown and the method returns
                // before any network call.
                dest = new Compressor(getContext())
                        .setMaxWidth(480)
                        .setMaxHeight(640)
                        .setQuality(85)
                        .compressToFile(src);
            } catch (IOException e) {
                e.printStackTrace();
                getMvpView().showToast(e.getMessage());
                getMvpView().dismissLoading();
                return;
            }

            dataManager.updateAvatar(dest)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(avatar -> {
                        // The upload may finish after the view has detached, so the view is
                        // touched only while it is attached.
                        if (isViewAttached()) {
                            getMvpView().loadAvatar(avatar.getAvatarUrl());
                            getMvpView().dismissLoading();
                        }
                    }, throwable -> {
                        throwable.printStackTrace();

                        if (isViewAttached()) {
                            getMvpView().showToast(throwable.getMessage());
                            getMvpView().dismissLoading();
                        }
                    });
        } else {
            getMvpView().dismissLoading();
        }
    }

    public void saveProfile(String name, String status, String dob, String phone, String avatarUrl) {
        checkViewAttached();
        Tracker.track("submit-profile");
        getMvpView().showLoading();

        dataManager.updateProfile(name, null, null, dob, status)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    if (isViewAttached()) {
                        getMvpView().dismissLoading();
                        // The first-registration flag is cleared after contact sync starts, so
                        // every later save goes to the main screen instead.
                        if (dataManager.getPreferencesHelper().isFirstRegisterAccount()) {
                            getMvpView().startContactSyncActivity();
                            dataManager.getPreferencesHelper().putFirstRegisterAccount(false);
                        } else {
                            getMvpView().startMainActivity();
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();

                    if (isViewAttached()) {
                        getMvpView().showToast(throwable.getMessage());
                        getMvpView().dismissLoading();
                    }
                });
    }
}
