/*
 * Asks the data layer whether the app must update, delivers the answer on the Android main thread,
 * and reacts only to a false answer. On false it stores false as the must-update preference and
 * tells the view to open sign-in. A true answer leaves the screen as it is, and an error is only
 * printed.
 */
package com.peldavik.kiwari.appmaster.ui.forceupdate;

import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.ui.base.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;

public class ForceUpdatePresenter extends BasePresenter<ForceUpdateMvpView> {

    private final DataManager dataManager;


    public ForceUpdatePresenter(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void checkForMustUpdateApp() {
        checkViewAttached();
        dataManager.checkForMustUpdateApp()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mustUpdateApp -> {
                    // The answer can arrive after the activity has detached, so the view is
                    // checked again before it is used.
                    if (isViewAttached()) {
                        if (!mustUpdateApp) {
                            // The preference is written before navigating, so the stored flag
                            // already reads false when sign-in starts.
                            dataManager.getPreferencesHelper().setMustUpdateApp(false);
                            getMvpView().startSignInActivity();
                        }
                    }
                }, Throwable::printStackTrace);
    }
}
