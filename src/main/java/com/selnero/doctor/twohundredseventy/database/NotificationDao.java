/*
 * Inserts pushed channel posts into the notification table through the shared DatabaseMgr. One
 * instance is created lazily and kept for the process, and it holds the DatabaseMgr obtained from
 * the first context passed in.
 */
package com.selnero.doctor.twohundredseventy.database;

import android.content.ContentValues;
import android.content.Context;

import com.selnero.doctor.twohundredseventy.firebase.Message;

/**
 * Data access for the notification table: one row per pushed channel post.
 */
public class NotificationDao {

    public static final String TABLE_NAME = TableType.NOTIFICATIONTable.getTableName();

    /**
     * Created on the first getInstance call; later calls return the same instance and ignore the
     * context they are given.
     */
    private static NotificationDao instance = null;
    private DatabaseMgr databaseMgr;

    private NotificationDao(Context ctx) {
        databaseMgr = DatabaseMgr.getInstance(ctx);
    }

    public static NotificationDao getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationDao(context);
        }
        return instance;
    }

    /** Stores the post unread; returns the new row id, or -1. */
    public long addNotification(Message message) {
        ContentValues values = new ContentValues();
        values.put("channel_id", message.getChannel_id());
        values.put("message", message.getMessage());
        values.put("title", message.getTitle());
        values.put("count", message.getCount());
        // Every new row starts with is_read 0, so a post counts as unread until something else
        // updates the row.
        values.put("is_read", 0);
        return databaseMgr.insertInDB(TABLE_NAME, values);
    }
}
