/*
 * Stand-in for Firebase (not served here; the realtime database is a server): the error handed to onCancelled.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
