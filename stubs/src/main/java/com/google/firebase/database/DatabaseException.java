// Stand-in for the Firebase Realtime Database SDK (DatabaseException: bad paths and failed value conversions).
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
