/*
 * Extends DataManager and passes the remote service, preferences helper and Realm helper straight
 * to the parent constructor, adding only a callback interface for contact lookups.
 */
package com.peldavik.kiwari.custom.appmaster.model;

import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;

public class SFTDataManager extends DataManager {

    public SFTDataManager(RetrofitService retrofitService, PreferencesHelper preferencesHelper, RealmHelper realmHelper) {
        super(retrofitService, preferencesHelper, realmHelper);
    }

    /**
     * Callers get exactly one of two outcomes through this interface: the fetched User, or the
     * exception that stopped the fetch.
     */
    public interface GetContactCallbacK {
        void onGetUser(User user);
        void onErrorGetUser(Exception e);
    }
}
