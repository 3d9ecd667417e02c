/*
 * Column-name constants for the local comments and rooms tables, plus two readers that turn one
 * rooms cursor row into either the SDK room model or the app's Chatroom. The constants are
 * package-private, so only code in this package can build queries with them. Both readers expect a
 * cursor that is already on a row and whose projection contains the columns they read.
 */
package com.peldavik.kiwari.appmaster.model.local;

import android.database.Cursor;

import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Database table colomns for chat feature
 */

public class PeldavikDbTable {

    /**
     * Holds column names only; this class defines no reader for comment rows.
     */
    public static class CommentTable {
        static final String TABLE_NAME = "comments";
        static final String COLUMN_ID = "id";
        static final String COLUMN_ROOM_ID = "room_id";
        static final String COLUMN_UNIQUE_ID = "unique_id";
        static final String COLUMN_TIME = "time";
        static final String COLUMN_SENDER = "sender";
        static final String COLUMN_SENDER_EMAIL = "sender_email";
        static final String COLUMN_SENDER_AVATAR = "sender_avatar";
        static final String COLUMN_MESSAGE = "message";
        static final String COLUMN_PAYLOAD = "payload";
        static final String COLUMN_STATE = "state";
        static final String COLUMN_DELETED = "deleted";
        static final String COLUMN_EXTRAS = "extras";

        static final String COLUMN_TYPE = "type";
        static final String COLUMN_HARD_DELETED = "hard_deleted";
        static final String COLUMN_COMMENT_BEFORE_ID = "comment_before_id";
    }

    /**
     * Boolean columns are stored as small integers where 1 means true, and any other value reads
     * as false.
     */
    public static class RoomTable {
        static final String TABLE_NAME = "rooms";
        static final String COLUMN_ID = "id";
        static final String COLUMN_UNIQUE_ID = "unique_id";
        static final String COLUMN_DISTINCT_ID = "distinct_id";
        static final String COLUMN_NAME = "name";
        static final String COLUMN_IS_GROUP = "is_group";
        static final String COLUMN_OPTIONS = "options";
        static final String COLUMN_AVATAR_URL = "avatar_url";
        static final String COLUMN_UNREAD_COUNT = "unread_count";
        static final String COLUMN_IS_CHANNEL = "is_channel";
        static final String COLUMN_MEMBER_COUNT = "member_count";

        /**
         * Maps the current cursor row to a PeldavikChatRoom. getColumnIndexOrThrow throws if a
         * column is missing from the projection.
         */
        static PeldavikChatRoom parseCursor(Cursor cursor) {
            PeldavikChatRoom room = new PeldavikChatRoom();
            room.setId(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID)));
            room.setDistinctId(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DISTINCT_ID)));
            room.setUniqueId(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_UNIQUE_ID)));
            room.setName(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME)));
            room.setGroup(cursor.getShort(cursor.getColumnIndexOrThrow(COLUMN_IS_GROUP)) == 1);

            try {
                String options = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_OPTIONS));
                // A null column gives null options, while text that is not valid JSON throws
                // JSONException before setOptions runs, so setOptions is skipped for that row.
                // Example: the text {"a":1} becomes a JSONObject with key a.
                room.setOptions(options == null ? null : new JSONObject(options));
            } catch (JSONException ignored) {
            }

            room.setAvatarUrl(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_AVATAR_URL)));
            room.setUnreadCount(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_UNREAD_COUNT)));
            // The channel flag uses the same rule, where only 1 means true.
            room.setChannel(cursor.getShort(cursor.getColumnIndexOrThrow(COLUMN_IS_CHANNEL)) == 1);
            room.setMemberCount(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_MEMBER_COUNT)));
            return room;
        }

        /**
         * Reads fewer columns than parseCursor: only id, name, avatar URL and the group flag.
         */
        static Chatroom parseQismeChatroom(Cursor cursor) {
            Chatroom chatroom = new Chatroom();
            // The room id and the topic id both come from the same id column as strings; for
            // example, id 123 gives "123" for each.
            chatroom.setPeldavikRoomId(String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID))));
            chatroom.setPeldavikTopicId(String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID))));
            chatroom.setChatName(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME)));
            chatroom.setChatAvatarUrl(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_AVATAR_URL)));
            chatroom.setGroupChat(cursor.getShort(cursor.getColumnIndexOrThrow(COLUMN_IS_GROUP)) == 1);
            return chatroom;
        }
    }

}
