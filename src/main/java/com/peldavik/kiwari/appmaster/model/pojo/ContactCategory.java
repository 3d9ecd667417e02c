/*
 * Integer codes 1 to 4 name the contact categories, and the class keeps no instance fields.
 */
package com.peldavik.kiwari.appmaster.model.pojo;

import io.realm.RealmModel;

public class ContactCategory implements RealmModel {
    public static final int PROFILE = 1;
    public static final int FAVORITE = 2;

    public static final int OFFICIAL = 3;
    public static final int NON_OFFICIAL = 4;
}
