// Stand-in for the legacy Firebase Android client (com.firebase.client), backed by the same in-memory tree as the com.google.firebase.database stand-in.
package com.firebase.client;

import android.content.Context;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.net.URI;
import java.net.URLDecoder;
import java.util.IdentityHashMap;
import java.util.Map;

/** A location in the tree. The URL's host is ignored: every URL maps its path onto the one process-wide tree. */
public class Firebase {

    public interface CompletionListener {
        void onComplete(FirebaseError firebaseError, Firebase firebase);
    }

    /** Old-API listener -> the new-API listener registered for it, so removeEventListener can find it. */
    private static final Map<ValueEventListener, com.google.firebase.database.ValueEventListener> ADAPTERS =
            new IdentityHashMap<>();

    private final DatabaseReference ref;

    public Firebase(String url) {
        this(FirebaseDatabase.getInstance().getReference(pathOf(url)));
    }

    Firebase(DatabaseReference ref) {
        this.ref = ref;
    }

    /** No-op: kept for the required call order only. */
    public static void setAndroidContext(Context context) {
    }

    private static String pathOf(String url) {
        if (url == null) throw new NullPointerException("url must not be null");
        try {
            String raw = url.contains("://") ? new URI(url.trim()).getRawPath() : url;
            return raw == null ? "" : URLDecoder.decode(raw, "UTF-8");
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid Firebase URL: " + url, e);
        }
    }

    public Firebase child(String pathString) {
        return new Firebase(ref.child(pathString));
    }

    public Firebase push() {
        return new Firebase(ref.push());
    }

    public Firebase getParent() {
        DatabaseReference parent = ref.getParent();
        return parent == null ? null : new Firebase(parent);
    }

    public Firebase getRoot() {
        return new Firebase(ref.getRoot());
    }

    public String getKey() {
        return ref.getKey();
    }

    public void setValue(Object value) {
        ref.setValue(value);
    }

    public void setValue(Object value, final CompletionListener listener) {
        ref.setValue(value, listener == null ? null : new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError error, DatabaseReference r) {
                listener.onComplete(FirebaseError.from(error), new Firebase(r));
            }
        });
    }

    public void updateChildren(Map<String, Object> children) {
        ref.updateChildren(children);
    }

    public void removeValue() {
        ref.removeValue();
    }

    /** Fires at once with the current data and again after every change beneath this location. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        ref.addValueEventListener(adapter(listener));
        return listener;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        ref.addListenerForSingleValueEvent(adapter(listener));
    }

    public void removeEventListener(ValueEventListener listener) {
        com.google.firebase.database.ValueEventListener a;
        synchronized (ADAPTERS) {
            a = ADAPTERS.get(listener);
        }
        if (a != null) ref.removeEventListener(a);
    }

    private static com.google.firebase.database.ValueEventListener adapter(final ValueEventListener listener) {
        if (listener == null) throw new NullPointerException("listener must not be null");
        synchronized (ADAPTERS) {
            com.google.firebase.database.ValueEventListener a = ADAPTERS.get(listener);
            if (a == null) {
                a = new com.google.firebase.database.ValueEventListener() {
                    @Override
                    public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                        listener.onDataChange(new DataSnapshot(snapshot));
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        listener.onCancelled(FirebaseError.from(error));
                    }
                };
                ADAPTERS.put(listener, a);
            }
            return a;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Firebase && ((Firebase) o).ref.equals(ref);
    }

    @Override
    public int hashCode() {
        return ref.hashCode();
    }

    @Override
    public String toString() {
        return ref.toString();
    }
}
