// Stand-in for Realm Java's storage engine (Realm's native core does not run on the JVM): one
// in-memory store per RealmConfiguration file name, living as long as the process. Each model class
// has a table of rows; a row is an instance of the model class whose link fields point at other rows.
// Writes copy the caller's objects into rows (upserting by @PrimaryKey); copyFromRealm makes
// detached copies of rows. Persisted fields are the non-static, non-transient fields without @Ignore.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, Model> MODELS = new ConcurrentHashMap<>();

    /**
     * Writers hold this lock for the whole transaction, so reads on other threads wait until the
     * transaction ends; Realm's readers are not blocked by another thread's write transaction.
     */
    final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private Map<Class<?>, Table> tables = new LinkedHashMap<>();
    private long schemaVersion;
    // State of the open write transaction, for cancelTransaction.
    Realm txOwner;
    private Map<Class<?>, Table> before;
    private IdentityHashMap<Object, Object[]> oldValues;

    /** Opens the store of a configuration; a changed schema version wipes it when the configuration allows. */
    static synchronized RealmStore open(RealmConfiguration config) {
        RealmStore store = STORES.get(config.getRealmFileName());
        if (store == null) {
            store = new RealmStore();
            store.schemaVersion = config.getSchemaVersion();
            STORES.put(config.getRealmFileName(), store);
        } else if (store.schemaVersion != config.getSchemaVersion()) {
            // Only the version number is compared, and no RealmMigration runs here. A changed
            // version either wipes every table or throws IllegalStateException, where Realm would
            // run the configured migration or throw RealmMigrationNeededException.
            if (!config.shouldDeleteRealmIfMigrationNeeded()) {
                throw new IllegalStateException("Schema version " + config.getSchemaVersion() + " differs from " + store.schemaVersion + " and no migration is set");
            }
            store.lock.writeLock().lock();
            try {
                store.tables = new LinkedHashMap<>();
                store.schemaVersion = config.getSchemaVersion();
            } finally {
                store.lock.writeLock().unlock();
            }
        }
        return store;
    }

    /** The store holding this row, or null for an unmanaged object. */
    static RealmStore owning(Object object) {
        List<RealmStore> stores;
        synchronized (RealmStore.class) {
            stores = new ArrayList<>(STORES.values());
        }
        for (RealmStore store : stores) {
            if (store.isManaged(object)) return store;
        }
        return null;
    }

    static final class Table {
        final ArrayList<Object> rows = new ArrayList<>();
        final Map<Object, Object> byKey = new HashMap<>();
        final Set<Object> members = Collections.newSetFromMap(new IdentityHashMap<>());

        Table copy() {
            Table t = new Table();
            t.rows.addAll(rows);
            t.byKey.putAll(byKey);
            t.members.addAll(members);
            return t;
        }
    }

    static final class Model {
        final List<Field> fields = new ArrayList<>();
        Field primaryKey;
    }

    static Model model(Class<?> type) {
        Model model = MODELS.get(type);
        if (model != null) return model;
        model = new Model();
        for (Class<?> k = type; k != null && k != Object.class && k != RealmObject.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isAnnotationPresent(Ignore.class)) continue;
                f.setAccessible(true);
                model.fields.add(f);
                if (f.isAnnotationPresent(PrimaryKey.class)) model.primaryKey = f;
            }
        }
        MODELS.put(type, model);
        return model;
    }

    static Field field(Class<?> type, String name) {
        for (Field f : model(type).fields) {
            if (f.getName().equals(name)) return f;
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in class " + type.getSimpleName());
    }

    /** Element class of a RealmList field, or the field's own type for a link. */
    static Class<?> linkedType(Field f) {
        if (f.getType() == RealmList.class && f.getGenericType() instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
        }
        return f.getType();
    }

    static Object get(Field f, Object object) {
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object object, Object value) {
        try {
            f.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object instantiate(Class<?> type) {
        try {
            // Realm requires model classes to have a public no-argument constructor. This stub
            // also builds models that lack one, allocating them without running any constructor or
            // field initializer.
            Constructor<?> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (NoSuchMethodException e) {
            // A model without a no-argument constructor: the object is allocated without one, and
            // every persisted field is then written.
            try {
                Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
                Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
                theUnsafe.setAccessible(true);
                return unsafeClass.getMethod("allocateInstance", Class.class).invoke(theUnsafe.get(null), type);
            } catch (ReflectiveOperationException e2) {
                throw new IllegalStateException("Cannot create " + type.getName(), e2);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }

    boolean isManaged(Object object) {
        lock.readLock().lock();
        try {
            Table t = tables.get(object.getClass());
            return t != null && t.members.contains(object);
        } finally {
            lock.readLock().unlock();
        }
    }

    /** Snapshot of a class's rows, in insertion order. */
    List<Object> rows(Class<?> type) {
        lock.readLock().lock();
        try {
            Table t = tables.get(type);
            return t == null ? new ArrayList<>() : new ArrayList<>(t.rows);
        } finally {
            lock.readLock().unlock();
        }
    }

    // ---- write transactions (the write lock is held from begin to commit/cancel) ----

    boolean inTransaction() {
        return lock.isWriteLockedByCurrentThread();
    }

    void begin(Realm owner) {
        if (inTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction. Nested transactions are not allowed.");
        }
        lock.writeLock().lock();
        txOwner = owner;
        before = new LinkedHashMap<>();
        for (Map.Entry<Class<?>, Table> e : tables.entrySet()) before.put(e.getKey(), e.getValue().copy());
        oldValues = new IdentityHashMap<>();
    }

    void commit() {
        if (!inTransaction()) throw new IllegalStateException("Not in a write transaction.");
        endTransaction();
    }

    void cancel() {
        if (!inTransaction()) throw new IllegalStateException("Not in a write transaction.");
        tables = before;
        for (Map.Entry<Object, Object[]> e : oldValues.entrySet()) {
            List<Field> fields = model(e.getKey().getClass()).fields;
            for (int i = 0; i < fields.size(); i++) set(fields.get(i), e.getKey(), e.getValue()[i]);
        }
        endTransaction();
    }

    private void endTransaction() {
        txOwner = null;
        before = null;
        oldValues = null;
        lock.writeLock().unlock();
    }

    /** Records a row's values before its first change in this transaction. */
    private void touch(Object row) {
        if (oldValues.containsKey(row)) return;
        List<Field> fields = model(row.getClass()).fields;
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < values.length; i++) {
            Object v = get(fields.get(i), row);
            values[i] = v instanceof RealmList ? copyList((List<?>) v) : v;
        }
        oldValues.put(row, values);
    }

    private static RealmList<Object> copyList(List<?> list) {
        RealmList<Object> copy = new RealmList<>();
        copy.addAll(list);
        return copy;
    }

    private Table table(Class<?> type) {
        Table t = tables.get(type);
        if (t == null) {
            t = new Table();
            tables.put(type, t);
        }
        return t;
    }

    /** Copies an object graph into rows; with update, rows with the same primary key are overwritten. */
    Object put(Object object, boolean update, IdentityHashMap<Object, Object> done) {
        Object row = done.get(object);
        if (row != null) return row;
        Table t = table(object.getClass());
        if (t.members.contains(object)) return object;
        Model m = model(object.getClass());
        Object key = m.primaryKey == null ? null : get(m.primaryKey, object);
        if (m.primaryKey != null) row = t.byKey.get(key);
        if (row != null && !update) {
            throw new IllegalArgumentException("Primary key value already exists: " + key + " (" + object.getClass().getSimpleName() + ")");
        }
        if (row == null) {
            row = instantiate(object.getClass());
            t.rows.add(row);
            t.members.add(row);
            if (m.primaryKey != null) t.byKey.put(key, row);
        } else {
            touch(row);
        }
        done.put(object, row);
        for (Field f : m.fields) {
            Object v = get(f, object);
            if (f.getType() == RealmList.class) {
                RealmList<Object> list = new RealmList<>();
                if (v != null) {
                    for (Object e : (List<?>) v) list.add(e instanceof RealmModel ? put(e, update, done) : e);
                }
                v = list;
            } else if (v instanceof RealmModel) {
                v = put(v, update, done);
            } else {
                v = copyValue(v);
            }
            set(f, row, v);
        }
        return row;
    }

    /** A detached copy of a row and of the rows it links to. */
    Object detach(Object row, IdentityHashMap<Object, Object> done) {
        Object copy = done.get(row);
        if (copy != null) return copy;
        copy = instantiate(row.getClass());
        done.put(row, copy);
        for (Field f : model(row.getClass()).fields) {
            Object v = get(f, row);
            if (v instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object e : (List<?>) v) list.add(e instanceof RealmModel ? detach(e, done) : e);
                v = list;
            } else if (v instanceof RealmModel) {
                v = detach(v, done);
            } else {
                v = copyValue(v);
            }
            set(f, copy, v);
        }
        return copy;
    }

    private static Object copyValue(Object v) {
        if (v instanceof Date) return new Date(((Date) v).getTime());
        if (v instanceof byte[]) return ((byte[]) v).clone();
        return v;
    }

    /** Deletes rows, and drops every link and list entry that points at them. */
    void remove(Collection<?> rows) {
        Set<Object> doomed = Collections.newSetFromMap(new IdentityHashMap<>());
        doomed.addAll(rows);
        if (doomed.isEmpty()) return;
        for (Map.Entry<Class<?>, Table> e : tables.entrySet()) {
            Table t = e.getValue();
            t.rows.removeIf(doomed::contains);
            t.members.removeAll(doomed);
            t.byKey.values().removeIf(doomed::contains);
        }
        for (Table t : tables.values()) {
            for (Object row : t.rows) {
                for (Field f : model(row.getClass()).fields) {
                    Object v = get(f, row);
                    if (v instanceof RealmList && ((List<?>) v).stream().anyMatch(doomed::contains)) {
                        touch(row);
                        ((List<?>) v).removeIf(doomed::contains);
                    } else if (v instanceof RealmModel && doomed.contains(v)) {
                        touch(row);
                        set(f, row, null);
                    }
                }
            }
        }
    }

    void removeClass(Class<?> type) {
        Table t = tables.get(type);
        if (t != null) remove(new ArrayList<>(t.rows));
    }

    void removeAll() {
        tables = new LinkedHashMap<>();
    }
}
