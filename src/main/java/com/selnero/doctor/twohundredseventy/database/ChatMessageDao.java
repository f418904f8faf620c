package com.selnero.doctor.twohundredseventy.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnero.doctor.twohundredseventy.datamodels.UnsendMessageModel;

import java.util.ArrayList;

/**
 * Data access for the chat_message table. addNotification keeps at most one row per chat_reference
 * by checking before inserting.
 */
public class ChatMessageDao {

    public static final String TABLE_NAME = "chat_message";
    public static final String TEMPID = "message_id";
    public static final String MESSAGE = "message";
    public static final String CHAT_REFERENCE="chat_reference";


    private static ChatMessageDao instance = null;
    private DatabaseMgr databaseMgr;
    static Context appContext;
    public static final String[] field = { TEMPID,
           "module_type" ,CHAT_REFERENCE

    };

    private ChatMessageDao(Context ctx) {
        databaseMgr = DatabaseMgr.getInstance(ctx);
    }

    /**
     * Only the first call builds the instance, so the first context given is kept in appContext
     * and passed to DatabaseMgr. Contexts passed to later calls are ignored.
     */
    public static ChatMessageDao getInstance(Context context) {
        if (instance == null) {
            instance = new ChatMessageDao(context);
            appContext=context;
        }
        return instance;
    }

 /**
  * Counts global_notification rows of this module type whose is_read is '0'. Returns 0 if the
  * query throws.
  */
 public int getUnreadModuleTypeCount(String type) {

        int ret = 0;
        try {

            Cursor c = databaseMgr.rawQuery(
                    "SELECT * FROM global_notification where MODULE_TYPE =? AND is_read='0'",
                    new String[]{String.valueOf(type)});
            ret = c.getCount();
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

 /**
  * Returns every chat_message row for this reference, or an empty list when there are none.
  */
 public ArrayList<UnsendMessageModel> getUnreadNotifications(String Chat_reference) {
        Cursor c = databaseMgr.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + CHAT_REFERENCE + "=?",
                new String[]{String.valueOf(Chat_reference)});
        ArrayList<UnsendMessageModel> res = new ArrayList<>();
        // rawQuery returns null when its query threw. In that case the listed tables are dropped
        // and rebuilt, and an empty list is returned.
        if (c != null) {
            int rowCount = c.getCount();
            c.moveToFirst();
            for (int i = 0; i < rowCount; i++) {
                res.add(getObj(c));
                c.moveToNext();
            }
            c.close();


        } else {
            // query failed: recreate the tables
            DBHelper dbhelper = new DBHelper(appContext);
            // Opening the helper lets SQLiteOpenHelper run onCreate or onUpgrade first if the
            // stored version differs from DB_VERSION.
            dbhelper.getWritableDatabase();
            dbhelper.getReadableDatabase();
            SQLiteDatabase sqLiteDatabase= databaseMgr.sqLiteDb;
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS global_notification");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS channel");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS notificationchat");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS notification");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS subscriber");
            // onCreate only adds missing tables, so chat_message, which is not dropped, keeps its
            // rows.
            dbhelper.onCreate(sqLiteDatabase);
            dbhelper.close();

        }
        return res;
    }

    /**
     * Inserts when no row has this chat_reference; otherwise overwrites only the message of every
     * matching row. Returns the new row id (-1 if the insert failed), or 0 after an update or an
     * exception.
     */
    public long addNotification(UnsendMessageModel notificationlist) {
        try {
            Cursor c=  databaseMgr.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + CHAT_REFERENCE
                    + "=?", new String[]{String.valueOf(notificationlist.getChat_reference())});
            // A null cursor throws here, which sends the call to the rebuild in the catch block.
            if(c.getCount() == 0) {
                c.close();
                ArrayList<ContentValues> contentValues = null;
                if (notificationlist != null) {
                    contentValues = new ArrayList<>();
                    contentValues.add(getContentValueObj(notificationlist));
                }
                return databaseMgr.insertInDB(TABLE_NAME, contentValues);
            }
            else {
                ContentValues values= new ContentValues();
                values.put(MESSAGE,notificationlist.getMessage());
                databaseMgr.updateTable(TABLE_NAME,values,""+CHAT_REFERENCE
                        + "=?",new String[]{String.valueOf(notificationlist.getChat_reference())});
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
            // recreate the tables and clear the chat messages
            DBHelper dbhelper = new DBHelper(appContext);
            dbhelper.getWritableDatabase();
            dbhelper.getReadableDatabase();
            SQLiteDatabase sqLiteDatabase= databaseMgr.sqLiteDb;
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS global_notification");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS channel");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS notificationchat");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS notification");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS subscriber");
            dbhelper.onCreate(sqLiteDatabase);
            dbhelper.close();
            // After the rebuild, chat_message is emptied and its AUTOINCREMENT counter is reset.
            databaseMgr.clearDbTable(TABLE_NAME);
        }
        return 0;
    }

    private ContentValues getContentValueObj(UnsendMessageModel model) {
        ContentValues values = null;
        if (model != null) {
            values = new ContentValues();
            values.put(MESSAGE, model.getMessage());
            values.put(CHAT_REFERENCE, model.getChat_reference());


        }
        return values;
    }

    /**
     * Reads the cursor's current row. The query must return message_id, message and
     * chat_reference, which SELECT * does.
     */
    private UnsendMessageModel getObj(Cursor c) {
        UnsendMessageModel channel = new UnsendMessageModel();
        channel.setMessage_id(c.getInt(c.getColumnIndex(TEMPID)));
        channel.setMessage(c.getString((c.getColumnIndex(MESSAGE))));
        channel.setChat_reference(c.getString((c.getColumnIndex(CHAT_REFERENCE))));

        return channel;
    }



}
