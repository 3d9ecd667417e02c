/*
 * Callbacks a forward screen implements: deliver targets, signal none, show or hide progress,
 * toast.
 */
package com.peldavik.kiwari.appmaster.ui.forward;

import com.peldavik.kiwari.appmaster.ui.base.MvpView;

import io.realm.RealmObject;

import java.util.List;

public interface ForwardMvpView extends MvpView {
    void showForwardableObjects(List<RealmObject> chatrooms);
    void showEmptyForwardableObjects();
    void showLoading();
    void dismissLoading();
    void showToast(String message);
}
