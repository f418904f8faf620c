// Stand-in for the Firebase Realtime Database SDK: ordering, range and limit rules applied to the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Immutable description of a query: order, optional start/end bounds, optional limit. */
final class QuerySpec {

    enum Order { KEY, CHILD, VALUE }

    static final QuerySpec DEFAULT = new QuerySpec(Order.KEY, null, false, null, false, null, 0, false);

    final Order order;
    final String childPath;
    final boolean hasStart;
    final Object start;
    final boolean hasEnd;
    final Object end;
    final int limit;
    final boolean limitFromLast;

    private QuerySpec(Order order, String childPath, boolean hasStart, Object start,
                      boolean hasEnd, Object end, int limit, boolean limitFromLast) {
        this.order = order;
        this.childPath = childPath;
        this.hasStart = hasStart;
        this.start = start;
        this.hasEnd = hasEnd;
        this.end = end;
        this.limit = limit;
        this.limitFromLast = limitFromLast;
    }

    boolean isDefault() {
        return order == Order.KEY && !hasStart && !hasEnd && limit == 0;
    }

    QuerySpec orderBy(Order o, String path) {
        if (order != Order.KEY || childPath != null) {
            throw new IllegalArgumentException("You can't combine multiple orderBy calls!");
        }
        return new QuerySpec(o, path, hasStart, start, hasEnd, end, limit, limitFromLast);
    }

    QuerySpec startAt(Object value) {
        if (hasStart) throw new IllegalArgumentException("Query: start position was already set");
        return new QuerySpec(order, childPath, true, normalizeBound(value), hasEnd, end, limit, limitFromLast);
    }

    QuerySpec endAt(Object value) {
        if (hasEnd) throw new IllegalArgumentException("Query: end position was already set");
        return new QuerySpec(order, childPath, hasStart, start, true, normalizeBound(value), limit, limitFromLast);
    }

    QuerySpec limit(int n, boolean fromLast) {
        if (n <= 0) throw new IllegalArgumentException("Limit must be a positive integer!");
        if (limit != 0) throw new IllegalArgumentException("Can't call limit multiple times");
        return new QuerySpec(order, childPath, hasStart, start, hasEnd, end, n, fromLast);
    }

    private static Object normalizeBound(Object v) {
        if (v instanceof Double) {
            double d = (Double) v;
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.0e15) return (long) d;
        }
        return v;
    }

    /** Applies the query to a tree node; the result is an ordered, unmodifiable map (or null if empty). */
    Object apply(Object node) {
        if (isDefault()) return node;
        if (!(node instanceof Map)) return null;
        List<Map.Entry<String, Object>> entries = new ArrayList<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            @SuppressWarnings("unchecked")
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) e;
            entries.add(entry);
        }
        Collections.sort(entries, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                if (order == Order.KEY) return Repo.KEY_ORDER.compare(a.getKey(), b.getKey());
                int c = compareValues(sortValue(a), sortValue(b));
                return c != 0 ? c : Repo.KEY_ORDER.compare(a.getKey(), b.getKey());
            }
        });
        List<Map.Entry<String, Object>> kept = new ArrayList<>();
        for (Map.Entry<String, Object> e : entries) {
            if (hasStart && compareBound(e, start) < 0) continue;
            if (hasEnd && compareBound(e, end) > 0) continue;
            kept.add(e);
        }
        if (limit > 0 && kept.size() > limit) {
            kept = limitFromLast ? kept.subList(kept.size() - limit, kept.size()) : kept.subList(0, limit);
        }
        if (kept.isEmpty()) return null;
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : kept) result.put(e.getKey(), e.getValue());
        return Collections.unmodifiableMap(result);
    }

    private Object sortValue(Map.Entry<String, Object> e) {
        if (order == Order.CHILD) return Repo.getIn(e.getValue(), childPath);
        return e.getValue();
    }

    private int compareBound(Map.Entry<String, Object> e, Object bound) {
        // A non-string bound is compared here as its text when ordering by key, so a bound of 5
        // acts like "5". The Firebase SDK instead throws when orderByKey is combined with a
        // startAt, endAt or equalTo value that is not a string.
        if (order == Order.KEY) return Repo.KEY_ORDER.compare(e.getKey(), String.valueOf(bound));
        return compareValues(sortValue(e), bound);
    }

    /** Firebase value order: null, false, true, numbers, strings, objects. */
    static int compareValues(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        switch (ra) {
            case 3:
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 4:
                return ((String) a).compareTo((String) b);
            default:
                return 0;
        }
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return ((Boolean) v) ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }
}
