// Stand-in for Firebase Realtime Database (not served): a read that failed (the back-end stand-in did not answer).
package com.google.firebase.database;

/** A failed read. */
public class DatabaseError {
    /**
     * Holds no code or message, unlike Firebase's DatabaseError.
     */
    DatabaseError() {
    }
}
