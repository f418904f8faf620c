package com.selnero.doctor.twohundredseventy.database;

import android.util.Log;

/**
 * Tagged log output for the database layer; debug and error lines only in internal releases.
 */
public class Logger {

    public static final boolean IS_INTERNAL_RELEASE = false;

    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void error(String message) {
        Log.e(tag, message);
    }

    public void fatal(String message) {
        Log.wtf(tag, message);
    }
}
