/*
 * Stand-in for Firebase (not served here; the realtime database is a server): the listener of a value read.
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
