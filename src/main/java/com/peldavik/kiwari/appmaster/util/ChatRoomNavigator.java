/*
 * Turns one of several chat sources (an app user, app chatroom, channel, SDK room, SDK comment or
 * bare room id) into an SDK room and launches the matching chat screen, and also creates group
 * rooms. Callers get a ChatRoomActivityBuilder from a static factory, attach share text, files,
 * forwarded comments, a scroll target and a parent class, then call start. That runs
 * start(builder) on a background thread, which picks a path by whichever source is set. Paths
 * without a cached room fetch or create it through the SDK and cache it in the SDK data store,
 * then converge on openChatRoomActivity, which chooses the channel, group or direct screen.
 */
package com.peldavik.kiwari.appmaster.util;

import android.app.ProgressDialog;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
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
import com.peldavik.kiwari.appmaster.ui.chatroom.ChatRoomActivity;
import com.peldavik.kiwari.appmaster.ui.groupchatroom.GroupChatRoomActivity;
import com.peldavik.kiwari.appmaster.ui.main.MainTabbedActivity;
import com.peldavik.kiwari.appmaster.ui.splash.SplashActivity;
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

public class ChatRoomNavigator {
    /**
     * Extra key under which the user travels as a Gson JSON string, used by both the direct-chat
     * branch and generateIntent.
     */
    private static final String USER_DATA = "extra_user_data";

    protected ChatRoomNavigator() {
    }

    /**
     * Each factory only records the source in a new builder; nothing is looked up or started until
     * start() is called on it.
     */
    public static ChatRoomActivityBuilder startChatWith(Context context, User user) {
        return new ChatRoomActivityBuilder(context, user);
    }

    /**
     * Returns the same kind of builder as openChatRoom(Context, Channel); both are routed to the
     * channel screen through openChannelChatRoom.
     */
    public static ChatRoomActivityBuilder startChatWith(Context context, Channel channel) {
        return new ChatRoomActivityBuilder(context, channel);
    }

    public static ChatRoomActivityBuilder openChatRoom(Context context, PeldavikChatRoom peldavikChatRoom) {
        return new ChatRoomActivityBuilder(context, peldavikChatRoom);
    }
    public static ChatRoomActivityBuilder openChatRoom(Context context, Channel channel) {
        return new ChatRoomActivityBuilder(context, channel);
    }


    public static ChatRoomActivityBuilder openChatRoom(Context context, Chatroom chatroom) {
        return new ChatRoomActivityBuilder(context, chatroom);
    }

    public static ChatRoomActivityBuilder openChatRoom(Context context, PeldavikComment peldavikComment) {
        return new ChatRoomActivityBuilder(context, peldavikComment);
    }

    /**
     * roomId must not be -1, because start treats -1 as no room id, falls through to the channel
     * check and then throws.
     */
    public static ChatRoomActivityBuilder openChatRoom(Context context, long roomId) {
        return new ChatRoomActivityBuilder(context, roomId);
    }

    /**
     * Runs on the background thread from ChatRoomActivityBuilder.start. The checks run in a fixed
     * order, but each builder constructor sets only one source, so at most one branch can match. A
     * builder with none set, such as one from startChatWith given a null user, ends in the
     * RuntimeException.
     */
    protected static void start(ChatRoomActivityBuilder builder) {
        if (builder.user != null) {
            openUserChatRoom(builder);
        } else if (builder.chatroom != null) {
            openChatRoom(builder);
        } else if (builder.peldavikChatRoom != null) {
            openPeldavikChatRoom(builder);
        } else if (builder.peldavikComment != null) {
            openPeldavikCommentRoom(builder);
        } else if (builder.peldavikRoomId != -1L) {
            openPeldavikChatRoomId(builder);
        } else if (builder.channel != null){
            openChannelChatRoom(builder);
        }else {
            throw new RuntimeException("chatroom tidak ada!");
        }
    }

    /**
     * Reuses the locally stored SDK room for the user's Peldavik email and renames it to the user's
     * full name. Otherwise it creates the room through the SDK, caches it, and registers it with
     * the app backend before opening it.
     */
    private static void openUserChatRoom(ChatRoomActivityBuilder builder) {
        Context context = builder.context;
        User user = builder.user;
        // The SDK store is keyed here by the user's Peldavik email, so an existing direct room
        // with that user is found without a network call.
        PeldavikChatRoom peldavikChatRoom = Peldavik.getDataStore().getChatRoom(user.getPeldavikEmail());
        if (peldavikChatRoom != null) {
            // The stored name is overwritten with the app's full name and persisted, so later
            // lookups show the same name.
            peldavikChatRoom.setName(user.getFullname());
            Peldavik.getDataStore().update(peldavikChatRoom);
            openChatRoomActivity(peldavikChatRoom, builder);
        } else {
            DataManager dataManager = new DataManager(RetrofitService.Creator.getInstance(), PreferencesHelper.getInstance(), RealmHelper.getInstance());
            // Creation runs on the io scheduler and results arrive on the main thread. doOnNext
            // caches the new room before the backend call, so it exists locally while registration
            // runs.
            Peldavik.buildChatRoomWith(user.getPeldavikEmail())
                    .build()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(peldavikRoom -> Peldavik.getDataStore().addOrUpdate(peldavikRoom))
                    .flatMap(peldavikRoom -> {
                        // The backend receives the SDK id converted by
                        // PeldavikNumberUtil.convertToInt. If registration fails, the cached room
                        // is deleted again so a later attempt creates it afresh; on success the
                        // server's reply is discarded and the SDK room passes on.
                        return dataManager.createChatrooms(user.getId(), PeldavikNumberUtil.convertToInt(peldavikRoom.getId())).doOnError(throwable -> {
                            Peldavik.getDataStore().deleteChatRoom(peldavikRoom.getId());
                        }).map(chatroomFromServer -> peldavikRoom);
                    }).subscribe(peldavikRoom -> {

                openChatRoomActivity(peldavikRoom, builder);
            }, throwable -> {
                // Any failure, from the SDK or the backend, only shows a toast, and no screen
                // opens.
                parseError(context, throwable);
            });
        }
    }

    /**
     * Builds the SDK room entirely from channel data, with no store lookup or network call; the
     * joined state is read up front and handed to the channel screen.
     */
    private static void openChannelChatRoom(ChatRoomActivityBuilder builder) {
        Context context = builder.context;
        Channel channel = builder.channel;
        Chatroom chatroom = channel.getChatRoomChannel();
        boolean hasJoined = channel.isHasJoined();
        PeldavikChatRoom peldavikChatRoom = new PeldavikChatRoom();
        peldavikChatRoom.setId(channel.getRoomId());
        peldavikChatRoom.setName(chatroom.getPeldavikRoomName());
        peldavikChatRoom.setAvatarUrl(chatroom.getGroup_avatar_url());
        peldavikChatRoom.setGroup(chatroom.isGroupChat());
        peldavikChatRoom.setUniqueId(channel.getUniqueId());

        List<PeldavikRoomMember> peldavikRoomMembers = new ArrayList<>();
        // Only the chatroom's admins become room members, each carrying an email, a name and an
        // avatar.
        for (Admins admin : chatroom.getAdmins()) {
            PeldavikRoomMember member = new PeldavikRoomMember();
            member.setEmail(admin.getPeldavikEmail());
            member.setUsername(admin.getFullname());
            member.setAvatar(admin.getAvatarUrl());
            peldavikRoomMembers.add(member);
        }
        peldavikChatRoom.setMember(peldavikRoomMembers);
        peldavikChatRoom.setChannel(chatroom.isChannel());
        // The subscriber count arrives as a string and must be a decimal int, or Integer.parseInt
        // throws NumberFormatException before any screen opens.
        peldavikChatRoom.setMemberCount(
                Integer.parseInt(chatroom.getCreator().getAdditionalInfos().getSubscriber())
        );
        openChannelChatRoomActivity(peldavikChatRoom,builder,hasJoined);
    }

    private static void openChatRoom(ChatRoomActivityBuilder builder) {

        // Channel chatrooms open ChannelChatRoomActivty directly; other chatrooms are converted
        // and go through openChatRoomActivity for group or direct routing.
        if (builder.chatroom.isChannel()) {
            Chatroom chatroom = builder.chatroom;
            PeldavikChatRoom peldavikChatRoom = new PeldavikChatRoom();
            // The Peldavik room id string must be a decimal long.
            peldavikChatRoom.setId(Long.parseLong(chatroom.getPeldavikRoomId()));
            peldavikChatRoom.setName(chatroom.getPeldavikRoomName());
            peldavikChatRoom.setAvatarUrl(chatroom.getGroup_avatar_url());
            peldavikChatRoom.setGroup(chatroom.isGroupChat());
            // A room already in the SDK store with this id supplies the unique id; otherwise it
            // stays null.
            PeldavikChatRoom savedRoom = Peldavik.getDataStore().getChatRoom(peldavikChatRoom.getId());
            peldavikChatRoom.setUniqueId(savedRoom != null ? savedRoom.getUniqueId() : null);

            List<PeldavikRoomMember> peldavikRoomMembers = new ArrayList<>();
            for (Admins admin : chatroom.getAdmins()) {
                PeldavikRoomMember member = new PeldavikRoomMember();
                member.setEmail(admin.getPeldavikEmail());
                member.setUsername(admin.getFullname());
                member.setAvatar(admin.getAvatarUrl());
                peldavikRoomMembers.add(member);
            }
            peldavikChatRoom.setMember(peldavikRoomMembers);
            peldavikChatRoom.setChannel(true);
            peldavikChatRoom.setMemberCount(
                    Integer.parseInt(chatroom.getCreator().getAdditionalInfos().getSubscriber())
            );

            // The last two arguments pass the chatroom and true, in the positions where
            // openChannelChatRoomActivity passes the channel's chatroom and its joined state.
            Intent intent = ChannelChatRoomActivty.generateIntent(
                    builder.context,peldavikChatRoom
                    , builder.shareText
                    , builder.shareFiles
                    , builder.comments, builder.autoSendExtra
                    , builder.scrollToComment,
                    chatroom,true
            );
            // Without a parent class the chat starts in the current task; with one it starts in a
            // new task rooted at that class.
            if (builder.parentClass == null)
                startChatActivity(builder.context, intent);
            else {
                startChatActivity(builder.context, intent, builder.parentClass);
            }
        } else {
            Chatroom chatroom = builder.chatroom;
            checkUnread(chatroom);
            PeldavikChatRoom peldavikChatRoom = new PeldavikChatRoom();
            // Here the id string is parsed as an int, so it must be a decimal within int range.
            peldavikChatRoom.setId(Integer.parseInt(chatroom.getPeldavikRoomId()));
            // Non-channel rooms use the chat name and chat avatar, not the Peldavik room name and
            // group avatar used for channels.
            peldavikChatRoom.setName(chatroom.getChatName());
            peldavikChatRoom.setChannel(chatroom.isChannel());
            peldavikChatRoom.setAvatarUrl(chatroom.getChatAvatarUrl());
            peldavikChatRoom.setGroup(chatroom.isGroupChat());

            List<PeldavikRoomMember> peldavikRoomMembers = new ArrayList<>();
            // Every chatroom user becomes a member, whereas channel rooms list only admins.
            for (User user : chatroom.getUsers()) {
                PeldavikRoomMember member = new PeldavikRoomMember();
                member.setEmail(user.getPeldavikEmail());
                member.setUsername(user.getFullname());
                member.setAvatar(user.getAvatarUrl());
                peldavikRoomMembers.add(member);
            }
            peldavikChatRoom.setMember(peldavikRoomMembers);

            // isChannel was copied from the chatroom and is false in this branch, so
            // openChatRoomActivity routes to the group or direct screen.
            openChatRoomActivity(peldavikChatRoom, builder);
        }


    }

    private static void checkUnread(Chatroom chatroom) {
    }

    /**
     * Opens the room a comment belongs to; for non-group rooms, the room takes the comment sender
     * as its name.
     */
    private static void openPeldavikCommentRoom(ChatRoomActivityBuilder builder) {
        Context context = builder.context;
        PeldavikComment peldavikComment = builder.peldavikComment;
        PeldavikChatRoom peldavikChatRoom = Peldavik.getDataStore()
                .getChatRoom(peldavikComment.getRoomId());
        if (peldavikChatRoom != null) {
            // The store is written only when the name actually differs, so repeated opens for the
            // same sender do no update.
            if (!peldavikChatRoom.isGroup() && !peldavikChatRoom.getName().equals(peldavikComment.getSender())) {

                peldavikChatRoom.setName(peldavikComment.getSender());
                Peldavik.getDataStore().update(peldavikChatRoom);
            }
            openChatRoomActivity(peldavikChatRoom, builder);
        } else {
            // On a cache miss the room is fetched on io. doOnNext comes after observeOn, so
            // renaming and caching run on the main thread.
            PeldavikApi.getInstance().getChatRoom(peldavikComment.getRoomId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(room -> {
                        if (!room.isGroup()) {

                            room.setName(peldavikComment.getSender());
                        }
                        Peldavik.getDataStore().addOrUpdate(room);
                    })
                    .subscribe(room -> {


                        openChatRoomActivity(room, builder);
                    }, throwable -> {
                        // A failed fetch only shows a toast.
                        parseError(context, throwable);
                    });
        }
    }

    private static void openPeldavikChatRoom(ChatRoomActivityBuilder builder) {
        // The room id is recorded through UnreadCountUtil as a decimal string before the screen
        // opens.
        UnreadCountUtil.saveUnreadRoomId(String.valueOf(builder.peldavikChatRoom.getId()));
        openChatRoomActivity(builder.peldavikChatRoom, builder);
    }

    private static void openPeldavikChatRoomId(ChatRoomActivityBuilder builder) {
        Context context = builder.context;
        long roomId = builder.peldavikRoomId;
        PeldavikChatRoom peldavikChatRoom = Peldavik.getDataStore().getChatRoom(roomId);

        if (peldavikChatRoom != null) {
            openChatRoomActivity(peldavikChatRoom, builder);
        } else {
            // Here doOnNext sits upstream of observeOn, so caching runs on the io thread and only
            // opening happens on the main thread.
            PeldavikApi.getInstance().getChatRoom(roomId)
                    .doOnNext(room -> {
                        Peldavik.getDataStore().addOrUpdate(room);
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(room -> {

                        openChatRoomActivity(room, builder);
                    }, throwable -> {
                        // Unlike the other fetch paths, a failure here launches SplashActivity
                        // instead of showing a toast.
                        context.startActivity(new Intent(context, SplashActivity.class));
                    });
        }
    }


    /**
     * Final dispatch for an SDK room, checking channel first, then group, then direct, so a room
     * flagged as both channel and group opens as a channel.
     */
    private static void openChatRoomActivity(PeldavikChatRoom peldavikChatRoom, ChatRoomActivityBuilder builder) {
        if (peldavikChatRoom.isChannel()) {
            // Channels need the app's Realm chatroom, looked up by the SDK id written as a decimal
            // string.
            Chatroom chatroom = RealmHelper.getInstance().getChatroomByPeldavikId(Long.toString(peldavikChatRoom.getId()));
            if (chatroom != null) {
                // The SDK room's name and avatar overwrite the chatroom's. The chatroom is then
                // reopened with every builder option carried over.
                chatroom.setPeldavikRoomName(peldavikChatRoom.getName());
                chatroom.setChatName(peldavikChatRoom.getName());
                chatroom.setGroup_avatar_url(peldavikChatRoom.getAvatarUrl());

                // This starts a new builder, so dispatch runs again on a background thread and
                // arrives at openChatRoom(builder).
                ChatRoomNavigator.openChatRoom(builder.context, chatroom).withParentClass(builder.parentClass)
                        .withShareText(builder.shareText)
                        .withShareFiles(builder.shareFiles)
                        .withForwardComments(builder.comments)
                        .setAutoSendExtra(builder.autoSendExtra)
                        .withScrollToComment(builder.scrollToComment)
                        .start();
            } else {
                // When the chatroom is not in Realm it is requested from the server; only delivery
                // is moved to the main thread, and no subscribeOn is set.
                DataManager dataManager = new DataManager(RetrofitService.Creator.getInstance(), PreferencesHelper.getInstance(), RealmHelper.getInstance());
                dataManager.getChatroomByPeldavikRoomId(peldavikChatRoom.getId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(chatroom1 -> {
                            // The fetched chatroom is not passed on. The same SDK room is
                            // reopened, which leads back here through openPeldavikChatRoom.
                            ChatRoomNavigator.openChatRoom(builder.context, peldavikChatRoom).withParentClass(builder.parentClass)
                                    .withShareText(builder.shareText)
                                    .withShareFiles(builder.shareFiles)
                                    .withForwardComments(builder.comments)
                                    .setAutoSendExtra(builder.autoSendExtra)
                                    .withScrollToComment(builder.scrollToComment)
                                    .start();

                        }, throwable -> {
                            throwable.printStackTrace();
                            // On failure without a parent class only a toast appears; with one,
                            // the parent activity alone starts in the current task and the chat
                            // does not open.
                            if (builder.parentClass == null) {
                                parseError(builder.context, throwable);
                            } else {
                                Intent intent = new Intent(builder.context, builder.parentClass);
                                startChatActivity(builder.context, intent);
                            }
                        });
            }

        } else if (peldavikChatRoom.isGroup()) {
            openGroupChatRoomActivity(peldavikChatRoom, builder);

        } else {
            // Direct chats resolve their activity class by name at run time. If that class is
            // absent, Class.forName throws, the catch only logs, and no screen opens.
            try{
               Log.e("XLOG","Class forname = "+Class.forName("com.peldavik.kiwari.custom.ui.chatroom.ChatAjaChatRoomActivity"));
                Intent intent = new Intent(builder.context, Class.forName("com.peldavik.kiwari.custom.ui.chatroom.ChatAjaChatRoomActivity"));
                // Uses the same extras and keys as generateIntent.
                intent.putExtra("chat_room_data", peldavikChatRoom);

                if (builder.user != null) {
                    intent.putExtra(USER_DATA, new Gson().toJson(builder.user));
                }

                intent.putExtra("extra_starting_message", builder.shareText);
                // The casts need shareFiles to be Serializable and comments to be an ArrayList, or
                // null. Otherwise the ClassCastException is caught below and nothing starts.
                intent.putExtra("extra_share_files", (Serializable) builder.shareFiles);
                intent.putParcelableArrayListExtra("extra_forward_comments", (ArrayList<? extends Parcelable>) builder.comments);
                intent.putExtra("auto_send", builder.autoSendExtra);
                intent.putExtra("extra_scroll_to_comment", builder.scrollToComment);


                if (builder.parentClass == null)
                    startChatActivity(builder.context, intent);
                else {
                    startChatActivity(builder.context, intent, builder.parentClass);
                }
            }catch(Exception e){
                Log.e("XLOG","ERR ",e);
            }
        }

    }

    /**
     * Builds the ChatRoomActivity intent with the extras the direct branch uses. files must be a
     * Serializable list and forwardComments an ArrayList, or null; otherwise the casts throw
     * ClassCastException to the caller.
     */
    public static Intent generateIntent(@NonNull Context context, @NonNull PeldavikChatRoom peldavikChatRoom, @Nullable User user, @Nullable String startingMessage, @Nullable List<File> files, @Nullable List<PeldavikComment> forwardComments, boolean autoSendFiles, PeldavikComment commentToScroll) {

        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra("chat_room_data", peldavikChatRoom);

        if (user != null) {
            intent.putExtra(USER_DATA, new Gson().toJson(user));
        }

        intent.putExtra("extra_starting_message", startingMessage);
        intent.putExtra("extra_share_files", (Serializable) files);
        intent.putParcelableArrayListExtra("extra_forward_comments", (ArrayList<? extends Parcelable>) forwardComments);
        intent.putExtra("auto_send", autoSendFiles);
        intent.putExtra("extra_scroll_to_comment", commentToScroll);

        return intent;
    }

    private static void openGroupChatRoomActivity(PeldavikChatRoom peldavikChatRoom, ChatRoomActivityBuilder builder) {
        // Re-checks the group flag: a non-group room goes back to openChatRoomActivity, which
        // opens it as a channel or direct chat.
        if (!peldavikChatRoom.isGroup()) {
            openChatRoomActivity(peldavikChatRoom, builder);
        } else {

            Intent intent = GroupChatRoomActivity.generateIntent(
                    builder.context
                    , peldavikChatRoom
                    , builder.shareText
                    , builder.shareFiles
                    , builder.comments
                    , builder.autoSendExtra
                    , builder.scrollToComment);
            if (builder.parentClass == null)
                startChatActivity(builder.context, intent);
            else {
                startChatActivity(builder.context, intent, builder.parentClass);
            }
        }
    }


    /**
     * b is the joined flag. The chatroom is read from builder.channel, so this needs a builder
     * created from a Channel, or it throws NullPointerException.
     */
    private static void openChannelChatRoomActivity(PeldavikChatRoom peldavikChatRoom, ChatRoomActivityBuilder builder,boolean b) {
        Intent intent = ChannelChatRoomActivty.generateIntent(
                builder.context
                , peldavikChatRoom
                , builder.shareText
                , builder.shareFiles
                , builder.comments
                , builder.autoSendExtra
                , builder.scrollToComment
                , builder.channel.getChatRoomChannel(), b);
        if (builder.parentClass == null)
            startChatActivity(builder.context, intent);
        else {
            startChatActivity(builder.context, intent, builder.parentClass);
        }
    }

    /**
     * When the context is MainTabbedActivity, the chat is started for a result with request code
     * 30, so that activity gets the result on return. Any launch exception is printed and
     * swallowed.
     */
    private static void startChatActivity(Context context, Intent intent) {
        try {
            if (context instanceof MainTabbedActivity) {
                ((MainTabbedActivity) context).startActivityForResult(intent, 30);
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Starts a fresh task with the parent activity as root and the chat on top of it
    private static void startChatActivity(Context context, Intent intent, Class parentClass) {
        // CLEAR_TASK with NEW_TASK on the root intent discards the existing task's activities, so
        // Back from the chat lands on parentClass, not on earlier screens.
        Intent rootIntent = new Intent(context, parentClass);
        rootIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(rootIntent);
        stackBuilder.addNextIntent(intent);
        stackBuilder.startActivities();
    }

    /**
     * Creates a group room in the SDK and registers it with the app backend. It then opens the
     * group screen with autoSend true, in a new task rooted at KiwariMasterApp.mainActivityClass,
     * while a progress dialog covers the work.
     */
    public static void createGroupChatRoom(Context context, String title, List<User> users, String avatarUrl) {

        ProgressDialog progressDialog = createProgressDialog(context);
        // An empty avatarUrl is replaced by a default image URL; a null one throws
        // NullPointerException at this call.
        if (avatarUrl.equals("")) {
            avatarUrl = "https://cdn.example/image/upload/default_group_avatar.png";
        }
        // emails and userIds follow the order of users, one entry per user; for three users each
        // list holds three items.
        List<String> emails = new ArrayList<>(users.size());
        List<Long> userIds = new ArrayList<>(users.size());

        for (User user : users) {
            emails.add(user.getPeldavikEmail());
            userIds.add(user.getId());
        }

        DataManager dataManager = new DataManager(RetrofitService.Creator.getInstance(), PreferencesHelper.getInstance(), RealmHelper.getInstance());
        // avatarUrl may be reassigned above, so the lambda needs this effectively final copy.
        String finalAvatarUrl = avatarUrl;
        Peldavik.buildGroupChatRoom(title, emails)
                .withAvatar(avatarUrl)
                .build()
                .flatMap(peldavikChatRoom -> {
                    // If backend registration fails, the SDK room is deleted from the local store.
                    // On success the SDK room passes on, not the server's reply.
                    return dataManager.createGroupChatrooms(title, userIds, PeldavikNumberUtil.convertToInt(peldavikChatRoom.getId()), false, finalAvatarUrl)
                            .doOnError(throwable -> {
                                Peldavik.getDataStore().deleteChatRoom(peldavikChatRoom.getId());
                            })
                            .map(chatroomFromServer -> peldavikChatRoom);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnRequest(aLong -> progressDialog.show())
                .subscribe(peldavikChatRoom -> {

                    // The dialog is not cancelable, so it is dismissed on both success and error.
                    progressDialog.dismiss();
                    Intent intent = GroupChatRoomActivity.generateIntent(context, peldavikChatRoom, null, null, null, true, null);
                    startChatActivity(context, intent, KiwariMasterApp.mainActivityClass);
                }, throwable -> {
                    progressDialog.dismiss();
                    parseError(context, throwable);

                });
    }

    private static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon tunggu...");
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * Creates a one-member group named after the given user and using that user's avatar. It
     * registers the group with true as the fourth createGroupChatrooms argument, where
     * createGroupChatRoom passes false, and opens it with message as the starting text, showing no
     * progress dialog.
     */
    public static void createOfficialGroupChatRoom(Context context, User user, String message) {
        List<String> emails = new ArrayList<>();
        List<Long> userIds = new ArrayList<>();
        emails.add(user.getPeldavikEmail());
        userIds.add(user.getId());

        DataManager dataManager = new DataManager(RetrofitService.Creator.getInstance(), PreferencesHelper.getInstance(), RealmHelper.getInstance());
        Peldavik.buildGroupChatRoom(user.getFullname(), emails).withAvatar(user.getAvatarUrl())
                .build()
                .flatMap(peldavikChatRoom -> {
                    return dataManager.createGroupChatrooms(user.getFullname(), userIds, PeldavikNumberUtil.convertToInt(peldavikChatRoom.getId()), true, user.getAvatarUrl())
                            .doOnError(throwable -> {
                                // Applies the same rollback as createGroupChatRoom when
                                // registration fails.
                                Peldavik.getDataStore().deleteChatRoom(peldavikChatRoom.getId());
                            })
                            .map(chatroomFromServer -> peldavikChatRoom);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(peldavikChatRoom -> {

                    Intent intent = GroupChatRoomActivity.generateIntent(context, peldavikChatRoom, message, null, null, true, null);
                    startChatActivity(context, intent, KiwariMasterApp.mainActivityClass);
                }, throwable -> {
                    parseError(context, throwable);
                });
    }

    /**
     * Only the throwable's own class is checked, not its causes. ConnectException or
     * UnknownHostException give the connectivity message, SocketTimeoutException gives the timeout
     * message, and anything else gives the generic one.
     */
    private static void parseError(Context context, Throwable throwable) {
        final boolean isNetworkError = throwable instanceof ConnectException || throwable instanceof UnknownHostException;
        String message = "Oops, Terjadi kesalahan";
        if (isNetworkError) {
            message = "Periksa koneksi internet Anda";
        }
        if (throwable instanceof SocketTimeoutException) {
            message = "Connection Timeout";
        }
        AndroidUtil.toast(context, message);
    }

    /**
     * Each constructor sets exactly one source. peldavikRoomId stays -1 when unset, autoSendExtra
     * defaults to true, and a null parentClass means the chat starts in the current task.
     */
    public static class ChatRoomActivityBuilder {
        private Context context;
        private User user;
        private Chatroom chatroom;
        private Channel channel;
        private PeldavikChatRoom peldavikChatRoom;
        private long peldavikRoomId = -1L;
        private PeldavikComment peldavikComment;

        /**
         * Optional extras forwarded to whichever screen opens; all start as null.
         */
        private String shareText;
        private List<File> shareFiles;
        private List<PeldavikComment> comments;
        private boolean autoSendExtra = true;
        private PeldavikComment scrollToComment;

        private Class parentClass;

        /**
         * The constructors are private, so builders come only from the static factories of
         * ChatRoomNavigator.
         */
        private ChatRoomActivityBuilder(Context context, long peldavikRoomId) {
            this.context = context;
            this.peldavikRoomId = peldavikRoomId;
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

        public ChatRoomActivityBuilder withShareText(String text) {
            this.shareText = text;
            return this;
        }

        public ChatRoomActivityBuilder withShareFiles(List<File> files) {
            this.shareFiles = files;
            return this;
        }

        public ChatRoomActivityBuilder setAutoSendExtra(boolean autoSend) {
            this.autoSendExtra = autoSend;
            return this;
        }

        public ChatRoomActivityBuilder withParentClass(Class parentClass) {
            this.parentClass = parentClass;
            return this;
        }

        public ChatRoomActivityBuilder withForwardComments(List<PeldavikComment> comments) {
            this.comments = comments;
            return this;
        }

        public ChatRoomActivityBuilder withScrollToComment(PeldavikComment comment) {
            this.scrollToComment = comment;
            return this;
        }

        public void start() {
            // Dispatch is posted to a background thread through PeldavikAndroidUtil, so start
            // returns at once and the synchronous store lookups and activity launches run off the
            // caller's thread.
            PeldavikAndroidUtil.runOnBackgroundThread(() -> ChatRoomNavigator.start(this));
        }
    }
}
