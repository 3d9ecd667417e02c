// Stand-in for the chat SDK's local data store API (written from the app's calls).
package com.peldavik.sdk.chat.core.data.local;

import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.chat.core.data.model.PeldavikRoomMember;

import java.io.File;
import java.util.List;

import rx.Observable;

/**
 * The chat's local store: rooms with their members, comments, and the local copies of attachment
 * files. Lists of comments come newest first. A limit of -1 means no limit.
 */
public interface PeldavikDataStore {
    void add(PeldavikChatRoom chatRoom);

    void update(PeldavikChatRoom chatRoom);

    void addOrUpdate(PeldavikChatRoom chatRoom);

    boolean isContains(PeldavikChatRoom chatRoom);

    /** The room with its members and latest comment, or null. */
    PeldavikChatRoom getChatRoom(long roomId);

    /** The 1:1 room shared with the user of that email, or null. */
    PeldavikChatRoom getChatRoom(String email);

    /** Rooms by latest activity, newest first, with members and latest comment. */
    List<PeldavikChatRoom> getChatRooms(int limit, int offset);

    Observable<List<PeldavikChatRoom>> getObservableChatRooms(int limit, int offset);

    Observable<List<PeldavikChatRoom>> getObservableChatRooms(int limit);

    /** Deletes the room with its members, comments and file records. */
    void deleteChatRoom(long roomId);

    List<PeldavikRoomMember> getRoomMembers(long roomId);

    void add(PeldavikComment comment);

    void update(PeldavikComment comment);

    /** Stores the comment by its uniqueId. */
    void addOrUpdate(PeldavikComment comment);

    boolean isContains(PeldavikComment comment);

    PeldavikComment getComment(String uniqueId);

    /** The newest comments of a room, newest first. */
    List<PeldavikComment> getComments(long roomId, int limit);

    /** Comments of the room older than the given one, newest first. */
    List<PeldavikComment> getOlderCommentsThan(PeldavikComment comment, long roomId, int limit);

    /** Comments of the room that are still waiting to be sent (state 0 or 1), oldest first. */
    List<PeldavikComment> getPendingComments(long roomId);

    /** Comments of the room that have not reached the server (state -1, 0 or 1), oldest first. */
    List<PeldavikComment> getUnsentComments(long roomId);

    /** The newest comment of the room that is not deleted, or null. */
    PeldavikComment getLatestComment(long roomId);

    List<PeldavikComment> searchComments(String query, int limit, int offset);

    void delete(PeldavikComment comment);

    void deleteCommentsByRoomId(long roomId);

    /** The local copy of a comment's attachment, or null when there is none on disk. */
    File getLocalPath(long commentId);

    void addOrUpdateLocalPath(long roomId, long commentId, String localPath);

    /** Forgets everything (on logout). */
    void clear();
}
