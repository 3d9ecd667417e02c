/*
 * Loads every contact from local Realm storage and passes it directly to the attached view, and
 * clears the temporary group-creation values kept in preferences.
 */
package com.peldavik.kiwari.appmaster.ui.selectcontact;

import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.base.BasePresenter;

import java.util.List;

public class SelectContactPresenter extends BasePresenter<SelectContactMvpView> {
    private final DataManager dataManager;

    public SelectContactPresenter(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void getContacts() {
        checkViewAttached();
        List<User> contacts = dataManager.getRealmHelper().getAllContacts();
        // The list is handed over unfiltered; the adapter then uses it as both its full and its
        // shown set.
        getMvpView().showContacts(contacts);
    }

    public void reset() {
        // Both values are set to empty strings, so a new group does not start with a leftover name
        // or avatar.
        dataManager.getPreferencesHelper().putGroupAvatarTemp("");
        dataManager.getPreferencesHelper().putGroupNameTemp("");
    }
}
