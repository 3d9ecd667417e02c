/*
 * Local Realm store for contacts, chat rooms, phone contacts and a saved room selection, shared
 * through one lazily created instance. Methods that touch the database open the default Realm, run
 * one query or transaction, and close it before returning. Reads hand back detached copies from
 * copyFromRealm, or plain values, so callers can use them after the close. Most writes upsert by
 * primary key. The update methods sync a list by saving the new items, rereading what is stored,
 * and deleting whatever the new list lacks.
 */
package com.peldavik.kiwari.appmaster.model.local;

import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.PhoneContact;
import com.peldavik.kiwari.custom.data.entity.SavedPeldavikChatRoom;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.util.DateUtil;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class RealmHelper {
    protected static RealmHelper INSTANCE;

    public static RealmHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RealmHelper();
        }

        return INSTANCE;
    }

    public void saveContact(User user) {
        Realm realm = Realm.getDefaultInstance();
        //save User
        User cekuser = getContactById(user.getId());
        // getContactById looks up this same id, so the ids always match when a stored user comes
        // back. The stored full name then replaces the incoming one before the upsert. A user not
        // stored yet is saved as it comes.
        if (cekuser != null && user.getId() == cekuser.getId()){
            user.setFullname(cekuser.getFullname());
        }
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(user));
        realm.close();
    }

    public User getContactById(long id) {
        Realm realm = Realm.getDefaultInstance();
        User user = realm.where(User.class).equalTo("id", id).findFirst();
        // The detached copy stays readable after realm.close(); null when no user has this id.
        user = user == null ? null : realm.copyFromRealm(user);
        realm.close();
        return user;
    }
    /**
     * Upserts the user and returns the same object that was passed in, not a managed copy.
     */
    public User updateUser(User user){
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            r.copyToRealmOrUpdate(user);
        });
        realm.close();
        return user;
    }

    /**
     * Exact match on peldavikEmail; the first match wins if several users share it, and null means
     * no match.
     */
    public User getContactByPeldavikEmail(String email) {
        Realm realm = Realm.getDefaultInstance();
        User user = realm.where(User.class).equalTo("peldavikEmail", email).findFirst();
        if (user == null) {
            realm.close();
            return null;
        }
        user = realm.copyFromRealm(user);
        realm.close();
        return user;
    }

    public void saveContacts(List<User> users) {
        Realm realm = Realm.getDefaultInstance();
        //save User
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(users));
        realm.close();
    }

    /**
     * Removes only users flagged isContact; official or other users stored without that flag stay.
     */
    public void deleteContacts() {
        Realm realm = Realm.getDefaultInstance();
        //delete users
        realm.executeTransaction(r -> r.where(User.class).equalTo("isContact", true).findAll().deleteAllFromRealm());
        realm.close();
    }

    /**
     * Upserts newUsers first, then deletes every stored contact that is not equal to one of them,
     * comparing with User.equals through removeAll. For example, stored contacts A, B, C with
     * newUsers B, D leave B, plus D if its isContact flag is set.
     */
    public void updateContacts (List<User> newUsers) {
        saveContacts(newUsers);
        List<User> users = getAllContacts();
        users.removeAll(newUsers);

        for (User user : users) {
            deleteContact(user);
        }
    }

    /**
     * Upserts the given users; no stored user is deleted here.
     */
    public void updateDiscover (List<User> users){
        List<User> newUsers = geOfficialContacts();
        List<User> limitUser = getAllContacts();
        limitUser.removeAll(newUsers);
        saveContacts(users);
    }

    /**
     * Looks the user up again by id because deleteFromRealm works on a managed object. It is
     * reached only from updateContacts, with users just read from the store.
     */
    private void deleteContact(User user) {
        Realm realm = Realm.getDefaultInstance();
        User oldUser = realm.where(User.class).equalTo("id", user.getId()).findFirst();
        realm.executeTransaction(r -> oldUser.deleteFromRealm());
        realm.close();
    }

    //get all contacts
    public List<User> getAllContacts() {
        Realm realm = Realm.getDefaultInstance();
        List<User> users = realm.where(User.class)
                .equalTo("isContact", true)
                .findAllSorted("fullname");

        users = realm.copyFromRealm(users);
        realm.close();
        return users;
    }

    //get all non official contacts
    public List<User> getAllNonOfficialContacts() {
        Realm realm = Realm.getDefaultInstance();
        // Plain contacts only: official users and bots are left out, sorted A to Z by fullname.
        List<User> users = realm.where(User.class)
                .equalTo("isContact", true)
                .equalTo("isOfficial", false)
                .equalTo("isBot", false)
                .findAllSorted("fullname", Sort.ASCENDING);

        users = realm.copyFromRealm(users);
        realm.close();
        return users;
    }
    public List<User> getAllNonOfficialContactsForAddGroup() {
        Realm realm = Realm.getDefaultInstance();
        // Same as getAllNonOfficialContacts, except that bots are kept.
        List<User> users = realm.where(User.class)
                .equalTo("isContact", true)
                .equalTo("isOfficial", false)

                .findAllSorted("fullname", Sort.ASCENDING);

        users = realm.copyFromRealm(users);
        realm.close();
        return users;
    }

    //get all official contacts and bots
    public List<User> geOfficialContacts() {
        Realm realm = Realm.getDefaultInstance();
        // Matches users with isOfficial or isBot set, whether or not they are contacts, sorted by
        // fullname.
        List<User> users = realm.where(User.class)
                .equalTo("isOfficial", true).or().beginGroup()
                .equalTo("isOfficial", true).equalTo("isChannel", true).endGroup()
                .or().equalTo("isBot", true)
                .findAllSorted("fullname", Sort.ASCENDING);

        users = realm.copyFromRealm(users);
        realm.close();
        return users;
    }

    //get all official contacts
    public List<User> getAllOfficialContacts() {
        Realm realm = Realm.getDefaultInstance();
        List<User> users = realm.where(User.class)
                .equalTo("isOfficial", true)
                .findAllSorted("fullname");

        users = realm.copyFromRealm(users);
        realm.close();
        return users;
    }

    public List<User> getAllOfficialContactsWithoutChannels() {
            Realm realm = Realm.getDefaultInstance();
            // Official users whose isChannel flag is false, sorted by fullname.
            List<User> users = realm.where(User.class)
                    .equalTo("isOfficial", true)
                    .equalTo("isChannel", false)
                    .findAllSorted("fullname");

            users = realm.copyFromRealm(users);
            realm.close();
            return users;
        }

    /**
     * Non-group rooms get their last message time rewritten by DateUtil.reformatPeldavikDate;
     * group rooms keep theirs as given. Contacts are read before the upsert and written back after
     * it. copyToRealmOrUpdate also upserts the User objects the room references, which can replace
     * stored contact fields with the room's copies, and the snapshot restores them.
     */
    public void saveChatroom(Chatroom chatroom, boolean isGroup) {
        if (!isGroup) {
            chatroom.setLastMessageTimestamps(DateUtil.reformatPeldavikDate(chatroom.getLastMessageTimestamps())); //reformat the date of the last message
        }
        List<User> users = getAllContacts();
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            realm.copyToRealmOrUpdate(chatroom);
        });
        realm.close();
        saveContacts(users);
    }
    /**
     * Treats the room as non-group, so its timestamp is always reformatted.
     */
    public void saveChatroom(Chatroom chatroom){
        saveChatroom(chatroom, false);
    }

    /**
     * Every room's timestamp is reformatted, group or not, and contacts are not restored after the
     * upsert.
     */
    public void saveChatrooms(List<Chatroom> chatrooms) {

        for (Chatroom chatroom : chatrooms) {
            chatroom.setLastMessageTimestamps(DateUtil.reformatPeldavikDate(chatroom.getLastMessageTimestamps())); //reformat the date of the last message
        }

        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(chatrooms));
        realm.close();
    }

    public void deleteChatrooms() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.delete(Chatroom.class));
        realm.close();
    }

    /**
     * Syncs one page: the new rooms are upserted, then stored rooms on that page that equal no new
     * room are deleted. Rooms outside the page are untouched.
     */
    public void updateChatrooms(List<Chatroom> newChatrooms, int page) {
        saveChatrooms(newChatrooms);
        List<Chatroom> chatrooms = getChatrooms(page);
        chatrooms.removeAll(newChatrooms);

        for (Chatroom chatroom : chatrooms) {
            deleteChatroom(chatroom);
        }
    }

    /**
     * Looks up the stored room by id so deleteFromRealm acts on a managed object; a room with no
     * stored match makes the call throw.
     */
    public void deleteChatroom(Chatroom chatroom) {
        Realm realm = Realm.getDefaultInstance();
        Chatroom chatroom1 = realm.where(Chatroom.class).equalTo("id", chatroom.getId()).findFirst();
        realm.executeTransaction(r -> chatroom1.deleteFromRealm());
        realm.close();
    }

    /**
     * Exact match on peldavikRoomId; null when no stored room has it.
     */
    public Chatroom getChatroomByPeldavikId(String peldavikRoomId) {
        Realm realm = Realm.getDefaultInstance();
        Chatroom chatroom = realm.where(Chatroom.class).equalTo("peldavikRoomId", peldavikRoomId).findFirst();
        if (chatroom == null) {
            realm.close();
            return null;
        }
        chatroom = realm.copyFromRealm(chatroom);
        realm.close();
        return chatroom;
    }

    /**
     * All rooms, newest first by the stored lastMessageTimestamps value.
     */
    public List<Chatroom> getChatrooms() {
        Realm realm = Realm.getDefaultInstance();

        List<Chatroom> chatrooms = realm.where(Chatroom.class)
                .findAllSorted("lastMessageTimestamps", Sort.DESCENDING);

        chatrooms = realm.copyFromRealm(chatrooms);
        realm.close();
        return chatrooms;
    }

    /**
     * Pages hold 10 rooms: page n covers indexes (n-1)*10 up to n*10, exclusive. Only page 1 is
     * cut to the list size. On any other page whose range runs past the end, subList throws and
     * the catch returns an empty list. With 15 rooms, page 1 gives rooms 0 to 9 and page 2 gives
     * an empty list, and page 0 or less also lands in the catch.
     */
    public List<Chatroom> getChatrooms (int page) {
        int normalChatLimit = 10;

        int startIndex = (page - 1) * normalChatLimit;
        int endIndex = normalChatLimit + startIndex;

        try {
            if (page == 1 && getChatrooms().size() < normalChatLimit) {
                endIndex = getChatrooms().size();
            }
            return new ArrayList<>(getChatrooms().subList(startIndex, endIndex));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public List<Chatroom> getGroupChatrooms() {
        Realm realm = Realm.getDefaultInstance();
        List<Chatroom> chatrooms = realm.where(Chatroom.class).equalTo("isGroupChat", true).findAll();
        chatrooms = realm.copyFromRealm(chatrooms);
        realm.close();
        return chatrooms;
    }

    /**
     * First official room in which any user's email contains the given email; Realm's contains is
     * a substring test, not an exact match.
     */
    public Chatroom getOfficialChatroom(User user) {
        Realm realm = Realm.getDefaultInstance();
        Chatroom chatroom = realm.where(Chatroom.class)
                .equalTo("isOfficialChat", true)
                .contains("users.peldavikEmail", user.getPeldavikEmail()).findFirst();

        if (chatroom == null) {
            realm.close();
            return null;
        }

        chatroom = realm.copyFromRealm(chatroom);
        realm.close();
        return chatroom;
    }

    /**
     * Same search as getOfficialChatroom, taking the email directly.
     */
    public Chatroom getOfficialChatroomWithEmail(String email) {
        Realm realm = Realm.getDefaultInstance();
        Chatroom chatroom = realm.where(Chatroom.class)
                .equalTo("isOfficialChat", true)
                .contains("users.peldavikEmail", email).findFirst();

        if (chatroom == null) {
            realm.close();
            return null;
        }

        chatroom = realm.copyFromRealm(chatroom);
        realm.close();
        return chatroom;
    }

    /**
     * True when at least one one-to-one room has a user whose email contains the given user's
     * email.
     */
    public boolean isContainsChatroomWith(User user) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Chatroom> chatrooms = realm.where(Chatroom.class)
                .equalTo("isGroupChat", false)
                .contains("users.peldavikEmail", user.getPeldavikEmail()).findAll();

        boolean containsChatroom = !chatrooms.isEmpty();
        realm.close();
        return containsChatroom;
    }

    /**
     * Starts from the non-official contacts, bots included, and drops each room member found there
     * by User.equals; the room's own users list is not changed.
     */
    public List<User> getAllNonGroupParticipants(Chatroom chatroom) {
        List<User> users = getAllNonOfficialContactsForAddGroup();
        for (User user : chatroom.getUsers()) {
            if (users.contains(user)) {
                users.remove(user);
            }
        }

        return users;
    }

    public void savePhoneContacts(List<PhoneContact> phoneContacts) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(phoneContacts));
        realm.close();
    }

    /**
     * True only when a stored phone contact has exactly this number.
     */
    public boolean isContact(String phoneNumber) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<PhoneContact> phoneContacts = realm.where(PhoneContact.class)
                .equalTo("phone_number", phoneNumber)
                .findAll();

        boolean contact = !phoneContacts.isEmpty();
        realm.close();
        return contact;
    }

    /**
     * Keeps each given contact that has no stored match. The match is a substring test, so a
     * stored number 0012345 counts as a match for 12345, and that contact is left out. One Realm
     * instance serves the whole loop.
     */
    public List<PhoneContact> getUnsavedPhoneContact(List<PhoneContact> contacts) {
        Realm realm = Realm.getDefaultInstance();
        List<PhoneContact> unsavedContacts = new ArrayList<>();
        for (PhoneContact contact : contacts) {
            PhoneContact phoneContact = realm.where(PhoneContact.class)
                    .contains("phone_number", contact.getPhone_number())
                    .findFirst();

            if (phoneContact == null) {
                unsavedContacts.add(contact);
            }
        }
        realm.close();
        return unsavedContacts;
    }

    /**
     * Empties every class in the default Realm in one transaction, including contacts, rooms,
     * phone contacts and the saved selection.
     */
    public void deleteAll() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.deleteAll());

        realm.close();
    }

    public List<Chatroom> getAllUnreadChatroom() {
        Realm realm = Realm.getDefaultInstance();
        // Rooms whose unreadCount is above 0, unsorted.
        List<Chatroom> chatrooms = realm.where(Chatroom.class).greaterThan("unreadCount", 0).findAll();
        chatrooms = realm.copyFromRealm(chatrooms);

        realm.close();
        return chatrooms;
    }

    public List<Chatroom> getChatroomByPeldavikIds(String[] ids) {
        Realm realm = Realm.getDefaultInstance();
        // Rooms whose peldavikRoomId equals any entry of ids; ids with no stored room are simply
        // absent from the result.
        List<Chatroom> chatrooms = realm.where(Chatroom.class).in("peldavikRoomId", ids).findAll();
        chatrooms = realm.copyFromRealm(chatrooms);

        realm.close();
        return chatrooms;
    }

    /**
     * Returns the highest pinChatRoomId of the pinned rooms. Returns 0 when nothing is pinned.
     */
    public Integer getLastPinChatRoomId() {
        try {
            // Index 0 is the highest id because getPinChatrooms sorts descending; an exception
            // from the conversion also yields 0.
            return Integer.valueOf(getPinChatrooms().get(0).getPinChatRoomId());
        } catch (Exception e) {
            return 0;
        }
    }

    public List<Chatroom> getPinChatrooms() {
        Realm realm = Realm.getDefaultInstance();
        // A pinChatRoomId above 0 marks a room as pinned.
        List<Chatroom> chatrooms = realm.where(Chatroom.class).greaterThan("pinChatRoomId", 0).findAllSorted("pinChatRoomId", Sort.DESCENDING);

        chatrooms = realm.copyFromRealm(chatrooms);
        realm.close();
        return chatrooms;
    }

    /**
     * Matches the first one-to-one room (isGroupChat false), official or not, with a user whose
     * email contains the given one.
     */
    public Chatroom getSingleOfficialChatroomWithEmail(String email) {
        Realm realm = Realm.getDefaultInstance();
        Chatroom chatroom = realm.where(Chatroom.class)
                .equalTo("isGroupChat", false)
                .contains("users.peldavikEmail", email).findFirst();

        if (chatroom == null) {
            realm.close();
            return null;
        }

        chatroom = realm.copyFromRealm(chatroom);
        realm.close();
        return chatroom;
    }

    /**
     * saveSelectedChats only adds to the stored selection, so this is what empties it.
     */
    public void deleteSelectedChats(){
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(SavedPeldavikChatRoom.class);
        realm.commitTransaction();
        realm.close();
    }

    public void saveSelectedChats(List<PeldavikChatRoom> peldavikChatRooms){
        Realm realm = Realm.getDefaultInstance();
        List<SavedPeldavikChatRoom> savedPeldavikChatRooms = new ArrayList<>();
        // All wrappers are inserted in one transaction with copyToRealm, which inserts rather than
        // updates. On any failure the transaction is cancelled, so the whole batch is stored or
        // none of it, and the exception is only printed.
        realm.beginTransaction();
        for (int i = 0; i < peldavikChatRooms.size(); i++){
            // Each room is wrapped as a SavedPeldavikChatRoom before the insert.
            savedPeldavikChatRooms.add(new SavedPeldavikChatRoom(peldavikChatRooms.get(i)));
        }
        try {
            realm.copyToRealm(savedPeldavikChatRooms);
            realm.commitTransaction();
        } catch (Exception e){
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            e.printStackTrace();
        }
        realm.close();
    }

    /**
     * Returns the saved selection converted back to PeldavikChatRoom objects.
     */
    public List<PeldavikChatRoom> getSavedSelectedChatList() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<SavedPeldavikChatRoom> savedPeldavikChatRoms = realm.where(SavedPeldavikChatRoom.class).findAll();
        if (savedPeldavikChatRoms == null){
            realm.close();
            return new ArrayList<>();
        }
        // Copied out of Realm before conversion, so the returned rooms stay usable after the
        // close.
        List<SavedPeldavikChatRoom> savedChatRooms = realm.copyFromRealm(savedPeldavikChatRoms);
        List<PeldavikChatRoom> peldavikChatRooms = new ArrayList<>();
        for (SavedPeldavikChatRoom chatRoom : savedChatRooms){
            peldavikChatRooms.add(chatRoom.copyToChatroom());
        }
        realm.close();
        return peldavikChatRooms;
    }
}
