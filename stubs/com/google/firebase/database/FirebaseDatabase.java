/*
 * Stand-in for the Firebase Realtime Database, which is a server: one in-memory tree for the whole
 * process, with only the members that the app calls.
 * Listeners are told later, on the main thread, as the real service tells them.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    final Map<String, Object> tree = new TreeMap<>();
    private final List<DatabaseReference> watchedRefs = new ArrayList<>();
    private final List<ValueEventListener> watchers = new ArrayList<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    /** The root reference. */
    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    synchronized DataSnapshot snapshot(List<String> path) {
        Object node = tree;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), copy(node));
    }

    /**
     * Each key of an update is stored as one literal child name and a null value is stored as a
     * child, unlike the Firebase SDK, whose updateChildren takes slash-separated paths as keys and
     * removes a child given null.
     */
    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value, boolean update) {
        if (path.isEmpty()) {
            if (!update) tree.clear();
            if (value instanceof Map) tree.putAll((Map<String, Object>) copy(value));
        } else {
            Map<String, Object> node = tree;
            for (String key : path.subList(0, path.size() - 1)) {
                Object child = node.get(key);
                if (!(child instanceof Map)) {
                    if (value == null) return; // nothing stands there to remove
                    child = new TreeMap<String, Object>();
                    node.put(key, child);
                }
                node = (Map<String, Object>) child;
            }
            String last = path.get(path.size() - 1);
            Object old = node.get(last);
            if (value == null) node.remove(last);
            else if (update && old instanceof Map) ((Map<String, Object>) old).putAll((Map<String, Object>) copy(value));
            else node.put(last, copy(value));
        }
        for (int i = 0; i < watchers.size(); i++) {
            List<String> watched = watchedRefs.get(i).path;
            if (startsWith(path, watched) || startsWith(watched, path)) {
                tellLater(watchers.get(i), snapshot(watched));
            }
        }
    }

    synchronized void watch(DatabaseReference ref, ValueEventListener listener) {
        watchedRefs.add(ref);
        watchers.add(listener);
    }

    synchronized void unwatch(ValueEventListener listener) {
        int i = watchers.indexOf(listener);
        if (i >= 0) {
            watchedRefs.remove(i);
            watchers.remove(i);
        }
    }

    static void tellLater(final ValueEventListener listener, final DataSnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private static boolean startsWith(List<String> path, List<String> prefix) {
        return path.size() >= prefix.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    /** Maps become sorted copies, so that children come in key order; other values are leaves. */
    private static Object copy(Object value) {
        if (!(value instanceof Map)) return value;
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            copy.put(String.valueOf(e.getKey()), copy(e.getValue()));
        }
        return copy;
    }
}
