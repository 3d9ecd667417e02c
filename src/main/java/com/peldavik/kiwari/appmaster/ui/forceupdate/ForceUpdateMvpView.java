/*
 * Callbacks the force-update presenter uses to drive its screen.
 */
package com.peldavik.kiwari.appmaster.ui.forceupdate;

import com.peldavik.kiwari.appmaster.ui.base.MvpView;

public interface ForceUpdateMvpView extends MvpView {
    void startSignInActivity();
    void showToast(String message);
}
