package com.google.firebase.database;

import com.google.gson.JsonObject;

/**
 * Stand-in for the Firebase Realtime Database client: a small working replacement of the server
 * that keeps one in-memory JSON tree per process. Not the real SDK.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    final JsonObject root = new JsonObject();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
