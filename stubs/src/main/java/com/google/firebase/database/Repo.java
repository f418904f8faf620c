// Stand-in for the Firebase Realtime Database SDK: the per-process in-memory JSON tree and listener registry behind it.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * One JSON tree per process. Nodes are immutable: null, String, Long, Double, Boolean or an
 * unmodifiable SortedMap of child nodes (never empty). Every write copies the maps along its path,
 * so a snapshot can simply keep the node it was given.
 */
final class Repo {

    static final Repo INSTANCE = new Repo();

    /** Firebase key order: keys that are 32-bit integers first (numerically), then the others as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = intKey(a);
            Integer ib = intKey(b);
            if (ia != null && ib != null) {
                int c = ia.compareTo(ib);
                return c != 0 ? c : Integer.compare(a.length(), b.length());
            }
            if (ia != null) return -1;
            if (ib != null) return 1;
            return a.compareTo(b);
        }
    };

    static Integer intKey(String key) {
        if (key == null || key.isEmpty() || key.length() > 11) return null;
        if (!key.matches("-?(0|[1-9][0-9]*)") || key.equals("-0")) return null;
        long v = Long.parseLong(key);
        if (v < Integer.MIN_VALUE || v > Integer.MAX_VALUE) return null;
        return (int) v;
    }

    private static final class Registration {
        final String path;
        final QuerySpec spec;
        final ValueEventListener listener;
        Object last;

        Registration(String path, QuerySpec spec, ValueEventListener listener) {
            this.path = path;
            this.spec = spec;
            this.listener = listener;
        }
    }

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    private Repo() {
    }

    // ---------------------------------------------------------------- paths

    static String normalize(String path) {
        if (path == null) throw new NullPointerException("path must not be null");
        StringBuilder sb = new StringBuilder();
        for (String seg : path.split("/")) {
            if (seg.isEmpty()) continue;
            validateKey(seg, path);
            if (sb.length() > 0) sb.append('/');
            sb.append(seg);
        }
        return sb.toString();
    }

    static void validateKey(String key, String context) {
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c == '.' || c == '#' || c == '$' || c == '[' || c == ']' || c < 0x20 || c == 0x7f) {
                throw new DatabaseException("Invalid Firebase Database path: " + context
                        + ". Keys must not contain '/', '.', '#', '$', '[', or ']'");
            }
        }
    }

    static String join(String parent, String child) {
        String c = normalize(child);
        if (parent.isEmpty()) return c;
        if (c.isEmpty()) return parent;
        return parent + "/" + c;
    }

    static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    // ---------------------------------------------------------------- reads

    synchronized Object get(String path) {
        return getIn(root, path);
    }

    static Object getIn(Object node, String path) {
        for (String seg : segments(path)) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(seg);
        }
        return node;
    }

    // ---------------------------------------------------------------- writes

    /** Applies all (absolute path -> tree value) writes at once, then notifies listeners. */
    void write(Map<String, Object> writes) {
        // Writes change only this in-memory tree and never reach a server, unlike the SDK, which
        // also syncs them to the database.
        synchronized (this) {
            Object r = root;
            for (Map.Entry<String, Object> e : writes.entrySet()) {
                r = withValue(r, segments(e.getKey()), 0, e.getValue());
            }
            root = r;
        }
        // On the main thread, or with no Android runtime, listeners run before write returns,
        // whereas the SDK queues its events and raises them later.
        fireChanges();
    }

    private static Object withValue(Object node, String[] segs, int i, Object value) {
        if (i == segs.length) return value;
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                copy.put((String) e.getKey(), e.getValue());
            }
        }
        Object child = withValue(copy.get(segs[i]), segs, i + 1, value);
        if (child == null) {
            copy.remove(segs[i]);
        } else {
            copy.put(segs[i], child);
        }
        return freeze(copy);
    }

    /** Turns a freshly built TreeMap (KEY_ORDER) into an immutable node; empty maps become null. */
    static Object freeze(TreeMap<String, Object> map) {
        if (map.isEmpty()) return null;
        SortedMap<String, Object> frozen = Collections.unmodifiableSortedMap(map);
        return frozen;
    }

    // ---------------------------------------------------------------- listeners

    void addValueListener(Query query, ValueEventListener listener) {
        if (listener == null) throw new NullPointerException("listener must not be null");
        Registration reg = new Registration(query.path, query.spec, listener);
        Object value;
        synchronized (this) {
            registrations.add(reg);
            value = query.spec.apply(getIn(root, query.path));
            reg.last = value;
        }
        // On the main thread the first onDataChange runs inside this call, whereas the SDK always
        // delivers it later through its event queue.
        deliver(reg, new DataSnapshot(new DatabaseReference(query.path), value));
    }

    void addSingleListener(Query query, final ValueEventListener listener) {
        if (listener == null) throw new NullPointerException("listener must not be null");
        final DataSnapshot snap = new DataSnapshot(new DatabaseReference(query.path), query.spec.apply(get(query.path)));
        runOnMain(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snap);
            }
        });
    }

    synchronized void removeValueListener(String path, ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration r = registrations.get(i);
            if (r.listener == listener && r.path.equals(path)) registrations.remove(i);
        }
    }

    /**
     * Per-thread dispatch state. While a callback runs, writes it makes change the tree at once, but
     * the listener calls they cause wait until that callback has returned (as with the real SDK's
     * event queue), and then see the latest data.
     */
    private static final class DispatchState {
        boolean active;
        boolean dirty;
    }

    private static final ThreadLocal<DispatchState> DISPATCH = new ThreadLocal<DispatchState>() {
        @Override
        protected DispatchState initialValue() {
            return new DispatchState();
        }
    };

    private void fireChanges() {
        DispatchState st = DISPATCH.get();
        if (st.active) {
            st.dirty = true;
            return;
        }
        runDispatch(new Runnable() {
            @Override
            public void run() {
                fireChangesOnce();
            }
        });
    }

    private static void runDispatch(Runnable r) {
        DispatchState st = DISPATCH.get();
        if (st.active) {
            r.run();
            return;
        }
        st.active = true;
        try {
            r.run();
            while (st.dirty) {
                st.dirty = false;
                INSTANCE.fireChangesOnce();
            }
        } finally {
            st.active = false;
            st.dirty = false;
        }
    }

    /** Calls each value listener whose data differs from what it last received, with the current data. */
    private void fireChangesOnce() {
        List<Registration> regs;
        synchronized (this) {
            regs = new ArrayList<>(registrations);
        }
        for (Registration reg : regs) {
            Object value;
            synchronized (this) {
                if (!registrations.contains(reg)) continue;
                value = reg.spec.apply(getIn(root, reg.path));
                if (value == null ? reg.last == null : value.equals(reg.last)) continue;
                reg.last = value;
            }
            deliver(reg, new DataSnapshot(new DatabaseReference(reg.path), value));
        }
    }

    private void deliver(final Registration reg, final DataSnapshot snap) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                boolean active;
                synchronized (Repo.this) {
                    active = registrations.contains(reg);
                }
                // This stub never calls onCancelled, unlike the SDK, which calls it when the
                // server denies a listener's read.
                if (active) reg.listener.onDataChange(snap);
            }
        });
    }

    /** Runs at once on the main thread (or outside Android); from other threads posts to the main looper. */
    static void runOnMain(final Runnable r) {
        Looper main = null;
        try {
            main = Looper.getMainLooper();
        } catch (RuntimeException ignored) {
            // no Android runtime: run directly
        }
        if (main == null || Looper.myLooper() == main) {
            runDispatch(r);
        } else {
            new Handler(main).post(new Runnable() {
                @Override
                public void run() {
                    runDispatch(r);
                }
            });
        }
    }

    // ---------------------------------------------------------------- push ids

    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private final Random random = new Random();
    private long lastPushTime = -1;
    private final int[] lastRandom = new int[12];

    /** 20-character keys: 8 characters of milliseconds, then 12 random ones (incremented within a millisecond). */
    synchronized String nextPushId() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        if (now == lastPushTime) {
            int i = 11;
            while (i >= 0 && lastRandom[i] == 63) {
                lastRandom[i] = 0;
                i--;
            }
            if (i < 0) {
                now++;
                for (int j = 0; j < 12; j++) lastRandom[j] = random.nextInt(64);
            } else {
                lastRandom[i]++;
            }
        } else {
            for (int j = 0; j < 12; j++) lastRandom[j] = random.nextInt(64);
        }
        lastPushTime = now;
        char[] id = new char[20];
        long t = now;
        for (int i = 7; i >= 0; i--) {
            id[i] = PUSH_CHARS.charAt((int) (t % 64));
            t /= 64;
        }
        for (int i = 0; i < 12; i++) id[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
        return new String(id);
    }
}
