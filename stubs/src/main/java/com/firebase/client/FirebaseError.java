// Stand-in for the legacy Firebase Android client (com.firebase.client.FirebaseError).
package com.firebase.client;

import com.google.firebase.database.DatabaseError;

public class FirebaseError {

    private final int code;
    private final String message;
    private final String details;

    public FirebaseError(int code, String message) {
        this(code, message, null);
    }

    public FirebaseError(int code, String message, String details) {
        this.code = code;
        this.message = message;
        this.details = details == null ? "" : details;
    }

    static FirebaseError from(DatabaseError e) {
        return e == null ? null : new FirebaseError(e.getCode(), e.getMessage(), e.getDetails());
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDetails() {
        return details;
    }

    @Override
    public String toString() {
        return "FirebaseError: " + message;
    }
}
