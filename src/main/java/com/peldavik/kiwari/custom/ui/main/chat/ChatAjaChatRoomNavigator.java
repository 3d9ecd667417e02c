/*
 * Routes requests to open a chat screen to the right activity. Static factory methods wrap one
 * source object (a user, a channel, a server chatroom record, an SDK room, a comment or a numeric
 * room id) in a ChatRoomActivityBuilder, whose start() hands it to the static start dispatcher.
 * The dispatcher picks one opener per source. Each opener builds the SDK room object from local
 * data, reads it from the SDK's local data store, or fetches or creates it over the network with
 * RxJava, caching it in the store before continuing. Every path ends in an intent for the
 * one-to-one, group or channel chat activity, launched directly or on top of a parent activity in
 * a fresh task. Two public helpers create group rooms in the SDK and then register them with the
 * app server, and network errors surface as toasts through parseError.
 */
package com.peldavik.kiwari.custom.ui.main.chat;

import android.app.ProgressDialog;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.Admins;
import com.peldavik.kiwari.appmaster.model.pojo.Channel;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.ui.channelchatroom.ChannelChatRoomActivty;
import com.peldavik.kiwari.appmaster.ui.groupchatroom.GroupChatRoomActivity;
import com.peldavik.kiwari.appmaster.ui.main.MainTabbedActivity;
import com.peldavik.kiwari.appmaster.ui.splash.SplashActivity;
import com.peldavik.kiwari.appmaster.util.AndroidUtil;
import com.peldavik.kiwari.appmaster.util.UnreadCountUtil;
import com.peldavik.kiwari.custom.ui.chatroom.ChatAjaChatRoomActivity;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.chat.core.data.model.PeldavikRoomMember;
import com.peldavik.sdk.chat.core.data.remote.PeldavikApi;
import com.peldavik.sdk.chat.core.util.PeldavikAndroidUtil;
import com.peldavik.sdk.chat.core.util.PeldavikNumberUtil;

import java.io.File;
import java.io.Serializable;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Only static members; per-request state lives in the builder below, and the only field here is a
 * constant extra key.
 */
public class ChatAjaChatRoomNavigator {

    /**
     * Intent extra key for the partner User serialized to JSON with Gson; it is set only when
     * navigation started from a User.
     */
    private static final String USER_DATA = "extra_user_data";

    /**
     * Protected, so the class is not instantiated directly but can be subclassed; start is
     * protected as well, so a subclass can call the dispatcher.
     */
    protected ChatAjaChatRoomNavigator() {
    }

    /**
     * Starts a one-to-one chat with the given user; start() reuses the stored SDK room for that
     * user's email or creates one on both the SDK and the app server.
     */
    public static ChatRoomActivityBuilder startChatWith(Context context, User user) {
        return new ChatRoomActivityBuilder(context, user);
    }

    /**
     * Same builder as openChatRoom(Context, Channel); both end in openChannelChatRoom, which
     * builds the room from the channel's own data without any lookup.
     */
    public static ChatRoomActivityBuilder startChatWith(Context context, Channel channel) {
        return new ChatRoomActivityBuilder(context, channel);
    }

    /**
     * Opens an SDK room object the caller already holds; its id is recorded with UnreadCountUtil
     * before the activity starts.
     */
    public static ChatRoomActivityBuilder openChatRoom(Context context, PeldavikChatRoom peldavikChatRoom) {
        return new ChatRoomActivityBuilder(context, peldavikChatRoom);
    }

    //regarding channel
    public static ChatRoomActivityBuilder openChatRoom(Context context, Channel channel) {
        // Channel entry point; the channel must carry a chatroom, an admin list and a numeric
        // subscriber count, since openChannelChatRoom reads all three.
        return new ChatRoomActivityBuilder(context, channel);
    }
    //end regarding channel

    public static ChatRoomActivityBuilder openChatRoom(Context context, Chatroom chatroom) {
        // Accepts a server chatroom record; the opener branches on its channel flag to choose the
        // channel activity or the regular one-to-one or group path.
        return new ChatRoomActivityBuilder(context, chatroom);
    }

    public static ChatRoomActivityBuilder openChatRoom(Context context, PeldavikComment peldavikComment) {
        // Opens the room a comment belongs to; for one-to-one rooms the room name is taken from
        // the comment's sender.
        return new ChatRoomActivityBuilder(context, peldavikComment);
    }

    public static ChatRoomActivityBuilder openChatRoom(Context context, long roomId) {
        // The id goes into a field whose default is -1, so passing -1 leaves the builder with no
        // source and start() throws.
        return new ChatRoomActivityBuilder(context, roomId);
    }

    /**
     * Runs the opener for the first source field that is set, checked in the order user, chatroom,
     * SDK room, comment, room id, channel. Each factory sets exactly one of them, so normally only
     * one branch can match. Example: openChatRoom(ctx, 42L) leaves every object field null and
     * peldavikRoomId at 42, so the fifth branch runs openPeldavikChatRoomId.
     */
    protected static void start(ChatRoomActivityBuilder builder) {
        if (builder.user != null) {
            Log.e("XLOGFF", "1");
            openUserChatRoom(builder);
        } else if (builder.chatroom != null) {
            Log.e("XLOGFF", "2");
            openChatRoom(builder);
        } else if (builder.peldavikChatRoom != null) {
            Log.e("XLOGFF", "3");
            openPeldavikChatRoom(builder);
        } else if (builder.peldavikComment != null) {
            Log.e("XLOGFF", "4");
            openPeldavikCommentRoom(builder);
        } else if (builder.peldavikRoomId != -1) {
            Log.e("XLOGFF", "5");
            openPeldavikChatRoomId(builder);
        } else if (builder.channel != null) {
            Log.e("XLOGFF", "6");
            openChannelChatRoom(builder);
        } else {
            // Reached only when no source is set, for instance with a room id of -1; the exception
            // is raised on whatever thread builder.start() used.
            throw new RuntimeException("chatroom tidak ada!");
        }
    }

    /**
     * Local first: a room found in the store for the partner's email is renamed to the partner's
     * full name and saved before opening, so the stored name follows the partner's current profile
     * name.
     */
    private static void openUserChatRoom(ChatRoomActivityBuilder builder) {
        Context context = builder.context;
        User partner = builder.user;
        PeldavikChatRoom peldavikChatRoom = Peldavik.getDataStore().getChatRoom(partner.getPeldavikEmail());
        if (peldavikChatRoom != null) {
            peldavikChatRoom.setName(partner.getFullname());
            Peldavik.getDataStore().update(peldavikChatRoom);
            openChatRoomActivity(peldavikChatRoom, builder);
        } else {
            // Created per call and used only inside the flatMap below, after the SDK room exists.
            DataManager mDataManager = new DataManager(RetrofitService.Creator.getInstance(), PreferencesHelper.getInstance(), RealmHelper.getInstance());
            // The SDK builds the one-to-one room on an io thread and the result is cached in the
            // store on the main thread. flatMap then registers it with the app server under the
            // partner id and the room id converted to int; if that call fails, the cached room is
            // deleted, so the next call misses the store and goes through creation again. map
            // turns the server result back into the SDK room, so the subscriber always receives a
            // PeldavikChatRoom.
            Peldavik.buildChatRoomWith(partner.getPeldavikEmail())
                    .build()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(room -> Peldavik.getDataStore().addOrUpdate(room))
                    .flatMap(room -> mDataManager.createChatrooms(partner.getId(), PeldavikNumberUtil.convertToInt(room.getId()))
                            .doOnError(throwable -> Peldavik.getDataStore().deleteChatRoom(room.getId()))
                            .map(chatroom -> room)
                    )
                    .subscribe(peldavikChatRoom1 -> openChatRoomActivity(peldavikChatRoom1, builder), throwable -> parseError(context, throwable));
        }
    }

    //regarding channel
    private static void openChannelChatRoom(ChatRoomActivityBuilder builder) {
        Context context = builder.context;
        Channel channel = builder.channel;

        // The channel's chatroom supplies the name, avatar, group flag, admins and subscriber
        // count; a null chatroom or admin list makes this method throw.
        Chatroom chatroom = channel.getChatRoomChannel();
        // Join status is passed to the channel activity as its last argument; it is not stored on
        // the room.
        boolean alreadyFriend = channel.isHasJoined();

        // Built entirely in memory from the Channel, with no store read or network call; the id
        // and unique id come from the channel itself.
        PeldavikChatRoom peldavikChatRoom = new PeldavikChatRoom();
        peldavikChatRoom.setId(channel.getRoomId());
        peldavikChatRoom.setName(chatroom.getPeldavikRoomName());
        peldavikChatRoom.setAvatarUrl(chatroom.getGroup_avatar_url());
        peldavikChatRoom.setGroup(chatroom.isGroupChat());
        peldavikChatRoom.setUniqueId(channel.getUniqueId());
        // channel admins are used as the room members
        List<PeldavikRoomMember> peldavikRoomMembers = new ArrayList<>();
        for (Admins adminChat : chatroom.getAdmins()) {
            PeldavikRoomMember peldavikRoomMember = new PeldavikRoomMember();
            peldavikRoomMember.setEmail(adminChat.getPeldavikEmail());
            peldavikRoomMember.setUsername(adminChat.getFullname());
            peldavikRoomMember.setAvatar(adminChat.getAvatarUrl());
            peldavikRoomMembers.add(peldavikRoomMember);
        }
        peldavikChatRoom.setMember(peldavikRoomMembers);
        peldavikChatRoom.setChannel(chatroom.isChannel());
        // The subscriber count arrives as a string on the creator's additional info and is parsed
        // with Integer.parseInt, so "120" gives 120 while a null or non-numeric value throws
        // NumberFormatException.
        peldavikChatRoom.setMemberCount(Integer.parseInt(chatroom.getCreator().getAdditionalInfos().getSubscriber()));
        openChannelChatRoomActivity(peldavikChatRoom, builder, alreadyFriend);
    }
    //end regarding channel

    private static void openChatRoom(ChatRoomActivityBuilder builder) {
        //should create qiscusrooms
        if (builder.chatroom.isChannel()) {
            //regarding channel
            Chatroom chatroom = builder.chatroom;

            // Channel branch: the room id string is parsed as a long, for example "98765" gives
            // 98765, and the unique id is copied from a room already in the store with that id, or
            // left null when none is stored.
            PeldavikChatRoom peldavikChatRoom = new PeldavikChatRoom();
            peldavikChatRoom.setId(Long.parseLong(chatroom.getPeldavikRoomId()));
            peldavikChatRoom.setName(chatroom.getPeldavikRoomName());
            peldavikChatRoom.setAvatarUrl(chatroom.getGroup_avatar_url());
            peldavikChatRoom.setGroup(chatroom.isGroupChat());
            PeldavikChatRoom savedRoom = Peldavik.getDataStore().getChatRoom(peldavikChatRoom.getId());
            peldavikChatRoom.setUniqueId(savedRoom != null ? savedRoom.getUniqueId() : null);
            // channel admins are used as the room members
            List<PeldavikRoomMember> peldavikRoomMembers = new ArrayList<>();
            for (Admins adminChat : chatroom.getAdmins()) {
                PeldavikRoomMember peldavikRoomMember = new PeldavikRoomMember();
                peldavikRoomMember.setEmail(adminChat.getPeldavikEmail());
                peldavikRoomMember.setUsername(adminChat.getFullname());
                peldavikRoomMember.setAvatar(adminChat.getAvatarUrl());
                peldavikRoomMembers.add(peldavikRoomMember);
            }
            peldavikChatRoom.setMember(peldavikRoomMembers);
            // Set to true outright, since this branch runs only when the chatroom reports itself
            // as a channel.
            peldavikChatRoom.setChannel(true);
            peldavikChatRoom.setMemberCount(Integer.parseInt(chatroom.getCreator().getAdditionalInfos().getSubscriber()));
            //end regarding channel

            Intent channelIntent = ChannelChatRoomActivty.generateIntent(builder.context, peldavikChatRoom, builder.shareText, builder.shareFiles,
                    builder.comments, builder.autoSendExtra, builder.scrollToComment, chatroom, true);

            // This path always passes true as the channel activity's final flag, where
            // openChannelChatRoomActivity passes the channel's join status; the parent class
            // decides which launcher overload runs.
            if (builder.parentClass == null) {
                startChatActivity(builder.context, channelIntent);
            } else {
                startChatActivity(builder.context, channelIntent, builder.parentClass);
            }
        } else {
            Chatroom chatroom = builder.chatroom;
            checkUnread(chatroom);

            PeldavikChatRoom peldavikChatRoom = new PeldavikChatRoom();
            // Non-channel branch: the id is parsed with Integer.parseInt, so a non-numeric id or
            // one beyond the int range throws. The chatroom's own display name and avatar are
            // used, and its users become the room members.
            peldavikChatRoom.setId(Integer.parseInt(chatroom.getPeldavikRoomId()));
            peldavikChatRoom.setName(chatroom.getChatName());
            peldavikChatRoom.setChannel(chatroom.isChannel());
            peldavikChatRoom.setAvatarUrl(chatroom.getChatAvatarUrl());
            peldavikChatRoom.setGroup(chatroom.isGroupChat());
            List<PeldavikRoomMember> peldavikRoomMembers = new ArrayList<>();
            for (User user : chatroom.getUsers()) {
                PeldavikRoomMember peldavikRoomMember = new PeldavikRoomMember();
                peldavikRoomMember.setEmail(user.getPeldavikEmail());
                peldavikRoomMember.setUsername(user.getFullname());
                peldavikRoomMember.setAvatar(user.getAvatarUrl());
                peldavikRoomMembers.add(peldavikRoomMember);
            }
            peldavikChatRoom.setMember(peldavikRoomMembers);
            // openChatRoomActivity then picks the group or one-to-one activity from the group flag
            // set above.
            openChatRoomActivity(peldavikChatRoom, builder);
        }

    }

    private static void checkUnread(Chatroom chatroom) {
        //belom ada

    }

    private static void openPeldavikCommentRoom(ChatRoomActivityBuilder builder) {
        Context context = builder.context;
        PeldavikComment peldavikComment = builder.peldavikComment;
        PeldavikChatRoom peldavikChatRoom = Peldavik.getDataStore().getChatRoom(peldavikComment.getRoomId());
        if (peldavikChatRoom != null) {
            // Only one-to-one rooms are renamed, and only when the stored name differs from the
            // sender, so repeated opens skip the store write. Example: stored name "A" and sender
            // "B" gives a rename to "B" plus an update, while sender "A" leaves the store
            // untouched.
            if (!peldavikChatRoom.isGroup() && !peldavikChatRoom.getName().equals(peldavikComment.getSender())) {
                peldavikChatRoom.setName(peldavikComment.getSender());
                Peldavik.getDataStore().update(peldavikChatRoom);
            }

            openChatRoomActivity(peldavikChatRoom, builder);
        } else {
            // Cache miss: the room is fetched through the SDK API on an io thread. On the main
            // thread a one-to-one room takes the sender as its name before it is added to the
            // store, so the store and the opened activity agree on the name.
            PeldavikApi.getInstance().getChatRoom(peldavikComment.getRoomId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(room -> {
                        if (!room.isGroup()) {
                            room.setName(peldavikComment.getSender());
                        }

                        Peldavik.getDataStore().addOrUpdate(room);
                    })
                    .subscribe(peldavikChatRoom1 -> openChatRoomActivity(peldavikChatRoom1, builder), throwable -> parseError(context, throwable));
        }
    }

    private static void openPeldavikChatRoom(ChatRoomActivityBuilder builder) {
        // The id is stored as its decimal string, so room 42 is saved as "42"; the room object is
        // used as given, without a store lookup.
        UnreadCountUtil.saveUnreadRoomId(String.valueOf(builder.peldavikChatRoom.getId()));
        openChatRoomActivity(builder.peldavikChatRoom, builder);
    }

    private static void openPeldavikChatRoomId(ChatRoomActivityBuilder builder) {
        Context context = builder.context;
        long peldavikRoomId = builder.peldavikRoomId;
        // Unlike the other fetch paths, a failure here shows no toast and launches SplashActivity
        // instead.
        PeldavikChatRoom peldavikChatRoom = Peldavik.getDataStore().getChatRoom(peldavikRoomId);

        if (peldavikChatRoom != null) {
            openChatRoomActivity(peldavikChatRoom, builder);
        } else {
            // doOnNext sits before observeOn, so the fetched room is written to the store on the
            // io thread, and only the activity launch moves to the main thread.
            PeldavikApi.getInstance().getChatRoom(peldavikRoomId)
                    .doOnNext(peldavikChatRoom1 -> Peldavik.getDataStore().addOrUpdate(peldavikChatRoom1))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(peldavikChatRoom1 -> {
                        openChatRoomActivity(peldavikChatRoom1, builder);
                    }, throwable -> context.startActivity(new Intent(context, SplashActivity.class)));
        }
    }

    private static void openChatRoomActivity(PeldavikChatRoom peldavikChatRoom, ChatRoomActivityBuilder builder) {
        // Group rooms go to the group activity. openGroupChatRoomActivity calls back here only for
        // non-group rooms, and the flag is the same in both calls, so the two methods never call
        // each other in a loop.
        if (peldavikChatRoom.isGroup()) {
            ChatAjaChatRoomNavigator.openGroupChatRoomActivity(peldavikChatRoom, builder);
        } else {
            // Every step in this try block, including both reflective class lookups, the Gson
            // serialization and the casts below, is caught and only logged; on failure no activity
            // starts and the user sees no message.
            try {
                Log.e("XLOG", "Class forname = " + Class.forName("com.peldavik.kiwari.custom.ui.chatroom.SFTChatRoomActivity"));
                Intent i = new Intent(builder.context, Class.forName("com.peldavik.kiwari.custom.ui.chatroom.ChatAjaChatRoomActivity"));
                i.putExtra("chat_room_data", peldavikChatRoom);
                if (builder.user != null) {
                    // The partner User exists only when navigation started from
                    // startChatWith(user), so this extra is absent for every other source.
                    i.putExtra(ChatAjaChatRoomNavigator.USER_DATA, new Gson().toJson(builder.user));
                }
                i.putExtra("extra_starting_message", builder.shareText);
                // Precondition: the forwarded comments list must be null or an ArrayList for the
                // cast on the next line; shareFiles is passed as a Serializable extra.
                i.putExtra("extra_share_files", (Serializable) builder.shareFiles);
                i.putParcelableArrayListExtra("extra_forward_comments", (ArrayList<PeldavikComment>) builder.comments);
                i.putExtra("auto_send", builder.autoSendExtra);
                i.putExtra("extra_scroll_to_comment", builder.scrollToComment);

                if (builder.parentClass == null) {
                    startChatActivity(builder.context, i);
                } else {
                    startChatActivity(builder.context, i, builder.parentClass);
                }
            } catch (Exception e) {
                Log.e("XLOG", "ERR ", e);
            }


        }
    }

    /**
     * Builds the same one-to-one intent as openChatRoomActivity, with the same extra keys, for
     * callers that start it themselves. Nothing here is caught, so a forwardComments list that is
     * not an ArrayList throws to the caller.
     */
    public static Intent generateIntent(@NonNull Context context, @NonNull PeldavikChatRoom peldavikChatRoom, @Nullable User user, @Nullable String startingMessage,
                                        @Nullable List<File> shareFiles, @Nullable List<PeldavikComment> forwardComments, boolean autoSend, PeldavikComment comment) {
        Intent intent = new Intent(context, ChatAjaChatRoomActivity.class);
        intent.putExtra("chat_room_data", peldavikChatRoom);
        if (user != null) {
            intent.putExtra(ChatAjaChatRoomNavigator.USER_DATA, new Gson().toJson(user));
        }
        intent.putExtra("extra_starting_message", startingMessage);
        intent.putExtra("extra_share_files", (Serializable) shareFiles);
        intent.putParcelableArrayListExtra("extra_forward_comments", (ArrayList<PeldavikComment>) forwardComments);
        intent.putExtra("auto_send", autoSend);
        intent.putExtra("extra_scroll_to_comment", comment);
        return intent;
    }

    private static void openGroupChatRoomActivity(PeldavikChatRoom peldavikChatRoom, ChatRoomActivityBuilder builder) {
        if (!peldavikChatRoom.isGroup()) {
            ChatAjaChatRoomNavigator.openChatRoomActivity(peldavikChatRoom, builder);
        } else {
            // The group activity's own generateIntent receives the builder's share text, files,
            // forwarded comments, auto-send flag and scroll target, the same builder values the
            // one-to-one path uses.
            Intent groupIntent = GroupChatRoomActivity.generateIntent(builder.context, peldavikChatRoom, builder.shareText, builder.shareFiles,
                    builder.comments, builder.autoSendExtra, builder.scrollToComment);

            if (builder.parentClass == null) {
                startChatActivity(builder.context, groupIntent);
            } else {
                startChatActivity(builder.context, groupIntent, builder.parentClass);
            }
        }

    }

    //regarding channel
    private static void openChannelChatRoomActivity(PeldavikChatRoom peldavikChatRoom, ChatRoomActivityBuilder builder, boolean alreadyFriend) {
        // builder.channel must be set; this holds because only openChannelChatRoom calls this
        // method.
        Intent channelIntent = ChannelChatRoomActivty.generateIntent(builder.context, peldavikChatRoom, builder.shareText, builder.shareFiles,
                builder.comments, builder.autoSendExtra, builder.scrollToComment, builder.channel.getChatRoomChannel(), alreadyFriend);

        if (builder.parentClass == null) {
            startChatActivity(builder.context, channelIntent);
        } else {
            startChatActivity(builder.context, channelIntent, builder.parentClass);
        }

    }
    //end regarding channel

    private static void startChatActivity(Context context, Intent intent) {
        Log.e("XLOG", "GETTINGSTART "  + intent.getAction() + " " +  intent.getExtras());
        try {
            // When launched from MainTabbedActivity, the chat is started for a result with request
            // code 30, so that activity's onActivityResult is called when the chat closes; any
            // other context uses a plain startActivity.
            if (context instanceof MainTabbedActivity) {
                ((MainTabbedActivity) context).startActivityForResult(intent, 30);
            } else {
                context.startActivity(intent);
            }
        }
        catch (Exception e)
        {
            // Launch failures are only printed; the caller gets no signal and no activity starts.
            e.printStackTrace();
        }
    }

    private static void startChatActivity(Context context, Intent intent, Class parentClass) {
        Intent parentIntent = new Intent(context, parentClass);
        // Builds a two-entry back stack. FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK on
        // the parent starts a new task and clears the existing one, and the chat intent is pushed
        // on top, so back from the chat lands on the parent. Unlike the two-argument overload,
        // exceptions here are not caught.
        parentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(parentIntent);
        stackBuilder.addNextIntent(intent);
        stackBuilder.startActivities();
    }

    /**
     * avatarUrl must be non-null because equals is called on it; chatUsers supplies the member
     * emails and ids, built below in matching order.
     */
    public static void createGroupChatRoom(Context context, String groupName, List<User> chatUsers, String avatarUrl) {
        ProgressDialog progressDialog = createProgressDialog(context);

        // An empty avatar URL is replaced with a fixed default image URL before it reaches the SDK
        // and the server.
        if (avatarUrl.equals("")) {
            avatarUrl = "https://cdn.example/image/upload/default_group_avatar.png";
        }

        List<String> emails = new ArrayList<>(chatUsers.size());
        List<Long> userIds = new ArrayList<>(chatUsers.size());
        for (User chatUser : chatUsers) {
            emails.add(chatUser.getPeldavikEmail());
            userIds.add(chatUser.getId());
        }
        // A final copy is needed because avatarUrl is reassigned above, and the lambda below can
        // capture only an effectively final variable; it carries the avatar URL into the server
        // call.
        final String email = avatarUrl;
        DataManager mDataManager = new DataManager(RetrofitService.Creator.getInstance(), PreferencesHelper.getInstance(), RealmHelper.getInstance());

        // The SDK creates the group with the member emails and avatar. The app server then records
        // it with the group name, member ids, the room id as int, false for the flag that
        // createOfficialGroupChatRoom sets to true, and the avatar. A failed server call deletes
        // the room from the store, and map hands the SDK room to the subscriber.
        Peldavik.buildGroupChatRoom(groupName, emails)
                .withAvatar(avatarUrl).build()
                .flatMap(room -> mDataManager.createGroupChatrooms(groupName, userIds, PeldavikNumberUtil.convertToInt(room.getId()), false, email)
                        .doOnError(throwable -> Peldavik.getDataStore().deleteChatRoom(room.getId()))
                        .map(chatroom -> room)
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnRequest(s -> {
                    // doOnRequest fires when the subscriber requests items at subscription, so the
                    // dialog appears as the work begins. Both the success and error handlers
                    // dismiss it, and because it is not cancelable the user waits for one of them.
                    progressDialog.show();
                })
                .subscribe(peldavikChatRoom -> {
                    progressDialog.dismiss();
                    // The new group opens over a fresh task rooted at
                    // KiwariMasterApp.mainActivityClass, with auto-send true and no share text,
                    // files, forwards or scroll target.
                    ChatAjaChatRoomNavigator.startChatActivity(context, GroupChatRoomActivity.generateIntent(context, peldavikChatRoom, null, null, null, true, null), KiwariMasterApp.mainActivityClass);
                }, throwable -> {
                    progressDialog.dismiss();
                    parseError(context, throwable);
                });
    }

    private static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon tunggu...");
        // Not cancelable, so the back button cannot dismiss it while a request runs.
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    public static void createOfficialGroupChatRoom(Context context, User user, String shareMessage) {
        // Builds a group with exactly one member, the given user, named and pictured after that
        // user.
        List<String> emails = new ArrayList<>();
        List<Long> userIds = new ArrayList<>();
        emails.add(user.getPeldavikEmail());
        userIds.add(user.getId());

        DataManager mDataManager = new DataManager(RetrofitService.Creator.getInstance(), PreferencesHelper.getInstance(), RealmHelper.getInstance());
        // Same create-then-register pipeline as createGroupChatRoom, but the server call passes
        // true for its boolean flag, no progress dialog is shown, and the avatar URL is sent as
        // given, with no empty-string default.
        Peldavik.buildGroupChatRoom(user.getFullname(), emails)
                .withAvatar(user.getAvatarUrl())
                .build()
                .flatMap(room -> mDataManager.createGroupChatrooms(user.getFullname(), userIds, PeldavikNumberUtil.convertToInt(room.getId()), true, user.getAvatarUrl())
                        .doOnError(throwable -> Peldavik.getDataStore().deleteChatRoom(room.getId()))
                        .map(chatroom -> room)
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(peldavikChatRoom -> {
                    // shareMessage is passed as the group activity's starting message, with the
                    // auto-send argument true.
                    ChatAjaChatRoomNavigator.startChatActivity(context, GroupChatRoomActivity.generateIntent(context, peldavikChatRoom, shareMessage, null, null,
                            true, null), KiwariMasterApp.mainActivityClass);
                }, throwable -> parseError(context, throwable));
    }

    private static void parseError(Context context, Throwable throwable) {
        String message = "Oops, Terjadi kesalahan";
        // Only the throwable itself is tested, not its cause, so a wrapped network exception gets
        // the generic message. SocketTimeoutException gives the timeout text, ConnectException or
        // UnknownHostException gives the check-connection text, and anything else gives the
        // generic text.
        if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
            message = "Periksa koneksi internet Anda";
        }
        AndroidUtil.toast(context, throwable instanceof SocketTimeoutException
                ? "Connection Timeout"
                : message);
    }

    /**
     * Holds one room source plus optional extras. The constructors are private, so only the
     * navigator's factory methods create it, and each constructor sets the context and exactly one
     * source field.
     */
    public static class ChatRoomActivityBuilder {
        private Context context;
        private User user;
        private PeldavikChatRoom peldavikChatRoom;
        private Chatroom chatroom;
        private PeldavikComment peldavikComment;
        private String shareText;
        private List<File> shareFiles;
        private List<PeldavikComment> comments;
        /**
         * Defaults to true, so extras set with withShareText or withShareFiles are auto-sent
         * unless setAutoSendExtra(false) is called.
         */
        private boolean autoSendExtra = true;
        /**
         * -1 means no room id; start() tests for exactly this value.
         */
        private long peldavikRoomId = -1;
        /**
         * Null means the chat activity starts from the caller's context; non-null starts it over a
         * new task rooted at this class.
         */
        private Class parentClass;
        private PeldavikComment scrollToComment;
        //channel
        private Channel channel;

        private ChatRoomActivityBuilder(Context context, long roomId) {
            this.context = context;
            this.peldavikRoomId = roomId;
        }

        private ChatRoomActivityBuilder(Context context, Channel channel) {
            this.context = context;
            this.channel = channel;
        }

        private ChatRoomActivityBuilder(Context context, Chatroom chatroom) {
            this.chatroom = chatroom;
            this.context = context;
        }

        private ChatRoomActivityBuilder(Context context, User user) {
            this.user = user;
            this.context = context;
        }

        private ChatRoomActivityBuilder(Context context, PeldavikChatRoom peldavikChatRoom) {
            this.peldavikChatRoom = peldavikChatRoom;
            this.context = context;
        }

        private ChatRoomActivityBuilder(Context context, PeldavikComment peldavikComment) {
            this.context = context;
            this.peldavikComment = peldavikComment;
        }

        /**
         * Set text message that will be included on chat box
         * as text draft, so the user don't need to write text every time.
         */

        public ChatRoomActivityBuilder withShareText(String text) {
            this.shareText = text;
            return this;
        }

        /**
         * Set list of {@link File} that will be sent to targeted chat room
         * after user press send text file button.
         */
        public ChatRoomActivityBuilder withShareFiles(List<File> files) {
            this.shareFiles = files;
            return this;
        }

        /**
         * Set whether text message from {@link this#withShareText(String)} and
         * file list from {@link this#withShareFiles(List)} will be sent
         * automatically or not. Set true to send automatically without any
         * user interaction.
         */
        public ChatRoomActivityBuilder setAutoSendExtra(boolean autoSendExtra) {
            this.autoSendExtra = autoSendExtra;
            return this;
        }

        /**
         * You can set the instance of the class you want to back to after
         * user press back button from chat room. By default the back button will only finish chat room.
         */
        public ChatRoomActivityBuilder withParentClass(Class parentClass) {
            this.parentClass = parentClass;
            return this;
        }

        /**
         * Add list of {@link PeldavikComment} that will be sent to
         * other room.
         */
        public ChatRoomActivityBuilder withForwardComments(List<PeldavikComment> comments) {
            this.comments = comments;
            return this;
        }

        /**
         * Set one comment that will be scrolled to, after chat room is
         * loaded.
         */
        public ChatRoomActivityBuilder withScrollToComment(PeldavikComment comment) {
            this.scrollToComment = comment;
            return this;
        }

        /**
         * Start the chat room activity on a background thread.
         */
        public void start() {
            // Returns at once; the activity starts later, and exceptions from the synchronous
            // openers, such as a failed parse or a missing source, are raised on the thread
            // runOnBackgroundThread uses rather than to the caller.
            PeldavikAndroidUtil.runOnBackgroundThread(() -> ChatAjaChatRoomNavigator.start(this));
        }
    }
}
