package com.selnero.doctor.twohundredseventy.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selnero.doctor.twohundredseventy.firebase.Message;

import java.util.ArrayList;

/**
 * Data access for the notificationchat table. Rows are keyed by firebase_reference, and a
 * reference may have several rows.
 */
public class NotificationChatDao {

    public static final String TABLE_NAME = "notificationchat";
    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String MESSAGE = "message";
    public static final String IS_READ = "is_read";
    public static final String NOTIFICATION_COUNT = "count";
    public static final String firebase_reference="firebase_reference";

    public static final String[] field = { ID, TITLE,
            MESSAGE, NOTIFICATION_COUNT, IS_READ,firebase_reference

    };

    private static NotificationChatDao instance = null;
    private DatabaseMgr databaseMgr;

    private NotificationChatDao(Context ctx) {
        databaseMgr = DatabaseMgr.getInstance(ctx);
    }

    public static NotificationChatDao getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationChatDao(context);
        }
        return instance;
    }

    /**
     * Counts unread rows for one firebase_reference. Returns 0 on any exception, a null cursor
     * included.
     */
    public int getUnReadCount(String Id) {

        int ret = 0;
        try {

            Cursor c = databaseMgr.rawQuery(
                    "SELECT * FROM " + TABLE_NAME+" where " + firebase_reference +"=?"+ " AND " + IS_READ +" ='0' ",
                    new String[]{String.valueOf(Id)});
            ret = c.getCount();
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Counts unread rows across all references.
     */
    public int getTotalCount() {

        int ret = 0;
        try {

            Cursor c = databaseMgr.rawQuery(
                    "SELECT * FROM " + TABLE_NAME+" where " + IS_READ +" ='0' ", null);
            ret = c.getCount();
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Always inserts a new row, even when the reference already has rows. A null message reaches
     * insertInDB as a null list, which returns -1.
     */
    public long addNotification(Message notificationlist) {
        ArrayList<ContentValues> contentValues = null;
        if (notificationlist != null) {
            contentValues = new ArrayList<>();
            contentValues.add(getContentValueObj(notificationlist));
        }
        return databaseMgr.insertInDB(TABLE_NAME, contentValues);
    }

    /**
     * A null reference returns 0 without touching the table. Otherwise returns the number of rows
     * updated, or -1 if the update threw.
     */
    public int updateReadStatus(int isRead, String reference) {

        int flag = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(IS_READ,isRead);
            if (reference!=null) {
                flag = databaseMgr.updateTable(TABLE_NAME, values,
                        firebase_reference+"=?", new String[]{reference});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }



    /**
     * Deletes the row whose id matches and returns true only when exactly one row was removed.
     */
    public boolean deleteSubscriber(Long id) {
        int ret = databaseMgr.deleteTableRow(TABLE_NAME, ID + "='" + id + "'",
                null);

        return ret==1;
    }

    private ContentValues getContentValueObj(Message notification) {
        ContentValues values = null;
        if (notification != null) {
            values = new ContentValues();
            values.put(MESSAGE, notification.getMessage());
            values.put(TITLE, notification.getTitle());
            values.put(NOTIFICATION_COUNT, notification.getCount());
            // New rows start unread, so they count in getUnReadCount until updateReadStatus
            // changes them.
            values.put(IS_READ, 0);
            values.put(firebase_reference,notification.getFirebase_reference());
        }
        return values;
    }


}
