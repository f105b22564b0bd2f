/*
 * Reads and writes troubleshooting records in the table created by TroubleshootLogDbHelper,
 * mapping each record's fields to columns and back. Callers must call open before any other
 * method, since every query uses the database handle that open sets, and call close afterwards;
 * calling open after close reopens the database. SQL failures from open, insert, count and select
 * are rethrown as PersistenceException. Inserts stop once the table holds ROWS_LIMIT rows, and
 * clearLogItems removes every row.
 */
package co.calralix.deviceclient.help.core.logging.troubleshooting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import co.calralix.deviceclient.help.core.exceptions.PersistenceException;

import java.util.ArrayList;
import java.util.List;

public class TroubleshootLoggingSqlLiteDao {
	/**
	 * Hard cap checked by addLogItem: once the table holds this many rows, inserts are skipped and
	 * -1 is returned.
	 */
	public static final int ROWS_LIMIT = 1000;

	public static final String KEY_LOG_DATE = "LogDate";
	public static final String KEY_DEVICE_BRAND = "DeviceBrand";
	public static final String KEY_DEVICE_MODEL = "DeviceModel";
	public static final String KEY_REASON = "Reason";
	public static final String KEY_USER_ACTION = "UserAction";
	public static final String KEY_PROBLEM_TYPE = "ProblemType";
	public static final String KEY_PROBLEM_SUBTYPE = "ProblemSubType";
	public static final String KEY_WIFI_SSID = "wifiSSID";
	public static final String KEY_WIFI_BSSID = "wifiBSSID";
	public static final String KEY_CELL_ID = "cellId";
	public static final String KEY_USER_LOCATION_LAT = "userLocationLat";
	public static final String KEY_USER_LOCATION_LNG = "userLocationLng";
	public static final String KEY_USER_APN_NAME = "apnName";
	public static final String KEY_USER_APN = "apn";

	public static final String KEY_ROW_ID = "Id";
	public static final String KEY_SESSION_ID = "SessionId";

	private static final String SQL_SELECT_ALL_COUNT_QUERY = "SELECT COUNT(*) FROM ";

	private Context context;
	/**
	 * Null until open succeeds, and every other method dereferences it.
	 */
	private SQLiteDatabase database;
	/**
	 * Replaced by a new helper each time open finds the database missing or closed; close goes
	 * through this helper.
	 */
	private TroubleshootLogDbHelper dbHelper;

	public TroubleshootLoggingSqlLiteDao(Context ctx) {
		context = ctx;
	}

	/**
	 * Inserts a log item in the database, returns the row ID of the data added
	 * 
	 * @return rowId or -1 if failed returned for case of limit reached
	 * @throws PersistenceException 
	 */
	public long addLogItem(TroubleshootLogItem log) throws PersistenceException {
		// Stays -1 when the cap is reached; SQLiteDatabase.insert also returns -1 when a row
		// cannot be added.
		long res = -1;
		if (null == log) {
			throw new IllegalArgumentException(
					"INCOMING_PARAMETER_IS_NOT_VALID");
		}
		try {
			// reached end of capacity
			if (getLogItemsCount() >= ROWS_LIMIT) {
				return res;
			}
			ContentValues initialValues = createContentValues(log);
			res = database.insert(
					TroubleshootLogDbHelper.TROUBLESHOOT_TABLE_NAME, null,
					initialValues);
		} catch (SQLException e) {
			throw new PersistenceException(e);
		}
		return res;
	}

	/**
	 * 
	 * @return number of rows deleted
	 * @throws PersistenceException 
	 */
	public long clearLogItems() throws PersistenceException {
		// A null where clause deletes every row and returns the number removed; the AUTOINCREMENT
		// counter is not reset, so later ids keep rising.
		return database.delete(
				TroubleshootLogDbHelper.TROUBLESHOOT_TABLE_NAME, null, null);
	}

	public void close() throws PersistenceException {
		try {
			// Closing the helper closes the database it handed out; any failure, including a call
			// made before open created the helper, surfaces as PersistenceException.
			dbHelper.close();
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
	}

	/**
	 * verify items count in data-base
	 * 
	 * @return number of log items stored
	 * @throws PersistenceException 
	 */
	public long getLogItemsCount() throws PersistenceException {
		SQLiteStatement statement = null;
		try {
			// The COUNT(*) statement is compiled on each call and closed in finally, so each count
			// releases its native statement.
			statement = database
					.compileStatement(SQL_SELECT_ALL_COUNT_QUERY
							+ TroubleshootLogDbHelper.TROUBLESHOOT_TABLE_NAME);
			return statement.simpleQueryForLong();
		} catch (SQLException sqlEx) {
			throw new PersistenceException(sqlEx);
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}

	/**
	 * open data base
	 * 
	 * @throws PersistenceException 
	 */
	public void open() throws PersistenceException {
		// Calling open on an already open database keeps the existing handle, so repeated calls
		// create no second helper.
		if (null == database || !database.isOpen()) {
			try {
				dbHelper = new TroubleshootLogDbHelper(context);
				database = dbHelper.getWritableDatabase();
			} catch (Exception e) {
				throw new PersistenceException(e);
			}
		}
	}

	/**
	 * returns list of log items from database
	 * 
	 * @return list of TroubleshootLogItem, empty if the table has no rows
	 * @throws PersistenceException 
	 */
	public List<TroubleshootLogItem> selectAllLogItems() throws PersistenceException {
		List<TroubleshootLogItem> logItems = new ArrayList<TroubleshootLogItem>();
		Cursor cursor = null;
		try {
			// All null arguments select every column of every row with no ORDER BY, so the rows
			// come back in whatever order SQLite returns.
			cursor = database.query(
					TroubleshootLogDbHelper.TROUBLESHOOT_TABLE_NAME, null,
					null, null, null, null, null);
			// moveToFirst returns false on an empty table, which leaves the list empty rather than
			// null.
			if (cursor.moveToFirst()) {
				do {
					logItems.add(getLogItem(cursor));
				} while (cursor.moveToNext());
			}
		} catch (SQLException e) {
			throw new PersistenceException(e);
		} finally {
			// If query throws, cursor is still null here.
			if (cursor != null) {
				cursor.close();
			}
		}
		return logItems;
	}

	private ContentValues createContentValues(TroubleshootLogItem log) {
		// Id is left out so AUTOINCREMENT assigns it; each key must equal a column name in the
		// helper's CREATE statement, or the insert fails.
		ContentValues values = new ContentValues();
		values.put(KEY_LOG_DATE, log.getLogDate());
		values.put(KEY_DEVICE_BRAND, log.getDeviceBrand());
		values.put(KEY_DEVICE_MODEL, log.getDeviceModel());
		values.put(KEY_REASON, log.getReason());
		values.put(KEY_USER_ACTION, log.getUserAction());
		values.put(KEY_PROBLEM_TYPE, log.getProblemType());
		values.put(KEY_PROBLEM_SUBTYPE, log.getProblemSubType());
		values.put(KEY_WIFI_SSID, log.getWifiSSID());
		values.put(KEY_WIFI_BSSID, log.getWifiBSSID());
		values.put(KEY_CELL_ID, log.getCellId());
		values.put(KEY_USER_LOCATION_LAT, log.getUserLocationLat());
		values.put(KEY_USER_LOCATION_LNG, log.getUserLocationLng());
		values.put(KEY_USER_APN_NAME, log.getApnName());
		values.put(KEY_USER_APN, log.getApn());
		return values;
	}

	private TroubleshootLogItem getLogItem(Cursor cursor) {
		// Columns are looked up by name, so their order in the table does not matter; Id is read
		// as text and parsed when the id is set below.
		String id = cursor.getString(cursor.getColumnIndex(KEY_ROW_ID));
		String logDate = cursor.getString(cursor.getColumnIndex(KEY_LOG_DATE));
		String deviceBrand = cursor.getString(cursor
				.getColumnIndex(KEY_DEVICE_BRAND));
		String deviceModel = cursor.getString(cursor
				.getColumnIndex(KEY_DEVICE_MODEL));
		String reason = cursor.getString(cursor.getColumnIndex(KEY_REASON));
		String userAction = cursor.getString(cursor
				.getColumnIndex(KEY_USER_ACTION));
		int type = cursor.getInt(cursor.getColumnIndex(KEY_PROBLEM_TYPE));
		int subtype = cursor.getInt(cursor.getColumnIndex(KEY_PROBLEM_SUBTYPE));
		String wifiSSID = cursor.getString(cursor.getColumnIndex(KEY_WIFI_SSID));
		String wifiBSSID = cursor.getString(cursor
				.getColumnIndex(KEY_WIFI_BSSID));
		String cellId = cursor.getString(cursor.getColumnIndex(KEY_CELL_ID));
		String userLocationLat = cursor.getString(cursor
				.getColumnIndex(KEY_USER_LOCATION_LAT));
		String userLocationLng = cursor.getString(cursor
				.getColumnIndex(KEY_USER_LOCATION_LNG));
		String apnName = cursor.getString(cursor.getColumnIndex(KEY_USER_APN_NAME));
		String apn = cursor.getString(cursor.getColumnIndex(KEY_USER_APN));

		TroubleshootLogItem logItem = new TroubleshootLogItem(logDate,
				deviceBrand, deviceModel, reason, userAction, type, subtype,
				wifiSSID, wifiBSSID, cellId, userLocationLat, userLocationLng,
				apnName, apn);
		logItem.setId(Integer.parseInt(id));

		return logItem;
	}
}
