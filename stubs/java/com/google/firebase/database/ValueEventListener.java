// Stand-in for Firebase Realtime Database (not served): the listener of a DatabaseReference read.
package com.google.firebase.database;

import androidx.annotation.NonNull;

/** Hears a node's data, or the failure to read it. */
public interface ValueEventListener {
    void onDataChange(@NonNull DataSnapshot snapshot);

    void onCancelled(@NonNull DatabaseError error);
}
