/*
 * Reads chat rooms from the SDK's local SQLite store for group lists and room search, through one
 * lazily created shared instance. Each method runs one query for a page of rooms ordered by their
 * newest live comment. While walking the cursor it makes more lookups for each room: getGroups
 * attaches the SDK members and the latest comment, and the other three methods turn each row into
 * the app's Chatroom and its members into User objects. The cursor is closed only after the whole
 * list is built.
 */
package com.peldavik.kiwari.appmaster.model.local;

import android.database.Cursor;
import android.util.Log;

import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.sdk.chat.core.data.local.PeldavikDataBaseHelper;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.chat.core.data.model.PeldavikRoomMember;

import java.util.ArrayList;
import java.util.List;

public class PeldavikLocalDb extends PeldavikDataBaseHelper {
    private static PeldavikLocalDb INSTANCE;

    /**
     * Created on the first call and returned unchanged afterwards; nothing else assigns INSTANCE.
     */
    public static PeldavikLocalDb getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PeldavikLocalDb();
        }
        return INSTANCE;
    }

    public List<PeldavikChatRoom> getGroups(int size, int offset) {
        // The LEFT JOIN keeps rooms that have no comments, and the deleted tests sit in the ON
        // clause, so they drop comments but never rooms. GROUP BY gives one row per room, and
        // MAX(comments.time) DESC puts the most recently active room first. A room with no live
        // comment has a NULL maximum, which SQLite sorts last in descending order. With size 20
        // and offset 40 the call returns rooms 41 to 60 of that order.
        String query = "SELECT rooms.* " +
                "FROM rooms " +
                "LEFT JOIN comments " +
                "ON rooms.id" +
                " = comments.room_id" +
                " AND comments.deleted" +
                " != 1 AND comments.hard_deleted" +
                " != 1 " +
                "WHERE is_group = 1 " +
                "GROUP BY rooms.id " +
                "ORDER BY MAX(comments.time) DESC  " +
                "LIMIT " + size + " OFFSET " + offset;
        Cursor cursor = sqLiteReadDatabase.rawQuery(query, null);
        List<PeldavikChatRoom> chatRooms = new ArrayList<>();
        while (cursor.moveToNext()) {
            PeldavikChatRoom chatRoom = PeldavikDbTable.RoomTable.parseCursor(cursor);
            // Each room costs two more queries, one for its members and one for its latest
            // comment; a null latest comment leaves the room's last comment as the parser set it.
            List<PeldavikRoomMember> members = getRoomMembers(chatRoom.getId());
            chatRoom.setMember(members);

            PeldavikComment lastComment = getLatestComment(chatRoom.getId());
            if (lastComment != null) {
                chatRoom.setLastComment(lastComment);
            }

            chatRooms.add(chatRoom);
        }
        cursor.close();
        return chatRooms;
    }

    public List<Chatroom> getQismeGroups(int size, int offset) {
        // Same ordering as getGroups, but channels are left out. In SQL a NULL is_channel also
        // fails the != 1 test, so those rooms are dropped too.
        String query = "SELECT rooms.* " +
                "FROM rooms " +
                "LEFT JOIN comments " +
                "ON rooms.id" +
                " = comments.room_id" +
                " AND comments.deleted" +
                " != 1 AND comments.hard_deleted" +
                " != 1 " +
                "WHERE is_group = 1 " +
                "AND is_channel != 1 " +
                "GROUP BY rooms.id " +
                "ORDER BY MAX(comments.time) DESC  " +
                "LIMIT " + size + " OFFSET " + offset;
        Cursor cursor = sqLiteReadDatabase.rawQuery(query, null);
        List<Chatroom> chatrooms = new ArrayList<>();
        while (cursor.moveToNext()) {
            Chatroom chatroom = PeldavikDbTable.RoomTable.parseQismeChatroom(cursor);
            // peldavikRoomId is held as a string. A non-numeric value throws NumberFormatException
            // and ends the whole call.
            List<PeldavikRoomMember> members = getRoomMembers(Long.parseLong(chatroom.getPeldavikRoomId()));

            // Only the email, the username (stored as the full name) and the avatar are copied
            // from each member; the other User fields keep their defaults.
            List<User> users = new ArrayList<>();
            for (PeldavikRoomMember peldavikRoomMember : members) {
                User user = new User();
                user.setPeldavikEmail(peldavikRoomMember.getEmail());
                user.setFullname(peldavikRoomMember.getUsername());
                user.setAvatarUrl(peldavikRoomMember.getAvatar());
                users.add(user);
            }
            chatroom.setUsers(users);

            chatrooms.add(chatroom);
        }

        cursor.close();
        return chatrooms;
    }

    public List<Chatroom> getChatajaGroupsWithoutChannel(int size, int offset) {
        // Every value here is bound. Channels are excluded by requiring is_channel to equal 0, so
        // a room whose flag is NULL or any value other than 0 is left out.
        String query = "SELECT rooms.* " +
                "FROM rooms " +
                "LEFT JOIN comments " +
                "ON rooms.id" +
                " = comments.room_id" +
                " AND comments.deleted" +
                " != ? AND comments.hard_deleted" +
                " != ? " +
                "WHERE is_group = ? " +
                "AND is_channel = ? " +
                "GROUP BY rooms.id " +
                "ORDER BY MAX(comments.time) DESC  " +
                "LIMIT ? OFFSET ?";
        // The bound values follow the placeholders in order: deleted, hard_deleted, is_group,
        // is_channel, then LIMIT and OFFSET.
        Cursor cursor = sqLiteReadDatabase.rawQuery(query, new String[]{"1", "1", "1", "0", Integer.toString(size), Integer.toString(offset)});
        List<Chatroom> chatrooms = new ArrayList<>();
        while (cursor.moveToNext()) {
            Chatroom chatroom = PeldavikDbTable.RoomTable.parseQismeChatroom(cursor);
            List<PeldavikRoomMember> members = getRoomMembers(Long.parseLong(chatroom.getPeldavikRoomId()));

            List<User> users = new ArrayList<>();
            for (PeldavikRoomMember peldavikRoomMember : members) {
                User user = new User();
                user.setPeldavikEmail(peldavikRoomMember.getEmail());
                user.setFullname(peldavikRoomMember.getUsername());
                user.setAvatarUrl(peldavikRoomMember.getAvatar());
                users.add(user);
            }
            chatroom.setUsers(users);

            chatrooms.add(chatroom);
        }

        cursor.close();
        return chatrooms;
    }

    /**
     * The body is empty, so a room passed to add through this instance is not written to the
     * store.
     */
    @Override
    public void add(PeldavikChatRoom peldavikChatRoom) {
        //do nothing
    }

    public List<Chatroom> searchChatroom(String chatroomName, int size, int offset) {
        // Matches rooms of any kind whose name contains the text, not only groups. SQLite's LIKE
        // ignores ASCII case, and a % or _ in the text acts as a wildcard. An empty text matches
        // every room, and a null text is concatenated as the word null.
        String query = "SELECT rooms.* " +
                "FROM rooms " +
                "LEFT JOIN comments " +
                "ON rooms.id" +
                " = comments.room_id" +
                " AND comments.deleted" +
                " != 1 AND comments.hard_deleted" +
                " != 1 " +
                "WHERE rooms.name LIKE ? " +
                "GROUP BY rooms.id " +
                "ORDER BY MAX(comments.time) DESC " +
                " LIMIT " + size + " OFFSET " + offset;
        Log.e("query", query);
        Cursor cursor = sqLiteReadDatabase.rawQuery(query, new String[]{"%" + chatroomName + "%"});
        List<Chatroom> chatrooms = new ArrayList<>();
        while (cursor.moveToNext()) {
            Chatroom chatroom = PeldavikDbTable.RoomTable.parseQismeChatroom(cursor);
            List<PeldavikRoomMember> members = getRoomMembers(Long.parseLong(chatroom.getPeldavikRoomId()));

            List<User> users = new ArrayList<>();
            for (PeldavikRoomMember peldavikRoomMember : members) {
                User user = new User();
                user.setPeldavikEmail(peldavikRoomMember.getEmail());
                user.setFullname(peldavikRoomMember.getUsername());
                user.setAvatarUrl(peldavikRoomMember.getAvatar());
                users.add(user);
            }
            chatroom.setUsers(users);

            chatrooms.add(chatroom);
        }

        cursor.close();
        return chatrooms;
    }
}
