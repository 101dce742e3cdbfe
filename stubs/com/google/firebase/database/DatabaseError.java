package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database client: the error a cancelled read reports. The
 * in-memory server has no access rules, so it never cancels a read. Not the real SDK.
 */
public class DatabaseError {
    private String message;

    public String getMessage() {
        return message;
    }
}
