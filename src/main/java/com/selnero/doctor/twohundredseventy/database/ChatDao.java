package com.selnero.doctor.twohundredseventy.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnero.doctor.twohundredseventy.datamodels.ChatModel;

import java.util.ArrayList;

public class ChatDao {

    public static final String TABLE_NAME = "global_notification";
    public static final String IS_READ = "is_read";
    public static final String FLAG = "flag";
    public static final String TEMPID = "notification_id";
    public static final String MODULE_TYPE = "module_type";
    public static final String APP_ID = "app_id";
    public static final String MODULE_TYPE_ID = "module_type_id";
    public static final String CHANNEL_ID = "channel_id";
    public static final String MODULE_TITLLE = "module_title";
    public static final String MODULE_DESCRIPTION = "module_description";
    public static final String CHAT_REFERENCE = "chat_reference";
    public static final String FIREBASE_TOKEN = "firebase_token";
    public static final String FROM_NUMBER = "from_number";
    public static final String TO_NUMBER = "to_number";
    public static final String SERVICE_ID = "service_id";
    public static final String ROLE = "role";
    public static final String TRANSACTION_ID = "transaction_id";
    public static final String TO_USER_NAME = "to_username";
    public static final String CHILD_ID = "child_id";
    public static final String DAY_TYPE = "day_type";
    public static final String NOTIFICATION_DATE = "notification_date";
    public static final String CHAT_IMAGE = "image";
    public static final String CHAT_NOTIFICATION_ID = "chat_notification_id";
    public static final String DOCTOR_ID = "doctor_id";
    public static final String PATIENT_ID = "patient_id";

    public static final String POST_VISIT_ID = "post_visit_id";
    public static final String NOTIFICATION_FOR = "notification_for";

    public static final String[] field = {
            TEMPID, MODULE_TYPE, APP_ID, MODULE_TYPE_ID, IS_READ, MODULE_TITLLE, MODULE_DESCRIPTION, CHAT_REFERENCE,FIREBASE_TOKEN,FROM_NUMBER,TO_NUMBER,CHANNEL_ID,FLAG,SERVICE_ID,ROLE,TRANSACTION_ID,CHILD_ID,DAY_TYPE,TO_USER_NAME,NOTIFICATION_DATE,CHAT_IMAGE,CHAT_NOTIFICATION_ID,DOCTOR_ID,PATIENT_ID,POST_VISIT_ID,NOTIFICATION_FOR
    };

    private DatabaseMgr databaseMgr;
    private static ChatDao instance = null;
    static Context contexts;

    private ChatDao(Context ctx) {
        databaseMgr = DatabaseMgr.getInstance(ctx);

    }

    public static ChatDao getInstance(Context context) {
        if (instance == null) {
            instance = new ChatDao(context);
            contexts = context;
        }
        return instance;
    }


    /**
     * Select query results is fetched into Cursor
     * Cursor gives limited functionalities to maneuver on the table data.
     * Care should be taken of closing Cursor.
     *
     * @param app_id
     * @return count value of table rows
     */
    public int getUnReadCount(int app_id , String type) {
        int ret_val = 0;
        try {
            Cursor c = databaseMgr.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + APP_ID + "='" + app_id + "' AND " + MODULE_TYPE + " =? AND " + IS_READ + " ='0'", new String[]{String.valueOf(type)});
            ret_val = c.getCount();
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret_val;
    }

    public int insertfunction() {
        int ret_val = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(APP_ID, 3);
            values.put(MODULE_TYPE, "QUEST");
            databaseMgr.insertInDB(TABLE_NAME, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret_val;
    }



    public int getTotalCount() {
        int ret_val = 0;
        try {
            Cursor c = databaseMgr.rawQuery("SELECT * FROM " + TABLE_NAME + " where (" + MODULE_TYPE + "='BUY' OR " + MODULE_TYPE + "='SELL'" +" OR " + MODULE_TYPE + "='RENT'" +" OR " + MODULE_TYPE + "='QUEST'" +" OR " + MODULE_TYPE + "='SMS'"+" OR " + MODULE_TYPE + "='CLOUD'"+ " OR " + MODULE_TYPE + "='SUPPORT_CHAT'" +" OR " + MODULE_TYPE + "='ANNUAL_RECHARGE'"+" OR " + MODULE_TYPE + "='USER_PAYMENT'" +" OR "+MODULE_TYPE + "='BORROW'" +" OR "+MODULE_TYPE + "='CONTEST' OR "+MODULE_TYPE + "='POST_VISIT') AND " + IS_READ + "='0'", null);
            ret_val = c.getCount();
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret_val;
    }
    public int getUnreadModuleTypeCount(String moduleType) {
        int ret_val = 0;
        try {
            Cursor c = databaseMgr.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + MODULE_TYPE +  " =? AND " + IS_READ + "='0'", new String[]{String.valueOf(moduleType)});
            ret_val = c.getCount();
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret_val;
    }
    public int getUnreadflagCount(String flag) {
        int ret_val = 0;
        try {
            Cursor c = databaseMgr.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + FLAG +  " =? AND " + IS_READ + "='0'", new String[]{String.valueOf(flag)});
            ret_val = c.getCount();
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret_val;
    }
    public int getUnreadModuleTypeByDayCount(String moduleType) {
        int ret_val = 0;
        try {
            Cursor c = databaseMgr.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + MODULE_TYPE +  " =? AND " + IS_READ + "='0' AND "+DAY_TYPE+" NOT NULL ", new String[]{String.valueOf(moduleType)});
            ret_val = c.getCount();
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret_val;
    }
    /**
     * Select query results is fetched into Cursor
     * Cursor gives limited functionalities to maneuver on the table data.
     * Care should be taken of closing Cursor.
     *
     * @return count value of table rows
     */
    public int getAllTotalCount() {
        int ret_val = 0;
        try {
            Cursor c = databaseMgr.rawQuery("SELECT * FROM " + TABLE_NAME + " where (" + MODULE_TYPE + "='BUY' OR " + MODULE_TYPE + "='SELL'" +" OR " + MODULE_TYPE + "='RENT'" +" OR " + MODULE_TYPE + "='QUEST'" +" OR " +MODULE_TYPE + "='BORROW'" +" OR " +MODULE_TYPE + "='EVENT'" +" OR " +MODULE_TYPE + "='TEXT_CONFERENCE'" +" OR " +MODULE_TYPE + "='CHAT'" +" OR " +MODULE_TYPE + "='MESSAGE'" +" OR " +MODULE_TYPE + "='POLL'" +" OR " +MODULE_TYPE + "='TICKET'" +" OR "+ MODULE_TYPE + "='APPOINTMENT'" +" OR "+ MODULE_TYPE + "='PAYMENT'" +" OR "+ MODULE_TYPE + "='DOCUMENT'" +" OR "+ MODULE_TYPE + "='VACCINATION'" +" OR "+ MODULE_TYPE + "='HEALTH_TIP'" +" OR "+ MODULE_TYPE + "='SELNERO_CHANNEL'" +" OR "+ MODULE_TYPE + "='EMERGENCY'" +" OR "+ MODULE_TYPE + "='SUPPORT_CHAT'" +" OR "+ MODULE_TYPE + "='SUBSCRIBER_LIST'" +" OR " + MODULE_TYPE + "='DOCTOR_CIRCLE'"+ " OR " + MODULE_TYPE + "='SHARE_DRIVE'"+ " OR " + MODULE_TYPE + "='ADD_CHILD'"+  " OR " + MODULE_TYPE + "='SMS'"+" OR " + MODULE_TYPE + "='CLOUD'"+" OR " + MODULE_TYPE + "='ANNUAL_RECHARGE'"+" OR " + MODULE_TYPE + "='USER_PAYMENT'"+ " OR " + MODULE_TYPE + "='EMERGENCY'"+ " OR " + MODULE_TYPE + "='CONSENT'"+ "OR " + MODULE_TYPE + "='TIMELINE'"+ " OR " + MODULE_TYPE + "='USER_REFERRAL'"+" OR "+MODULE_TYPE + "='CONTEST'" + " OR "+MODULE_TYPE + "='LAB_PHARMACY' OR "+MODULE_TYPE + "='POST_VISIT') AND " + IS_READ + "='0'", null);
            ret_val = c.getCount();
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret_val;
    }


    /**
     * Select query results is fetched into Cursor
     * Cursor gives limited functionalities to maneuver on the table data.
     * Care should be taken of closing Cursor.
     *
     * @return count value of table rows
     */
    public int getTotalPostVisitCount() {
        int ret_val = 0;
        try {
            Cursor c = databaseMgr.rawQuery("SELECT * FROM " + TABLE_NAME + " where ( " +   MODULE_TYPE + "='POST_VISIT' ) AND " + IS_READ + "='0'", null);
            ret_val = c.getCount();
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret_val;
    }

    /**
     * Select query results is fetched into Cursor
     * Cursor gives limited functionalities to maneuver on the table data.
     * Care should be taken of closing Cursor.
     *
     * @param id post visit id
     * @return count value of table rows
     */
    public int getTotalPostVisitbyid(String id) {
        int ret_val = 0;
        try {
            Cursor c = databaseMgr.rawQuery("SELECT * FROM " + TABLE_NAME + " where ( " +   MODULE_TYPE + "='POST_VISIT' ) AND " + IS_READ + "='0' AND "+POST_VISIT_ID + "=?", new String[]{String.valueOf(id)});
            ret_val = c.getCount();
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret_val;
    }

    /**
     * @return all unread notifications, newest first
     */
    public ArrayList<ChatModel> getUnreadNotifications() {
        Cursor c = databaseMgr.queryTable(TABLE_NAME, field, IS_READ + "=0", null, null, null, ""+TEMPID+" DESC");

        ArrayList<ChatModel> res = new ArrayList<>();
        if (c != null)
        {
            int rowCount = c.getCount();
            c.moveToFirst();
            for (int i = 0; i < rowCount; i++) {
                res.add(getObj(c));
                c.moveToNext();
            }
            c.close();
        }
        else {
            // Query failed: rebuild the tables
            DBHelper dbhelper = new DBHelper(contexts);
            SQLiteDatabase sqLiteDatabase = dbhelper.getWritableDatabase();
            sqLiteDatabase = dbhelper.getReadableDatabase();
            sqLiteDatabase = databaseMgr.sqLiteDb;
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + ChatDao.TABLE_NAME);
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS channel");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS notificationchat");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS notification");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS subscriber");

            dbhelper.onCreate(sqLiteDatabase);
            dbhelper.close();

        }

        return res;
    }


    /**
     * @return all unread notifications, newest first
     */
    public ArrayList<ChatModel> getUnreadNotificationsByRef(String chat_ref) {
        Cursor c = databaseMgr.queryTable(TABLE_NAME, field, CHAT_REFERENCE + "=? AND " + IS_READ + "=0", new String[]{chat_ref}, null, null, ""+TEMPID+" DESC");

        ArrayList<ChatModel> res = new ArrayList<>();
        if (c != null)
        {
            int rowCount = c.getCount();
            c.moveToFirst();
            for (int i = 0; i < rowCount; i++) {
                res.add(getObj(c));
                c.moveToNext();
            }
            c.close();
        }
        else {
            // Query failed: rebuild the tables
            DBHelper dbhelper = new DBHelper(contexts);
            SQLiteDatabase sqLiteDatabase = dbhelper.getWritableDatabase();
            sqLiteDatabase = dbhelper.getReadableDatabase();
            sqLiteDatabase = databaseMgr.sqLiteDb;
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + ChatDao.TABLE_NAME);
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS channel");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS notificationchat");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS notification");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS subscriber");

            dbhelper.onCreate(sqLiteDatabase);
            dbhelper.close();

        }

        return res;
    }



    /**
     * Stores a notification into database as a row
     *
     * @param chat_notification
     * @return result of the insert, 0 if it failed
     */
    public long addNotification(ChatModel chat_notification) {
        long value = 0;
        if (chat_notification != null) {
            chat_notification.getModule_type();

            try {
                ArrayList<ContentValues> valuesList = new ArrayList<>();
                valuesList.add(getContentValueObj(chat_notification));
                value = databaseMgr.insertInDB(TABLE_NAME, valuesList);

            } catch (Exception e) {

                e.printStackTrace();

                // Insert failed: rebuild the tables
                DBHelper dbhelper = new DBHelper(contexts);
                SQLiteDatabase sqLiteDatabase = dbhelper.getWritableDatabase();
                sqLiteDatabase = dbhelper.getReadableDatabase();
                sqLiteDatabase = databaseMgr.sqLiteDb;
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + ChatDao.TABLE_NAME);
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS channel");
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS notificationchat");
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS notification");
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS subscriber");
                dbhelper.onCreate(sqLiteDatabase);
                dbhelper.close();

                databaseMgr.clearDbTable(ChatDao.TABLE_NAME);

            }
        }
        return value;
    }


    /**
     * @param IsRead, value, channelid
     * @return result of the update, 0 if nothing was updated
     */
    public int updateReadStatus(int IsRead, long value, int channelid) {
        int id = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(IS_READ, IsRead);
            if (channelid != 0) {
                id = databaseMgr.updateTable(TABLE_NAME, values, CHANNEL_ID + "='" + channelid + "'", null);
            } else if (value != 0) {
                id = databaseMgr.updateTable(TABLE_NAME, values, TEMPID + "='" + value + "'", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }


    public int updateAllReadStatus(int IsRead) {
        int id = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(IS_READ, IsRead);
            id = databaseMgr.updateTable(TABLE_NAME, values, IS_READ + "='0'", null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * @param IsRead, reference
     * @return result of the update, 0 if nothing was updated
     */
    public int updateChatReadStatus(int IsRead, String reference) {
        int id = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(IS_READ, IsRead);
            if (reference != null) {
                id = databaseMgr.updateTable(TABLE_NAME, values, CHAT_REFERENCE + "=?", new String[]{reference});
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }


    /**
     * @param IsRead, ModuleType
     * @return result of the update, 0 if nothing was updated
     */
    public int updateReadStatusWithModuleType(int IsRead, String ModuleType) {
        int id = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(IS_READ, IsRead);
            if (ModuleType != null) {
                id = databaseMgr.updateTable(TABLE_NAME, values, MODULE_TYPE + "=?", new String[]{ModuleType});
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }


    public int updateDocumentReadStatus(int IsRead, int doc_id, String ModuleType) {
        int id = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(IS_READ, IsRead);
            if (doc_id != 0) {
                id = databaseMgr.updateTable(TABLE_NAME, values, MODULE_TYPE_ID + "='" + doc_id + "'"+" AND "+MODULE_TYPE+"=?", new String[]{String.valueOf(ModuleType)});
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public int updateSupportReadStatus(int IsRead, String chat_refernce) {
        int id = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(IS_READ, IsRead);
            id = databaseMgr.updateTable(TABLE_NAME, values, CHAT_REFERENCE + "=?", new String[]{String.valueOf(chat_refernce)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }



    public int getUniqueSupportCount(String chat_reference) {
        int ret_val = 0;
        try {
            Cursor c = databaseMgr.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + CHAT_REFERENCE + "=? AND " + IS_READ + " ='0' AND "+ MODULE_TYPE +" LIKE '%SUPPORT_CHAT%'", new String[]{String.valueOf(chat_reference)});
            ret_val = c.getCount();
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret_val;
    }



    /**
     * @param IsRead, child_id, module_id, ModuleType
     * @return result of the update, 0 if nothing was updated
     */
    public int updateVaccinetReadStatus(int IsRead, int child_id, int module_id, String ModuleType) {
        int id = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(IS_READ, IsRead);
           id = databaseMgr.updateTable(TABLE_NAME, values, MODULE_TYPE_ID + "='" + module_id + "'"+" AND "+MODULE_TYPE+"=?"+" AND "+CHILD_ID+" ='"+child_id+"'", new String[]{String.valueOf(ModuleType)});

        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }






    /**
     * @param IsRead, ModuleType, dayType
     * @return result of the update, 0 if nothing was updated
     */
    public int updateVaccinationReadStatus(int IsRead, String ModuleType, String dayType) {
        int id = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(IS_READ, IsRead);
           id = databaseMgr.updateTable(TABLE_NAME, values, MODULE_TYPE+"=?"+" AND "+DAY_TYPE+"=?", new String[]{String.valueOf(ModuleType), String.valueOf(dayType)});

        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }


    /**
     * Select query results is fetched into Cursor
     * Cursor gives limited functionalities to maneuver on the table data.
     * Care should be taken of closing Cursor.
     *
     * @param channelId
     * @return count value of table rows
     */
    public int getUnReadCountwithchannelid(int channelId, int thin_app_id) {
        int ret_val = 0;
        try {
            Cursor c = databaseMgr.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + CHANNEL_ID + "='" + channelId  + "'"+" AND " + APP_ID + " ='" + thin_app_id + "' AND " + IS_READ + " ='0' ", null);
            ret_val = c.getCount();
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret_val;
    }


    public int getUnReadCountVaccinationWithType(String ModuleType, String dayType) {
        int ret_val = 0;
        try {
            Cursor c = databaseMgr.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + MODULE_TYPE + "=?"+" AND " + DAY_TYPE + " =? AND " + IS_READ + " ='0' ", new String[]{String.valueOf(ModuleType), String.valueOf(dayType)});
            ret_val = c.getCount();
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret_val;
    }


    /**
     * @param chat_ref chat reference
     * @return count value
     */
    public int getUnReadCount(String chat_ref) {
        int ret_val = 0;
        try {
            Cursor c = databaseMgr.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + CHAT_REFERENCE + "=? AND " + IS_READ + " ='0' ", new String[]{String.valueOf(chat_ref)});
            ret_val = c.getCount();
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret_val;
    }

    /**
     * @param channelid
     * @return count of unread rows of the channel
     */
    public int getUnReadCount(int channelid) {

        int ret_val = 0;
        try {
            Cursor c = databaseMgr.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + CHANNEL_ID + "='" + channelid + "' AND " + IS_READ + " ='0' ", null);
            ret_val = c.getCount();
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret_val;

    }


    public int getDocumentUnReadCount(int doc_id) {
        int ret_val = 0;
        try {
            Cursor c = databaseMgr.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + MODULE_TYPE_ID + "='" + doc_id + "' AND " + IS_READ + " ='0' AND "+ MODULE_TYPE +" LIKE '%DOCUMENT%'", null);
            ret_val = c.getCount();
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret_val;
    }

    /**
     * @return all EVENT notifications
     */
    public ArrayList<ChatModel> getChatNotification() {
        Cursor c = databaseMgr.queryTable(TABLE_NAME, field, MODULE_TYPE + " LIKE " + "'%EVENT%' ", null, null, null, "");
        int rowCount = c.getCount();
        c.moveToFirst();
        ArrayList<ChatModel> res = new ArrayList<>();
        for (int i = 0; i < rowCount; i++) {
            res.add(getObj(c));
            c.moveToNext();
        }
        c.close();
        return res;
    }


    /**
     * @return all EVENT notifications
     */
    public ArrayList<ChatModel> getEventNotifications() {
        Cursor c = databaseMgr.queryTable(TABLE_NAME, field, MODULE_TYPE + " LIKE " + "'%EVENT%' ", null, null, null, "");
        int rowCount = c.getCount();
        c.moveToFirst();
        ArrayList<ChatModel> res = new ArrayList<>();
        for (int i = 0; i < rowCount; i++) {
            res.add(getObj(c));
            c.moveToNext();
        }
        c.close();
        return res;
    }
    public ArrayList<ChatModel> getPostNotifications(){
        Cursor c = databaseMgr.queryTable(TABLE_NAME, field, MODULE_TYPE + " LIKE " + "'%MESSAGE%' ", null, null, null, "");
        int rowCount = c.getCount();
        c.moveToFirst();
        ArrayList<ChatModel> res = new ArrayList<>();
        for (int i = 0; i < rowCount; i++) {
            res.add(getObj(c));
            c.moveToNext();
        }
        c.close();
        return res;
    }


    public ArrayList<ChatModel> getDocumentNotifications() {
        Cursor c = databaseMgr.queryTable(TABLE_NAME, field, MODULE_TYPE + " LIKE " + "'%DOCUMENT%' ", null, null, null, "");
        int rowCount = c.getCount();
        c.moveToFirst();
        ArrayList<ChatModel> res = new ArrayList<>();
        for (int i = 0; i < rowCount; i++) {
            res.add(getObj(c));
            c.moveToNext();
        }
        c.close();
        return res;
    }



    public ArrayList<ChatModel> getVaccinationNotifications() {
        Cursor c = databaseMgr.queryTable(TABLE_NAME, field, MODULE_TYPE + " LIKE " + "'%VACCINATION%' ", null, null, null, "");
        int rowCount = c.getCount();
        c.moveToFirst();
        ArrayList<ChatModel> res = new ArrayList<>();
        for (int i = 0; i < rowCount; i++) {
            res.add(getObj(c));
            c.moveToNext();
        }
        c.close();
        return res;
    }

    /**
     * @return all MESSAGE notifications
     */
    public ArrayList<ChatModel> getMessageNotifications() {
        Cursor c = databaseMgr.queryTable(TABLE_NAME, field, MODULE_TYPE + " LIKE " + "'%MESSAGE%' ", null, null, null, "");
        int rowCount = c.getCount();
        c.moveToFirst();
        ArrayList<ChatModel> res = new ArrayList<>();
        for (int i = 0; i < rowCount; i++) {
            res.add(getObj(c));
            c.moveToNext();
        }
        c.close();
        return res;
    }


    /**
     * @return all POLL notifications
     */
    public ArrayList<ChatModel> getPollNotifications() {
        Cursor c = databaseMgr.queryTable(TABLE_NAME, field, MODULE_TYPE + " LIKE " + "'%POLL%' ", null, null, null, "");
        int rowCount = c.getCount();
        c.moveToFirst();
        ArrayList<ChatModel> res = new ArrayList<>();
        for (int i = 0; i < rowCount; i++) {
            res.add(getObj(c));
            c.moveToNext();
        }
        c.close();
        return res;
    }


    /**
     * @return all LOSS_FOUND notifications
     */
    public ArrayList<ChatModel> getLossFoundNotifications() {
        Cursor c = databaseMgr.queryTable(TABLE_NAME, field, MODULE_TYPE + " LIKE " + "'%LOSS_FOUND%' ", null, null, null, "");
        int rowCount = c.getCount();
        c.moveToFirst();
        ArrayList<ChatModel> res = new ArrayList<>();
        for (int i = 0; i < rowCount; i++) {
            res.add(getObj(c));
            c.moveToNext();
        }
        c.close();
        return res;
    }



    public ArrayList<ChatModel> getTEXT_CONFERENCENotifications() {
        Cursor c = databaseMgr.queryTable(TABLE_NAME, field, MODULE_TYPE + " LIKE " + "'%TEXT_CONFERENCE%' ", null, null, null, "");
        int rowCount = c.getCount();
        c.moveToFirst();
        ArrayList<ChatModel> res = new ArrayList<>();
        for (int i = 0; i < rowCount; i++) {
            res.add(getObj(c));
            c.moveToNext();
        }
        c.close();
        return res;
    }




    public ArrayList<ChatModel> getBUYNotifications() {
        Cursor c = databaseMgr.queryTable(TABLE_NAME, field, MODULE_TYPE + " LIKE " + "'%BUY%' ", null, null, null, "");
        int rowCount = c.getCount();
        c.moveToFirst();
        ArrayList<ChatModel> res = new ArrayList<>();
        for (int i = 0; i < rowCount; i++) {
            res.add(getObj(c));
            c.moveToNext();
        }
        c.close();
        return res;
    }

    public ArrayList<ChatModel> getQUESTNotifications() {
        Cursor c = databaseMgr.queryTable(TABLE_NAME, field, MODULE_TYPE + " LIKE " + "'%QUEST%' ", null, null, null, "");
        int rowCount = c.getCount();
        c.moveToFirst();
        ArrayList<ChatModel> res = new ArrayList<>();
        for (int i = 0; i < rowCount; i++) {
            res.add(getObj(c));
            c.moveToNext();
        }
        c.close();
        return res;
    }

    public boolean deleteQuist(int id, String moduleType )

    {

        int ret = databaseMgr.deleteTableRow(TABLE_NAME, MODULE_TYPE_ID+" = '" + id + "' AND "+MODULE_TYPE+ " = ?", new String[]{String.valueOf(moduleType)});
        return ret == 1 ? true : false;


    }

    public ArrayList<ChatModel> getBORROWNotifications() {
        Cursor c = databaseMgr.queryTable(TABLE_NAME, field, MODULE_TYPE + " LIKE " + "'%BORROW%' ", null, null, null, "");
        int rowCount = c.getCount();
        c.moveToFirst();
        ArrayList<ChatModel> res = new ArrayList<>();
        for (int i = 0; i < rowCount; i++) {
            res.add(getObj(c));
            c.moveToNext();
        }
        c.close();
        return res;
    }





    public ArrayList<ChatModel> getSELLNotifications() {
        Cursor c = databaseMgr.queryTable(TABLE_NAME, field, MODULE_TYPE + " LIKE " + "'%SELL%' ", null, null, null, "");
        int rowCount = c.getCount();
        c.moveToFirst();
        ArrayList<ChatModel> res = new ArrayList<>();
        for (int i = 0; i < rowCount; i++) {
            res.add(getObj(c));
            c.moveToNext();
        }
        c.close();
        return res;
    }

    public ArrayList<ChatModel> getAppintmentNotifications() {
        Cursor c = databaseMgr.queryTable(TABLE_NAME, field, MODULE_TYPE + " LIKE " + "'%APPOINTMENT%' ", null, null, null, "");
        int rowCount = c.getCount();
        c.moveToFirst();
        ArrayList<ChatModel> res = new ArrayList<>();
        for (int i = 0; i < rowCount; i++) {
            res.add(getObj(c));
            c.moveToNext();
        }
        c.close();
        return res;
    }

    public ArrayList<ChatModel> getPaymentNotifications() {
        Cursor c = databaseMgr.queryTable(TABLE_NAME, field, MODULE_TYPE + " LIKE " + "'%PAYMENT%' ", null, null, null, "");
        int rowCount = c.getCount();
        c.moveToFirst();
        ArrayList<ChatModel> res = new ArrayList<>();
        for (int i = 0; i < rowCount; i++) {
            res.add(getObj(c));
            c.moveToNext();
        }
        c.close();
        return res;
    }

    public ArrayList<ChatModel> getRENTNotifications() {
        Cursor c = databaseMgr.queryTable(TABLE_NAME, field, MODULE_TYPE + " LIKE " + "'%RENT%' ", null, null, null, "");
        int rowCount = c.getCount();
        c.moveToFirst();
        ArrayList<ChatModel> res = new ArrayList<>();
        for (int i = 0; i < rowCount; i++) {
            res.add(getObj(c));
            c.moveToNext();
        }
        c.close();
        return res;
    }

    public ArrayList<ChatModel> getCHATNotifications(String loginNumber) {
        Cursor c = databaseMgr.queryTable(TABLE_NAME, field, MODULE_TYPE + " LIKE " + "'%CHAT%' "+" AND "+"("+FROM_NUMBER+" = ?"+
                " OR "+TO_NUMBER+" = ? ) order by is_read ASC", new String[]{String.valueOf(loginNumber), String.valueOf(loginNumber)}, null, null, "");
        int rowCount = c.getCount();
        c.moveToFirst();
        ArrayList<ChatModel> res = new ArrayList<>();
        for (int i = 0; i < rowCount; i++) {
            res.add(getObj(c));
            c.moveToNext();
        }
        c.close();
        return res;
    }
    public int getLABFlagwiseount(int app_id , String type,String type2) {
        int ret_val = 0;
        try {
            Cursor c = databaseMgr.rawQuery("SELECT * FROM " + TABLE_NAME + " where ( " + FLAG + "=?  OR " +FLAG + " =? ) AND " + IS_READ + " ='0'", new String[]{String.valueOf(type), String.valueOf(type2)});
            ret_val = c.getCount();
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret_val;
    }

    public ArrayList<ChatModel> getTICKETNotifications() {
        Cursor c = databaseMgr.queryTable(TABLE_NAME, field, MODULE_TYPE + " LIKE " + "'%TICKET%' ", null, null, null, "");
        int rowCount = c.getCount();
        c.moveToFirst();
        ArrayList<ChatModel> res = new ArrayList<>();
        for (int i = 0; i < rowCount; i++) {
            res.add(getObj(c));
            c.moveToNext();
        }
        c.close();
        return res;
    }


    public boolean deletePost(int postid)

    {

        int ret = databaseMgr.deleteTableRow(TABLE_NAME, CHANNEL_ID+"='"+postid+"'", null);
        if (ret == 1) {
            return true;
        } else {
            return false;
        }
    }


    public boolean deleteOther(Long otherid)

    {

        int ret = databaseMgr.deleteTableRow(TABLE_NAME, TEMPID+"='"+otherid+"'", null);
        if (ret == 1) {
            return true;
        } else {
            return false;
        }
    }

    public boolean deleteChat(String chat)

    {

        int ret = databaseMgr.deleteTableRow(TABLE_NAME, CHAT_REFERENCE+"=?", new String[]{String.valueOf(chat)});
        if (ret > 0) {
            return true;
        } else {
            return false;
        }
    }



    //Creating ContentValues object using ChatModel object
    private ContentValues getContentValueObj(ChatModel chat_notification) {
        ContentValues values = null;
        if (chat_notification != null) {
            values = new ContentValues();

            values.put(APP_ID, chat_notification.getApp_id());
            values.put(MODULE_TYPE_ID, chat_notification.getModule_type_id());
            values.put(CHANNEL_ID, chat_notification.getChannel_id());
            values.put(MODULE_TYPE, chat_notification.getModule_type());
            values.put(MODULE_TITLLE, chat_notification.getModule_title());
            values.put(IS_READ, 0);
            values.put(MODULE_DESCRIPTION, chat_notification.getModule_description());
            values.put(CHAT_REFERENCE, chat_notification.getChat_reference());
            values.put(FROM_NUMBER, chat_notification.getFrom_number());
            values.put(TO_NUMBER, chat_notification.getTo_number());
            values.put(FIREBASE_TOKEN, chat_notification.getFirebase_token());
            values.put(FLAG, chat_notification.getFlag());
            values.put(ROLE, chat_notification.getRole());
            values.put(TO_USER_NAME, chat_notification.getTo_username());
            values.put(TRANSACTION_ID, chat_notification.getTransaction_id());
            values.put(SERVICE_ID, chat_notification.getService_id());
            values.put(CHILD_ID, chat_notification.getChild_id());
            values.put(DAY_TYPE, chat_notification.getDay_type());
            values.put(NOTIFICATION_DATE, chat_notification.getNotification_date());
            values.put(CHAT_NOTIFICATION_ID, chat_notification.getChat_notification_id());
            values.put(CHAT_IMAGE, chat_notification.getChat_image());
            values.put(DOCTOR_ID, chat_notification.getDoctor_id());
            values.put(PATIENT_ID, chat_notification.getPatient_id());
            values.put(POST_VISIT_ID, chat_notification.getPost_visit_id());
            values.put(NOTIFICATION_FOR, chat_notification.getNotification_for());
        }
        return values;
    }

    //Creating ChatModel object using cursor position data
    private ChatModel getObj(Cursor c)
    {
        ChatModel module_new = new ChatModel();
        module_new.setNotification_id(c.getLong(c.getColumnIndex(TEMPID)));
        module_new.setApp_id(c.getInt(c.getColumnIndex(APP_ID)));
        module_new.setModule_type_id(c.getInt(c.getColumnIndex(MODULE_TYPE_ID)));
        module_new.setChannel_id(c.getInt(c.getColumnIndex(CHANNEL_ID)));
        module_new.setModule_type(c.getString(c.getColumnIndex(MODULE_TYPE)));
        module_new.setModule_title(c.getString(c.getColumnIndex(MODULE_TITLLE)));
        module_new.setIs_read(c.getString(c.getColumnIndex(IS_READ)));
        module_new.setModule_description(c.getString(c.getColumnIndex(MODULE_DESCRIPTION)));
        module_new.setChat_reference(c.getString(c.getColumnIndex(CHAT_REFERENCE)));
        module_new.setFrom_number(c.getString(c.getColumnIndex(FROM_NUMBER)));
        module_new.setTo_number(c.getString(c.getColumnIndex(TO_NUMBER)));
        module_new.setFirebase_token(c.getString(c.getColumnIndex(FIREBASE_TOKEN)));
        module_new.setFlag(c.getString(c.getColumnIndex(FLAG)));
        module_new.setRole(c.getString(c.getColumnIndex(ROLE)));
        module_new.setDay_type(c.getString(c.getColumnIndex(DAY_TYPE)));
        module_new.setTransaction_id(c.getString(c.getColumnIndex(TRANSACTION_ID)));
        module_new.setTo_username(c.getString(c.getColumnIndex(TO_USER_NAME)));
        module_new.setNotification_date(c.getString(c.getColumnIndex(NOTIFICATION_DATE)));
        module_new.setChat_image(c.getString(c.getColumnIndex(CHAT_IMAGE)));
        module_new.setService_id(c.getInt(c.getColumnIndex(SERVICE_ID)));
        module_new.setChild_id(c.getInt(c.getColumnIndex(CHILD_ID)));
        module_new.setChat_notification_id(c.getInt(c.getColumnIndex(CHAT_NOTIFICATION_ID)));
        module_new.setDoctor_id(c.getString(c.getColumnIndex(DOCTOR_ID)));
        module_new.setPatient_id(c.getString(c.getColumnIndex(PATIENT_ID)));
        module_new.setPost_visit_id(c.getString(c.getColumnIndex(POST_VISIT_ID)));
        module_new.setNotification_for(c.getString(c.getColumnIndex(NOTIFICATION_FOR)));
        return module_new;
    }

    public boolean is_chatref_exist(String chat_ref) {
        String query = "select " + CHAT_REFERENCE + " from " + TABLE_NAME + " where " + CHAT_REFERENCE + "=?";

        Cursor cursor = databaseMgr.rawQuery(query, new String[]{String.valueOf(chat_ref)});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }



    public int get_chat_notification_id(String chat_ref) {
        int value  = 0;
        String query = "select * " + " from " + TABLE_NAME + " where " + CHAT_REFERENCE + "=?";

        Cursor cursor = databaseMgr.rawQuery(query, new String[]{String.valueOf(chat_ref)});
        ArrayList<ChatModel> res = new ArrayList<>();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                int rowCount = cursor.getCount();
                cursor.moveToFirst();
                for (int i = 0; i < rowCount; i++) {
                    res.add(getObj(cursor));
                    cursor.moveToNext();
                }

                cursor.close();
                value = res.get(0).getChat_notification_id();

            }
            else{
                cursor.close();
            }
        }


        return value;
    }


    public ArrayList<ChatModel> get_message_list_chat_ref(String chatref) {
        Cursor c = null;
        ArrayList<ChatModel> res = new ArrayList<>();
        try {
            c = databaseMgr.queryTable(TABLE_NAME, field, CHAT_REFERENCE + " LIKE ? ", new String[]{"%" + chatref + "%"}, null, null, "");

            int rowCount = c.getCount();
            c.moveToFirst();
            for (int i = 0; i < rowCount; i++) {
                res.add(getObj(c));
                c.moveToNext();
            }
            c.close();
        }
        catch (Exception e){
            if (c != null) c.close();
            // Query failed: rebuild the notification table
            DBHelper dbhelper = new DBHelper(contexts);
            SQLiteDatabase sqLiteDatabase = dbhelper.getWritableDatabase();
            sqLiteDatabase = dbhelper.getReadableDatabase();
            sqLiteDatabase = databaseMgr.sqLiteDb;
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + ChatDao.TABLE_NAME);



            dbhelper.onCreate(sqLiteDatabase);
            dbhelper.close();
            res = new ArrayList<>();

            databaseMgr.clearDbTable(ChatDao.TABLE_NAME);

        }

        return res;
    }

}
