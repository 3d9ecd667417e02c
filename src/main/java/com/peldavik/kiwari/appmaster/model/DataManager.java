/*
 * Gives the app one place to reach its data. It wraps a Retrofit service, a preferences store, a
 * Realm database and the Peldavik chat SDK, and exposes the results as RxJava Observables for
 * profile, contact, chatroom, pin and session work. Most remote calls read the access token when
 * the method is called, parse the response with DataUtil, and often write the result into Realm
 * before emitting it. Several list reads merge the cached Realm data with a network refresh whose
 * errors are swallowed, so a subscriber gets one or two lists. Group edits change the Peldavik
 * room first, then the app backend, then fetch the room again and save it to Realm.
 */
package com.peldavik.kiwari.appmaster.model;

import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.config.SpecificAppConfig;
import com.peldavik.kiwari.appmaster.model.local.ChatPreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.PeldavikLocalDb;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.Announcement;
import com.peldavik.kiwari.appmaster.model.pojo.Channel;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.Contact;
import com.peldavik.kiwari.appmaster.model.pojo.Conversation;
import com.peldavik.kiwari.appmaster.model.pojo.ConversationMeta;
import com.peldavik.kiwari.appmaster.model.pojo.DiscoverMeta;
import com.peldavik.kiwari.appmaster.model.pojo.PhoneContact;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitFactory;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.service.AppJobService;
import com.peldavik.kiwari.appmaster.util.AndroidUtil;
import com.peldavik.kiwari.appmaster.util.DataUtil;
import com.peldavik.kiwari.appmaster.util.FeatureFlagUtil;
import com.peldavik.kiwari.appmaster.util.UnreadCountUtil;
import com.peldavik.qisme.auth.QAuth;
import com.peldavik.qisme.auth.data.local.QAuthCache;
import com.peldavik.qisme.auth.data.model.QIdentity;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.call.wrapper.PeldavikRtc;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.remote.PeldavikApi;
import com.peldavik.tracker.Tracker;

import io.realm.RealmObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * Holds no state of its own beyond the three collaborators, so every method works against the
 * shared preferences, the Realm store and the SDK singletons, and their effects are visible to any
 * other holder of those objects.
 */
public class DataManager {

    /**
     * Set once by the constructor and shared by all methods. The access token sent with most
     * requests is read from preferencesHelper each time a method runs, so calls made after signOut
     * clears preferences carry whatever the cleared store returns.
     */
    protected final RetrofitService retrofitService;
    protected final PreferencesHelper preferencesHelper;
    protected final RealmHelper realmHelper;

    public DataManager(RetrofitService retrofitService, PreferencesHelper preferencesHelper, RealmHelper realmHelper) {
        this.retrofitService = retrofitService;
        this.preferencesHelper = preferencesHelper;
        this.realmHelper = realmHelper;
    }

    public PreferencesHelper getPreferencesHelper() {
        return preferencesHelper;
    }

    public RealmHelper getRealmHelper() {
        return realmHelper;
    }

    public void signOut() {
        signOut(false);
    }

    /**
     * Tears down the session in a fixed order. First the analytics identity is reset and pending
     * HTTP calls are cancelled. Then the optional server logout is started, and only after that
     * are the auth cache, preferences, Realm, chat preferences, SDK user, notifications, badge,
     * Firebase id and call client cleared.
     */
    public void signOut(boolean isNeedValidateLogout) {
        Tracker.getMixpanel().reset();

        // Cancels every queued or running call on the shared client before the logout request
        // below is started.
        RetrofitFactory.client.dispatcher().cancelAll();

        // When isNeedValidateLogout is true the server logout request is skipped and only local
        // state is cleared.
        if (!isNeedValidateLogout) {
            // logoutSession() builds its request as soon as it is called, so the access and
            // Firebase tokens are captured here, before preferencesHelper.clearData() below wipes
            // them. Moving this call after clearData would send the request with the cleared
            // values. Its result and errors are only logged or ignored.
            logoutSession()
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(null)
                    .subscribe(jsonObject -> Timber.d("logoutSession Success"), throwable -> {
                    });
        }

        // Local stores are cleared after the logout request has been built, so nothing read from
        // preferences or Realm after this point still belongs to the old user.
        QAuth.Companion.getInstance().logout();
        preferencesHelper.clearData();
        realmHelper.deleteAll();
        ChatPreferencesHelper.getInstance().clearData();
        Peldavik.clearUser();
        NotificationManagerCompat.from(KiwariMasterApp.getInstance()).cancelAll();
        ShortcutBadger.removeCount(KiwariMasterApp.getInstance());
        // Runs on its own thread, so signOut returns before the Firebase instance id is gone.
        deleteFirebaseInstanceId();
        PeldavikRtc.logout();
    }

    /**
     * FirebaseInstanceId.deleteInstanceId blocks on network I/O, so it runs on a new background
     * thread. A failure is only printed and does not stop sign-out.
     */
    private void deleteFirebaseInstanceId() {
        new Thread(() -> {
            try {
                FirebaseInstanceId.getInstance().deleteInstanceId();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }

    /* Profile Start */
    public Observable<User> updateAvatar(File imagePath) {
        // The token travels as a plain-text multipart part, not as a form field, because the image
        // must be sent in the same multipart request under the name avatar_file.
        RequestBody token = RequestBody.create(MediaType.parse("text/plain"),
                preferencesHelper.getAccessToken());
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), imagePath);
        MultipartBody.Part fileInstance = MultipartBody.Part.createFormData("avatar_file",
                imagePath.getName(), requestBody);
        // The same response body is parsed twice: once as a QIdentity for the auth cache and once
        // as a User for preferences, so both stores hold the new avatar when the User is emitted.
        return retrofitService.updateAvatar(token, fileInstance)
                .doOnNext(jsonElement -> QAuthCache.Companion.putLoggedInUser(DataUtil.getData(jsonElement, QIdentity.class)))
                .map(jsonElement -> DataUtil.getData(jsonElement, User.class))
                .doOnNext(user -> preferencesHelper.putLoggedInUser(user));
    }

    /**
     * Like updateAvatar, this writes the returned profile into the auth cache and into preferences
     * before the User reaches the subscriber.
     */
    public Observable<User> updateProfile(String displayName, String email, String phoneNumber,
                                          String fullName, String bio) {
        return retrofitService.updateProfile(preferencesHelper.getAccessToken(), displayName,
                email, phoneNumber, fullName, bio, true)
                .doOnNext(jsonElement -> QAuthCache.Companion.putLoggedInUser(DataUtil.getData(jsonElement, QIdentity.class)))
                .map(jsonElement -> DataUtil.getData(jsonElement, User.class))
                .doOnNext(user -> preferencesHelper.putLoggedInUser(user));
    }

    /**
     * Only parses the joined chatroom; nothing is written to Realm here.
     */
    public Observable<Chatroom> joinChannelRoom(long channelId, String peldavikEmail) {
        return retrofitService.joinChannel(preferencesHelper.getAccessToken(), channelId, peldavikEmail)
                .map(DataUtil::getDataChatroom);
    }

    /* Contact Service Start */
    public Observable<List<User>> getContacts() {
        // The local list is read from Realm when getContacts is called, not on subscription. merge
        // subscribes to the cached source first, and Observable.just emits at once, so subscribers
        // see the cached list before the server result. The server list is stored with
        // updateContacts and then reread from Realm. A failed request turns into null and is
        // filtered out, so on error only the cached list arrives and the stream completes
        // normally.
        return Observable.merge(
                Observable.just(realmHelper.getAllNonOfficialContacts()),
                retrofitService.getContacts(preferencesHelper.getAccessToken())
                        .map(jsonElement -> DataUtil.getDataList(jsonElement, User[].class))
                        .doOnNext(realmHelper::updateContacts)
                        .map(users -> realmHelper.getAllNonOfficialContacts())
                        .onErrorReturn(throwable -> null)
                        .filter(users -> users != null)
        );
    }

    /**
     * Same cache-then-network pattern as getContacts, but for official contacts, stored through
     * updateDiscover.
     */
    public Observable<List<User>> getOfficialContact() {
        return Observable.merge(
                Observable.just(realmHelper.geOfficialContacts()),
                retrofitService.getOfficialContact(preferencesHelper.getAccessToken())
                        .map(jsonElement -> DataUtil.getDataList(jsonElement, User[].class))
                        .doOnNext(realmHelper::updateDiscover)
                        .map(users -> realmHelper.geOfficialContacts())
                        .onErrorReturn(throwable -> null)
                        .filter(users -> users != null)
        );
    }

    /**
     * Makes its own request to the official-contact endpoint and keeps only the meta part, writing
     * nothing to Realm.
     */
    public Observable<DiscoverMeta> getOfficialContactMeta() {
        return retrofitService.getOfficialContact(preferencesHelper.getAccessToken())
                .map((object) -> DataUtil.getDataMeta(object, DiscoverMeta.class));
    }

    /**
     * Fetches one page without a cached emission. The page is stored with updateDiscover and the
     * parsed server list is emitted as is, not reread from Realm. On a failed request the stream
     * emits nothing and completes.
     */
    public Observable<List<User>> getOfficialContact(int page, int limit) {
        Observable.just(realmHelper.geOfficialContacts());
        return retrofitService.getOfficialContact(preferencesHelper.getAccessToken(),page,limit)
                        .map(jsonElement -> DataUtil.getDataList(jsonElement, User[].class))
                        .doOnNext(realmHelper::updateDiscover)
                        .onErrorReturn(throwable -> null)
                        .filter(users -> users != null);
    }


    /**
     * Each of these local readers queries Realm when the method is called, so the list reflects
     * the store at call time, not at subscription.
     */
    public Observable<List<User>> getOfficialContactLocal() {
        return Observable.just(realmHelper.geOfficialContacts());
    }

    public Observable<List<User>> getContactsLocal() {
        return Observable.just(realmHelper.getAllNonOfficialContacts());
    }

    public Observable<List<User>> getAllContacts(){
        return Observable.just(realmHelper.getAllContacts());
    }

    /**
     * Uploads the phone contacts. On success it stores both the phone contacts and the matched
     * users in Realm. Errors are logged and then passed on to the subscriber, and in that case
     * nothing is saved.
     */
    public Observable<List<User>> syncContacts(List<PhoneContact> localContacts) {
        Contact contact = new Contact(localContacts);
        return  retrofitService.syncContacts(preferencesHelper.getAccessToken(), contact)
                .doOnError(throwable -> {
                    Log.e("XLOG","ERRORSYNC ",throwable);
                })
                .map(jsonElement -> {
                    // Phone contacts are saved only after the server has answered, so a failed
                    // sync leaves the previous Realm copy in place.
                    realmHelper.savePhoneContacts(localContacts);
                    return DataUtil.getDataList(jsonElement, User[].class);
                })
                .map(users -> {
                    // For every phone contact and every returned user with the same phone number
                    // string, the user's full name is replaced by the local contact name. For
                    // example, a phone entry "Office" with number "+100" renames the server user
                    // whose phone number is "+100" to "Office". If two phone entries share a
                    // number, the later one in the list wins.
                    for (PhoneContact c:localContacts)
                    {
                        for (User u:users)
                        {
                            // The match is an exact string comparison, so "+100" and "100" are
                            // treated as different numbers.
                            if(c.getPhone_number().equals(u.getPhoneNumber()))
                            {
                                u.setFullname(c.getContact_name());
                            }
                        }
                    }
                    Log.e("XLOG","SAVESYNC "+users.size());
                    // The users are saved after renaming, so Realm holds the names from the
                    // address book rather than the server names.
                    realmHelper.saveContacts(users);
                    return users;
                });
    }

    /**
     * Unlike syncContacts, this neither renames the users nor writes anything to Realm.
     */
    public Observable<List<User>> addOrUpdateContacts(List<PhoneContact> localContacts) {
        Contact contact = new Contact(localContacts);
        return retrofitService.addOrUpdateContacts(preferencesHelper.getAccessToken(), contact)
                .map(jsonElement -> DataUtil.getDataList(jsonElement, User[].class));
    }

    public Observable<User> searchContactByPhone(String phoneNumber) {
        return retrofitService.searchContactByPhone(preferencesHelper.getAccessToken(), phoneNumber)
                .map(jsonElement -> DataUtil.getData(jsonElement, User.class));
    }


    public Observable<User> searchBot(String code) {
        return retrofitService.searchBot(preferencesHelper.getAccessToken(), code)
                .map(jsonElement -> DataUtil.getData(jsonElement, User.class));
    }

    public Observable<User> addBot(int contactId,String password) {
        return retrofitService.addBot(preferencesHelper.getAccessToken(), contactId, password)
                .map(jsonElement -> DataUtil.getData(jsonElement, User.class));
    }

    public Observable<User> searchContactByPeldavikEmail(String peldavikEmail) {
        // defer delays the Realm lookup until subscription. A contact found locally is emitted
        // without a request. Otherwise the server is asked, and its result is emitted but not
        // stored.
        return Observable.defer(() -> Observable.just(realmHelper.getContactByPeldavikEmail(peldavikEmail)))
                .flatMap(contact -> {
                    if (contact == null) {
                        return retrofitService.searchContactByPeldavikEmail(preferencesHelper.getAccessToken(),
                                peldavikEmail)
                                .map(jsonElement -> DataUtil.getData(jsonElement, User.class));


                    }

                    return Observable.just(contact);
                });
    }

    public RetrofitService getRetrofitService() {
        return retrofitService;
    }

    public Observable<User> searchContactByEmail(String email) {
        return retrofitService.searchContactByEmail(preferencesHelper.getAccessToken(), email)
                .map(jsonElement -> DataUtil.getData(jsonElement, User.class));
    }

    public Observable<User> addContact(long id) {
        return retrofitService.addContact(preferencesHelper.getAccessToken(), id)
                .map(jsonElement -> DataUtil.getData(jsonElement, User.class));
    }

    /**
     * The updated user returned by the server is written back to Realm, so the local favorite
     * state follows the server.
     */
    public Observable<User> addFavoriteContact(long id) {
        return retrofitService.addFavoriteContact(preferencesHelper.getAccessToken(), id)
                .map(jsonElement -> DataUtil.getData(jsonElement, User.class))
                .doOnNext(realmHelper::saveContact);
    }

    /**
     * Mirrors addFavoriteContact. Note that the id comes before the token in this service call.
     */
    public Observable<User> deleteFavoriteContact(long id) {
        return retrofitService.deleteFavoriteContact(id, preferencesHelper.getAccessToken())
                .map(jsonElement -> DataUtil.getData(jsonElement, User.class))
                .doOnNext(realmHelper::saveContact);
    }
    /* Contact Service End */

    /* Chatroom Service Start */
    public Observable<Conversation> syncChatrooms(int page) {
        return retrofitService.getConversations(preferencesHelper.getAccessToken(), page)
                .map(jsonElement -> new Conversation((ConversationMeta) DataUtil.getDataMeta(jsonElement, ConversationMeta.class),
                        DataUtil.getDataChatroomList(jsonElement)))
                .map(conversation -> {
                    // This inner chain has no scheduler, so it runs synchronously inside this map,
                    // and setChatroomList has replaced the list before the conversation is
                    // returned below.
                    Observable.just(conversation.getChatroomList())
                            .flatMap(Observable::from)
                            .map(chatroom -> {
                                // A room the server reports as fully read is dropped from the
                                // unread-room set.
                                if (chatroom.getUnreadCount() == 0) {
                                    UnreadCountUtil.removeUnreadRoomId(chatroom.getPeldavikRoomId());
                                }
                                return chatroom;
                            })
                            .map(chatroom -> {
                                // A room still in the unread-room set has its server count forced
                                // to zero. For example, room A with count 0 is removed from the
                                // set, room B with count 5 that is in the set shows 0, and room C
                                // with count 5 that is not in the set keeps 5.
                                if (UnreadCountUtil.contain(chatroom.getPeldavikRoomId())) {
                                    chatroom.setUnreadCount(0);
                                }
                                return chatroom;
                            })
                            .toList()
                            .subscribe(conversation::setChatroomList);

                    return conversation;
                })
                .doOnNext(conversation -> {
                    // The first page replaces the stored chatrooms. Later pages are passed to
                    // updateChatrooms together with their page number.
                    if (page == 0) {
                        realmHelper.saveChatrooms(conversation.getChatroomList());
                    } else {
                        realmHelper.updateChatrooms(conversation.getChatroomList(), page);
                    }
                })
                .doOnNext(conversation -> {
                    // Clears the saved phone sign-in value each time a page of conversations has
                    // been fetched and stored.
                    preferencesHelper.savePhoneSignIn(null);
                })
                .flatMap(conversation -> {
                    // Fetches the SDK rooms for this page's ids and writes them to the Peldavik data
                    // store. The list is then replaced by the Realm copies looked up by Peldavik id,
                    // in the order the SDK returns them. Every peldavikRoomId must be a numeric
                    // string.
                    return Observable.just(conversation.getChatroomList())
                            .flatMapIterable(chatRooms -> chatRooms)
                            .map(chatroom -> {
                                return Long.valueOf(chatroom.getPeldavikRoomId());
                            })
                            .toList()
                            .flatMap(peldavikRoomIds -> PeldavikApi.getInstance().getChatRooms(peldavikRoomIds, null, false))
                            .flatMap(Observable::from)
                            .doOnNext(peldavikChatRoom -> {
                                //update data in local qiscusdb with new data from server
                                Peldavik.getDataStore().addOrUpdate(peldavikChatRoom);
                                return;
                            })
                            .map(peldavikChatRoom -> {
                                return realmHelper.getChatroomByPeldavikId(String.valueOf(peldavikChatRoom.getId()));
                            })
                            .toList()
                            .map(chatrooms -> {
                                conversation.setChatroomList(chatrooms);
                                return conversation;
                            });
                });
    }

    public Observable<Conversation> syncChatrooms() {
        return syncChatrooms(0);
    }

    /**
     * Emits the cached Realm chatrooms first, in a Conversation with null meta, and then the
     * synced page. A failed sync becomes null and is filtered out, so only the cached conversation
     * arrives in that case.
     */
    public Observable<Conversation> getChatrooms(int page) {
        return Observable.merge(
                Observable.just(new Conversation(null, realmHelper.getChatrooms())),
                syncChatrooms(page)
                        .onErrorReturn(throwable -> null)
                        .filter(conversation -> conversation != null)
        );
    }

    /**
     * Returns the parsed chatroom without writing it to Realm.
     */
    public Observable<Chatroom> createChatrooms(long sourceId, long targetId) {
        return retrofitService.createConversations(preferencesHelper.getAccessToken(), sourceId, targetId)
                .map(DataUtil::getDataChatroom);
    }

    public Observable<Chatroom> triggerAutoResponse(String event,long peldavikId){
        return retrofitService.triggerAutoResponder(preferencesHelper.getAccessToken(), event,peldavikId)
                .map(DataUtil::getDataChatroom);
    }

    public Observable<Chatroom> createGroupChatrooms(String name, List<Long> participantIds, long peldavikRoomId, boolean isQisme, String channel_code) {
        // The parsed create response is not used. The room is fetched again by peldavikRoomId so the
        // emitted chatroom is the copy just saved to Realm.
        return retrofitService.createGroupConversations(preferencesHelper.getAccessToken(), name, participantIds, peldavikRoomId, isQisme, channel_code)
                .map(DataUtil::getDataChatroom)
                .flatMap(chatroom -> getChatroomByPeldavikRoomId(peldavikRoomId));
    }

    /**
     * The list is built when the method is called: Qisme groups first, then non-official contacts,
     * so callers can tell the kind of each entry only by its RealmObject type.
     */
    public Observable<List<RealmObject>> getGroupChatroomsAndContacts() {
        List<RealmObject> newData = new ArrayList<>();
        newData.addAll(PeldavikLocalDb.getInstance().getQismeGroups(-1,-1));
        newData.addAll(realmHelper.getAllNonOfficialContacts());

        return Observable.just(newData);
    }

    /**
     * Same as getGroupChatroomsAndContacts, but uses the groups without channels and appends
     * official contacts without channels after the non-official contacts.
     */
    public Observable<List<RealmObject>> getGroupChatroomsAndContactsWthoutChannel() {
        List<RealmObject> newData = new ArrayList<>();
        newData.addAll(PeldavikLocalDb.getInstance().getChatajaGroupsWithoutChannel(-1,-1));
        newData.addAll(realmHelper.getAllNonOfficialContacts());
        newData.addAll(realmHelper.getAllOfficialContactsWithoutChannels());

        return Observable.just(newData);
    }

    /**
     * Uses every contact in Realm, official ones included, after the Qisme groups.
     */
    public Observable<List<RealmObject>> getGroupChatroomsAndContactsV2() {
        List<RealmObject> newData = new ArrayList<>();
        newData.addAll(PeldavikLocalDb.getInstance().getQismeGroups(-1,-1));
        newData.addAll(realmHelper.getAllContacts());

        return Observable.just(newData);
    }

    /**
     * The file is uploaded twice: once as raw_file to get a URL for the Peldavik room, then again as
     * group_avatar to the app backend inside changeGroupAvatar. The Peldavik room id must parse as
     * an int.
     */
    public Observable<Chatroom> changeAvatar(File imageFile,Chatroom chatRoom) {
        RequestBody token = RequestBody.create(MediaType.parse("text/plain"),
                preferencesHelper.getAccessToken());
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        MultipartBody.Part fileInstance = MultipartBody.Part.createFormData("raw_file",
                imageFile.getName(), requestBody);
        return retrofitService.upload(token,fileInstance)
                .map(jsonObject -> {
                    // The response must hold data.url as a string. A missing field throws inside
                    // map and reaches the subscriber as an error.
                    return jsonObject.get("data").getAsJsonObject().get("url").getAsString();
                })
                .flatMap(s -> changeGroupAvatar(Integer.parseInt(chatRoom.getPeldavikRoomId()), s,imageFile));
    }

    /**
     * Uploads the file under the raw_file name and stores the returned URL as the temporary group
     * avatar before emitting it.
     */
    public Observable<String> upload(File imageFile) {
        RequestBody token = RequestBody.create(MediaType.parse("text/plain"),
                preferencesHelper.getAccessToken());
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        MultipartBody.Part fileInstance = MultipartBody.Part.createFormData("raw_file",
                imageFile.getName(), requestBody);
        return retrofitService.upload(token,fileInstance)
                .map(jsonObject -> {
                    return jsonObject.get("data").getAsJsonObject().get("url").getAsString();
                })
                .doOnNext(s -> preferencesHelper.putGroupAvatarTemp(s));
    }

    /**
     * Every group edit in this class ends here, so the emitted chatroom is always the server copy
     * that has just been saved to Realm.
     */
    public Observable<Chatroom> getChatroomByPeldavikRoomId(long id) {
        return retrofitService.getChatroomByRoomId(preferencesHelper.getAccessToken(), id)
                .map(DataUtil::getDataChatroom)
                .doOnNext(realmHelper::saveChatroom);
    }


    /**
     * Returns the service result directly. Note that the chatroom code is passed before the token.
     */
    public Observable<Channel> getChannelChatroom(String chatroomCode) {
        return retrofitService.getChannelChatRoom(chatroomCode,preferencesHelper.getAccessToken());

    }

    /**
     * The add response is ignored. The room is fetched again so the emitted chatroom and Realm
     * both hold the new participant list.
     */
    public Observable<Chatroom> addGroupParticipant(long id, List<Long> userIds) {
        return retrofitService.addGroupParticipant(preferencesHelper.getAccessToken(), id, userIds)
                .flatMap(jsonElement -> getChatroomByPeldavikRoomId(id));
    }

    /**
     * Like addGroupParticipant, it fetches the room again instead of trusting the remove response.
     */
    public Observable<Chatroom> removeGroupParticipant(long id, List<Long> userIds) {
        return retrofitService.removeGroupParticipant(id, preferencesHelper.getAccessToken(), userIds)
                .flatMap(jsonElement -> getChatroomByPeldavikRoomId(id));
    }

    /**
     * The participants are saved as contacts in Realm before the list is emitted.
     */
    public Observable<List<User>> getGroupParticipant(long id) {
        return retrofitService.getGroupParticipant(id, preferencesHelper.getAccessToken())
                .map(jsonElement -> DataUtil.getDataList(jsonElement, User[].class))
                .doOnNext(realmHelper::saveContacts);
    }

    public Observable<Chatroom> changeGroupName(long id, String name,String description) {
        // The Peldavik room is renamed before the app backend. If the backend call fails, the Peldavik
        // room keeps the new name.
        return PeldavikApi.getInstance().updateChatRoom(id, name, description, null)
                .flatMap(chatRoom -> retrofitService.changeGroupName(preferencesHelper.getAccessToken(), id, name)
                        .map(DataUtil::getDataChatroom))
                .flatMap(chatroom -> {
                    return getChatroomByPeldavikRoomId(id);
                });
    }

    /**
     * The image URL from an earlier upload goes to the Peldavik room, while the file itself is
     * uploaded again to the app backend as group_avatar. The room id is sent as a text part.
     */
    public Observable<Chatroom> changeGroupAvatar(long peldavikRoomId, String imageUrl,File imageFile) {
        RequestBody token = RequestBody.create(MediaType.parse("text/plain"),
                preferencesHelper.getAccessToken());
        RequestBody roomId = RequestBody.create(MediaType.parse("text/plain"),
                String.valueOf(peldavikRoomId));
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        MultipartBody.Part fileInstance = MultipartBody.Part.createFormData("group_avatar",
                imageFile.getName(), requestBody);
        // The Peldavik room is updated before the app backend, then the room is fetched again and
        // saved to Realm.
        return PeldavikApi.getInstance().updateChatRoom(peldavikRoomId, null, imageUrl, null)
                .flatMap(chatRoom -> retrofitService.changeGroupAvatar(token,
                        roomId, fileInstance)
                        .map(DataUtil::getDataChatroom))
                .flatMap(chatroom -> getChatroomByPeldavikRoomId(peldavikRoomId));
    }

    /**
     * Reads the room straight from the SDK, with no Realm write.
     */
    public Observable<PeldavikChatRoom> getPeldavikRoom(long peldavikRoomId) {
        return PeldavikApi.getInstance().getChatRoom(peldavikRoomId);
    }

    /**
     * Clears the SDK comments for this one room, then fetches the app's chatroom again so Realm
     * holds the server copy.
     */
    public Observable<Chatroom> clearChat(long peldavikRoomId) {
        return PeldavikApi.getInstance().clearCommentsByRoomIds(Collections.singletonList(peldavikRoomId))
                .flatMap(aVoid -> getChatroomByPeldavikRoomId(peldavikRoomId));
    }
    /* Chatroom Service End */

    public Observable<Boolean> checkForMustUpdateApp() {
        // Sends no access token. The response's data object must contain a must_upgrade boolean,
        // which is the only value emitted.
        return retrofitService.checkAppVersion(SpecificAppConfig.QISME_ENGINE_APP_ID, "android",
                SpecificAppConfig.APP_VERSION)
                .map(o -> DataUtil.getData(o, JsonObject.class))
                .map(jsonObject -> jsonObject.get("must_upgrade").getAsBoolean());
    }

    /**
     * A failed request or a missing announcement field becomes a null JsonObject, which Gson turns
     * into a null Announcement. Failures therefore reach subscribers as a null item, not through
     * onError.
     */
    public Observable<Announcement> getLastAnnouncement() {
        return retrofitService.getLastAnnouncement(preferencesHelper.getAccessToken())
                .map(o -> {
                    JsonObject response = DataUtil.getData(o, JsonObject.class);
                    return response.get("announcement").getAsJsonObject();
                })
                .onErrorReturn(throwable -> null)
                .map(jsonObject -> {
                    return new Gson().fromJson(jsonObject, Announcement.class);
                });
    }

    /**
     * The features array is stored as a JSON string in FeatureFlagUtil before it is emitted, so
     * flags can be read later without this call.
     */
    public Observable<JsonArray> getMeFeatures() {
        return retrofitService.getMeFeatures(preferencesHelper.getAccessToken())
                .map(o -> DataUtil.getData(o, JsonObject.class))
                .map(jsonObject -> jsonObject.get("features").getAsJsonArray())
                .doOnNext(jsonArray -> FeatureFlagUtil.saveFeatures(new Gson().toJson(jsonArray)));
    }

    /**
     * Sends the pin request directly. addPinChat only queues a background job and does not call
     * this.
     */
    public Observable<JsonObject> addPinChats(List<Long> roomIds) {
        return retrofitService.addPinChats(preferencesHelper.getAccessToken(), roomIds);
    }

    /**
     * Pins locally first and leaves the server update to a background job, so the pin shows at
     * once even if the job fails later.
     */
    public Observable<Chatroom> addPinChat(Chatroom chatroom) {
        List<Chatroom> pinChatrooms = realmHelper.getPinChatrooms();
        // Allows at most three pinned rooms. With three or more already pinned, nothing is changed
        // and an error is emitted.
        if (pinChatrooms.size() < 3) {
            chatroom.setIsPinChat(true);
            // The new pin order is one past the highest stored pin id. For example, if the last
            // pin id is 2, this room gets 3.
            chatroom.setPinChatRoomId(realmHelper.getLastPinChatRoomId().intValue() + 1);
            realmHelper.saveChatroom(chatroom, true);

            // The job carries the chatroom as JSON and the Peldavik room id as an int, so the id
            // must parse as an int.
            AppJobService.start(AppJobService.newInstance("add_pin", new Gson().toJson(chatroom),
                    Integer.parseInt(chatroom.getPeldavikRoomId())));

            return Observable.just(chatroom);
        }
        return Observable.error(new RuntimeException("pinned chat max. only 3"));
    }

    public Observable<JsonObject> deletePinChats(List<Long> roomIds) {
        return retrofitService.deletePinChats(preferencesHelper.getAccessToken(), roomIds);
    }

    /**
     * Unpins locally before the background job reaches the server, with no limit check.
     */
    public Observable<Chatroom> deletePinChat(Chatroom chatroom) {
        chatroom.setIsPinChat(false);
        chatroom.setPinChatRoomId(null);
        realmHelper.saveChatroom(chatroom, true);

        AppJobService.start(AppJobService.newInstance("delete_pin", new Gson().toJson(chatroom),
                Integer.parseInt(chatroom.getPeldavikRoomId())));

        return Observable.just(chatroom);
    }

    /**
     * The request uses the room id as a long, but the fetch afterwards parses it as an int, so the
     * id must fit in an int for the refreshed room to load.
     */
    public Observable<Chatroom> removeGroupAdmin(User user, Chatroom chatroom) {
        List<Long> ids = new ArrayList<>();
        ids.add(Long.valueOf(user.getId()));
        return retrofitService.removeGroupAdmin(Long.parseLong(chatroom.getPeldavikRoomId()),preferencesHelper.getAccessToken(),ids)
        .flatMap(jsonElement -> {
            // The admin response is ignored. The room is fetched and saved again to pick up the
            // changed admin list.
            return getChatroomByPeldavikRoomId(Integer.parseInt(chatroom.getPeldavikRoomId()));
        });
    }

    public Observable<Chatroom> addGroupAdmin(User user, Chatroom chatroom) {
        List<Long> ids = new ArrayList<>();
        ids.add(Long.valueOf(user.getId()));
        return retrofitService.addGroupAdmin(Long.parseLong(chatroom.getPeldavikRoomId()),preferencesHelper.getAccessToken(),ids)
                .flatMap(jsonElement -> {
                    return getChatroomByPeldavikRoomId(Integer.parseInt(chatroom.getPeldavikRoomId()));
                });
    }

    /**
     * The same parsed room id is passed twice to the service call. The id must be an int string,
     * or parsing throws before any request is made.
     */
    public Observable<JsonObject> leaveGroup(String peldavikId)
    {

        return retrofitService.leaveGroup(Integer.parseInt(peldavikId),preferencesHelper.getAccessToken(), Integer.parseInt(peldavikId));
    }
    public Observable<JsonObject> leaveGroup(Chatroom chatroom)
    {

        return retrofitService.leaveGroup(Integer.parseInt(chatroom.getPeldavikRoomId()),preferencesHelper.getAccessToken(), Integer.parseInt(chatroom.getPeldavikRoomId()));
    }
    /**
     * When Play Services are missing, no request is made and an empty JsonObject is emitted.
     */
    public Observable<JsonObject> registerDeviceToken() {
        if (AndroidUtil.checkPlayServices(KiwariMasterApp.getInstance())) {
            if (TextUtils.isEmpty(preferencesHelper.getFirebaseToken())) {
                // The Firebase token is fetched only when none is stored. Once saved, the stored
                // value is sent on every later registration.
                preferencesHelper.putFirebaseToken(FirebaseInstanceId.getInstance().getToken());
            }
            return retrofitService.registerDeviceToken(preferencesHelper.getAccessToken(),
                    preferencesHelper.getFirebaseToken(), "android");
        }
        return Observable.just(new JsonObject());
    }

    /**
     * Reads both tokens at call time. signOut depends on this to send them before clearing
     * preferences.
     */
    public Observable<JsonObject> logoutSession() {
        return retrofitService.logoutSession(preferencesHelper.getAccessToken(),
                preferencesHelper.getFirebaseToken());
    }

    public Observable<JsonObject> systemEventMessege(String userEmail,
                                                     String userType,
                                                     String callRoomId,
                                                     boolean isVideo,
                                                     String callEvent) {

        //re-register call
        if (!PeldavikRtc.isRegistered() && QAuth.Companion.getInstance().isLoggedIn()){
            // Registers the call client again with the logged-in identity's Peldavik email, name
            // and avatar. This happens only when the client is not registered, and before the call
            // event is posted.
            QIdentity identity = QAuth.Companion.getInstance().getIdentity();
            PeldavikRtc.register(identity.getPeldavikEmail(), identity.getFullname(), identity.getAvatarUrl());
        }

        return retrofitService.systemEventMessege(preferencesHelper.getAccessToken(),
                userEmail,userType,callRoomId,isVideo,callEvent);
    }

    public Observable<JsonObject> postSystemEventMessage(String eventType,
                                                         String conversationId,
                                                         String replyData,
                                                         String dataJson){

        // Forwards the event fields and the access token to the service with no parsing or
        // storage.
        return retrofitService.postSystemEventMessage(preferencesHelper.getAccessToken(),
                eventType,conversationId,replyData,dataJson);

    }

    /**
     * Sends the broadcast status as given, with no local write.
     */
    public Observable<JsonObject> updateBroadcastStatus(long broadcastMessageId, String status) {
        return retrofitService.updateBroadcastStatus(preferencesHelper.getAccessToken(),
                broadcastMessageId, status);
    }

    /**
     * Answers from Realm alone and reads it when the method is called, not on subscription.
     */
    public Observable<Boolean> checkContact(String phoneNumber) {
        return Observable.just(realmHelper.isContact(phoneNumber));
    }
}
