// Stand-in for Firebase Realtime Database (not served): reads the back-end stand-in's database section
// (standin.BackendServer, GET /firebase/database/<path>.json).
package com.google.firebase.database;

/** The database of the back-end stand-in. */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /**
     * Needs no initialized FirebaseApp; Firebase's getInstance throws without one.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
