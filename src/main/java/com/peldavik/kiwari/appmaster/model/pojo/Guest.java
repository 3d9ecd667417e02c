package com.peldavik.kiwari.appmaster.model.pojo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A person known only by phone number (not registered), stored in Realm keyed by that number.
 */
public class Guest extends RealmObject {
    @PrimaryKey
    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
