/*
 * Realm migration that adds an integer-wrapper class with one Integer field, val, and gives
 * Chatroom a groupAdmins list of that class. The step runs only when the schema lacks the wrapper
 * class; the version numbers are just logged, so it applies at most once per schema.
 */
package com.peldavik.kiwari.appmaster.model.local;

import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.RealmInt;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

import timber.log.Timber;

public class QismeMigrations implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        Timber.d("oldVersion : "+oldVersion);
        Timber.d("newVersion : "+newVersion);
        RealmSchema schema = realm.getSchema();

        if (!schema.contains(RealmInt.class.getSimpleName())){
            Timber.d("not contains realmint");
            schema.create(RealmInt.class.getSimpleName())
                    .addField("val", Integer.class);
            schema.get(Chatroom.class.getSimpleName())
                    .addRealmListField("groupAdmins", schema.get(RealmInt.class.getSimpleName()));
        }
    }
}
