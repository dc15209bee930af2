// Stand-in for Realm (in-memory store): a query over one model class, by Java field names.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> filters = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    static Object value(Object row, String field) {
        try {
            Field f = row.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(row);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Invalid field name: " + field);
        }
    }

    private RealmQuery<E> filter(String field, Predicate<Object> test) {
        filters.add(row -> test.test(value(row, field)));
        return this;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return filter(field, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return filter(field, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> lessThan(String field, Date value) {
        return filter(field, v -> v != null && ((Date) v).before(value));
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, Date value) {
        return filter(field, v -> v != null && !((Date) v).before(value));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String field, Sort sortOrder) {
        Comparator<Object> c = Comparator.comparing(
                row -> (Comparable) value(row, field), Comparator.nullsFirst(Comparator.naturalOrder()));
        order = sortOrder == Sort.ASCENDING ? c : c.reversed();
        return this;
    }

    /**
     * Gives a copy taken at call time, unlike Realm, whose findAll results are live and follow
     * later changes.
     */
    public RealmResults<E> findAll() {
        List<E> items = new ArrayList<>();
        synchronized (realm.rows) {
            for (RealmObject row : realm.rows) {
                if (row.getClass() == clazz && filters.stream().allMatch(f -> f.test(row))) {
                    items.add(clazz.cast(row));
                }
            }
        }
        if (order != null) {
            items.sort(order);
        }
        return new RealmResults<>(realm, items);
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    public long count() {
        return findAll().size();
    }

    /** The largest value of a numeric field, or null when no row matches. */
    public Number max(String field) {
        Number max = null;
        for (E row : findAll()) {
            Number n = (Number) value(row, field);
            if (n != null && (max == null || n.doubleValue() > max.doubleValue())) {
                max = n;
            }
        }
        return max;
    }
}
