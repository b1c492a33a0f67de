/*
 * Stand-in for the Firebase Realtime Database (see FirebaseDatabase): a path in the in-memory tree.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DatabaseReference {

    private final FirebaseDatabase database;
    final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /** The child at the given key. */
    public DatabaseReference child(String key) {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(key);
        return new DatabaseReference(database, childPath);
    }

    /** Removes the value here. */
    public Task<Void> removeValue() {
        database.write(path, null, false);
        return new Task<>();
    }

    /** Writes only the named children here and leaves the others as they are. */
    public Task<Void> updateChildren(Map<String, Object> children) {
        database.write(path, children, true);
        return new Task<>();
    }

    /** Tells the listener of the value now and of every change from now on. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.watch(this, listener);
        FirebaseDatabase.tellLater(listener, database.snapshot(path));
        return listener;
    }

    /** Stops telling the listener of changes. */
    public void removeEventListener(ValueEventListener listener) {
        database.unwatch(listener);
    }

    /** Tells the listener of the value once. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.tellLater(listener, database.snapshot(path));
    }
}
