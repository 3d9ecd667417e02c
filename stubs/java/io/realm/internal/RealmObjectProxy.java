// Stand-in for Realm Java's io.realm.internal.RealmObjectProxy: the interface of Realm's generated
// managed-object classes. The in-memory store keeps plain model objects, so no class implements it
// and the models' "instanceof RealmObjectProxy" checks are false.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
