// Stand-in for the Firebase Realtime Database SDK (Query over the in-memory tree; listeners run synchronously on the main thread).
package com.google.firebase.database;

public class Query {

    final String path;
    final QuerySpec spec;

    Query(String path, QuerySpec spec) {
        this.path = path;
        this.spec = spec;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }

    /**
     * Calls the listener at once with the current data, then again after every write that changes
     * the data this query sees, until removeEventListener.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Repo.INSTANCE.addValueListener(this, listener);
        return listener;
    }

    /** Calls the listener once, at once, with the current data. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Repo.INSTANCE.addSingleListener(this, listener);
    }

    /** Stops every registration of this listener at this location (whatever its query). */
    public void removeEventListener(ValueEventListener listener) {
        if (listener == null) throw new NullPointerException("listener must not be null");
        Repo.INSTANCE.removeValueListener(path, listener);
    }

    public Query orderByChild(String childPath) {
        if (childPath == null) throw new NullPointerException("Key can't be null");
        String p = Repo.normalize(childPath);
        if (p.isEmpty()) throw new IllegalArgumentException("Can't use empty path, use orderByValue() instead!");
        return new Query(path, spec.orderBy(QuerySpec.Order.CHILD, p));
    }

    public Query orderByKey() {
        return new Query(path, spec.orderBy(QuerySpec.Order.KEY, ""));
    }

    public Query orderByValue() {
        return new Query(path, spec.orderBy(QuerySpec.Order.VALUE, ""));
    }

    public Query equalTo(String value) {
        return new Query(path, spec.startAt(value).endAt(value));
    }

    public Query equalTo(double value) {
        return new Query(path, spec.startAt(value).endAt(value));
    }

    public Query equalTo(boolean value) {
        return new Query(path, spec.startAt(value).endAt(value));
    }

    public Query startAt(String value) {
        return new Query(path, spec.startAt(value));
    }

    public Query startAt(double value) {
        return new Query(path, spec.startAt(value));
    }

    public Query endAt(String value) {
        return new Query(path, spec.endAt(value));
    }

    public Query endAt(double value) {
        return new Query(path, spec.endAt(value));
    }

    public Query limitToFirst(int limit) {
        return new Query(path, spec.limit(limit, false));
    }

    public Query limitToLast(int limit) {
        return new Query(path, spec.limit(limit, true));
    }
}
