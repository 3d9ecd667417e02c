// Stand-in for the chat SDK's SQLite store (written from the app's calls and its raw SQL on the
// rooms and comments tables).
package com.peldavik.sdk.chat.core.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.chat.core.data.model.PeldavikRoomMember;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;

/**
 * The data store over one SQLite database ("peldavik.db") shared by every instance, so subclasses
 * made with the no-arg constructor read what the store wrote. Tables: rooms, comments,
 * room_members and files.
 */
public class PeldavikDataBaseHelper implements PeldavikDataStore {
    private static final String DB_NAME = "peldavik.db";
    private static final int DB_VERSION = 1;
    private static OpenHelper openHelper;
    private static Context openHelperContext;

    protected SQLiteDatabase sqLiteReadDatabase;
    protected SQLiteDatabase sqLiteWriteDatabase;

    public PeldavikDataBaseHelper() {
        this(Peldavik.getApps());
    }

    public PeldavikDataBaseHelper(Context context) {
        synchronized (PeldavikDataBaseHelper.class) {
            if (openHelper == null || openHelperContext != context.getApplicationContext()) {
                openHelperContext = context.getApplicationContext();
                openHelper = new OpenHelper(openHelperContext);
            }
        }
        sqLiteWriteDatabase = openHelper.getWritableDatabase();
        sqLiteReadDatabase = openHelper.getReadableDatabase();
    }

    private static class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE rooms (id INTEGER PRIMARY KEY, unique_id TEXT, distinct_id TEXT, name TEXT,"
                    + " is_group INTEGER NOT NULL DEFAULT 0, options TEXT, avatar_url TEXT,"
                    + " unread_count INTEGER NOT NULL DEFAULT 0, is_channel INTEGER NOT NULL DEFAULT 0,"
                    + " member_count INTEGER NOT NULL DEFAULT 0)");
            db.execSQL("CREATE TABLE comments (unique_id TEXT PRIMARY KEY, id INTEGER NOT NULL DEFAULT 0,"
                    + " room_id INTEGER NOT NULL, comment_before_id INTEGER NOT NULL DEFAULT 0, time INTEGER NOT NULL,"
                    + " sender TEXT, sender_email TEXT, sender_avatar TEXT, message TEXT, payload TEXT,"
                    + " state INTEGER NOT NULL DEFAULT 0, deleted INTEGER NOT NULL DEFAULT 0,"
                    + " hard_deleted INTEGER NOT NULL DEFAULT 0, extras TEXT, type TEXT)");
            db.execSQL("CREATE INDEX comments_room ON comments (room_id, time)");
            db.execSQL("CREATE TABLE room_members (room_id INTEGER NOT NULL, email TEXT NOT NULL, username TEXT,"
                    + " avatar TEXT, last_read INTEGER NOT NULL DEFAULT 0, last_delivered INTEGER NOT NULL DEFAULT 0,"
                    + " PRIMARY KEY (room_id, email))");
            db.execSQL("CREATE TABLE files (comment_id INTEGER PRIMARY KEY, room_id INTEGER, local_path TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (String table : new String[]{"rooms", "comments", "room_members", "files"}) {
                db.execSQL("DROP TABLE IF EXISTS " + table);
            }
            onCreate(db);
        }
    }

    // ---- rooms ----

    private static ContentValues roomValues(PeldavikChatRoom room) {
        ContentValues values = new ContentValues();
        values.put("id", room.getId());
        values.put("unique_id", room.getUniqueId());
        values.put("distinct_id", room.getDistinctId());
        values.put("name", room.getName());
        values.put("is_group", room.isGroup() ? 1 : 0);
        values.put("options", room.getOptions() == null ? null : room.getOptions().toString());
        values.put("avatar_url", room.getAvatarUrl());
        values.put("unread_count", room.getUnreadCount());
        values.put("is_channel", room.isChannel() ? 1 : 0);
        values.put("member_count", room.getMemberCount() > 0 ? room.getMemberCount() : room.getMember().size());
        return values;
    }

    private void saveMembersAndLastComment(PeldavikChatRoom room) {
        if (!room.getMember().isEmpty()) {
            sqLiteWriteDatabase.delete("room_members", "room_id = ?", new String[]{String.valueOf(room.getId())});
            for (PeldavikRoomMember member : room.getMember()) {
                ContentValues values = new ContentValues();
                values.put("room_id", room.getId());
                values.put("email", member.getEmail());
                values.put("username", member.getUsername());
                values.put("avatar", member.getAvatar());
                values.put("last_read", member.getLastReadCommentId());
                values.put("last_delivered", member.getLastDeliveredCommentId());
                sqLiteWriteDatabase.insertWithOnConflict("room_members", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
        PeldavikComment last = room.getLastComment();
        if (last != null && last.getId() > 0 && last.getUniqueId() != null) {
            addOrUpdate(last);
        }
    }

    @Override
    public void add(PeldavikChatRoom chatRoom) {
        sqLiteWriteDatabase.insertWithOnConflict("rooms", null, roomValues(chatRoom), SQLiteDatabase.CONFLICT_IGNORE);
        saveMembersAndLastComment(chatRoom);
    }

    @Override
    public void update(PeldavikChatRoom chatRoom) {
        sqLiteWriteDatabase.update("rooms", roomValues(chatRoom), "id = ?", new String[]{String.valueOf(chatRoom.getId())});
        saveMembersAndLastComment(chatRoom);
    }

    @Override
    public synchronized void addOrUpdate(PeldavikChatRoom chatRoom) {
        if (isContains(chatRoom)) {
            update(chatRoom);
        } else {
            add(chatRoom);
        }
    }

    @Override
    public boolean isContains(PeldavikChatRoom chatRoom) {
        return count("SELECT COUNT(*) FROM rooms WHERE id = ?", String.valueOf(chatRoom.getId())) > 0;
    }

    private long count(String sql, String... args) {
        try (Cursor cursor = sqLiteReadDatabase.rawQuery(sql, args)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    private PeldavikChatRoom roomFrom(Cursor cursor) {
        PeldavikChatRoom room = new PeldavikChatRoom();
        room.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        room.setUniqueId(cursor.getString(cursor.getColumnIndexOrThrow("unique_id")));
        room.setDistinctId(cursor.getString(cursor.getColumnIndexOrThrow("distinct_id")));
        room.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        room.setGroup(cursor.getInt(cursor.getColumnIndexOrThrow("is_group")) == 1);
        room.setOptions(json(cursor.getString(cursor.getColumnIndexOrThrow("options"))));
        room.setAvatarUrl(cursor.getString(cursor.getColumnIndexOrThrow("avatar_url")));
        room.setUnreadCount(cursor.getInt(cursor.getColumnIndexOrThrow("unread_count")));
        room.setChannel(cursor.getInt(cursor.getColumnIndexOrThrow("is_channel")) == 1);
        room.setMemberCount(cursor.getInt(cursor.getColumnIndexOrThrow("member_count")));
        room.setMember(getRoomMembers(room.getId()));
        room.setLastComment(getLatestComment(room.getId()));
        return room;
    }

    private List<PeldavikChatRoom> rooms(String sql, String... args) {
        List<PeldavikChatRoom> rooms = new ArrayList<>();
        try (Cursor cursor = sqLiteReadDatabase.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                rooms.add(roomFrom(cursor));
            }
        }
        return rooms;
    }

    @Override
    public PeldavikChatRoom getChatRoom(long roomId) {
        List<PeldavikChatRoom> rooms = rooms("SELECT * FROM rooms WHERE id = ?", String.valueOf(roomId));
        return rooms.isEmpty() ? null : rooms.get(0);
    }

    @Override
    public PeldavikChatRoom getChatRoom(String email) {
        List<PeldavikChatRoom> rooms = rooms("SELECT * FROM rooms WHERE is_group = 0 AND (id IN"
                + " (SELECT room_id FROM room_members WHERE email = ?) OR (' ' || distinct_id || ' ') LIKE ?) LIMIT 1",
                email, "% " + email + " %");
        return rooms.isEmpty() ? null : rooms.get(0);
    }

    @Override
    public List<PeldavikChatRoom> getChatRooms(int limit, int offset) {
        return rooms("SELECT rooms.* FROM rooms LEFT JOIN comments ON rooms.id = comments.room_id"
                        + " AND comments.hard_deleted != 1 GROUP BY rooms.id"
                        + " ORDER BY MAX(comments.time) IS NULL, MAX(comments.time) DESC LIMIT ? OFFSET ?",
                String.valueOf(limit), String.valueOf(offset));
    }

    @Override
    public Observable<List<PeldavikChatRoom>> getObservableChatRooms(int limit, int offset) {
        return Observable.fromCallable(() -> getChatRooms(limit, offset));
    }

    @Override
    public Observable<List<PeldavikChatRoom>> getObservableChatRooms(int limit) {
        return getObservableChatRooms(limit, 0);
    }

    @Override
    public synchronized void deleteChatRoom(long roomId) {
        String[] args = {String.valueOf(roomId)};
        sqLiteWriteDatabase.delete("rooms", "id = ?", args);
        sqLiteWriteDatabase.delete("room_members", "room_id = ?", args);
        sqLiteWriteDatabase.delete("comments", "room_id = ?", args);
        sqLiteWriteDatabase.delete("files", "room_id = ?", args);
    }

    @Override
    public List<PeldavikRoomMember> getRoomMembers(long roomId) {
        List<PeldavikRoomMember> members = new ArrayList<>();
        try (Cursor cursor = sqLiteReadDatabase.rawQuery("SELECT * FROM room_members WHERE room_id = ? ORDER BY username",
                new String[]{String.valueOf(roomId)})) {
            while (cursor.moveToNext()) {
                PeldavikRoomMember member = new PeldavikRoomMember();
                member.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("email")));
                member.setUsername(cursor.getString(cursor.getColumnIndexOrThrow("username")));
                member.setAvatar(cursor.getString(cursor.getColumnIndexOrThrow("avatar")));
                member.setLastReadCommentId(cursor.getLong(cursor.getColumnIndexOrThrow("last_read")));
                member.setLastDeliveredCommentId(cursor.getLong(cursor.getColumnIndexOrThrow("last_delivered")));
                members.add(member);
            }
        }
        return members;
    }

    // ---- comments ----

    private static JSONObject json(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    private static ContentValues commentValues(PeldavikComment comment) {
        ContentValues values = new ContentValues();
        values.put("unique_id", comment.getUniqueId());
        values.put("id", comment.getId());
        values.put("room_id", comment.getRoomId());
        values.put("comment_before_id", comment.getCommentBeforeId());
        values.put("time", comment.getTime() == null ? System.currentTimeMillis() : comment.getTime().getTime());
        values.put("sender", comment.getSender());
        values.put("sender_email", comment.getSenderEmail());
        values.put("sender_avatar", comment.getSenderAvatar());
        values.put("message", comment.getMessage());
        values.put("payload", comment.getExtraPayload());
        values.put("state", comment.getState());
        values.put("deleted", comment.isDeleted() ? 1 : 0);
        values.put("hard_deleted", comment.isHardDeleted() ? 1 : 0);
        values.put("extras", comment.getExtras().toString());
        values.put("type", comment.getRawType());
        return values;
    }

    private static PeldavikComment commentFrom(Cursor cursor) {
        PeldavikComment comment = new PeldavikComment();
        comment.setUniqueId(cursor.getString(cursor.getColumnIndexOrThrow("unique_id")));
        comment.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        comment.setRoomId(cursor.getLong(cursor.getColumnIndexOrThrow("room_id")));
        comment.setCommentBeforeId(cursor.getLong(cursor.getColumnIndexOrThrow("comment_before_id")));
        comment.setTime(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("time"))));
        comment.setSender(cursor.getString(cursor.getColumnIndexOrThrow("sender")));
        comment.setSenderEmail(cursor.getString(cursor.getColumnIndexOrThrow("sender_email")));
        comment.setSenderAvatar(cursor.getString(cursor.getColumnIndexOrThrow("sender_avatar")));
        comment.setMessage(cursor.getString(cursor.getColumnIndexOrThrow("message")));
        comment.setRawType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
        comment.setExtraPayload(cursor.getString(cursor.getColumnIndexOrThrow("payload")));
        comment.setState(cursor.getInt(cursor.getColumnIndexOrThrow("state")));
        comment.setDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("deleted")) == 1);
        comment.setHardDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("hard_deleted")) == 1);
        comment.setExtras(json(cursor.getString(cursor.getColumnIndexOrThrow("extras"))));
        return comment;
    }

    private List<PeldavikComment> comments(String sql, String... args) {
        List<PeldavikComment> comments = new ArrayList<>();
        try (Cursor cursor = sqLiteReadDatabase.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                comments.add(commentFrom(cursor));
            }
        }
        return comments;
    }

    @Override
    public void add(PeldavikComment comment) {
        sqLiteWriteDatabase.insertWithOnConflict("comments", null, commentValues(comment), SQLiteDatabase.CONFLICT_IGNORE);
    }

    @Override
    public void update(PeldavikComment comment) {
        sqLiteWriteDatabase.update("comments", commentValues(comment), "unique_id = ?", new String[]{comment.getUniqueId()});
    }

    @Override
    public synchronized void addOrUpdate(PeldavikComment comment) {
        if (isContains(comment)) {
            update(comment);
        } else {
            add(comment);
        }
    }

    @Override
    public boolean isContains(PeldavikComment comment) {
        return comment.getUniqueId() != null
                && count("SELECT COUNT(*) FROM comments WHERE unique_id = ?", comment.getUniqueId()) > 0;
    }

    @Override
    public PeldavikComment getComment(String uniqueId) {
        List<PeldavikComment> comments = comments("SELECT * FROM comments WHERE unique_id = ?", uniqueId);
        return comments.isEmpty() ? null : comments.get(0);
    }

    @Override
    public List<PeldavikComment> getComments(long roomId, int limit) {
        return comments("SELECT * FROM comments WHERE room_id = ? AND hard_deleted != 1 ORDER BY time DESC LIMIT ?",
                String.valueOf(roomId), String.valueOf(limit));
    }

    @Override
    public List<PeldavikComment> getOlderCommentsThan(PeldavikComment comment, long roomId, int limit) {
        long time = comment.getTime() == null ? Long.MAX_VALUE : comment.getTime().getTime();
        return comments("SELECT * FROM comments WHERE room_id = ? AND hard_deleted != 1 AND time < ?"
                        + " ORDER BY time DESC LIMIT ?",
                String.valueOf(roomId), String.valueOf(time), String.valueOf(limit));
    }

    @Override
    public List<PeldavikComment> getPendingComments(long roomId) {
        return comments("SELECT * FROM comments WHERE room_id = ? AND state IN (0, 1) ORDER BY time ASC",
                String.valueOf(roomId));
    }

    @Override
    public List<PeldavikComment> getUnsentComments(long roomId) {
        return comments("SELECT * FROM comments WHERE room_id = ? AND state IN (-1, 0, 1) ORDER BY time ASC",
                String.valueOf(roomId));
    }

    @Override
    public PeldavikComment getLatestComment(long roomId) {
        List<PeldavikComment> comments = comments("SELECT * FROM comments WHERE room_id = ? AND deleted != 1"
                + " AND hard_deleted != 1 ORDER BY time DESC LIMIT 1", String.valueOf(roomId));
        return comments.isEmpty() ? null : comments.get(0);
    }

    @Override
    public List<PeldavikComment> searchComments(String query, int limit, int offset) {
        return comments("SELECT * FROM comments WHERE message LIKE ? AND deleted != 1 AND hard_deleted != 1"
                        + " AND type != 'system_event' ORDER BY time DESC LIMIT ? OFFSET ?",
                "%" + query + "%", String.valueOf(limit), String.valueOf(offset));
    }

    @Override
    public synchronized void delete(PeldavikComment comment) {
        sqLiteWriteDatabase.delete("comments", "unique_id = ?", new String[]{comment.getUniqueId()});
        sqLiteWriteDatabase.delete("files", "comment_id = ?", new String[]{String.valueOf(comment.getId())});
    }

    @Override
    public synchronized void deleteCommentsByRoomId(long roomId) {
        String[] args = {String.valueOf(roomId)};
        sqLiteWriteDatabase.delete("comments", "room_id = ?", args);
        sqLiteWriteDatabase.delete("files", "room_id = ?", args);
    }

    // ---- files ----

    @Override
    public File getLocalPath(long commentId) {
        try (Cursor cursor = sqLiteReadDatabase.rawQuery("SELECT local_path FROM files WHERE comment_id = ?",
                new String[]{String.valueOf(commentId)})) {
            if (cursor.moveToFirst()) {
                File file = new File(cursor.getString(0));
                if (file.exists()) {
                    return file;
                }
            }
        }
        return null;
    }

    @Override
    public void addOrUpdateLocalPath(long roomId, long commentId, String localPath) {
        ContentValues values = new ContentValues();
        values.put("comment_id", commentId);
        values.put("room_id", roomId);
        values.put("local_path", localPath);
        sqLiteWriteDatabase.insertWithOnConflict("files", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public synchronized void clear() {
        for (String table : new String[]{"rooms", "comments", "room_members", "files"}) {
            sqLiteWriteDatabase.delete(table, null, null);
        }
    }
}
