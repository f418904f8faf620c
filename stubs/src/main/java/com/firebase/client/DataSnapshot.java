// Stand-in for the legacy Firebase Android client (com.firebase.client.DataSnapshot), a view over the shared in-memory tree.
package com.firebase.client;

import java.util.ArrayList;
import java.util.List;

public class DataSnapshot {

    private final com.google.firebase.database.DataSnapshot snapshot;

    DataSnapshot(com.google.firebase.database.DataSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    public String getKey() {
        return snapshot.getKey();
    }

    public Firebase getRef() {
        return new Firebase(snapshot.getRef());
    }

    public boolean exists() {
        return snapshot.exists();
    }

    /** String, Long, Double, Boolean, Map, List or null. */
    public Object getValue() {
        return snapshot.getValue();
    }

    public <T> T getValue(Class<T> valueType) {
        return snapshot.getValue(valueType);
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(snapshot.child(path));
    }

    public boolean hasChild(String path) {
        return snapshot.hasChild(path);
    }

    public boolean hasChildren() {
        return snapshot.hasChildren();
    }

    public long getChildrenCount() {
        return snapshot.getChildrenCount();
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<>();
        for (com.google.firebase.database.DataSnapshot c : snapshot.getChildren()) out.add(new DataSnapshot(c));
        return out;
    }

    @Override
    public String toString() {
        return snapshot.toString();
    }
}
