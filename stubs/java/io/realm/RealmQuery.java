// Stand-in for Realm Java's io.realm.RealmQuery: conditions on the fields of a model class
// (dotted paths follow links and lists: a list matches when any element does), joined by AND,
// with or() and beginGroup()/endGroup() as in Realm (AND binds tighter than OR). Evaluated over
// the class's rows in the in-memory store.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    // Each group is an OR of AND-lists; beginGroup pushes a group, endGroup folds it into one condition.
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.push(newGroup());
    }

    private static List<List<Predicate<Object>>> newGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        return group;
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(condition);
        return this;
    }

    private static boolean matches(List<List<Predicate<Object>>> group, Object row) {
        boolean any = false;
        for (List<Predicate<Object>> and : group) {
            if (and.isEmpty()) continue;
            any = true;
            if (and.stream().allMatch(p -> p.test(row))) return true;
        }
        return !any;
    }

    /** Field chain of a (dotted) field name, checked against the model classes. */
    private Field[] path(String fieldName) {
        String[] names = fieldName.split("\\.");
        Field[] fields = new Field[names.length];
        Class<?> type = clazz;
        for (int i = 0; i < names.length; i++) {
            fields[i] = RealmStore.field(type, names[i]);
            type = RealmStore.linkedType(fields[i]);
        }
        return fields;
    }

    private static void collect(Object object, Field[] path, int i, List<Object> out) {
        Object v = RealmStore.get(path[i], object);
        if (i == path.length - 1) {
            out.add(v);
        } else if (v instanceof List) {
            for (Object e : (List<?>) v) collect(e, path, i + 1, out);
        } else if (v != null) {
            collect(v, path, i + 1, out);
        }
    }

    private RealmQuery<E> where(String fieldName, Predicate<Object> valueTest) {
        Field[] path = path(fieldName);
        return add(row -> {
            List<Object> values = new ArrayList<>();
            collect(row, path, 0, values);
            return values.stream().anyMatch(valueTest);
        });
    }

    static boolean same(Object a, Object b) {
        if (a == null || b == null) return a == b;
        if (a instanceof Number && b instanceof Number) return compare(a, b) == 0;
        if (a instanceof Date && b instanceof Date) return ((Date) a).getTime() == ((Date) b).getTime();
        return a.equals(b);
    }

    /** Realm's order: null first, numbers by value, strings alphabetically with upper case first on ties. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        if (a instanceof String && b instanceof String) {
            int c = String.CASE_INSENSITIVE_ORDER.compare((String) a, (String) b);
            return c != 0 ? c : ((String) a).compareTo((String) b);
        }
        return ((Comparable) a).compareTo(b);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return where(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return where(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return where(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return where(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        List<String> list = Arrays.asList(values);
        return where(fieldName, v -> list.stream().anyMatch(x -> same(v, x)));
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return where(fieldName, v -> v instanceof String && value != null && ((String) v).contains(value));
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return where(fieldName, v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return where(fieldName, v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("endGroup() without a matching beginGroup()");
        }
        List<List<Predicate<Object>>> group = groups.pop();
        return add(row -> matches(group, row));
    }

    @SuppressWarnings("unchecked")
    private List<E> matching() {
        realm.checkOpen();
        if (groups.size() > 1) {
            throw new UnsupportedOperationException("Missing endGroup()");
        }
        List<List<Predicate<Object>>> group = groups.peek();
        List<E> result = new ArrayList<>();
        realm.store.lock.readLock().lock();
        try {
            for (Object row : realm.store.rows(clazz)) {
                if (matches(group, row)) {
                    result.add((E) row);
                    if (!realm.store.inTransaction()) realm.queried.put(row, realm.store.detach(row, new IdentityHashMap<>()));
                }
            }
        } finally {
            realm.store.lock.readLock().unlock();
        }
        return result;
    }

    /**
     * The list is fixed when the query runs, whereas Realm's RealmResults are live and update as
     * the stored data changes.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, matching());
    }

    public E findFirst() {
        List<E> rows = matching();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return findAllSorted(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        Field[] path = path(fieldName);
        if (path.length != 1) {
            throw new IllegalArgumentException("Sorting by a link field is not supported: " + fieldName);
        }
        List<E> rows = matching();
        Comparator<E> order = (a, b) -> compare(RealmStore.get(path[0], a), RealmStore.get(path[0], b));
        Collections.sort(rows, sortOrder == Sort.DESCENDING ? order.reversed() : order);
        return new RealmResults<>(realm, rows);
    }
}
