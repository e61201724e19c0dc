// Stand-in for Firebase Realtime Database (not served): a node of the back-end stand-in's database section.
package com.google.firebase.database;

import standin.BackendCall;

/**
 * A path in the database. Listeners get the node once it is read; the stand-in's data does not change while it
 * runs, so an attached listener hears nothing more.
 */
public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path + "/" + pathString);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        read(listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        read(listener);
    }

    private void read(ValueEventListener listener) {
        BackendCall.send("GET", "firebase/database/" + path + ".json", (json, error) -> {
            // Any failed request cancels here; the real client waits while offline and cancels
            // only on a refused read.
            if (error != null) {
                listener.onCancelled(new DatabaseError());
            } else {
                listener.onDataChange(new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), json));
            }
        });
    }
}
