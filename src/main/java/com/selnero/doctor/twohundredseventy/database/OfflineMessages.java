/*
 * Reads and updates rows of offline_message through the shared DatabaseMgr. Each row is keyed by
 * unique_msg_id. Every read goes through query, which returns the matching rows ordered by
 * date_time ascending and maps each row onto an OfflineMessageModel. Every write goes through
 * update or deleteTableRow with a selection on the unique id. One instance is created lazily and
 * reused.
 */
package com.selnero.doctor.twohundredseventy.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selnero.doctor.twohundredseventy.datamodels.OfflineMessageModel;

import java.util.ArrayList;

/**
 * The local copy of chat messages (table offline_message): messages written while offline wait
 * here as LOCAL until they reach Firebase, and received ones are kept for the chat screen.
 */
public class OfflineMessages {

    /**
     * Column names shared between the selections below and the cursor reads in query.
     */
    public static final String TABLE_NAME = "offline_message";
    public static final String UNIQUE_MSG_ID = "unique_msg_id";
    public static final String MESSAGE_STRING = "message_string";
    public static final String MESSAGE_STATUS = "message_status";
    public static final String MSG_FROM_STATUS = "msg_from_status";
    public static final String CHAT_REFERENCE = "chat_reference";

    /**
     * The first getInstance call creates the object; later calls return it regardless of the
     * context passed in.
     */
    private static OfflineMessages instance = null;
    private DatabaseMgr databaseMgr;

    private OfflineMessages(Context ctx) {
        databaseMgr = DatabaseMgr.getInstance(ctx);
    }

    public static OfflineMessages getInstance(Context context) {
        if (instance == null) {
            instance = new OfflineMessages(context);
        }
        return instance;
    }

    /**
     * The stored message with this unique id (the message's timestamp), or null.
     */
    public OfflineMessageModel get_message_list_uniqueid(String uniqueId) {
        ArrayList<OfflineMessageModel> list = query(UNIQUE_MSG_ID + "=?", new String[]{uniqueId});
        // If several rows share the id, the one with the earliest date_time is returned, because
        // query sorts ascending.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Messages with this status, of one chat reference or, for an empty one, of every chat.
     */
    public ArrayList<OfflineMessageModel> get_undelievered_message_list(String chatReference, String status) {
        // A null reference and an empty one are treated alike: both search every chat for the
        // status.
        if (chatReference == null || chatReference.length() == 0) {
            return query(MESSAGE_STATUS + "=?", new String[]{status});
        }
        return query(CHAT_REFERENCE + "=? AND " + MESSAGE_STATUS + "=?", new String[]{chatReference, status});
    }

    public int updatemsgfromStatus(String status, String uniqueId) {
        // Each update method returns the number of rows changed, which is 0 when no row has that
        // unique id.
        return update(MSG_FROM_STATUS, status, uniqueId);
    }

    public int updatemsgStatus(String status, String uniqueId) {
        return update(MESSAGE_STATUS, status, uniqueId);
    }

    public int updateChatSendStatus(String messageJson, String uniqueId) {
        return update(MESSAGE_STRING, messageJson, uniqueId);
    }

    public int deleteMessage(String uniqueId) {
        return databaseMgr.deleteTableRow(TABLE_NAME, UNIQUE_MSG_ID + "=?", new String[]{uniqueId});
    }

    /**
     * Writes a single column only; every other column of the matching rows keeps its value.
     */
    private int update(String column, String value, String uniqueId) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        return databaseMgr.updateTable(TABLE_NAME, values, UNIQUE_MSG_ID + "=?", new String[]{uniqueId});
    }

    private ArrayList<OfflineMessageModel> query(String selection, String[] args) {
        ArrayList<OfflineMessageModel> res = new ArrayList<>();
        // The sort lets callers resend or show messages oldest first.
        Cursor c = databaseMgr.queryTable(TABLE_NAME, null, selection, args, null, null, "date_time ASC");
        // A null cursor is treated as no rows, so callers get an empty list, never null.
        if (c == null) {
            return res;
        }
        // A new cursor sits before the first row, so moveToNext visits every row and returns false
        // at the end.
        while (c.moveToNext()) {
            OfflineMessageModel model = new OfflineMessageModel();
            model.setId(c.getInt(c.getColumnIndex("id")));
            model.setMessage_string(c.getString(c.getColumnIndex(MESSAGE_STRING)));
            model.setMessage_status(c.getString(c.getColumnIndex(MESSAGE_STATUS)));
            model.setUnique_msg_id(c.getString(c.getColumnIndex(UNIQUE_MSG_ID)));
            model.setFirebase_key(c.getString(c.getColumnIndex("firebase_key")));
            model.setIsOpen(c.getString(c.getColumnIndex("isOpen")));
            model.setMsg_from_status(c.getString(c.getColumnIndex(MSG_FROM_STATUS)));
            model.setMsgToStatus(c.getString(c.getColumnIndex("msgToStatus")));
            model.setDoctor_id(c.getString(c.getColumnIndex("doctor_id")));
            model.setPatient_id(c.getString(c.getColumnIndex("patient_id")));
            model.setDate_time(c.getLong(c.getColumnIndex("date_time")));
            model.setChat_reference(c.getString(c.getColumnIndex(CHAT_REFERENCE)));
            res.add(model);
        }
        // The cursor is closed once all rows are copied; the models hold plain values, so they
        // stay usable after the close.
        c.close();
        return res;
    }
}
