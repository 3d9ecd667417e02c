package com.peldavik.kiwari.appmaster.ui.settings;

import android.content.Context;

import com.peldavik.kiwari.appmaster.ui.base.MvpView;

/**
 * The settings screen as SettingPresenter sees it: avatar upload progress and result.
 */
public interface SettingMvpView extends MvpView {
    void showLoading();

    void dismissLoading();

    void loadAvatar(String avatarUrl);

    void showToast(String message);

    Context getContextFragment();
}
