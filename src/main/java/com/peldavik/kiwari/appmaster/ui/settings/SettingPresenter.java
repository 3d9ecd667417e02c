/*
 * Takes a picked image path, shrinks it with Compressor, then uploads it through DataManager and
 * shows the new avatar. The view must be attached when updateAvatar is called. The upload result
 * is delivered on the main thread and touches the view only if it is still attached. The loading
 * indicator is dismissed on compression failure, and on upload success or error while attached.
 */
package com.peldavik.kiwari.appmaster.ui.settings;

import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.ui.base.BasePresenter;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Uploads a new avatar for the logged-in user from the settings screen.
 */
public class SettingPresenter extends BasePresenter<SettingMvpView> {
    private final DataManager dataManager;

    public SettingPresenter(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    /**
     * Compresses the cropped image (like the profile screen does) and uploads it.
     */
    public void updateAvatar(String realPath) {
        checkViewAttached();
        // A null path gets a toast and returns before the loading indicator shows, so there is
        // nothing to dismiss.
        if (realPath == null) {
            getMvpView().showToast("Failed to read the picture");
            return;
        }
        getMvpView().showLoading();

        File dest;
        try {
            // Compression runs on the calling thread. The result fits within 480 by 640 pixels at
            // quality 85. An IOException ends the call with loading hidden and the exception
            // message shown.
            dest = new Compressor(getMvpView().getContextFragment())
                    .setMaxWidth(480)
                    .setMaxHeight(640)
                    .setQuality(85)
                    .compressToFile(new File(realPath));
        } catch (IOException e) {
            e.printStackTrace();
            getMvpView().dismissLoading();
            getMvpView().showToast(e.getMessage());
            return;
        }

        dataManager.updateAvatar(dest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    if (isViewAttached()) {
                        getMvpView().loadAvatar(user.getAvatarUrl());
                        getMvpView().dismissLoading();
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
