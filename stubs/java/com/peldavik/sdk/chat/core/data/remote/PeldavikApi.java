// Stand-in for the chat SDK's REST client (written from the app's calls). It talks to the chat API
// of the stand-in server over HTTP (Retrofit + OkHttp, RxJava 1 Observables).
package com.peldavik.sdk.chat.core.data.remote;

import android.net.Uri;

import com.peldavik.sdk.chat.core.PeldavikCore;
import com.peldavik.sdk.chat.core.data.model.PeldavikAccount;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.chat.core.data.model.PeldavikRoomMember;
import com.peldavik.sdk.chat.core.event.PeldavikCommentSentEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;
import rx.exceptions.Exceptions;

/*
 * CHAT API PROTOCOL (what the chat server must serve; paths are relative to the base URL the app
 * passes to Peldavik.initWithCustomServer, e.g. "http://127.0.0.1:8080/" + "api/v1/chat/login").
 *
 * Headers: every request carries "X-Peldavik-App-Id: <app id>"; after login every request carries
 * "X-Peldavik-Token: <token from login>". Bodies are JSON (Content-Type application/json).
 * Success: HTTP 200 with {"results": {...}}; the endpoint lines below show what "results" holds.
 * Failure: HTTP 4xx/5xx with {"error": {"message": "..."}}: 401 no or unknown token, 400 bad
 * input, 403 not a member of the room, 404 unknown room or user.
 *
 * USER    = {"email": str, "username": str, "avatar_url": str|null}
 * MEMBER  = USER + {"last_comment_read_id": long, "last_comment_received_id": long}
 * COMMENT = {"id": long, "room_id": long, "unique_id": str, "comment_before_id": long,
 *            "message": str, "type": str, "payload": object|null, "extras": object|null,
 *            "email": sender email, "username": sender name, "user_avatar_url": str|null,
 *            "unix_timestamp": long (ms), "status": "sent"|"delivered"|"read",
 *            "deleted": bool, "hard_deleted": bool}
 *   type: "text", "reply", "file_attachment", "custom", "system_event", "contact_person",
 *   "location". status: "read" when every other member's last_comment_read_id >= id,
 *   "delivered" when every other member's last_comment_received_id >= id, else "sent".
 *   A system event has type "system_event" and payload {"type": "add_member"|"remove_member"|
 *   "left_room"|"change_room_name"|..., "object_email"?, "room_name"?, "payload": {...}}.
 * ROOM    = {"id": long, "unique_id": str, "distinct_id": str (never null), "name": str,
 *            "avatar_url": str|null, "is_group": bool, "is_channel": bool,
 *            "options": object|null, "unread_count": int (others' comments after the caller's
 *            last read), "member_count": int, "participants": [MEMBER] (may be empty when not
 *            asked for), "last_comment": COMMENT|null (newest one the caller sees: not
 *            hard-deleted, not cleared by the caller); for a 1:1 room name and avatar_url are
 *            the other user's}
 *
 *  1 POST api/v1/chat/login {"identity_token": str} -> {"user": USER + {"token": str}}
 *      identity_token is the token the app's engine sign-in issued; the server finds the user it
 *      was issued for (making the chat user on first login) and returns a chat token.
 *  2 POST api/v1/chat/device_token {"device_token": str, "platform": "android"} -> {"changed": true}
 *  3 POST api/v1/chat/device_token/remove {"device_token": str} -> {"changed": true}
 *  4 GET  api/v1/chat/rooms?page=1&limit=30&show_participants=true&show_removed=false&show_empty=true
 *      -> {"rooms": [ROOM], "meta": {"current_page": int, "total_room": int}}
 *      the caller's rooms, latest activity first (a room's creation counts as activity); page is
 *      1-based; show_empty=false leaves out rooms without comments; show_participants=false may
 *      leave participants empty; show_removed=true may add rooms the caller was removed from.
 *  5 POST api/v1/chat/rooms/info {"room_ids": [long], "room_unique_ids": [str], "show_participants": bool}
 *      -> {"rooms": [ROOM]}  those of the rooms (by id or unique id) the caller belongs to.
 *  6 GET  api/v1/chat/rooms/{id} -> {"room": ROOM} with participants.
 *  7 POST api/v1/chat/rooms/with {"email": str} -> {"room": ROOM}
 *      gets or makes the 1:1 room of the caller and that user: distinct_id is both emails sorted
 *      and joined by " ", name is the other user's username. 404 when no user has that email.
 *  8 POST api/v1/chat/rooms {"name": str, "emails": [str], "avatar_url": str|null}
 *      -> {"room": ROOM}  a new group of the caller and those users; distinct_id = unique_id.
 *  9 POST api/v1/chat/rooms/{id}/update {"name"?: str, "avatar_url"?: str, "options"?: object}
 *      -> {"room": ROOM}  absent keys leave the value as it is.
 *    Reading a channel (6, 10, 20) needs no membership; posting to it does.
 * 10 GET  api/v1/chat/rooms/{id}/comments?last_comment_id=0&limit=20 -> {"comments": [COMMENT]}
 *      newest first; last_comment_id > 0 gives only comments with a smaller id; hard-deleted
 *      comments and those the caller cleared are left out.
 * 11 POST api/v1/chat/comments {"room_id": long, "unique_id": str, "message": str, "type": str,
 *      "payload": object|null, "extras": object|null} -> {"comment": COMMENT}
 *      the caller posts to a room of theirs; the server sets id (increasing over the whole
 *      server), comment_before_id (the room's previous comment id), time and sender. Posting a
 *      unique_id again returns the stored comment and stores nothing.
 * 12 POST api/v1/chat/comments/delete {"unique_ids": [str], "hard": bool} -> {"comments": [COMMENT]}
 *      the caller's own comments only: soft sets deleted=true and message "", hard sets
 *      hard_deleted=true (then left out of every list).
 * 13 POST api/v1/chat/rooms/clear {"room_ids": [long]} -> {}
 *      clears those rooms' history for the caller only.
 * 14 POST api/v1/chat/comments/status {"room_id": long, "last_comment_read_id": long,
 *      "last_comment_received_id": long} -> {"changed": true}
 *      raises (never lowers) the caller's marks in the room; 0 leaves a mark as it is; a read
 *      mark raises the received mark too. Reading also sets the caller's unread_count to 0.
 * 15 GET  api/v1/chat/sync?last_received_comment_id=N&limit=100
 *      -> {"comments": [COMMENT], "meta": {"last_comment_id": long}}
 *      comments of every sender (the caller's own too) in the caller's rooms with id > N, oldest
 *      first, at most limit; they are marked received for the caller. A system event whose
 *      object_email is the caller comes too, from a room the caller was removed from or left.
 *      meta.last_comment_id is the newest comment id in the caller's rooms (limit=0 returns only
 *      that).
 * 16 POST api/v1/upload multipart/form-data with the part "file"
 *      -> {"file": {"url": str, "name": str, "size": long}}; a GET on url (files/...)
 *      returns the bytes.
 * 17 POST api/v1/chat/users/status {"online": bool} -> {"changed": true}
 *      sets the caller's presence and last_active (now).
 * 18 GET  api/v1/chat/users/status?email=E
 *      -> {"user_status": {"email": str, "online": bool, "last_active": long (ms)}}
 *      online is what that user last set; last_active is the time of that or of their latest sync
 *      while online. 404 when no user has that email.
 * 19 POST api/v1/chat/rooms/{id}/typing {"typing": bool} -> {"changed": true}
 * 20 GET  api/v1/chat/rooms/{id}/typing -> {"emails": [str]}
 *      the other members whose last typing=true came less than 10 s ago and was not followed by
 *      typing=false.
 */

/**
 * The chat server's REST client. Every call returns a cold RxJava 1 Observable that does its HTTP
 * work on the thread it is subscribed on.
 */
public class PeldavikApi {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static PeldavikApi instance;
    private final Service service;
    private final OkHttpClient client;

    /** Reports transfer progress in percent (0 to 100). */
    public interface ProgressListener {
        void onProgress(long percent);
    }

    interface Service {
        @POST("api/v1/chat/login")
        Observable<ResponseBody> login(@Body RequestBody body);

        @POST("api/v1/chat/device_token")
        Observable<ResponseBody> registerDeviceToken(@Body RequestBody body);

        @POST("api/v1/chat/device_token/remove")
        Observable<ResponseBody> removeDeviceToken(@Header("X-Peldavik-Token") String token, @Body RequestBody body);

        @GET("api/v1/chat/rooms")
        Observable<ResponseBody> getRooms(@Query("page") int page, @Query("limit") int limit,
                                          @Query("show_participants") boolean showParticipants,
                                          @Query("show_removed") boolean showRemoved,
                                          @Query("show_empty") boolean showEmpty);

        @POST("api/v1/chat/rooms/info")
        Observable<ResponseBody> getRoomsInfo(@Body RequestBody body);

        @GET("api/v1/chat/rooms/{id}")
        Observable<ResponseBody> getRoom(@Path("id") long roomId);

        @POST("api/v1/chat/rooms/with")
        Observable<ResponseBody> getRoomWith(@Body RequestBody body);

        @POST("api/v1/chat/rooms")
        Observable<ResponseBody> createRoom(@Body RequestBody body);

        @POST("api/v1/chat/rooms/{id}/update")
        Observable<ResponseBody> updateRoom(@Path("id") long roomId, @Body RequestBody body);

        @GET("api/v1/chat/rooms/{id}/comments")
        Observable<ResponseBody> getComments(@Path("id") long roomId, @Query("last_comment_id") long lastCommentId,
                                             @Query("limit") int limit);

        @POST("api/v1/chat/comments")
        Observable<ResponseBody> postComment(@Body RequestBody body);

        @POST("api/v1/chat/comments/delete")
        Observable<ResponseBody> deleteComments(@Body RequestBody body);

        @POST("api/v1/chat/rooms/clear")
        Observable<ResponseBody> clearRooms(@Body RequestBody body);

        @POST("api/v1/chat/comments/status")
        Observable<ResponseBody> updateStatus(@Body RequestBody body);

        @GET("api/v1/chat/sync")
        Observable<ResponseBody> sync(@Query("last_received_comment_id") long lastReceivedCommentId,
                                      @Query("limit") int limit);

        @POST("api/v1/chat/users/status")
        Observable<ResponseBody> setUserStatus(@Body RequestBody body);

        @GET("api/v1/chat/users/status")
        Observable<ResponseBody> getUserStatus(@Query("email") String email);

        @POST("api/v1/chat/rooms/{id}/typing")
        Observable<ResponseBody> setTyping(@Path("id") long roomId, @Body RequestBody body);

        @GET("api/v1/chat/rooms/{id}/typing")
        Observable<ResponseBody> getTyping(@Path("id") long roomId);

        @Multipart
        @POST("api/v1/upload")
        Observable<ResponseBody> upload(@Part MultipartBody.Part file);

        @Streaming
        @GET
        Observable<ResponseBody> download(@Url String url);
    }

    private PeldavikApi() {
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder()
                            .header("X-Peldavik-App-Id", String.valueOf(PeldavikCore.getAppId()));
                    PeldavikAccount account = PeldavikCore.getPeldavikAccount();
                    if (account != null && chain.request().header("X-Peldavik-Token") == null) {
                        request.header("X-Peldavik-Token", account.getToken());
                    }
                    return chain.proceed(request.build());
                })
                .build();
        String baseUrl = PeldavikCore.getBaseUrl();
        service = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(Service.class);
    }

    public static synchronized PeldavikApi getInstance() {
        if (instance == null) {
            instance = new PeldavikApi();
        }
        return instance;
    }

    /** Drops the client, so the next call uses the base URL set by a new init. */
    public static synchronized void reset() {
        instance = null;
    }

    // ---- JSON ----

    private static RequestBody body(JSONObject json) {
        return RequestBody.create(JSON, json.toString());
    }

    private static JSONObject object(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1] == null ? JSONObject.NULL : keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw Exceptions.propagate(e);
        }
        return json;
    }

    private static JSONObject results(ResponseBody body) {
        try {
            String text = body.string();
            JSONObject json = new JSONObject(text);
            return json.optJSONObject("results") == null ? new JSONObject() : json.getJSONObject("results");
        } catch (IOException | JSONException e) {
            throw Exceptions.propagate(e);
        } finally {
            body.close();
        }
    }

    private static String string(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key, null);
    }

    public static PeldavikComment parseComment(JSONObject json) {
        PeldavikComment comment = new PeldavikComment();
        comment.setId(json.optLong("id"));
        comment.setRoomId(json.optLong("room_id"));
        comment.setUniqueId(string(json, "unique_id"));
        comment.setCommentBeforeId(json.optLong("comment_before_id"));
        comment.setMessage(json.optString("message", ""));
        comment.setRawType(json.optString("type", "text"));
        Object payload = json.opt("payload");
        comment.setExtraPayload(payload == null || payload == JSONObject.NULL ? null : payload.toString());
        comment.setExtras(json.optJSONObject("extras"));
        comment.setSenderEmail(json.optString("email", ""));
        comment.setSender(json.optString("username", ""));
        comment.setSenderAvatar(string(json, "user_avatar_url"));
        comment.setTime(new Date(json.optLong("unix_timestamp", System.currentTimeMillis())));
        String status = json.optString("status", "sent");
        comment.setState("read".equals(status) ? PeldavikComment.STATE_READ
                : "delivered".equals(status) ? PeldavikComment.STATE_DELIVERED : PeldavikComment.STATE_ON_PELDAVIK);
        comment.setDeleted(json.optBoolean("deleted"));
        comment.setHardDeleted(json.optBoolean("hard_deleted"));
        return comment;
    }

    private static List<PeldavikComment> parseComments(JSONArray array) {
        List<PeldavikComment> comments = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            comments.add(parseComment(array.optJSONObject(i)));
        }
        return comments;
    }

    public static PeldavikChatRoom parseRoom(JSONObject json) {
        PeldavikChatRoom room = new PeldavikChatRoom();
        room.setId(json.optLong("id"));
        room.setUniqueId(string(json, "unique_id"));
        room.setDistinctId(json.optString("distinct_id", ""));
        room.setName(string(json, "name"));
        room.setAvatarUrl(string(json, "avatar_url"));
        room.setGroup(json.optBoolean("is_group"));
        room.setChannel(json.optBoolean("is_channel"));
        room.setOptions(json.optJSONObject("options"));
        room.setUnreadCount(json.optInt("unread_count"));
        List<PeldavikRoomMember> members = new ArrayList<>();
        JSONArray participants = json.optJSONArray("participants");
        for (int i = 0; participants != null && i < participants.length(); i++) {
            JSONObject p = participants.optJSONObject(i);
            PeldavikRoomMember member = new PeldavikRoomMember();
            member.setEmail(p.optString("email"));
            member.setUsername(p.optString("username"));
            member.setAvatar(string(p, "avatar_url"));
            member.setLastReadCommentId(p.optLong("last_comment_read_id"));
            member.setLastDeliveredCommentId(p.optLong("last_comment_received_id"));
            members.add(member);
        }
        room.setMember(members);
        room.setMemberCount(json.optInt("member_count", members.size()));
        JSONObject last = json.optJSONObject("last_comment");
        if (last != null) {
            room.setLastComment(parseComment(last));
        } else {
            PeldavikComment empty = new PeldavikComment();
            empty.setRoomId(room.getId());
            empty.setMessage("");
            empty.setTime(new Date(0));
            room.setLastComment(empty);
        }
        return room;
    }

    private static List<PeldavikChatRoom> parseRooms(JSONArray array) {
        List<PeldavikChatRoom> rooms = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            rooms.add(parseRoom(array.optJSONObject(i)));
        }
        return rooms;
    }

    private static JSONObject payloadOf(PeldavikComment comment) {
        String payload = comment.getExtraPayload();
        if (payload == null || payload.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(payload);
        } catch (JSONException e) {
            return null;
        }
    }

    // ---- calls ----

    /** Signs in with the identity token of the app's sign-in; emits the chat account. */
    public Observable<PeldavikAccount> login(String identityToken) {
        return service.login(body(object("identity_token", identityToken)))
                .map(PeldavikApi::results)
                .map(results -> {
                    JSONObject user = results.optJSONObject("user");
                    return new PeldavikAccount(user.optString("email"), user.optString("username"),
                            string(user, "avatar_url"), user.optString("token"));
                });
    }

    public Observable<Void> registerDeviceToken(String deviceToken) {
        return service.registerDeviceToken(body(object("device_token", deviceToken, "platform", "android")))
                .map(body -> {
                    results(body);
                    return null;
                });
    }

    /** Drops the device token on the server, for the account signed in now. */
    public Observable<Void> removeDeviceToken(String deviceToken) {
        PeldavikAccount account = PeldavikCore.getPeldavikAccount();
        return service.removeDeviceToken(account == null ? "" : account.getToken(), body(object("device_token", deviceToken)))
                .map(body -> {
                    results(body);
                    return null;
                });
    }

    /** One page (1-based) of the user's rooms, latest activity first, each with a last comment. */
    public Observable<List<PeldavikChatRoom>> getAllChatRooms(boolean showParticipants, boolean showRemoved,
                                                              boolean showEmpty, int page, int limit) {
        return service.getRooms(page, limit, showParticipants, showRemoved, showEmpty)
                .map(PeldavikApi::results)
                .map(results -> parseRooms(results.optJSONArray("rooms")));
    }

    public Observable<List<PeldavikChatRoom>> getChatRooms(List<Long> roomIds, List<String> uniqueIds, boolean showMembers) {
        return service.getRoomsInfo(body(object(
                "room_ids", new JSONArray(roomIds == null ? new ArrayList<Long>() : roomIds),
                "room_unique_ids", new JSONArray(uniqueIds == null ? new ArrayList<String>() : uniqueIds),
                "show_participants", showMembers)))
                .map(PeldavikApi::results)
                .map(results -> parseRooms(results.optJSONArray("rooms")));
    }

    public Observable<PeldavikChatRoom> getChatRoom(long roomId) {
        return service.getRoom(roomId)
                .map(PeldavikApi::results)
                .map(results -> parseRoom(results.optJSONObject("room")));
    }

    /** Gets or creates the 1:1 room with that user. */
    public Observable<PeldavikChatRoom> getChatRoomWith(String email) {
        return service.getRoomWith(body(object("email", email)))
                .map(PeldavikApi::results)
                .map(results -> parseRoom(results.optJSONObject("room")));
    }

    public Observable<PeldavikChatRoom> createGroupChatRoom(String name, List<String> emails, String avatarUrl) {
        return service.createRoom(body(object("name", name, "emails", new JSONArray(emails), "avatar_url", avatarUrl)))
                .map(PeldavikApi::results)
                .map(results -> parseRoom(results.optJSONObject("room")));
    }

    /** Renames the room and/or changes its avatar or options; null leaves a value as it is. */
    public Observable<PeldavikChatRoom> updateChatRoom(long roomId, String name, String avatarUrl, JSONObject options) {
        JSONObject json = new JSONObject();
        try {
            if (name != null) {
                json.put("name", name);
            }
            if (avatarUrl != null) {
                json.put("avatar_url", avatarUrl);
            }
            if (options != null) {
                json.put("options", options);
            }
        } catch (JSONException e) {
            return Observable.error(e);
        }
        return service.updateRoom(roomId, body(json))
                .map(PeldavikApi::results)
                .map(results -> parseRoom(results.optJSONObject("room")));
    }

    /**
     * Comments of the room, newest first: the newest page when lastCommentId is 0, else the page
     * before that comment.
     */
    public Observable<List<PeldavikComment>> getComments(long roomId, long lastCommentId, int limit) {
        return service.getComments(roomId, lastCommentId, limit)
                .map(PeldavikApi::results)
                .map(results -> parseComments(results.optJSONArray("comments")));
    }

    /**
     * Sends the comment. Emits the server's copy (same uniqueId, with id and state
     * STATE_ON_PELDAVIK or later), stores it and posts PeldavikCommentSentEvent.
     */
    public Observable<PeldavikComment> postComment(PeldavikComment comment) {
        return Observable.defer(() -> service.postComment(body(object(
                "room_id", comment.getRoomId(),
                "unique_id", comment.getUniqueId(),
                "message", comment.getMessage(),
                "type", comment.getRawType(),
                "payload", payloadOf(comment),
                "extras", comment.getExtras()))))
                .map(PeldavikApi::results)
                .map(results -> {
                    PeldavikComment sent = parseComment(results.optJSONObject("comment"));
                    comment.setId(sent.getId());
                    comment.setCommentBeforeId(sent.getCommentBeforeId());
                    comment.setTime(sent.getTime());
                    comment.setState(Math.max(comment.getState(), sent.getState()));
                    return sent;
                })
                .doOnNext(sent -> {
                    PeldavikComment stored = PeldavikCore.getDataStore().getComment(sent.getUniqueId());
                    if (stored == null || stored.getState() <= sent.getState()) {
                        PeldavikCore.getDataStore().addOrUpdate(sent);
                    }
                    EventBus.getDefault().post(new PeldavikCommentSentEvent(sent));
                });
    }

    /** Deletes the user's own comments on the server; emits the server's copies. */
    public Observable<List<PeldavikComment>> deleteComments(List<String> uniqueIds, boolean hardDelete) {
        return service.deleteComments(body(object("unique_ids", new JSONArray(uniqueIds), "hard", hardDelete)))
                .map(PeldavikApi::results)
                .map(results -> parseComments(results.optJSONArray("comments")));
    }

    /** Clears the rooms' history for this user, on the server and in the local store. */
    public Observable<Void> clearCommentsByRoomIds(List<Long> roomIds) {
        return service.clearRooms(body(object("room_ids", new JSONArray(roomIds))))
                .map(body -> {
                    results(body);
                    for (Long roomId : roomIds) {
                        PeldavikCore.getDataStore().deleteCommentsByRoomId(roomId);
                    }
                    return null;
                });
    }

    /** Marks the room's comments up to lastReadId read and up to lastReceivedId received (0: unchanged). */
    public Observable<Void> updateCommentStatus(long roomId, long lastReadId, long lastReceivedId) {
        return service.updateStatus(body(object("room_id", roomId, "last_comment_read_id", lastReadId,
                "last_comment_received_id", lastReceivedId)))
                .map(body -> {
                    results(body);
                    return null;
                });
    }

    /** New comments in the user's rooms after lastReceivedCommentId, oldest first; see endpoint 15. */
    public Observable<JSONObject> sync(long lastReceivedCommentId, int limit) {
        return service.sync(lastReceivedCommentId, limit).map(PeldavikApi::results);
    }

    public static List<PeldavikComment> commentsOf(JSONObject results) {
        return parseComments(results.optJSONArray("comments"));
    }

    /** Tells the server whether this user is online now. */
    public Observable<Void> setUserStatus(boolean online) {
        return service.setUserStatus(body(object("online", online)))
                .map(body -> {
                    results(body);
                    return null;
                });
    }

    /** Presence of a user: {"email", "online", "last_active" (ms)}. */
    public Observable<JSONObject> getUserStatus(String email) {
        return service.getUserStatus(email)
                .map(PeldavikApi::results)
                .map(results -> results.optJSONObject("user_status"));
    }

    /** Tells the room's members whether this user is typing. */
    public Observable<Void> setUserTyping(long roomId, boolean typing) {
        return service.setTyping(roomId, body(object("typing", typing)))
                .map(body -> {
                    results(body);
                    return null;
                });
    }

    /** Emails of the other members typing in the room now. */
    public Observable<List<String>> getTypingUsers(long roomId) {
        return service.getTyping(roomId)
                .map(PeldavikApi::results)
                .map(results -> {
                    List<String> emails = new ArrayList<>();
                    JSONArray array = results.optJSONArray("emails");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        emails.add(array.optString(i));
                    }
                    return emails;
                });
    }

    /** Uploads a file; emits its URL on the server. */
    public Observable<Uri> upload(File file, ProgressListener listener) {
        RequestBody fileBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = Math.max(1, file.length());
                long done = 0;
                long lastPercent = -1;
                try (Source source = Okio.source(file)) {
                    long read;
                    while ((read = source.read(sink.buffer(), 8192)) != -1) {
                        done += read;
                        sink.flush();
                        long percent = done * 100 / total;
                        if (listener != null && percent != lastPercent) {
                            lastPercent = percent;
                            listener.onProgress(percent);
                        }
                    }
                }
            }
        };
        return service.upload(MultipartBody.Part.createFormData("file", file.getName(), fileBody))
                .map(PeldavikApi::results)
                .map(results -> Uri.parse(results.optJSONObject("file").optString("url")));
    }

    /** Downloads url into the file; emits the file. */
    public Observable<File> downloadFile(String url, File destination, ProgressListener listener) {
        return service.download(url)
                .map(body -> {
                    long total = Math.max(1, body.contentLength());
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(destination)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (listener != null) {
                                listener.onProgress(Math.min(100, done * 100 / total));
                            }
                        }
                    } catch (IOException e) {
                        destination.delete();
                        throw Exceptions.propagate(e);
                    } finally {
                        body.close();
                    }
                    return destination;
                });
    }
}
