package com.selnero.doctor.twohundredseventy.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

/**
 * <code>DatabaseMgr</code> class is responsible to create database file and to perform any
 * type of operation on database.</br> 
 * 
 * To get instance of this class we need to use <B>getInstance()</B> method, which also
 * calls <B>init()</B> when the instance is first created.
 */
public class DatabaseMgr {

	/**
	 * this variable holds the name of database.
	 */
	public static String DB_NAME = "mbdb2.pk";
	/**
	 * Process-wide single instance. Whichever context reaches getInstance first opens the
	 * database.
	 */
	private static DatabaseMgr dbObj = null;
	private String TAG = "Database";
	private Logger logger = null;
	private Context context = null;

	/** instance for readable/writable SQLiteDatabase */
	public SQLiteDatabase sqLiteDb = null, sqLiteDbRO = null;

	/**
	 * hiding default constructor so that it can't be called by any other class
	 */
	private DatabaseMgr() {
	}

	/** 
	 * Use this method to get singelton instance of <code>DatabaseMgr</code>.
	 * @param context
	 * @return
	 */
	public static DatabaseMgr getInstance(Context context) {
		// init runs only on the first call. If that context is null, init returns false and
		// sqLiteDb stays null.
		if (dbObj == null) {
			dbObj = new DatabaseMgr();
			dbObj.init(context, null);
		}
		return dbObj;
	}


	/**
	 * Sets up the logger and creates the database.
	 * @param context
	 * @param loggerObj
	 * @return false if context is null; otherwise true
	 */
	public boolean init(Context context, Logger loggerObj) {
		if (context == null)
			return false;

		if (loggerObj == null) {
			this.logger = new Logger(TAG);
		} else {
			this.logger = loggerObj;
		}

		this.context = context;
		createDatabase();

		if(Logger.IS_INTERNAL_RELEASE){
			this.logger.debug("init() : initialized successfully "); 
		}
		return true;
	}

	/**
	 * this method will create database if not
	 * @return true
	 */
	private boolean createDatabase() {
		if(Logger.IS_INTERNAL_RELEASE){
			logger.debug("creating db");
		}
		DBHelper dbHelper = new DBHelper(context);
		// When a writable database is already open, getReadableDatabase normally returns that same
		// object, so both fields usually share one connection.
		sqLiteDb = dbHelper.getWritableDatabase();
		sqLiteDbRO = dbHelper.getReadableDatabase();
		// SQLite applies a new page size only to a database that has no tables yet.
		sqLiteDb.setPageSize(4096);
		return true;
	}

	/**
	 * this method will use to insert data into any table.
	 * @param tableName
	 * @param contacValue
	 * @return
	 */
	public long insertInDB(String tableName, ArrayList<ContentValues> contacValue) {

		// Returns the row id of the last insert, or -1 if the list is null or that insert failed.
		// A null element returns 0 at once. Because finally always marks the transaction
		// successful, rows inserted before that point are still committed.
		long retCode = -1;

		if (contacValue != null) {
			try {
				dbObj.sqLiteDb.beginTransaction();
				for (ContentValues contactValue : contacValue) {
					if (contactValue == null)
						return 0;
					try {
						retCode = dbObj.sqLiteDb.insert(tableName, null,
								contactValue);
					} catch (Exception e) {
						Log.v("insertInDB()", "Exception is : " + e);
					}
				}
				return retCode;
			} catch (Exception e) {
				Log.v("insertInDB()", "Exception is : " + e);
			} finally{
				dbObj.sqLiteDb.setTransactionSuccessful();
				dbObj.sqLiteDb.endTransaction();
			}
		}
		return retCode;
	}


    /**
     * Uses insertWithOnConflict with replace, so a row that clashes with an existing key replaces
     * it. Returns the row id, or -1 on failure.
     */
    public long insertInDB(String tableName,ContentValues values) {

        long retCode = -1;
        if (values != null) {
            try {
                // 5 = SQLiteDatabase.CONFLICT_REPLACE
                retCode = dbObj.sqLiteDb.insertWithOnConflict(tableName, null,
                        values,5);
            } catch (Exception e) {
                Log.v("insertInDB()", "Exception is : " + e);
            }
        }
        return retCode;
    }




	/**
	 * This method is used to insert data into a group table.
	 * @param tableType
	 * @param contacValue
	 * @return retCode: return number of row insert in table
	 */
	public int insertIntoDBForGroup(TableType tableType,
			ContentValues[] contacValue) {

		// numberOfRowInsert counts insert calls. SQLiteDatabase.insert reports failure by
		// returning -1 rather than throwing, so only inserts that do not return -1 are counted. A null element
		// returns 0, yet the rows already inserted are committed.
		int result = 0;
		int numberOfRowInsert = 0;
		if (contacValue != null) {
			try {
				dbObj.sqLiteDb.beginTransaction();
				for (ContentValues contactValue : contacValue) {
					if (contactValue == null)
						return result;
					try {
						if (sqLiteDb.insert(tableType.getTableName(), null, contactValue) != -1)
							numberOfRowInsert++;
					} catch (Exception e) {
						if(Logger.IS_INTERNAL_RELEASE){
							logger.error("Databse::insertInDB:: exception::  " + e);
						}
					}
				}
				result = numberOfRowInsert;
			} finally{
				dbObj.sqLiteDb.setTransactionSuccessful();
				dbObj.sqLiteDb.endTransaction();
				
			}
		}
		return result;
	}

	/**
	 * this method is used to query from the tables.
	 * @param tableName
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @return
	 */
	public Cursor queryTable(String tableName, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {

		// closeFlag is never set, so the cursor is never closed here and the caller must close it.
		// Returns null if the query threw.
		Cursor cur = null;
		boolean closeFlag = false;
		try {
			try {
				cur = dbObj.sqLiteDb.query(tableName, columns, selection,
						selectionArgs, groupBy, having, orderBy);
			} catch (Exception e) {
				logger.fatal("queryTable() : Exception is : " + e);
			}
		} finally {
			if (closeFlag && !cur.isClosed())
				cur.close();
		}

		return cur;
	}

	/** 
	 * this method is used to update any table.
	 * @param tableName
	 * @param values
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public int updateTable(String tableName, ContentValues values,
			String whereClause,String[] whereArgs) {
		// Returns the number of rows updated, or -1 if update threw.
		int rsult = -1;
		try {
			try {
				rsult = dbObj.sqLiteDb.update(tableName, values, whereClause,whereArgs);
			} catch (Exception e) {
				logger.fatal("updateTable() : Exception is : " + e);
			}
		} finally {

		}

		return rsult;
	}

	/** 
	 * this method is used to use raw-query on any tables.
	 * @param query
	 * @param selArgs
	 * @return
	 */
	public Cursor rawQuery(String query, String[] selArgs) {

		// Returns null when the query throws, and an open cursor otherwise. The caller owns that
		// cursor and must close it.
		Cursor cur = null;
		boolean closeFlag = false;
		try {
			try {
				cur = dbObj.sqLiteDb.rawQuery(query, selArgs);
			} catch (Exception e) {
				e.printStackTrace();
				logger.fatal("rawQuery() : Exception is : " + e);
			}
		} finally {
			if (closeFlag && !cur.isClosed())
				cur.close();
		}
		return cur;
	}

	/**
	 * this method is used to delete rows matching the where clause from a table.
	 * @param tableName
	 * @param whereClause
	 * @param whereArgs
	 * @return retCode : number of rows deleted, or -1 on error
	 */
	public int deleteTableRow(String tableName, String whereClause,String[] whereArgs) {
		// Returns the number of rows deleted, or -1 if delete threw.
		int retCode = -1;
		try {
			try {
				retCode = dbObj.sqLiteDb.delete(tableName, whereClause, whereArgs);
			} catch (Exception e) {
				if(Logger.IS_INTERNAL_RELEASE){
					logger.error("deleteTableRow() : Exception is : " + e);
				}
			}
		} finally {
		}

		return retCode;
	}

	/**
	 * this method is used to clear all the data from that tables. This is remove record. 
	 * @param tableName
	 */
	public void clearDbTable(String tableName) {

		try {
			try {
				// tableName goes straight into the SQL text, so it must be a plain table name with
				// no quotes. Removing its sqlite_sequence entry restarts AUTOINCREMENT ids from 1.
				dbObj.sqLiteDb.execSQL("DELETE FROM " + tableName);
				dbObj.sqLiteDb.execSQL("DELETE FROM sqlite_sequence WHERE  name='"
						+ tableName + "'");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {

		}
	}
}
