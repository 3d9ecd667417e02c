/*
 * Stores and reads guests and saved chat rooms through the default Realm instance. Each method
 * opens its own instance, runs its writes inside one transaction, and takes a copyFromRealm copy
 * before closing, so callers get objects they can still read after the instance closes. Chat rooms
 * are stored as SavedPeldavikChatRoom wrappers. saveSelectedChats wraps each room, and
 * getSavedSelectedChatList turns every stored wrapper back into a plain room with copyToChatroom.
 */
package com.peldavik.kiwari.custom.data;

import android.util.Log;

import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.Guest;
import com.peldavik.kiwari.custom.data.entity.SavedPeldavikChatRoom;
import com.peldavik.qisme.auth.data.local.QAuthCache;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class ChatAjaRealmHelper extends RealmHelper {

    /**
     * Writes the phone number from QAuthCache onto the guest before saving, replacing any number
     * the caller set. The result is an unmanaged copy of the object returned by copyToRealmOrUpdate,
     * not the argument.
     */
    public Guest updateGuest(Guest guest) {
        Realm realm = Realm.getDefaultInstance();
        guest.setPhoneNumber(QAuthCache.Companion.getPhoneNumber());
        realm.beginTransaction();
        // copyToRealmOrUpdate must run between beginTransaction and commitTransaction, and the
        // managed object it returns is only usable while this instance stays open.
        Guest __guest = realm.copyToRealmOrUpdate(guest);
        realm.commitTransaction();
        Log.e("XLOG", __guest.getPhoneNumber() + " ");
        // The copy is taken before the instance closes, because the managed __guest cannot be read
        // once the Realm is closed.
        Guest data = realm.copyFromRealm(__guest);
        realm.close();
        return data;
    }

    /**
     * Each room is wrapped, and the whole list goes in with one copyToRealm call inside a single
     * transaction. Nothing here removes rooms saved by earlier calls.
     */
    @Override
    public void saveSelectedChats(List<PeldavikChatRoom> peldavikChatRooms) {
        Realm realm = Realm.getDefaultInstance();
        List<SavedPeldavikChatRoom> savedPeldavikChatRooms = new ArrayList<>();

        realm.beginTransaction();
        for (PeldavikChatRoom peldavikChatRoom : peldavikChatRooms) {
            savedPeldavikChatRooms.add(new SavedPeldavikChatRoom(peldavikChatRoom));
        }
        realm.copyToRealm(savedPeldavikChatRooms);
        realm.commitTransaction();

        realm.close();
    }

    @Override
    public List<PeldavikChatRoom> getSavedSelectedChatList() {
        Realm realm = Realm.getDefaultInstance();

        // findAll returns every stored wrapper, with no filter and no sort order applied.
        RealmResults<SavedPeldavikChatRoom> results = realm.where(SavedPeldavikChatRoom.class).findAll();
        if (results == null) {
            realm.close();
            return new ArrayList<>();
        }

        // The results are copied before the Realm closes at the end, so the wrappers and the rooms
        // built from them stay readable for the caller.
        List<SavedPeldavikChatRoom> peldavikChatRooms = realm.copyFromRealm(results);

        List<PeldavikChatRoom> chatRooms = new ArrayList<>();
        for (SavedPeldavikChatRoom savedPeldavikChatRoom : peldavikChatRooms) {
            chatRooms.add(savedPeldavikChatRoom.copyToChatroom());
        }

        realm.close();
        return chatRooms;
    }

    public Guest getGuestByPhoneNumber(String phoneNumber) {

        Realm realm = Realm.getDefaultInstance();
        // findFirst gives null when no guest has this phone number. That null is returned to the
        // caller as is, and the instance is still closed first.
        Guest result = realm.where(Guest.class).equalTo("phoneNumber", phoneNumber).findFirst();

        if (result == null) {
            realm.close();
            return null;
        }

        Guest data = realm.copyFromRealm(result);
        realm.close();
        return data;
    }
}
