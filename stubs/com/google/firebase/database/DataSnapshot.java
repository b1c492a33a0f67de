/*
 * Stand-in for the Firebase Realtime Database (see FirebaseDatabase): a copy of one node's value.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** The child at the given key. */
    public DataSnapshot child(String childKey) {
        Object child = value instanceof Map ? ((Map<?, ?>) value).get(childKey) : null;
        return new DataSnapshot(childKey, child);
    }

    /** Whether a value stands here. */
    public boolean exists() {
        return value != null && !(value instanceof Map && ((Map<?, ?>) value).isEmpty());
    }

    /** The children, in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    /** The value as an object of the given class, whose fields are filled by their names. */
    public <T> T getValue(Class<T> valueType) {
        if (!exists()) return null;
        if (!(value instanceof Map)) return valueType.cast(value);
        try {
            T object = valueType.getDeclaredConstructor().newInstance();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Field field;
                try {
                    field = valueType.getDeclaredField((String) e.getKey());
                } catch (NoSuchFieldException unknownKey) {
                    continue;
                }
                field.setAccessible(true);
                field.set(object, field.getType() == String.class ? String.valueOf(e.getValue()) : e.getValue());
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not read " + key + " as " + valueType.getName(), e);
        }
    }
}
