package com.selnero.doctor.twohundredseventy.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * <code>DBHelper</code> will take care of table schema creation and provide all
 * methods and constants required for the same.
 */
public class DBHelper extends SQLiteOpenHelper {

	public Context ctx = null;

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on databases created with a lower
	 * version.
	 */
	public static final int DB_VERSION = 10;

	public DBHelper(Context context) {
		super(context, DatabaseMgr.DB_NAME, null, DB_VERSION);
		this.ctx = context;
	}

	/**
	 * Every statement is CREATE TABLE IF NOT EXISTS, so calling this again, as ChatMessageDao does
	 * after dropping tables, leaves existing tables and their rows as they are.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// channel table
		createChannelTable(db);
		// create subscriber table
		createSubscriberTable(db);
		// create offline message table
		createOfflineMessageTable(db);
		// create notification table
		createNOTIFICATIONTable(db);
		//create chat notification table
		createChatNotificationTable(db);
		//create chat references
		createChatTable(db);
		//create chat messages table
		createChatMessageTable(db);
	}

	private void createChannelTable(SQLiteDatabase db) {
		db.execSQL(" CREATE TABLE IF NOT EXISTS "
				+ TableType.ChannelTable.getTableName()
				+ " (record_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ON CONFLICT REPLACE , "
				+ " channel_id LONG, " + " user_id LONG, "
				+ " channel_name VARCHAR NOT NULL, "
				+ " channel_image VARCHAR , "
				+ " channel_desc VARCHAR , "
				+" channel_status CHAR , "
				+" allow_sms CHAR , "
				+ " added_on VARCHAR NOT NULL, "
				+ " modified VARCHAR NOT NULL, "
				+ " is_mute CHAR , "
				+ " is_push CHAR , "
				+ " subscriber_id LONG , "
				+ " subscriber_str TEXT , "
				+ " image_path VARCHAR , "
				+ " topic_name VARCHAR , "
				+ " is_searchable VARCHAR , "
				+ " is_publish_mbroadcast VARCHAR , "
				+ " is_favourite VARCHAR , " 
				+ " unread_count LONG , "
				+ " pending_status INTEGER, "
				+ " is_subscribe INTEGER, "
				+ " subscribers_count LONG "
				+ " );");
	}

	private void createSubscriberTable(SQLiteDatabase db) {
		db.execSQL(" CREATE TABLE IF NOT EXISTS "
				+ TableType.SubscriberTable.getTableName()
				+ " (subscriber_id LONG PRIMARY KEY NOT NULL ON CONFLICT REPLACE, "
				+ " channel_id LONG NOT NULL, " + " name VARCHAR , "
				+ " mobile VARCHAR , " + " image VARCHAR , "
				+ " added_on VARCHAR);");
	}

	private void createNOTIFICATIONTable(SQLiteDatabase db) {
		db.execSQL(" CREATE TABLE IF NOT EXISTS "
				+ TableType.NOTIFICATIONTable.getTableName()
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ON CONFLICT REPLACE, "
				+ " channel_id INTEGER NOT NULL, " + " message VARCHAR , "
				+ " is_read INTEGER , " + " count INTEGER , "
				+ " title VARCHAR);");
	}

	/**
	 * firebase_reference is NOT NULL, so an insert without a reference fails and
	 * SQLiteDatabase.insert reports -1.
	 */
	private void createChatNotificationTable(SQLiteDatabase db) {
		db.execSQL(" CREATE TABLE IF NOT EXISTS "
				+ TableType.NotificationChatTable.getTableName()
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ON CONFLICT REPLACE, "
				+ " message VARCHAR , "
				+ " is_read INTEGER , "+ " firebase_reference VARCHAR NOT NULL , " + " count INTEGER , "
				+ " title VARCHAR);");
	}

	/**
	 * chat_reference has no UNIQUE constraint. One row per reference holds only because
	 * ChatMessageDao.addNotification checks before inserting.
	 */
	private void createChatMessageTable(SQLiteDatabase db) {
		db.execSQL(" CREATE TABLE IF NOT EXISTS "
				+ TableType.CHATMESSAGETABLE.getTableName()
				+ " (message_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ON CONFLICT REPLACE, "
				+ " message VARCHAR ,"

				+ " chat_reference VARCHAR"
				+");");
	}


	private void createOfflineMessageTable(SQLiteDatabase db) {
		db.execSQL(" CREATE TABLE IF NOT EXISTS "
				+ TableType.OFFLINEMESSAGETABLE.getTableName()
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ON CONFLICT REPLACE, "
				+ " message_string VARCHAR , "
				+ " message_status VARCHAR , "
				+" unique_msg_id VARCHAR , "
				+" firebase_key VARCHAR , "
				+" isOpen VARCHAR , "
				+" msg_from_status VARCHAR , "
				+" msgToStatus VARCHAR , "
				+  "doctor_id VARCHAR , "
				+" patient_id VARCHAR , "
				+" date_time Long ,"
				+ "chat_reference VARCHAR"
				+");");
	}


	public void createChatTable(SQLiteDatabase db) {
		db.execSQL(" CREATE TABLE IF NOT EXISTS "
				+ TableType.ChatTable.getTableName()

				+ " (notification_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ON CONFLICT REPLACE, "
				+ " channel_id INTEGER NOT NULL, " + " module_type VARCHAR , "
				+ " app_id INTEGER , " + " child_id INTEGER , "
				+ " service_id INTEGER , " + " chat_notification_id INTEGER , "
				+ " module_type_id INTEGER , " + " module_title VARCHAR , "
				+ " image VARCHAR , " + " to_username VARCHAR , "
				+ " is_read INTEGER , " + " firebase_token VARCHAR , "
				+ " module_description VARCHAR , "+" chat_reference VARCHAR , "
				+" from_number VARCHAR ,"
				+" day_type VARCHAR ,"+" flag VARCHAR ,"+" role VARCHAR ,"
				+" transaction_id VARCHAR ,"+" doctor_id VARCHAR ,"
				+" patient_id VARCHAR ,"+" post_visit_id VARCHAR ,"
				+" notification_for VARCHAR ,"+" notification_date VARCHAR ,"+" to_number VARCHAR"
				+");");
	}
	


	/**
	 * Only global_notification is dropped, and onCreate never creates it. The other tables keep
	 * their old columns, so a column added to a CREATE statement reaches only fresh installs or
	 * tables that were dropped.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS global_notification");
		onCreate(db);
	}
	
	
}
