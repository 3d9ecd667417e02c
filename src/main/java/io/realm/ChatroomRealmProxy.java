/*
 * Maps the Chatroom model onto one row of the class_Chatroom table: every realmGet$/realmSet$
 * accessor reads or writes a column of that row through the shared ProxyState, using column
 * indices held in ChatroomColumnInfo. Static helpers build and check the schema, turn JSON into
 * managed objects, copy plain objects in (copyOrUpdate, copy, update), write rows in bulk through
 * native table calls (insert, insertOrUpdate), and copy managed objects back out to plain ones
 * (createDetachedCopy). The id column is the primary key, so the copy and insert paths find or
 * create the row by id before they fill any other column. Linked User, Admins, RealmInt and
 * Creator objects are handed to their own proxy classes, and an identity cache passed through
 * those calls makes each source object land in exactly one row.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.peldavik.kiwari.appmaster.model.pojo.Admins;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.Creator;
import com.peldavik.kiwari.appmaster.model.pojo.RealmInt;
import com.peldavik.kiwari.appmaster.model.pojo.User;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.LinkView;
import io.realm.internal.OsObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy subclass of Chatroom whose instances are bound to a stored row instead of Java fields.
 * Every accessor goes to the row, so a value written through one proxy is seen at once by any
 * other proxy on the same row in the same Realm instance. The realmSet$ methods follow two rules:
 * while proxyState reports the object as under construction they follow the object context's
 * default-value and exclude-field flags, and after that they check the Realm instance first and
 * then write directly.
 */
@SuppressWarnings("all")
public class ChatroomRealmProxy extends Chatroom
    implements RealmObjectProxy, ChatroomRealmProxyInterface {

    /**
     * Holds the column index of each Chatroom field as found in the opened table, so accessors
     * never look a column up by name at run time. One instance is built per table by validateTable
     * and shared by every proxy of that table through the object context.
     */
    static final class ChatroomColumnInfo extends ColumnInfo {
        /**
         * Each field holds the index of the column with the same name. The values are read from
         * the real table, so they stay right even when the file's columns sit in a different order
         * from the declaration order in FIELD_NAMES.
         */
        long idxIndex;
        long idIndex;
        long chatNameIndex;
        long chatAvatarUrlIndex;
        long peldavik_room_nameIndex;
        long group_avatar_urlIndex;
        long peldavikRoomIdIndex;
        long peldavikTopicIdIndex;
        long isGroupChatIndex;
        long is_channelIndex;
        long unreadCountIndex;
        long lastMessageIdIndex;
        long lastMessageIndex;
        long lastMessageTimestampsIndex;
        long usersIndex;
        long adminsIndex;
        long groupAvatarUrlSdkIndex;
        long isOfficialChatIndex;
        long isPinChatIndex;
        long pinChatRoomIdIndex;
        long groupAdminsIndex;
        long creatorIndex;

        /**
         * Fills every index by looking its column up by name in the given table and recording the
         * expected field type. The 22 passed to the superclass is the number of columns recorded
         * below; adding or removing a model field means changing that count, this constructor,
         * copy and validateTable together.
         */
        ChatroomColumnInfo(SharedRealm realm, Table table) {
            super(22);
            this.idxIndex = addColumnDetails(table, "idx", RealmFieldType.INTEGER);
            this.idIndex = addColumnDetails(table, "id", RealmFieldType.INTEGER);
            this.chatNameIndex = addColumnDetails(table, "chatName", RealmFieldType.STRING);
            this.chatAvatarUrlIndex = addColumnDetails(table, "chatAvatarUrl", RealmFieldType.STRING);
            this.peldavik_room_nameIndex = addColumnDetails(table, "peldavik_room_name", RealmFieldType.STRING);
            this.group_avatar_urlIndex = addColumnDetails(table, "group_avatar_url", RealmFieldType.STRING);
            this.peldavikRoomIdIndex = addColumnDetails(table, "peldavikRoomId", RealmFieldType.STRING);
            this.peldavikTopicIdIndex = addColumnDetails(table, "peldavikTopicId", RealmFieldType.STRING);
            this.isGroupChatIndex = addColumnDetails(table, "isGroupChat", RealmFieldType.BOOLEAN);
            this.is_channelIndex = addColumnDetails(table, "is_channel", RealmFieldType.BOOLEAN);
            this.unreadCountIndex = addColumnDetails(table, "unreadCount", RealmFieldType.INTEGER);
            this.lastMessageIdIndex = addColumnDetails(table, "lastMessageId", RealmFieldType.INTEGER);
            this.lastMessageIndex = addColumnDetails(table, "lastMessage", RealmFieldType.STRING);
            this.lastMessageTimestampsIndex = addColumnDetails(table, "lastMessageTimestamps", RealmFieldType.DATE);
            this.usersIndex = addColumnDetails(table, "users", RealmFieldType.LIST);
            this.adminsIndex = addColumnDetails(table, "admins", RealmFieldType.LIST);
            this.groupAvatarUrlSdkIndex = addColumnDetails(table, "groupAvatarUrlSdk", RealmFieldType.STRING);
            this.isOfficialChatIndex = addColumnDetails(table, "isOfficialChat", RealmFieldType.BOOLEAN);
            this.isPinChatIndex = addColumnDetails(table, "isPinChat", RealmFieldType.BOOLEAN);
            this.pinChatRoomIdIndex = addColumnDetails(table, "pinChatRoomId", RealmFieldType.INTEGER);
            this.groupAdminsIndex = addColumnDetails(table, "groupAdmins", RealmFieldType.LIST);
            this.creatorIndex = addColumnDetails(table, "creator", RealmFieldType.OBJECT);
        }

        /**
         * Copy constructor used by copy(boolean): the superclass records the mutability flag and
         * copy(src, this) then moves every index across.
         */
        ChatroomColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Lets the base class ask for a duplicate of this column map with a chosen mutability,
         * without knowing the concrete subclass.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ChatroomColumnInfo(this, mutable);
        }

        /**
         * Copies every index field one by one; a field left out here would stay 0 in the copy and
         * then point at the first column, so this list must match the field list above exactly.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ChatroomColumnInfo src = (ChatroomColumnInfo) rawSrc;
            final ChatroomColumnInfo dst = (ChatroomColumnInfo) rawDst;
            dst.idxIndex = src.idxIndex;
            dst.idIndex = src.idIndex;
            dst.chatNameIndex = src.chatNameIndex;
            dst.chatAvatarUrlIndex = src.chatAvatarUrlIndex;
            dst.peldavik_room_nameIndex = src.peldavik_room_nameIndex;
            dst.group_avatar_urlIndex = src.group_avatar_urlIndex;
            dst.peldavikRoomIdIndex = src.peldavikRoomIdIndex;
            dst.peldavikTopicIdIndex = src.peldavikTopicIdIndex;
            dst.isGroupChatIndex = src.isGroupChatIndex;
            dst.is_channelIndex = src.is_channelIndex;
            dst.unreadCountIndex = src.unreadCountIndex;
            dst.lastMessageIdIndex = src.lastMessageIdIndex;
            dst.lastMessageIndex = src.lastMessageIndex;
            dst.lastMessageTimestampsIndex = src.lastMessageTimestampsIndex;
            dst.usersIndex = src.usersIndex;
            dst.adminsIndex = src.adminsIndex;
            dst.groupAvatarUrlSdkIndex = src.groupAvatarUrlSdkIndex;
            dst.isOfficialChatIndex = src.isOfficialChatIndex;
            dst.isPinChatIndex = src.isPinChatIndex;
            dst.pinChatRoomIdIndex = src.pinChatRoomIdIndex;
            dst.groupAdminsIndex = src.groupAdminsIndex;
            dst.creatorIndex = src.creatorIndex;
        }
    }

    /**
     * Model field names in schema order; the list is wrapped as unmodifiable below, so callers of
     * getFieldNames can read it but any attempt to change it throws.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // The order here matches the add calls in createRealmObjectSchema and the column indices
        // recorded in ChatroomColumnInfo.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("idx");
        fieldNames.add("id");
        fieldNames.add("chatName");
        fieldNames.add("chatAvatarUrl");
        fieldNames.add("peldavik_room_name");
        fieldNames.add("group_avatar_url");
        fieldNames.add("peldavikRoomId");
        fieldNames.add("peldavikTopicId");
        fieldNames.add("isGroupChat");
        fieldNames.add("is_channel");
        fieldNames.add("unreadCount");
        fieldNames.add("lastMessageId");
        fieldNames.add("lastMessage");
        fieldNames.add("lastMessageTimestamps");
        fieldNames.add("users");
        fieldNames.add("admins");
        fieldNames.add("groupAvatarUrlSdk");
        fieldNames.add("isOfficialChat");
        fieldNames.add("isPinChat");
        fieldNames.add("pinChatRoomId");
        fieldNames.add("groupAdmins");
        fieldNames.add("creator");
        // Wrapping once in the static block lets getFieldNames hand out the same shared list on
        // every call with no copying.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Set only in realm$injectObjectContext; every accessor reads its column indices from here, so
     * a proxy used before injection fails with a null dereference.
     */
    private ChatroomColumnInfo columnInfo;
    /**
     * Ties this proxy to its Realm instance, its row, the default-value flag and the exclude list;
     * also tells the setters whether construction is still in progress.
     */
    private ProxyState<Chatroom> proxyState;
    /**
     * Lazily built wrappers over the row's link lists; once built they are reused, so repeated
     * calls to realmGet$users return the same RealmList object.
     */
    private RealmList<User> usersRealmList;
    private RealmList<Admins> adminsRealmList;
    private RealmList<RealmInt> groupAdminsRealmList;

    /**
     * proxyState is dereferenced here, so realm$injectObjectContext must already have filled it by
     * the time this body runs; after this call the setters stop treating writes as
     * construction-time defaults.
     */
    ChatroomRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Binds the proxy to the realm, row, column info and flags that the caller placed in
     * BaseRealm.objectContext just before constructing it. Callers in this class set that context
     * inside try and clear it in finally, so the binding is only valid during the constructor
     * call.
     */
    @Override
    public void realm$injectObjectContext() {
        // A proxy that already has state keeps its first binding; a second call cannot re-point it
        // at another row.
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ChatroomColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Chatroom>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Copied from the context: false when the proxy wraps an existing row, so that
        // construction-time setter calls do not overwrite stored values.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public int realmGet$idx() {
        // Every getter starts with this check so that a read on a closed or unusable Realm
        // instance throws instead of reading a stale row.
        proxyState.getRealm$realm().checkIfValid();
        // Integer columns are stored as 64-bit values; the int cast keeps only the low 32 bits, so
        // a stored 4294967297 would read back as 1.
        return (int) proxyState.getRow$realm().getLong(columnInfo.idxIndex);
    }

    /**
     * During construction the write is dropped unless the context accepts defaults, and otherwise
     * goes through the table with the default-value flag set; after construction it checks the
     * Realm instance and writes the row directly.
     */
    public void realmSet$idx(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Writing through the table by row index is the form used while the proxy is still
            // being built; it passes true as the last argument, marking the write as a default
            // value.
            row.getTable().setLong(columnInfo.idxIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // int widens to long here without loss; the same column reads back through the int cast in
        // realmGet$idx.
        proxyState.getRow$realm().setLong(columnInfo.idxIndex, value);
    }

    @SuppressWarnings("cast")
    public long realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        // The primary key column; its value is chosen when the row is created by
        // createObjectInternal or createRowWithPrimaryKey and cannot be changed through this
        // proxy.
        return (long) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    /**
     * Any value set during construction is dropped, because the row's id was already fixed when
     * the row was created; after construction every call throws.
     */
    public void realmSet$id(long value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // Primary key fields are not allowed to be changed after the object is created.
        proxyState.getRealm$realm().checkIfValid();
        // The validity check runs first, so a call on a closed instance reports that problem
        // instead of this one.
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    public String realmGet$chatName() {
        proxyState.getRealm$realm().checkIfValid();
        // String columns here are nullable, so a null stored value reads back as null.
        return proxyState.getRow$realm().getString(columnInfo.chatNameIndex);
    }

    /**
     * Strings need two write paths: null is stored with setNull and any other value with
     * setString, both during and after construction.
     */
    public void realmSet$chatName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // setString cannot carry a null, so the null case is routed to setNull on the same
            // column.
            if (value == null) {
                row.getTable().setNull(columnInfo.chatNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.chatNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.chatNameIndex);
        } else {
            // After construction the write goes straight to the row; the column must be nullable
            // for the null branch above, which validateTable requires.
            proxyState.getRow$realm().setString(columnInfo.chatNameIndex, value);
        }
    }

    /**
     * Reads the nullable chatAvatarUrl column; no default is applied, so an unset column comes
     * back null.
     */
    public String realmGet$chatAvatarUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.chatAvatarUrlIndex);
    }

    /**
     * Same null-or-string split as realmSet$chatName, on the chatAvatarUrl column.
     */
    public void realmSet$chatAvatarUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.chatAvatarUrlIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.chatAvatarUrlIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.chatAvatarUrlIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.chatAvatarUrlIndex, value);
        }
    }

    /**
     * Reads the nullable peldavik_room_name column directly from the row.
     */
    public String realmGet$peldavik_room_name() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.peldavik_room_nameIndex);
    }

    /**
     * Same construction rules and null handling as the other string setters, on the
     * peldavik_room_name column.
     */
    public void realmSet$peldavik_room_name(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.peldavik_room_nameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.peldavik_room_nameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.peldavik_room_nameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.peldavik_room_nameIndex, value);
        }
    }

    /**
     * Reads the nullable group_avatar_url column.
     */
    public String realmGet$group_avatar_url() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.group_avatar_urlIndex);
    }

    /**
     * Same null-or-string split as the other string setters; only the column index differs.
     */
    public void realmSet$group_avatar_url(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.group_avatar_urlIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.group_avatar_urlIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.group_avatar_urlIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.group_avatar_urlIndex, value);
        }
    }

    /**
     * Reads the nullable peldavikRoomId string column.
     */
    public String realmGet$peldavikRoomId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.peldavikRoomIdIndex);
    }

    /**
     * Writes peldavikRoomId; null becomes a stored null, not an empty string.
     */
    public void realmSet$peldavikRoomId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.peldavikRoomIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.peldavikRoomIdIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.peldavikRoomIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.peldavikRoomIdIndex, value);
        }
    }

    /**
     * Reads the nullable peldavikTopicId string column.
     */
    public String realmGet$peldavikTopicId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.peldavikTopicIdIndex);
    }

    /**
     * Writes peldavikTopicId following the same construction and null rules as the other string
     * setters.
     */
    public void realmSet$peldavikTopicId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.peldavikTopicIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.peldavikTopicIdIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.peldavikTopicIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.peldavikTopicIdIndex, value);
        }
    }

    public boolean realmGet$isGroupChat() {
        proxyState.getRealm$realm().checkIfValid();
        // Boolean columns are non-nullable, so the getter needs no null check and an unset column
        // reads false.
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isGroupChatIndex);
    }

    /**
     * Primitive boolean, so there is no null branch; during construction the value is written only
     * when the context accepts defaults.
     */
    public void realmSet$isGroupChat(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isGroupChatIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isGroupChatIndex, value);
    }

    /**
     * Reads the non-nullable is_channel boolean column.
     */
    public boolean realmGet$is_channel() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.is_channelIndex);
    }

    /**
     * Same rules as realmSet$isGroupChat, on the is_channel column.
     */
    public void realmSet$is_channel(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.is_channelIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.is_channelIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$unreadCount() {
        proxyState.getRealm$realm().checkIfValid();
        // unreadCount is held in a 64-bit column and narrowed to int on read.
        return (int) proxyState.getRow$realm().getLong(columnInfo.unreadCountIndex);
    }

    /**
     * Writes unreadCount as a long; there is no range check, so negative counts are stored as
     * given.
     */
    public void realmSet$unreadCount(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.unreadCountIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.unreadCountIndex, value);
    }

    @SuppressWarnings("cast")
    public long realmGet$lastMessageId() {
        proxyState.getRealm$realm().checkIfValid();
        // lastMessageId is a long field, so the cast here does not narrow.
        return (long) proxyState.getRow$realm().getLong(columnInfo.lastMessageIdIndex);
    }

    /**
     * Same construction rules as the other primitive setters, on the lastMessageId column.
     */
    public void realmSet$lastMessageId(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.lastMessageIdIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.lastMessageIdIndex, value);
    }

    /**
     * Reads the nullable lastMessage string column.
     */
    public String realmGet$lastMessage() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.lastMessageIndex);
    }

    /**
     * Writes lastMessage with the same null-or-string split as the other string setters.
     */
    public void realmSet$lastMessage(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lastMessageIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.lastMessageIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lastMessageIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.lastMessageIndex, value);
        }
    }

    public Date realmGet$lastMessageTimestamps() {
        proxyState.getRealm$realm().checkIfValid();
        // Date columns are nullable here, so a null stored value is reported as null before
        // getDate is called.
        if (proxyState.getRow$realm().isNull(columnInfo.lastMessageTimestampsIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.lastMessageTimestampsIndex);
    }

    /**
     * A null Date clears the column with setNull; otherwise setDate stores the instant.
     */
    public void realmSet$lastMessageTimestamps(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lastMessageTimestampsIndex, row.getIndex(), true);
            } else {
                row.getTable().setDate(columnInfo.lastMessageTimestampsIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lastMessageTimestampsIndex);
        } else {
            proxyState.getRow$realm().setDate(columnInfo.lastMessageTimestampsIndex, value);
        }
    }

    /**
     * The first call wraps the row's users link list in a RealmList and keeps it; later calls
     * return that same wrapper, which keeps reflecting the row's current links.
     */
    public RealmList<User> realmGet$users() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (usersRealmList != null) {
            return usersRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.usersIndex);
            usersRealmList = new RealmList<User>(User.class, linkView, proxyState.getRealm$realm());
            return usersRealmList;
        }
    }

    /**
     * Replaces, rather than appends to, the users links. During construction the call is dropped
     * when defaults are off or when users is in the exclude list, and an unmanaged list is first
     * rebuilt with each unmanaged element copied into the Realm. Every element must then be a
     * valid managed object of this same Realm instance or an IllegalArgumentException is thrown.
     */
    public void realmSet$users(RealmList<User> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // createOrUpdateUsingJsonObject puts users in the exclude list when the JSON has that
            // key, so the list is filled later from the JSON array and not from the constructor's
            // default.
            if (proxyState.getExcludeFields$realm().contains("users")) {
                return;
            }
            // Copying happens only for lists that are not themselves managed; a managed list is
            // used as is, and its elements must already pass the checks below.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<User> original = value;
                value = new RealmList<User>();
                for (User item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        // copyToRealm stores the unmanaged User and returns its managed proxy,
                        // which is what the link list needs.
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.usersIndex);
        // Clearing first makes the call a full replacement: a list of 3 users set over a stored
        // list of 5 leaves exactly those 3 links.
        links.clear();
        // A null list leaves the links empty, since they were cleared just above.
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // Compares Realm instances by identity, so an object from another instance, even on
            // the same file, is rejected.
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Links are stored as row indices in the User table, so only the target row's index is
            // added.
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Cached wrapper over the admins link list, built on first use exactly like realmGet$users.
     */
    public RealmList<Admins> realmGet$admins() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (adminsRealmList != null) {
            return adminsRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.adminsIndex);
            adminsRealmList = new RealmList<Admins>(Admins.class, linkView, proxyState.getRealm$realm());
            return adminsRealmList;
        }
    }

    /**
     * Same replace semantics and checks as realmSet$users, applied to the admins link list and the
     * Admins type.
     */
    public void realmSet$admins(RealmList<Admins> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Skipped when the JSON import will fill admins itself from the array in the input.
            if (proxyState.getExcludeFields$realm().contains("admins")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Admins> original = value;
                value = new RealmList<Admins>();
                for (Admins item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        // Unmanaged Admins elements are stored first so their rows can be linked.
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.adminsIndex);
        // Clearing first means the admins list ends up holding only the given elements.
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // Every Admins element must come from this same Realm instance.
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Reads the nullable groupAvatarUrlSdk string column.
     */
    public String realmGet$groupAvatarUrlSdk() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.groupAvatarUrlSdkIndex);
    }

    /**
     * Same null-or-string split as the other string setters, on groupAvatarUrlSdk.
     */
    public void realmSet$groupAvatarUrlSdk(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.groupAvatarUrlSdkIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.groupAvatarUrlSdkIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.groupAvatarUrlSdkIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.groupAvatarUrlSdkIndex, value);
        }
    }

    /**
     * Reads the non-nullable isOfficialChat boolean column.
     */
    public boolean realmGet$isOfficialChat() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isOfficialChatIndex);
    }

    /**
     * Same rules as the other boolean setters, on isOfficialChat.
     */
    public void realmSet$isOfficialChat(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isOfficialChatIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isOfficialChatIndex, value);
    }

    /**
     * Reads the non-nullable isPinChat boolean column.
     */
    public boolean realmGet$isPinChat() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isPinChatIndex);
    }

    /**
     * Same rules as the other boolean setters, on isPinChat.
     */
    public void realmSet$isPinChat(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isPinChatIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isPinChatIndex, value);
    }

    public Integer realmGet$pinChatRoomId() {
        proxyState.getRealm$realm().checkIfValid();
        // pinChatRoomId is a boxed Integer over a nullable integer column, so a stored null comes
        // back as null instead of 0.
        if (proxyState.getRow$realm().isNull(columnInfo.pinChatRoomIdIndex)) {
            return null;
        }
        // A stored 42 reads back as the Integer 42; values outside int range are cut to the low 32
        // bits before boxing.
        return (int) proxyState.getRow$realm().getLong(columnInfo.pinChatRoomIdIndex);
    }

    /**
     * Unlike idx and unreadCount, a null here is allowed and stored as a null cell; a non-null
     * value is unboxed and widened to long.
     */
    public void realmSet$pinChatRoomId(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.pinChatRoomIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.pinChatRoomIdIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.pinChatRoomIdIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.pinChatRoomIdIndex, value);
        }
    }

    /**
     * Cached wrapper over the groupAdmins link list of RealmInt rows, built on first use.
     */
    public RealmList<RealmInt> realmGet$groupAdmins() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (groupAdminsRealmList != null) {
            return groupAdminsRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.groupAdminsIndex);
            groupAdminsRealmList = new RealmList<RealmInt>(RealmInt.class, linkView, proxyState.getRealm$realm());
            return groupAdminsRealmList;
        }
    }

    /**
     * Same replace semantics and element checks as realmSet$users, applied to groupAdmins and
     * RealmInt elements.
     */
    public void realmSet$groupAdmins(RealmList<RealmInt> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Skipped when the JSON import will fill groupAdmins itself.
            if (proxyState.getExcludeFields$realm().contains("groupAdmins")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<RealmInt> original = value;
                value = new RealmList<RealmInt>();
                for (RealmInt item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        // Unmanaged RealmInt elements are stored first so their rows can be
                        // linked.
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.groupAdminsIndex);
        // The groupAdmins links are cleared before refilling, so the call replaces the list.
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // Each RealmInt must belong to this same Realm instance.
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    public Creator realmGet$creator() {
        proxyState.getRealm$realm().checkIfValid();
        // A single object link; an empty link reads as null rather than throwing.
        if (proxyState.getRow$realm().isNullLink(columnInfo.creatorIndex)) {
            return null;
        }
        // Builds a Creator proxy for the linked row index; the false and empty list mean the proxy
        // does not accept default values and excludes no fields.
        return proxyState.getRealm$realm().get(Creator.class, proxyState.getRow$realm().getLink(columnInfo.creatorIndex), false, Collections.<String>emptyList());
    }

    /**
     * During construction an unmanaged Creator is first copied into the Realm, then checked and
     * linked with the default-value flag. After construction no copying is done: the value must
     * already be a valid managed Creator of this same Realm instance, and null clears the link.
     */
    public void realmSet$creator(Creator value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Skipped when the JSON import will set creator itself from the input.
            if (proxyState.getExcludeFields$realm().contains("creator")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                // Only this construction-time path copies an unmanaged value in; the later path
                // rejects it instead.
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // A null creator clears the link and ends the call; the validity checks below
                // apply only to non-null values.
                row.nullifyLink(columnInfo.creatorIndex);
                return;
            }
            if (!RealmObject.isValid(value)) {
                throw new IllegalArgumentException("'value' is not a valid managed object.");
            }
            if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("'value' belongs to a different Realm.");
            }
            // The link stores the Creator row index, written through the table while the object is
            // still being built.
            row.getTable().setLink(columnInfo.creatorIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.creatorIndex);
            return;
        }
        // Outside construction an unmanaged Creator is refused, not copied, so callers must store
        // it first.
        if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // Links to the Creator row by its index in the Creator table.
        proxyState.getRow$realm().setLink(columnInfo.creatorIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Creates the Chatroom schema only when it is missing and returns the existing one otherwise.
     * Linked classes are created first when absent, because a list or object field needs its
     * target schema to exist before it can be added.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.contains("Chatroom")) {
            RealmObjectSchema realmObjectSchema = realmSchema.create("Chatroom");
            // The flag pattern here lines up with what validateTable checks: idx is indexed and
            // non-null, id is the indexed primary key, and strings are nullable.
            realmObjectSchema.add("idx", RealmFieldType.INTEGER, false, true, true);
            realmObjectSchema.add("id", RealmFieldType.INTEGER, true, true, true);
            realmObjectSchema.add("chatName", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("chatAvatarUrl", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("peldavik_room_name", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("group_avatar_url", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("peldavikRoomId", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("peldavikTopicId", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("isGroupChat", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.add("is_channel", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.add("unreadCount", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.add("lastMessageId", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.add("lastMessage", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("lastMessageTimestamps", RealmFieldType.DATE, false, false, false);
            // User must exist before users can refer to it; its own proxy builds it on demand.
            if (!realmSchema.contains("User")) {
                UserRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add("users", RealmFieldType.LIST, realmSchema.get("User"));
            if (!realmSchema.contains("Admins")) {
                AdminsRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add("admins", RealmFieldType.LIST, realmSchema.get("Admins"));
            realmObjectSchema.add("groupAvatarUrlSdk", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("isOfficialChat", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.add("isPinChat", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.add("pinChatRoomId", RealmFieldType.INTEGER, false, false, false);
            // groupAdmins links to RealmInt, so that schema is built first if absent.
            if (!realmSchema.contains("RealmInt")) {
                RealmIntRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add("groupAdmins", RealmFieldType.LIST, realmSchema.get("RealmInt"));
            // creator is a single-object link, so the Creator schema is needed before the field is
            // added.
            if (!realmSchema.contains("Creator")) {
                CreatorRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add("creator", RealmFieldType.OBJECT, realmSchema.get("Creator"));
            return realmObjectSchema;
        }
        // Repeated calls do not rebuild anything and hand back the schema already registered.
        return realmSchema.get("Chatroom");
    }

    /**
     * Checks that the stored class_Chatroom table matches this model and returns the column
     * indices to use; any mismatch throws RealmMigrationNeededException naming the file path. The
     * order of checks is: table exists, column count, primary key, then each field's presence,
     * type, nullability and, for idx and id, a search index.
     */
    public static ChatroomColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_Chatroom")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'Chatroom' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_Chatroom");
        final long columnCount = table.getColumnCount();
        // Fewer than 22 columns always fails; more than 22 fails unless allowExtraColumns is true,
        // in which case the extra count is only logged. With 24 columns and allowExtraColumns
        // true, the check passes and the log line shows 24.
        if (columnCount != 22) {
            if (columnCount < 22) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 22 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 22 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 22 but was " + columnCount);
            }
        }
        // Builds a name-to-type map of every column so that each field check below is a single
        // lookup.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the primary key check because that check compares against idIndex.
        final ChatroomColumnInfo columnInfo = new ChatroomColumnInfo(sharedRealm, table);

        // The table must have a primary key and it must be exactly the id column.
        if (!table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'id' in existing Realm file. @PrimaryKey was added.");
        } else {
            if (table.getPrimaryKey() != columnInfo.idIndex) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field id");
            }
        }

        // idx must exist, be an integer, be non-null and carry a search index.
        if (!columnTypes.containsKey("idx")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'idx' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("idx") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'idx' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.idxIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'idx' does support null values in the existing Realm file. Use corresponding boxed type for field 'idx' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("idx"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'idx' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        // id must be a non-null integer with a search index, on top of being the primary key
        // checked above.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'id' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'id' does support null values in the existing Realm file. Use corresponding boxed type for field 'id' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        // String columns must accept null, because the string setters write nulls with setNull.
        if (!columnTypes.containsKey("chatName")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'chatName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("chatName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'chatName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.chatNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'chatName' is required. Either set @Required to field 'chatName' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("chatAvatarUrl")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'chatAvatarUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("chatAvatarUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'chatAvatarUrl' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.chatAvatarUrlIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'chatAvatarUrl' is required. Either set @Required to field 'chatAvatarUrl' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("peldavik_room_name")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'peldavik_room_name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("peldavik_room_name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'peldavik_room_name' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.peldavik_room_nameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'peldavik_room_name' is required. Either set @Required to field 'peldavik_room_name' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("group_avatar_url")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'group_avatar_url' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("group_avatar_url") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'group_avatar_url' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.group_avatar_urlIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'group_avatar_url' is required. Either set @Required to field 'group_avatar_url' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("peldavikRoomId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'peldavikRoomId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("peldavikRoomId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'peldavikRoomId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.peldavikRoomIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'peldavikRoomId' is required. Either set @Required to field 'peldavikRoomId' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("peldavikTopicId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'peldavikTopicId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("peldavikTopicId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'peldavikTopicId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.peldavikTopicIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'peldavikTopicId' is required. Either set @Required to field 'peldavikTopicId' or migrate using RealmObjectSchema.setNullable().");
        }

        // Boolean columns must be non-nullable, matching the primitive boolean fields.
        if (!columnTypes.containsKey("isGroupChat")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isGroupChat' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isGroupChat") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'isGroupChat' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.isGroupChatIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isGroupChat' does support null values in the existing Realm file. Use corresponding boxed type for field 'isGroupChat' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("is_channel")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'is_channel' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("is_channel") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'is_channel' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.is_channelIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'is_channel' does support null values in the existing Realm file. Use corresponding boxed type for field 'is_channel' or migrate using RealmObjectSchema.setNullable().");
        }

        // unreadCount is a primitive int field, so its column must not accept null.
        if (!columnTypes.containsKey("unreadCount")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'unreadCount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("unreadCount") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'unreadCount' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.unreadCountIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'unreadCount' does support null values in the existing Realm file. Use corresponding boxed type for field 'unreadCount' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("lastMessageId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'lastMessageId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lastMessageId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'lastMessageId' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.lastMessageIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'lastMessageId' does support null values in the existing Realm file. Use corresponding boxed type for field 'lastMessageId' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("lastMessage")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'lastMessage' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lastMessage") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'lastMessage' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.lastMessageIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'lastMessage' is required. Either set @Required to field 'lastMessage' or migrate using RealmObjectSchema.setNullable().");
        }

        // The date column must accept null, matching the null branch in
        // realmSet$lastMessageTimestamps.
        if (!columnTypes.containsKey("lastMessageTimestamps")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'lastMessageTimestamps' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lastMessageTimestamps") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Date' for field 'lastMessageTimestamps' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.lastMessageTimestampsIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'lastMessageTimestamps' is required. Either set @Required to field 'lastMessageTimestamps' or migrate using RealmObjectSchema.setNullable().");
        }

        // A list field must be a LIST column whose link target has the same schema as class_User.
        if (!columnTypes.containsKey("users")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'users'");
        }
        if (columnTypes.get("users") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'User' for field 'users'");
        }
        if (!sharedRealm.hasTable("class_User")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_User' for field 'users'");
        }
        Table table_3 = sharedRealm.getTable("class_User");
        // hasSameSchema compares the column's link target table with class_User; the message names
        // both tables.
        if (!table.getLinkTarget(columnInfo.usersIndex).hasSameSchema(table_3)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'users': '" + table.getLinkTarget(columnInfo.usersIndex).getName() + "' expected - was '" + table_3.getName() + "'");
        }

        // admins must be a LIST column linking to a table with the class_Admins schema.
        if (!columnTypes.containsKey("admins")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'admins'");
        }
        if (columnTypes.get("admins") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Admins' for field 'admins'");
        }
        if (!sharedRealm.hasTable("class_Admins")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_Admins' for field 'admins'");
        }
        Table table_4 = sharedRealm.getTable("class_Admins");
        if (!table.getLinkTarget(columnInfo.adminsIndex).hasSameSchema(table_4)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'admins': '" + table.getLinkTarget(columnInfo.adminsIndex).getName() + "' expected - was '" + table_4.getName() + "'");
        }

        // Same string rules as the other string columns, for groupAvatarUrlSdk.
        if (!columnTypes.containsKey("groupAvatarUrlSdk")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'groupAvatarUrlSdk' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("groupAvatarUrlSdk") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'groupAvatarUrlSdk' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.groupAvatarUrlSdkIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'groupAvatarUrlSdk' is required. Either set @Required to field 'groupAvatarUrlSdk' or migrate using RealmObjectSchema.setNullable().");
        }

        // Same non-null boolean rules, for isOfficialChat.
        if (!columnTypes.containsKey("isOfficialChat")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isOfficialChat' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isOfficialChat") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'isOfficialChat' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.isOfficialChatIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isOfficialChat' does support null values in the existing Realm file. Use corresponding boxed type for field 'isOfficialChat' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("isPinChat")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isPinChat' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isPinChat") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'isPinChat' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.isPinChatIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isPinChat' does support null values in the existing Realm file. Use corresponding boxed type for field 'isPinChat' or migrate using RealmObjectSchema.setNullable().");
        }

        // pinChatRoomId is a boxed Integer, so unlike the other integer columns its column must
        // accept null.
        if (!columnTypes.containsKey("pinChatRoomId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'pinChatRoomId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("pinChatRoomId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'pinChatRoomId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.pinChatRoomIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'pinChatRoomId' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'pinChatRoomId' or migrate using RealmObjectSchema.setNullable().");
        }

        // groupAdmins must be a LIST column linking to a table with the class_RealmInt schema.
        if (!columnTypes.containsKey("groupAdmins")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'groupAdmins'");
        }
        if (columnTypes.get("groupAdmins") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'RealmInt' for field 'groupAdmins'");
        }
        if (!sharedRealm.hasTable("class_RealmInt")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_RealmInt' for field 'groupAdmins'");
        }
        Table table_8 = sharedRealm.getTable("class_RealmInt");
        if (!table.getLinkTarget(columnInfo.groupAdminsIndex).hasSameSchema(table_8)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'groupAdmins': '" + table.getLinkTarget(columnInfo.groupAdminsIndex).getName() + "' expected - was '" + table_8.getName() + "'");
        }

        // creator must be an OBJECT link column pointing to a table with the class_Creator schema.
        if (!columnTypes.containsKey("creator")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'creator' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("creator") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Creator' for field 'creator'");
        }
        if (!sharedRealm.hasTable("class_Creator")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_Creator' for field 'creator'");
        }
        Table table_9 = sharedRealm.getTable("class_Creator");
        if (!table.getLinkTarget(columnInfo.creatorIndex).hasSameSchema(table_9)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'creator': '" + table.getLinkTarget(columnInfo.creatorIndex).getName() + "' expected - was '" + table_9.getName() + "'");
        }

        // Reached only when every check passed; the returned indices are what the accessors use
        // from then on.
        return columnInfo;

    }

    /**
     * Stored table names carry the class_ prefix, matching the name validateTable looks up.
     */
    public static String getTableName() {
        return "class_Chatroom";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds or updates one Chatroom from a JSONObject and returns its managed proxy. With update
     * true and an id that matches a stored row, that row is reused; otherwise a new row is created
     * with the JSON id, and a missing id key throws. Only keys present in the JSON are written, so
     * absent keys keep what the row already holds. Nested objects are created or updated through
     * their own proxies with the same update flag.
     */
    public static Chatroom createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Collects link fields that the JSON carries, so construction-time setters skip them and
        // the JSON values are applied below instead.
        final List<String> excludeFields = new ArrayList<String>(4);
        ChatroomRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(Chatroom.class);
            final long pkColumnIndex = table.getPrimaryKey();
            // -1 means no matching row; it stays -1 when the JSON id is null, so a null id never
            // matches.
            long rowIndex = -1;
            if (!json.isNull("id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != -1) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // false tells the setters not to accept construction-time defaults, so the
                    // existing row's values survive building the proxy; clear in finally keeps the
                    // context from leaking to the next object.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(Chatroom.class), false, Collections.<String> emptyList());
                    obj = new ChatroomRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // obj is still null when update is false or when no row has this id, so a new row is
        // needed.
        if (obj == null) {
            // Each link key found in the JSON is excluded from default setting during creation.
            if (json.has("users")) {
                excludeFields.add("users");
            }
            if (json.has("admins")) {
                excludeFields.add("admins");
            }
            if (json.has("groupAdmins")) {
                excludeFields.add("groupAdmins");
            }
            if (json.has("creator")) {
                excludeFields.add("creator");
            }
            if (json.has("id")) {
                if (json.isNull("id")) {
                    // A null JSON id is passed on as a null primary key value.
                    obj = (ChatroomRealmProxy) realm.createObjectInternal(Chatroom.class, null, true, excludeFields);
                } else {
                    obj = (ChatroomRealmProxy) realm.createObjectInternal(Chatroom.class, json.getLong("id"), true, excludeFields);
                }
            } else {
                // Without an id key no row can be chosen, so the whole object is refused.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // idx is a primitive field: a JSON null throws, and an absent key leaves the stored value
        // alone.
        if (json.has("idx")) {
            if (json.isNull("idx")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'idx' to null.");
            } else {
                ((ChatroomRealmProxyInterface) obj).realmSet$idx((int) json.getInt("idx"));
            }
        }
        // A JSON null for a string field stores null; a present value is read with getString.
        if (json.has("chatName")) {
            if (json.isNull("chatName")) {
                ((ChatroomRealmProxyInterface) obj).realmSet$chatName(null);
            } else {
                ((ChatroomRealmProxyInterface) obj).realmSet$chatName((String) json.getString("chatName"));
            }
        }
        if (json.has("chatAvatarUrl")) {
            if (json.isNull("chatAvatarUrl")) {
                ((ChatroomRealmProxyInterface) obj).realmSet$chatAvatarUrl(null);
            } else {
                ((ChatroomRealmProxyInterface) obj).realmSet$chatAvatarUrl((String) json.getString("chatAvatarUrl"));
            }
        }
        if (json.has("peldavik_room_name")) {
            if (json.isNull("peldavik_room_name")) {
                ((ChatroomRealmProxyInterface) obj).realmSet$peldavik_room_name(null);
            } else {
                ((ChatroomRealmProxyInterface) obj).realmSet$peldavik_room_name((String) json.getString("peldavik_room_name"));
            }
        }
        if (json.has("group_avatar_url")) {
            if (json.isNull("group_avatar_url")) {
                ((ChatroomRealmProxyInterface) obj).realmSet$group_avatar_url(null);
            } else {
                ((ChatroomRealmProxyInterface) obj).realmSet$group_avatar_url((String) json.getString("group_avatar_url"));
            }
        }
        if (json.has("peldavikRoomId")) {
            if (json.isNull("peldavikRoomId")) {
                ((ChatroomRealmProxyInterface) obj).realmSet$peldavikRoomId(null);
            } else {
                ((ChatroomRealmProxyInterface) obj).realmSet$peldavikRoomId((String) json.getString("peldavikRoomId"));
            }
        }
        if (json.has("peldavikTopicId")) {
            if (json.isNull("peldavikTopicId")) {
                ((ChatroomRealmProxyInterface) obj).realmSet$peldavikTopicId(null);
            } else {
                ((ChatroomRealmProxyInterface) obj).realmSet$peldavikTopicId((String) json.getString("peldavikTopicId"));
            }
        }
        // Boolean fields refuse null with IllegalArgumentException.
        if (json.has("isGroupChat")) {
            if (json.isNull("isGroupChat")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isGroupChat' to null.");
            } else {
                ((ChatroomRealmProxyInterface) obj).realmSet$isGroupChat((boolean) json.getBoolean("isGroupChat"));
            }
        }
        if (json.has("is_channel")) {
            if (json.isNull("is_channel")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'is_channel' to null.");
            } else {
                ((ChatroomRealmProxyInterface) obj).realmSet$is_channel((boolean) json.getBoolean("is_channel"));
            }
        }
        // unreadCount is read with getInt, so a JSON value that is not an int fails in JSONObject.
        if (json.has("unreadCount")) {
            if (json.isNull("unreadCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'unreadCount' to null.");
            } else {
                ((ChatroomRealmProxyInterface) obj).realmSet$unreadCount((int) json.getInt("unreadCount"));
            }
        }
        // lastMessageId is read as a long and refuses null.
        if (json.has("lastMessageId")) {
            if (json.isNull("lastMessageId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lastMessageId' to null.");
            } else {
                ((ChatroomRealmProxyInterface) obj).realmSet$lastMessageId((long) json.getLong("lastMessageId"));
            }
        }
        if (json.has("lastMessage")) {
            if (json.isNull("lastMessage")) {
                ((ChatroomRealmProxyInterface) obj).realmSet$lastMessage(null);
            } else {
                ((ChatroomRealmProxyInterface) obj).realmSet$lastMessage((String) json.getString("lastMessage"));
            }
        }
        // Accepts either a date string or a number of milliseconds.
        if (json.has("lastMessageTimestamps")) {
            if (json.isNull("lastMessageTimestamps")) {
                ((ChatroomRealmProxyInterface) obj).realmSet$lastMessageTimestamps(null);
            } else {
                // A string goes through JsonUtils.stringToDate; anything else is read as a long,
                // so 0 becomes the Date at the Unix epoch.
                Object timestamp = json.get("lastMessageTimestamps");
                if (timestamp instanceof String) {
                    ((ChatroomRealmProxyInterface) obj).realmSet$lastMessageTimestamps(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((ChatroomRealmProxyInterface) obj).realmSet$lastMessageTimestamps(new Date(json.getLong("lastMessageTimestamps")));
                }
            }
        }
        // A JSON null clears the users links; an array replaces them, since the list is cleared
        // before each element is added.
        if (json.has("users")) {
            if (json.isNull("users")) {
                ((ChatroomRealmProxyInterface) obj).realmSet$users(null);
            } else {
                ((ChatroomRealmProxyInterface) obj).realmGet$users().clear();
                JSONArray array = json.getJSONArray("users");
                for (int i = 0; i < array.length(); ++i) {
                    // Each array element becomes a stored User through UserRealmProxy, created or
                    // updated by the same update flag, and is then appended in array order.
                    User item = UserRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((ChatroomRealmProxyInterface) obj).realmGet$users().add(item);
                }
            }
        }
        // Same null-or-array handling as users, for admins.
        if (json.has("admins")) {
            if (json.isNull("admins")) {
                ((ChatroomRealmProxyInterface) obj).realmSet$admins(null);
            } else {
                ((ChatroomRealmProxyInterface) obj).realmGet$admins().clear();
                JSONArray array = json.getJSONArray("admins");
                for (int i = 0; i < array.length(); ++i) {
                    Admins item = AdminsRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((ChatroomRealmProxyInterface) obj).realmGet$admins().add(item);
                }
            }
        }
        if (json.has("groupAvatarUrlSdk")) {
            if (json.isNull("groupAvatarUrlSdk")) {
                ((ChatroomRealmProxyInterface) obj).realmSet$groupAvatarUrlSdk(null);
            } else {
                ((ChatroomRealmProxyInterface) obj).realmSet$groupAvatarUrlSdk((String) json.getString("groupAvatarUrlSdk"));
            }
        }
        // isOfficialChat refuses a JSON null.
        if (json.has("isOfficialChat")) {
            if (json.isNull("isOfficialChat")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isOfficialChat' to null.");
            } else {
                ((ChatroomRealmProxyInterface) obj).realmSet$isOfficialChat((boolean) json.getBoolean("isOfficialChat"));
            }
        }
        // isPinChat refuses a JSON null.
        if (json.has("isPinChat")) {
            if (json.isNull("isPinChat")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isPinChat' to null.");
            } else {
                ((ChatroomRealmProxyInterface) obj).realmSet$isPinChat((boolean) json.getBoolean("isPinChat"));
            }
        }
        // pinChatRoomId is the only integer field here that accepts a JSON null.
        if (json.has("pinChatRoomId")) {
            if (json.isNull("pinChatRoomId")) {
                ((ChatroomRealmProxyInterface) obj).realmSet$pinChatRoomId(null);
            } else {
                ((ChatroomRealmProxyInterface) obj).realmSet$pinChatRoomId((int) json.getInt("pinChatRoomId"));
            }
        }
        // Same null-or-array handling as users, for groupAdmins with RealmInt elements.
        if (json.has("groupAdmins")) {
            if (json.isNull("groupAdmins")) {
                ((ChatroomRealmProxyInterface) obj).realmSet$groupAdmins(null);
            } else {
                ((ChatroomRealmProxyInterface) obj).realmGet$groupAdmins().clear();
                JSONArray array = json.getJSONArray("groupAdmins");
                for (int i = 0; i < array.length(); ++i) {
                    RealmInt item = RealmIntRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((ChatroomRealmProxyInterface) obj).realmGet$groupAdmins().add(item);
                }
            }
        }
        // A JSON null clears the creator link; an object is created or updated through
        // CreatorRealmProxy and then linked.
        if (json.has("creator")) {
            if (json.isNull("creator")) {
                ((ChatroomRealmProxyInterface) obj).realmSet$creator(null);
            } else {
                // The nested object is stored before linking, so realmSet$creator receives a
                // managed Creator.
                Creator creatorObj = CreatorRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("creator"), update);
                ((ChatroomRealmProxyInterface) obj).realmSet$creator(creatorObj);
            }
        }
        // May be a proxy over an existing row or over a row created above.
        return obj;
    }

    /**
     * Reads one JSON object from a stream into a plain Chatroom and then copies it into the Realm,
     * so the proxy construction rules do not apply while reading. The id key is required but may
     * appear anywhere in the object; unknown keys are skipped. Nested objects are read with their
     * own proxies' stream readers.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Chatroom createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // A plain Chatroom, not a proxy: every setter call below is the model's own field setter.
        final Chatroom obj = new Chatroom();
        // Set when an id is read; checked only after the whole object is consumed, since keys
        // arrive in any order.
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("idx")) {
                // The null token is consumed before throwing, so the reader is not left sitting on
                // it.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'idx' to null.");
                } else {
                    ((ChatroomRealmProxyInterface) obj).realmSet$idx((int) reader.nextInt());
                }
            } else if (name.equals("id")) {
                // A null id throws at once, before the end-of-object check.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    ((ChatroomRealmProxyInterface) obj).realmSet$id((long) reader.nextLong());
                }
                // Marks that a non-null id was seen; a null id never gets here because it throws
                // first.
                jsonHasPrimaryKey = true;
            } else if (name.equals("chatName")) {
                // Nullable string fields consume the null token and store null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatroomRealmProxyInterface) obj).realmSet$chatName(null);
                } else {
                    ((ChatroomRealmProxyInterface) obj).realmSet$chatName((String) reader.nextString());
                }
            } else if (name.equals("chatAvatarUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatroomRealmProxyInterface) obj).realmSet$chatAvatarUrl(null);
                } else {
                    ((ChatroomRealmProxyInterface) obj).realmSet$chatAvatarUrl((String) reader.nextString());
                }
            } else if (name.equals("peldavik_room_name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatroomRealmProxyInterface) obj).realmSet$peldavik_room_name(null);
                } else {
                    ((ChatroomRealmProxyInterface) obj).realmSet$peldavik_room_name((String) reader.nextString());
                }
            } else if (name.equals("group_avatar_url")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatroomRealmProxyInterface) obj).realmSet$group_avatar_url(null);
                } else {
                    ((ChatroomRealmProxyInterface) obj).realmSet$group_avatar_url((String) reader.nextString());
                }
            } else if (name.equals("peldavikRoomId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatroomRealmProxyInterface) obj).realmSet$peldavikRoomId(null);
                } else {
                    ((ChatroomRealmProxyInterface) obj).realmSet$peldavikRoomId((String) reader.nextString());
                }
            } else if (name.equals("peldavikTopicId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatroomRealmProxyInterface) obj).realmSet$peldavikTopicId(null);
                } else {
                    ((ChatroomRealmProxyInterface) obj).realmSet$peldavikTopicId((String) reader.nextString());
                }
            } else if (name.equals("isGroupChat")) {
                // Non-nullable booleans skip the null token and throw.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isGroupChat' to null.");
                } else {
                    ((ChatroomRealmProxyInterface) obj).realmSet$isGroupChat((boolean) reader.nextBoolean());
                }
            } else if (name.equals("is_channel")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'is_channel' to null.");
                } else {
                    ((ChatroomRealmProxyInterface) obj).realmSet$is_channel((boolean) reader.nextBoolean());
                }
            } else if (name.equals("unreadCount")) {
                // unreadCount refuses null and is read with nextInt.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'unreadCount' to null.");
                } else {
                    ((ChatroomRealmProxyInterface) obj).realmSet$unreadCount((int) reader.nextInt());
                }
            } else if (name.equals("lastMessageId")) {
                // lastMessageId refuses null and is read with nextLong.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'lastMessageId' to null.");
                } else {
                    ((ChatroomRealmProxyInterface) obj).realmSet$lastMessageId((long) reader.nextLong());
                }
            } else if (name.equals("lastMessage")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatroomRealmProxyInterface) obj).realmSet$lastMessage(null);
                } else {
                    ((ChatroomRealmProxyInterface) obj).realmSet$lastMessage((String) reader.nextString());
                }
            } else if (name.equals("lastMessageTimestamps")) {
                // Three forms are accepted: null, a number of milliseconds, or a string parsed by
                // JsonUtils.stringToDate.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatroomRealmProxyInterface) obj).realmSet$lastMessageTimestamps(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    // The number is consumed even when it is not used.
                    long timestamp = reader.nextLong();
                    // Any negative number is skipped, so -1 or -5 leaves the field as the plain
                    // object already had it, while 0 becomes the epoch.
                    if (timestamp > -1) {
                        ((ChatroomRealmProxyInterface) obj).realmSet$lastMessageTimestamps(new Date(timestamp));
                    }
                } else {
                    ((ChatroomRealmProxyInterface) obj).realmSet$lastMessageTimestamps(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("users")) {
                // A null array stores a null list; otherwise a fresh list is set and each element
                // is appended in stream order.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatroomRealmProxyInterface) obj).realmSet$users(null);
                } else {
                    ((ChatroomRealmProxyInterface) obj).realmSet$users(new RealmList<User>());
                    // The array is read element by element, each handed to
                    // UserRealmProxy.createUsingJsonStream at the reader's current position.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        User item = UserRealmProxy.createUsingJsonStream(realm, reader);
                        ((ChatroomRealmProxyInterface) obj).realmGet$users().add(item);
                    }
                    // Closing the array here leaves the reader ready for the next key.
                    reader.endArray();
                }
            } else if (name.equals("admins")) {
                // Same handling as users, for admins.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatroomRealmProxyInterface) obj).realmSet$admins(null);
                } else {
                    ((ChatroomRealmProxyInterface) obj).realmSet$admins(new RealmList<Admins>());
                    // Each element is parsed by AdminsRealmProxy from the shared reader.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Admins item = AdminsRealmProxy.createUsingJsonStream(realm, reader);
                        ((ChatroomRealmProxyInterface) obj).realmGet$admins().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("groupAvatarUrlSdk")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatroomRealmProxyInterface) obj).realmSet$groupAvatarUrlSdk(null);
                } else {
                    ((ChatroomRealmProxyInterface) obj).realmSet$groupAvatarUrlSdk((String) reader.nextString());
                }
            } else if (name.equals("isOfficialChat")) {
                // isOfficialChat refuses null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isOfficialChat' to null.");
                } else {
                    ((ChatroomRealmProxyInterface) obj).realmSet$isOfficialChat((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isPinChat")) {
                // isPinChat refuses null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isPinChat' to null.");
                } else {
                    ((ChatroomRealmProxyInterface) obj).realmSet$isPinChat((boolean) reader.nextBoolean());
                }
            } else if (name.equals("pinChatRoomId")) {
                // pinChatRoomId accepts null and otherwise reads an int.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatroomRealmProxyInterface) obj).realmSet$pinChatRoomId(null);
                } else {
                    ((ChatroomRealmProxyInterface) obj).realmSet$pinChatRoomId((int) reader.nextInt());
                }
            } else if (name.equals("groupAdmins")) {
                // Same handling as users, for groupAdmins.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatroomRealmProxyInterface) obj).realmSet$groupAdmins(null);
                } else {
                    ((ChatroomRealmProxyInterface) obj).realmSet$groupAdmins(new RealmList<RealmInt>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RealmInt item = RealmIntRealmProxy.createUsingJsonStream(realm, reader);
                        ((ChatroomRealmProxyInterface) obj).realmGet$groupAdmins().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("creator")) {
                // A null creator is stored as null; otherwise the nested object is read by
                // CreatorRealmProxy.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatroomRealmProxyInterface) obj).realmSet$creator(null);
                } else {
                    Creator creatorObj = CreatorRealmProxy.createUsingJsonStream(realm, reader);
                    ((ChatroomRealmProxyInterface) obj).realmSet$creator(creatorObj);
                }
            } else {
                // Keys that match no field are skipped along with their whole value, nested
                // objects included.
                reader.skipValue();
            }
        }
        // The object must be fully consumed before the id check, so a missing id is detected only
        // at the end.
        reader.endObject();
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // The fully read plain object, with its nested objects, is copied into the Realm in one
        // step.
        return realm.copyToRealm(obj);
    }

    /**
     * Turns a Chatroom into a managed one in this Realm instance. Objects of another thread's
     * instance are refused, objects already in this file are returned unchanged, and objects
     * already handled in this pass are taken from the cache. With update true and a stored row
     * with the same id, that row is overwritten by update; otherwise copy creates a new row.
     */
    public static Chatroom copyOrUpdate(Realm realm, Chatroom object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Compares thread ids of the two Realm instances; any proxy bound to another thread's
        // instance is refused.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Matching file paths mean the object is already stored here, so it is returned as is and
        // nothing is written.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to its managed result, so a Chatroom reached twice in
        // one graph is stored once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Chatroom) cachedRealmObject;
        } else {
            Chatroom realmObject = null;
            boolean canUpdate = update;
            // canUpdate starts as the caller's flag and drops to false when no row has the id.
            if (canUpdate) {
                Table table = realm.getTable(Chatroom.class);
                long pkColumnIndex = table.getPrimaryKey();
                // Looks up the source object's id in the primary key column.
                long rowIndex = table.findFirstLong(pkColumnIndex, ((ChatroomRealmProxyInterface) object).realmGet$id());
                if (rowIndex != -1) {
                    try {
                        // Binds a proxy to the existing row with defaults off, so construction
                        // does not overwrite stored values; the context is cleared in finally.
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(Chatroom.class), false, Collections.<String> emptyList());
                        realmObject = new ChatroomRealmProxy();
                        // Cached before update runs, so any nested reference back to this object
                        // resolves to the same proxy instead of recursing.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                } else {
                    // No stored row has this id, so the object is treated as new even though
                    // update was requested.
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a new row with the source object's id and copies every other field onto it. Linked
     * lists and the creator are resolved through the cache first and otherwise through their
     * proxies' copyOrUpdate, with the caller's update flag.
     */
    public static Chatroom copy(Realm realm, Chatroom newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Chatroom) cachedRealmObject;
        } else {
            // Defaults are off and nothing is excluded, so the row starts with the id only and
            // takes every value from the copies below.
            Chatroom realmObject = realm.createObjectInternal(Chatroom.class, ((ChatroomRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
            // Cached before the links are copied, so a child that links back to this Chatroom
            // finds it instead of copying it again.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((ChatroomRealmProxyInterface) realmObject).realmSet$idx(((ChatroomRealmProxyInterface) newObject).realmGet$idx());
            ((ChatroomRealmProxyInterface) realmObject).realmSet$chatName(((ChatroomRealmProxyInterface) newObject).realmGet$chatName());
            ((ChatroomRealmProxyInterface) realmObject).realmSet$chatAvatarUrl(((ChatroomRealmProxyInterface) newObject).realmGet$chatAvatarUrl());
            ((ChatroomRealmProxyInterface) realmObject).realmSet$peldavik_room_name(((ChatroomRealmProxyInterface) newObject).realmGet$peldavik_room_name());
            ((ChatroomRealmProxyInterface) realmObject).realmSet$group_avatar_url(((ChatroomRealmProxyInterface) newObject).realmGet$group_avatar_url());
            ((ChatroomRealmProxyInterface) realmObject).realmSet$peldavikRoomId(((ChatroomRealmProxyInterface) newObject).realmGet$peldavikRoomId());
            ((ChatroomRealmProxyInterface) realmObject).realmSet$peldavikTopicId(((ChatroomRealmProxyInterface) newObject).realmGet$peldavikTopicId());
            ((ChatroomRealmProxyInterface) realmObject).realmSet$isGroupChat(((ChatroomRealmProxyInterface) newObject).realmGet$isGroupChat());
            ((ChatroomRealmProxyInterface) realmObject).realmSet$is_channel(((ChatroomRealmProxyInterface) newObject).realmGet$is_channel());
            ((ChatroomRealmProxyInterface) realmObject).realmSet$unreadCount(((ChatroomRealmProxyInterface) newObject).realmGet$unreadCount());
            ((ChatroomRealmProxyInterface) realmObject).realmSet$lastMessageId(((ChatroomRealmProxyInterface) newObject).realmGet$lastMessageId());
            ((ChatroomRealmProxyInterface) realmObject).realmSet$lastMessage(((ChatroomRealmProxyInterface) newObject).realmGet$lastMessage());
            ((ChatroomRealmProxyInterface) realmObject).realmSet$lastMessageTimestamps(((ChatroomRealmProxyInterface) newObject).realmGet$lastMessageTimestamps());

            // A null source list leaves the new row's list empty; elements are appended in source
            // order.
            RealmList<User> userrealmGet$users = ((ChatroomRealmProxyInterface) newObject).realmGet$users();
            if (userrealmGet$users != null) {
                RealmList<User> userrealmGet$usersRealmList = ((ChatroomRealmProxyInterface) realmObject).realmGet$users();
                for (int i = 0; i < userrealmGet$users.size(); i++) {
                    User userrealmGet$usersItem = userrealmGet$users.get(i);
                    // An element already stored in this pass is reused from the cache, so the same
                    // User is not copied twice.
                    User cacheUsers = (User) cache.get(userrealmGet$usersItem);
                    if (cacheUsers != null) {
                        userrealmGet$usersRealmList.add(cacheUsers);
                    } else {
                        // Otherwise the User is stored or updated through its own proxy with the
                        // same update flag and cache.
                        userrealmGet$usersRealmList.add(UserRealmProxy.copyOrUpdate(realm, userrealmGet$users.get(i), update, cache));
                    }
                }
            }

            // Same approach as users, for the admins list.
            RealmList<Admins> adminsrealmGet$admins = ((ChatroomRealmProxyInterface) newObject).realmGet$admins();
            if (adminsrealmGet$admins != null) {
                RealmList<Admins> adminsrealmGet$adminsRealmList = ((ChatroomRealmProxyInterface) realmObject).realmGet$admins();
                for (int i = 0; i < adminsrealmGet$admins.size(); i++) {
                    Admins adminsrealmGet$adminsItem = adminsrealmGet$admins.get(i);
                    Admins cacheAdmins = (Admins) cache.get(adminsrealmGet$adminsItem);
                    if (cacheAdmins != null) {
                        adminsrealmGet$adminsRealmList.add(cacheAdmins);
                    } else {
                        adminsrealmGet$adminsRealmList.add(AdminsRealmProxy.copyOrUpdate(realm, adminsrealmGet$admins.get(i), update, cache));
                    }
                }
            }

            ((ChatroomRealmProxyInterface) realmObject).realmSet$groupAvatarUrlSdk(((ChatroomRealmProxyInterface) newObject).realmGet$groupAvatarUrlSdk());
            ((ChatroomRealmProxyInterface) realmObject).realmSet$isOfficialChat(((ChatroomRealmProxyInterface) newObject).realmGet$isOfficialChat());
            ((ChatroomRealmProxyInterface) realmObject).realmSet$isPinChat(((ChatroomRealmProxyInterface) newObject).realmGet$isPinChat());
            ((ChatroomRealmProxyInterface) realmObject).realmSet$pinChatRoomId(((ChatroomRealmProxyInterface) newObject).realmGet$pinChatRoomId());

            // Same approach as users, for the groupAdmins list of RealmInt.
            RealmList<RealmInt> realmIntrealmGet$groupAdmins = ((ChatroomRealmProxyInterface) newObject).realmGet$groupAdmins();
            if (realmIntrealmGet$groupAdmins != null) {
                RealmList<RealmInt> realmIntrealmGet$groupAdminsRealmList = ((ChatroomRealmProxyInterface) realmObject).realmGet$groupAdmins();
                for (int i = 0; i < realmIntrealmGet$groupAdmins.size(); i++) {
                    RealmInt realmIntrealmGet$groupAdminsItem = realmIntrealmGet$groupAdmins.get(i);
                    RealmInt cacheRealmInt = (RealmInt) cache.get(realmIntrealmGet$groupAdminsItem);
                    if (cacheRealmInt != null) {
                        realmIntrealmGet$groupAdminsRealmList.add(cacheRealmInt);
                    } else {
                        realmIntrealmGet$groupAdminsRealmList.add(RealmIntRealmProxy.copyOrUpdate(realm, realmIntrealmGet$groupAdmins.get(i), update, cache));
                    }
                }
            }

            // A null creator stays null; otherwise the cached copy is used or CreatorRealmProxy
            // stores it.
            Creator creatorObj = ((ChatroomRealmProxyInterface) newObject).realmGet$creator();
            if (creatorObj == null) {
                ((ChatroomRealmProxyInterface) realmObject).realmSet$creator(null);
            } else {
                Creator cachecreator = (Creator) cache.get(creatorObj);
                if (cachecreator != null) {
                    ((ChatroomRealmProxyInterface) realmObject).realmSet$creator(cachecreator);
                } else {
                    ((ChatroomRealmProxyInterface) realmObject).realmSet$creator(CreatorRealmProxy.copyOrUpdate(realm, ((ChatroomRealmProxyInterface) newObject).realmGet$creator(), update, cache));
                }
            }
            // The new managed proxy, with every field and link filled.
            return realmObject;
        }
    }

    /**
     * Writes one object straight into the table through native calls and returns its row index. An
     * object already stored in this file is not written again. A stored row with the same id makes
     * the insert fail, and null strings, dates and pinChatRoomId are simply not written, so the
     * new row keeps its empty cells there.
     */
    public static long insert(Realm realm, Chatroom object, Map<RealmModel, Long> cache) {
        // Same-file objects already have a row, so only its index is returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Chatroom.class);
        long tableNativePtr = table.getNativePtr();
        ChatroomColumnInfo columnInfo = (ChatroomColumnInfo) realm.schema.getColumnInfo(Chatroom.class);
        long pkColumnIndex = table.getPrimaryKey();
        ChatroomRealmProxyInterface object_ChatroomRealmProxyInterface = (ChatroomRealmProxyInterface) object;
        // The long id is boxed here, so the lookup below always runs.
        Long primaryKeyValue_Primary = object_ChatroomRealmProxyInterface.realmGet$id();
        long rowIndex = -1L;
        if (primaryKeyValue_Primary != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ChatroomRealmProxyInterface) object).realmGet$id());
        }
        if (rowIndex == -1) {
            rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, ((ChatroomRealmProxyInterface) object).realmGet$id());
        } else {
            // An existing row with this id is an error for a plain insert.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue_Primary);
        }
        // Recorded before the links are written, so nested objects that point back here reuse this
        // row instead of inserting again.
        cache.put(object, rowIndex);
        // The false flag marks these as ordinary writes, not defaults.
        Table.nativeSetLong(tableNativePtr, columnInfo.idxIndex, rowIndex, ((ChatroomRealmProxyInterface) object).realmGet$idx(), false);
        String realmGet$chatName = ((ChatroomRealmProxyInterface) object).realmGet$chatName();
        if (realmGet$chatName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.chatNameIndex, rowIndex, realmGet$chatName, false);
        }
        String realmGet$chatAvatarUrl = ((ChatroomRealmProxyInterface) object).realmGet$chatAvatarUrl();
        if (realmGet$chatAvatarUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.chatAvatarUrlIndex, rowIndex, realmGet$chatAvatarUrl, false);
        }
        String realmGet$peldavik_room_name = ((ChatroomRealmProxyInterface) object).realmGet$peldavik_room_name();
        if (realmGet$peldavik_room_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.peldavik_room_nameIndex, rowIndex, realmGet$peldavik_room_name, false);
        }
        String realmGet$group_avatar_url = ((ChatroomRealmProxyInterface) object).realmGet$group_avatar_url();
        if (realmGet$group_avatar_url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.group_avatar_urlIndex, rowIndex, realmGet$group_avatar_url, false);
        }
        String realmGet$peldavikRoomId = ((ChatroomRealmProxyInterface) object).realmGet$peldavikRoomId();
        if (realmGet$peldavikRoomId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.peldavikRoomIdIndex, rowIndex, realmGet$peldavikRoomId, false);
        }
        String realmGet$peldavikTopicId = ((ChatroomRealmProxyInterface) object).realmGet$peldavikTopicId();
        if (realmGet$peldavikTopicId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.peldavikTopicIdIndex, rowIndex, realmGet$peldavikTopicId, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isGroupChatIndex, rowIndex, ((ChatroomRealmProxyInterface) object).realmGet$isGroupChat(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.is_channelIndex, rowIndex, ((ChatroomRealmProxyInterface) object).realmGet$is_channel(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.unreadCountIndex, rowIndex, ((ChatroomRealmProxyInterface) object).realmGet$unreadCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lastMessageIdIndex, rowIndex, ((ChatroomRealmProxyInterface) object).realmGet$lastMessageId(), false);
        String realmGet$lastMessage = ((ChatroomRealmProxyInterface) object).realmGet$lastMessage();
        if (realmGet$lastMessage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lastMessageIndex, rowIndex, realmGet$lastMessage, false);
        }
        java.util.Date realmGet$lastMessageTimestamps = ((ChatroomRealmProxyInterface) object).realmGet$lastMessageTimestamps();
        if (realmGet$lastMessageTimestamps != null) {
            // Stored as milliseconds since the epoch taken from Date.getTime.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastMessageTimestampsIndex, rowIndex, realmGet$lastMessageTimestamps.getTime(), false);
        }
        RealmList<User> userList = ((ChatroomRealmProxyInterface) object).realmGet$users();
        if (userList != null) {
            // The row is new, so its users list starts empty and each element is appended.
            long usersNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.usersIndex, rowIndex);
            for (User userItem : userList) {
                Long cacheItemIndexUsers = cache.get(userItem);
                if (cacheItemIndexUsers == null) {
                    // A User not yet in the cache is inserted by its own proxy, which returns its
                    // row index.
                    cacheItemIndexUsers = UserRealmProxy.insert(realm, userItem, cache);
                }
                // Links by row index in the User table.
                LinkView.nativeAdd(usersNativeLinkViewPtr, cacheItemIndexUsers);
            }
        }
        RealmList<Admins> adminsList = ((ChatroomRealmProxyInterface) object).realmGet$admins();
        if (adminsList != null) {
            // Same cache-or-insert steps as users, for admins.
            long adminsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.adminsIndex, rowIndex);
            for (Admins adminsItem : adminsList) {
                Long cacheItemIndexAdmins = cache.get(adminsItem);
                if (cacheItemIndexAdmins == null) {
                    cacheItemIndexAdmins = AdminsRealmProxy.insert(realm, adminsItem, cache);
                }
                LinkView.nativeAdd(adminsNativeLinkViewPtr, cacheItemIndexAdmins);
            }
        }
        String realmGet$groupAvatarUrlSdk = ((ChatroomRealmProxyInterface) object).realmGet$groupAvatarUrlSdk();
        if (realmGet$groupAvatarUrlSdk != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupAvatarUrlSdkIndex, rowIndex, realmGet$groupAvatarUrlSdk, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isOfficialChatIndex, rowIndex, ((ChatroomRealmProxyInterface) object).realmGet$isOfficialChat(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isPinChatIndex, rowIndex, ((ChatroomRealmProxyInterface) object).realmGet$isPinChat(), false);
        Number realmGet$pinChatRoomId = ((ChatroomRealmProxyInterface) object).realmGet$pinChatRoomId();
        if (realmGet$pinChatRoomId != null) {
            // The boxed value is widened to long only when it is not null.
            Table.nativeSetLong(tableNativePtr, columnInfo.pinChatRoomIdIndex, rowIndex, realmGet$pinChatRoomId.longValue(), false);
        }
        RealmList<RealmInt> realmIntList = ((ChatroomRealmProxyInterface) object).realmGet$groupAdmins();
        if (realmIntList != null) {
            // Same cache-or-insert steps as users, for groupAdmins.
            long realmIntNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.groupAdminsIndex, rowIndex);
            for (RealmInt realmIntItem : realmIntList) {
                Long cacheItemIndexRealmInt = cache.get(realmIntItem);
                if (cacheItemIndexRealmInt == null) {
                    cacheItemIndexRealmInt = RealmIntRealmProxy.insert(realm, realmIntItem, cache);
                }
                LinkView.nativeAdd(realmIntNativeLinkViewPtr, cacheItemIndexRealmInt);
            }
        }
        Creator creatorObj = ((ChatroomRealmProxyInterface) object).realmGet$creator();
        if (creatorObj != null) {
            Long cacheMapcreatorIndex = cache.get(creatorObj);
            if (cacheMapcreatorIndex == null) {
                // An uncached Creator is inserted first so that its row index exists for the link.
                cacheMapcreatorIndex = CreatorRealmProxy.insert(realm, creatorObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.creatorIndex, rowIndex, cacheMapcreatorIndex, false);
        }
        // Index of the newly created row.
        return rowIndex;
    }

    /**
     * Bulk form of insert: each object is written as in the single-object version, sharing one
     * cache. Objects already in the cache, whether repeated in the iterator or inserted earlier as
     * children, are skipped instead of causing a duplicate-key error.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Chatroom.class);
        long tableNativePtr = table.getNativePtr();
        ChatroomColumnInfo columnInfo = (ChatroomColumnInfo) realm.schema.getColumnInfo(Chatroom.class);
        long pkColumnIndex = table.getPrimaryKey();
        Chatroom object = null;
        while (objects.hasNext()) {
            object = (Chatroom) objects.next();
            // The cache check comes first, so an object appearing twice in the iterator is written
            // only once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // A same-file object is recorded with its existing row index so later links to
                    // it resolve.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                ChatroomRealmProxyInterface object_ChatroomRealmProxyInterface = (ChatroomRealmProxyInterface) object;
                Long primaryKeyValue_Primary = object_ChatroomRealmProxyInterface.realmGet$id();
                long rowIndex = -1L;
                if (primaryKeyValue_Primary != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ChatroomRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == -1) {
                    rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, ((ChatroomRealmProxyInterface) object).realmGet$id());
                } else {
                    // An existing row with this id is an error, as in the single-object insert.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue_Primary);
                }
                // Cached before links for the same reason as in the single insert.
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.idxIndex, rowIndex, ((ChatroomRealmProxyInterface) object).realmGet$idx(), false);
                String realmGet$chatName = ((ChatroomRealmProxyInterface) object).realmGet$chatName();
                if (realmGet$chatName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.chatNameIndex, rowIndex, realmGet$chatName, false);
                }
                String realmGet$chatAvatarUrl = ((ChatroomRealmProxyInterface) object).realmGet$chatAvatarUrl();
                if (realmGet$chatAvatarUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.chatAvatarUrlIndex, rowIndex, realmGet$chatAvatarUrl, false);
                }
                String realmGet$peldavik_room_name = ((ChatroomRealmProxyInterface) object).realmGet$peldavik_room_name();
                if (realmGet$peldavik_room_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.peldavik_room_nameIndex, rowIndex, realmGet$peldavik_room_name, false);
                }
                String realmGet$group_avatar_url = ((ChatroomRealmProxyInterface) object).realmGet$group_avatar_url();
                if (realmGet$group_avatar_url != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.group_avatar_urlIndex, rowIndex, realmGet$group_avatar_url, false);
                }
                String realmGet$peldavikRoomId = ((ChatroomRealmProxyInterface) object).realmGet$peldavikRoomId();
                if (realmGet$peldavikRoomId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.peldavikRoomIdIndex, rowIndex, realmGet$peldavikRoomId, false);
                }
                String realmGet$peldavikTopicId = ((ChatroomRealmProxyInterface) object).realmGet$peldavikTopicId();
                if (realmGet$peldavikTopicId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.peldavikTopicIdIndex, rowIndex, realmGet$peldavikTopicId, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isGroupChatIndex, rowIndex, ((ChatroomRealmProxyInterface) object).realmGet$isGroupChat(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.is_channelIndex, rowIndex, ((ChatroomRealmProxyInterface) object).realmGet$is_channel(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.unreadCountIndex, rowIndex, ((ChatroomRealmProxyInterface) object).realmGet$unreadCount(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.lastMessageIdIndex, rowIndex, ((ChatroomRealmProxyInterface) object).realmGet$lastMessageId(), false);
                String realmGet$lastMessage = ((ChatroomRealmProxyInterface) object).realmGet$lastMessage();
                if (realmGet$lastMessage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lastMessageIndex, rowIndex, realmGet$lastMessage, false);
                }
                java.util.Date realmGet$lastMessageTimestamps = ((ChatroomRealmProxyInterface) object).realmGet$lastMessageTimestamps();
                if (realmGet$lastMessageTimestamps != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastMessageTimestampsIndex, rowIndex, realmGet$lastMessageTimestamps.getTime(), false);
                }
                RealmList<User> userList = ((ChatroomRealmProxyInterface) object).realmGet$users();
                if (userList != null) {
                    // New row, so the users list starts empty and each element is appended.
                    long usersNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.usersIndex, rowIndex);
                    for (User userItem : userList) {
                        Long cacheItemIndexUsers = cache.get(userItem);
                        if (cacheItemIndexUsers == null) {
                            cacheItemIndexUsers = UserRealmProxy.insert(realm, userItem, cache);
                        }
                        LinkView.nativeAdd(usersNativeLinkViewPtr, cacheItemIndexUsers);
                    }
                }
                RealmList<Admins> adminsList = ((ChatroomRealmProxyInterface) object).realmGet$admins();
                if (adminsList != null) {
                    long adminsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.adminsIndex, rowIndex);
                    for (Admins adminsItem : adminsList) {
                        Long cacheItemIndexAdmins = cache.get(adminsItem);
                        if (cacheItemIndexAdmins == null) {
                            cacheItemIndexAdmins = AdminsRealmProxy.insert(realm, adminsItem, cache);
                        }
                        LinkView.nativeAdd(adminsNativeLinkViewPtr, cacheItemIndexAdmins);
                    }
                }
                String realmGet$groupAvatarUrlSdk = ((ChatroomRealmProxyInterface) object).realmGet$groupAvatarUrlSdk();
                if (realmGet$groupAvatarUrlSdk != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.groupAvatarUrlSdkIndex, rowIndex, realmGet$groupAvatarUrlSdk, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isOfficialChatIndex, rowIndex, ((ChatroomRealmProxyInterface) object).realmGet$isOfficialChat(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isPinChatIndex, rowIndex, ((ChatroomRealmProxyInterface) object).realmGet$isPinChat(), false);
                Number realmGet$pinChatRoomId = ((ChatroomRealmProxyInterface) object).realmGet$pinChatRoomId();
                if (realmGet$pinChatRoomId != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.pinChatRoomIdIndex, rowIndex, realmGet$pinChatRoomId.longValue(), false);
                }
                RealmList<RealmInt> realmIntList = ((ChatroomRealmProxyInterface) object).realmGet$groupAdmins();
                if (realmIntList != null) {
                    long realmIntNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.groupAdminsIndex, rowIndex);
                    for (RealmInt realmIntItem : realmIntList) {
                        Long cacheItemIndexRealmInt = cache.get(realmIntItem);
                        if (cacheItemIndexRealmInt == null) {
                            cacheItemIndexRealmInt = RealmIntRealmProxy.insert(realm, realmIntItem, cache);
                        }
                        LinkView.nativeAdd(realmIntNativeLinkViewPtr, cacheItemIndexRealmInt);
                    }
                }
                Creator creatorObj = ((ChatroomRealmProxyInterface) object).realmGet$creator();
                if (creatorObj != null) {
                    Long cacheMapcreatorIndex = cache.get(creatorObj);
                    if (cacheMapcreatorIndex == null) {
                        cacheMapcreatorIndex = CreatorRealmProxy.insert(realm, creatorObj, cache);
                    }
                    // Sets the creator link through the Table object with the default flag false.
                    table.setLink(columnInfo.creatorIndex, rowIndex, cacheMapcreatorIndex, false);
                }
            }
        }
    }

    /**
     * Like insert, but an existing row with the same id is overwritten instead of being an error.
     * Every nullable column is written, with nulls stored as null, and every link list is cleared
     * before being refilled, so the row ends up matching the object fully rather than keeping old
     * values.
     */
    public static long insertOrUpdate(Realm realm, Chatroom object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Chatroom.class);
        long tableNativePtr = table.getNativePtr();
        ChatroomColumnInfo columnInfo = (ChatroomColumnInfo) realm.schema.getColumnInfo(Chatroom.class);
        long pkColumnIndex = table.getPrimaryKey();
        ChatroomRealmProxyInterface object_ChatroomRealmProxyInterface = (ChatroomRealmProxyInterface) object;
        long rowIndex = -1L;
        // Long.valueOf never returns null, so the id lookup runs for every object.
        if (Long.valueOf(object_ChatroomRealmProxyInterface.realmGet$id()) != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ChatroomRealmProxyInterface) object).realmGet$id());
        }
        if (rowIndex == -1) {
            // Only when no row has this id is a new one created.
            rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, ((ChatroomRealmProxyInterface) object).realmGet$id());
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.idxIndex, rowIndex, ((ChatroomRealmProxyInterface) object).realmGet$idx(), false);
        String realmGet$chatName = ((ChatroomRealmProxyInterface) object).realmGet$chatName();
        if (realmGet$chatName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.chatNameIndex, rowIndex, realmGet$chatName, false);
        } else {
            // Null is written explicitly so a stale value on an existing row is cleared.
            Table.nativeSetNull(tableNativePtr, columnInfo.chatNameIndex, rowIndex, false);
        }
        String realmGet$chatAvatarUrl = ((ChatroomRealmProxyInterface) object).realmGet$chatAvatarUrl();
        if (realmGet$chatAvatarUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.chatAvatarUrlIndex, rowIndex, realmGet$chatAvatarUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.chatAvatarUrlIndex, rowIndex, false);
        }
        String realmGet$peldavik_room_name = ((ChatroomRealmProxyInterface) object).realmGet$peldavik_room_name();
        if (realmGet$peldavik_room_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.peldavik_room_nameIndex, rowIndex, realmGet$peldavik_room_name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.peldavik_room_nameIndex, rowIndex, false);
        }
        String realmGet$group_avatar_url = ((ChatroomRealmProxyInterface) object).realmGet$group_avatar_url();
        if (realmGet$group_avatar_url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.group_avatar_urlIndex, rowIndex, realmGet$group_avatar_url, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.group_avatar_urlIndex, rowIndex, false);
        }
        String realmGet$peldavikRoomId = ((ChatroomRealmProxyInterface) object).realmGet$peldavikRoomId();
        if (realmGet$peldavikRoomId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.peldavikRoomIdIndex, rowIndex, realmGet$peldavikRoomId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.peldavikRoomIdIndex, rowIndex, false);
        }
        String realmGet$peldavikTopicId = ((ChatroomRealmProxyInterface) object).realmGet$peldavikTopicId();
        if (realmGet$peldavikTopicId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.peldavikTopicIdIndex, rowIndex, realmGet$peldavikTopicId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.peldavikTopicIdIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isGroupChatIndex, rowIndex, ((ChatroomRealmProxyInterface) object).realmGet$isGroupChat(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.is_channelIndex, rowIndex, ((ChatroomRealmProxyInterface) object).realmGet$is_channel(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.unreadCountIndex, rowIndex, ((ChatroomRealmProxyInterface) object).realmGet$unreadCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lastMessageIdIndex, rowIndex, ((ChatroomRealmProxyInterface) object).realmGet$lastMessageId(), false);
        String realmGet$lastMessage = ((ChatroomRealmProxyInterface) object).realmGet$lastMessage();
        if (realmGet$lastMessage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lastMessageIndex, rowIndex, realmGet$lastMessage, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lastMessageIndex, rowIndex, false);
        }
        java.util.Date realmGet$lastMessageTimestamps = ((ChatroomRealmProxyInterface) object).realmGet$lastMessageTimestamps();
        if (realmGet$lastMessageTimestamps != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastMessageTimestampsIndex, rowIndex, realmGet$lastMessageTimestamps.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lastMessageTimestampsIndex, rowIndex, false);
        }
        long usersNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.usersIndex, rowIndex);
        // Clearing before adding makes the stored list match the object's list exactly.
        LinkView.nativeClear(usersNativeLinkViewPtr);
        RealmList<User> userList = ((ChatroomRealmProxyInterface) object).realmGet$users();
        if (userList != null) {
            for (User userItem : userList) {
                Long cacheItemIndexUsers = cache.get(userItem);
                if (cacheItemIndexUsers == null) {
                    // Uncached users go through UserRealmProxy.insertOrUpdate, so they are also
                    // updated rather than refused.
                    cacheItemIndexUsers = UserRealmProxy.insertOrUpdate(realm, userItem, cache);
                }
                LinkView.nativeAdd(usersNativeLinkViewPtr, cacheItemIndexUsers);
            }
        }
        long adminsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.adminsIndex, rowIndex);
        // Same clear-and-refill steps as users, for admins.
        LinkView.nativeClear(adminsNativeLinkViewPtr);
        RealmList<Admins> adminsList = ((ChatroomRealmProxyInterface) object).realmGet$admins();
        if (adminsList != null) {
            for (Admins adminsItem : adminsList) {
                Long cacheItemIndexAdmins = cache.get(adminsItem);
                if (cacheItemIndexAdmins == null) {
                    cacheItemIndexAdmins = AdminsRealmProxy.insertOrUpdate(realm, adminsItem, cache);
                }
                LinkView.nativeAdd(adminsNativeLinkViewPtr, cacheItemIndexAdmins);
            }
        }
        String realmGet$groupAvatarUrlSdk = ((ChatroomRealmProxyInterface) object).realmGet$groupAvatarUrlSdk();
        if (realmGet$groupAvatarUrlSdk != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupAvatarUrlSdkIndex, rowIndex, realmGet$groupAvatarUrlSdk, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.groupAvatarUrlSdkIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isOfficialChatIndex, rowIndex, ((ChatroomRealmProxyInterface) object).realmGet$isOfficialChat(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isPinChatIndex, rowIndex, ((ChatroomRealmProxyInterface) object).realmGet$isPinChat(), false);
        Number realmGet$pinChatRoomId = ((ChatroomRealmProxyInterface) object).realmGet$pinChatRoomId();
        if (realmGet$pinChatRoomId != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.pinChatRoomIdIndex, rowIndex, realmGet$pinChatRoomId.longValue(), false);
        } else {
            // Null pinChatRoomId clears the cell on an existing row.
            Table.nativeSetNull(tableNativePtr, columnInfo.pinChatRoomIdIndex, rowIndex, false);
        }
        long realmIntNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.groupAdminsIndex, rowIndex);
        // Same clear-and-refill steps as users, for groupAdmins.
        LinkView.nativeClear(realmIntNativeLinkViewPtr);
        RealmList<RealmInt> realmIntList = ((ChatroomRealmProxyInterface) object).realmGet$groupAdmins();
        if (realmIntList != null) {
            for (RealmInt realmIntItem : realmIntList) {
                Long cacheItemIndexRealmInt = cache.get(realmIntItem);
                if (cacheItemIndexRealmInt == null) {
                    cacheItemIndexRealmInt = RealmIntRealmProxy.insertOrUpdate(realm, realmIntItem, cache);
                }
                LinkView.nativeAdd(realmIntNativeLinkViewPtr, cacheItemIndexRealmInt);
            }
        }
        Creator creatorObj = ((ChatroomRealmProxyInterface) object).realmGet$creator();
        if (creatorObj != null) {
            Long cacheMapcreatorIndex = cache.get(creatorObj);
            if (cacheMapcreatorIndex == null) {
                // An uncached Creator is inserted or updated first so its row index exists for the
                // link.
                cacheMapcreatorIndex = CreatorRealmProxy.insertOrUpdate(realm, creatorObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.creatorIndex, rowIndex, cacheMapcreatorIndex, false);
        } else {
            // A null creator removes any link the existing row had.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.creatorIndex, rowIndex);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate, sharing one cache; objects already in the cache are skipped, so
     * an object listed twice is written once.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Chatroom.class);
        long tableNativePtr = table.getNativePtr();
        ChatroomColumnInfo columnInfo = (ChatroomColumnInfo) realm.schema.getColumnInfo(Chatroom.class);
        long pkColumnIndex = table.getPrimaryKey();
        Chatroom object = null;
        while (objects.hasNext()) {
            object = (Chatroom) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // A same-file object keeps its row and is only cached.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                ChatroomRealmProxyInterface object_ChatroomRealmProxyInterface = (ChatroomRealmProxyInterface) object;
                long rowIndex = -1L;
                if (Long.valueOf(object_ChatroomRealmProxyInterface.realmGet$id()) != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ChatroomRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == -1) {
                    // A new row is created only when no row has this id; otherwise the existing
                    // row is overwritten below.
                    rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, ((ChatroomRealmProxyInterface) object).realmGet$id());
                }
                // Cached before links so back-references reuse this row.
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.idxIndex, rowIndex, ((ChatroomRealmProxyInterface) object).realmGet$idx(), false);
                String realmGet$chatName = ((ChatroomRealmProxyInterface) object).realmGet$chatName();
                if (realmGet$chatName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.chatNameIndex, rowIndex, realmGet$chatName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.chatNameIndex, rowIndex, false);
                }
                String realmGet$chatAvatarUrl = ((ChatroomRealmProxyInterface) object).realmGet$chatAvatarUrl();
                if (realmGet$chatAvatarUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.chatAvatarUrlIndex, rowIndex, realmGet$chatAvatarUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.chatAvatarUrlIndex, rowIndex, false);
                }
                String realmGet$peldavik_room_name = ((ChatroomRealmProxyInterface) object).realmGet$peldavik_room_name();
                if (realmGet$peldavik_room_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.peldavik_room_nameIndex, rowIndex, realmGet$peldavik_room_name, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.peldavik_room_nameIndex, rowIndex, false);
                }
                String realmGet$group_avatar_url = ((ChatroomRealmProxyInterface) object).realmGet$group_avatar_url();
                if (realmGet$group_avatar_url != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.group_avatar_urlIndex, rowIndex, realmGet$group_avatar_url, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.group_avatar_urlIndex, rowIndex, false);
                }
                String realmGet$peldavikRoomId = ((ChatroomRealmProxyInterface) object).realmGet$peldavikRoomId();
                if (realmGet$peldavikRoomId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.peldavikRoomIdIndex, rowIndex, realmGet$peldavikRoomId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.peldavikRoomIdIndex, rowIndex, false);
                }
                String realmGet$peldavikTopicId = ((ChatroomRealmProxyInterface) object).realmGet$peldavikTopicId();
                if (realmGet$peldavikTopicId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.peldavikTopicIdIndex, rowIndex, realmGet$peldavikTopicId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.peldavikTopicIdIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isGroupChatIndex, rowIndex, ((ChatroomRealmProxyInterface) object).realmGet$isGroupChat(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.is_channelIndex, rowIndex, ((ChatroomRealmProxyInterface) object).realmGet$is_channel(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.unreadCountIndex, rowIndex, ((ChatroomRealmProxyInterface) object).realmGet$unreadCount(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.lastMessageIdIndex, rowIndex, ((ChatroomRealmProxyInterface) object).realmGet$lastMessageId(), false);
                String realmGet$lastMessage = ((ChatroomRealmProxyInterface) object).realmGet$lastMessage();
                if (realmGet$lastMessage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lastMessageIndex, rowIndex, realmGet$lastMessage, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lastMessageIndex, rowIndex, false);
                }
                java.util.Date realmGet$lastMessageTimestamps = ((ChatroomRealmProxyInterface) object).realmGet$lastMessageTimestamps();
                if (realmGet$lastMessageTimestamps != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastMessageTimestampsIndex, rowIndex, realmGet$lastMessageTimestamps.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lastMessageTimestampsIndex, rowIndex, false);
                }
                long usersNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.usersIndex, rowIndex);
                // The existing users links are cleared before refilling.
                LinkView.nativeClear(usersNativeLinkViewPtr);
                RealmList<User> userList = ((ChatroomRealmProxyInterface) object).realmGet$users();
                if (userList != null) {
                    for (User userItem : userList) {
                        Long cacheItemIndexUsers = cache.get(userItem);
                        if (cacheItemIndexUsers == null) {
                            cacheItemIndexUsers = UserRealmProxy.insertOrUpdate(realm, userItem, cache);
                        }
                        LinkView.nativeAdd(usersNativeLinkViewPtr, cacheItemIndexUsers);
                    }
                }
                long adminsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.adminsIndex, rowIndex);
                // The existing admins links are cleared before refilling.
                LinkView.nativeClear(adminsNativeLinkViewPtr);
                RealmList<Admins> adminsList = ((ChatroomRealmProxyInterface) object).realmGet$admins();
                if (adminsList != null) {
                    for (Admins adminsItem : adminsList) {
                        Long cacheItemIndexAdmins = cache.get(adminsItem);
                        if (cacheItemIndexAdmins == null) {
                            cacheItemIndexAdmins = AdminsRealmProxy.insertOrUpdate(realm, adminsItem, cache);
                        }
                        LinkView.nativeAdd(adminsNativeLinkViewPtr, cacheItemIndexAdmins);
                    }
                }
                String realmGet$groupAvatarUrlSdk = ((ChatroomRealmProxyInterface) object).realmGet$groupAvatarUrlSdk();
                if (realmGet$groupAvatarUrlSdk != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.groupAvatarUrlSdkIndex, rowIndex, realmGet$groupAvatarUrlSdk, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.groupAvatarUrlSdkIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isOfficialChatIndex, rowIndex, ((ChatroomRealmProxyInterface) object).realmGet$isOfficialChat(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isPinChatIndex, rowIndex, ((ChatroomRealmProxyInterface) object).realmGet$isPinChat(), false);
                Number realmGet$pinChatRoomId = ((ChatroomRealmProxyInterface) object).realmGet$pinChatRoomId();
                if (realmGet$pinChatRoomId != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.pinChatRoomIdIndex, rowIndex, realmGet$pinChatRoomId.longValue(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.pinChatRoomIdIndex, rowIndex, false);
                }
                long realmIntNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.groupAdminsIndex, rowIndex);
                // The existing groupAdmins links are cleared before refilling.
                LinkView.nativeClear(realmIntNativeLinkViewPtr);
                RealmList<RealmInt> realmIntList = ((ChatroomRealmProxyInterface) object).realmGet$groupAdmins();
                if (realmIntList != null) {
                    for (RealmInt realmIntItem : realmIntList) {
                        Long cacheItemIndexRealmInt = cache.get(realmIntItem);
                        if (cacheItemIndexRealmInt == null) {
                            cacheItemIndexRealmInt = RealmIntRealmProxy.insertOrUpdate(realm, realmIntItem, cache);
                        }
                        LinkView.nativeAdd(realmIntNativeLinkViewPtr, cacheItemIndexRealmInt);
                    }
                }
                Creator creatorObj = ((ChatroomRealmProxyInterface) object).realmGet$creator();
                if (creatorObj != null) {
                    Long cacheMapcreatorIndex = cache.get(creatorObj);
                    if (cacheMapcreatorIndex == null) {
                        cacheMapcreatorIndex = CreatorRealmProxy.insertOrUpdate(realm, creatorObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.creatorIndex, rowIndex, cacheMapcreatorIndex, false);
                } else {
                    // A null creator clears any existing link.
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.creatorIndex, rowIndex);
                }
            }
        }
    }

    /**
     * Builds an unmanaged Chatroom holding the managed object's values, following links down to
     * maxDepth. Lists are copied only while currentDepth is below maxDepth; at maxDepth they are
     * set to null. With maxDepth 1 and depth 0, the lists get their elements copied at depth 1,
     * whose own lists become null, and the creator is copied at depth 1; an element reached at
     * depth 2 comes back null.
     */
    public static Chatroom createDetachedCopy(Chatroom realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Returns null past the depth limit or for a null input, which is how links deeper than
        // maxDepth come out as null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache keys on the managed object and keeps the shallowest depth at which it was
        // copied.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Chatroom unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Chatroom();
            // A new copy is cached before any field is copied, so cycles back to this object find
            // it.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Seen before at this depth or shallower, so the earlier copy already covers at
                // least as many levels and is reused.
                return (Chatroom)cachedObject.object;
            } else {
                // Seen before only at a deeper level, so the same plain object is filled again
                // from this shallower depth to copy more levels.
                unmanagedObject = (Chatroom)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }
        ((ChatroomRealmProxyInterface) unmanagedObject).realmSet$idx(((ChatroomRealmProxyInterface) realmObject).realmGet$idx());
        ((ChatroomRealmProxyInterface) unmanagedObject).realmSet$id(((ChatroomRealmProxyInterface) realmObject).realmGet$id());
        ((ChatroomRealmProxyInterface) unmanagedObject).realmSet$chatName(((ChatroomRealmProxyInterface) realmObject).realmGet$chatName());
        ((ChatroomRealmProxyInterface) unmanagedObject).realmSet$chatAvatarUrl(((ChatroomRealmProxyInterface) realmObject).realmGet$chatAvatarUrl());
        ((ChatroomRealmProxyInterface) unmanagedObject).realmSet$peldavik_room_name(((ChatroomRealmProxyInterface) realmObject).realmGet$peldavik_room_name());
        ((ChatroomRealmProxyInterface) unmanagedObject).realmSet$group_avatar_url(((ChatroomRealmProxyInterface) realmObject).realmGet$group_avatar_url());
        ((ChatroomRealmProxyInterface) unmanagedObject).realmSet$peldavikRoomId(((ChatroomRealmProxyInterface) realmObject).realmGet$peldavikRoomId());
        ((ChatroomRealmProxyInterface) unmanagedObject).realmSet$peldavikTopicId(((ChatroomRealmProxyInterface) realmObject).realmGet$peldavikTopicId());
        ((ChatroomRealmProxyInterface) unmanagedObject).realmSet$isGroupChat(((ChatroomRealmProxyInterface) realmObject).realmGet$isGroupChat());
        ((ChatroomRealmProxyInterface) unmanagedObject).realmSet$is_channel(((ChatroomRealmProxyInterface) realmObject).realmGet$is_channel());
        ((ChatroomRealmProxyInterface) unmanagedObject).realmSet$unreadCount(((ChatroomRealmProxyInterface) realmObject).realmGet$unreadCount());
        ((ChatroomRealmProxyInterface) unmanagedObject).realmSet$lastMessageId(((ChatroomRealmProxyInterface) realmObject).realmGet$lastMessageId());
        ((ChatroomRealmProxyInterface) unmanagedObject).realmSet$lastMessage(((ChatroomRealmProxyInterface) realmObject).realmGet$lastMessage());
        ((ChatroomRealmProxyInterface) unmanagedObject).realmSet$lastMessageTimestamps(((ChatroomRealmProxyInterface) realmObject).realmGet$lastMessageTimestamps());

        // Deep copy of users
        if (currentDepth == maxDepth) {
            ((ChatroomRealmProxyInterface) unmanagedObject).realmSet$users(null);
        } else {
            // The detached list is attached before it is filled, so it is in place even if an
            // element copy returns null.
            RealmList<User> managedlistusers = ((ChatroomRealmProxyInterface) realmObject).realmGet$users();
            RealmList<User> listusers = new RealmList<User>();
            ((ChatroomRealmProxyInterface) unmanagedObject).realmSet$users(listusers);
            // Each list element is one level deeper than this object.
            int nextDepth = currentDepth + 1;
            int size = managedlistusers.size();
            for (int i = 0; i < size; i++) {
                User item = UserRealmProxy.createDetachedCopy(managedlistusers.get(i), nextDepth, maxDepth, cache);
                listusers.add(item);
            }
        }

        // Deep copy of admins
        if (currentDepth == maxDepth) {
            ((ChatroomRealmProxyInterface) unmanagedObject).realmSet$admins(null);
        } else {
            // Same depth rules as users, for admins.
            RealmList<Admins> managedlistadmins = ((ChatroomRealmProxyInterface) realmObject).realmGet$admins();
            RealmList<Admins> listadmins = new RealmList<Admins>();
            ((ChatroomRealmProxyInterface) unmanagedObject).realmSet$admins(listadmins);
            int nextDepth = currentDepth + 1;
            int size = managedlistadmins.size();
            for (int i = 0; i < size; i++) {
                Admins item = AdminsRealmProxy.createDetachedCopy(managedlistadmins.get(i), nextDepth, maxDepth, cache);
                listadmins.add(item);
            }
        }
        ((ChatroomRealmProxyInterface) unmanagedObject).realmSet$groupAvatarUrlSdk(((ChatroomRealmProxyInterface) realmObject).realmGet$groupAvatarUrlSdk());
        ((ChatroomRealmProxyInterface) unmanagedObject).realmSet$isOfficialChat(((ChatroomRealmProxyInterface) realmObject).realmGet$isOfficialChat());
        ((ChatroomRealmProxyInterface) unmanagedObject).realmSet$isPinChat(((ChatroomRealmProxyInterface) realmObject).realmGet$isPinChat());
        ((ChatroomRealmProxyInterface) unmanagedObject).realmSet$pinChatRoomId(((ChatroomRealmProxyInterface) realmObject).realmGet$pinChatRoomId());

        // Deep copy of groupAdmins
        if (currentDepth == maxDepth) {
            ((ChatroomRealmProxyInterface) unmanagedObject).realmSet$groupAdmins(null);
        } else {
            // Same depth rules as users, for groupAdmins.
            RealmList<RealmInt> managedlistgroupAdmins = ((ChatroomRealmProxyInterface) realmObject).realmGet$groupAdmins();
            RealmList<RealmInt> listgroupAdmins = new RealmList<RealmInt>();
            ((ChatroomRealmProxyInterface) unmanagedObject).realmSet$groupAdmins(listgroupAdmins);
            int nextDepth = currentDepth + 1;
            int size = managedlistgroupAdmins.size();
            for (int i = 0; i < size; i++) {
                RealmInt item = RealmIntRealmProxy.createDetachedCopy(managedlistgroupAdmins.get(i), nextDepth, maxDepth, cache);
                listgroupAdmins.add(item);
            }
        }

        // Deep copy of creator
        ((ChatroomRealmProxyInterface) unmanagedObject).realmSet$creator(CreatorRealmProxy.createDetachedCopy(((ChatroomRealmProxyInterface) realmObject).realmGet$creator(), currentDepth + 1, maxDepth, cache));

        // Plain object with no link to the Realm; changing it does not change the stored row.
        return unmanagedObject;
    }

    /**
     * Overwrites every field of an existing managed Chatroom with the values of newObject, leaving
     * only the primary key as it was. Each link list is cleared and refilled, and linked objects
     * not yet in the cache are stored through their proxies' copyOrUpdate with update true.
     */
    static Chatroom update(Realm realm, Chatroom realmObject, Chatroom newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((ChatroomRealmProxyInterface) realmObject).realmSet$idx(((ChatroomRealmProxyInterface) newObject).realmGet$idx());
        ((ChatroomRealmProxyInterface) realmObject).realmSet$chatName(((ChatroomRealmProxyInterface) newObject).realmGet$chatName());
        ((ChatroomRealmProxyInterface) realmObject).realmSet$chatAvatarUrl(((ChatroomRealmProxyInterface) newObject).realmGet$chatAvatarUrl());
        ((ChatroomRealmProxyInterface) realmObject).realmSet$peldavik_room_name(((ChatroomRealmProxyInterface) newObject).realmGet$peldavik_room_name());
        ((ChatroomRealmProxyInterface) realmObject).realmSet$group_avatar_url(((ChatroomRealmProxyInterface) newObject).realmGet$group_avatar_url());
        ((ChatroomRealmProxyInterface) realmObject).realmSet$peldavikRoomId(((ChatroomRealmProxyInterface) newObject).realmGet$peldavikRoomId());
        ((ChatroomRealmProxyInterface) realmObject).realmSet$peldavikTopicId(((ChatroomRealmProxyInterface) newObject).realmGet$peldavikTopicId());
        ((ChatroomRealmProxyInterface) realmObject).realmSet$isGroupChat(((ChatroomRealmProxyInterface) newObject).realmGet$isGroupChat());
        ((ChatroomRealmProxyInterface) realmObject).realmSet$is_channel(((ChatroomRealmProxyInterface) newObject).realmGet$is_channel());
        ((ChatroomRealmProxyInterface) realmObject).realmSet$unreadCount(((ChatroomRealmProxyInterface) newObject).realmGet$unreadCount());
        ((ChatroomRealmProxyInterface) realmObject).realmSet$lastMessageId(((ChatroomRealmProxyInterface) newObject).realmGet$lastMessageId());
        ((ChatroomRealmProxyInterface) realmObject).realmSet$lastMessage(((ChatroomRealmProxyInterface) newObject).realmGet$lastMessage());
        ((ChatroomRealmProxyInterface) realmObject).realmSet$lastMessageTimestamps(((ChatroomRealmProxyInterface) newObject).realmGet$lastMessageTimestamps());
        // Read from the source before the target list is cleared.
        RealmList<User> usersList = ((ChatroomRealmProxyInterface) newObject).realmGet$users();
        RealmList<User> usersRealmList = ((ChatroomRealmProxyInterface) realmObject).realmGet$users();
        // Clearing first means elements missing from newObject are removed from the stored list.
        usersRealmList.clear();
        if (usersList != null) {
            for (int i = 0; i < usersList.size(); i++) {
                User usersItem = usersList.get(i);
                User cacheusers = (User) cache.get(usersItem);
                if (cacheusers != null) {
                    usersRealmList.add(cacheusers);
                } else {
                    // update is always called in update mode, so nested Users are also updated
                    // rather than duplicated.
                    usersRealmList.add(UserRealmProxy.copyOrUpdate(realm, usersList.get(i), true, cache));
                }
            }
        }
        RealmList<Admins> adminsList = ((ChatroomRealmProxyInterface) newObject).realmGet$admins();
        RealmList<Admins> adminsRealmList = ((ChatroomRealmProxyInterface) realmObject).realmGet$admins();
        // Same clear-and-refill steps as users, for admins.
        adminsRealmList.clear();
        if (adminsList != null) {
            for (int i = 0; i < adminsList.size(); i++) {
                Admins adminsItem = adminsList.get(i);
                Admins cacheadmins = (Admins) cache.get(adminsItem);
                if (cacheadmins != null) {
                    adminsRealmList.add(cacheadmins);
                } else {
                    adminsRealmList.add(AdminsRealmProxy.copyOrUpdate(realm, adminsList.get(i), true, cache));
                }
            }
        }
        ((ChatroomRealmProxyInterface) realmObject).realmSet$groupAvatarUrlSdk(((ChatroomRealmProxyInterface) newObject).realmGet$groupAvatarUrlSdk());
        ((ChatroomRealmProxyInterface) realmObject).realmSet$isOfficialChat(((ChatroomRealmProxyInterface) newObject).realmGet$isOfficialChat());
        ((ChatroomRealmProxyInterface) realmObject).realmSet$isPinChat(((ChatroomRealmProxyInterface) newObject).realmGet$isPinChat());
        ((ChatroomRealmProxyInterface) realmObject).realmSet$pinChatRoomId(((ChatroomRealmProxyInterface) newObject).realmGet$pinChatRoomId());
        RealmList<RealmInt> groupAdminsList = ((ChatroomRealmProxyInterface) newObject).realmGet$groupAdmins();
        RealmList<RealmInt> groupAdminsRealmList = ((ChatroomRealmProxyInterface) realmObject).realmGet$groupAdmins();
        // Same clear-and-refill steps as users, for groupAdmins.
        groupAdminsRealmList.clear();
        if (groupAdminsList != null) {
            for (int i = 0; i < groupAdminsList.size(); i++) {
                RealmInt groupAdminsItem = groupAdminsList.get(i);
                RealmInt cachegroupAdmins = (RealmInt) cache.get(groupAdminsItem);
                if (cachegroupAdmins != null) {
                    groupAdminsRealmList.add(cachegroupAdmins);
                } else {
                    groupAdminsRealmList.add(RealmIntRealmProxy.copyOrUpdate(realm, groupAdminsList.get(i), true, cache));
                }
            }
        }
        // A null creator clears the link; otherwise the cached copy is used or the Creator is
        // stored or updated.
        Creator creatorObj = ((ChatroomRealmProxyInterface) newObject).realmGet$creator();
        if (creatorObj == null) {
            ((ChatroomRealmProxyInterface) realmObject).realmSet$creator(null);
        } else {
            Creator cachecreator = (Creator) cache.get(creatorObj);
            if (cachecreator != null) {
                ((ChatroomRealmProxyInterface) realmObject).realmSet$creator(cachecreator);
            } else {
                ((ChatroomRealmProxyInterface) realmObject).realmSet$creator(CreatorRealmProxy.copyOrUpdate(realm, ((ChatroomRealmProxyInterface) newObject).realmGet$creator(), true, cache));
            }
        }
        // The same managed object that was passed in, now holding the new values.
        return realmObject;
    }

    /**
     * Lists every field as {name:value} between "Chatroom = proxy[" and "]". Lists are shown only
     * by size and creator only by the word Creator or null, so no linked object is read in full.
     */
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Checked first because the getters below would throw on a deleted or closed object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // A row with idx 3 and id 10 starts as Chatroom = proxy[{idx:3},{id:10},...
        StringBuilder stringBuilder = new StringBuilder("Chatroom = proxy[");
        stringBuilder.append("{idx:");
        stringBuilder.append(realmGet$idx());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{chatName:");
        stringBuilder.append(realmGet$chatName() != null ? realmGet$chatName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{chatAvatarUrl:");
        stringBuilder.append(realmGet$chatAvatarUrl() != null ? realmGet$chatAvatarUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{peldavik_room_name:");
        stringBuilder.append(realmGet$peldavik_room_name() != null ? realmGet$peldavik_room_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{group_avatar_url:");
        stringBuilder.append(realmGet$group_avatar_url() != null ? realmGet$group_avatar_url() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{peldavikRoomId:");
        stringBuilder.append(realmGet$peldavikRoomId() != null ? realmGet$peldavikRoomId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{peldavikTopicId:");
        stringBuilder.append(realmGet$peldavikTopicId() != null ? realmGet$peldavikTopicId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isGroupChat:");
        stringBuilder.append(realmGet$isGroupChat());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{is_channel:");
        stringBuilder.append(realmGet$is_channel());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{unreadCount:");
        stringBuilder.append(realmGet$unreadCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastMessageId:");
        stringBuilder.append(realmGet$lastMessageId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastMessage:");
        stringBuilder.append(realmGet$lastMessage() != null ? realmGet$lastMessage() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastMessageTimestamps:");
        stringBuilder.append(realmGet$lastMessageTimestamps() != null ? realmGet$lastMessageTimestamps() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{users:");
        // Shows only the list size, for example RealmList<User>[2].
        stringBuilder.append("RealmList<User>[").append(realmGet$users().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{admins:");
        stringBuilder.append("RealmList<Admins>[").append(realmGet$admins().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{groupAvatarUrlSdk:");
        stringBuilder.append(realmGet$groupAvatarUrlSdk() != null ? realmGet$groupAvatarUrlSdk() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isOfficialChat:");
        stringBuilder.append(realmGet$isOfficialChat());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isPinChat:");
        stringBuilder.append(realmGet$isPinChat());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pinChatRoomId:");
        stringBuilder.append(realmGet$pinChatRoomId() != null ? realmGet$pinChatRoomId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{groupAdmins:");
        stringBuilder.append("RealmList<RealmInt>[").append(realmGet$groupAdmins().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{creator:");
        // Only whether a creator is linked, not its contents.
        stringBuilder.append(realmGet$creator() != null ? "Creator" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the proxy state that other proxies use to check this object's Realm instance and
     * read its row index.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hash from the Realm file path, the table name and the row index, so two proxies for the same
     * row of the same file hash the same. It uses the 17 and 31 mixing pattern over the three
     * parts.
     */
    @Override
    public int hashCode() {
        // Reading state here means hashCode on a proxy whose state was never injected fails with a
        // null dereference.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits: index 5 gives 5, while index 4294967297 gives
        // 4294967297 ^ 1 = 4294967296, which casts to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }
}
