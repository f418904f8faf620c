/*
 * Turns a list of Subscriber objects into one ContentValues row each and hands the whole batch to
 * the shared DatabaseMgr under the subscriber table name. Callers go through getInstance, which
 * builds the single instance on the first call and keeps it in a static field. The Context passed
 * on that first call is the one whose DatabaseMgr serves every later write.
 */
package com.selnero.doctor.twohundredseventy.database;

import android.content.ContentValues;
import android.content.Context;

import com.selnero.doctor.twohundredseventy.datamodels.Subscriber;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

/**
 * Data access for the subscriber table, shared as one instance through getInstance.
 */
public class SubscriberDAO {

    /**
     * Obtained once in the constructor and reused for every insert this instance makes.
     */
    private DatabaseMgr databaseMgr;
    private static SubscriberDAO instance = null;

    private SubscriberDAO(Context ctx) {
        databaseMgr = DatabaseMgr.getInstance(ctx);
    }

    public static SubscriberDAO getInstance(Context context) {
        if (instance == null) {
            instance = new SubscriberDAO(context);
        }
        return instance;
    }

    /**
     * Stores each subscriber with its channel; a row with the same subscriber_id is replaced.
     */
    public long addUpdateSubscribers(ArrayList<Subscriber> subscribers) {
        ArrayList<ContentValues> rows = new ArrayList<>();
        for (Subscriber subscriber : subscribers) {
            ContentValues values = new ContentValues();
            values.put("subscriber_id", subscriber.getSubscriber_id());
            values.put("channel_id", subscriber.getChannel_id());
            values.put("name", subscriber.getName());
            values.put("mobile", subscriber.getMobile());
            // added_on is not read from the Subscriber; each row gets the value
            // Util.currentDateForSqlite returns when the row is built.
            values.put("added_on", Util.currentDateForSqlite());
            rows.add(values);
        }
        // Returns whatever insertInDB returns for the batch; an empty input list still reaches
        // insertInDB, with no rows.
        return databaseMgr.insertInDB(TableType.SubscriberTable.getTableName(), rows);
    }
}
