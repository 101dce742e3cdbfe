package com.google.firebase.database;

/** Stand-in for the Firebase Realtime Database client: the callback of a read. Not the real SDK. */
public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
