/*
 * Reads and writes exception log rows in the ExceptionItems table through ExceptionLogDbHelper.
 * open creates the helper and a writable database, and every other method uses that database, so
 * open must run first and close afterwards. Inserts stop once the table holds ROWS_LIMIT rows,
 * reads return all rows, and deletes remove either everything or the newest rows by id. SQLite
 * failures are rethrown as PersistenceException.
 */
package co.calralix.deviceclient.help.core.logging.exceptions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import co.calralix.deviceclient.help.core.exceptions.PersistenceException;

import java.util.ArrayList;
import java.util.List;

public class ExceptionLoggingSqlLiteDao {
	
	/**
	 * addLogItem inserts only while the count is below this, so once 100 rows exist further items
	 * are dropped and -1 is returned.
	 */
	public static final int ROWS_LIMIT = 100;
	
	// Database field/column names
	public static final String KEY_ROWID = "id";
		
	public static final String KEY_LOG_DATE = "LogDate";
	public static final String KEY_APPLICATION = "Application";
	
	public static final String KEY_DEVICE_BRAND = "DeviceBrand";
	public static final String KEY_DEVICE_MODEL = "DeviceModel";
	
	public static final String KEY_MESSAGE = "Message";
	public static final String KEY_STACK_TRACE = "StackTrace";
	
	
	/**
	 * The table name is appended at use, giving "SELECT COUNT(*) FROM ExceptionItems".
	 */
	private static final String SQL_SELECT_ALL_COUNT_QUERY =
			"SELECT COUNT(*) FROM ";	
	
	
	private Context context;
	
	/**
	 * Null until open succeeds; all query and write methods dereference it.
	 */
	private SQLiteDatabase database;
	
	private ExceptionLogDbHelper dbHelper;
	
	public ExceptionLoggingSqlLiteDao(Context ctx){
		this.context = ctx;		
	}
	
	/**
	 * Counts first, then inserts; the result is the new row id, or -1 when the table is full,
	 * which is not reported as an error.
	 */
	public long addLogItem(ExceptionLogItem log) throws PersistenceException {
		long res = -1;
		try {
			if (getLogItemsCount() < ROWS_LIMIT){
				ContentValues initialValues = createContentValues(log.getLogDate(), log.getApplication(), log.getDeviceBrand(), log.getDeviceModel(), log.getMessage(), log.getStackTrace());
				res =  database.insert(ExceptionLogDbHelper.EXCEPTIONS_TABLE_NAME, null, initialValues);				
			}
		} catch (SQLException e) {
			throw new PersistenceException(e);
		}
		return res;
	}
	
	/**
	 * Deletes the given number of most recent rows: those that an upload of the most recent items
	 * sent. Older rows stay for the next upload.
	 */
	public long clearLastLogItems(int count) throws PersistenceException {
		try {
			// Deletes the rows with the highest ids: with ids 1 to 15 and count 10, rows 6 to 15
			// go and 1 to 5 remain; a count of 0 deletes nothing.
			return database.delete(ExceptionLogDbHelper.EXCEPTIONS_TABLE_NAME, KEY_ROWID + " IN (SELECT " + KEY_ROWID
					+ " FROM " + ExceptionLogDbHelper.EXCEPTIONS_TABLE_NAME + " ORDER BY " + KEY_ROWID + " DESC LIMIT ?)",
					new String[] { String.valueOf(count) });
		} catch (SQLException e) {
			throw new PersistenceException(e);
		}
	}

	/**
	 * Removes every row and returns how many were deleted.
	 */
	public long clearLogItems() throws PersistenceException {
		int rows = 0;
		
		try {
			rows = database.delete(ExceptionLogDbHelper.EXCEPTIONS_TABLE_NAME, null, null);
		} catch (SQLException e) {
			throw new PersistenceException(e);
		}
		
		return rows;
	}
		
	public void close() throws PersistenceException {
			try {				
				dbHelper.close();
			} catch (Exception e) {
				throw new PersistenceException(e);
			}
	}
	
	/**
	 * Compiles the count statement on each call and closes it in finally, so a failed query does
	 * not leave it open.
	 */
	public long getLogItemsCount() throws PersistenceException {
		long count = 0;
		SQLiteStatement statement = null;
		try {
			statement = database.compileStatement(SQL_SELECT_ALL_COUNT_QUERY + ExceptionLogDbHelper.EXCEPTIONS_TABLE_NAME);
			count = statement.simpleQueryForLong();
		} catch (SQLException e) {
			throw new PersistenceException(e);
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
		return count;
	}

	/**
	 * A second call while the database is open does nothing; after close, a call creates a fresh
	 * helper and database.
	 */
	public void open() throws PersistenceException {
		// If the database is already open, return
		if (database != null && database.isOpen()) return;
		try {
			dbHelper = new ExceptionLogDbHelper(context);
			database = dbHelper.getWritableDatabase();
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
	}
	
	public List<ExceptionLogItem> selectAllLogItems() throws PersistenceException {
		List<ExceptionLogItem> logItems = new ArrayList<ExceptionLogItem>();
		
		Cursor cursor = null;
		try {
			// Selects every column with no filter or sort, so row order is whatever SQLite
			// returns.
			cursor = database.query(ExceptionLogDbHelper.EXCEPTIONS_TABLE_NAME, null, null, null, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					logItems.add(this.getLogItem(cursor));
				} while (cursor.moveToNext());
			}
		} catch (SQLException e) {
			throw new PersistenceException(e);
		} finally {
			// If the query itself throws, the cursor is still null here.
			if (cursor != null) {
				cursor.close();
			}
		}
		
		
		return logItems;
	}	
	
	private ContentValues createContentValues(
			String logDate, 
			String application,			 
			String deviceBrand,		    
			String deviceModel,
			String message,
			String stackTrace) {
		
		ContentValues values = new ContentValues();
		values.put(KEY_LOG_DATE, logDate);
		values.put(KEY_APPLICATION, application);
		values.put(KEY_DEVICE_BRAND, deviceBrand);
		values.put(KEY_DEVICE_MODEL, deviceModel);
		values.put(KEY_MESSAGE, message);
		values.put(KEY_STACK_TRACE, stackTrace);
		
		return values;
    }
	
	/**
	 * Columns are found by name, so a change in column order in the table does not affect this
	 * mapping.
	 */
	private ExceptionLogItem getLogItem(Cursor cursor) {		
		String logDate = cursor.getString(cursor.getColumnIndex(KEY_LOG_DATE));
		String application = cursor.getString(cursor.getColumnIndex(KEY_APPLICATION));		
		String deviceBrand = cursor.getString(cursor.getColumnIndex(KEY_DEVICE_BRAND));
		String deviceModel = cursor.getString(cursor.getColumnIndex(KEY_DEVICE_MODEL));
		String message = cursor.getString(cursor.getColumnIndex(KEY_MESSAGE));
		String stackTrace = cursor.getString(cursor.getColumnIndex(KEY_STACK_TRACE));
		
		
		return new ExceptionLogItem(logDate, application, deviceBrand, deviceModel, message, stackTrace);
	}
}
