/*
 * Runs the contact-sync screen. It uploads device contacts through DataManager, then sends the
 * user to the main screen if the stored logged-in user has a full name and to the profile screen
 * otherwise. Results are observed on the Android main thread, and every callback that touches the
 * view first checks that the view is still attached. Failures print the stack trace and, where a
 * view call follows, ask the view to show an error.
 */
package com.peldavik.kiwari.appmaster.ui.contactsync;

import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.pojo.PhoneContact;
import com.peldavik.kiwari.appmaster.ui.base.BasePresenter;
import com.peldavik.tracker.Tracker;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class ContactSyncPresenter extends BasePresenter<ContactSyncMvpView> {
    private final DataManager dataManager;

    public ContactSyncPresenter(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    /**
     * A successful chatroom sync asks the view to collect and upload the contacts, which leads
     * into syncContacts.
     */
    public void syncChatrooms() {
        checkViewAttached();

        dataManager.syncChatrooms()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (isViewAttached()) {
                        getMvpView().syncContacts();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (isViewAttached()) {
                        getMvpView().showError();
                    }
                });
    }

    /**
     * An empty list skips the network call and navigates at once, using the same full-name test as
     * the success path.
     */
    public void syncContacts(List<PhoneContact> phoneContacts){
        checkViewAttached();

        // The tracking event fires on every call, including calls with an empty list.
        Tracker.track("syncing-contact-screen");

        if (!phoneContacts.isEmpty()) {
            dataManager.syncContacts(phoneContacts)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(res -> {
                        if (isViewAttached()) {
                            // Only a null full name leads to the profile screen; an empty string
                            // still goes to the main screen.
                            if (dataManager.getPreferencesHelper().getLoggedInUser().getFullname() != null) {
                                getMvpView().startMainActivity();
                            } else {
                                getMvpView().startProfileActivity();
                            }
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        if (isViewAttached()) {
                            getMvpView().showError();
                        }
                    });
        }else {
            if (isViewAttached()) {
                if (dataManager.getPreferencesHelper().getLoggedInUser().getFullname() != null) {
                    getMvpView().startMainActivity();
                } else {
                    getMvpView().startProfileActivity();
                }
            }
        }

    }

    public void getMeFeatures() {
        checkViewAttached();

        // The response is ignored and errors are only printed, so the view is never called from
        // here.
        dataManager.getMeFeatures()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {

                }, throwable -> {
                    throwable.printStackTrace();
                });
    }
}
