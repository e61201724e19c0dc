// Stand-in for Firebase Realtime Database (not served): a node read from the back-end stand-in, as parsed JSON.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A node: its key, and its value (a JSON object or array for a node with children, else a leaf value). */
public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                children.add(child(keys.next()));
            }
        } else if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                children.add(child(String.valueOf(i)));
            }
        }
        return children;
    }

    /**
     * Takes path as one key; Firebase's child also walks a slash-separated path.
     */
    public DataSnapshot child(String path) {
        Object child = null;
        if (value instanceof JSONObject) {
            child = ((JSONObject) value).opt(path);
        } else if (value instanceof JSONArray) {
            child = ((JSONArray) value).opt(Integer.parseInt(path));
        }
        return new DataSnapshot(path, child);
    }

    /**
     * Nodes with children come back as JSONObject or JSONArray, not Firebase's Map or List.
     */
    public Object getValue() {
        return value == JSONObject.NULL ? null : value;
    }

    public String getKey() {
        return key;
    }
}
